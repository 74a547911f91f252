/*
 * Sends the environment request, framed as code 3, the hardware type, a fixed subtype byte 2, a
 * four-byte length and the serialized body. Unlike the other senders, send takes no subtype and
 * passes the request on without RequestBuilder.addAgnesFields.
 */
package com.letv.tracker.msg.sender;

import com.letv.tracker.msg.proto.EnvironmentRequestProto;

import java.io.IOException;
import java.io.OutputStream;

public final class EnvSender extends Server {
    private EnvironmentRequestProto.EnvironmentRequest request;

    public static EnvSender getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private EnvSender() {
    }

    public void send(EnvironmentRequestProto.EnvironmentRequest request) {
        this.request = request;
        sendData();
    }

    @Override
    protected String writeRequest(OutputStream out) throws IOException {
        out.write(Type.Env.getCode());
        out.write(getHwType());
        out.write(0x02);
        int length = request.toByteArray().length;
        writeLength(out, length);
        request.writeTo(out);
        // Appends 2 to match the fixed byte written above.
        return new StringBuffer().append(Type.Env.getCode()).append(getHwType()).append(2).append(length).toString();
    }

    static class SingletonHolder {
        private static final EnvSender INSTANCE = new EnvSender();
    }

}

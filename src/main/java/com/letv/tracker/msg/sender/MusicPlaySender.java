/*
 * Sends one music play request: send stores the subtype and the request, completed by
 * RequestBuilder.addAgnesFields, in the singleton's fields, and sendData then calls writeRequest
 * to frame them as code 7, hardware type, subtype, four-byte length and body.
 */
package com.letv.tracker.msg.sender;

import com.letv.tracker.msg.RequestBuilder;
import com.letv.tracker.msg.proto.MusicPlayRequestProto;

import java.io.IOException;
import java.io.OutputStream;

public final class MusicPlaySender extends Server{
    private MusicPlayRequestProto.MusicPlayRequest request;
    private byte type;

    public static MusicPlaySender getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private MusicPlaySender() {
    }

    public void send(byte type, MusicPlayRequestProto.MusicPlayRequest request) {
        this.type = type;
        // writeRequest reads these fields later, so both must be set before sendData runs.
        this.request = RequestBuilder.addAgnesFields(request);
        sendData();
    }

    @Override
    protected String writeRequest(OutputStream out) throws IOException {
        out.write(Type.MusicPlay.getCode());
        out.write(getHwType());
        out.write(type);
        int length = request.toByteArray().length;
        writeLength(out, length);
        request.writeTo(out);
        return new StringBuffer().append(Type.MusicPlay.getCode()).append(getHwType()).append(type).append(length)
                .toString();
    }

    static class SingletonHolder {
        private static final MusicPlaySender INSTANCE = new MusicPlaySender();
    }
}

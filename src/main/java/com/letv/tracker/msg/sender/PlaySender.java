/*
 * Sends one video play request as code 6, hardware type, subtype, four-byte length and body. send
 * fills the request through RequestBuilder.addAgnesFields, keeps it and the subtype in fields, and
 * sendData reads them back through writeRequest.
 */
package com.letv.tracker.msg.sender;

import com.letv.tracker.msg.RequestBuilder;
import com.letv.tracker.msg.proto.PlayRequestProto;

import java.io.IOException;
import java.io.OutputStream;

public final class PlaySender extends Server {
    private PlayRequestProto.PlayRequest request;
    private byte type;

    public static PlaySender getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private PlaySender() {
    }

    public void send(byte type, PlayRequestProto.PlayRequest request) {
        this.type = type;
        this.request = RequestBuilder.addAgnesFields(request);
        sendData();
    }

    @Override
    protected String writeRequest(OutputStream out) throws IOException {
        out.write(Type.Play.getCode());
        out.write(getHwType());
        out.write(type);
        int length = request.toByteArray().length;
        writeLength(out, length);
        request.writeTo(out);
        // The returned header text ends up in the TrackerServerException message when the server
        // answers with a nonzero status.
        return new StringBuffer().append(Type.Play.getCode()).append(getHwType()).append(type).append(length)
                .toString();
    }

    static class SingletonHolder {
        private static final PlaySender INSTANCE = new PlaySender();
    }

}

/*
 * Sends one app request per call: send stores the subtype and the request, filled in by
 * RequestBuilder.addAgnesFields, in fields, and then sendData opens the connection and calls back
 * into writeRequest, which reads them.
 */
package com.letv.tracker.msg.sender;

import com.letv.tracker.msg.RequestBuilder;
import com.letv.tracker.msg.proto.AppRequestProto;

import java.io.IOException;
import java.io.OutputStream;

public final class AppSender extends Server {
    private AppRequestProto.AppRequest request;
    private byte type;

    public static AppSender getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private AppSender() {
    }

    public void send(byte type, AppRequestProto.AppRequest request) {
        this.type = type;
        this.request = RequestBuilder.addAgnesFields(request);
        sendData();
    }

    @Override
    protected String writeRequest(OutputStream out) throws IOException {
        out.write(Type.App.getCode());
        out.write(getHwType());
        out.write(type);
        int length = request.toByteArray().length;
        writeLength(out, length);
        request.writeTo(out);
        // The decimal fields are joined, so code 4, hardware 1, subtype 2 and length 120 give
        // "412120"; sendData puts this text in its failure message.
        return new StringBuffer().append(Type.App.getCode()).append(getHwType()).append(type).append(length).toString();
    }

    static class SingletonHolder {
        private static final AppSender INSTANCE = new AppSender();
    }

}

/*
 * Sends one widget request: send stores the subtype and the request, filled in by
 * RequestBuilder.addAgnesFields, then sendData opens the connection and calls writeRequest, which
 * writes code 8, the hardware type, the subtype, a four-byte length and the serialized body.
 */
package com.letv.tracker.msg.sender;

import com.letv.tracker.msg.RequestBuilder;
import com.letv.tracker.msg.proto.WidgetRequestProto;

import java.io.IOException;
import java.io.OutputStream;

public final class WidgetSender extends Server {
    private WidgetRequestProto.WidgetRequest request;
    private byte type;

    public static WidgetSender getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private WidgetSender() {
    }

    public void send(byte type, WidgetRequestProto.WidgetRequest request) {
        this.type = type;
        this.request = RequestBuilder.addAgnesFields(request);
        sendData();
    }

    @Override
    protected String writeRequest(OutputStream out) throws IOException {
        out.write(Type.Widget.getCode());
        // getHwType reads the current value from Agnes each time it is called, here and again for
        // the returned text.
        out.write(getHwType());
        out.write(type);
        int length = request.toByteArray().length;
        writeLength(out, length);
        request.writeTo(out);
        return new StringBuffer().append(Type.Widget.getCode()).append(getHwType()).append(type).append(length)
                .toString();
    }

    static class SingletonHolder {
        private static final WidgetSender INSTANCE = new WidgetSender();
    }

}

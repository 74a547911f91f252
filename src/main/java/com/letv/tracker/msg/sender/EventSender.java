/*
 * Sends one event request: send stores the subtype and the request after
 * RequestBuilder.addAgnesFields fills it, then sendData opens a connection and calls writeRequest,
 * which writes code 5, the hardware type, the subtype, a four-byte length and the body.
 */
package com.letv.tracker.msg.sender;

import com.letv.tracker.msg.RequestBuilder;
import com.letv.tracker.msg.proto.EventRequestProto;

import java.io.IOException;
import java.io.OutputStream;

public final class EventSender extends Server {
    private EventRequestProto.EventRequest request;
    private byte type;

    public static EventSender getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private EventSender() {
    }

    public void send(byte type, EventRequestProto.EventRequest request) {
        this.type = type;
        this.request = RequestBuilder.addAgnesFields(request);
        sendData();
    }

    @Override
    protected String writeRequest(OutputStream out) throws IOException {
        out.write(Type.Event.getCode());
        out.write(getHwType());
        out.write(type);
        // The serialized size is written before the body so the reader knows how many bytes
        // follow.
        int length = request.toByteArray().length;
        writeLength(out, length);
        request.writeTo(out);
        return new StringBuffer().append(Type.Event.getCode()).append(getHwType()).append(type).append(length)
                .toString();
    }

    static class SingletonHolder {
        private static final EventSender INSTANCE = new EventSender();
    }
}

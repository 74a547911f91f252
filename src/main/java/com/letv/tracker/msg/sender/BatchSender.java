/*
 * Sends a batch of events in the same frame layout as the other senders, with type code 9. send
 * rebuilds the batch so that RequestBuilder.addAgnesFields is applied to each event, stores the
 * batch and the subtype in fields, and then sendData calls writeRequest to write them.
 */
package com.letv.tracker.msg.sender;

import com.letv.tracker.msg.RequestBuilder;
import com.letv.tracker.msg.proto.BatchRequestProto;

import java.io.IOException;
import java.io.OutputStream;

public final class BatchSender extends Server {
    private BatchRequestProto.BatchRequest request;
    private byte type;

    public static BatchSender getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void send(byte type, BatchRequestProto.BatchRequest batchRequest) {
        this.type = type;
        BatchRequestProto.BatchRequest.Builder builder = batchRequest.toBuilder();
        // Events are replaced in place by index; an empty batch goes out unchanged.
        for (int i = 0; i < builder.getEventCount(); i++) {
            builder.setEvent(i, RequestBuilder.addAgnesFields(builder.getEvent(i)));
        }
        this.request = builder.build();
        sendData();
    }

    @Override
    protected String writeRequest(OutputStream out) throws IOException {
        out.write(Type.Batch.getCode());
        out.write(getHwType());
        out.write(type);

        int length = request.toByteArray().length;
        writeLength(out, length);
        request.writeTo(out);

        return new StringBuffer().append(Type.Batch.getCode()).append(getHwType()).append(type).append(length)
                .toString();
    }

    static class SingletonHolder {
        private static final BatchSender INSTANCE = new BatchSender();
    }
}

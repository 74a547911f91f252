package com.letv.tracker.msg.sbean;

/**
 * A message that the processor either sends to the collector or keeps in the unsent folder.
 */
public abstract class Message {

    public abstract void buildMessage();

    /**
     * @return true once the message was handed to its sender
     */
    public abstract boolean sendToServer(int netChannel);

    public abstract void saveToLocal(int netChannel);
}

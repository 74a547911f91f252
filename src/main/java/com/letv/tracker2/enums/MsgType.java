package com.letv.tracker2.enums;

/**
 * The kinds of message; the name starts the file name of an unsent message.
 */
public enum MsgType {
    App, Event, Widget, VideoPlay, MusicPlay, Environment, Batch
}

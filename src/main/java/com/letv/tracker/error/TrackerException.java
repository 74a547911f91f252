package com.letv.tracker.error;

/**
 * A failure inside the tracker: building, storing or sending a message.
 */
public class TrackerException extends RuntimeException {

    public TrackerException(String message) {
        super(message);
    }

    public TrackerException(String message, Throwable cause) {
        super(message, cause);
    }
}

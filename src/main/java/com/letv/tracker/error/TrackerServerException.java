package com.letv.tracker.error;

/**
 * The collector answered with a status other than OK.
 */
public class TrackerServerException extends TrackerException {

    public TrackerServerException(String message) {
        super(message);
    }
}

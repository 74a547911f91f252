package com.letv.tracker2.enums;

/**
 * Sent by its id. This app sets none.
 */
public enum EventResult {
    ;

    private String id;

    public String getId() {
        return id;
    }
}

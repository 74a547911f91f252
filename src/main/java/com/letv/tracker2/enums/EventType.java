package com.letv.tracker2.enums;

/**
 * The tracker's own event ids; a custom event may not take one of them.
 */
public enum EventType {
    Click("click"), acStart("acStart"), acEnd("acEnd");

    private final String eventId;

    EventType(String eventId) {
        this.eventId = eventId;
    }

    public String getEventId() {
        return eventId;
    }

    public static boolean isExsited(String eventId) {
        for (EventType type : values()) {
            if (type.eventId.equals(eventId)) {
                return true;
            }
        }
        return false;
    }
}

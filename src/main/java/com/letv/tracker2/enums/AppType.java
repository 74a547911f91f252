package com.letv.tracker2.enums;

/**
 * Apps the tracker knows by id; an app registered by a string id may not take one of them. This
 * app registers by its string id, so none is listed.
 */
public enum AppType {
    ;

    private String id;

    public String getAppId() {
        return id;
    }

    public static boolean isExsited(String id) {
        for (AppType app : values()) {
            if (app.id.equals(id)) {
                return true;
            }
        }
        return false;
    }
}

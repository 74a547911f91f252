package com.letv.sdk.upgrade.entity;

/**
 * One upgrade check: the application name and version sent to the server, and the id that keys
 * the download record.
 */
public class UpgradeRequestEntity {
    private final String application;
    private final String version;
    private final String id;

    public UpgradeRequestEntity(String application, String version, String id) {
        this.application = application;
        this.version = version;
        this.id = id;
    }

    public String getApplication() {
        return application;
    }

    public String getVersion() {
        return version;
    }

    public String getId() {
        return id;
    }
}

/*
 * Carries a version as its text. Only that text is set here, so major, minor and patch stay 0 and
 * build stays null.
 */
package com.letv.tracker.msg.bean;

/**
 * A version, given as text (for example "1.2.0").
 */
public class Version {
    private String version;
    private int major;
    private int minor;
    private int patch;
    private String build;

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVersion() {
        return version;
    }

    public int getMajor() {
        return major;
    }

    public int getMinor() {
        return minor;
    }

    public int getPatch() {
        return patch;
    }

    public String getBuild() {
        return build;
    }

    public boolean hasRequiredFields() {
        // Only a null text fails; an empty string counts as present.
        return version != null;
    }

    @Override
    public String toString() {
        return version;
    }
}

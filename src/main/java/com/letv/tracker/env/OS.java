/*
 * Describes the operating system for the tracker: its type, root flag, version, release branch and
 * baseband version. version is created with the object and filled in place, while kernelVersion
 * and buildVersion start null, so their getters can return null.
 */
package com.letv.tracker.env;

import com.letv.tracker.msg.bean.Version;

public class OS {
    public enum Type {
        Android
    }

    private Type type;
    private boolean rooted;
    private Version version = new Version();
    private String buildId;
    private String name;
    private Version kernelVersion;
    private Version buildVersion;

    public void setType(Type type) {
        this.type = type;
    }

    public String getType() {
        // Gives the enum constant's name, for example "Android", or null while no type is set.
        return type == null ? null : type.toString();
    }

    public void setRooted(boolean rooted) {
        this.rooted = rooted;
    }

    public boolean isRooted() {
        return rooted;
    }

    public Version getVersion() {
        return version;
    }

    /**
     * The release branch.
     */
    public void setBuildId(String buildId) {
        this.buildId = buildId;
    }

    public String getBuildId() {
        return buildId;
    }

    /**
     * The baseband version.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Version getKernelVersion() {
        return kernelVersion;
    }

    public Version getBuildVersion() {
        return buildVersion;
    }
}

package com.letv.sdk.upgrade.entity;

/**
 * The device that asks for an upgrade; each value is sent with the upgrade check.
 */
public class DeviceParameters {
    private final String terminalBrand;
    private final String terminalSeries;
    private final String bsChannel;
    private final String deviceId;
    private UpgradeExtraParameters extraParameters;

    public DeviceParameters(String terminalBrand, String terminalSeries, String bsChannel, String deviceId) {
        this.terminalBrand = terminalBrand;
        this.terminalSeries = terminalSeries;
        this.bsChannel = bsChannel;
        this.deviceId = deviceId;
    }

    public String getTerminalBrand() {
        return terminalBrand;
    }

    public String getTerminalSeries() {
        return terminalSeries;
    }

    public String getBsChannel() {
        return bsChannel;
    }

    public String getDeviceId() {
        return deviceId;
    }

    /**
     * Extra values sent with the check, or null when none were set.
     */
    public UpgradeExtraParameters getExtraParameters() {
        return extraParameters;
    }

    public void setExtraParameters(UpgradeExtraParameters extraParameters) {
        this.extraParameters = extraParameters;
    }
}

package com.letv.sdk.upgrade.config;

/**
 * 常量：SDK版本号config
 */
public class UpgradeSdkConfig {

    /**
     * sdk version.
     */
    public final static String sdkVersion = "1.0.0";

    /**
     * config version
     */
    public final static int configVersion = 4;
}

/*
 * Builds the query parameters for the upgrade-check request from a DeviceParameters object plus
 * the application name and version. combineParams copies the three constructor values into a fresh
 * UpgradeParameter, puts the six fixed keys on it, then appends any extra parameters the device
 * object carries.
 */
package com.letv.sdk.upgrade.httpentity;

import android.support.annotation.NonNull;

import com.letv.httpcoresdk.http.impl.LetvBaseParameter;
import com.letv.sdk.upgrade.entity.DeviceParameters;

import java.util.HashMap;
import java.util.Set;

/**
 * 升级接口请求参数，封装了DeviceParameters。
 */
public class UpgradeParameter extends LetvBaseParameter {

    private static final String TERMINAL_SERIES = "terminalSeries";
    private static final String TERMINAL_APPLICATION = "terminalApplication";
    private static final String TERMINAL_BRAND = "terminalBrand";
    private static final String BSCHANNEL = "bsChannel";
    private static final String DEVICE_ID = "devId";
    private static final String VERSION_CODE = "versionCode";

    private final String terminalApplication;
    private final String appVersion;
    private final DeviceParameters deviceParameters;

    public UpgradeParameter(String terminalApplication, String appVersion, DeviceParameters deviceParameters) {
        this.terminalApplication = terminalApplication;
        this.appVersion = appVersion;
        this.deviceParameters = deviceParameters;
    }

    @NonNull
    @Override
    public LetvBaseParameter combineParams() {
        // The keys go onto a new instance rather than this one, so this object receives no put
        // calls and can be combined again.
        LetvBaseParameter parameter = new UpgradeParameter(terminalApplication, appVersion, deviceParameters);

        // deviceParameters must be non-null here; a null one throws NullPointerException on this
        // first getter.
        parameter.put(TERMINAL_SERIES, deviceParameters.getTerminalSeries());
        parameter.put(TERMINAL_BRAND, deviceParameters.getTerminalBrand());
        parameter.put(BSCHANNEL, deviceParameters.getBsChannel());
        parameter.put(DEVICE_ID, deviceParameters.getDeviceId());
        parameter.put(TERMINAL_APPLICATION, terminalApplication);
        parameter.put(VERSION_CODE, appVersion);
        // 附加的自定义参数
        if (deviceParameters.getExtraParameters() != null) {
            HashMap params = deviceParameters.getExtraParameters().getParameters();
            // Extra keys are added after the fixed ones; the raw map's keys must be Strings, or
            // the loop's assignment throws ClassCastException.
            for (String key : (Set<String>) params.keySet()) {
                parameter.put(key, params.get(key));
            }
        }
        return parameter;
    }
}

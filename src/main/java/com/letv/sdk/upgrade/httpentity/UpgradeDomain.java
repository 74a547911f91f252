/*
 * Holds a process-wide upgrade domain and an optional IP list in a lazily created static instance.
 * init must run before any getter or setUpgradeDomainIps, which otherwise find no instance; the
 * getters dereference it without a check.
 */
package com.letv.sdk.upgrade.httpentity;

import android.support.annotation.NonNull;

public class UpgradeDomain {
    private static UpgradeDomain sUpgradeDomain;

    private String mUpgradeDomain;
    private String[] mUpgradeDomainIps;
    private boolean mIsNeedIpPolling = false;

    public static String getUpgradeDomain() {
        return sUpgradeDomain.mUpgradeDomain;
    }

    public static String[] getUpgradeDomainIps() {
        return sUpgradeDomain.mUpgradeDomainIps;
    }

    public static void setUpgradeDomainIps(@NonNull String[] ips) {
        if (ips == null || ips.length == 0) {
            throw new IllegalArgumentException("Param 'ips' of setUpgradeDomainIps SHOULD NOT be null or empty");
        }

        if (sUpgradeDomain == null) {
            throw new NullPointerException("MUST invoke UpgradeDomain.init() before setUpgradeDomainIps()");
        }

        sUpgradeDomain.mUpgradeDomainIps = ips;
        // Setting IPs is the only place that turns polling on, and nothing here turns it off.
        sUpgradeDomain.mIsNeedIpPolling = true;
    }

    public static boolean isNeedIpPolling() {
        return sUpgradeDomain.mIsNeedIpPolling;
    }

    public static void init(int serviceProvider) {
        if (sUpgradeDomain == null) {
            sUpgradeDomain = new UpgradeDomain();
        }

        // Provider 2 selects CIBN_COMMON_DOMAIN and any other value selects LETV_COMMON_DOMAIN; a
        // repeated init only switches the domain and keeps the IPs and polling flag.
        if (serviceProvider == 2) {
            sUpgradeDomain.mUpgradeDomain = UpgradeHttpConstants.CIBN_COMMON_DOMAIN;
        } else {
            sUpgradeDomain.mUpgradeDomain = UpgradeHttpConstants.LETV_COMMON_DOMAIN;
        }
    }
}

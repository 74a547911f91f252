/*
 * Shared endpoints and timeouts for upgrade requests: UpgradeDomain picks a common domain,
 * UpgradeInfoRequest appends LETV_UPDATE_BASE_URL, and LetvHttpBaseRequest supplies both timeouts.
 */
package com.letv.sdk.upgrade.httpentity;

class UpgradeHttpConstants {
    static final String LETV_COMMON_DOMAIN = "http://upgrade.vendor-a.example/";
    static final String CIBN_COMMON_DOMAIN = "http://upgrade.partner-b.example/";
    static final String COMMON_G3_DOWNLOAD_DOMAIN = "http://download.vendor-a.example/";
    static final String[] LETV_COMMON_DOMAIN_IPS = new String[]{
            "http://203.0.113.4/",
            "http://203.0.113.5/",
            "http://203.0.113.6/"
    };
    static final String[] CIBN_COMMON_DOMAIN_IPS = new String[]{
            "http://203.0.113.4/",
            "http://203.0.113.5/",
            "http://203.0.113.6/"
    };
    /**
     * One string with ";" between addresses; G3DownloadUrlsRequest splits it, so no entry may
     * itself contain ";".
     */
    static final String G3_DOWNLOAD_DOMAIN_IPS =
            "http://203.0.113.1/;http://203.0.113.2/;http://203.0.113.3/";
    static final int CONNECT_TIMEOUT = 10000;
    static final int READ_TIMEOUT = 10000;
    static final String LETV_UPDATE_BASE_URL = "mobile/app/upgrade.json";
}

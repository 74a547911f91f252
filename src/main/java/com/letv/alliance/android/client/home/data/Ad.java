/*
 * Holds an ad's code, id, link and name, exposed through getters only; nothing here sets them.
 */
package com.letv.alliance.android.client.home.data;

public class Ad{
    String adCode;
    String adId;
    String adLink;
    String adName;

    public String getAdCode() {
        return adCode;
    }

    public String getAdId() {
        return adId;
    }

    public String getAdLink() {
        return adLink;
    }

    public String getAdName() {
        return adName;
    }
}

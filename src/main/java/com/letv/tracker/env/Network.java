/*
 * Keeps what the tracker knows of the active network. The derived answers (name, connected, Wi-Fi,
 * Ethernet) all come from the single type code, while SSID, gateway and IP are just stored text.
 */
package com.letv.tracker.env;

import android.net.ConnectivityManager;

/**
 * The active network, by its ConnectivityManager type code (-1 while none is known).
 */
public class Network {
    private int typeCode = -1;
    private String ssid;
    private String gateway;
    private String ipAddress;

    public void setTypeCode(int typeCode) {
        this.typeCode = typeCode;
    }

    public String getTypeName() {
        // Known codes map to fixed names and others to "TYPE_" plus the code, so 7 gives "TYPE_7";
        // -1 gives null.
        switch (typeCode) {
            case -1:
                return null;
            case ConnectivityManager.TYPE_MOBILE:
                return "MOBILE";
            case ConnectivityManager.TYPE_WIFI:
                return "WIFI";
            case ConnectivityManager.TYPE_ETHERNET:
                return "ETHERNET";
            default:
                return "TYPE_" + typeCode;
        }
    }

    public boolean isConnected() {
        // Any code of 0 or more counts as connected, so TYPE_MOBILE (0) does too; only the -1
        // default means no network.
        return typeCode >= 0;
    }

    public boolean isWifi() {
        return typeCode == ConnectivityManager.TYPE_WIFI;
    }

    public boolean isEthernet() {
        return typeCode == ConnectivityManager.TYPE_ETHERNET;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getSsid() {
        return ssid;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }

    public String getGateway() {
        return gateway;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getIpAddress() {
        return ipAddress;
    }
}

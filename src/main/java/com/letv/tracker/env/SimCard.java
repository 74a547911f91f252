/*
 * Bean for one SIM slot, filled with the telephony values as text; each value is null until set.
 */
package com.letv.tracker.env;

/**
 * A SIM card slot. The device id (IMEI) is set as iccid and sent as the card's imei.
 */
public class SimCard {
    private String imei;
    private String fimei;
    private String imsi;
    private String operator;
    private String number;
    private String networkTypeName;
    private String simState;

    /**
     * The IMEI goes into the imei field, and getIccid and getImei both read that field, so they
     * always return the same value.
     */
    public void setIccid(String imei) {
        this.imei = imei;
    }

    public String getIccid() {
        return imei;
    }

    public String getImei() {
        return imei;
    }

    public String getFimei() {
        return fimei;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public String getImsi() {
        return imsi;
    }

    public void setOperatorName(String operator) {
        this.operator = operator;
    }

    public String getOperator() {
        return operator;
    }

    public void setPhoneNumber(String number) {
        this.number = number;
    }

    public String getNumber() {
        return number;
    }

    public void setNetworkTypeName(String networkTypeName) {
        this.networkTypeName = networkTypeName;
    }

    public void setSimState(String simState) {
        this.simState = simState;
    }
}

package com.letv.loginsdk.bean;

/**
 * Where the device is, sent with a password login; 0 when unknown.
 */
public class GSMInfo {

	public double latitude;

	public double longitude;

	public int lac;

	public int cid;
}

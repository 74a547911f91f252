/*
 * Carries one long stime value, which reads 0 until set.
 */
package com.letv.loginsdk.bean;

public class GetServiceDataBean implements LetvBaseBean {

	private long stime;

	public long getStime() {
		return stime;
	}

	public void setStime(long stime) {
		this.stime = stime;
	}
}

/*
 * Holds three strings named reg, resetpwd and cibn_s_num. The last is reached through getCibnSNum
 * and setCibnSNum, whose names differ from the field's.
 */
package com.letv.loginsdk.bean;

public class MessageChannelBean implements LetvBaseBean {
	private String reg;
	private String resetpwd;
	private String cibn_s_num;

	public String getReg() {
		return reg;
	}

	public void setReg(String reg) {
		this.reg = reg;
	}

	public String getResetpwd() {
		return resetpwd;
	}

	public void setResetpwd(String resetpwd) {
		this.resetpwd = resetpwd;
	}

	public String getCibnSNum() {
		return cibn_s_num;
	}

	public void setCibnSNum(String cibn_s_num) {
		this.cibn_s_num = cibn_s_num;
	}

}

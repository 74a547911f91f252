/*
 * Holds a user account record: mobile and email, an error code and message, a status, uid,
 * username and nickname, the ssoTK token, gender, birthday, and picture links in several sizes.
 * LoginSuccess puts this object into the result Intent with Bundle.putSerializable. It must
 * therefore stay Serializable, which it is only through LetvBaseBean.
 */
package com.letv.loginsdk.bean;

public class UserBean implements LetvBaseBean {

	private String mobile;
	private String email;
	private int errorCode;
	private String message;
	/**
	 * Starts at -1, so a bean whose status was never set reads differently from one set to 0.
	 */
	private int status = -1;

	private String uid;
	private String username;
	private String nickname;
	private String picture;
	private String ssoTK;
	/**
	 * gender and birthday have setters but no getters in this class.
	 */
	private int gender;
	private String birthday;
    private String picture200x200;
    private String picture70x70;
    private String picture50x50;

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getSsoTK() {
		return ssoTK;
	}

	public void setSsoTK(String ssoTK) {
		this.ssoTK = ssoTK;
	}

	/**
	 * Writes the same ssoTK field as setSsoTK; whichever runs last wins.
	 */
	public void setSsoToken(String ssoToken) {
		this.ssoTK = ssoToken;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getPicture200x200() {
		return picture200x200;
	}

	public void setPicture200x200(String picture200x200) {
		this.picture200x200 = picture200x200;
	}

	public String getPicture70x70() {
		return picture70x70;
	}

	public void setPicture70x70(String picture70x70) {
		this.picture70x70 = picture70x70;
	}

	public String getPicture50x50() {
		return picture50x50;
	}

	public void setPicture50x50(String picture50x50) {
		this.picture50x50 = picture50x50;
	}

}

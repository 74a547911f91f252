/*
 * Holds a user's profile: contact details, province and city, identity, gender, birthday,
 * nickname, and picture links in three sizes plus a default one. Besides plain getters and
 * setters, getAddress joins province and city into one display string. When both are empty, it
 * falls back to a localized string read through the SDK context, so LetvLoginSdkManager must hold
 * a context before getAddress is called. getUserId and getUid read the same uid field.
 */
package com.letv.loginsdk.bean;

import android.text.TextUtils;

import com.letv.loginsdk.LetvLoginSdkManager;
import com.letv.loginsdk.R;

public class PersonalInfoBean implements LetvBaseBean {
    private String mobile;

    /**
     * Stored as an int, so the value must fit in 32 bits; it reads 0 when never set.
     */
    private int qq;

    private String email;

    private String province;

    private String city;

    /**
     * Starts at -1 rather than 0, so an unset status can be told apart from a status of 0.
     */
    private int status = -1;
    private String uid;
    private String username;
    private int gender;
    private String birthday;
    private String nickname;
    private String picture;
    private String picture200x200;
    private String picture70x70;
    private String picture50x50;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getQq() {
        return qq;
    }

    public void setQq(int qq) {
        this.qq = qq;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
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

    public String getUserId() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    /**
     * Returns the no-data string only when both parts are empty. If only one is set, the other is
     * appended as it stands, so province "A" with a null city gives "A null".
     */
    public String getAddress() {
        if (TextUtils.isEmpty(province) && TextUtils.isEmpty(city)) {
            // LetvLoginSdkManager.getContext() must be non-null here; the text comes from the
            // SDK's own string resources.
            return LetvLoginSdkManager.getContext().getString(R.string.personalinfo_no_data);
        }
        return new StringBuilder().append(province).append(" ").append(city).toString();
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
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

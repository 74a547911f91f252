/*
 * Holds one seller's pay, identity, contact and school details and the review state, every value
 * text except reviewStatus. It has no setters or constructor, so its values come only from
 * deserialization. Being Serializable, it can travel in an Intent or Bundle.
 */
package com.letv.alliance.android.client.login.data;

import java.io.Serializable;

/**
 * The seller's union account (unionseller/get.do): pay info, campus info and its review.
 */
public class UnionAccount implements Serializable {
    /**
     * Bank details, all text; a value the reply lacks stays null.
     */
    private String bank;
    private String bankAccount;
    private String bankAccountHolder;
    /**
     * Region ids are kept as the text the reply gives, not parsed into numbers.
     */
    private String bankProvinceId;
    private String bankCityId;
    private String bankDistrictId;
    private String branchBank;
    private String idCardNumber;
    /**
     * The image fields hold the text the reply gives for each picture; nothing here loads them.
     */
    private String idCardImg;
    private String idCardImgSecond;
    private String mobile;
    private String email;
    private String qq;
    private String userName;
    private String schoolName;
    private String enterSchoolYear;
    private String studentIdCardImg;
    private String inviterUserId;
    private String provinceId;
    private String cityId;
    private String districtId;
    /**
     * Text of the review; the status comment names it as the rejection reason.
     */
    private String reviewRemark;
    /**
     * 1 under review, 2 approved, 3 rejected (reason in reviewRemark).
     */
    private int reviewStatus;

    public String getBank() {
        return bank;
    }

    public String getBankAccount() {
        return bankAccount;
    }

    public String getBankAccountHolder() {
        return bankAccountHolder;
    }

    public String getBankProvinceId() {
        return bankProvinceId;
    }

    public String getBankCityId() {
        return bankCityId;
    }

    public String getBankDistrictId() {
        return bankDistrictId;
    }

    public String getBranchBank() {
        return branchBank;
    }

    public String getIdCardNumber() {
        return idCardNumber;
    }

    public String getIdCardImg() {
        return idCardImg;
    }

    public String getIdCardImgSecond() {
        return idCardImgSecond;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }

    public String getQq() {
        return qq;
    }

    public String getUserName() {
        return userName;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getEnterSchoolYear() {
        return enterSchoolYear;
    }

    public String getStudentIdCardImg() {
        return studentIdCardImg;
    }

    public String getInviterUserId() {
        return inviterUserId;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public String getCityId() {
        return cityId;
    }

    public String getDistrictId() {
        return districtId;
    }

    public String getReviewRemark() {
        return reviewRemark;
    }

    /**
     * An int, so it is 0 when the field is absent, a value outside 1, 2 and 3.
     */
    public int getReviewStatus() {
        return reviewStatus;
    }
}

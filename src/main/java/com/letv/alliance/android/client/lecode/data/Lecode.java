/*
 * Holds one lecode record as a plain bean with a getter and setter for each field and no logic of
 * its own. LecodeAdapter reads the code number from it for display, and LecodeReceive carries a
 * list of these records. Apart from status, every field is a String, so numbers and times stay as
 * text and are not parsed. Unset String fields stay null, and status defaults to 0.
 */
package com.letv.alliance.android.client.lecode.data;

/**
 * 乐码
 */

public class Lecode {

    private String batchId;
    /**
     * This is the value LecodeAdapter puts in each row's code text.
     */
    private String codeNumber;
    /**
     * Kept as text, so any arithmetic on the used count has to parse it first.
     */
    private String haveUsedNumber;
    private String leCodeNo;
    private String receiveTime;
    private String receiverId;
    private String source;
    /**
     * The only primitive field, so it reads 0 when it is never set, never null.
     */
    private int status;
    private String useTime;
    private String userId;

    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }

    public void setCodeNumber(String codeNumber) {
        this.codeNumber = codeNumber;
    }

    public void setHaveUsedNumber(String haveUsedNumber) {
        this.haveUsedNumber = haveUsedNumber;
    }

    public void setLeCodeNo(String leCodeNo) {
        this.leCodeNo = leCodeNo;
    }

    public void setReceiveTime(String receiveTime) {
        this.receiveTime = receiveTime;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUseTime(String useTime) {
        this.useTime = useTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getBatchId() {
        return batchId;
    }

    public String getCodeNumber() {
        return codeNumber;
    }

    public String getHaveUsedNumber() {
        return haveUsedNumber;
    }

    public String getLeCodeNo() {
        return leCodeNo;
    }

    public String getReceiveTime() {
        return receiveTime;
    }

    public String getReceiverId() {
        return receiverId;
    }

    public String getSource() {
        return source;
    }

    public int getStatus() {
        return status;
    }

    public String getUseTime() {
        return useTime;
    }

    public String getUserId() {
        return userId;
    }
}

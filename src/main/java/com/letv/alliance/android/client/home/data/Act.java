/*
 * Holds one activity record loaded from JSON and lets it travel between Android components as a
 * Parcelable. Gson maps JSON keys onto the fields by name, and two fields are renamed through
 * @SerializedName. Most values have getters only, while four int counters also have setters so
 * callers can update them after loading. writeToParcel and the Parcel constructor handle every
 * field in the same fixed order, and CREATOR is how the platform rebuilds instances from a Parcel.
 */
package com.letv.alliance.android.client.home.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Act implements Parcelable {
    int getNum;
    String reviewTime;
    String endTime;
    String startTime;
    int status;
    String activityStatus;
    String pictureMobile;
    String type;
    String picturePc;
    String urlMobile;
    String createTime;
    String id;
    int limitNumber;
    String title;
    String reviewOpinion;
    String description;
    String reviewer;
    /**
     * Gson reads this field from the JSON key "leCodebatch", whose casing differs from the field
     * name.
     */
    @SerializedName(value = "leCodebatch")
    String lecodeBatch;
    /**
     * Gson reads this field from the JSON key "leCodeCount"; the value is kept as a String, not a
     * number.
     */
    @SerializedName(value = "leCodeCount")
    String lecodeCount;
    String urlPc;
    String commissionId;
    String commissionRate;
    String founder;
    int noUseNum;
    int syTime;
    int todayGetNum;

    /**
     * Only the four int counters have setters; every other field has a getter alone.
     */
    public void setNoUseNum(int noUseNum) {
        this.noUseNum = noUseNum;
    }

    public int getTodayGetNum() {
        return todayGetNum;
    }

    public void setTodayGetNum(int todayGetNum) {
        this.todayGetNum = todayGetNum;
    }

    public void setGetNum(int getNum)
    {
        this.getNum=getNum;
    }
    public int getGetNum()
    {
        return getNum;
    }
    public String getReviewTime() {
        return reviewTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getStatus() {
        return status;
    }

    public String getActivityStatus() {
        return activityStatus;
    }

    public String getPictureMobile() {
        return pictureMobile;
    }

    public String getType() {
        return type;
    }

    public String getPicturePc() {
        return picturePc;
    }

    public String getUrlMobile() {
        return urlMobile;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getId() {
        return id;
    }

    public int getLimitNumber() {
        return limitNumber;
    }

    public String getTitle() {
        return title;
    }

    public String getReviewOpinion() {
        return reviewOpinion;
    }

    public String getDescription() {
        return description;
    }

    public String getReviewer() {
        return reviewer;
    }

    public String getLecodeBatch() {
        return lecodeBatch;
    }

    public String getLecodeCount() {
        return lecodeCount;
    }

    public String getUrlPc() {
        return urlPc;
    }

    public String getCommissionId() {
        return commissionId;
    }

    public String getCommissionRate() {
        return commissionRate;
    }

    public String getFounder() {
        return founder;
    }

    public int getNoUseNum() {
        return noUseNum;
    }

    public void setSyTime(int syTime) {
        this.syTime = syTime;
    }



    public int getSyTime() {
        return syTime;
    }

    @Override
    public int describeContents() {
        // Returns 0 because only ints and strings are written, and none of them is a file
        // descriptor that would need a special flag.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the wire format. The Parcel constructor must read the same
        // types in exactly this order, so adding, removing or moving a field means changing both
        // places, or every later field is read from the wrong slot. String fields may be null, and
        // writeString and readString carry null through.
        dest.writeInt(this.getNum);
        dest.writeString(this.reviewTime);
        dest.writeString(this.endTime);
        dest.writeString(this.startTime);
        dest.writeInt(this.status);
        dest.writeString(this.activityStatus);
        dest.writeString(this.pictureMobile);
        dest.writeString(this.type);
        dest.writeString(this.picturePc);
        dest.writeString(this.urlMobile);
        dest.writeString(this.createTime);
        dest.writeString(this.id);
        dest.writeInt(this.limitNumber);
        dest.writeString(this.title);
        dest.writeString(this.reviewOpinion);
        dest.writeString(this.description);
        dest.writeString(this.reviewer);
        dest.writeString(this.lecodeBatch);
        dest.writeString(this.lecodeCount);
        dest.writeString(this.urlPc);
        dest.writeString(this.commissionId);
        dest.writeString(this.commissionRate);
        dest.writeString(this.founder);
        dest.writeInt(this.noUseNum);
        dest.writeInt(this.syTime);
        dest.writeInt(this.todayGetNum);
    }

    /**
     * Leaves every int at 0 and every string null; Gson can use this no-argument constructor when
     * deserializing.
     */
    public Act() {
    }

    /**
     * Rebuilds an instance by reading the fields in the order writeToParcel wrote them. It is
     * protected, so outside code goes through CREATOR instead.
     */
    protected Act(Parcel in) {
        this.getNum = in.readInt();
        this.reviewTime = in.readString();
        this.endTime = in.readString();
        this.startTime = in.readString();
        this.status = in.readInt();
        this.activityStatus = in.readString();
        this.pictureMobile = in.readString();
        this.type = in.readString();
        this.picturePc = in.readString();
        this.urlMobile = in.readString();
        this.createTime = in.readString();
        this.id = in.readString();
        this.limitNumber = in.readInt();
        this.title = in.readString();
        this.reviewOpinion = in.readString();
        this.description = in.readString();
        this.reviewer = in.readString();
        this.lecodeBatch = in.readString();
        this.lecodeCount = in.readString();
        this.urlPc = in.readString();
        this.commissionId = in.readString();
        this.commissionRate = in.readString();
        this.founder = in.readString();
        this.noUseNum = in.readInt();
        this.syTime = in.readInt();
        this.todayGetNum = in.readInt();
    }

    /**
     * The platform looks this static field up by name to unparcel Act objects, for example from
     * Intent extras or a Bundle.
     */
    public static final Parcelable.Creator<Act> CREATOR = new Parcelable.Creator<Act>() {
        @Override
        public Act createFromParcel(Parcel source) {
            return new Act(source);
        }

        @Override
        public Act[] newArray(int size) {
            // Returns an array of nulls of the requested size, used when a typed array of Act is
            // unparcelled.
            return new Act[size];
        }
    };
}

/*
 * Gson model of a share template. Most fields bind to JSON keys of the same name, but shareId
 * binds to share_id. It is read-only after parsing. SharePresenter reads patchId, shareDocument
 * and templetTitle, where {title} and {code} placeholders are filled in.
 */
package com.letv.alliance.android.client.share.data;

import com.google.gson.annotations.SerializedName;

public class Share {
    private String patchId;
    @SerializedName("share_id")
    private int shareId;
    private String createTime;
    private String creater;
    private int id;
    private String shareDocument;
    private String shareImage;
    private String shareUrl;
    private String templetTitle;

    public String getPatchId() {
        return patchId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCreater() {
        return creater;
    }

    public int getId() {
        return id;
    }

    public String getShareDocument() {
        return shareDocument;
    }

    public String getShareImage() {
        return shareImage;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public int getShareId() {
        return shareId;
    }

    public String getTempletTitle() {
        return templetTitle;
    }
}

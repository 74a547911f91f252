/*
 * District leaf of the address tree; Gson maps district_id and district_name onto areaId and
 * areaName.
 */
package com.letv.alliance.android.client.mine.data;

import com.google.gson.annotations.SerializedName;

public class District {
    @SerializedName("district_id")
    public String areaId;
    @SerializedName("district_name")
    public String areaName;
}

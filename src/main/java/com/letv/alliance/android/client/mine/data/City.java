/*
 * City node of the address tree; Gson maps city_id, city_name and district onto areaId, areaName
 * and counties.
 */
package com.letv.alliance.android.client.mine.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class City {
    @SerializedName("city_id")
    public String areaId;
    @SerializedName("city_name")
    public String areaName;
    @SerializedName("district")
    public List<District> counties;
}

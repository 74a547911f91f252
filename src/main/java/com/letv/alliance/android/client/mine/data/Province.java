/*
 * Top of the address tree; Gson maps province_id, province_name and city onto areaId, areaName and
 * cities.
 */
package com.letv.alliance.android.client.mine.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Province {

    @SerializedName("province_id")
    public String areaId;

    @SerializedName("province_name")
    public String areaName;

    @SerializedName("city")
    public List<City> cities;

}

/*
 * One area record with its code, id and name, all kept as strings.
 */
package com.letv.alliance.android.client.mine.data;

public class AreaBean {
    public String AREA_CODE;

    public String AREA_ID;

    public String AREA_NAME;

}

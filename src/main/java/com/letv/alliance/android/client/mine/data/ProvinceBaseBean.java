/*
 * Response envelope for the province tree, with message, status and the province list.
 */
package com.letv.alliance.android.client.mine.data;

import java.util.List;

public class ProvinceBaseBean {

    public String message;

    public List<Province> result;

    public String status;

}

/*
 * Holds area data as a map from a string key to a string array, plus a separate province array.
 * Both are set and returned whole, with no copying.
 */
package com.letv.loginsdk.bean;

import java.util.HashMap;

public class AreaBean implements LetvBaseBean {

	private HashMap<String, String[]> mAreaMap = new HashMap<String, String[]>();
	private String[] province = null;

	public HashMap<String, String[]> getAreaMap() {
		return mAreaMap;
	}

	public void setAreaMap(HashMap<String, String[]> areaMap) {
		mAreaMap = areaMap;
	}

	public String[] getProvince() {
		return province;
	}

	public void setProvince(String[] province) {
		this.province = province;
	}

}

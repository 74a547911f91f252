/*
 * Turns a {status, errorCode, message, bean} answer, whose bean is an array of provinces each with
 * its cities, into an AreaBean: the province names in answer order plus a map from each province
 * to its city names.
 */
package com.letv.loginsdk.parser;

import com.letv.loginsdk.bean.AreaBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * The provinces and the cities of each: [{province, cities:[...]}].
 */
public class AreaParser extends LetvMasterParser<AreaBean> {

	@Override
	protected AreaBean parse(String data) throws Exception {
		JSONObject json = new JSONObject(data);
		checkStatus(json);
		JSONArray array = json.getJSONArray("bean");
		String[] provinces = new String[array.length()];
		HashMap<String, String[]> areaMap = new HashMap<String, String[]>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.getJSONObject(i);
			provinces[i] = getString(item, "province");
			JSONArray cities = item.getJSONArray("cities");
			String[] names = new String[cities.length()];
			for (int j = 0; j < cities.length(); j++) {
				names[j] = cities.getString(j);
			}
			// A repeated province keeps one map entry, holding the later cities, though both names
			// stay in the array.
			areaMap.put(provinces[i], names);
		}
		AreaBean bean = new AreaBean();
		bean.setProvince(provinces);
		bean.setAreaMap(areaMap);
		return bean;
	}
}

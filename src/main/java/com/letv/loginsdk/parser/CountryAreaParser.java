/*
 * Turns the bean array of a {status, errorCode, message, bean} answer into a CountryAreaBeanList,
 * one CountryAreaBean per element in answer order, with id, image, name and continent copied as
 * strings.
 */
package com.letv.loginsdk.parser;

import com.letv.loginsdk.bean.CountryAreaBeanList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The countries and areas a mobile number can be from.
 */
public class CountryAreaParser extends LetvMasterParser<CountryAreaBeanList> {

	@Override
	protected CountryAreaBeanList parse(String data) throws Exception {
		JSONObject json = new JSONObject(data);
		checkStatus(json);
		JSONArray array = json.getJSONArray("bean");
		CountryAreaBeanList list = new CountryAreaBeanList();
		// An empty array gives an empty list rather than a failure, and a missing field becomes ""
		// through getString.
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.getJSONObject(i);
			CountryAreaBeanList.CountryAreaBean bean = new CountryAreaBeanList.CountryAreaBean();
			bean.setCountryAreaId(getString(item, "countryAreaId"));
			bean.setCountryAreaImage(getString(item, "countryAreaImage"));
			bean.setCountryAreaName(getString(item, "countryAreaName"));
			bean.setCountryBelongContinent(getString(item, "countryBelongContinent"));
			list.getCountryAreaBeanList().add(bean);
		}
		return list;
	}
}

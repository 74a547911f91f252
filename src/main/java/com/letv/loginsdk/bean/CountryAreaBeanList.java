/*
 * Holds a list of country or area entries, each a nested bean with id, image, name and continent
 * strings. The outer class keeps the list in a public field that starts as an empty ArrayList, so
 * callers can add to it directly or replace it through the setter.
 */
package com.letv.loginsdk.bean;

import java.util.ArrayList;

/**
 * 国家地区Bean类
 * 
 */
public class CountryAreaBeanList implements LetvBaseBean {

	
	private static final long serialVersionUID = 1L;

	/**
	 * Public and writable, so it can be reached without the getter. If setCountryAreaBeanList is
	 * given null, the getter returns null afterwards rather than an empty list.
	 */
	public ArrayList<CountryAreaBean> CountryAreaBeanList = new ArrayList<CountryAreaBean>();
	

	public ArrayList<CountryAreaBean> getCountryAreaBeanList() {
		return CountryAreaBeanList;
	}

	public void setCountryAreaBeanList(ArrayList<CountryAreaBean> countryAreaBeanList) {
		this.CountryAreaBeanList = countryAreaBeanList;
	}



	public static class CountryAreaBean implements LetvBaseBean {
		private String countryAreaId;
		private String countryAreaImage;
		private String countryAreaName;
		private String countryBelongContinent;

		public String getCountryBelongContinent() {
			return countryBelongContinent;
		}

		public void setCountryBelongContinent(String countryBelongContinent) {
			this.countryBelongContinent = countryBelongContinent;
		}

		public String getCountryAreaImage() {
			return countryAreaImage;
		}

		public void setCountryAreaImage(String countryAreaImage) {
			this.countryAreaImage = countryAreaImage;
		}

		public String getCountryAreaId() {
			return countryAreaId;
		}

		public void setCountryAreaId(String countryAreaId) {
			this.countryAreaId = countryAreaId;
		}

		public String getCountryAreaName() {
			return countryAreaName;
		}

		public void setCountryAreaName(String countryAreaName) {
			this.countryAreaName = countryAreaName;
		}

	}

}

/*
 * Callbacks through which AddressInitTask hands the picked address to its view.
 */
package com.letv.alliance.android.client.mine.campusapply.data;

public interface ProvinceView {

	void updateProvinceAndCity(String province);

	void updeteSeletId(String province,String city,String county);
}

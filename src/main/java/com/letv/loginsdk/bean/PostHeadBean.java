/*
 * Holds four picture links named by sizes 298, 200, 70 and 50. The fields are public, so they can
 * be set directly or through the matching setters.
 */
package com.letv.loginsdk.bean;

public class PostHeadBean implements LetvBaseBean {

	public String size298;

	public String size200;

	public String size70;

	public String size50;

	public String getSize298() {
		return size298;
	}

	public void setSize298(String size298) {
		this.size298 = size298;
	}

	public String getSize200() {
		return size200;
	}

	public void setSize200(String size200) {
		this.size200 = size200;
	}

	public String getSize70() {
		return size70;
	}

	public void setSize70(String size70) {
		this.size70 = size70;
	}

	public String getSize50() {
		return size50;
	}

	public void setSize50(String size50) {
		this.size50 = size50;
	}

}

/*
 * Callback asked to show personal info, told whether login succeeded.
 */
package com.letv.loginsdk.callback;

public interface RegisterShowPersonInfoInterface {

	void showPersonInfo(boolean isLoginSuccess);
}

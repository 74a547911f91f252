/*
 * Contract for logging the user out, given a Context.
 */
package com.letv.loginsdk;

import android.content.Context;

public interface LogoutInterface {

	public abstract void logout(Context context);

}

/*
 * Bound service that exposes the account Authenticator to the system account framework.
 */
package com.letv.loginsdk;

import android.accounts.AccountManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Service to handle Account authentication. It instantiates the authenticator
 * and return its IBinder.
 */
public class AuthenticationService extends Service {
	private Authenticator authenticator;

	private Authenticator getAuthenticator() {
		if (authenticator == null) {
			authenticator = new Authenticator(this);
		}
		return authenticator;
	}

	@Override
	public IBinder onBind(Intent intent) {
		String action = intent.getAction();

		// Only the authenticator intent gets the binder and any other action gets null. An intent
		// with no action throws NullPointerException here.
		if (action.equals(AccountManager.ACTION_AUTHENTICATOR_INTENT)) {
			return getAuthenticator().getIBinder();
		} else {
			return null;
		}
	}

}

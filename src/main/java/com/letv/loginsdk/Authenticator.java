/*
 * Answers the account manager for this library's account type without doing any account work.
 * Every method that adds, edits, confirms or updates an account, or that issues a token or label,
 * returns null. hasFeatures reports that the account has none of the features asked for.
 */
package com.letv.loginsdk;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Bundle;

/**
 * The authenticator of the com.letv.LoginSDKAccount accounts. The library adds and reads those
 * accounts itself (ConductAccountInfo), so the system is offered nothing to do with them.
 */
public class Authenticator extends AbstractAccountAuthenticator {

	public Authenticator(Context context) {
		super(context);
	}

	@Override
	public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
		return null;
	}

	@Override
	public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType,
			String[] requiredFeatures, Bundle options) {
		return null;
	}

	@Override
	public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) {
		return null;
	}

	@Override
	public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType,
			Bundle options) {
		return null;
	}

	@Override
	public String getAuthTokenLabel(String authTokenType) {
		return null;
	}

	@Override
	public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType,
			Bundle options) {
		return null;
	}

	/**
	 * Returns a Bundle rather than null so the caller gets a definite answer: KEY_BOOLEAN_RESULT
	 * set to false, whatever features were asked for.
	 */
	@Override
	public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) {
		Bundle result = new Bundle();
		result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, false);
		return result;
	}
}

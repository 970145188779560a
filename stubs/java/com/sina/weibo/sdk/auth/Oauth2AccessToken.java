package com.sina.weibo.sdk.auth;

import android.os.Bundle;

/**
 * Plain stand-in for the Weibo SDK's Oauth2AccessToken (the vendor SDK is not available here):
 * the token a sign-in gives.
 */
public class Oauth2AccessToken {
	private String mToken = "";

	public String getToken() {
		return mToken;
	}

	public void setToken(String token) {
		mToken = token;
	}

	/** Reads "access_token" from a sign-in's Bundle; null when it has none. */
	public static Oauth2AccessToken parseAccessToken(Bundle bundle) {
		if (bundle == null || bundle.getString("access_token") == null) {
			return null;
		}
		Oauth2AccessToken token = new Oauth2AccessToken();
		token.setToken(bundle.getString("access_token"));
		return token;
	}
}

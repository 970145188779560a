package com.sina.weibo.sdk.auth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

/**
 * Plain stand-in for the Weibo SDK's WeiboAuthListener (the vendor SDK is not available here):
 * how a sign-in's outcome comes back.
 */
public interface WeiboAuthListener {
	void onComplete(Bundle values);

	void onWeiboException(WeiboException e);

	void onCancel();
}

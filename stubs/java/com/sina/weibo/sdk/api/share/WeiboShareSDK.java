package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.utils.Utility;

/**
 * Plain stand-in for the Weibo SDK's WeiboShareSDK (the vendor SDK is not available here). The
 * IWeiboShareAPI it makes contacts nothing. sendRequest keeps the request and token in
 * {@link #lastRequest} and {@link #lastToken}; with an empty token it first signs in, handing the
 * listener a Bundle with a new "access_token"; then it answers the way the Weibo client does: it
 * starts the calling activity again (single top) with an Intent carrying the result (errCode 0,
 * or 2 when the message has nothing to post), which handleWeiboResponse turns into onResponse.
 */
public class WeiboShareSDK {
	/** Extras of the answer Intent. */
	public static final String EXTRA_ERR_CODE = "_weibo_resp_errcode";
	public static final String EXTRA_ERR_MSG = "_weibo_resp_errstr";

	/** The last request handed to sendRequest and the token it came with, or null. */
	public static SendMultiMessageToWeiboRequest lastRequest;
	public static String lastToken;

	private WeiboShareSDK() {
	}

	public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
		return new IWeiboShareAPI() {
			@Override
			public boolean registerApp() {
				return true;
			}

			@Override
			public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
				if (intent == null || handler == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
					return false;
				}
				BaseResponse resp = new BaseResponse();
				resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 2);
				resp.errMsg = intent.getStringExtra(EXTRA_ERR_MSG);
				handler.onResponse(resp);
				return true;
			}

			@Override
			public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request,
					AuthInfo authInfo, String token, WeiboAuthListener listener) {
				lastRequest = request;
				lastToken = token;
				if (token == null || token.length() == 0) {
					Bundle values = new Bundle();
					values.putString("access_token", Utility.generateGUID());
					listener.onComplete(values);
				}
				WeiboMultiMessage msg = request.multiMessage;
				Intent answer = new Intent(activity, activity.getClass());
				answer.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				if (msg == null || (msg.textObject == null && msg.imageObject == null && msg.mediaObject == null)) {
					answer.putExtra(EXTRA_ERR_CODE, 2);
					answer.putExtra(EXTRA_ERR_MSG, "empty message");
				} else {
					answer.putExtra(EXTRA_ERR_CODE, 0);
				}
				activity.startActivity(answer);
				return true;
			}
		};
	}
}

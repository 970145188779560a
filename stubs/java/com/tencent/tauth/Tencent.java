package com.tencent.tauth;

import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Plain stand-in for the QQ SDK's Tencent class (the vendor SDK is not available here). It
 * contacts nothing: shareToQzone keeps the share's Bundle in {@link #lastQzoneShare} and reports
 * the share to the listener at once (an error when the Bundle has no targetUrl), and
 * handleResultData hands the listener the result a returned Intent carries.
 */
public class Tencent {
	/** The request code a QZone share result comes back with in onActivityResult. */
	public static final int REQUEST_QZONE_SHARE = 10104;
	/** Extras of a result Intent: error code (0 done, -1 cancelled), error message, response JSON. */
	public static final String KEY_ERROR_CODE = "key_error_code";
	public static final String KEY_ERROR_MSG = "key_error_msg";
	public static final String KEY_RESPONSE = "key_response";

	/** The Bundle of the last QZone share, or null. */
	public static Bundle lastQzoneShare;

	private Tencent() {
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
		lastQzoneShare = params;
		String targetUrl = params.getString("targetUrl");
		if (targetUrl == null || targetUrl.length() == 0) {
			listener.onError(new UiError(-6, "targetUrl is empty", null));
			return;
		}
		listener.onComplete(new JSONObject(Collections.singletonMap("ret", 0)));
	}

	/** Returns whether the result belongs to this SDK (a QZone share result). */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return requestCode == REQUEST_QZONE_SHARE;
	}

	public static boolean handleResultData(Intent data, IUiListener listener) {
		if (data == null || listener == null) {
			return false;
		}
		int code = data.getIntExtra(KEY_ERROR_CODE, 0);
		if (code == -1) {
			listener.onCancel();
		} else if (code != 0) {
			listener.onError(new UiError(code, data.getStringExtra(KEY_ERROR_MSG), null));
		} else {
			String response = data.getStringExtra(KEY_RESPONSE);
			try {
				listener.onComplete(new JSONObject(response == null ? "{}" : response));
			} catch (JSONException e) {
				listener.onError(new UiError(-4, e.getMessage(), response));
			}
		}
		return true;
	}
}

package com.tencent.tauth;

/**
 * Plain stand-in for the QQ SDK's IUiListener (the vendor SDK is not available here): how a
 * share's outcome comes back.
 */
public interface IUiListener {
	void onComplete(Object response);

	void onError(UiError e);

	void onCancel();
}

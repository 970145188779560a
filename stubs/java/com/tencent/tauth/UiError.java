package com.tencent.tauth;

/**
 * Plain stand-in for the QQ SDK's UiError (the vendor SDK is not available here): why a share
 * failed.
 */
public class UiError {
	public int errorCode;
	public String errorMessage;
	public String errorDetail;

	public UiError(int errorCode, String errorMessage, String errorDetail) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
		this.errorDetail = errorDetail;
	}
}

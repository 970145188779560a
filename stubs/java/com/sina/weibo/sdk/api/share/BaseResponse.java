package com.sina.weibo.sdk.api.share;

/**
 * Plain stand-in for the Weibo SDK's BaseResponse (the vendor SDK is not available here): the
 * outcome of a post, errCode 0 done, 1 cancelled, 2 failed (with errMsg).
 */
public class BaseResponse {
	public int errCode;
	public String errMsg;
}

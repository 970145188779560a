package com.sina.weibo.sdk.exception;

/**
 * Plain stand-in for the Weibo SDK's WeiboException (the vendor SDK is not available here).
 */
public class WeiboException extends RuntimeException {
	private static final long serialVersionUID = 1L;
}

package com.sina.weibo.sdk.utils;

import java.util.UUID;

/**
 * Plain stand-in for the Weibo SDK's Utility (the vendor SDK is not available here).
 */
public class Utility {
	private Utility() {
	}

	/** A new unique id (32 hex digits) on each call. */
	public static String generateGUID() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}

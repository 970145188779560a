package com.sina.weibo.sdk.api;

/**
 * Plain stand-in for the Weibo SDK's TextObject (the vendor SDK is not available here): the text
 * of a Weibo post.
 */
public class TextObject {
	public String text;
}

package com.sina.weibo.sdk.api;

/**
 * Plain stand-in for the Weibo SDK's WeiboMultiMessage (the vendor SDK is not available here):
 * a post made of text, a picture and a web page.
 */
public class WeiboMultiMessage {
	public TextObject textObject;
	public ImageObject imageObject;
	public WebpageObject mediaObject;
}

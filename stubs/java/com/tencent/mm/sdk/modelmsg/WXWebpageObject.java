package com.tencent.mm.sdk.modelmsg;

/**
 * Plain stand-in for the WeChat SDK's WXWebpageObject (the vendor SDK is not available here):
 * the web page a message links to.
 */
public class WXWebpageObject {
	public String webpageUrl;
}

package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

/**
 * Plain stand-in for the WeChat SDK's IWXAPI (the vendor SDK is not available here): only the
 * members the app calls. It contacts nothing; see WXAPIFactory.
 */
public interface IWXAPI {
	boolean registerApp(String appId);

	int getWXAppSupportAPI();

	boolean sendReq(SendMessageToWX.Req req);
}

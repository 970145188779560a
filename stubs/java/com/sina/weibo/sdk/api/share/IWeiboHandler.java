package com.sina.weibo.sdk.api.share;

/**
 * Plain stand-in for the Weibo SDK's IWeiboHandler (the vendor SDK is not available here): only
 * the Response callback the app implements.
 */
public interface IWeiboHandler {
	interface Response {
		void onResponse(BaseResponse baseResp);
	}
}

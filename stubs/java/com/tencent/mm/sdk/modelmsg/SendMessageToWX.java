package com.tencent.mm.sdk.modelmsg;

/**
 * Plain stand-in for the WeChat SDK's SendMessageToWX (the vendor SDK is not available here):
 * the request that sends a message to a chat or to Moments.
 */
public final class SendMessageToWX {
	private SendMessageToWX() {
	}

	public static class Req {
		/** Send to a chat. */
		public static final int WXSceneSession = 0;
		/** Post to Moments. */
		public static final int WXSceneTimeline = 1;

		public String transaction;
		public WXMediaMessage message;
		public int scene;
	}
}

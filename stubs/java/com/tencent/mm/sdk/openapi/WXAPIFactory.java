package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

/**
 * Plain stand-in for the WeChat SDK's WXAPIFactory (the vendor SDK is not available here). The
 * IWXAPI it makes contacts nothing: it stands for an installed WeChat whose API level is
 * {@link #wxAppSupportAPI}, and sendReq keeps the request in {@link #lastReq} for a run to read.
 */
public class WXAPIFactory {
	/** The API level of the WeChat this stand-in stands for; this one supports Moments. */
	public static int wxAppSupportAPI = 0x21020001;
	/** The app id last registered, or null. */
	public static String registeredAppId;
	/** The last request handed to sendReq, or null. */
	public static SendMessageToWX.Req lastReq;

	private WXAPIFactory() {
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				registeredAppId = id;
				return true;
			}

			@Override
			public int getWXAppSupportAPI() {
				return wxAppSupportAPI;
			}

			@Override
			public boolean sendReq(SendMessageToWX.Req req) {
				lastReq = req;
				return true;
			}
		};
	}
}

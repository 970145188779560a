package com.tencent.mm.sdk.modelmsg;

import java.io.ByteArrayOutputStream;

import android.graphics.Bitmap;

/**
 * Plain stand-in for the WeChat SDK's WXMediaMessage (the vendor SDK is not available here): a
 * message with a title, a description, a thumbnail and the web page it carries.
 */
public class WXMediaMessage {
	public String title;
	public String description;
	/** The thumbnail as JPEG bytes, set by setThumbImage. */
	public byte[] thumbData;
	public WXWebpageObject mediaObject;

	public WXMediaMessage(WXWebpageObject object) {
		mediaObject = object;
	}

	public final void setThumbImage(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
		thumbData = out.toByteArray();
	}
}

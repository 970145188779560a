package com.sharesdk;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

/**
 * Shows the share callbacks' messages. The QQ callback may come from another thread, so the
 * Toast is always shown on the activity's UI thread.
 */
public class ShareUtil {
	private static final String TAG = "ShareUtil";

	public static void toastMessage(Activity activity, String message) {
		toastMessage(activity, message, null);
	}

	/** Level "e" also logs the message as an error. */
	public static void toastMessage(final Activity activity, final String message, String level) {
		if ("e".equals(level)) {
			Log.e(TAG, message);
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
			}
		});
	}
}

package com.calderio;

import android.app.Activity;
import android.app.AlertDialog;

import calvovik.singfanble_and.R;

/**
 * Tells the outcome of a Wi-Fi provisioning run in an alert with one button: 6 succeeded,
 * 7 failed, 8 timed out.
 */
public class CaldeRioDialogManager {
	private Activity mActivity;

	public CaldeRioDialogManager(Activity activity) {
		mActivity = activity;
	}

	public void showCustomAlertDialog(int dialogType) {
		int message;
		switch (dialogType) {
		case 6:
			message = R.string.calderio_config_success;
			break;
		case 7:
			message = R.string.calderio_config_fail;
			break;
		case 8:
			message = R.string.calderio_config_timeout;
			break;
		default:
			return;
		}
		if (mActivity.isFinishing())
			return;
		new AlertDialog.Builder(mActivity).setTitle(R.string.dialog_title).setMessage(message)
				.setPositiveButton(R.string.calderio_ok_str, null).show();
	}
}

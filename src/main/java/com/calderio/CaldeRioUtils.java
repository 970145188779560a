/*
 * Screen-size helpers that pin an activity to portrait on smaller screens and leave large and
 * extra-large screens free to rotate.
 */
package com.calderio;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;

public class CaldeRioUtils {
	public static boolean isScreenXLarge(Context context)
	{
		// Masks out the size bits of screenLayout, so both LARGE and XLARGE return true despite
		// the method name.
		return (context.getResources().getConfiguration().screenLayout
	                & Configuration.SCREENLAYOUT_SIZE_MASK)
	                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
	
	// Locks the activity to portrait unless the screen is large or bigger
	public static void setPortraitOrientationEnabled(Activity activity)
	{
		if (!isScreenXLarge(activity))
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
}

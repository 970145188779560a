/*
 * A lazily created singleton keeps every screen that registers. exit finishes each screen that is
 * not already finishing and then empties the list.
 */
package calvovik.singfanble_and;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * Keeps the app's open screens so that exit() can close them all.
 */
public class ExitApplication {
	private static ExitApplication instance;
	/**
	 * Entries leave only through exit, so a screen that finished by itself stays listed until
	 * then.
	 */
	private final List<Activity> activityList = new LinkedList<Activity>();

	public static synchronized ExitApplication getInstance() {
		if (instance == null) {
			instance = new ExitApplication();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	public void exit() {
		for (Activity activity : activityList) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activityList.clear();
	}
}

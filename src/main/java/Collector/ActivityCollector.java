package Collector;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The sign-in and profile-setup screens register here, so a finished login can close them all.
 */
public class ActivityCollector {

	private static final List<Activity> activities = new ArrayList<Activity>();

	public static void AddActivity(Activity activity) {
		if (!activities.contains(activity)) {
			activities.add(activity);
		}
	}

	public static void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	public static void finishAll() {
		for (Activity activity : new ArrayList<Activity>(activities)) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activities.clear();
	}
}

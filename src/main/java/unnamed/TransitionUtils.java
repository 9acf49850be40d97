package unnamed;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.view.View;

/**
 * Opens a screen growing out of the tapped view, over a backdrop of the given colour.
 */
public class TransitionUtils {

	public static void startActivityWithTransition(Activity activity, Intent intent, View view, int colorRes) {
		if (view == null) {
			activity.startActivity(intent);
			return;
		}
		activity.getWindow().getDecorView().setBackgroundColor(activity.getResources().getColor(colorRes));
		ActivityOptions options = ActivityOptions.makeScaleUpAnimation(view, 0, 0, view.getWidth(),
				view.getHeight());
		activity.startActivity(intent, options.toBundle());
	}
}

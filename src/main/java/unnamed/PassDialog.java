package unnamed;

import android.content.Context;

/**
 * Tells that a course level was passed or finished (a CheckPromptDialog).
 */
public class PassDialog extends CheckPromptDialog {

	public PassDialog(Context context, ResponseCallback callback) {
		super(context, callback);
	}
}

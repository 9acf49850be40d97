package unnamed;

import android.content.Context;

/**
 * Asks whether to leave the swing check (a CheckPromptDialog); confirm reports onSuccess.
 */
public class ExitCheckDialog extends CheckPromptDialog {

	public ExitCheckDialog(Context context, ResponseCallback callback) {
		super(context, callback);
	}

	public void setTitleText(int resId) {
		titleView.setText(resId);
	}

	public void setExplainText(int resId) {
		messageView.setText(resId);
	}
}

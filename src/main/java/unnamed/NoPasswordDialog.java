/*
 * Popup whose confirm and cancel actions each dismiss it first and then report to the callback if
 * one was given: confirm as a success carrying an empty string, cancel as a failure.
 */
package unnamed;

import android.content.Context;
import android.view.View;

public class NoPasswordDialog extends BasePopupDialog {

	private Context context8;
	private ResponseCallback callback;

	public NoPasswordDialog(Context context, ResponseCallback callback) {
		super(context);
		this.context8 = context;
		this.callback = callback;
	}

	@Override
	public View createContentView() {
		return null;
	}

	@Override
	public void onConfirm() {
		dismiss();
		if (callback != null) {
			callback.onSuccess("");
		}
	}

	@Override
	public void onCancel() {
		dismiss();
		if (callback != null) {
			callback.onFailure();
		}
	}

}

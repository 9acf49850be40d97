/*
 * Popup with only the base title and buttons. Each tap closes it and then tells the callback, with
 * onSuccess("") on confirm or onFailure on cancel.
 */
package unnamed;

import android.content.Context;
import android.view.View;

public class ConfirmPopupDialog extends BasePopupDialog {

	private ResponseCallback callback;

	private Context context3;

	public ConfirmPopupDialog(Context context, ResponseCallback callback) {
		super(context);
		this.context3 = context;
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

/*
 * Popup with a tips text under the base title. Confirm reports onSuccess("") and cancel reports
 * onFailure, each before closing. The callback is never cleared, so every tap reports.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zalriro.actofit.R;

public class UpdatePopupDialog extends BasePopupDialog {

	private Context context4;
	private ResponseCallback callback;
	private TextView tipsView;

	public UpdatePopupDialog(Context context, ResponseCallback callback) {
		super(context);
		this.context4 = context;
		this.callback = callback;
	}

	/**
	 * tipsView exists only after onCreate has run createContentView.
	 */
	public void setTipsText(String txt) {
		tipsView.setText(txt);
	}

	@Override
	public View createContentView() {
		View contentView = View.inflate(context4, R.layout.device_update_popu, null);
		tipsView = (TextView) contentView.findViewById(R.id.tv_tips);
		return contentView;
	}

	@Override
	public void onConfirm() {
		if (callback != null) {
			callback.onSuccess("");
		}
		dismiss();
	}

	@Override
	public void onCancel() {
		if (callback != null) {
			callback.onFailure();
		}
		dismiss();
	}

}

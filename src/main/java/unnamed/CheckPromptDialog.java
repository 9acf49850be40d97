package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zalriro.actofit.R;

/**
 * A BasePopupDialog with a text body. Confirm reports onSuccess(""), cancel onFailure(); both
 * close it. The setters work once the dialog is shown.
 */
public class CheckPromptDialog extends BasePopupDialog {

	private final ResponseCallback callback;

	protected TextView messageView;

	public CheckPromptDialog(Context context, ResponseCallback callback) {
		super(context);
		this.callback = callback;
	}

	@Override
	public View createContentView() {
		View view = View.inflate(context, R.layout.dialog_text_content, null);
		messageView = (TextView) view.findViewById(R.id.tv_message);
		return view;
	}

	@Override
	public void setMessage(CharSequence message) {
		messageView.setText(message);
	}

	public void setPositiveText(int resId) {
		confirmView.setText(resId);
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

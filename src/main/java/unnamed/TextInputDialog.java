package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.zalriro.actofit.R;

/**
 * A BasePopupDialog with one text field. Confirm reports the text through onSuccess, cancel
 * calls onFailure; both close it.
 */
public class TextInputDialog extends BasePopupDialog {

	private final ResponseCallback callback;

	private EditText input;

	public TextInputDialog(Context context, ResponseCallback callback) {
		super(context);
		this.callback = callback;
	}

	@Override
	public View createContentView() {
		View view = View.inflate(context, R.layout.dialog_text_input, null);
		input = (EditText) view.findViewById(R.id.et_input);
		return view;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// AlertDialog keeps the keyboard away unless its own content has a text field.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
	}

	public void setDefaultText(String text) {
		input.setText(text);
		input.setSelection(input.getText().length());
	}

	@Override
	public void onConfirm() {
		dismiss();
		if (callback != null) {
			callback.onSuccess(input.getText().toString());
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

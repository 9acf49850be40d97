/*
 * Shows a styled dialog whose mode depends on whether a callback is given. The constructor stores
 * the message and, only when a callback is given, links the dialog's cancel event to
 * Callback.cancel. onCreate fills the layout and hides Cancel when there is no callback, and
 * onClick treats OK apart from every other view.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalriro.actofit.R;

/**
 * Without a callback it explains the training score and has one OK button. With one it asks the
 * given question: OK calls onConfirm, Cancel or Back calls cancel.
 */
public class TipDialog extends Dialog implements View.OnClickListener {

	private final Callback callback;

	private final String message;

	public interface Callback {
		void onConfirm();

		void cancel();
	}

	public TipDialog(Context context) {
		this(context, null, context.getString(R.string.training_score_tip));
	}

	public TipDialog(Context context, Callback callback, String message) {
		super(context, R.style.dialog);
		this.callback = callback;
		this.message = message;
		// The link goes on the cancel event rather than into onClick, so both Back and the Cancel
		// button reach callback.cancel by the same route.
		if (callback != null) {
			setOnCancelListener(new OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					TipDialog.this.callback.cancel();
				}
			});
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_tip);
		((TextView) findViewById(R.id.tv_message)).setText(message);
		findViewById(R.id.tv_confirm).setOnClickListener(this);
		View cancelView = findViewById(R.id.tv_cancel);
		cancelView.setOnClickListener(this);
		cancelView.setVisibility(callback == null ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_confirm) {
			// dismiss does not fire the cancel listener, so a confirm never also reports a cancel.
			dismiss();
			if (callback != null) {
				callback.onConfirm();
			}
		} else {
			cancel();
		}
	}
}

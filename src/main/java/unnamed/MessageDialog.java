/*
 * Stores title and message at construction and fills them in onCreate. The OK view dismisses first
 * and then calls the callback.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalriro.actofit.R;

/**
 * A title, a message and one OK button. OK closes the dialog and then calls the callback, if any.
 */
public class MessageDialog extends Dialog implements View.OnClickListener {

	private final String title;

	private final String message;

	/**
	 * Not final because the four-argument constructor leaves it null; then OK only closes the
	 * dialog.
	 */
	private MessageDialogCallback callback;

	public interface MessageDialogCallback {
		void onConfirm();
	}

	public MessageDialog(Context context, String title, String message, MessageDialogCallback callback) {
		this(context, R.style.dialog, title, message);
		this.callback = callback;
	}

	public MessageDialog(Context context, int theme, String title, String message) {
		super(context, theme);
		this.title = title;
		this.message = message;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_message);
		((TextView) findViewById(R.id.tv_title)).setText(title);
		TextView messageView = (TextView) findViewById(R.id.tv_message);
		messageView.setText(message);
		// A null or empty message hides the message view, so only the title remains.
		messageView.setVisibility(message == null || message.isEmpty() ? View.GONE : View.VISIBLE);
		findViewById(R.id.tv_confirm).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		dismiss();
		if (callback != null) {
			callback.onConfirm();
		}
	}
}

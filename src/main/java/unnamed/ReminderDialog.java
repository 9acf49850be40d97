/*
 * A small confirm-or-cancel alert with a title and a message, built in onCreate from the
 * dialog_reminder layout. Each button calls the matching ReminderListener method if a listener
 * exists, then dismisses. Without a listener the confirm button is hidden, so the dialog works as
 * a plain notice.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalriro.actofit.R;

public class ReminderDialog extends AlertDialog implements View.OnClickListener {

	private TextView titleView, contentView;
	private Button confirmButton, cancelButton;
	private ReminderListener listener;
	private String titleText;
	private String contentText;
	private String confirmText;
	private String cancelText;

	/**
	 * 小提示框
	 * 
	 * @param context
	 *            上下文
	 * @param title
	 *            提示框标题
	 * @param content
	 *            提示框内容
	 */
	public ReminderDialog(Context context, String title, String content,
			ReminderListener listener) {
		super(context, R.style.CommonDialog);
		this.listener = listener;
		titleText = title;
		contentText = content;
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_confirm:
			if (listener != null)
				listener.onConfirm();
			dismiss();
			break;
		case R.id.btn_cancle:
			if (listener != null)
				listener.onCancel();
			dismiss();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_reminder);
		titleView = (TextView) findViewById(R.id.tv_title);
		contentView = (TextView) findViewById(R.id.tv_content);
		confirmButton = (Button) findViewById(R.id.btn_confirm);
		cancelButton = (Button) findViewById(R.id.btn_cancle);

		// Each button keeps its layout label unless a custom text has been set.
		if (confirmText != null) {
			confirmButton.setText(confirmText);
		}
		
		if (cancelText != null) {
			cancelButton.setText(cancelText);
		}

		titleView.setText(titleText);
		contentView.setText(contentText);

		// The confirm button stays wired but hidden, so with no listener, cancel is the only
		// visible button.
		if (listener == null) {
			confirmButton.setVisibility(View.GONE);
		}
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	public interface ReminderListener {
		void onConfirm();

		void onCancel();
	}
	
	
}

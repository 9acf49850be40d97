/*
 * Dialog with a title and up to two buttons, built through its Builder. The Builder collects text
 * and listeners through chainable setters. create inflates the layout, hides any button whose text
 * is null, and wires each button that has a listener to call it with the dialog and its button
 * constant.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zalriro.actofit.R;

public class CustomDialog extends Dialog {

	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private Context context;
		private String positiveText, negativeText, title;
		private OnClickListener positiveListener, negativeListener;

		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * Values are read only when create runs, so setter calls made afterwards don't change a
		 * dialog that is already built.
		 */
		public CustomDialog create() {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final CustomDialog dialog = new CustomDialog(context, R.style.Dialog);
			// Tapping outside the window leaves the dialog open.
			dialog.setCanceledOnTouchOutside(false);
			View layout = inflater.inflate(R.layout.dialog_delete_changci, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			((TextView) layout.findViewById(R.id.title)).setText(title);
			if (positiveText != null) {
				((Button) layout.findViewById(R.id.positiveButton)).setText(positiveText);
				// A button with text but no listener is shown but gets no click handler here. A
				// listener that should close the dialog must call dismiss itself, since nothing
				// here does.
				if (positiveListener != null) {
					((Button) layout.findViewById(R.id.positiveButton)).setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
						}
					});
				}
			} else {
				layout.findViewById(R.id.positiveButton).setVisibility(View.GONE);
			}
			if (negativeText != null) {
				((Button) layout.findViewById(R.id.negativeButton)).setText(negativeText);
				if (negativeListener != null) {
					((Button) layout.findViewById(R.id.negativeButton)).setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
						}
					});
				}
			} else {
				layout.findViewById(R.id.negativeButton).setVisibility(View.GONE);
			}
			dialog.setContentView(layout);
			return dialog;
		}

		/**
		 * Passing null text hides the positive button when create runs.
		 */
		public Builder setPositiveButton(String positiveText, OnClickListener listener) {
			this.positiveText = positiveText;
			this.positiveListener = listener;
			return this;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setNegativeButton(String negativeText, OnClickListener listener) {
			this.negativeText = negativeText;
			this.negativeListener = listener;
			return this;
		}
	}
}

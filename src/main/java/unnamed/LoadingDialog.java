/*
 * A dialog in the shared dialog style showing the loading layout.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.zalriro.actofit.R;

/**
 * A spinner with "Loading…"; Back closes it.
 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context) {
		super(context, R.style.dialog);
		// Taps outside are ignored, while Back still cancels, since the dialog stays cancelable.
		setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_loading);
	}
}

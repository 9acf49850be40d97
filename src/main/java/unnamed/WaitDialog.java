/*
 * Loading dialog with a shimmering layout and a tip text. A tip set before onCreate is kept in
 * tipContent and applied once the views exist; show starts the shimmer and dismiss stops it.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;

import com.zalriro.actofit.R;
import com.zalriro.actofit.views.FontTextView;
import com.facebook.shimmer.ShimmerFrameLayout;

public class WaitDialog extends AlertDialog {

	private ShimmerFrameLayout loadingLayout;
	private FontTextView tipText;
	private CharSequence tipContent;

	public WaitDialog(Context context) {
		super(context, R.style.shareDialog);
	}
	
	public void setTipText(int id){
		// Storing the resolved text lets a tip set before the first show survive until onCreate
		// finds the view.
		tipContent = getContext().getText(id);
		if (tipText != null) tipText.setText(id);
	}
	
	public void setTipText(String content){
		tipContent = content;
		if (tipText != null) tipText.setText(content);
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
		if (loadingLayout != null) loadingLayout.stopShimmerAnimation();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wait_dialog);
		loadingLayout = (ShimmerFrameLayout) findViewById(R.id.shimmer_tips);
		tipText=(FontTextView) findViewById(R.id.tv_wait_tip);
		if (tipContent != null) tipText.setText(tipContent);
	}

	/**
	 * 弹框出现效果
	 */
	@Override
	public void show() {
		super.show();
		// super.show runs onCreate on the first show, which assigns loadingLayout, so the
		// animation must start after it.
		loadingLayout.startShimmerAnimation();
	}
}

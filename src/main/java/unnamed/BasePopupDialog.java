/*
 * Template for popups with a title, a cancel button, a confirm button and a slot for subclass
 * content. onCreate inflates the shared layout, finds the three text views, routes their clicks
 * through onClick to onConfirm or onCancel, and appends whatever createContentView returns.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.zalriro.actofit.R;
import com.zalriro.actofit.views.FontTextView;

public abstract class BasePopupDialog extends AlertDialog implements
		View.OnClickListener {

	public Context context;

	public FontTextView titleView, cancelView, confirmView;

	private LinearLayout contentLayout;

	protected BasePopupDialog(Context context) {
		super(context, R.style.BasePopu);
		this.context = context;
	}

	public abstract View createContentView();

	/**
	 * The title, cancel and confirm views are only found in onCreate, so this setter and the next
	 * two need the dialog to be created first.
	 */
	public void setTitleText(String title) {
		titleView.setText(title);
	}

	@Override
	public void setTitle(int title) {
		titleView.setText(title);
	}

	public void setCancelHidden(boolean hidden) {
		if (hidden) {
			cancelView.setVisibility(View.GONE);
		} else {
			cancelView.setVisibility(View.VISIBLE);
		}
	}

	public abstract void onConfirm();

	public abstract void onCancel();

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_confirm:
			onConfirm();
			break;
		case R.id.tv_cancel:
			onCancel();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base_popu);
		contentLayout = (LinearLayout) findViewById(R.id.content);
		titleView = (FontTextView) findViewById(R.id.tv_title);
		cancelView = (FontTextView) findViewById(R.id.tv_cancel);
		confirmView = (FontTextView) findViewById(R.id.tv_confirm);
		confirmView.setOnClickListener(this);
		cancelView.setOnClickListener(this);
		confirmView.setBackgroundResource(R.drawable.shape_base_popu_btn_bg_seleted);
		confirmView.setSelected(true);
		// createContentView runs twice here, once for the null check and again for the view that
		// is added, so any side effects in it happen twice and fields it sets end up on the second
		// view.
		if (createContentView() != null) {
			contentLayout.addView(createContentView());
		}
	}

}

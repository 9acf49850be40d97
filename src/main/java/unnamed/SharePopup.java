/*
 * Bottom popup with four ripple views, one per share target, that hands the chosen target to a
 * ShareListener and closes. onCreate sets the window layout, inflates the content and registers
 * this popup as the ripple-complete listener of all four views, so each choice arrives in
 * onRippleComplete.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.zalriro.actofit.R;
import com.zalriro.actofit.views.RippleView;

public class SharePopup extends AlertDialog implements RippleView.RippleCompleteListener {

	private ShareListener listener;

	public SharePopup(Context context, ShareListener listener) {
		super(context, R.style.shareDialog);
		this.listener = listener;
	}

	private RippleView wechatView, momentsView, qqView, qzoneView;

	@Override
	public void onRippleComplete(RippleView rippleView) {
		// Each case calls its listener method only when a listener was given but dismisses either
		// way; an id matched by no case is ignored and leaves the popup open.
		switch (rippleView.getId()) {
		case R.id.rv_wechat:
			if (listener != null) {
				listener.onWechatClick();
			}
			dismiss();
			break;
		case R.id.rv_pengYouQuan:
			if (listener != null) {
				listener.onMomentsClick();
			}
			dismiss();
			break;
		case R.id.rv_qq:
			if (listener != null) {
				listener.onQqClick();
			}
			dismiss();
			break;
		case R.id.rv_qZone:
			if (listener != null) {
				listener.onQzoneClick();
			}
			dismiss();
			break;
		}
	}

	/**
	 * One callback per target view; each is called just before the popup dismisses itself.
	 */
	public interface ShareListener {
		void onWechatClick();

		void onMomentsClick();

		void onQqClick();

		void onQzoneClick();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
		setContentView(R.layout.popu_share);
		wechatView = (RippleView) findViewById(R.id.rv_wechat);
		momentsView = (RippleView) findViewById(R.id.rv_pengYouQuan);
		qqView = (RippleView) findViewById(R.id.rv_qq);
		qzoneView = (RippleView) findViewById(R.id.rv_qZone);

		wechatView.setOnRippleCompleteListener(this);
		momentsView.setOnRippleCompleteListener(this);
		qqView.setOnRippleCompleteListener(this);
		qzoneView.setOnRippleCompleteListener(this);
	}

}

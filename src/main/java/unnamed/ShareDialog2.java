/*
 * Bottom sheet with one radio button per share target; checking any of them shares the url, title,
 * text and image given to the constructor, then records the share and closes the dialog. Two
 * targets go through the one-key share dialog and two are shared directly through their platform
 * object; the cancel view only dismisses.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.zalriro.actofit.R;

/**
 * 分享界面对话框
 */
public class ShareDialog2 extends Dialog implements
		android.view.View.OnClickListener,
		android.widget.RadioGroup.OnCheckedChangeListener {
	private Context context;
	private String url;
	private String title;
	private String text;
	String imageUrl;

	public ShareDialog2(Context context, String url, String title, String text,
			String imageUrl) {
		super(context);
		this.context = context;
		this.url = url;
		this.title = title;
		this.text = text;
		this.imageUrl = imageUrl;
	}

	private RadioGroup radioGroup;
	private TextView cancelView;

	/**
	 * 弹框出现效果
	 */
	@Override
	public void show() {
		Window window = getWindow();
		window.getDecorView().setPadding(0, 0, 0, 0);
		final android.view.WindowManager.LayoutParams lp = window
				.getAttributes();
		// Full width, content height and bottom gravity make the dialog span the bottom edge of
		// the screen.
		lp.width = android.view.WindowManager.LayoutParams.FILL_PARENT;
		lp.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
		window.setWindowAnimations(R.style.mystyle);
		window.setGravity(Gravity.BOTTOM);
		super.show();
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_share);
		radioGroup = (RadioGroup) findViewById(R.id.share_radio_web);
		cancelView = (TextView) findViewById(R.id.cancel);
		radioGroup.setOnCheckedChangeListener(this);
		cancelView.setOnClickListener(this);
	}

	/**
	 * 显示快分享
	 * 
	 * @param platform
	 *            要分享到的平台
	 * @param url
	 *            要分享的url地址
	 * @param title
	 *            要分享的title
	 * @param text
	 *            要分享内容
	 */
	private void showOneKeyShare(String platform, String url, String title,
			String text) {
		// Title, url and text come from the parameters, but the image comes from the imageUrl
		// field; setPlatform limits the share dialog to the single given target.
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		oks.setTitle(title);
		oks.setTitleUrl(url);
		oks.setUrl(url);
		oks.setSiteUrl(url);
		oks.setText(text);
		oks.setImageUrl(imageUrl);
		oks.setDialogMode();
		oks.setPlatform(platform);
		oks.show(context);
	}

	/**
	 * 分享到指定平台
	 * 
	 * @param platformText
	 *            要分享到的平台
	 * @param url
	 *            要分享的url地址
	 * @param title
	 *            要分享的title
	 * @param text
	 *            要分享内容
	 */
	private void shareToPlatform(String platformText, String url, String title,
			String text, Context context) {
		// Both direct targets fill the same ShareParams type with shareType 4, then the platform
		// is looked up by name and asked to share.
		WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
		sp.imageUrl = imageUrl;
		sp.shareType = 4;
		sp.text = text;
		sp.title = title;
		sp.url = url;
		Platform platform = ShareSDK.getPlatform(context, platformText);
		platform.share(sp);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// rb_kulangshare maps to QQ.NAME and rb_qq to QZone.NAME; the moments case passes text as
		// both title and text.
		switch (checkedId) {
		case R.id.rb_kulangshare:
			showOneKeyShare(QQ.NAME, url, title, text);
			break;
		case R.id.rb_pengyouquanshare:
			shareToPlatform(WechatMoments.NAME, url, text, text, context);
			break;
		case R.id.rb_qq:
			showOneKeyShare(QZone.NAME, url, title, text);
			break;
		case R.id.rb_weixin:
			shareToPlatform(Wechat.NAME, url, title, text, context);
			break;
		}
		// Runs after the switch for every checked id, including one that no case matches.
		AppStatistics.recordShare();
		dismiss();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel:
			dismiss();
			break;

		default:
			break;
		}
	}
}

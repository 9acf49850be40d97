/*
 * A share dialog that sends a link, title, text and image URL to one social platform, chosen by
 * the type given at construction. onCreate labels the share button with that platform's name. The
 * share button then calls shareOneKey, which opens the OnekeyShare flow for QQ or QZone, or
 * shareByPlatform, which shares straight to Wechat or WechatMoments as a web page. A radio-group
 * handler maps each checked id to a platform, records the share with AppStatistics and dismisses.
 * show docks the window at the bottom at full width.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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

/***
 * 分享对话框
 * 
 */
public class ShareDialog extends Dialog implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener {
	private TextView cancelButton;
	private TextView shareButton;
	private Context context;
	private String url;
	private String title;
	private String text;
	/**
	 * Values 1 to 4 select QZone, Wechat, WechatMoments and QQ. Any other value leaves the button
	 * label unchanged and makes the share button only dismiss.
	 */
	private int type = 100;
	String imageUrl;

	public ShareDialog(Context context, String url, String title, String text,
			String imgUrl, int type) {
		super(context);
		this.context = context;
		this.url = url;
		this.title = title;
		this.text = text;
		this.imageUrl = imgUrl;
		this.type = type;
	}

	/***
	 * 利用第三方平台提供的分享SDK分享，目前开放的只有QQ和空间的分享
	 * 
	 * @param platform
	 */
	private void shareOneKey(String platform, String url, String title, String text) {
		// SSO is turned off for authorization. The one url fills the title link, the content link
		// and the site link, and setPlatform sends the share straight to the given platform.
		OnekeyShare onekeyShare = new OnekeyShare();
		onekeyShare.disableSSOWhenAuthorize();
		onekeyShare.setTitle(title);
		onekeyShare.setTitleUrl(url);
		onekeyShare.setUrl(url);
		onekeyShare.setSiteUrl(url);
		onekeyShare.setText(text);
		onekeyShare.setImageUrl(imageUrl);
		onekeyShare.setDialogMode();
		onekeyShare.setPlatform(platform);
		onekeyShare.show(context);
	}

	// 自定义平台分享接口，这里只是提供微信，微信朋友圈分享
	private void shareByPlatform(String plat, String url,
			String title, String text, Context context) {
		// Moments ShareParams serve both Wechat targets. The platform is looked up by name and
		// shared as a web page with the dialog's image URL.
		WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
		sp.imageUrl = imageUrl;
		sp.shareType = Platform.SHARE_WEBPAGE;
		sp.text = text;
		sp.title = title;
		sp.url = url;
		Platform Wechat = ShareSDK.getPlatform(context, plat);
		Wechat.share(sp);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rb_kulangshare:
			shareOneKey(QQ.NAME, url, title, text);
			break;
		case R.id.rb_pengyouquanshare:
			// For Moments, the text is passed as the title as well as the body.
			shareByPlatform(WechatMoments.NAME, url, text, text,
					context);
			break;
		case R.id.rb_qq:
			shareOneKey(QZone.NAME, url, title, text);
			break;
		case R.id.rb_weixin:
			shareByPlatform(Wechat.NAME, url, title, text, context);
			break;
		}
		// Runs after every checked change, including ids not in the switch.
		AppStatistics.recordShare();
		dismiss();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel:
			dismiss();
			break;
		case R.id.share:
			switch (type) {
			case 1:
				shareOneKey(QZone.NAME, url, title, text);
				break;
			case 2:
				shareByPlatform(Wechat.NAME, url, title, text,
						context);
				break;
			case 3:
				shareByPlatform(WechatMoments.NAME, url, text,
						text, context);
				break;
			case 4:
				shareOneKey(QQ.NAME, url, title, text);
				break;
			}
			// Dismisses after the share call, whether or not type matched a platform.
			dismiss();
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_share_post);
		cancelButton=(TextView) findViewById(R.id.cancel);
		shareButton=(TextView) findViewById(R.id.share);
		cancelButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		// Labels the share button with the target platform's name for types 1 to 4.
		switch (type) {
		case 1:
			shareButton.setText(context.getString(R.string.post_share) + " "
					+ context.getString(R.string.activity_share_qkongjian));
			break;
		case 2:
			shareButton.setText(context.getString(R.string.post_share) + " "
					+ context.getString(R.string.set_accounts_controller_text5));
			break;
		case 3:
			shareButton.setText(context.getString(R.string.post_share) + " "
					+ context.getString(R.string.activity_share_weixin));
			break;
		case 4:
			shareButton.setText(context.getString(R.string.post_share) + " "
					+ context.getString(R.string.set_accounts_controller_text6));
			break;
		}
		

	}
	
	
	@Override
	public void show() {
		// Full width and bottom gravity dock the dialog along the bottom of the screen. The
		// attributes are applied before super.show.
		Window mWindow=getWindow();
		mWindow.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp=mWindow.getAttributes();
		lp.width=WindowManager.LayoutParams.MATCH_PARENT;
		lp.height=WindowManager.LayoutParams.WRAP_CONTENT;
		mWindow.setAttributes(lp);
		mWindow.setWindowAnimations(R.style.mystyle);//设置dialog动画
		mWindow.setGravity(Gravity.BOTTOM);
		super.show();
	}
}

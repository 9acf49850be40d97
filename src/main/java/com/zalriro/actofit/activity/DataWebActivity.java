/*
 * Shows the web page named by the launching Intent's "url" extra in a WebView and copies matching
 * cookies from ByteUtils.cookieStore into the WebView's CookieManager before loading it. Either
 * the share button or page JavaScript calling JsBridge.jumpInvite opens a share sheet, made of the
 * radio group over a cover layer. Both fill shareUrl, shareTitle and shateText, which
 * onCheckedChanged then reads to share through ShareSDK. Links on the start host or its subdomains
 * stay in the WebView, and other links go to an outside app. JsBridge can also close the page and
 * open the order or address screens.
 */
package com.zalriro.actofit.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AnimationUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.zalriro.actofit.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.cookie.Cookie;

import unnamed.AppStatistics;
import unnamed.ByteUtils;
import unnamed.DebugLog;

/**
 * 网页
 */
@SuppressLint("ResourceAsColor")
public class DataWebActivity extends Activity implements OnCheckedChangeListener {
	private WebView webView;
	private ImageButton backImageButton;
	private ProgressBar progressBar;
	private TextView textView_head;
	private RadioGroup radioGroup;
	private RadioButton rb_weixin;
	private RadioButton rb_qq;
	private RadioButton rb_pengyouquanshare;
	private RadioButton rb_qqShare;
	private Button share;
	private Handler handler;
	/**
	 * Share fields are written by the share button and by jumpInvite, and read by
	 * onCheckedChanged. shareTitle also starts out as the page title set in onCreate.
	 */
	private String shareUrl = "   ";
	private String shareTitle = "   ";
	private String shateText = "  ";
	/**
	 * Holds either "0", meaning share a picture of the page (or the logo on the Wechat paths), or
	 * an image URL taken from the "file" extra. onCreate replaces a missing extra with "0".
	 */
	private String shareFile = "0";
	private LinearLayout coverLayout;
	public RelativeLayout webRelativeLayout;
	public LinearLayout webLinearLayout;
	@Override
	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		handler = new Handler();
		progressBar = (ProgressBar) findViewById(R.id.pro_web);
		webRelativeLayout = (RelativeLayout) findViewById(R.id.rela_web);
		webLinearLayout = (LinearLayout) findViewById(R.id.lin_web);
		coverLayout = (LinearLayout) findViewById(R.id.cover);
		coverLayout.setOnClickListener(coverClickListener);
		webLinearLayout.setOnClickListener(listener);
		radioGroup = (RadioGroup) findViewById(R.id.share_radio_web);
		radioGroup.setOnCheckedChangeListener(this);
		rb_weixin = (RadioButton) findViewById(R.id.rb_weixin);
		rb_qq = (RadioButton) findViewById(R.id.rb_qq);
		rb_pengyouquanshare = (RadioButton) findViewById(R.id.rb_pengyouquanshare);
		rb_qqShare = (RadioButton) findViewById(R.id.rb_kulangshare);

		final Intent intent = getIntent();
		final String url = intent.getStringExtra("url");
		DebugLog.log("======================", "datawebActivity*url="+url);
		String title = intent.getStringExtra("title");
		final String sharetitles = intent.getStringExtra("sharetitle");
		final String sharetextS = intent.getStringExtra("sharedescribeS");
		String sign = intent.getStringExtra("sign");
		shareFile = intent.getStringExtra("file");

		if (shareFile == null) {
			shareFile = "0";
		}

		webView = (WebView) findViewById(R.id.web);
		textView_head = (TextView) findViewById(R.id.tv_head);
		share = (Button) findViewById(R.id.tv_sharedd);

		// Any non-null "sign" extra hides the share button, which leaves jumpInvite as the only
		// way to open the share sheet.
		if (sign != null) {
			share.setVisibility(View.INVISIBLE);
		}
		shareTitle = title;
		if (title != null && !"".equalsIgnoreCase(title)) {
			textView_head.setText(title);
		}
		backImageButton = (ImageButton) findViewById(R.id.ib_backarrow);
		backImageButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		share.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				webRelativeLayout.setVisibility(View.VISIBLE);
				radioGroup.setVisibility(View.VISIBLE);
				coverLayout.setVisibility(View.VISIBLE);
				// 调出覆盖层和动画的代码
				coverLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),R.anim.fade_in));
				// 调出选择层的代码
				radioGroup.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),R.anim.roll_up));
				// The share fields are filled at tap time from the Intent extras. The "-ceshi"
				// suffix added here is removed again in onCheckedChanged before the title is used.
				shareUrl = url;
				shareTitle = sharetitles + "-ceshi";
				shateText = sharetextS;
			}
		});

		WebSettings settings = webView.getSettings();
		settings.setSavePassword(false);
		settings.setSaveFormData(false);
		settings.setSupportZoom(false);
		webView.setBackgroundColor(Color.parseColor("#00000000"));
		webView.setWebViewClient(new LoadUrlWebViewClient());
		webView.addJavascriptInterface(new JsBridge(this), "JavaScriptInterface");

		// The later setCacheMode call below replaces this one, so the mode in effect is
		// LOAD_NO_CACHE.
		webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setAppCacheEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		
		
		
		// 同步cookie
		CookieSyncManager.createInstance(getApplicationContext());
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		// Each cookie is rebuilt as a string such as "sid=abc;domain=.example.com;path=/". mcookie
		// gets exactly one entry per pass, so mcookie.get(i) always belongs to cookies.get(i).
		// Only cookies whose domain matches the url's host are given to the CookieManager, but all
		// of them are logged.
		List<Cookie> cookies = ByteUtils.cookieStore.getCookies();
		List<String> mcookie = new ArrayList<String>();
		DebugLog.log("======================","" + cookies.size());
		for (int i = 0; i < cookies.size(); i++) {
			Cookie tcookie = cookies.get(i);
			mcookie.add(tcookie.getName() + "=" + tcookie.getValue() 
					+ ";domain=" + tcookie.getDomain() + ";path="
					+ tcookie.getPath());
			if (hostMatchesDomain(url, tcookie.getDomain())) {
				cookieManager.setCookie(url, mcookie.get(i));
			}
			DebugLog.log("======================",mcookie.get(i));
		}
		// Pushes the cookies set above through CookieSyncManager before loadUrl runs.
		CookieSyncManager.getInstance().sync();

		webView.loadUrl(url);
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				progressBar.setProgress(newProgress);
				// The bar stays visible until progress reaches 100 and is hidden from then on.
				if (newProgress == 100) {
					progressBar.setVisibility(View.GONE);
				} else {
					progressBar.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	private static boolean hostMatchesDomain(String url, String domain) {
		if (url == null || domain == null) {
			return false;
		}
		String host = Uri.parse(url).getHost();
		if (host == null) {
			return false;
		}
		host = host.toLowerCase(Locale.US);
		String d = domain.toLowerCase(Locale.US);
		if (d.startsWith(".")) {
			d = d.substring(1);
		}
		return d.length() > 0 && (host.equals(d) || host.endsWith("." + d));
	}

	/**
	 * Methods exposed to page JavaScript under the name "JavaScriptInterface". WebView calls them
	 * off the UI thread, so work that touches views or starts screens is posted to the activity's
	 * handler, which onCreate created on the main thread.
	 */
	class JsBridge {
		private Context context;
		public JsBridge(Context context) {
			this.context = context;
		}
		@JavascriptInterface
		public void jumpClientGetScore() {
			finish();
		}

		@JavascriptInterface
		public void jumpClientOrder() {
			// Starting ExchangeRecordActivity is posted 1 ms later while finish() runs at once.
			// The page closes and the order screen is opened from the main thread.
			Handler handler = DataWebActivity.this.handler;
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					Intent intent = new Intent(context,ExchangeRecordActivity.class);
					context.startActivity(intent);
				}
			}, 1);
			finish();
		}
		@SuppressLint("ParserError")
		@JavascriptInterface
		public void jumpClientAddress() {
			// This uses the same pattern as jumpClientOrder but waits 100 ms before opening
			// SecondExchangeActivity.
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					Intent intent = new Intent(context,SecondExchangeActivity.class);
					context.startActivity(intent);
				}
			}, 100);

			finish();
		}

		@JavascriptInterface
		public void jumpInvite(final  String shareurl, final String sharetitle, final  String sharetext) {
			// Share data supplied by the page replaces the current fields and opens the same sheet
			// as the share button. The appended "-ceshi" is stripped again in onCheckedChanged.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					webRelativeLayout.setVisibility(View.VISIBLE);
					radioGroup.setVisibility(View.VISIBLE);
					coverLayout.setVisibility(View.VISIBLE);
					// 调出覆盖层和动画的代码
					coverLayout.startAnimation(AnimationUtils.loadAnimation(context,R.anim.fade_in));
					// 调出选择层的代码
					radioGroup.startAnimation(AnimationUtils.loadAnimation(context, R.anim.roll_up));
					shareUrl = shareurl;
					shateText = sharetext;
					shareTitle = sharetitle + "-ceshi";
				}
			}, 100);
		}

	}

	/**
	 * Tapping the outer linear layout hides the sheet, the cover and the whole relative layout.
	 * coverClickListener below hides only the sheet and the cover.
	 */
	private OnClickListener listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// 隐藏选择层的代码
			radioGroup.startAnimation(
					AnimationUtils.loadAnimation(getApplicationContext(),
							R.anim.roll_down));
			radioGroup.setVisibility(View.GONE);
			// 隐藏覆盖层的代码
			coverLayout.startAnimation(
					AnimationUtils.loadAnimation(getApplicationContext(),
							R.anim.fade_out));
			coverLayout.setVisibility(View.GONE);
			webRelativeLayout.setVisibility(View.GONE);
		}
	};

	OnClickListener coverClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// 点击覆盖层的时候隐藏覆盖层和选择层
			case R.id.cover: {
				// 隐藏选择层的代码
				radioGroup.startAnimation(AnimationUtils.loadAnimation(
						getApplicationContext(), R.anim.roll_down));
				radioGroup.setVisibility(View.GONE);
				// 隐藏覆盖层的代码
				coverLayout.startAnimation(AnimationUtils.loadAnimation(
						getApplicationContext(), R.anim.fade_out));
				coverLayout.setVisibility(View.GONE);
			}
				break;
			default:
				break;
			}
		}
	};

	private class LoadUrlWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Compares each clicked link with the host of the start url from the Intent. The same
			// host or a subdomain loads in this WebView, and anything else is handed to an
			// ACTION_VIEW activity. Returning true in both branches stops WebView from also
			// loading the link itself. If no app can open the link, it is only logged.
			String start = getIntent().getStringExtra("url");
			String startHost = start == null ? null : Uri.parse(start).getHost();
			if (hostMatchesDomain(url, startHost)) {
				view.loadUrl(url);
			} else {
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} catch (ActivityNotFoundException e) {
					DebugLog.log("======================", "no activity for " + url);
				}
			}
			return true;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Request code 100 is counted as a share in AppStatistics.
		case 100:
			AppStatistics.recordShare();
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onPause() {
		// Cookie syncing runs only while the page is in the foreground, starting in onResume and
		// stopping in onPause.
		CookieSyncManager.getInstance().stopSync();
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	public void onResume() {
		CookieSyncManager.getInstance().startSync();
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Removes everything from the last '-' onward, so "Run-ceshi" becomes "Run". The result is
		// stored back into shareTitle.
		int dash = shareTitle.lastIndexOf("-");
		if (dash >= 0) {
			shareTitle = shareTitle.substring(0, dash);
		}

		if (checkedId == R.id.rb_weixin) {
			// Each button is unchecked right after use, so the group holds no selection and the
			// same target can be picked again.
			rb_weixin.setChecked(false);
			// rb_weixin passes Wechat.NAME, so ShareSDK picks the Wechat platform even though the
			// params are built as WechatMoments.ShareParams.
			shareToWechatMoments(Wechat.NAME, shareUrl, shareTitle, shateText, getApplicationContext());
		}
		if (checkedId == R.id.rb_qq) {
			rb_qq.setChecked(false);
			// QZone sharing gets a fixed default text when no text was set.
			if (shateText == null) {
				shateText = "示例应用";
			}
			showOneKeyShare(QZone.NAME, shareUrl, shareTitle, shateText);
		}
		if (checkedId == R.id.rb_pengyouquanshare) {
			rb_pengyouquanshare.setChecked(false);
			// For WechatMoments the description replaces the title, so both the title and text
			// fields carry shateText.
			shareTitle = shateText;
			shareToWechatMoments(WechatMoments.NAME, shareUrl, shareTitle, shateText, getApplicationContext());

		}
		if (checkedId == R.id.rb_kulangshare) {
			rb_qqShare.setChecked(false);
			showOneKeyShare(QQ.NAME, shareUrl, shareTitle, shateText);
		}
	}
	
	/**
	 * Closes the share sheet and opens ShareSDK's one-key dialog fixed to the given platform,
	 * using url as the title link, the link and the site link. When shareFile is "0" a picture of
	 * the WebView is shared, otherwise the image at shareFile. The share is counted in
	 * AppStatistics as soon as the dialog is shown.
	 */
	private void showOneKeyShare(String platform, final String url, String sharetitle, String shateText){
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		oks.setTitle(sharetitle);
		oks.setTitleUrl(url);
		oks.setUrl(url);
		oks.setSiteUrl(url);
		oks.setText(shateText);
		radioGroup.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.roll_down));
		radioGroup.setVisibility(View.GONE);

		coverLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out));
		coverLayout.setVisibility(View.GONE);
		
		if (shareFile.contentEquals("0")) {
			oks.setViewToShare(webView);
		} else {
			oks.setImageUrl(shareFile);
		}
		
		oks.setDialogMode();
		oks.setPlatform(platform);
		oks.show(getApplicationContext());
		
		AppStatistics.recordShare();
	}
	
	/**
	 * Shares directly through the ShareSDK platform API, with no dialog, as a web page card. The
	 * image is the logo drawable when shareFile is "0" and the shareFile URL otherwise, followed
	 * by the text, title and link. The platform argument decides the target, and the sheet is
	 * hidden first.
	 */
	private void shareToWechatMoments(String platform, final String url, String sharetitle, String shateText, Context context){
		WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
		if (shareFile.contentEquals("0")) {
			sp.imageData = BitmapFactory.decodeResource(context.getResources(), R.drawable.logo);
		} else {
			sp.imageUrl = shareFile;
		}
		sp.shareType = Platform.SHARE_WEBPAGE;
		radioGroup.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.roll_down));
		radioGroup.setVisibility(View.GONE);

		coverLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out));
		coverLayout.setVisibility(View.GONE);

		sp.text = shateText;
		sp.title = sharetitle;
		sp.url = url;

		Platform weChat = ShareSDK.getPlatform(context, platform);
		weChat.share(sp);
	}
}

/*
 * Shows a web page whose url and title come from the launching intent, and lets the user share
 * that page from a slide-up panel of radio buttons. Before loading, the WebView's cookies are
 * cleared and replaced by cookies copied from a shared cookie store. The share panel and a dimming
 * cover open when the title-bar share text is tapped, or when page script calls jumpInvite. They
 * close when the user taps the cover, taps the outer web layout or picks a share choice. Links to
 * the same host stay in the WebView and all other links go to the system. A comment list below the
 * page is filled from two fixed sample entries.
 */
package com.zalriro.actofit.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.zalriro.actofit.beans.ResponseData;
import com.zalriro.actofit.views.CircleImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.cookie.Cookie;

import unnamed.AppStatistics;
import unnamed.ByteUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

@SuppressLint("ResourceAsColor")
public class NewsDetailActivity extends Activity implements RadioGroup.OnCheckedChangeListener{
	private TextView shareTextView;
	private TextView headTitle ;
	private WebView webView ;
	private ImageButton backArrow;
	private RadioButton weixinRadio;
	private RadioButton qqRadio;

	/**
	 * Share target fields: url and title start as the intent extras, while shareContent stays null
	 * until page script calls jumpInvite, which replaces all three.
	 */
	private	String shareUrl;
	private	String shareTitle;
	private	String shareContent;

	private	LinearLayout cover;
	private	ProgressBar webProgress;
	public RelativeLayout webRelativeLayout;
	public LinearLayout webLinearLayout;
	
	/**
	 * Sample rows shown by CommentAdapter; onCreate adds the same ResponseData object twice, so
	 * both rows show identical text.
	 */
	private List<ResponseData> responses = new ArrayList<ResponseData>();
	private ListView commentList;
	private RadioGroup shareRadioGroup;
	private Handler handler;
	/**
	 * Set to this activity in onCreate and again by the WebJsInterface constructor, which is given
	 * this same activity; used to start screens and inflate rows.
	 */
	private Context context;
	private RadioButton pengyouquanRadio;
	private RadioButton kulangRadio;
	
	private CommentAdapter adapter = new CommentAdapter();
    /**
     * Wires the views first, then configures the WebView and replaces its cookies, and only then
     * calls loadUrl, so the first request already carries the copied cookies.
     */
    @SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        handler = new Handler();
        webProgress = (ProgressBar) findViewById(R.id.pro_web);
        webRelativeLayout = (RelativeLayout) findViewById(R.id.rela_web);
        webLinearLayout = (LinearLayout) findViewById(R.id.lin_web);
        
        cover = (LinearLayout) findViewById(R.id.cover);
        cover.setOnClickListener(coverClickListener);
        
        // Tapping the outer web layout closes the whole share overlay, webRelativeLayout included,
        // whereas coverClickListener leaves that layout shown.
        webLinearLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				shareRadioGroup.startAnimation(AnimationUtils.loadAnimation (getApplicationContext(), R.anim.roll_down ));
				shareRadioGroup.setVisibility(View.GONE );
				cover.startAnimation (AnimationUtils.loadAnimation (getApplicationContext(), R.anim.fade_out));
				cover.setVisibility(View.GONE);
				webRelativeLayout.setVisibility(View.GONE);
			}
		});
        // shareRadioGroup is assigned here, after the click listener above was built; that
        // listener reads the field only when clicked, by which time it is set.
        shareRadioGroup = (RadioGroup) findViewById(R.id.share_radio_web);
        shareRadioGroup.setOnCheckedChangeListener(this);
        weixinRadio = (RadioButton) findViewById(R.id.rb_weixin);
        qqRadio = (RadioButton) findViewById(R.id.rb_qq);
        pengyouquanRadio = (RadioButton) findViewById(R.id.rb_pengyouquanshare);
        kulangRadio = (RadioButton) findViewById(R.id.rb_kulangshare);
        
        // Both extras are read once here; NewsWebViewClient reads url from the intent again to
        // decide which host counts as the same site.
        Intent intent = getIntent();
        String url = intent.getStringExtra("url" ); 
		String title = intent.getStringExtra("title");
        this.shareTitle = title;
        this.shareUrl = url;
        this.shareTitle = title;
        webView = (WebView) findViewById(R.id.web);
        headTitle = (TextView) findViewById(R.id.tv_head);
		shareTextView = (TextView) findViewById(R.id.tv_share);
		context = this;

		shareTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				shareRadioGroup.setVisibility(View.VISIBLE);
				
				cover.setVisibility(View.VISIBLE);
				cover.startAnimation(AnimationUtils.loadAnimation (context, R.anim.fade_in));
				shareRadioGroup.startAnimation(AnimationUtils.loadAnimation (context, R.anim.roll_up));
				webRelativeLayout.setVisibility(View.VISIBLE);
			}
		});
        
		// A missing or empty title leaves the header text from the layout in place.
		if (title != null  && !"".equalsIgnoreCase(title)) {
			headTitle.setText(title);
		}

        backArrow = (ImageButton) findViewById(R.id.ib_backarrow);
        
		backArrow.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
        // Fixed sample data; CommentAdapter.getCount returns 2 to match these two adds.
        ResponseData response = new ResponseData();
        response.CreateTime = "1小时前";
        response.Content = "求约球～天天有空";
        response.UserID = "001";
        response.UserName = "张三";
        
        responses.add(response );
        responses.add(response );
        commentList = (ListView) findViewById(R.id.frag_zixun_ist_pinglun );
        commentList.setAdapter(adapter);
        WebSettings webSettings = webView.getSettings();

        // JavaScript must be on for page script to reach the WebJsInterface methods registered
        // below.
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);

        webView.setWebViewClient(new NewsWebViewClient());
        // Exposes WebJsInterface to page script under the name JavaScriptInterface; page script
        // can call only its methods marked @JavascriptInterface.
        webView.addJavascriptInterface(new WebJsInterface(this), "JavaScriptInterface");
        // This cache mode is replaced a few lines below by LOAD_NO_CACHE, which is the last mode
        // set before loadUrl.
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        //支持内置缩放控件
        webView.getSettings().setBuiltInZoomControls(true);
        //允许访问文件
        webView.getSettings().setAllowFileAccess(true);

        //支持js
        webView.getSettings().setJavaScriptEnabled(true);
        //不使用缓存，只从网络获取数据
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        /*支持文件读取*/
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);

		/**
		 * 设置存储，
		 */
        webSettings.setDomStorageEnabled(true);
        
        /**
         * 设置数据库
         */
        webSettings.setDatabaseEnabled(true);
        // createInstance must run before any CookieSyncManager.getInstance call, including the
        // ones in onResume and onPause, which would otherwise throw IllegalStateException.
        CookieSyncManager.createInstance(this.getApplicationContext());
        CookieManager mCookieManager = CookieManager.getInstance();
        mCookieManager.setAcceptCookie(true);
        // Existing WebView cookies are dropped before the copy, so cookies left by earlier pages
        // are not mixed with the stored ones.
        mCookieManager.removeSessionCookie();
        mCookieManager.removeAllCookie();
        List<Cookie> cookies = ByteUtils.cookieStore.getCookies();
        
        List<String> cookiesStrings = new ArrayList<String>();
        // Each stored cookie becomes one name=value; string at the same index mi and is set on the
        // page url with no domain, path or expiry; a cookie sid with value 42 is written as
        // sid=42;. An empty store loads the page with no cookies.
        for(int mi =0; mi<cookies.size(); mi++)
        {
        	final Cookie cookie = cookies.get(mi);
            //把已保存的cookie写到这个网址的cookie中
        	cookiesStrings.add(cookie.getName() + "=" + cookie.getValue()+";");
        	mCookieManager.setCookie(url, cookiesStrings.get(mi));
        }
        // sync flushes the copied cookies before loadUrl starts the request.
        CookieSyncManager.getInstance().sync();
        webView.loadUrl(url );
        
        // Progress arrives as 0 to 100; the bar hides at exactly 100 and shows again for any lower
        // value, such as when a same-host link starts loading.
        webView.setWebChromeClient(new WebChromeClient(){

            @Override
            public void onProgressChanged(WebView webView, int progress) {
                super.onProgressChanged(webView, progress);
                webProgress.setProgress(progress);
                if (progress ==100){
                    webProgress.setVisibility(View.GONE);
                }else {
                    webProgress.setVisibility(View.VISIBLE);
                }
            }
        });
        
     }

    /**
     * Cookie syncing pauses while the screen is hidden and restarts in onResume; both methods also
     * report to the MobclickAgent analytics session.
     */
    @Override
    public void onPause() {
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
    
    /**
     * Methods that page script calls; they run off the main thread, so UI work and screen starts
     * are posted to the handler created on the main thread in onCreate.
     */
    class WebJsInterface{
    	public WebJsInterface(Context context){
			NewsDetailActivity.this.context = context;
		}
    	/**
    	 * Queues the ExchangeRecordActivity start 1 ms later and finishes this screen at once; the
    	 * start uses context, which still refers to this activity.
    	 */
    	@JavascriptInterface
    	public void jumpClientOrder(){
    		Handler handler	= NewsDetailActivity.this.handler;
    		handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					Intent intent = new Intent(context ,ExchangeRecordActivity.class);
					context.startActivity(intent );
				}
			}, 1);
    		
    		finish();
    		
    	}
    	/**
    	 * Only closes this screen, returning to the screen below it.
    	 */
    	@JavascriptInterface
    	public void jumpClientGetScore(){
    		finish();
    	}
    	/**
    	 * Page script supplies the share url, title and content; after 100 ms the overlay opens
    	 * and these values replace the ones from the intent, so the next share choice uses them.
    	 */
    	@JavascriptInterface 
    	public void jumpInvite(final String url ,final String title ,final String content ){
    		handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					webRelativeLayout.setVisibility(View.VISIBLE);
					shareRadioGroup.setVisibility(View.VISIBLE);
					cover.setVisibility(View.VISIBLE);
					cover.startAnimation(AnimationUtils.loadAnimation (context, R.anim.fade_in));
					shareRadioGroup.startAnimation(AnimationUtils.loadAnimation (context, R.anim.roll_up));
					shareUrl = url;
					shareTitle = title;
					shareContent = content;
				}
			},100);
    	}
    	/**
    	 * Works like jumpClientOrder, but opens SecondExchangeActivity after 100 ms.
    	 */
    	@JavascriptInterface
    	public void jumpClientAddress(){
    		handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					Intent intent = new Intent(context ,SecondExchangeActivity.class);
					context.startActivity(intent );
				}
			},100);
    		finish();
    	}
    }
    class NewsWebViewClient extends WebViewClient{

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // 同站链接在当前WebView中打开，其他链接交给系统处理
            String startUrl = getIntent().getStringExtra("url");
            // When the start url is null, or the link has no host (as with a mailto: link), the
            // hosts cannot match and the link takes the external path.
            String startHost = startUrl == null ? null : Uri.parse(startUrl).getHost();
            String host = url == null ? null : Uri.parse(url).getHost();
            if (host != null && host.equalsIgnoreCase(startHost)) {
                view.loadUrl(url);
            } else if (url != null) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                }
            }
            return true;
        }
    }

    /**
     * Maps each share button to a platform: rb_weixin goes to Wechat and rb_pengyouquanshare to
     * WechatMoments through shareToWechatMoments, while rb_qq goes to QZone and rb_kulangshare to
     * QQ through shareByOneKey. The checked button is cleared first, so tapping the same button
     * again counts as a new check; any other id matches none of the branches.
     */
    @Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == R.id.rb_weixin) {
			weixinRadio.setChecked(false);
			shareToWechatMoments(Wechat.NAME, shareUrl, shareTitle ,shareContent,getApplicationContext());
		}
		if (checkedId == R.id.rb_qq) {
			qqRadio.setChecked(false);
			shareByOneKey(QZone.NAME, shareUrl, shareTitle ,shareContent);
		}
		if (checkedId == R.id.rb_pengyouquanshare) {
			pengyouquanRadio.setChecked(false);
			shareToWechatMoments(WechatMoments.NAME, shareUrl, shareTitle ,shareContent,getApplicationContext());
		}
		if (checkedId == R.id.rb_kulangshare) {
			kulangRadio.setChecked(false);
			shareByOneKey(QQ.NAME, shareUrl, shareTitle ,shareContent);
		}
	}
/**
 * Closes the share panel and the cover; the switch reacts only to the cover itself, which is the
 * one view this listener is set on.
 */
View.OnClickListener coverClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.cover:
				shareRadioGroup.startAnimation(AnimationUtils.loadAnimation (getApplicationContext(), R.anim.roll_down ));
				shareRadioGroup.setVisibility(View.GONE );
				cover.startAnimation (AnimationUtils.loadAnimation (getApplicationContext(), R.anim.fade_out));
				cover.setVisibility(View.GONE);
				break;

			default:
				break;
			}
		}
	};
/**
 * Binds responses to list_response rows, reusing a recycled row when one is given.
 */
class CommentAdapter extends BaseAdapter{
		private CommentAdapter() {
		}

		@Override
		public int getCount() {
			// A fixed count of 2 that matches the two entries onCreate adds; getItem and getView
			// index responses directly, so a list with fewer entries would throw
			// IndexOutOfBoundsException.
			return 2;
		}

		@Override
		public Object getItem(int position) {
			return responses.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			if (convertView == null) {
				convertView = View.inflate(context, R.layout.list_response, null);
			}
			CircleImageView icon = (CircleImageView) convertView.findViewById(R.id.touxiang);
			TextView tv_qianming = (TextView) convertView.findViewById(R.id.qianming);
			TextView tv_mingzi = (TextView) convertView.findViewById(R.id.mingzi);
			TextView tv_time = (TextView) convertView.findViewById(R.id.time);
			ImageLoader.getInstance().displayImage(responses.get(position).Icon, icon);
			tv_mingzi.setText(responses.get(position).UserName);
			tv_time.setText(responses.get(position).CreateTime);
			// A missing or empty CreateTime falls back to the 刚刚 label, overwriting the text just
			// set.
			if (TextUtils.isEmpty(responses.get(position).CreateTime)) {
				tv_time.setText("刚刚");
			}
			tv_qianming.setText(responses.get(position).Content);

			return convertView;
		}
		
	}
    
    /**
     * Shares a webpage card, with the app logo bitmap as imageData, to the platform named by
     * shareType; the params are WechatMoments.ShareParams even when shareType is Wechat.NAME. The
     * overlay closes before sharing, and this path records no share statistic.
     */
    private void shareToWechatMoments(String shareType, String url,String title, String content, Context context) {

		WechatMoments.ShareParams wechatShareParams = new WechatMoments.ShareParams();

		Bitmap bm = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.logo);
		wechatShareParams.imageData = bm;
		wechatShareParams.shareType = Platform.SHARE_WEBPAGE;
		shareRadioGroup.startAnimation(AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.roll_down));
		shareRadioGroup.setVisibility(View.GONE);
		cover.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.fade_out));
		cover.setVisibility(View.GONE);
		wechatShareParams.text = content;
		wechatShareParams.title = title;
		wechatShareParams.url = url;
		// The platform is looked up by name on each call, and share is called on it directly,
		// without a share dialog.
		Platform wechatmoments = ShareSDK.getPlatform(context, shareType);
		wechatmoments.share(wechatShareParams);
	}

	/**
	 * Opens the OnekeyShare dialog fixed to one platform, using url as the title link, page link
	 * and site link, with a single space as the text.
	 */
	private void shareByOneKey(String shareType, String url, String title,
			String content) {
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		oks.setTitle(title);
		oks.setTitleUrl(url);
		oks.setUrl(url);
		oks.setSiteUrl(url);
		oks.setText(" ");

		shareRadioGroup.startAnimation(AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.roll_down));
		shareRadioGroup.setVisibility(View.GONE);
		cover.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.fade_out));
		cover.setVisibility(View.GONE);
		// The WebView is handed to OnekeyShare as the view to share.
		oks.setViewToShare(webView);
		oks.setDialogMode();
		oks.setPlatform(shareType);
		// 启动分享GUI
		oks.show(getApplicationContext());
		// Recorded right after show returns, whether or not the user completes the share.
		AppStatistics.recordShare();
	}
}

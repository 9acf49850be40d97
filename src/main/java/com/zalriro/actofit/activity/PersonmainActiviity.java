/*
 * Displays another user's profile, or the viewer's own, from an id, name and icon URL passed in
 * the launching intent. onCreate binds the views, schedules a fallback dismissal of the loading
 * overlay and posts the profile request; its callback fills the labels and counters and records
 * the follow state in isFriend. The loading overlay is shown on the first window focus change,
 * tracked by popupPending, because a PopupWindow needs an attached anchor view. All clicks go
 * through one onClick, which opens the avatar preview, finishes, opens the user's moments, or
 * toggles follow state.
 */
package com.zalriro.actofit.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalriro.actofit.R;
import com.zalriro.actofit.beans.InfoBean;
import com.zalriro.actofit.beans.UserInfoBean;
import com.zalriro.actofit.views.CircleImageView;
import com.zalriro.actofit.views.loadingview.LoadingView;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import unnamed.ByteUtils;
import unnamed.HttpHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.LanguageRequestParams;
import unnamed.PrefsStore;
import unnamed.ResourceUtil;
import unnamed.ResponseHandler;

public class PersonmainActiviity extends Activity implements OnClickListener {
	private TextView titleText;
	private String userId;
	private String iconUrl;
	private String userName;
	private ImageButton backButton;
	private ImageButton rightButton;
	private TextView sportTimesText;
	private TextView calorieText;
	private TextView battingText;
	private TextView signatureText;
	private LinearLayout dynamicLayout;
	private TextView fansCountText;
	private TextView followCountText;
	private TextView postCountText;
	private TextView postLabel;
	private TextView dynamicLabel;
	private TextView fansLabel;
	private TextView followLabel;
	private TextView placeText;
	private TextView messageButton;
	private ImageView sexIcon;
	private TextView followButton;
	private TextView nameText;
	private CircleImageView avatar;
	private UserInfoBean userInfo;
	private Gson gson;
	private HttpUtils http;
	private PopupWindow loadingPopup;
	private LoadingView loadingView;
	/**
	 * Follow state from the server: "1" means already followed, anything else not. It stays null
	 * until the profile response arrives, and the follow button does nothing while it is null.
	 */
	String isFriend;
	/**
	 * True from onCreate until the first focus change, so the loading popup is shown only once.
	 */
	private boolean popupPending;
	RelativeLayout headLayout;
	LinearLayout mainLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personmain);
		Intent intent = getIntent();
		userId = intent.getStringExtra("ID");
		userName = intent.getStringExtra("UserName");
		iconUrl = intent.getStringExtra("Icon");
		// photoUrls holds only the icon URL; its field initializer runs before onCreate, so the
		// list already exists here.
		photoUrls.add(iconUrl);
		initViews();
		popupPending = true;
		// Closes the overlay after 10000 ms whether or not the profile response has come, so it
		// does not stay up if the request never answers.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				loadingPopup.dismiss();
				loadingView.setVisibility(View.GONE);
			}
		}, 10000L);
		// Besides sending the request, this wires the click listeners for the back, moments,
		// message and follow views.
		loadUserInfo();
	}

	ArrayList<String> photoUrls = new ArrayList<String>();

	/**
	 * Only looks up views; the avatar is the only listener set here, and the rest are set in
	 * loadUserInfo.
	 */
	private void initViews() {
		mainLayout = (LinearLayout) findViewById(R.id.personalmain);
		headLayout = (RelativeLayout) findViewById(R.id.ll_personalhead);
		titleText = (TextView) findViewById(R.id.tv_head);
		backButton = (ImageButton) findViewById(R.id.ib_backarrow);
		rightButton = (ImageButton) findViewById(R.id.ib_right);
		avatar = (CircleImageView) findViewById(R.id.touxiang);
		avatar.setOnClickListener(this);
		sexIcon = (ImageView) findViewById(R.id.im_sex);
		nameText = (TextView) findViewById(R.id.mingzi);
		placeText = (TextView) findViewById(R.id.tv_place);
		messageButton = (TextView) findViewById(R.id.tv_sixin);
		followButton = (Button) findViewById(R.id.tv_guanzhu);
		postLabel = (TextView) findViewById(R.id.tatiezi);
		postCountText = (TextView) findViewById(R.id.tv_tiezi);
		followLabel = (TextView) findViewById(R.id.taguanzhu);
		followCountText = (TextView) findViewById(R.id.tv_guanzhushu);
		fansLabel = (TextView) findViewById(R.id.tafans);
		fansCountText = (TextView) findViewById(R.id.tv_fans);
		dynamicLabel = (TextView) findViewById(R.id.tadongtai);
		signatureText = (TextView) findViewById(R.id.tv_qianming);
		battingText = (TextView) findViewById(R.id.huipailiang);
		calorieText = (TextView) findViewById(R.id.kaluli);
		sportTimesText = (TextView) findViewById(R.id.yundongliang);
		dynamicLayout = (LinearLayout) findViewById(R.id.ll_dongtai);
	}

	/**
	 * Opens CheckPhotoActivity with the URL list under "urllist" and position 0, so the first
	 * entry, the icon, is shown first.
	 */
	private void openPhotoPreview(ArrayList<String> photoUrls2) {
		Intent intent = new Intent(this, CheckPhotoActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		intent.putStringArrayListExtra("urllist", photoUrls2);
		intent.putExtra("position", 0);
		startActivity(intent);

	}

	@SuppressLint("ResourceAsColor")
	private void loadUserInfo() {
		titleText.setText(ResourceUtil.getString(getApplicationContext(), R.string.activity_personalmain_text2));

		backButton.setOnClickListener(this);
		rightButton.setVisibility(View.GONE);
		dynamicLayout.setOnClickListener(this);
		messageButton.setOnClickListener(this);
		followButton.setOnClickListener(this);

		http = new HttpUtils();
		gson = new Gson();
		ImageLoader.getInstance().displayImage(iconUrl, avatar);
		LanguageRequestParams params = new LanguageRequestParams();
		params.addBodyParameter("userId", userId);
		params.addBodyParameter("phoneType", "1");
		params.addBodyParameter("version", "2.2.1");
		// Gives the HttpUtils instance the cookie store kept in ByteUtils, while the request
		// itself goes through HttpHelper.post.
		http.configCookieStore(ByteUtils.cookieStore);
		HttpHelper.post("https://appserv.example/SnsController/getUserSnsInfo", params, new ResponseHandler() {

			@Override
			public void onSuccess(String s) {
				// All profile fields are read from errDesc, which carries the payload in this
				// response.
				userInfo = gson.fromJson(s, UserInfoBean.class);
				nameText.setText(userName);
				// When the stored "myselfid" equals userId, the page shows the viewer's own
				// profile, so the follow and message buttons are hidden and the sex icon is left
				// unset.
				if (PrefsStore.getString(getApplicationContext(), "myselfid", "").contentEquals(userId)) {
					followButton.setVisibility(View.GONE);
					messageButton.setVisibility(View.GONE);
					dynamicLabel
							.setText(ResourceUtil.getString(getApplicationContext(), R.string.activity_moment_head));
				} else {

					followButton.setVisibility(View.VISIBLE);
					messageButton.setVisibility(View.VISIBLE);
					// Sex "0" selects the female icon and wording; any other value, such as "1",
					// selects the male ones.
					if (userInfo.errDesc.Sex.contentEquals("0")) {
						sexIcon.setImageResource(R.drawable.female);
						fansLabel.setText(ResourceUtil.getString(getApplicationContext(),
								R.string.activity_personalmain_tafans));
						followLabel.setText(ResourceUtil.getString(getApplicationContext(),
								R.string.activity_personalmain_taguanzhu));
						postLabel.setText("\u5979\u7684\u5e16\u5b50");
						dynamicLabel.setText(ResourceUtil.getString(getApplicationContext(),
								R.string.activity_personalmain_ftadongtai));
					} else {
						sexIcon.setImageResource(R.drawable.male);
						fansLabel.setText(ResourceUtil.getString(getApplicationContext(),
								R.string.activity_personalmain_tafans));
						followLabel.setText(ResourceUtil.getString(getApplicationContext(),
								R.string.activity_personalmain_taguanzhu));
						postLabel.setText("\u4ed6\u7684\u5e16\u5b50");
						dynamicLabel.setText(ResourceUtil.getString(getApplicationContext(),
								R.string.activity_personalmain_tadongtai));

					}
				}
				placeText.setText(userInfo.errDesc.Address);
				postCountText.setText(userInfo.errDesc.PostCount);
				fansCountText.setText(userInfo.errDesc.FriendCount);
				followCountText.setText(userInfo.errDesc.BeFriendCount);
				sportTimesText.setText(userInfo.errDesc.WeekSportTimes);
				// Setting isFriend here is what enables the follow button in onClick.
				isFriend = userInfo.errDesc.IsFriend;
				calorieText.setText(userInfo.errDesc.CarolineTotal);
				battingText.setText(userInfo.errDesc.BattingCount);
				signatureText.setText(userInfo.errDesc.Signature);
				// Only "1" switches the button to the unfollow text; otherwise it keeps its layout
				// text.
				if (userInfo.errDesc.IsFriend.contentEquals("1")) {
					followButton.setText(ResourceUtil.getString(getApplicationContext(),
							R.string.activity_topicdetail_bt_delfriend));
				}
				// Null check because the response can arrive before the first focus change has
				// created the popup.
				if (loadingPopup != null) {
					loadingPopup.dismiss();
					loadingView.setVisibility(View.GONE);
				}

			}
		});
	}

	/**
	 * 显示加载进度
	 */
	private void showLoadingPopup() {
		// Full-screen, focusable overlay; touching its content dismisses it and hides the spinner.
		View popupView = View.inflate(getApplicationContext(), R.layout.layout_loading_popu, null);
		loadingView = (LoadingView) popupView.findViewById(R.id.loadView);
		popupView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				loadingPopup.dismiss();
				loadingView.setVisibility(View.GONE);
				return false;
			}
		});
		// creating a popup window
		loadingPopup = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		loadingPopup.setTouchable(true);
		// Returning false lets every touch continue through normal dispatch instead of being
		// consumed here.
		loadingPopup.setTouchInterceptor(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		// A non-null background lets touches outside the content dismiss the popup.
		loadingPopup.setBackgroundDrawable(new BitmapDrawable());
		// show the popup window
		loadingPopup.showAtLocation(titleText, Gravity.CENTER, 0, 0);
		loadingView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		// The checks are separate ifs, but each id matches at most one branch.
		if (v.getId() == R.id.touxiang) {
			openPhotoPreview(photoUrls);
		}
		if (v.getId() == R.id.ib_backarrow) {
			finish();
		}
		// Taps on the moments area are ignored until userInfo has loaded, since Sex comes from it.
		if (v.getId() == R.id.ll_dongtai && userInfo != null) {
			Intent intent = new Intent(getApplicationContext(), TopicActivity.class);
			intent.putExtra("isOther", true);
			intent.putExtra("Sex", userInfo.errDesc.Sex);
			intent.putExtra("ID", userId);
			intent.putExtra("UserName", userName);
			startActivity(intent);
		}
		if (v.getId() == R.id.tv_sixin) {
			// 发私信
		}
		if (v.getId() == R.id.tv_guanzhu && isFriend != null) {

			// Not followed: posts addFriend with the same userId, and on success switches the text
			// to unfollow and sets isFriend to "1". The toast appears as soon as the request is
			// sent, not after the reply.
			if (!isFriend.contentEquals("1")) {
				LanguageRequestParams params = new LanguageRequestParams();
				params.addBodyParameter("userID", userId);
				http.configCookieStore(ByteUtils.cookieStore);
				HttpHelper.post("https://appserv.example/SnsController/addFriend", params, new ResponseHandler() {

					@Override
					public void onSuccess(String s) {
						InfoBean infoBean = gson.fromJson(s, InfoBean.class);
						followButton.setText(ResourceUtil.getString(getApplicationContext(),
								R.string.activity_topicdetail_bt_delfriend));
						isFriend = "1";
					}
				});
				Toast toastCenter = Toast.makeText(getApplicationContext(),
						ResourceUtil.getString(getApplicationContext(), R.string.activity_personalmain_tv_guanzhu1),
						Toast.LENGTH_SHORT);
				toastCenter.setGravity(Gravity.CENTER, 0, 0);
				toastCenter.show();
			} else {
				// Already followed: posts delFriend, and on success restores the follow text and
				// sets isFriend to "0", so the next tap adds the friend again.
				LanguageRequestParams params = new LanguageRequestParams();
				params.addBodyParameter("userID", userId);
				http.configCookieStore(ByteUtils.cookieStore);
				HttpHelper.post("https://appserv.example/SnsController/delFriend", params, new ResponseHandler() {

					@Override
					public void onSuccess(String s) {
						InfoBean infoBean = gson.fromJson(s, InfoBean.class);
						followButton.setText(ResourceUtil.getString(getApplicationContext(),
								R.string.activity_topicdetail_bt_addfriend));
						isFriend = "0";
					}
				});
				Toast toastCenter = Toast.makeText(getApplicationContext(),
						ResourceUtil.getString(getApplicationContext(), R.string.activity_personalmain_tv_guanzhu2),
						Toast.LENGTH_SHORT);
				toastCenter.setGravity(Gravity.CENTER, 0, 0);
				toastCenter.show();
			}

		}

	}

	@Override
	public void onPause() {
		super.onPause();
		// Pairs with MobclickAgent.onResume so the analytics session matches the activity's
		// visible time.
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// This callback also runs on focus loss; the flag makes only the first call show the
		// popup.
		if (popupPending) {
			showLoadingPopup();
			popupPending = false;
		}
	}
}

/*
 * Shows a paged, pull-to-refresh list of posts, either the signed-in user's own posts or another
 * member's, depending on the "isOther" intent extra. onCreate reads the extras, builds the views
 * and fetches page 1. Each later page comes from onLoadMore through loadTopics, which posts to the
 * matching endpoint and either creates that list's adapter or hands it the new data. onRefresh
 * resets paging to 1 and rebuilds the adapter. A loading popup is shown on the first window focus
 * and closed by a 2-second timer or by a failed request. Tapping a row opens TopicDetailActivity
 * with that post's ID.
 */
package com.zalriro.actofit.activity;

import android.app.Activity;
import android.content.Context;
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
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalriro.actofit.R;
import com.zalriro.actofit.beans.TopicBean;
import com.zalriro.actofit.views.RefreshListView;
import com.zalriro.actofit.views.RefreshListView.OnRefreshListener;
import com.zalriro.actofit.views.loadingview.LoadingView;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;
import com.umeng.analytics.MobclickAgent;

import unnamed.ByteUtils;
import unnamed.DensityUtil;
import unnamed.LanguageRequestParams;
import unnamed.MemberTopicAdapter;
import unnamed.MyTopicAdapter;
import unnamed.ResourceUtil;

/**
 * 话题
 */
public class TopicActivity extends Activity implements OnClickListener,
		OnRefreshListener {

	private TextView titleView;
	private ImageButton backButton, rightButton;
	private RefreshListView listView;

	/**
	 * Only one of the two adapters is used by a given instance: this one when isOther is true,
	 * myPostAdapter otherwise.
	 */
	protected MemberTopicAdapter adapter;
	private MyTopicAdapter myPostAdapter;
	/**
	 * Picks the member endpoint, MemberTopicAdapter and a sex-dependent title when true, or the
	 * own-posts endpoint, MyTopicAdapter and the moment title when false.
	 */
	private boolean isOther;
	private LoadingView loadingView;

	private PopupWindow loadingPopup;
	/**
	 * Set in onCreate and cleared either after 2 s or once the popup has been shown, so the popup
	 * appears at most once and only if window focus arrives inside that window.
	 */
	private boolean needShowPopup;

	/**
	 * Computed in initViews; adapters are built from it, so initViews must run before the first
	 * response arrives.
	 */
	private int itemWidth;
	private String sex, userId;
	private String userName;

	OnItemClickListener itemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			LogUtils.i("Item触发");
			// Taps are ignored while the list is refreshing, because the adapter may be swapped
			// underneath the tap.
			if (!listView.isRefreshing) {
				// The cast assumes that every row the list returns is a TopicBean.TopicData, which
				// both adapters are built from.
				TopicBean.TopicData newsData = (TopicBean.TopicData) listView
						.getItemAtPosition(position);
				Intent intent = new Intent();
				intent.setClass(TopicActivity.this, TopicDetailActivity.class);
				intent.putExtra("postID", newsData.ID);
				TopicActivity.this.startActivity(intent);

			}

		}
	};

	/**
	 * Inflates a full-screen, focusable popup with a LoadingView and anchors it to titleView. It
	 * needs an attached window, which is why it is only called from onWindowFocusChanged.
	 */
	private void showLoadingPopup() {
		View loadingLayout = View.inflate(getApplicationContext(),
				R.layout.layout_loading_popu, null);

		loadingView = (LoadingView) loadingLayout.findViewById(R.id.loadView);
		loadingPopup = new PopupWindow(loadingLayout,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		loadingPopup.setTouchable(true);
		// Returning false lets every touch reach the popup's own content instead of being consumed
		// here.
		loadingPopup.setTouchInterceptor(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				return false;
			}
		});

		loadingPopup.setBackgroundDrawable(new BitmapDrawable());
		loadingPopup.showAtLocation(titleView, Gravity.CENTER, 0, 0);
		loadingView.setVisibility(View.VISIBLE);
	}

	/**
	 * Requests the current value of page for userId and shares the session cookie store. The first
	 * successful response creates the list's adapter; later ones go through setData. On failure,
	 * or on a ret other than "0", page is stepped back so the next onLoadMore asks for the same
	 * page again.
	 */
	private void loadTopics() {
		final Gson gson = new Gson();
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCookieStore(ByteUtils.cookieStore);
		if (isOther) {
			LanguageRequestParams requestParams = new LanguageRequestParams();
			requestParams.addBodyParameter("page", Integer.toString(page));
			requestParams.addBodyParameter("userID", userId);
			httpUtils.send(
					HttpMethod.POST,
					"https://appserv.example/SnsController/getMemberPostList",
					requestParams, new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							LogUtils.i(arg0.toString());
							// Example: onLoadMore raises page from 1 to 2, this request fails,
							// page returns to 1, and the next load-more requests page 2 again.
							page--;
							if (loadingPopup != null) {
								loadingPopup.dismiss();
								loadingView.setVisibility(View.GONE);
							}
						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							LogUtils.i(arg0.result);
							// Success is a plain substring test on the raw body, so any response
							// lacking exactly "ret":"0" leaves the list untouched.
							if (arg0.result.contains("\"ret\":\"0\"")) {
								TopicBean topicBean = gson.fromJson(
										arg0.result, TopicBean.class);
								if (adapter == null) {
									// Each item is given the column width computed in initViews
									// minus a 5 dp margin.
									adapter = new MemberTopicAdapter(
											getApplicationContext(),
											topicBean.errDesc,
											itemWidth
													- DensityUtil
															.dpToPx(
																	TopicActivity.this,
																	5));
									listView.setAdapter(adapter);
								} else {
									adapter.setData(topicBean.errDesc);
								}

							} else {
								// A non-zero ret is handled like a failure for paging, but the
								// loading popup is left open.
								page--;
							}
						}
					});
		} else {
			LanguageRequestParams requestParams = new LanguageRequestParams();
			requestParams.addBodyParameter("page", Integer.toString(page));
			requestParams.addBodyParameter("userID", userId);
			httpUtils
					.send(HttpMethod.POST,
							"https://appserv.example/SnsController/getMyPostList",
							requestParams, new RequestCallBack<String>() {

								@Override
								public void onFailure(HttpException arg0,
										String arg1) {
									LogUtils.i(arg0.toString());
									page--;
									if (loadingPopup != null) {
										loadingPopup.dismiss();
										loadingView.setVisibility(View.GONE);
									}
								}

								@Override
								public void onSuccess(ResponseInfo<String> arg0) {
									LogUtils.i(arg0.result);
									if (arg0.result.contains("\"ret\":\"0\"")) {
										TopicBean topicBean = gson.fromJson(
												arg0.result, TopicBean.class);
										if (myPostAdapter == null) {
											myPostAdapter = new MyTopicAdapter(
													getApplicationContext(),
													topicBean.errDesc,
													itemWidth
															- DensityUtil
																	.dpToPx(
																			TopicActivity.this,
																			5));
											listView.setAdapter(myPostAdapter);
										} else {
											myPostAdapter
													.setData(topicBean.errDesc);
										}

									} else {
										page--;
									}
								}
							});
		}
	}

	/**
	 * Looks up the header, buttons and list and wires their listeners. When isOther is true, sex
	 * must be non-null, and "0" picks the first of the two member titles.
	 */
	private void initViews() {
		titleView = (TextView) findViewById(R.id.tv_head);
		if (isOther) {
			if (sex.contentEquals("0")) {
				titleView
						.setText(ResourceUtil
								.getString(getApplicationContext(),
										R.string.activity_personalmain_ftadongtai));
			} else {
				titleView
						.setText(ResourceUtil
								.getString(getApplicationContext(),
										R.string.activity_personalmain_tadongtai));
			}
		} else {
			titleView
					.setText(ResourceUtil.getString(getApplicationContext(),
							R.string.activity_moment_head));
		}
		backButton = (ImageButton) findViewById(R.id.ib_backarrow);
		rightButton = (ImageButton) findViewById(R.id.ib_right);
		// The right header button is hidden and has no case in onClick.
		rightButton.setVisibility(View.GONE);

		backButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);

		listView = (RefreshListView) findViewById(R.id.lv_topiclist);
		listView.setonRefreshListener(this);
		listView.setOnItemClickListener(itemClickListener);

		WindowManager winManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int screenWidth = winManager.getDefaultDisplay().getWidth();
		// Three columns after 126 dp of padding. Example: a 1080 px screen where dpToPx(126) is
		// 378 gives (1080 - 378) / 3 = 234 px.
		itemWidth = (screenWidth - DensityUtil.dpToPx(TopicActivity.this, 126)) / 3;

	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh always restarts at page 1.
		page = 1;
		// The refresh indicator is closed after 1 s whatever the request's outcome or timing.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				listView.onRefreshComplete();
			}
		}, 1000);
		final Gson gson = new Gson();

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCookieStore(ByteUtils.cookieStore);
		if (isOther) {
			LanguageRequestParams requestParams = new LanguageRequestParams();
			// Page is hard-coded to "1" here rather than read from the page field.
			requestParams.addBodyParameter("page", "1");
			requestParams.addBodyParameter("userID", userId);
			httpUtils.send(
					HttpMethod.POST,
					"https://appserv.example/SnsController/getMemberPostList",
					requestParams, new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							LogUtils.i(arg0.toString());
							if (loadingPopup != null) {
								loadingPopup.dismiss();
								loadingView.setVisibility(View.GONE);
							}
						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							// Unlike loadTopics, this path unescapes Unicode sequences before
							// logging, checking and parsing the body.
							LogUtils.i(ByteUtils.unescapeUnicode(arg0.result));
							if (ByteUtils.unescapeUnicode(arg0.result).contains(
									"\"ret\":\"0\"")) {
								TopicBean myPost = gson.fromJson(
										ByteUtils.unescapeUnicode(arg0.result),
										TopicBean.class);
								// A fresh adapter replaces the old one, so any pages loaded
								// earlier are dropped from the list.
								adapter = new MemberTopicAdapter(
										getApplicationContext(),
										myPost.errDesc,
										itemWidth
												- DensityUtil
														.dpToPx(
																TopicActivity.this,
																5));
								listView.setAdapter(adapter);
							}
						}
					});
		} else {
			// Clearing the adapter makes loadTopics build a new MyTopicAdapter rather than call
			// setData on the old one.
			myPostAdapter = null;
			loadTopics();
		}
	}

	/**
	 * One-based page number of the most recent request, moved by onRefresh, onLoadMore and failed
	 * loads.
	 */
	private int page = 1;

	@Override
	public void onLoadMore() {
		// The page is advanced before the request is sent; loadTopics undoes this if the request
		// fails.
		page++;
		loadTopics();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_backarrow:
			finish();
			break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topic);
		Intent i = getIntent();
		// "isOther", "Sex" and "ID" decide the endpoint, the title and the userID sent; "UserName"
		// is only stored.
		isOther = i.getBooleanExtra("isOther", false);
		sex = i.getStringExtra("Sex");
		userId = i.getStringExtra("ID");
		userName = i.getStringExtra("UserName");
		needShowPopup = true;
		// After 2 s, stops any later popup from being shown and closes one that is already open.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				needShowPopup = false;
				if (loadingPopup != null) {
					loadingPopup.dismiss();
					loadingView.setVisibility(View.GONE);
				}
			}
		}, 2 * 1000);
		initViews();
		// initViews must run first because the callbacks use listView and itemWidth.
		loadTopics();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Paired with onResume so the analytics session matches the activity's visible time.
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
		// Shows the loading popup on the first focus gain, provided the 2-second timer has not
		// already cleared the flag.
		if (needShowPopup) {
			showLoadingPopup();
			needShowPopup = false;
		}
	}
}

/*
 * Shows one post with its author, text, pictures, like and reply counts and the reply list, and
 * lets the user comment, like, view the author's profile and add or remove the author as a friend.
 * onCreate reads the post ID and the "sign" extra, wires the views and calls loadPostDetail, whose
 * success handler parses the response and hands it to bindPostDetail. sendResponse posts a comment
 * (type 0), which reloads the whole post, or a like (type 1), which only updates the like counter.
 * The friend button's state is held in friendState and flips only after the server call succeeds.
 * A loading popup opens on first focus and while responses are sent, and a touch on any
 * non-EditText view hides the soft keyboard.
 */
package com.zalriro.actofit.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalriro.actofit.R;
import com.zalriro.actofit.beans.InfoBean;
import com.zalriro.actofit.beans.PostDetailBean;
import com.zalriro.actofit.views.CircleImageView;
import com.zalriro.actofit.views.NoScrollGridView;
import com.zalriro.actofit.views.loadingview.LoadingView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lidroid.xutils.HttpUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import unnamed.DebugLog;
import unnamed.DensityUtil;
import unnamed.HttpHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.ImageSizeUtil;
import unnamed.LanguageRequestParams;
import unnamed.PictureGridAdapter;
import unnamed.ResourceUtil;
import unnamed.ResponseHandler;
import unnamed.ResponseListAdapter;

public class TopicDetailActivity extends Activity implements OnClickListener {
	private TextView titleView, nameView, placeView, timeView, contentView,
			replyCountView, likeCountView;
	private ImageButton backButton, rightButton, sendButton;
	private Button addFriendButton;
	private EditText inputEditText;
	private String postId;
	private ImageView newsPicView;
	LinearLayout rootLayout;
	private ListView responseListView;
	RelativeLayout personalHeadLayout;
	private RelativeLayout personalLayout;
	private CircleImageView avatarView;
	private ResponseListAdapter responseAdapter;
	private String authorId, authorName, authorIcon, friendState;
	private HttpUtils httpUtils;
	private PopupWindow loadingPopup;
	private LoadingView loadingView;
	private NoScrollGridView gridView;
	private ArrayList<String> picUrls;
	private PictureGridAdapter picAdapter;

	private int screenWidth;
	private Context context;

	/**
	 * Also cleared when the first load succeeds, so no popup appears if the data arrives before
	 * window focus.
	 */
	private boolean firstShow = true;// 标识是否第一次显示popupWindow

	private int sign = 0;// 进入来源标志，为 1 时加载完成后弹出键盘

	/**
	 * Stays null until the first successful load; the friend button checks for this before reading
	 * the author ID.
	 */
	protected PostDetailBean postDetail;

	/**
	 * Builds a new full-screen popup on every call, replacing the loadingPopup and loadingView
	 * references. Touching its content closes it.
	 */
	private void showLoadingPopup() {
		View loadingLayout = View.inflate(getApplicationContext(),
				R.layout.layout_loading_popu, null);

		loadingView = (LoadingView) loadingLayout.findViewById(R.id.loadView);

		loadingLayout.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Any touch on the overlay closes it, so the user can dismiss the loading screen
				// before the request returns.
				loadingPopup.dismiss();
				loadingView.setVisibility(View.GONE);
				return false;
			}
		});

		loadingPopup = new PopupWindow(loadingLayout,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		loadingPopup.setTouchable(true);
		loadingPopup.setTouchInterceptor(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				return false;
			}
		});

		loadingPopup.setBackgroundDrawable(new BitmapDrawable());
		loadingPopup.showAtLocation(titleView, Gravity.CENTER, 0, 0);
	}

	/**
	 * Opens CheckPhotoActivity with the whole URL list and the index of the tapped picture.
	 */
	private void openPhotoPreview(int pos, ArrayList<String> arrayList) {
		Intent intent = new Intent(TopicDetailActivity.this,
				CheckPhotoActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putStringArrayListExtra("urllist", arrayList);
		intent.putExtra("position", pos);
		startActivity(intent);
	}

	/**
	 * Hides the keyboard using the window token of whichever view currently holds focus.
	 */
	public static void hideKeyboard(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// 隐藏软键盘
		imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
				0);
	}

	/**
	 * 设置列表高度自适应
	 * 
	 * @param listView
	 */
	public static void setListViewHeight(ListView listView) {
		// The cast requires the list's adapter to be a ResponseListAdapter. A list with no adapter
		// is left unchanged.
		ResponseListAdapter adapter = (ResponseListAdapter) listView.getAdapter();
		if (adapter != null) {
			int count = adapter.getCount();
			int totalHeight = 0;
			for (int i = 0; i < count; i++) {
				View childView = adapter.getView(i, null, listView);
				// measure(0, 0) passes UNSPECIFIED for both sides, so each row reports its natural
				// height.
				childView.measure(0, 0);
				totalHeight += childView.getMeasuredHeight();
			}
			ViewGroup.LayoutParams layParams = listView.getLayoutParams();
			int dividerHeight = listView.getDividerHeight();
			// Example: three rows of 100 px with 2 px dividers give 300 + 2 × 2 = 304 px, which
			// lets the list show every row without scrolling inside the page.
			layParams.height = totalHeight + dividerHeight
					* (adapter.getCount() - 1);
			listView.setLayoutParams(layParams);
		}
	}

	/**
	 * Fills the header, text, pictures, friend button, counters and reply list from a response
	 * whose ret is "0". picUrls is the same list object that picAdapter was built on, so it is
	 * changed in place and the grid is then notified.
	 */
	private void bindPostDetail(PostDetailBean detailBean) {
		ImageLoader.getInstance().displayImage(
				detailBean.errDesc.postDetail.Icon, avatarView);
		for (int j = 0; j < detailBean.errDesc.postDetail.File.size(); j++) {
			if (!picUrls.contains(detailBean.errDesc.postDetail.File.get(j))) {
				picUrls.addAll(detailBean.errDesc.postDetail.File);
			}
		}
		nameView.setText(detailBean.errDesc.postDetail.UserName);
		authorId = detailBean.errDesc.postDetail.UserID;
		authorName = detailBean.errDesc.postDetail.UserName;
		authorIcon = detailBean.errDesc.postDetail.Icon;
		placeView.setText(detailBean.errDesc.postDetail.Position);
		timeView.setText(detailBean.errDesc.postDetail.CreateTime);
		contentView.setText(detailBean.errDesc.postDetail.Content);

		// isFriend "1" switches the button to its remove-friend text and "3" hides it. Any other
		// value keeps the layout's text.
		if (detailBean.errDesc.isFriend.contentEquals("1")) {
			addFriendButton.setText(getString(R.string.activity_topicdetail_bt_delfriend));
		} else if (detailBean.errDesc.isFriend.contentEquals("3")) {
			addFriendButton.setVisibility(View.INVISIBLE);
		}

		// A single picture is shown in one sized ImageView. Any other count uses the three-column
		// grid.
		if (picUrls.size() == 1) {

			DebugLog
					.log("Xiaoyu---TopicalDetailActivity", "iconlList.get(0)=="
							+ picUrls.get(0));

			ImageSizeUtil mIm = new ImageSizeUtil(
					TopicDetailActivity.this);
			float picWidth = mIm.getImageWidth(picUrls.get(0));
			float picHeight = mIm.getImageHeight(picUrls.get(0));
			float width = screenWidth - DensityUtil.dpToPx(this, 100);
			float height;
			float scale;
			// Portrait or square pictures are scaled so their height fits the available width.
			// Example: width 780 px and a 600×1200 picture give scale ≈ 1.538, height 780 and
			// width 390.
			if (picHeight >= picWidth) {
				scale = picHeight / width;
				height = picHeight / scale;
				width = picWidth / scale;
			} else {
				// Wider pictures are fixed at 300 dp wide. Example: a 900×600 picture gives scale
				// 3 and a height of dpToPx(200).
				scale = picWidth / 300;
				width = DensityUtil.dpToPx(this, 300);
				height = DensityUtil.dpToPx(this, picHeight / scale);
			}
			ViewGroup.LayoutParams param = newsPicView.getLayoutParams();
			param.width = (int) width;
			param.height = (int) height;
			ImageLoader.getInstance().displayImage(picUrls.get(0), newsPicView);
			newsPicView.setVisibility(View.VISIBLE);
			gridView.setVisibility(View.GONE);
		} else {

			picAdapter.notifyDataSetChanged();
			gridView.setVisibility(View.VISIBLE);
			newsPicView.setVisibility(View.GONE);
		}
		// A post the user already likes shows the yellow icon and its like counter stops accepting
		// clicks.
		if (detailBean.errDesc.isLike.contentEquals("1")) {
			Drawable drawable = getResources().getDrawable(
					R.drawable.zanyellow);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			likeCountView.setCompoundDrawables(drawable, null, null, null);
			likeCountView.setClickable(false);
		}
		likeCountView.setText(detailBean.errDesc.likeCount);
		replyCountView.setText(detailBean.errDesc.responseCount);
		// A new adapter is built on every bind, and the list is then resized so that all replies
		// appear inside the page.
		responseAdapter = new ResponseListAdapter(getApplicationContext(),
				detailBean.errDesc.responseList);
		responseListView.setAdapter(responseAdapter);
		setListViewHeight(responseListView);
	}

	/**
	 * Looks up and wires every view, builds the picture grid on picUrls, and must run before
	 * loadPostDetail because the callbacks use these fields.
	 */
	private void initViews() {
		rootLayout = (LinearLayout) findViewById(R.id.ll_root);
		personalHeadLayout = (RelativeLayout) findViewById(R.id.ll_personalhead);
		titleView = (TextView) findViewById(R.id.tv_head);
		titleView.setText(getString(R.string.topicdetailactivity_text1));
		backButton = (ImageButton) findViewById(R.id.ib_backarrow);
		rightButton = (ImageButton) findViewById(R.id.ib_right);
		rightButton.setVisibility(View.GONE);

		backButton.setOnClickListener(this);

		personalLayout = (RelativeLayout) findViewById(R.id.relative);
		avatarView = (CircleImageView) findViewById(R.id.touxiang);
		avatarView.setOnClickListener(this);

		addFriendButton = (Button) findViewById(R.id.bt_addfriend);
		addFriendButton.setOnClickListener(this);
		nameView = (TextView) findViewById(R.id.mingzi);
		placeView = (TextView) findViewById(R.id.tv_place);
		timeView = (TextView) findViewById(R.id.news_time);
		contentView = (TextView) findViewById(R.id.news_title);
		newsPicView = (ImageView) findViewById(R.id.news_pic);
		newsPicView.setOnClickListener(this);
		likeCountView = (TextView) findViewById(R.id.tv_zan);
		replyCountView = (TextView) findViewById(R.id.tv_huifu);

		inputEditText = (EditText) findViewById(R.id.et_content);
		sendButton = (ImageButton) findViewById(R.id.ib_send);

		gridView = (NoScrollGridView) findViewById(R.id.gridview);
		WindowManager winManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		screenWidth = winManager.getDefaultDisplay().getWidth();
		// Example: a 1080 px screen where dpToPx(95) is 285 gives (1080 - 285) / 3 = 265 px per
		// column; each picture then gets that width minus 6 dp.
		int itemWidth = (screenWidth - DensityUtil
				.dpToPx(TopicDetailActivity.this, 95)) / 3;
		gridView.setSelector(new ColorDrawable(0));// 去点击阴影
		picAdapter = new PictureGridAdapter(this, picUrls, itemWidth
				- DensityUtil.dpToPx(this, 6));
		gridView.setAdapter(picAdapter);
		gridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				openPhotoPreview(arg2, picUrls);
			}
		});
		sendButton.setOnClickListener(this);
		personalLayout.setOnClickListener(this);
		replyCountView.setOnClickListener(this);
		likeCountView.setOnClickListener(this);
		responseListView = (ListView) findViewById(R.id.lv_responselist);

		// Installs the keyboard-hiding touch listener on the whole view tree.
		setupUI(findViewById(R.id.ll_root));
	}

	/**
	 * Posts the post ID and, on success, closes the popup, optionally opens the keyboard, parses
	 * the body and binds it when ret is "0".
	 */
	private void loadPostDetail() {
		httpUtils = new HttpUtils();
		LanguageRequestParams requestParams = new LanguageRequestParams();
		requestParams.addBodyParameter("postID", postId);
		HttpHelper.post("https://appserv.example/SnsController/getPostOf32",
				requestParams, new ResponseHandler() {

					@Override
					public void onSuccess(String s) {
						// Stops onWindowFocusChanged from opening the popup once data has arrived.
						firstShow = false;
						if (loadingPopup != null) {
							loadingPopup.dismiss();
							loadingView.setVisibility(View.GONE);
						}
						// Entering with sign 1 focuses the input box and toggles the keyboard open
						// once the post has loaded.
						if (sign == 1) {
							inputEditText.requestFocus();
							InputMethodManager inputManager = (InputMethodManager) inputEditText
									.getContext().getSystemService(
											Context.INPUT_METHOD_SERVICE);
							inputManager.toggleSoftInput(0,
									InputMethodManager.HIDE_NOT_ALWAYS);
						}
						// Only fields marked with @Expose in the bean classes are read from the
						// JSON.
						Gson gson = new GsonBuilder()
								.excludeFieldsWithoutExposeAnnotation()
								.create();
						postDetail = gson
								.fromJson(s, PostDetailBean.class);
						// friendState is taken from the parsed body before ret is checked, so the
						// friend button can act even when binding is skipped.
						friendState = postDetail.errDesc.isFriend;
						if (postDetail.ret.contentEquals("0")) {
							bindPostDetail(postDetail);
						}
					}
				});
	}

	/**
	 * type 0 sends a comment with the given text, and type 1 sends a like with content "0". The
	 * popup opens first and is closed by the reload after a comment, or directly after a like.
	 */
	public void sendResponse(final int type, String content) {
		showLoadingPopup();
		LanguageRequestParams requestParams = new LanguageRequestParams();
		requestParams.addBodyParameter("postID", postId);
		requestParams.addBodyParameter("content", content);
		// The same number is sent as both "like" and "type".
		requestParams.addBodyParameter("like", Integer.toString(type));
		requestParams.addBodyParameter("type", Integer.toString(type));
		HttpHelper.post("https://appserv.example/SnsController/addResponse",
				requestParams, new ResponseHandler() {

					@Override
					public void onSuccess(String s) {
						if (type == 0) {
							inputEditText.setText("");
							hideKeyboard(TopicDetailActivity.this);
							// The comment branch closes the popup indirectly, because
							// loadPostDetail's success handler dismisses it and rebinds the reply
							// list and counts.
							loadPostDetail();
							MobclickAgent.onEvent(context, "CommentCount");// 回复数量
						}
						if (type == 1) {
							loadingPopup.dismiss();
							loadingView.setVisibility(View.GONE);
							// The new count is the displayed text plus one, so the counter must
							// hold a plain integer. Example: "12" becomes "13".
							likeCountView
									.setText(Integer
											.toString(Integer
													.parseInt(likeCountView
															.getText()
															.toString()) + 1));
							Drawable drawable = getResources().getDrawable(
									R.drawable.zanyellow);
							drawable.setBounds(0, 0,
									drawable.getMinimumWidth(),
									drawable.getMinimumHeight());
							likeCountView.setCompoundDrawables(drawable, null,
									null, null);
							likeCountView.setClickable(false);

							MobclickAgent.onEvent(context, "LikeCount");// 点赞数量
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.ib_backarrow:
			finish();
			break;
		case R.id.ib_send:
			// Trimmed text is both the emptiness test and what is sent, so input made only of
			// spaces shows the empty-content toast instead.
			if (!TextUtils.isEmpty(inputEditText.getText().toString().trim())) {
				sendResponse(0, inputEditText.getText().toString().trim());
			} else {
				Toast.makeText(this,
						ResourceUtil.getString(getApplicationContext(),
								R.string.kong_text1), Toast.LENGTH_SHORT)
						.show();
			}

			break;
		// Tapping the author row and tapping the avatar open the same profile screen with the
		// author fields saved in bindPostDetail.
		case R.id.relative:
			Intent in = new Intent(getApplicationContext(),
					PersonmainActiviity.class);
			in.putExtra("ID", authorId);
			in.putExtra("UserName", authorName);
			in.putExtra("Icon", authorIcon);
			startActivity(in);
			break;
		case R.id.touxiang:
			Intent in1 = new Intent(getApplicationContext(),
					PersonmainActiviity.class);
			in1.putExtra("ID", authorId);
			in1.putExtra("UserName", authorName);
			in1.putExtra("Icon", authorIcon);
			startActivity(in1);
			break;
		case R.id.tv_huifu:
			inputEditText.requestFocus();
			InputMethodManager inputManager = (InputMethodManager) inputEditText
					.getContext().getSystemService(
							Context.INPUT_METHOD_SERVICE);
			inputManager.toggleSoftInput(0,
					InputMethodManager.HIDE_NOT_ALWAYS);
			break;
		case R.id.tv_zan:
			// A like carries "0" as its content text.
			sendResponse(1, "0");
			break;
		case R.id.news_pic:
			openPhotoPreview(0, picUrls);
			break;
		case R.id.bt_addfriend:
			// Taps before the post has loaded do nothing.
			if (postDetail == null || friendState == null) {
				break;
			}
			// Any state other than "1" is treated as not a friend and sends addFriend. "1" sends
			// delFriend.
			if (!friendState.contentEquals("1")) {
				LanguageRequestParams requestParams = new LanguageRequestParams();
				requestParams.addBodyParameter("userID",
						postDetail.errDesc.postDetail.UserID);
				HttpHelper.post(
						"https://appserv.example/SnsController/addFriend",
						requestParams, new ResponseHandler() {

							@Override
							public void onSuccess(String s) {
								Gson gson = new Gson();
								InfoBean myInfo = gson.fromJson(s,
										InfoBean.class);
								addFriendButton
										.setText(getString(R.string.activity_topicdetail_bt_delfriend));
								// The local state changes only after the server call succeeds, so
								// the next tap sends the opposite request.
								friendState = "1";

							}
						});

			} else {
				LanguageRequestParams requestParams = new LanguageRequestParams();
				requestParams.addBodyParameter("userID",
						postDetail.errDesc.postDetail.UserID);
				HttpHelper.post(
						"https://appserv.example/SnsController/delFriend",
						requestParams, new ResponseHandler() {

							@Override
							public void onSuccess(String s) {
								Gson gson = new Gson();
								InfoBean myInfo = gson.fromJson(s,
										InfoBean.class);
								addFriendButton
										.setText(getString(R.string.activity_topicdetail_bt_addfriend));
								friendState = "0";
							}
						});
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topicdetail);
		// Kept for the analytics events sent from the response callbacks.
		context=this;
		Intent intent = getIntent();
		postId = intent.getStringExtra("postID");
		sign = intent.getIntExtra("sign", 0);
		// Must exist before initViews, because picAdapter is bound to this same list.
		picUrls = new ArrayList<String>();
		initViews();
		loadPostDetail();

	}

	@Override
	public void onPause() {
		super.onPause();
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
		// The first focus gain opens the loading popup unless the data has already arrived.
		if (firstShow) {
			showLoadingPopup();
			firstShow = false;
		}
	}

	/**
	 * Walks the view tree depth-first and gives every view except EditText a touch listener that
	 * hides the keyboard when a touch is released.
	 */
	public void setupUI(View view) {

		// Set up touch listener for non-text box views to hide keyboard.
		if (!(view instanceof EditText)) {

			view.setOnTouchListener(new OnTouchListener() {

				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_UP)
						hideKeyboard(TopicDetailActivity.this);
					// Returning false leaves the touch unconsumed, so clicks and scrolling still
					// work on these views.
					return false;
				}

			});
		}

		// If a layout container, iterate over children and seed recursion.
		if (view instanceof ViewGroup) {

			// Recursing into every child means views nested at any depth under the root also get
			// the listener.
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {

				View innerView = ((ViewGroup) view).getChildAt(i);

				setupUI(innerView);
			}
		}
	}
}

/*
 * Shows the user's sweat score and a grid of exchangeable prizes, fetched from the server each
 * time the screen comes to the foreground. onCreate sets up the loading-state view, the other
 * views and the click listeners. onResume then calls loadPrizes, which posts to the prize
 * endpoint, parses the reply with Gson into the static prizes field, and fills the grid adapter
 * and the circular progress view. A failed request or unusable reply switches the loading view to
 * its error state and hides the grid; its retry button runs loadPrizes again.
 */
package com.zalriro.actofit.activity.newactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalriro.actofit.R;
import com.zalriro.actofit.activity.DataWebActivity;
import com.zalriro.actofit.app.MyApplication;
import com.zalriro.actofit.beans.PrizesBean;
import com.zalriro.actofit.views.CircleProgressViewSweat;
import com.zalriro.actofit.views.LoadingStateView;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import unnamed.ActivityNavigator;
import unnamed.HttpHelper;
import unnamed.PrizeAdapter;
import unnamed.ResponseHandler;
import unnamed.RetryListener;
import unnamed.StatusBarUtils;

public class MySweatActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener{

	private ImageView backArrow;
	private TextView titleView;
	private ImageButton rightButton;
	private TextView rightText;
	private GridView gridView;

	private CircleProgressViewSweat circleView;
	/**
	 * Public and static, so it outlives this activity and can be read without an instance; each
	 * successful response overwrites it, including with null when Gson returns null.
	 */
	public static PrizesBean prizes;

	private LinearLayout getSweatLayout;
	private LinearLayout exchangeRecordLayout;
	private Gson gson;
	private LoadingStateView loadingView;

	private void bindListeners(){
		backArrow.setOnClickListener(this);
		rightText.setOnClickListener(this);
		getSweatLayout.setOnClickListener(this);
		exchangeRecordLayout.setOnClickListener(this);
		
		gridView.setOnItemClickListener(this);
	}
	
	private void initViews(){
		backArrow = (ImageView) findViewById(R.id.ib_backarrow);//后退上一层按钮
		titleView = (TextView) findViewById(R.id.tv_head);
		rightButton = (ImageButton) findViewById(R.id.ib_right);
		rightText = (TextView) findViewById(R.id.tv_right);
		gridView = (GridView) findViewById(R.id.mysweat_gridview);
		
		circleView = (CircleProgressViewSweat) findViewById(R.id.circleView);
		
		
		getSweatLayout = (LinearLayout) findViewById(R.id.ll_getsweat);
		exchangeRecordLayout = (LinearLayout) findViewById(R.id.ll_exchange_record);
		
		// The header's image button is hidden and the text button shown in its place, so tv_right
		// is the only right-side action and opens the rules page in onClick.
		rightButton.setVisibility(View.GONE);
		rightText.setVisibility(View.VISIBLE);
		
		titleView.setText(getString(R.string.sweat));
		rightText.setText(getString(R.string.sweat_explain));
		
	}
	
	private void initLoadingView() {
		loadingView = (LoadingStateView) findViewById(R.id.loading_state_view);
		// Retry shows the loading state first, then sends a fresh request whose result goes
		// through the same success and failure handlers as the first load.
		loadingView.setOnRetryClickListener(new RetryListener() {
			
			@Override
			public void onRetry() {
				loadingView.showLoading();
				loadPrizes();
			}
		});
	}

	private void loadPrizes() {
		// A new Gson is created on every load; the field is used only inside this request's
		// success callback.
		gson = new Gson();
		
		HttpHelper.postWithoutParams("https://appserv.vendor.example/PrizeController/getExchangePrizes", new ResponseHandler() {
			@Override
			public void onSuccess(String response) {
				// Content and grid are shown before parsing, then hidden again below if the body
				// does not yield a bean with errDesc.
				loadingView.showContent();
				gridView.setVisibility(View.VISIBLE);
				prizes = gson.fromJson(response, PrizesBean.class);
				// The payload sits under errDesc; a null bean, as from an empty body, or a missing
				// errDesc is handled like a failed request.
				if (prizes == null || prizes.errDesc == null) {
					loadingView.showError();
					gridView.setVisibility(View.GONE);
					return;
				}
				
				// A new adapter is built from the freshly loaded list and score on each load,
				// replacing the previous one.
				PrizeAdapter prizeAdapter = new PrizeAdapter(MySweatActivity.this,prizes.errDesc.Prizes,prizes.errDesc.Score);
				gridView.setAdapter(prizeAdapter);
				// Returns the grid to its top, so a reload on resume does not keep the old scroll
				// offset.
				gridView.scrollTo(0, 0);
				
				circleView.setText(prizes.errDesc.Score);
				// The ring always animates to 100, whatever the score, and the score appears only
				// as its text.
				circleView.setValueAnimated(100);
			}
			
			@Override
			public void onFailure() {
				super.onFailure();
				// Uses a Handler created on the callback's thread, so the error view and hidden
				// grid appear only after 2000 ms, with the loading state still visible until then.
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						loadingView.showError();
						gridView.setVisibility(View.GONE);
					}
				}, 2000);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.ib_backarrow:
			finish();
			break;
		case R.id.tv_right:
			Intent intent = new Intent(this,DataWebActivity.class);
			// The rules URL depends on the app-wide useChineseName flag; both branches pass the
			// same title, and the "sign" extra below is shared.
			if (MyApplication.getInstance().useChineseName) {
				intent.putExtra("url", "http://www.vendor-asia.example");//TODO 请编辑此url
				intent.putExtra("title", getString(R.string.sweat_explain));
				
			}else {
				intent.putExtra("title", getString(R.string.sweat_explain));
				intent.putExtra("url", "http://appserv.vendor.example/WebPageController/getScoreRule");
			}
			intent.putExtra("sign", "getScoreRule");
			startActivity(intent);
			break;
		case R.id.ll_getsweat:
			ActivityNavigator.openSweatTask(this);
			break;
		case R.id.ll_exchange_record:
			ActivityNavigator.openExchangeRecord(this);
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mysweat);
		StatusBarUtils.setStatusBar(true, false, this, R.color.daohanglan);
		initLoadingView();
		initViews();
		bindListeners();
		
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The award screen receives only the clicked grid position, not the prize object.
		ActivityNavigator.openAward(this,position);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// Only the loading animation is stopped here; onResume issues a new request on every
		// return to the screen.
		loadingView.stopLoading();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Loading here rather than in onCreate refreshes the score and prizes each time the
		// activity returns to the foreground, for example after a screen opened from it closes.
		loadPrizes();
	};

}

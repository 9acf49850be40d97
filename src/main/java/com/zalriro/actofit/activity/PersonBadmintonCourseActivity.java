/*
 * Lists the user's weekly history, fetched by a POST request that carries a page number and parsed
 * with Gson into CourseInfoBean. updateList reduces the history to one label per week. It then
 * shows those weeks, or, when none remain, shows a layout that opens a store page in an outside
 * app. Tapping a week opens CourseDetialActivity with the labels, the chosen index and the full
 * history. Pull-to-refresh and the loading view's retry both reset page to 1 and fetch again.
 */
package com.zalriro.actofit.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalriro.actofit.R;
import com.zalriro.actofit.beans.CourseInfoBean;
import com.zalriro.actofit.beans.CourseInfoBean.info.History;
import com.zalriro.actofit.views.LoadingStateView;
import com.zalriro.actofit.views.RefreshListView;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.CourseWeekAdapter;
import unnamed.HttpHelper;
import unnamed.LanguageRequestParams;
import unnamed.RetryListener;
import unnamed.ResponseHandler;
import unnamed.StatusBarUtils;

public class PersonBadmintonCourseActivity extends Activity implements View.OnClickListener{

	private ImageView backImage;
	private RefreshListView courseListView;
	private CourseWeekAdapter courseAdapter;
	private LoadingStateView loadingView;
	/**
	 * The page sent with each request; nothing here raises it above 1, and refresh and retry set
	 * it back to 1.
	 */
	private int page = 1;
	private List<History> historyList = new ArrayList<History>();
	private CourseInfoBean courseInfo;
	/**
	 * One YearWeek,Year label per kept week, such as 12,2016; shared with the adapter and sent to
	 * the detail screen.
	 */
	List<String> weekList = new ArrayList<String>();
	private View rootView;
	private RelativeLayout trainingListLayout;
	private RelativeLayout shoppingLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = LayoutInflater.from(this).inflate(R.layout.activity_person_badminton_course, null, false);
		setContentView(rootView);
		StatusBarUtils.setStatusBar(true, false, this, R.color.black_six);
		initViews();
		loadCourseData();
	}

	/**
	 * Stops the loading view's animation when the screen leaves the foreground.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		loadingView.stopLoading();
	}
	
	private void initLoadingView() {
		loadingView = (LoadingStateView) findViewById(R.id.loading_state_view);
		loadingView.setOnRetryClickListener(new RetryListener() {			
			@Override
			public void onRetry() {
				loadingView.showLoading();
				page = 1;
				loadCourseData();
			}
		});
	}
	
	/**
	 * Each call builds a fresh request with the current page; on success the loading view switches
	 * to content before parsing, so a response with no history still ends the loading state.
	 */
	private void loadCourseData() {
		final Gson gson = new Gson();
		LanguageRequestParams params = new LanguageRequestParams();
		params.addBodyParameter("page", String.valueOf(page));
		
		unnamed.HttpHelper.post("https://api.example/SportController/getWeekSportDurationHistory", params, new ResponseHandler() {

			@Override
			public void onSuccess(String response) {
				if(!response.equals("")&&response==null){
				}
				loadingView.showContent();
				courseInfo = gson.fromJson(response, CourseInfoBean.class);
				if(courseInfo!=null&&courseInfo.errDesc!=null&&"0".equals(courseInfo.errDesc.historyCount)){
				}
				// History is passed on only when the parsed bean, errDesc and history are all
				// present; otherwise the list keeps what it showed before.
				if(courseInfo!=null&&courseInfo.errDesc!=null&&(courseInfo.errDesc.history!=null&&!courseInfo.errDesc.history.equals("")) ){
					updateList(courseInfo.errDesc.history);
				}	
					
			}
			@Override
			public void onFailure() {
				super.onFailure();
				// The error view appears 2 seconds after the failure rather than at once; retrying
				// from it resets page and reloads.
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						loadingView.showError();
					}
				}, 2000);
			}
			
		});
	}
	
	private void initViews(){
		initLoadingView();
		shoppingLayout = (RelativeLayout) findViewById(R.id.rl_shopping);
		shoppingLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();        
		        intent.setAction("android.intent.action.VIEW");    
		        // Opens the store page through whatever app handles ACTION_VIEW for https links.
		        Uri content_url = Uri.parse("https://store.example/products/badminton-tracker");   
		        intent.setData(content_url);  
		        startActivity(intent);
			}
		});
		trainingListLayout = (RelativeLayout) findViewById(R.id.rl_training_listview);
		backImage = (ImageView) findViewById(R.id.iv_back_img);
		courseListView = (RefreshListView) findViewById(R.id.lv_course);
		bindListeners();
	}
	
	private void bindListeners() {
		backImage.setOnClickListener(this);
	
	    courseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 第0项是下拉刷新的头部
				if (position>=1&&position<=weekList.size()) {
					
					// Tapping row 3 gives position 3, which is sent as index 2 into weekList; any
					// position outside 1 to weekList.size() is ignored.
					Intent intent = new Intent(PersonBadmintonCourseActivity.this ,CourseDetialActivity.class);
					intent.putStringArrayListExtra("weekList", (ArrayList<String>) weekList);
					intent.putExtra("position",( position-1));
					// The history list is cast to Serializable for the extra, so its runtime list
					// type must be serializable.
					intent.putExtra("history", (Serializable) courseInfo.errDesc.history);
					startActivity(intent );
				}
			}
		});
		
		courseListView.setonRefreshListener(new RefreshListView.OnRefreshListener() {
			
			@Override
			public void onLoadMore() {
			}
			
			@Override
			public void onRefresh() {
				// The refresh indicator closes after 1 second, before the reload starts, so it
				// does not wait for the response.
				new Handler().postDelayed(new Runnable() {
		
					@Override
					public void run() {
		
						courseListView.onRefreshComplete();
						page = 1;
						loadCourseData();
					}
				}, 1000);
			}
		});
	}

	/**
	 * Keeps a week only when its YearWeek differs from the last kept one and its Year parses above
	 * 2014, so only adjacent repeats merge. Example: entries (12,2016), (12,2016), (13,2016),
	 * (13,2014) give 12,2016 and 13,2016. A Year that is not a number throws
	 * NumberFormatException.
	 */
	protected void updateList(List<History> addList) {

		historyList.clear();
		weekList.clear();
		historyList.addAll(addList );
		String yearWeek = "";
		// 每周只取一条，并跳过2015年之前的记录
		for (int i = 0; i < historyList.size(); i++) {
			if (!historyList.get(i).YearWeek.contentEquals(yearWeek )&&Integer.parseInt(historyList.get(i).Year)>2014 ) {
			    weekList.add(historyList.get(i).YearWeek+","+historyList.get(i).Year);
			    yearWeek = historyList.get(i).YearWeek;
			}
		}
		if (weekList.size() == 0) {
			trainingListLayout.setVisibility(View.GONE);
			shoppingLayout.setVisibility(View.VISIBLE);
		}else{
			// The adapter is built once; later calls refill the same historyList and weekList
			// objects it was given and only notify it.
			if (courseAdapter != null) {
				courseAdapter.notifyDataSetChanged();
			} else {
				courseAdapter = new CourseWeekAdapter(PersonBadmintonCourseActivity.this, historyList,weekList);
				courseListView.setAdapter(courseAdapter);
			}
		}

	}

	/**
	 * Only the back image uses this listener, and tapping it closes the screen.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back_img:
		finish();
			break;
		default:
			break;
		}
	}

}

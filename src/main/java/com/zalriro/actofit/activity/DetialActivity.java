/*
 * Shows one day's strokes. onCreate asks ServerApi for the day named by the "timeStemp" extra, and
 * the reply comes back as an EventMessage of type 72 to onEventMainThread, which is registered
 * only between onResume and onPause. A good reply fills detailData, and one second later message 0
 * on messageHandler binds it to the bar chart, shows the first record and stores the records
 * through InsertDetialTask. After that, the arrow buttons and chart selections send MSG_SELECTED
 * messages whose arg1 picks the record shown in the speed, arc, strength and stroke-type views.
 */
package com.zalriro.actofit.activity;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zalriro.actofit.R;
import com.zalriro.actofit.beans.Data;
import com.zalriro.actofit.beans.DayBatBean;
import com.zalriro.actofit.beans.DetailDataBean;
import com.zalriro.actofit.db.DataBaseUtils;
import com.zalriro.actofit.model.DetialTable;
import com.zalriro.actofit.views.CircleProgressBig;
import com.zalriro.actofit.views.ScrollBarChart;
import com.zalriro.actofit.views.TextViewAnim;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.EventMessage;
import unnamed.ParseUtils;
import unnamed.ResourceUtil;
import unnamed.ServerApi;
import unnamed.TimeUtils;
import unnamed.ToastUtils2;
import de.greenrobot.event.EventBus;

public class DetialActivity extends Activity {
	private TextView titleTextView, shareView, dateView;
	private ImageButton backButton;
	private TextViewAnim speedNumView;
	private TextView arcView, strengthView;
	private ImageButton leftArrowButton, rightArrowButton;
	private Animation pushLeftInAnim, pushLeftOutAnim, pushRightInAnim, pushRightOutAnim;
	private TextView type1View, type2View;
	/**
	 * Two label views take turns: index 0 is the one on screen and index 1 is the one animated in
	 * next. animateSwitch reverses the list after each switch.
	 */
	List<TextView> switchViews = new ArrayList<TextView>();
	private ScrollBarChart barChart;
	private CircleProgressBig speedProgress;
	private String date;
	private DetailDataBean detailData;
	/**
	 * Index of the record currently shown. A new selection is compared with it to skip repeats and
	 * to choose the slide direction.
	 */
	private int currentIndex = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detial);

		date = getIntent().getStringExtra("timeStemp");

		ServerApi.getDaySportDetail(date);

		initViews();
	}

	private void initViews() {
		backButton = (ImageButton) findViewById(R.id.ib_backarrow);
		backButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleTextView = (TextView) findViewById(R.id.tv_title);
		titleTextView.setText(R.string.changci_title03);

		shareView = (TextView) findViewById(R.id.tv_share);
		shareView.setVisibility(View.GONE);
		final View loadingView = findViewById(R.id.AVLoadingIndicatorView);
		loadingView.setVisibility(View.VISIBLE);
		Handler handler = new Handler();
		// The loading indicator is hidden after a fixed 2000 ms, whether or not data has arrived.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				loadingView.setVisibility(View.GONE);
			}
		}, 2000);
		dateView = (TextView) findViewById(R.id.tv_date);
		dateView.setText(date);

		speedNumView = (TextViewAnim) findViewById(R.id.speed_num);
		speedProgress = (CircleProgressBig) findViewById(R.id.speed_progress);
		barChart = (ScrollBarChart) findViewById(R.id.mBarChart);

		arcView = (TextView) findViewById(R.id.tv_arc);
		strengthView = (TextView) findViewById(R.id.tv_strength);
		type2View = (TextView) findViewById(R.id.check_type2);
		type1View = (TextView) findViewById(R.id.check_type1);

		switchViews.clear();
		switchViews.add(type1View);
		switchViews.add(type2View);
		leftArrowButton = (ImageButton) findViewById(R.id.check_arrow_left);
		rightArrowButton = (ImageButton) findViewById(R.id.check_arrow_right);
		pushRightInAnim = AnimationUtils.loadAnimation(this, R.anim.push_right_in_scale);
		pushRightOutAnim = AnimationUtils.loadAnimation(this, R.anim.push_right_out_scale);
		pushLeftInAnim = AnimationUtils.loadAnimation(this, R.anim.push_left_in_scale);
		pushLeftOutAnim = AnimationUtils.loadAnimation(this, R.anim.push_left_out_scale);

		leftArrowButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				barChart.moveSelection(-1);
			}
		});
		rightArrowButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				barChart.moveSelection(1);
			}
		});
		// detailData is only set in onEventMainThread. The chart is wired again in messageHandler
		// case 0 once records are present.
		if (detailData != null) {
			barChart.setDetaildata(detailData);
			barChart.setBarNumber(11);
			barChart.setHandler(messageHandler);
		}

	}

	Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 0:
				// A missing or empty record list leaves the chart unbound and stores nothing.
				if (detailData != null && detailData.Data != null && detailData.Data.size() > 0) {
					barChart.setDetaildata(detailData);
					barChart.setBarNumber(11);
					barChart.setHandler(messageHandler);
					showRecord(0);

					new InsertDetialTask().execute();
				} 
				break;
			case ScrollBarChart.MSG_SELECTED:
				// the chart reports the newly selected bar in arg1
				int index = msg.arg1;
				// showRecord runs before currentIndex is updated, so animateSwitch can compare the
				// new index with the old one.
				if (index != currentIndex) {
					showRecord(index);
					currentIndex = index;
				}
				break;
			default:
				break;
			}
		};
	};
	
	/**
	 * Fills the views from detailData.Data at index, so detailData must be set and index must be
	 * in range. Strength is Force divided by 10 using integer division, so "257" shows 25. Types 4
	 * to 9 pick a stroke icon and a label from buildDisplayText. Any other type shows the
	 * transparent drawable with the text " ".
	 */
	protected void showRecord(int index) {
		Data record = detailData.Data.get(index);
		speedNumView.animateNumber(ParseUtils.toInt(record.Speed));
		speedProgress.setCurrentCount(ParseUtils.toInt(record.Speed));
		arcView.setText(record.Radian);
		strengthView.setText(ParseUtils.toInt(record.Force) / 10 + "");
		String text = " ";
		Drawable dra = null;
		switch (ParseUtils.toInt(record.Type)) {
		case 4:
			dra = getResources().getDrawable(R.drawable.kousha3);
			text = buildDisplayText(
					record,
					ResourceUtil.getString(this, R.string.frag_sportmain_kill));
			break;
		case 5:
			dra = getResources().getDrawable(R.drawable.pingdang3);
			text = buildDisplayText(
					record,
					ResourceUtil.getString(this, R.string.frag_sportmain_block));
			break;
		case 6:
			dra = getResources().getDrawable(R.drawable.tiaoqiu3);
			text = buildDisplayText(
					record,
					ResourceUtil.getString(this, R.string.frag_sportmain_lift));
			break;
		case 7:
			dra = getResources().getDrawable(R.drawable.gaoyuan3);
			text = buildDisplayText(
					record,
					ResourceUtil.getString(this, R.string.frag_sportmain_clear));
			break;
		case 8:
			dra = getResources().getDrawable(R.drawable.pingchou3);
			text = buildDisplayText(
					record,
					ResourceUtil.getString(this, R.string.frag_sportmain_flat_drive));
			break;
		case 9:
			dra = getResources().getDrawable(R.drawable.cuoqiu3);
			text = buildDisplayText(
					record,
					ResourceUtil.getString(this, R.string.frag_sportmain_chop));
			break;
		default:
			dra = getResources().getDrawable(R.drawable.transparent);
			break;
		}
		animateSwitch(index, text, dra);
	}

	private void animateSwitch(int index, String text, Drawable dra) {
		LogUtils.w(text);
		Animation in;
		Animation out;
		// Moving to a lower or equal index uses the left animations and a higher index the right
		// ones. For example, going from currentIndex 3 to index 5 slides right.
		if (index<=currentIndex) {
			LogUtils.w("left");
			in  = pushLeftInAnim;
			out = pushLeftOutAnim;
		} else {
			LogUtils.w("right");
			in  = pushRightInAnim;
			out = pushRightOutAnim;
		}
		
		switchViews.get(0).startAnimation(out);
		switchViews.get(0).setVisibility(View.INVISIBLE);
		switchViews.get(1).setVisibility(View.VISIBLE);
		switchViews.get(1).setText(text);
		// Compound drawables are drawn only with bounds set, so the icon is given its minimum size
		// first.
		dra.setBounds(0, 0, dra.getMinimumWidth(), dra.getMinimumHeight());
		switchViews.get(1).setCompoundDrawables(null, dra, null, null);
		switchViews.get(1).startAnimation(in);
		// Swapping the two views makes the one just shown the outgoing view for the next switch.
		Collections.reverse(switchViews);
	}

	/**
	 * Builds the stroke label with hand parts in front, separated by '-'. zhengFan "0" gives
	 * reale_time_zhengshou and any other non-empty value gives reale_time_nozhengshou1. shangXia
	 * "0" gives up_hand and any other non-empty value gives down_hand, while null or empty fields
	 * add nothing. Example: zhengFan "0", shangXia "1" and label L give reale_time_zhengshou + "-"
	 * + down_hand + "-" + L.
	 */
	private String buildDisplayText(Data record, String type) {
		LogUtils.w("==数据===" + record.zhengFan + "::" + record.shangXia);
		String text = "";
		if (record.zhengFan != null && !record.zhengFan.isEmpty()) {
			if (record.zhengFan.equalsIgnoreCase("0")) {
				text += ResourceUtil.getString(this, R.string.reale_time_zhengshou) + "-";
			} else {
				text += ResourceUtil.getString(this, R.string.reale_time_nozhengshou1) + "-";
			}
		}
		if (record.shangXia != null && !record.shangXia.isEmpty()) {
			if (record.shangXia.equalsIgnoreCase("0")) {
				text += ResourceUtil.getString(this, R.string.up_hand) + "-";
			} else {
				text += ResourceUtil.getString(this, R.string.down_hand) + "-";
			}
		}
		text += type;
		return text;
	}
	
	/**
	 * Copies every record of detailData into a DetialTable row off the main thread. The execute
	 * parameters are not used, and the field is read directly. numIndex is each record's position
	 * in the list.
	 */
	class InsertDetialTask extends AsyncTask<DetailDataBean, Void, Boolean> {

		@Override
		protected Boolean doInBackground(DetailDataBean... params) {
			int nindex = 0;
			for (Data record : detailData.Data) {
				DetialTable detail = new DetialTable();
				detail.setType(record.Type);
				detail.setSpeed(record.Speed);
				detail.setForce(record.Force);
				detail.setRadian(record.Radian);
				detail.setTime(record.Time);
				detail.setSubscript(record.Subscript);
				detail.setNumIndex("" + nindex++);
				detail.setIsSweet(record.isSweet);
				detail.setZhengFan(record.zhengFan);
				detail.setShangXia(record.shangXia);
				detail.setIsEmpty(record.isEmpty);
				// Day number counted from 1970-01-01: the difference between the two timestamps
				// divided by 86400. This gives whole days when toTimestamp returns seconds.
				detail.setDate("" + (int) ((TimeUtils.toTimestamp(detailData.Date) - TimeUtils
						.toTimestamp("1970-01-01")) / 86400L));
				detail.setSportDate(detailData.Date);
				detail.setWeekofYear(TimeUtils.getWeekOfYear(detailData.Date));
				// A row is written only when no row has the same time and numIndex and the speed
				// is at most 301. Running the task again for the same day therefore adds no
				// duplicate rows.
				if (!DataBaseUtils.isExistsDetialDate(detail.getTime(),
						detail.getNumIndex()) && ParseUtils.toInt(record.Speed) <= 301) {
					DataBaseUtils.insert(detail);
				}
			}
			return true;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The activity is registered only while resumed, so a reply posted while it is paused is
		// not delivered here.
		if (!EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().register(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().unregister(this);
	}

	public void onEventMainThread(EventMessage event) {
		switch (event.type) {
		// Type 72 is the day-detail reply. Code 1 with JSON that parses gives the records, and any
		// other outcome shows the data_missing toast.
		case 72:
			if (event.code == 1) {
				DayBatBean bean = new DayBatBean();
				bean = ParseUtils.fromJson(event.data, bean);
				if (bean != null) {
					detailData = new DetailDataBean();
					detailData.Date = date;
					detailData.Data = bean.errDesc.Data;

					// Message 0 is delayed by 1000 ms, so the chart is bound one second after the
					// reply arrives.
					messageHandler.sendEmptyMessageDelayed(0, 1000);
				} else {
					ToastUtils2.show(this, R.string.data_missing, 0);
				}
			} else {
				ToastUtils2.show(this, R.string.data_missing, 0);
			}
			break;
		default:
			break;
		}
	}
}

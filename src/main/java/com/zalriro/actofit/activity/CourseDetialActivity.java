/*
 * Shows the days of one week from the passed history, with prev/next buttons stepping position
 * through weekList. showWeek is the only place that redraws. It enables the arrows from position,
 * builds the title from the selected entry, and lists every history record whose YearWeek and Year
 * match that entry.
 */
package com.zalriro.actofit.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.zalriro.actofit.R;
import com.zalriro.actofit.beans.CourseInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 某一周的运动明细：weekList 每项为 "周序号,年份"，position 为当前周，history 为全部每日记录；
 * 左右箭头切换上一周/下一周
 */
public class CourseDetialActivity extends Activity implements View.OnClickListener {
	private List<String> weekList;
	private List<CourseInfoBean.info.History> history;
	private int position;
	private TextView titleText;
	private ListView dayList;
	private ImageButton prevButton, nextButton;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_detial);
		weekList = getIntent().getStringArrayListExtra("weekList");
		// Both extras are replaced by empty lists when missing; showWeek then sets no title, shows
		// an empty list and disables both arrows.
		history = (List<CourseInfoBean.info.History>) getIntent().getSerializableExtra("history");
		position = getIntent().getIntExtra("position", 0);
		if (weekList == null) {
			weekList = new ArrayList<String>();
		}
		if (history == null) {
			history = new ArrayList<CourseInfoBean.info.History>();
		}
		titleText = (TextView) findViewById(R.id.tv_head);
		dayList = (ListView) findViewById(R.id.lv_course_detail);
		prevButton = (ImageButton) findViewById(R.id.ib_week_prev);
		nextButton = (ImageButton) findViewById(R.id.ib_week_next);
		findViewById(R.id.ib_backarrow).setOnClickListener(this);
		prevButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		showWeek();
	}

	private void showWeek() {
		// Disabling the arrows at the ends keeps position inside weekList when onClick steps it;
		// with a single week both are off.
		prevButton.setEnabled(position > 0);
		nextButton.setEnabled(position < weekList.size() - 1);
		List<String> rows = new ArrayList<String>();
		if (position >= 0 && position < weekList.size()) {
			// The entry splits week first, year second: "W,Y" gives weekYear[0]=W and
			// weekYear[1]=Y.
			String[] weekYear = weekList.get(position).split(",");
			// The title format receives the year first, then the week.
			titleText.setText(getString(R.string.course_week_title, weekYear[1], weekYear[0]));
			for (CourseInfoBean.info.History day : history) {
				// Matching is plain string equality, so week and year must be written the same way
				// in weekList and in history.
				if (weekYear[0].equals(day.YearWeek) && weekYear[1].equals(day.Year)) {
					rows.add(getString(R.string.course_day_item, day.SportDate, day.BattingTimes,
							day.SportDuration, day.CarolineTotal, day.MaxSpeed));
				}
			}
		}
		// A new adapter each time replaces the previous week's rows.
		dayList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_backarrow:
			finish();
			break;
		case R.id.ib_week_prev:
			position--;
			showWeek();
			break;
		case R.id.ib_week_next:
			position++;
			showWeek();
			break;
		default:
			break;
		}
	}
}

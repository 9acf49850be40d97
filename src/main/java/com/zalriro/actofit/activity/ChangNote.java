/*
 * Shows one day's sport record in a four-page pager, opening on the page given by the "index"
 * extra. buildWeek rebuilds the week around the "timeStemp" date from the application's cached
 * sport list. It converts each entry in that week through toDayData and also picks out the entry
 * for the date itself. Both go to ChangciNoteAdapter along with the hit, calorie and session
 * counts from the intent. The share button is hidden on page 0; when tapped, it asks the adapter
 * to share whichever of pages 1 to 3 is showing.
 */
package com.zalriro.actofit.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zalriro.actofit.R;
import com.zalriro.actofit.adapter.ChangciNoteAdapter;
import com.zalriro.actofit.app.MyApplication;
import com.zalriro.actofit.beans.DayData;
import com.zalriro.actofit.beans.SportMainBean;
import com.zalriro.actofit.beans.WeekDataBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import unnamed.CalorieCalculator;
import unnamed.ParseUtils;
import unnamed.PrefsStore;

/**
 * 某天的运动记录：动作检测、卡路里、场次、球风四页，打开时停在 index 页。
 * 一周的数据取自 MyApplication 的运动列表
 */
public class ChangNote extends Activity implements View.OnClickListener {
	/**
	 * Kept so onClick can read which page is showing.
	 */
	private ViewPager pager;
	/**
	 * Also the target of the share calls in onClick.
	 */
	private ChangciNoteAdapter adapter;
	private TextView shareText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chang_note);
		// Expected as yyyy-MM-dd; if it does not parse, buildWeek returns null and the adapter
		// gets an empty week and no day.
		String date = getIntent().getStringExtra("timeStemp");
		TextView titleText = (TextView) findViewById(R.id.tv_head);
		titleText.setText(date);
		ImageButton backButton = (ImageButton) findViewById(R.id.ib_backarrow);
		backButton.setOnClickListener(this);
		shareText = (TextView) findViewById(R.id.tv_share);
		shareText.setOnClickListener(this);

		WeekDataBean weekData = new WeekDataBean();
		weekData.dayData = new ArrayList<DayData>();
		DayData dayData = buildWeek(date, weekData.dayData);
		// 场次卡路里 = 场次击球数 * 当天卡路里 / 当天总击球数
		int calorie = ParseUtils.toInt(getIntent().getStringExtra("calorie"));
		// The counts arrive as string extras and go through ParseUtils.toInt before reaching the
		// adapter.
		int hits = ParseUtils.toInt(getIntent().getStringExtra("huipaiNum"));
		int changciNum = ParseUtils.toInt(getIntent().getStringExtra("changciNum"));
		adapter = new ChangciNoteAdapter(this, dayData, weekData, date, hits, calorie, changciNum);

		pager = (ViewPager) findViewById(R.id.vp_changci);
		pager.setAdapter(adapter);
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showShare(position);
			}
		});
		// For index 0 the pager is already on that page and reports no selection, so showShare is
		// called directly to set the button for the starting page.
		int index = getIntent().getIntExtra("index", 0);
		pager.setCurrentItem(index);
		showShare(index);
	}

	// 动作检测页没有分享
	private void showShare(int page) {
		shareText.setVisibility(page == 0 ? View.INVISIBLE : View.VISIBLE);
	}

	/**
	 * 把与 date 同一周的每日数据放进 week，返回 date 当天的数据（没有则为 null）
	 */
	private DayData buildWeek(String date, List<DayData> week) {
		List<SportMainBean> beans = MyApplication.getInstance().getSportList();
		// Week membership is tested by comparing the start dates of the two weeks, by year and day
		// of year, as computed by weekStart.
		Calendar target = toCalendar(date);
		if (beans == null || target == null) {
			return null;
		}
		DayData today = null;
		for (SportMainBean bean : beans) {
			Calendar day = bean.data == null ? null : toCalendar(bean.data.SportDate);
			// Entries with no data or an unparsable SportDate are skipped, as are those whose week
			// starts on a different day.
			if (day == null || weekStart(day).get(Calendar.YEAR) != weekStart(target).get(Calendar.YEAR)
					|| weekStart(day).get(Calendar.DAY_OF_YEAR) != weekStart(target).get(Calendar.DAY_OF_YEAR)) {
				continue;
			}
			DayData d = toDayData(bean.data);
			// Calendar.DAY_OF_WEEK gives 1 for Sunday through 7 for Saturday.
			d.dayInWeek = day.get(Calendar.DAY_OF_WEEK);
			week.add(d);
			// Day of year alone is enough here: both dates are already in the same week, so equal
			// day of year means the same date.
			if (day.get(Calendar.DAY_OF_YEAR) == target.get(Calendar.DAY_OF_YEAR)) {
				// If several entries fall on the date, the last one wins.
				today = d;
			}
		}
		return today;
	}

	// 卡路里与运动首页同样计算；进攻数取扣杀，防守数取挑球
	private DayData toDayData(SportMainBean.data data) {
		DayData d = new DayData();
		SportMainBean.SportTypeAmount amount = data.SportTypeAmount;
		if (amount != null) {
			d.gaoQiuNum = ParseUtils.toInt(amount.HighFarTimes);
			d.shaQiuNum = ParseUtils.toInt(amount.SmashTimes);
			d.pingChouNum = ParseUtils.toInt(amount.DriveTimes);
			d.cuoiuNum = ParseUtils.toInt(amount.CutTimes);
			d.tiaoQiuNum = ParseUtils.toInt(amount.PickTimes);
			d.pingDangNum = ParseUtils.toInt(amount.ParryTimes);
		}
		d.attackNum = d.shaQiuNum;
		d.defendNum = d.tiaoQiuNum;
		// Calories depend only on the day's SportDuration and the stored sex, age, weight and
		// sportfuel settings, with 1, 30, 60 and 0.4 passed as the defaults.
		d.calorieNum = CalorieCalculator.calculate(PrefsStore.getInt(this, "sex", 1),
				PrefsStore.getInt(this, "age", 30), PrefsStore.getInt(this, "weight", 60),
				ParseUtils.toInt(data.SportDuration), PrefsStore.getFloat(this, "sportfuel", 0.4f));
		return d;
	}

	/**
	 * Moves a copy back to the first day of its week per the calendar's getFirstDayOfWeek; adding
	 * 7 keeps the modulo non-negative. Example: with weeks starting Monday (2), a Sunday (1) gives
	 * (1-2+7)%7 = 6, so it steps six days back.
	 */
	private static Calendar weekStart(Calendar c) {
		Calendar start = (Calendar) c.clone();
		start.add(Calendar.DAY_OF_MONTH, -((start.get(Calendar.DAY_OF_WEEK) - start.getFirstDayOfWeek() + 7) % 7));
		return start;
	}

	private static Calendar toCalendar(String date) {
		if (date == null) {
			return null;
		}
		try {
			Calendar calendar = Calendar.getInstance();
			// Locale.US fixes how the digits are parsed; the result is midnight of that date in
			// the default time zone.
			calendar.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date));
			return calendar;
		} catch (ParseException e) {
			return null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_backarrow:
			finish();
			break;
		case R.id.tv_share:
			// Page 0 has no share action; showShare hides the button there.
			if (pager.getCurrentItem() == 1) {
				adapter.shareCalorie();
			} else if (pager.getCurrentItem() == 2) {
				adapter.shareSession();
			} else if (pager.getCurrentItem() == 3) {
				adapter.shareBallStyle();
			}
			break;
		default:
			break;
		}
	}
}

/*
 * A rolling picker dialog that, depending on mode, shows either one number wheel with a cm or kg
 * unit, or three linked year, month and day wheels for a birthday. The constructor stores the
 * starting values and today's year, month and day. bindViews chooses the visible layout and title,
 * and setupPickers, run from onCreate, fills the wheels and wires their listeners. In birthday
 * mode, fillMonths and fillDays rebuild the month and day lists whenever the year or month
 * changes, capping them at today so no later date can be picked. onConfirm sends the year, month
 * and day strings, or the single value followed by two empty strings.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalriro.actofit.R;
import com.zalriro.actofit.views.PickerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/***
 * 滚动选择框，用于选择身高，体重和生日
 * 
 * 
 */
public class DateRollDialog extends BasePopupDialog {

	private PickerView valuePicker;
	private RollSelectListener listener;
	private TextView unitText;
	private RelativeLayout heightWeightLayout;
	private RelativeLayout birthdayLayout;
	private PickerView yearPicker;
	private List<String> years;
	private PickerView monthPicker;
	private PickerView dayPicker;
	/**
	 * -1 means no match was found. setupPickers then skips setSelected for that wheel.
	 */
	private int yearIndex = -1;
	private int monthIndex = -1;
	private int dayIndex = -1;
	private List<String> months;
	private List<String> days;
	private String yearValue;
	private String monthValue;
	private String dayValue;
	/**
	 * Holds the single-wheel result. It starts as yearValue, which the number modes use as their
	 * starting value.
	 */
	private String selectedValue;
	private Context context5;
	private int mode;
	private int currentYear;
	private int currentMonth;
	private int currentDay;

	/***
	 * 
	 * @param context
	 *            上下文
	 * @param mode
	 *            筛选模式，0为身高， 1为体重， 2为用户生日
	 * @param listener
	 *            回调
	 */
	public DateRollDialog(Context context, int mode, RollSelectListener listener,
			String yearValue, String monthValue, String dayValue) {
		super(context);
		this.listener = listener;
		this.mode = mode;
		context5 = context;
		this.yearValue = yearValue;
		this.monthValue = monthValue;
		this.dayValue = dayValue;
		selectedValue = yearValue;
		// Today's date is formatted as yyyy-MM-dd and split on '-'. parseInt drops leading zeros,
		// so "04" becomes 4.
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String currTime = sdf.format(date);
		String[] times = currTime.split("-");
		currentYear = Integer.parseInt(times[0]);
		currentMonth = Integer.parseInt(times[1]);
		currentDay = Integer.parseInt(times[2]);
	}

	private void bindViews(View contentView) {
		// 获取不同类型所显示的ui
		heightWeightLayout = (RelativeLayout) contentView
				.findViewById(R.id.rl_wh);
		valuePicker = (PickerView) contentView.findViewById(R.id.picklerview);
		unitText = (TextView) contentView.findViewById(R.id.tv_unit);

		birthdayLayout = (RelativeLayout) contentView
				.findViewById(R.id.rl_birthday);
		yearPicker = (PickerView) contentView.findViewById(R.id.pv_year);
		monthPicker = (PickerView) contentView.findViewById(R.id.pv_month);
		dayPicker = (PickerView) contentView.findViewById(R.id.pv_day);

		// 根据不同模式初始化不同界面
		if (mode == 0) {
			unitText.setText("cm");
			heightWeightLayout.setVisibility(View.VISIBLE);
			birthdayLayout.setVisibility(View.GONE);
			titleView.setText(ResourceUtil.getString(context5, R.string.rollselector1));

		} else if (mode == 1) {
			unitText.setText("kg");
			heightWeightLayout.setVisibility(View.VISIBLE);
			birthdayLayout.setVisibility(View.GONE);
			titleView.setText(ResourceUtil.getString(context5, R.string.rollselector2));

		} else {
			titleView.setText(ResourceUtil.getString(context5, R.string.rollselector3));
			heightWeightLayout.setVisibility(View.GONE);
			birthdayLayout.setVisibility(View.VISIBLE);
		}
	}

	private void setupPickers() {
		// 设置数字和年月日滚轴，仍然区别对待；
		if (mode == 2) {
			years = new ArrayList<String>();
			months = new ArrayList<String>();
			days = new ArrayList<String>();

			// Years run from 1900 to the current year, and yearIndex is the offset from 1900; for
			// example, 1990 gives 90. yearValue must parse as an integer here.
			for (int i = 1900; i <= currentYear; i++) {
				years.add(String.valueOf(i));
				if (i == Integer.parseInt(yearValue)) {
					yearIndex = i - 1900;
				}
			}

			// Both methods clear and refill the lists created just above rather than allocating
			// new ones, so the lists must exist before these calls.
			fillMonths();
			fillDays();

			yearPicker.setData(years);
			monthPicker.setData(months);
			dayPicker.setData(days);

			// 设置初始选中项
			if (yearIndex != -1) {
				yearPicker.setSelected(yearIndex);
			}

			if (monthIndex != -1) {
				monthPicker.setSelected(monthIndex);
			}

			if (dayIndex != -1) {
				dayPicker.setSelected(dayIndex);
			}

			yearPicker.setOnSelectListener(new PickerView.OnSelectListener() {

				@Override
				public void onSelect(String text) {
					yearValue = text;
					// Only the current year cuts the months down to the current month and selects
					// the first one; other years keep the chosen month. Any year change resets the
					// day picker to its first item.
					fillMonths();
					monthPicker.setData(months);
					monthPicker.setSelected(monthIndex);
					// monthValue is taken from the rebuilt list so that fillDays below sizes the
					// days for the month now shown.
					monthValue = months.get(monthIndex);
					monthPicker.invalidate();
					fillDays();
					dayPicker.setData(days);
					dayPicker.setSelected(0);
					// dayValue follows the reset to the first item so the reported day matches the
					// wheel.
					dayValue = days.get(0);
					dayPicker.invalidate();
				}
			});

			monthPicker.setOnSelectListener(new PickerView.OnSelectListener() {

				@Override
				public void onSelect(String text) {
					monthValue = text;
					// A month change keeps the year and rebuilds only the days, starting again at
					// the first day.
					fillDays();
					dayPicker.setData(days);
					dayPicker.setSelected(0);
					dayValue = days.get(0);
					dayPicker.invalidate();
				}
			});

			dayPicker.setOnSelectListener(new PickerView.OnSelectListener() {

				@Override
				public void onSelect(String text) {
					dayValue = text;
				}
			});

		} else {
			// 设置选择列表
			List<String> samplelist = new ArrayList<String>();
			// Number mode offers 0 to 299, and the starting value is matched as a string. So "170"
			// selects index 170, while "70.5" matches nothing.
			for (int i = 0; i < 300; i++) {
				samplelist.add(String.valueOf(i));
				if (yearValue.equals(String.valueOf(i))) {
					yearIndex = i;
				}
			}

			valuePicker.setData(samplelist);

			// 设置初始选中项
			if (yearIndex != -1) {
				valuePicker.setSelected(yearIndex);
			}

			valuePicker.setOnSelectListener(new PickerView.OnSelectListener() {

				@Override
				public void onSelect(String text) {
					selectedValue = text;
				}
			});
		}

	}

	private void fillMonths() {
		// In the current year the list stops at the current month and monthIndex resets to 0. In
		// other years all twelve months appear and monthIndex follows monthValue; for example,
		// month 7 gives index 6.
		if (Integer.parseInt(yearValue) == currentYear) {
			monthIndex = 0;
			months.clear();
			for (int i = 1; i <= currentMonth; i++) {
				months.add(String.valueOf(i));
			}
		} else {
			months.clear();
			for (int i = 1; i < 13; i++) {
				months.add(String.valueOf(i));
				if (i == Integer.parseInt(monthValue)) {
					monthIndex = i - 1;
				}
			}
		}

	}

	/**
	 * Sizes the day list from yearValue and monthValue. dayIndex is set to dayValue's position
	 * only when dayValue falls inside the new range; otherwise it keeps its previous value.
	 */
	private void fillDays() {
		// 如果该年和该月份是当年的当月，天数只能到当了（4月25号，只能4月1到25号，不然反人类了）
		if (Integer.parseInt(yearValue) == currentYear
				&& Integer.parseInt(monthValue) == currentMonth) {
			days.clear();
			for (int i = 1; i <= currentDay; i++) {
				days.add(String.valueOf(i));
				if (i == Integer.parseInt(dayValue)) {
					dayIndex = i - 1;
				}
			}
		}
		// 月份是2月的话，闰年29天，平年28天
		else if (Integer.parseInt(monthValue) == 2) {
			// True means a common year: not divisible by 400, and either divisible by 100 or not
			// divisible by 4. So 1900 gives true (28 days) and 2000 gives false (29 days).
			boolean year = ((Integer.parseInt(yearValue) % 400 != 0) && (Integer
					.parseInt(yearValue) % 100 == 0 || Integer
					.parseInt(yearValue) % 4 != 0));
			// 平年
			if (year) {
				days.clear();
				for (int i = 1; i <= 28; i++) {
					days.add(String.valueOf(i));
					if (i == Integer.parseInt(dayValue)) {
						dayIndex = i - 1;
					}
				}
			}
			// 闰年
			else {
				days.clear();
				for (int i = 1; i <= 29; i++) {
					days.add(String.valueOf(i));
					if (i == Integer.parseInt(dayValue)) {
						dayIndex = i - 1;
					}
				}
			}
		}
		// 月份是特殊月份，只有30天
		else if (Integer.parseInt(monthValue) == 4
				|| Integer.parseInt(monthValue) == 6
				|| Integer.parseInt(monthValue) == 9
				|| Integer.parseInt(monthValue) == 11) {
			days.clear();
			for (int i = 1; i <= 30; i++) {
				days.add(String.valueOf(i));
				if (i == Integer.parseInt(dayValue)) {
					dayIndex = i - 1;
				}
			}
		}
		// 最后是剩下的日子里面，月份是有31天的
		else {
			days.clear();
			for (int i = 1; i <= 31; i++) {
				days.add(String.valueOf(i));
				if (i == Integer.parseInt(dayValue)) {
					dayIndex = i - 1;
				}
			}
		}

	}

	@Override
	public View createContentView() {
		View contentView = View
				.inflate(context, R.layout.dialog_roll_selector, null);
		bindViews(contentView);
		return contentView;
	}

	@Override
	public void onConfirm() {
		// Birthday mode reports three strings. The number modes put the value first and leave the
		// other two empty.
		if (mode == 2) {
			listener.onRollSelected(yearValue, monthValue, dayValue);
		} else {
			listener.onRollSelected(selectedValue, "", "");
		}

		dismiss();
	}

	@Override
	public void onCancel() {
		dismiss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupPickers();
	}

	public interface RollSelectListener {
		void onRollSelected(String firstSelectStr, String secondSelectStr,
				String thirdSelectStr);
	}

}

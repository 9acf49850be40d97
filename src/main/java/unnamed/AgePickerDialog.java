/*
 * Popup for choosing a birth year between 1950 and the current year and handing back the matching
 * age as a string. The base onCreate finds the title view before createContentView binds the
 * views, and then setupPicker fills the picker. The picker's listener keeps selectedAge in step
 * with the chosen year, and confirm reports that age once and closes.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalriro.actofit.R;
import com.zalriro.actofit.app.MyApplication;
import com.zalriro.actofit.views.PickerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AgePickerDialog extends BasePopupDialog {

	private TextView unitView;
	public String title;
	private String sweatTitle;
	private Context context2;
	private OnAgeSelectedListener callback;
	private String initialAge;
	private PickerView picker;
	private int currentYear;
	private int selectedAge;

	public interface OnAgeSelectedListener {
		void onAgeSelected(String age);
	}

	public AgePickerDialog(Context context, String title, String sweatTitle, String age, OnAgeSelectedListener callback) {
		super(context);
		this.callback = callback;
		this.context2 = context;
		this.title = title;
		this.sweatTitle = sweatTitle;
		this.initialAge = age;

		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date();
		String currentTime = simpleDateFormat.format(date);
		String[] ymd = currentTime.split("-");
		currentYear = Integer.parseInt(ymd[0]);
		selectedAge = Integer.parseInt(age);
	}

	private void bindViews(View contentView) {
		picker = (PickerView) contentView.findViewById(R.id.picklerview);
		unitView = (TextView) contentView.findViewById(R.id.tv_unit);
		titleView.setText(title);

		if (MyApplication.getInstance().useChineseName) {
			unitView.setText(context2.getResources().getString(R.string.year));
		} else {
			unitView.setText("");
		}
	}

	private void setupPicker() {
		List<String> items = new ArrayList<String>();
		for (int i = 1950; i <= currentYear; i++) {
			items.add(String.valueOf(i));
		}
		picker.setData(items);
		// Entry i is year 1950 + i, so age A maps to index size - A - 1. With 75 entries, age 30
		// gives index 44. Larger ages clamp to 0, and age "1" picks the last entry, which is the
		// current year.
		if ("1".equals(initialAge)) {
			picker.setSelected(items.size() - 1);
		} else {
			picker.setSelected(Math.max(0, items.size() - Integer.parseInt(initialAge) - 1));
		}
		picker.setOnSelectListener(new PickerView.OnSelectListener() {
			@Override
			public void onSelect(String text) {
				// Converts the chosen year back to an age; until this fires, selectedAge is the
				// age parsed in the constructor.
				selectedAge = currentYear - Integer.parseInt(text);
			}
		});
	}

	@Override
	public View createContentView() {
		View contentView = View.inflate(context, R.layout.dialog_ball_age, null);
		bindViews(contentView);
		return contentView;
	}

	@Override
	public void onConfirm() {
		if (callback != null) {
			callback.onAgeSelected(String.valueOf(selectedAge));
			// Clearing the listener means repeated confirm taps report only once.
			callback = null;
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
		setupPicker();
	}

}

/*
 * Lists weeks of play from keys shaped "week,year". For each row it scans the whole history list
 * and sums the duration and swing count of every day whose YearWeek and Year match that key. The
 * week title is built from the year and week parts. Day values come in as text and are read
 * leniently, so blank or non-numeric entries count as 0.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalriro.actofit.R;
import com.zalriro.actofit.beans.CourseInfoBean.info.History;

import java.util.List;

/**
 * One row per week of play ("week,year" in weeks), with the week's total play time and swings
 * summed over its days in the history.
 */
public class CourseWeekAdapter extends BaseAdapter {

	private final Context context;

	private final List<History> history;

	private final List<String> weeks;

	public CourseWeekAdapter(Context context, List<History> history, List<String> weeks) {
		this.context = context;
		this.history = history;
		this.weeks = weeks;
	}

	@Override
	public int getCount() {
		return weeks.size();
	}

	@Override
	public Object getItem(int position) {
		return weeks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_course_week, null);
		}
		// Each key must hold a comma: index 0 is the week and index 1 is the year. A key without a
		// comma throws at the comparison below.
		String[] weekYear = weeks.get(position).split(",");
		float minutes = 0;
		int swings = 0;
		for (History day : history) {
			if (day.YearWeek.equals(weekYear[0]) && day.Year.equals(weekYear[1])) {
				// Example: days with "12.4" and "20.3" minutes sum to 32.7, which is shown as 33
				// after Math.round.
				minutes += ParseUtils.toFloat(day.SportDuration);
				swings += ParseUtils.toInt(day.BattingTimes);
			}
		}
		((TextView) convertView.findViewById(R.id.tv_week)).setText(
				context.getString(R.string.course_week_title, weekYear[1], weekYear[0]));
		((TextView) convertView.findViewById(R.id.tv_duration)).setText(String.valueOf(Math.round(minutes)));
		((TextView) convertView.findViewById(R.id.tv_times)).setText(String.valueOf(swings));
		return convertView;
	}
}

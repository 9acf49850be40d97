/*
 * Works in one of two modes, chosen by whether records is null. The four-argument constructor
 * gives record mode: training rows grouped under sticky month headers, with a request for the next
 * page when the last row is bound. The one-argument constructor gives week mode: rows come from
 * the list passed to setData. getCount, getItem and getView all branch on this mode.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalriro.actofit.R;
import com.zalriro.actofit.beans.CourseInfoBean;
import com.zalriro.actofit.beans.TrainHistoryBean;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * Either the training records under month headers, asking for the next page when the last row is
 * shown, or (built with the context alone) the weekly play history given to setData.
 */
public class HistoryAdapter extends BaseAdapter implements StickyListHeadersAdapter {

	private final Context context;

	/**
	 * Null in week mode; its null-ness selects the mode everywhere. The list is held by reference,
	 * so pages the caller appends to it change getCount.
	 */
	private List<TrainHistoryBean.ErrDesc> records;

	/**
	 * Month labels indexed by row position. The list may be shorter than records, and rows past
	 * its end derive the month from the record date.
	 */
	private List<String> months;

	private OnLoadMoreListener loadMoreListener;

	/** The record count when the next page was last asked for, so each page is asked for once. */
	private int requestedAt = -1;

	/**
	 * Starts empty, so week mode shows no rows before setData.
	 */
	private List<CourseInfoBean.info.History> weeks = new ArrayList<CourseInfoBean.info.History>();

	public HistoryAdapter(Context context) {
		this.context = context;
	}

	public HistoryAdapter(Context context, List<TrainHistoryBean.ErrDesc> records, List<String> months,
			OnLoadMoreListener loadMoreListener) {
		this.context = context;
		this.records = records;
		this.months = months;
		this.loadMoreListener = loadMoreListener;
	}

	public void setData(List<CourseInfoBean.info.History> weeks) {
		// A null list is treated as empty rather than stored.
		this.weeks = weeks != null ? weeks : new ArrayList<CourseInfoBean.info.History>();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return records != null ? records.size() : weeks.size();
	}

	@Override
	public Object getItem(int position) {
		return records != null ? records.get(position) : weeks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (records == null) {
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.item_course_week, null);
			}
			CourseInfoBean.info.History week = weeks.get(position);
			((TextView) convertView.findViewById(R.id.tv_week)).setText(week.SportDate);
			((TextView) convertView.findViewById(R.id.tv_duration)).setText(week.SportDuration);
			((TextView) convertView.findViewById(R.id.tv_times)).setText(week.BattingTimes);
			return convertView;
		}
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_train_history, null);
		}
		TrainHistoryBean.ErrDesc record = records.get(position);
		((TextView) convertView.findViewById(R.id.tv_title)).setText(record.getTitle());
		((TextView) convertView.findViewById(R.id.tv_date)).setText(record.getDate());
		((TextView) convertView.findViewById(R.id.tv_amount)).setText(record.getAmount() + "/" + record.getTargetAmount());
		((TextView) convertView.findViewById(R.id.tv_duration)).setText(record.getDuration());
		// Example: with 20 records, binding row 19 sets requestedAt to 20 and asks once. Rebinding
		// row 19 does not ask again. After the caller appends a page to reach 40 records, row 39
		// asks again. If a page adds nothing, the size stays 20 and no further request is made.
		if (position == records.size() - 1 && requestedAt != records.size() && loadMoreListener != null) {
			requestedAt = records.size();
			loadMoreListener.onLoadMore();
		}
		return convertView;
	}

	private String monthOf(int position) {
		if (months != null && position < months.size()) {
			return months.get(position);
		}
		// Week mode has no months, so it gets "".
		return records != null ? TimeUtils.getMonth(records.get(position).getDate()) : "";
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_history_header, null);
		}
		((TextView) convertView.findViewById(R.id.tv_month)).setText(
				context.getString(R.string.history_month, monthOf(position)));
		return convertView;
	}

	@Override
	public long getHeaderId(int position) {
		try {
			// Rows whose month text parses to the same number share one header, e.g. "3" gives id
			// 3. Text that is not numeric gives 0, so all such rows fall under one header.
			return Long.parseLong(monthOf(position));
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}

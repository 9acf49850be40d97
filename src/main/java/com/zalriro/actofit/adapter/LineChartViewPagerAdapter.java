/*
 * Builds two LineChart views once in the constructor and reuses them as the pager's pages: page 0
 * for speeds, page 1 for forces. setData replaces both charts' data with the same x labels and
 * marks the hit sample. The pager only attaches and detaches these same views, so data set before
 * or after a page is shown appears on it.
 */
package com.zalriro.actofit.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.Highlight;
import com.zalriro.actofit.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Two pages with the curves of the last swing: racket speed, then force. The hitting point is
 * highlighted on both.
 */
public class LineChartViewPagerAdapter extends PagerAdapter {

	private final Context context;

	/**
	 * Index i of charts, colors and labels belongs together: 0 is speed, 1 is force.
	 */
	private final LineChart[] charts = new LineChart[2];

	private final int[] colors = { Color.parseColor("#eb8533"), Color.parseColor("#56F6F6") };

	private final int[] labels = { R.string.realtime_speed_curve, R.string.realtime_force_curve };

	public LineChartViewPagerAdapter(Context context) {
		this.context = context;
		for (int i = 0; i < charts.length; i++) {
			LineChart chart = new LineChart(context);
			chart.setDescription("");
			chart.setNoDataTextDescription(context.getString(R.string.realtime_no_swing));
			// With touch off the user cannot zoom or tap-highlight, so the only highlight shown is
			// the hit point set in setData.
			chart.setTouchEnabled(false);
			chart.setDrawGridBackground(false);
			chart.setBackgroundColor(Color.TRANSPARENT);
			chart.getLegend().setTextColor(Color.WHITE);
			chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
			chart.getXAxis().setTextColor(Color.WHITE);
			chart.getXAxis().setDrawGridLines(false);
			chart.getAxisLeft().setTextColor(Color.WHITE);
			chart.getAxisRight().setEnabled(false);
			charts[i] = chart;
		}
	}

	public void setData(ArrayList<String> xLabels, ArrayList<Entry> speeds, ArrayList<Entry> forces,
			int hitIndex) {
		List<List<Entry>> curves = new ArrayList<List<Entry>>();
		curves.add(speeds);
		curves.add(forces);
		for (int i = 0; i < charts.length; i++) {
			// Entries and labels are copied into new lists, so adding to or clearing the caller's
			// lists afterwards leaves the charts' data unchanged.
			LineDataSet set = new LineDataSet(new ArrayList<Entry>(curves.get(i)), context.getString(labels[i]));
			set.setColor(colors[i]);
			set.setLineWidth(2f);
			set.setDrawCircles(false);
			set.setDrawValues(false);
			List<LineDataSet> sets = new ArrayList<LineDataSet>();
			sets.add(set);
			charts[i].setData(new LineData(new ArrayList<String>(xLabels), sets));
			// A hitIndex outside the x labels, such as -1, adds no highlight; the highlight
			// targets data set 0, the only set in each chart.
			if (hitIndex >= 0 && hitIndex < xLabels.size()) {
				charts[i].highlightValues(new Highlight[] { new Highlight(hitIndex, 0) });
			}
			charts[i].invalidate();
		}
	}

	@Override
	public int getCount() {
		return charts.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/**
	 * Each position returns its prebuilt chart, which is also the object that isViewFromObject
	 * compares against the view.
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(charts[position]);
		return charts[position];
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}

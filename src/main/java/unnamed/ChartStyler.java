/*
 * Applies one fixed styling to a CombinedChart: a placeholder text from resources while it has no
 * data, input turned off, white labels on a clear background, and only the bottom X axis and left
 * Y axis drawn.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.XAxis;
import com.zalriro.actofit.R;

/**
 * The look of the real-time chart: white text on a clear background, no legend, no zooming.
 */
public class ChartStyler {

	public static void apply(CombinedChart chart, Context context) {
		chart.setDescription("");
		// The text shown while the chart has no data.
		chart.setNoDataTextDescription(context.getString(R.string.realtime_no_swing));
		chart.setTouchEnabled(false);
		chart.setDragEnabled(false);
		chart.setScaleEnabled(false);
		chart.setDrawGridBackground(false);
		chart.setBackgroundColor(Color.TRANSPARENT);
		chart.getLegend().setEnabled(false);
		XAxis xAxis = chart.getXAxis();
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setTextColor(Color.WHITE);
		xAxis.setDrawGridLines(false);
		chart.getAxisLeft().setTextColor(Color.WHITE);
		// Only the left axis carries value labels.
		chart.getAxisRight().setEnabled(false);
	}
}

/*
 * Checks that each move of the chart's selection over a three-swing day posts one message to the
 * chart's handler, with what 5 and the swing index, kept between 0 and 2, in arg1.
 */
package com.zalriro.actofit.views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zalriro.actofit.beans.Data;
import com.zalriro.actofit.beans.DetailDataBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScrollBarChartTest {

	@Test
	public void movingTheSelectionReportsEachNewSwingAndStopsAtTheDaysEnds() {
		final List<int[]> reported = new ArrayList<int[]>();
		// The handler runs on the main looper, so its messages are only recorded once that looper
		// is idled below.
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				reported.add(new int[] { msg.what, msg.arg1 });
			}
		};
		DetailDataBean day = new DetailDataBean();
		day.Data = new ArrayList<Data>();
		for (String speed : new String[] { "120", "250", "80" }) {
			Data swing = new Data();
			swing.Speed = speed;
			day.Data.add(swing);
		}
		ScrollBarChart chart = new ScrollBarChart(RuntimeEnvironment.getApplication());
		chart.setDetaildata(day);
		chart.setHandler(handler);

		int[] steps = { -1, 1, 1, 1, -1 };
		// Traced: -1 gives index 0, two +1 steps reach 1 and 2, a third +1 stays at the last index
		// 2, and -1 returns to 1; a move that hits an end still reports.
		int[] expected = { 0, 1, 2, 2, 1 };
		for (int step : steps) {
			chart.moveSelection(step);
		}
		// Runs the queued messages so that reported is filled before the asserts.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(expected.length, reported.size());
		for (int i = 0; i < expected.length; i++) {
			assertEquals(5, reported.get(i)[0]);
			assertEquals(expected[i], reported.get(i)[1]);
		}
	}
}

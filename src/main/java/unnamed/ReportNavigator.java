/*
 * Starts ReportActivity with course id, completion count, mode and target number as extras under
 * the keys courseID, completeNum, mode and targetNum. The receiver must read them with exactly
 * these keys and types.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.zalriro.actofit.step.ui.report.ReportActivity;

public class ReportNavigator {

	private static void launchActivity(Activity activity, Intent intent)
	{
		activity.startActivity(intent);
	}

	public static void openReport(Activity activity, String courseId,String completenum, String mode, int targetNum)
	{
		Intent intent = new Intent(activity, ReportActivity.class);
		intent.putExtra("courseID", courseId);
		intent.putExtra("completeNum", completenum);
		intent.putExtra("mode", mode);

		intent.putExtra("targetNum", targetNum);
		launchActivity(activity, intent);
	}
}

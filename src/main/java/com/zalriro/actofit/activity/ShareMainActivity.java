/*
 * Overrides only the share text of the session share screen; the layout, platform options and
 * crop-and-post flow all come from ShareSessionActivity. The text describes the day saved under
 * the currentDay preference, read from the MainTable rows stored for that date.
 */
package com.zalriro.actofit.activity;

import com.zalriro.actofit.R;
import com.zalriro.actofit.beans.SportMainBean;
import com.zalriro.actofit.db.DataBaseUtils;
import com.zalriro.actofit.model.MainTable;

import java.util.List;

import unnamed.ByteUtils;
import unnamed.ParseUtils;
import unnamed.PrefsStore;

/**
 * 摇一摇分享：分享运动页所显示那天的运动数据，分享方式与场次分享相同
 */
public class ShareMainActivity extends ShareSessionActivity {

	@Override
	protected String buildContent(String userName) {
		List<MainTable> days = (List<MainTable>) DataBaseUtils.selectOfWhere(MainTable.class, "SportDate = ?",
				new String[]{PrefsStore.getString(this, "currentDay", "")});
		// Only the first row for the date is used; no row, or a row without data, gives the no_bat
		// text instead.
		SportMainBean.data shown = days.isEmpty() ? null : ByteUtils.toSportMainBean(days.get(0)).data;
		if (shown == null) {
			return getString(R.string.no_bat);
		}
		// The shot count is the sum of the six stroke counts, e.g. HighFarTimes 10, SmashTimes 5
		// and the rest 0 gives 15; it stays 0 when the day has no per-type breakdown.
		int shots = 0;
		if (shown.SportTypeAmount != null) {
			SportMainBean.SportTypeAmount amount = shown.SportTypeAmount;
			shots = ParseUtils.toInt(amount.HighFarTimes) + ParseUtils.toInt(amount.SmashTimes)
					+ ParseUtils.toInt(amount.DriveTimes) + ParseUtils.toInt(amount.CutTimes)
					+ ParseUtils.toInt(amount.PickTimes) + ParseUtils.toInt(amount.ParryTimes);
		}
		return getString(R.string.share_main_content, userName, shown.SportDate, shots,
				ParseUtils.toInt(shown.SportDuration), ParseUtils.toInt(shown.MaxSpeed));
	}
}

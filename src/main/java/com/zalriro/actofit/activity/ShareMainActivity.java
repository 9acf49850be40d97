package com.zalriro.actofit.activity;

import com.zalriro.actofit.R;
import com.zalriro.actofit.app.MyApplication;
import com.zalriro.actofit.beans.SportMainBean;

import java.util.List;

import unnamed.ParseUtils;

/**
 * 摇一摇分享：分享最近一天的运动数据，分享方式与场次分享相同
 */
public class ShareMainActivity extends ShareSessionActivity {

	@Override
	protected String buildContent(String userName) {
		List<SportMainBean> beans = MyApplication.getInstance().getSportList();
		SportMainBean.data latest = null;
		if (beans != null) {
			for (SportMainBean bean : beans) {
				if (bean.data != null && bean.data.SportDate != null
						&& (latest == null || bean.data.SportDate.compareTo(latest.SportDate) > 0)) {
					latest = bean.data;
				}
			}
		}
		if (latest == null) {
			return getString(R.string.no_bat);
		}
		int shots = 0;
		if (latest.SportTypeAmount != null) {
			SportMainBean.SportTypeAmount amount = latest.SportTypeAmount;
			shots = ParseUtils.toInt(amount.HighFarTimes) + ParseUtils.toInt(amount.SmashTimes)
					+ ParseUtils.toInt(amount.DriveTimes) + ParseUtils.toInt(amount.CutTimes)
					+ ParseUtils.toInt(amount.PickTimes) + ParseUtils.toInt(amount.ParryTimes);
		}
		return getString(R.string.share_main_content, userName, latest.SportDate, shots,
				ParseUtils.toInt(latest.SportDuration), ParseUtils.toInt(latest.MaxSpeed));
	}
}

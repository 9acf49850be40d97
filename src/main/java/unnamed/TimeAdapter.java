package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zalriro.actofit.beans.TimeMyBean;

import java.util.List;

/**
 * The play-time ranking (hours); the list position is the rank. Rows look like AthleticAdapter's.
 */
public class TimeAdapter extends RankAdapter<TimeMyBean.TimeOhterBean> {

	public TimeAdapter(Context context, List<TimeMyBean.TimeOhterBean> rankings) {
		super(context, rankings);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TimeMyBean.TimeOhterBean bean = rankings.get(position);
		return bindRankRow(context, convertView, position, bean.Icon, bean.UserName, bean.Signature,
				bean.Address, "h", bean.Duration);
	}
}

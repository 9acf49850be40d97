/*
 * A RankAdapter over swing-count rankings, filling the shared rank row with each user's details, a
 * unit text and their swing count.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zalriro.actofit.R;
import com.zalriro.actofit.beans.NumberMyBean;

import java.util.List;

/**
 * The swing-count ranking; the list position is the rank. Rows look like AthleticAdapter's.
 */
public class NumberAdapter extends RankAdapter<NumberMyBean.NumberOhterBean> {

	public NumberAdapter(Context context, List<NumberMyBean.NumberOhterBean> rankings) {
		super(context, rankings);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NumberMyBean.NumberOhterBean bean = rankings.get(position);
		// The list position is passed as the rank, so the list must already be sorted; the unit
		// text comes from resources.
		return bindRankRow(context, convertView, position, bean.Icon, bean.UserName,
				bean.Signature, bean.Address,
				context.getString(R.string.activity_shareheath_tvdanwei), bean.BattingTimes);
	}
}

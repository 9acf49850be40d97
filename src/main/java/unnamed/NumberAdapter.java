package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zalriro.actofit.R;
import com.zalriro.actofit.beans.NumberMyBean;

import java.util.List;

/**
 * The swing-count ranking; the list position is the rank. Rows look like AthleticAdapter's.
 */
public class NumberAdapter extends BaseAdapter {

	private final Context context;

	private List<NumberMyBean.NumberOhterBean> rankings;

	public NumberAdapter(Context context, List<NumberMyBean.NumberOhterBean> rankings) {
		this.context = context;
		this.rankings = rankings;
	}

	public void setData(List<NumberMyBean.NumberOhterBean> rankings) {
		this.rankings = rankings;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return rankings.size();
	}

	@Override
	public Object getItem(int position) {
		return rankings.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NumberMyBean.NumberOhterBean bean = rankings.get(position);
		return TimeAdapter.bindRankRow(context, convertView, position, bean.Icon, bean.UserName,
				bean.Signature, bean.Address,
				context.getString(R.string.activity_shareheath_tvdanwei), bean.BattingTimes);
	}
}

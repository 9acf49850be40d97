package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalriro.actofit.R;
import com.zalriro.actofit.beans.TimeMyBean;

import java.util.List;

/**
 * The play-time ranking (hours); the list position is the rank. Rows look like AthleticAdapter's.
 */
public class TimeAdapter extends BaseAdapter {

	private final Context context;

	private List<TimeMyBean.TimeOhterBean> rankings;

	public TimeAdapter(Context context, List<TimeMyBean.TimeOhterBean> rankings) {
		this.context = context;
		this.rankings = rankings;
	}

	public void setData(List<TimeMyBean.TimeOhterBean> rankings) {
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
		TimeMyBean.TimeOhterBean bean = rankings.get(position);
		return bindRankRow(context, convertView, position, bean.Icon, bean.UserName, bean.Signature,
				bean.Address, "h", bean.Duration);
	}

	/** Fills an item_lv_athletic row; the first three ranks get a crown and a ring. */
	static View bindRankRow(Context context, View row, int position, String icon, String name,
			String sign, String address, String unit, String value) {
		if (row == null) {
			row = View.inflate(context, R.layout.item_lv_athletic, null);
		}
		TextView rankView = (TextView) row.findViewById(R.id.item_athletic_tv_ranking);
		ImageView flagView = (ImageView) row.findViewById(R.id.item_athletic_iv_flag);
		ImageLoader.getInstance().displayImage(icon, (ImageView) row.findViewById(R.id.item_athletic_civ_head));
		if (position < 3) {
			int[] crowns = { R.drawable.athletic_first, R.drawable.athletic_second, R.drawable.athletic_third };
			int[] rings = { R.drawable.athletic_first_head, R.drawable.athletic_second_head,
					R.drawable.athletic_third_head };
			rankView.setText("");
			rankView.setBackgroundResource(crowns[position]);
			flagView.setImageResource(rings[position]);
			flagView.setVisibility(View.VISIBLE);
		} else {
			flagView.setVisibility(View.INVISIBLE);
			rankView.setText(String.valueOf(position + 1));
			rankView.setBackgroundResource(0);
		}
		((TextView) row.findViewById(R.id.item_athletic_tv_name)).setText(name);
		((TextView) row.findViewById(R.id.item_athletic_tv_sign)).setText(sign);
		((TextView) row.findViewById(R.id.item_athletic_tv_address)).setText(address);
		((TextView) row.findViewById(R.id.item_athletic_tv_unit)).setText(unit);
		((TextView) row.findViewById(R.id.item_athletic_tv_calori)).setText(value);
		return row;
	}
}

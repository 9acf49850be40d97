/*
 * Base for ranking lists: it holds the context and rankings and answers count and item by
 * position. getView is left to subclasses, which pass each bean's fields to bindRankRow. setData
 * swaps in a new list and redraws. Position 0 is rank 1.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalriro.actofit.R;

import java.util.List;

/**
 * The list part of the ranking adapters (NumberAdapter, TimeAdapter): the list position is the rank.
 */
public abstract class RankAdapter<T> extends BaseAdapter {

	protected final Context context;

	/**
	 * Not final, so setData can replace it. getCount needs it non-null.
	 */
	protected List<T> rankings;

	public RankAdapter(Context context, List<T> rankings) {
		this.context = context;
		this.rankings = rankings;
	}

	public void setData(List<T> rankings) {
		this.rankings = rankings;
		// Without this call the list would keep drawing with the old count and rows.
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

	/** Fills an item_lv_athletic row; the first three ranks get a crown and a ring. */
	static View bindRankRow(Context context, View row, int position, String icon, String name,
			String sign, String address, String unit, String value) {
		// A null row is inflated. A reused row is refilled, since both branches below set the rank
		// text, its background and the ring.
		if (row == null) {
			row = View.inflate(context, R.layout.item_lv_athletic, null);
		}
		TextView rankView = (TextView) row.findViewById(R.id.item_athletic_tv_ranking);
		ImageView flagView = (ImageView) row.findViewById(R.id.item_athletic_iv_flag);
		ImageLoader.getInstance().displayImage(icon, (ImageView) row.findViewById(R.id.item_athletic_civ_head));
		// Example: position 1 gets the second crown as the rank background with no text, plus the
		// second ring. Position 3 gets the text "4", no background and a hidden ring.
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
			// Clears a crown left behind when a top-three row is reused lower down.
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

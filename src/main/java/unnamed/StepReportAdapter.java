/*
 * RecyclerView adapter that draws each StepItem as a label and two text bars. Each bar's width
 * scales with the item's time relative to the largest time in the list. Both maxima are computed
 * only in setItems, so they stay 0 for items given only through the constructor.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalriro.actofit.R;

import java.util.ArrayList;
import java.util.List;

public class StepReportAdapter extends RecyclerView.Adapter{

	private List<StepItem> items;
	private final Context context;
	/**
	 * Largest response and complete times among the items, set in setItems; bindItem sizes bars
	 * relative to them.
	 */
	int maxResponseTime;
	int maxCompleteTime;

	public StepReportAdapter(Context context,List<StepItem> items) {

		this.items = items;
		this.context = context;
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		// viewType is ignored, since there is a single row type.
		return createItemView(viewGroup, i);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int pos) {
		bindItem((ReportViewHolder) viewHolder, pos);
	}

	/**
	 * Replaces the items and recomputes both maxima before refreshing. ListStatsUtils.max reads
	 * element 0, so an empty list sets both maxima to 0 instead.
	 */
	public void setItems(List<StepItem> items) {
		this.items = items;
		List<Integer> responseTime = new ArrayList<Integer>();
		List<Integer> completeTime = new ArrayList<Integer>();
		for (int i = 0; i < this.items.size(); i++) {
			responseTime.add(this.items.get(i).getResponseTime());
			completeTime.add(this.items.get(i).getCompleteTime());
			
		}
		maxResponseTime = responseTime.isEmpty() ? 0 : ListStatsUtils.max(responseTime);
		maxCompleteTime = completeTime.isEmpty() ? 0 : ListStatsUtils.max(completeTime);
		notifyDataSetChanged();
	}

	/**
	 * Width rule per bar: a value equal to the maximum gets 100dp. A value above 30 percent of the
	 * maximum gets that percentage in dp, and anything else gets 30dp. With a maximum of 400, 200
	 * gives 50dp and 80, at 20 percent, gives 30dp.
	 */
	public void bindItem(ReportViewHolder reportViewHolder, int pos) {
		if (items.size() > 0) {
			reportViewHolder.indexView.setText(items.get(pos).getLabel());
			ViewGroup.LayoutParams layoutParamsResponseTime = reportViewHolder.responseTimeView
					.getLayoutParams();
			ViewGroup.LayoutParams layoutParamsCompleteTime = reportViewHolder.completeTimeView
					.getLayoutParams();
			// When both the maximum and the value are 0, this branch gives 100dp; the next
			// branch's check on the maximum keeps division by zero out.
			if (items.get(pos).getResponseTime() == maxResponseTime) {
				layoutParamsResponseTime.width = DensityUtil.dpToPx(context,
						100.0f);
			} else if (maxResponseTime != 0 && items.get(pos).getResponseTime() * 100.0f / maxResponseTime > 30) {
				
				layoutParamsResponseTime.width = DensityUtil.dpToPx(context,
						items.get(pos).getResponseTime() * 100.0f / maxResponseTime);
			} else {
				layoutParamsResponseTime.width = DensityUtil.dpToPx(context,
						30.0f);
			}
			if (items.get(pos).getCompleteTime() == maxCompleteTime) {
				layoutParamsCompleteTime.width = DensityUtil.dpToPx(context,
						100.0f);
			} else if (maxCompleteTime != 0 && items.get(pos).getCompleteTime() * 100.0f / maxCompleteTime > 30) {
				layoutParamsCompleteTime.width = DensityUtil.dpToPx(context,
						items.get(pos).getCompleteTime() * 100.0f / maxCompleteTime );
			} else {
				layoutParamsCompleteTime.width = DensityUtil.dpToPx(context,
						30.0f );
			}
			// The text is the raw number followed by the unit_ms string resource.
			reportViewHolder.responseTimeView.setText(items.get(pos)
					.getResponseTime() + ResourceUtils.getString(R.string.unit_ms));
			reportViewHolder.completeTimeView.setText(items.get(pos)
					.getCompleteTime() + ResourceUtils.getString(R.string.unit_ms));
		}
	}

	public ReportViewHolder createItemView(ViewGroup p,
			int viewType) {
		
		// Inflating with the parent but attachToRoot false applies the parent's layout params and
		// leaves attaching to RecyclerView.
		View v = LayoutInflater.from(p.getContext()).inflate(
				R.layout.item_step_report, p, false);
		return new ReportViewHolder(v);
	}

	/**
	 * Caches the label and the two bar TextViews so binding does no lookups.
	 */
	class ReportViewHolder extends RecyclerView.ViewHolder {
		public TextView indexView;
		public TextView completeTimeView, responseTimeView;

		public ReportViewHolder(View itemView) {
			super(itemView);
			this.indexView = (TextView) itemView
					.findViewById(R.id.index);
			this.responseTimeView = (TextView) itemView
					.findViewById(R.id.total_responsetime);
			this.completeTimeView = (TextView) itemView
					.findViewById(R.id.total_completetime);
		}
	}
}

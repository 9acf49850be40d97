/*
 * Feeds six fixed tasks into a list row layout: each row shows a name with an icon, a progress
 * string built from a TaskBean, and a fixed reward label. The four arrays are parallel and indexed
 * by position, so they must keep the same length and order.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalriro.actofit.R;
import com.zalriro.actofit.beans.TaskBean;

public class TaskAdapter extends BaseAdapter{

	/**
	 * Single holder reassigned on every getView call; it only describes the row currently being
	 * bound.
	 */
	private ViewHolder viewHolder;
	private String[] taskNames;
	private String[] sweatValues = {"+5", "+1", "+8", "+8", "+2", "+15"};
	private String[] taskProgress;
	private Context context;
	private int[] taskIcons;

	public TaskAdapter(Context context,TaskBean taskBean) {
		this.context = context;
		taskNames = new String[]{context.getResources().getString(R.string.task1),
				context.getResources().getString(R.string.task2),
				context.getResources().getString(R.string.task3),
				context.getResources().getString(R.string.task4),
				context.getResources().getString(R.string.task5),
				context.getResources().getString(R.string.task6)} ;
		taskIcons = new int[]{ R.drawable.ic_task_sign, R.drawable.ic_task_play, R.drawable.ic_task_share,
				R.drawable.ic_task_post, R.drawable.ic_task_praise, R.drawable.ic_task_rank};
		// Each entry is the current count over its target, e.g. BattingTimes 7 → "7/20".
		taskProgress = new String[]{ taskBean.errDesc.SignIn+"/1",taskBean.errDesc.BattingTimes+"/20",
				taskBean.errDesc.Share+"/2",taskBean.errDesc.AddTalk+"/2",
				taskBean.errDesc.AddResponse+"/5",taskBean.errDesc.Rank+"/1"};
	}
	@Override
	public int getCount() {
		// The count comes from taskNames, so every other array needs at least six entries.
		return taskNames.length;
	}

	@Override
	public Object getItem(int position) {
		return taskNames[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are inflated once and their TextViews cached in the tag; recycled rows reuse that
		// holder and are fully rebound below.
		if (convertView == null){
			convertView = View.inflate(context, R.layout.item_achieve_lv, null);
			viewHolder = new ViewHolder();
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.item_achieve_lv_tv_name);
			viewHolder.unitView = (TextView) convertView.findViewById(R.id.item_achieve_lv_tv_unit);
			viewHolder.sweatView = (TextView) convertView.findViewById(R.id.item_achieve_lv_tv_sweat);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.nameView.setText(taskNames[position]);
		viewHolder.nameView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(taskIcons[position]), null, null, null);
		viewHolder.unitView.setText(taskProgress[position]);
		viewHolder.sweatView.setText(sweatValues[position]);
		return convertView;
	}
	class ViewHolder{
		public TextView nameView;
		public TextView unitView;
		public TextView sweatView;
	}
}

/*
 * Shows a fixed list of eight sweat-point tasks, built entirely in the constructor from four
 * parallel arrays: titles from string resources, icons, progress strings and reward values. Entry
 * i of each array describes the same task, so getView reads all four at the same position. Any
 * change must keep the arrays in the same order and at matching lengths.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalriro.actofit.R;
import com.zalriro.actofit.beans.TaskBean;

/**
 * 汗液任务奖励里面的listview的适配器
 */

public class TaskAwardAdapter extends BaseAdapter {

    /**
     * Rewards shown per task, in the same order as the titles. For example, position 1 pairs the
     * second title with "+1".
     */
    private String[] sweatValues = {"+5", "+1", "+8", "+8", "+2", "+15", "+5", "+50"};

    private Context context;
    private String[] titles;    // 任务里面的标题
    private int[] icons;        // 任务对应的icon
    private String[] progressTexts; // 每个任务已进行的数量
    private TaskAwardAdapter.ViewHolder holder;

    public TaskAwardAdapter(Context context, TaskBean taskBean) {
        this.context = context;
        Resources resources = context.getResources();
        this.titles = new String[]{resources.getString(R.string.task1), resources.getString(R.string.task2), resources.getString(R.string.task3),
                resources.getString(R.string.task4), resources.getString(R.string.task5), resources.getString(R.string.task6),
                resources.getString(R.string.task7), resources.getString(R.string.task8)};
        this.icons = new int[]{R.drawable.ic_task_sign_new, R.drawable.ic_task_play_new, R.drawable.ic_task_share_new,
                R.drawable.ic_task_post_new, R.drawable.ic_task_praise_new, R.drawable.ic_task_rank_new,
                R.drawable.ic_task_invite_new, R.drawable.ic_task_frist_new};
        // Each progress text is the count from the bean followed by a target. For example, a
        // BattingTimes of 7 gives "7/20". The seventh entry uses "/X" as its target.
        this.progressTexts = new String[]{taskBean.errDesc.SignIn + "/1", taskBean.errDesc.BattingTimes + "/20", taskBean.errDesc.Share + "/2",
                taskBean.errDesc.AddTalk + "/2", taskBean.errDesc.AddResponse + "/5", taskBean.errDesc.Rank + "/1",
                taskBean.errDesc.Invite + "/X", taskBean.errDesc.FirstLogin + "/1"};
    }

    @Override
    public int getCount() {
        // The count comes from titles alone, so the other three arrays must be at least as long.
        return titles.length;
    }

    @Override
    public Object getItem(int position) {
        return titles[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_award_new, null);
            holder = new TaskAwardAdapter.ViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.item_achieve_lv_tv_name);
            holder.unitView = (TextView) convertView.findViewById(R.id.item_achieve_lv_tv_unit);
            holder.sweatView = (TextView) convertView.findViewById(R.id.item_achieve_lv_tv_sweat);
            convertView.setTag(holder);
        } else {
            holder = (TaskAwardAdapter.ViewHolder) convertView.getTag();
        }
        holder.nameView.setText(titles[position]);
        // Draws the task icon to the left of the title at its intrinsic size and clears the other
        // three sides.
        holder.nameView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(icons[position]), null, null, null);
        holder.unitView.setText(progressTexts[position]);
        holder.sweatView.setText(sweatValues[position]);
        return convertView;
    }

    class ViewHolder {
        public TextView nameView;   // 成就名字
        public TextView unitView;   // 进度单位
        public TextView sweatView;  // 汗液值
    }
}

/*
 * Lists the sessions of one day from a ChangCiBean. Every row shows the shared date, plus its own
 * entry's start time, goal count, duration and top speed. Times are formatted by
 * TimeUtils.formatTime, and the speed gets a km/h suffix.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalriro.actofit.R;
import com.zalriro.actofit.beans.ChangCiBean;

public class SessionAdapter extends BaseAdapter {

    private Context context;
    private ChangCiBean session;

    public SessionAdapter(Context context, ChangCiBean session) {
        this.context = context;
        this.session = session;
    }

    @Override
    public int getCount() {
        // The row count is the size of session.dataList, so a null bean or null list throws here.
        return session.dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return session.dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_changci, null);
            holder = new ViewHolder();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.dateDayView = (TextView) convertView.findViewById(R.id.tv_dateinday);
        // Every row shows the same date, because the date is held once on the bean rather than on
        // each entry.
        holder.dateDayView.setText(session.date);
        holder.dateHoursView = (TextView) convertView.findViewById(R.id.tv_dateinhours);
        holder.dateHoursView.setText(TimeUtils.formatTime(session.dataList.get(position).startTime, false));
        holder.numView = (TextView) convertView.findViewById(R.id.tv_changci_num);
        // Appending "" turns the goal into text. If the goal is an int, passing it straight to
        // setText would be read as a string resource id.
        holder.numView.setText(session.dataList.get(position).goal + "");
        holder.totalTimeView = (TextView) convertView.findViewById(R.id.tv_changci_totaltime);
        holder.totalTimeView.setText(TimeUtils.formatTime(session.dataList.get(position).duration, false));
        holder.maxSpeedView = (TextView) convertView.findViewById(R.id.tv_changci_maxspeed);
        // The unit is appended to the stored value as it is, with no conversion.
        holder.maxSpeedView.setText(session.dataList.get(position).maxSpeed + "km/h");
        return convertView;
    }

    class ViewHolder {  // 每条场次所有控件
        TextView dateDayView;      // 日期: 天
        TextView dateHoursView;    // 日期: 几点钟
        TextView numView;           // 球成功进洞的数目
        TextView totalTimeView;     // 球击打持续时间
        TextView maxSpeedView;      // 球击打时间内最大速度
    }
}

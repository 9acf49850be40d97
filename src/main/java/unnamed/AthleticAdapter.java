/*
 * Binds a ranking list of calorie entries to a ListView, one row per entry in list order. getView
 * inflates a row or reuses a recycled one, keeps its views in a ViewHolder stored as the row's
 * tag, and loads the avatar through the shared ImageLoader. The first three positions get crown
 * and ring drawables, while every later row shows a numeric rank. setData swaps the whole list and
 * triggers a redraw, and the rank always comes from the position, never from a field of the bean.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalriro.actofit.R;
import com.zalriro.actofit.beans.CaloriMyBean;
import com.zalriro.actofit.views.CircleImageView;

import java.util.List;
import com.nostra13.universalimageloader.core.ImageLoader;

public class AthleticAdapter extends BaseAdapter {

    private Context context;
    /**
     * Holds the holder of the row bound most recently. getView overwrites it on every call, so it
     * only means something within a single getView.
     */
    private ViewHolder holder;
    /**
     * The list is shown in the order given and is never sorted here. A null list makes getCount
     * throw.
     */
    private List<CaloriMyBean.CaloriOhterBean> rankings;

    public AthleticAdapter(Context context, List<CaloriMyBean.CaloriOhterBean> rankings) {
        this.context = context;
        this.rankings = rankings;
    }

    /**
     * Replaces the list reference instead of copying it. notifyDataSetChanged then makes the
     * ListView call getCount and getView again.
     */
    public void setData(List<CaloriMyBean.CaloriOhterBean> rankings) {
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
        // Ids are plain positions, so they shift whenever setData supplies a list in a different
        // order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means no recycled row is available. Otherwise the tag set below is
        // read back, which avoids repeating findViewById.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_lv_athletic, null);

            holder = new ViewHolder();
            holder.rankView = (TextView) convertView.findViewById(R.id.item_athletic_tv_ranking);
            holder.avatarView = (CircleImageView) convertView.findViewById(R.id.item_athletic_civ_head);
            holder.flagView = (ImageView) convertView.findViewById(R.id.item_athletic_iv_flag);
            holder.nameView = (TextView) convertView.findViewById(R.id.item_athletic_tv_name);
            holder.signView = (TextView) convertView.findViewById(R.id.item_athletic_tv_sign);
            holder.addressView = (TextView) convertView.findViewById(R.id.item_athletic_tv_address);
            holder.unitView = (TextView) convertView.findViewById(R.id.item_athletic_tv_unit);
            holder.caloriesView = (TextView) convertView.findViewById(R.id.item_athletic_tv_calori);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CaloriMyBean.CaloriOhterBean bean = rankings.get(position);
        ImageLoader.getInstance().displayImage(bean.Icon, holder.avatarView);
        // Every branch sets the rank text, background and flag together, because a recycled row
        // keeps whatever its last position left. For example, a row first used for position 0 and
        // reused for position 5 must clear the crown with background 0 and hide the ring.
        if (position == 0) {    // 排名第1
            holder.rankView.setText("");    // 隐藏排名名次
            holder.rankView.setBackgroundResource(R.drawable.athletic_first);  // 设置第一名的金冠
            holder.flagView.setImageResource(R.drawable.athletic_first_head);   // 设置第一名头像上面的金环
            holder.flagView.setVisibility(View.VISIBLE);
        } else if (position == 1) {     // 排名第2
            holder.rankView.setText("");    // 隐藏排名名次
            holder.rankView.setBackgroundResource(R.drawable.athletic_second);  // 设置第二名的银冠
            holder.flagView.setImageResource(R.drawable.athletic_second_head);  // 设置第二名头像上面的银环
            holder.flagView.setVisibility(View.VISIBLE);
        } else if (position == 2) {     // 排名第3
            holder.rankView.setText("");    // 隐藏排名名次
            holder.rankView.setBackgroundResource(R.drawable.athletic_third);  // 设置第三名的铜冠
            holder.flagView.setImageResource(R.drawable.athletic_third_head); // 设置第三名头像上面的铜环
            holder.flagView.setVisibility(View.VISIBLE);
        } else {    // 其他名次
            // INVISIBLE keeps the ring's space in the layout, unlike GONE.
            holder.flagView.setVisibility(View.INVISIBLE);  // 隐藏金环或者银环或者铜环
            // Positions start at zero, so position 3 shows rank "4".
            holder.rankView.setText(String.valueOf(position + 1));  // 显示排名名次
            holder.rankView.setBackgroundResource(0);   // 隐藏金冠   // 隐藏银冠
        }

        holder.nameView.setText(bean.UserName);
        holder.signView.setText(bean.Signature);
        holder.addressView.setText(bean.Address);
        holder.unitView.setText("Cal");      // 设置单位是Cal卡路里
        holder.caloriesView.setText(bean.Caroline);

        return convertView;
    }

    class ViewHolder {    // 运动会排行版每条的控件
        public TextView rankView;     // 排名名次TextView
        public CircleImageView avatarView;    // 头像
        public ImageView flagView;    // 排名为1,2,3的头像外的小花圈
        public TextView nameView;     // 名字
        public TextView signView;     // 签名
        public TextView addressView;  // 地址
        public TextView unitView;     // 单位
        public TextView caloriesView; // 卡路里

    }
}

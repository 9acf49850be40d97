/*
 * Lists prizes that can be exchanged for sweat points, showing the icon, price, name and remaining
 * amount in each row. Each row's exchange button compares the sweat balance given at construction
 * with the prize price. A shortfall opens a MessageDialog stating how much is missing; otherwise
 * SecondExchangeActivity starts with the balance and the prize details. The balance string has no
 * setter and stays fixed for the adapter's life.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalriro.actofit.R;
import com.zalriro.actofit.activity.SecondExchangeActivity;
import com.zalriro.actofit.app.MyApplication;
import com.zalriro.actofit.beans.PrizesBean;

import java.util.List;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 用汗液兑换商品界面的适配器
 *
 * <p>extends BaseAdapter
 */
public class PrizeAdapter extends BaseAdapter {
    private List<PrizesBean.errDesc.Prizes> prizes; // 服务器获取的奖品列表
    private Context context;
    private String sweatBalance; // 汗液余额
    /**
     * Shared across getView calls and valid only for the row being bound. The click listener reads
     * the prize by position, not through this field.
     */
    private ViewHolder holder = null;

    public PrizeAdapter(Context context, List<PrizesBean.errDesc.Prizes> prizes, String sweatBalance) {
        this.context = context;
        this.prizes = prizes;
        this.sweatBalance = sweatBalance;
    }

    @Override
    public int getCount() {
        return prizes.size();
    }

    @Override
    public Object getItem(int position) {
        return prizes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_award_listview, null);
            holder = new ViewHolder();
            holder.iconView = (ImageView) convertView.findViewById(R.id.item_award_listview_iv_change);
            holder.exchangeView = (TextView) convertView.findViewById(R.id.item_award_listview_tv_exchange);
            holder.nameView = (TextView) convertView.findViewById(R.id.item_award_listview_tv_name);
            holder.sweatView = (TextView) convertView.findViewById(R.id.item_award_listview_tv_sweat);
            holder.amountView = (TextView) convertView.findViewById(R.id.item_award_listview_tv_amount);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ImageLoader.getInstance().displayImage(prizes.get(position).Icon, holder.iconView);
        holder.sweatView.setText(prizes.get(position).Price);
        holder.nameView.setText(prizes.get(position).Name);

        // The Chinese-name flag chooses between two forms: the amount followed by the resource
        // unit, or the amount inside a fixed string.
        String unit = ResourceUtil.getString(context, R.string.kuan);
        if (MyApplication.getInstance().useChineseName) {
            holder.amountView.setText(prizes.get(position).Amount + unit);
        } else {
            holder.amountView.setText("还剩" + prizes.get(position).Amount + "款");
        }

        // A new listener is attached on every bind and replaces the recycled row's old one. The
        // captured final position therefore always matches the row's current item.
        holder.exchangeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the balance and the price must parse as integers, or parseInt throws
                // NumberFormatException. For example, balance "30" and price "45" give -15, and
                // the dialog reports 15 missing through Math.abs.
                int sweatVal = Integer.parseInt(sweatBalance) - Integer.parseInt(prizes.get(position).Price);
                if (sweatVal < 0) { // 汗液值不够
                    String title = context.getResources().getString(R.string.sweat_not_enough);
                    String msg = context.getResources().getString(R.string.not_enough) + String.valueOf(Math.abs(sweatVal)) + context.getResources().getString(R.string.sweat);
                    // The confirm callback does nothing, so the dialog only informs.
                    MessageDialog dialog = new MessageDialog(context, title, msg, new MessageDialog.MessageDialogCallback() {
                        @Override
                        public void onConfirm() {
                        }
                    });
                    dialog.show();
                } else {    // 汗液值够
                    // The balance, icon, name, price and ID are passed on as they are; nothing is
                    // deducted here.
                    SecondExchangeActivity.start(context, sweatBalance, prizes.get(position).Icon, prizes.get(position).Name
                            , prizes.get(position).Price, prizes.get(position).ID);
                }
            }
        });
        return convertView;
    }


    class ViewHolder {    // 用汗液兑换商品listview每条的控件
        public ImageView iconView;    // 图标
        public TextView exchangeView;   // 兑换
        public TextView nameView;   // 名字
        public TextView sweatView;  // 汗液值
        public TextView amountView; // 剩余个数
    }
}

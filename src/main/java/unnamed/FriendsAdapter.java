/*
 * Binds a friends list to a ListView. Each recycled row is filled with the friend's signature,
 * name and avatar, with the avatar loaded through the shared ImageLoader and the row's views
 * cached in a ViewHolder set as the row tag.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalriro.actofit.R;
import com.zalriro.actofit.beans.BeFriendsListBean;
import com.zalriro.actofit.views.CircleImageView;
import com.lidroid.xutils.HttpUtils;

import java.util.List;
import com.nostra13.universalimageloader.core.ImageLoader;

public class FriendsAdapter extends BaseAdapter
{

	Context context;
	List<BeFriendsListBean.BeFriendsListData> friends;
	private HttpUtils httpUtils;

	public FriendsAdapter(Context context, List<BeFriendsListBean.BeFriendsListData> friends)
	{
		this.friends = friends;
		this.context = context;
		httpUtils = new HttpUtils();
	}

	@Override
	public int getCount() {
		return friends.size();
	}

	@Override
	public Object getItem(int position) {
		return friends.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Row views are looked up once, when the row is inflated, and reused through the tag.
		// Later calls only rebind the text and the image.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.list_friends, null);
			holder=new ViewHolder();
			holder.avatarView = (CircleImageView) convertView.findViewById(R.id.touxiang);
			holder.sexView = (ImageView) convertView.findViewById(R.id.iv_sex);
			holder.nameView = (TextView) convertView.findViewById(R.id.mingzi);
			holder.signView = (TextView) convertView.findViewById(R.id.qianming);
			convertView.setTag(holder);
		} else {
			holder= (ViewHolder) convertView.getTag();
		}
		holder.signView.setText(friends.get(position).Signature);
		holder.nameView.setText(friends.get(position).UserName);
		// Requests this position's avatar each time the row is bound, so a recycled row is pointed
		// at its new entry's image.
		ImageLoader.getInstance().displayImage(friends.get(position).Icon, holder.avatarView);

		return convertView;
	}

	class ViewHolder
	{
		CircleImageView avatarView;    // 头像
		ImageView sexView;  // 性别
		TextView nameView;  // 名字
		TextView signView;  // 个性签名
	}
}

/*
 * Binds a list of NewsData held by reference. Each row shows the author's icon and name, the time
 * with an optional position, the text and the first picture. User mode hides the author views. The
 * share view posts an EventMessage on the default EventBus with the type given at construction,
 * code 1, empty data and the row's post in news.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalriro.actofit.R;
import com.zalriro.actofit.beans.TrendingInfoBean.NewsData;

import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * A member's posts. Share posts an EventMessage of the type given, code 1, with the post in news.
 * In user mode (one member's own list) the author row is left out.
 */
public class NewsAdapter extends BaseAdapter {

	private final Context context;

	private final List<NewsData> posts;

	private final int shareEventType;

	/**
	 * False until setUserMode, which redraws the rows so recycled views pick up the change.
	 */
	private boolean userMode;

	public NewsAdapter(Context context, List<NewsData> posts, int shareEventType) {
		this.context = context;
		this.posts = posts;
		this.shareEventType = shareEventType;
	}

	public void setUserMode(boolean userMode) {
		this.userMode = userMode;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return posts.size();
	}

	@Override
	public Object getItem(int position) {
		return posts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_post, null);
		}
		final NewsData post = posts.get(position);
		ImageView iconView = (ImageView) convertView.findViewById(R.id.iv_icon);
		TextView nameView = (TextView) convertView.findViewById(R.id.tv_name);
		// Set on every bind, because a recycled row may carry the other mode's visibility.
		iconView.setVisibility(userMode ? View.GONE : View.VISIBLE);
		nameView.setVisibility(userMode ? View.GONE : View.VISIBLE);
		// The icon is still loaded when hidden in user mode.
		ImageLoader.getInstance().displayImage(post.Icon, iconView);
		nameView.setText(post.UserName);
		((TextView) convertView.findViewById(R.id.tv_info)).setText(
				post.CreateTime + (post.Position != null ? "  " + post.Position : ""));
		((TextView) convertView.findViewById(R.id.tv_content)).setText(post.Content);
		PostAdapter.showFirstPicture((ImageView) convertView.findViewById(R.id.iv_pic), post.File);
		// A fresh listener on each bind, so a recycled row shares the post it currently shows.
		convertView.findViewById(R.id.tv_share).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EventMessage message = new EventMessage("", 1, shareEventType);
				message.news = post;
				EventBus.getDefault().post(message);
			}
		});
		return convertView;
	}
}

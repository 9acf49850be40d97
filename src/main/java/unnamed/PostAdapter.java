/*
 * Fills feed rows from a list of posts: poster name, a line with view count and brand, the text,
 * and only the first picture. Share wraps that row's post into an EventMessage on the default
 * EventBus, so whichever screen listens for shareEventType does the sharing. Rows are recycled.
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
import com.zalriro.actofit.beans.PushedBeans.PushedData.PostListData;

import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * The community feed. Share posts an EventMessage of the type given, code 1, with the post in
 * post.
 */
public class PostAdapter extends BaseAdapter {

	private final Context context;

	private final List<PostListData> posts;

	private final int shareEventType;

	public PostAdapter(Context context, List<PostListData> posts, int shareEventType) {
		this.context = context;
		this.posts = posts;
		this.shareEventType = shareEventType;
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
			// The avatar is hidden only when a row is inflated. Recycled rows come back hidden,
			// since nothing here shows it again.
			convertView.findViewById(R.id.iv_icon).setVisibility(View.GONE);
		}
		final PostListData post = posts.get(position);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(post.getUserName());
		((TextView) convertView.findViewById(R.id.tv_info)).setText(context.getString(R.string.post_views,
				post.getViewTimes(), post.getBrand() != null ? post.getBrand() : ""));
		((TextView) convertView.findViewById(R.id.tv_content)).setText(post.getContent());
		showFirstPicture((ImageView) convertView.findViewById(R.id.iv_pic), post.getFile());
		// A new listener is set on every bind so a recycled row shares the post it now shows, not
		// the one it first held. post is final so the inner class can capture it.
		convertView.findViewById(R.id.tv_share).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EventMessage message = new EventMessage("", 1, shareEventType);
				message.post = post;
				EventBus.getDefault().post(message);
			}
		});
		return convertView;
	}

	/**
	 * Shows the first file in pictureView, or hides it with GONE when the list is null or empty,
	 * so the row takes no room for it.
	 */
	static void showFirstPicture(ImageView pictureView, List<String> files) {
		if (files != null && !files.isEmpty()) {
			pictureView.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(files.get(0), pictureView);
		} else {
			pictureView.setVisibility(View.GONE);
		}
	}
}

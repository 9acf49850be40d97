/*
 * Shows a member's posts from a list the adapter owns. The constructor and setData both append
 * pages to it. Each row shows the post's time and text and up to three pictures, sized as squares
 * of the given pixel width and loaded through ImageLoader.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalriro.actofit.R;
import com.zalriro.actofit.beans.TopicBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A member's posts: time, text and up to three pictures of the given width. setData appends the
 * next page.
 */
public class MemberTopicAdapter extends BaseAdapter {

	private static final int[] PICTURE_VIEWS = { R.id.iv_pic1, R.id.iv_pic2, R.id.iv_pic3 };

	private final Context context;

	/**
	 * Only ever appended to; no method here clears or replaces entries.
	 */
	private final List<TopicBean.TopicData> posts = new ArrayList<TopicBean.TopicData>();

	private final int pictureWidth;

	public MemberTopicAdapter(Context context, List<TopicBean.TopicData> posts, int pictureWidth) {
		this.context = context;
		this.pictureWidth = pictureWidth;
		// The first page goes through setData, so a null list simply starts the adapter empty.
		setData(posts);
	}

	public void setData(List<TopicBean.TopicData> page) {
		if (page != null) {
			posts.addAll(page);
		}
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
			convertView = View.inflate(context, R.layout.item_topic, null);
		}
		TopicBean.TopicData post = posts.get(position);
		((TextView) convertView.findViewById(R.id.tv_time)).setText(post.CreateTime);
		((TextView) convertView.findViewById(R.id.tv_content)).setText(post.Content);
		// Example: a post with two files shows pic1 and pic2 and hides pic3. Every slot is set on
		// each bind, because rows are recycled.
		for (int i = 0; i < PICTURE_VIEWS.length; i++) {
			ImageView picture = (ImageView) convertView.findViewById(PICTURE_VIEWS[i]);
			if (post.File != null && i < post.File.size()) {
				// Square slots of pictureWidth pixels, whatever the image's own size.
				picture.setLayoutParams(new LinearLayout.LayoutParams(pictureWidth, pictureWidth));
				picture.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(post.File.get(i), picture);
			} else {
				picture.setVisibility(View.GONE);
			}
		}
		return convertView;
	}
}

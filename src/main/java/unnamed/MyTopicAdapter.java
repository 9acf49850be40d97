package unnamed;

import android.content.Context;

import com.zalriro.actofit.beans.TopicBean;

import java.util.List;

/**
 * The user's own posts, shown like a member's.
 */
public class MyTopicAdapter extends MemberTopicAdapter {

	public MyTopicAdapter(Context context, List<TopicBean.TopicData> posts, int pictureWidth) {
		super(context, posts, pictureWidth);
	}
}

/*
 * Shows each reply to a post as a recycled list_response row. The avatar loads through the shared
 * ImageLoader, and name, creation time and text are set straight from the ResponseData fields.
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
import com.zalriro.actofit.beans.ResponseData;

import java.util.ArrayList;
import java.util.List;

/**
 * The replies to a post: avatar, name, time and text.
 */
public class ResponseListAdapter extends BaseAdapter {

	private final Context context;

	private final List<ResponseData> responses;

	public ResponseListAdapter(Context context, List<ResponseData> responses) {
		this.context = context;
		// A null list becomes an empty one, so the other methods never see null. A non-null list
		// is kept as passed, so changes to it show after notifyDataSetChanged.
		this.responses = responses != null ? responses : new ArrayList<ResponseData>();
	}

	@Override
	public int getCount() {
		return responses.size();
	}

	@Override
	public Object getItem(int position) {
		return responses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated only when there is no row to reuse. Every field is set again on each bind.
			convertView = View.inflate(context, R.layout.list_response, null);
		}
		ResponseData response = responses.get(position);
		ImageLoader.getInstance().displayImage(response.Icon, (ImageView) convertView.findViewById(R.id.touxiang));
		((TextView) convertView.findViewById(R.id.mingzi)).setText(response.UserName);
		((TextView) convertView.findViewById(R.id.time)).setText(response.CreateTime);
		((TextView) convertView.findViewById(R.id.qianming)).setText(response.Content);
		return convertView;
	}
}

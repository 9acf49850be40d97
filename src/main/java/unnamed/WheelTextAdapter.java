/*
 * Supplies the wheel's item views. A recycled TextView is reused when one is passed in; otherwise
 * a new centred 18sp TextView is made.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wx.wheelview.adapter.BaseWheelAdapter;

/**
 * Shows each wheel item as a centred line of text.
 */
public class WheelTextAdapter extends BaseWheelAdapter<String> {

	private final Context context;

	public WheelTextAdapter(Context context) {
		this.context = context;
	}

	@Override
	protected View bindView(int position, View convertView, ViewGroup parent) {
		TextView textView = (TextView) convertView;
		if (textView == null) {
			textView = new TextView(context);
			textView.setGravity(Gravity.CENTER);
			textView.setTextSize(18);
			// Converts 10 dp to pixels, so density 2.0 gives 20 px above and below. Styling
			// happens only on creation, because recycled views keep it.
			int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
			textView.setPadding(0, padding, 0, padding);
		}
		textView.setText(getItem(position));
		return textView;
	}
}

/*
 * Lists the classes of one training plan, numbering rows from 1 and marking finished classes with
 * a drawable beside the title. Rows are recycled through a ViewHolder. The viewUp view is hidden
 * on the first row and shown on every other row.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalriro.actofit.R;
import com.zalriro.actofit.app.MyApplication;
import com.zalriro.actofit.beans.ClassesListData;

import java.util.List;

// 每次训练列表的课列表的Adapter
public class TrainingDetailAdapter extends BaseAdapter {
	private Context context;
	private List<ClassesListData> classes;

	public TrainingDetailAdapter(Context context, List<ClassesListData> classes) {
		this.context = context;
		this.classes = classes;
	}

	public int getCount() {
		return classes.size();
	}

	public Object getItem(int position) {
		return classes.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.traning_detail_list_item, null);
			holder = new ViewHolder();
			holder.classIdView = (TextView) convertView.findViewById(R.id.theClassid);
			holder.classNameView = (TextView) convertView.findViewById(R.id.classname);
			holder.classDescView = (TextView) convertView.findViewById(R.id.classdesc);
			holder.classValuesView = (TextView) convertView.findViewById(R.id.classvalues);
			holder.viewUp = convertView.findViewById(R.id.viewup);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Both visibility states are set because rows are recycled. A row first built for position
		// 0 and reused for position 4 must show viewUp again.
		if (position != 0) {
			holder.viewUp.setVisibility(View.VISIBLE);
		} else {
			holder.viewUp.setVisibility(View.GONE);
		}
		// The typeface is reapplied on every bind from the application singleton.
		holder.classValuesView.setTypeface(MyApplication.getInstance().textTypeface);
		// The row number plus a resource suffix; position 2 yields "3" followed by the
		// training_plan_text3 string.
		holder.classIdView.setText(position + 1 + context.getString(R.string.training_plan_text3));	// 给课编号
		holder.classNameView.setText(classes.get(position).getTitle());
		holder.classDescView.setText(classes.get(position).getDescribe());
		// Any finished value other than "0" counts as done. A null value throws
		// NullPointerException.
		if (!(classes.get(position).getFinished().contentEquals("0"))) {
			Drawable drawable = context.getResources().getDrawable(R.drawable.traing_item_selected);
			// setCompoundDrawables needs explicit bounds, unlike the WithIntrinsicBounds variant,
			// so the drawable is first sized to its minimum width and height.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			holder.classNameView.setCompoundDrawables(drawable, null, null, null);
		} else {
			// Clearing the drawable stops a recycled row from a finished class showing the mark on
			// an unfinished one.
			holder.classNameView.setCompoundDrawables(null, null, null, null);
		}
		holder.classValuesView.setText(classes.get(position).getAmount());
		return convertView;
	}

	class ViewHolder {
		TextView classIdView;
		TextView classNameView;
		TextView classDescView;
		TextView classValuesView;
		View viewUp;
	}
}

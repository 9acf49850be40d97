package unnamed;

import android.view.View;
import android.widget.AbsListView;

/**
 * Tells whether a list or scroll view shows its very top.
 */
public class ScrollUtils {

	public static boolean isAtTop(View view) {
		if (view instanceof AbsListView) {
			AbsListView list = (AbsListView) view;
			return list.getChildCount() == 0 || (list.getFirstVisiblePosition() == 0
					&& list.getChildAt(0).getTop() >= list.getPaddingTop());
		}
		return !view.canScrollVertically(-1);
	}
}

package unnamed;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

/**
 * Swaps the icon of a TextView, keeping the side it is on (the top when it has none).
 */
public class DrawableUtils {

	public static void setDrawable(TextView textView, int resId) {
		Drawable icon = textView.getResources().getDrawable(resId);
		Drawable[] drawables = textView.getCompoundDrawables();
		int side = 1;
		for (int i = 0; i < drawables.length; i++) {
			if (drawables[i] != null) {
				side = i;
				break;
			}
		}
		Drawable[] result = new Drawable[4];
		result[side] = icon;
		textView.setCompoundDrawablesWithIntrinsicBounds(result[0], result[1], result[2], result[3]);
	}
}

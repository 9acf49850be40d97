/*
 * Feeds a grid with one square ImageView per URL. Each cell is itemWidth wide and high and crops
 * its picture to fill. Its image comes from the shared ImageLoader. A null list shows as an empty
 * grid.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The pictures of a post as square cells of the given width.
 */
public class PictureGridAdapter extends BaseAdapter {

	private final Context context;

	private final List<String> urls;

	private final int itemWidth;

	public PictureGridAdapter(Context context, List<String> urls, int itemWidth) {
		this.context = context;
		this.urls = urls;
		this.itemWidth = itemWidth;
	}

	@Override
	public int getCount() {
		// A null list counts as zero cells, so the grid asks for no positions.
		return urls == null ? 0 : urls.size();
	}

	@Override
	public Object getItem(int position) {
		return urls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = (ImageView) convertView;
		// The scale type and square size are set only on a new cell. A recycled cell keeps them,
		// so only its picture changes.
		if (imageView == null) {
			imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemWidth));
		}
		ImageLoader.getInstance().displayImage(urls.get(position), imageView);
		return imageView;
	}
}

package unnamed;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

/**
 * The pixel size of a picture the image loader has cached on disk. A picture not cached yet
 * counts as 1 x 1, so it is laid out square.
 */
public class ImageSizeUtil {

	private final Context context;

	public ImageSizeUtil(Context context) {
		this.context = context;
	}

	private BitmapFactory.Options bounds(String url) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		ImageLoader loader = ImageLoader.getInstance();
		File file = loader.isInited() ? loader.getDiskCache().get(url) : null;
		if (file != null && file.exists()) {
			BitmapFactory.decodeFile(file.getPath(), options);
		}
		return options;
	}

	public float getImageWidth(String url) {
		return Math.max(bounds(url).outWidth, 1);
	}

	public float getImageHeight(String url) {
		return Math.max(bounds(url).outHeight, 1);
	}
}

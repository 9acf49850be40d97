package unnamed;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Blurs a bitmap with a box blur, working on a copy scaled down to at most the view's size.
 */
public class BitmapBlurrer {

	/** The picture is shrunk by this factor before blurring, which also widens the blur. */
	private static final int SCALE = 4;

	public Bitmap blur(Bitmap source, int radius, View target) {
		int width = Math.max(source.getWidth() / SCALE, 1);
		int height = Math.max(source.getHeight() / SCALE, 1);
		if (target != null && target.getWidth() > 0 && target.getHeight() > 0) {
			width = Math.min(width, target.getWidth());
			height = Math.min(height, target.getHeight());
		}
		Bitmap bitmap = Bitmap.createScaledBitmap(source, width, height, true).copy(Bitmap.Config.ARGB_8888, true);
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		int r = Math.max(1, radius / SCALE);
		pixels = boxBlur(pixels, width, height, r, true);
		pixels = boxBlur(pixels, width, height, r, false);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}

	/** One pass along the rows (horizontal) or the columns, averaging 2r+1 pixels. */
	private static int[] boxBlur(int[] in, int width, int height, int r, boolean horizontal) {
		int[] out = new int[in.length];
		int lines = horizontal ? height : width;
		int length = horizontal ? width : height;
		for (int line = 0; line < lines; line++) {
			for (int i = 0; i < length; i++) {
				int a = 0, red = 0, green = 0, blue = 0, count = 0;
				for (int k = Math.max(0, i - r); k <= Math.min(length - 1, i + r); k++) {
					int p = in[horizontal ? line * width + k : k * width + line];
					a += p >>> 24;
					red += (p >> 16) & 0xFF;
					green += (p >> 8) & 0xFF;
					blue += p & 0xFF;
					count++;
				}
				out[horizontal ? line * width + i : i * width + line] = (a / count) << 24
						| (red / count) << 16 | (green / count) << 8 | blue / count;
			}
		}
		return out;
	}
}

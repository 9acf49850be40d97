package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.zalriro.actofit.app.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import cn.sharesdk.onekeyshare.OnekeyShare;

/**
 * Counts shares in the Umeng statistics and shares a screen's picture.
 */
public class AppStatistics {

	public static void recordShare() {
		MobclickAgent.onEvent(MyApplication.getInstance(), "ShareCount");
	}

	/** A cropped picture is about to be posted in the app's own community. */
	public static void recordSharePost() {
		MobclickAgent.onEvent(MyApplication.getInstance(), "SharePost");
	}

	/** Shares a picture of view on the given platform, then counts the share. */
	public static void shareView(Context context, String platform, OnekeyShare oks, View view) {
		int width = Math.max(view.getWidth(), 1);
		int height = Math.max(view.getHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
		view.draw(new Canvas(bitmap));
		File file = new File(context.getExternalCacheDir() != null ? context.getExternalCacheDir()
				: context.getCacheDir(), "share.jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (IOException e) {
			Log.w("AppStatistics", e.toString());
			return;
		}
		oks.setImagePath(file.getPath());
		oks.setPlatform(platform);
		oks.show(context);
		recordShare();
	}
}

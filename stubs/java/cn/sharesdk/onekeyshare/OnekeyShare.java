// Stand-in for ShareSDK's OnekeyShare (not served): gathers the share content and, on show(),
// shares it straight to the platform set with setPlatform through Platform.share (which only
// records it; nothing leaves the device). It has no platform-picker UI: without a platform, show()
// does nothing.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

public class OnekeyShare {

	private final Platform.ShareParams params = new Platform.ShareParams();
	private String platform;
	private View viewToShare;

	public void disableSSOWhenAuthorize() {
	}

	public void setDialogMode() {
	}

	public void setSilent(boolean silent) {
	}

	public void setTitle(String title) {
		params.title = title;
	}

	public void setTitleUrl(String titleUrl) {
		params.titleUrl = titleUrl;
	}

	public void setUrl(String url) {
		params.url = url;
	}

	public void setSiteUrl(String siteUrl) {
		params.siteUrl = siteUrl;
	}

	public void setText(String text) {
		params.text = text;
	}

	public void setImageUrl(String imageUrl) {
		params.imageUrl = imageUrl;
	}

	public void setImagePath(String imagePath) {
		params.imagePath = imagePath;
	}

	public void setViewToShare(View view) {
		viewToShare = view;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void show(Context context) {
		if (platform == null) {
			return;
		}
		if (viewToShare != null && viewToShare.getWidth() > 0 && viewToShare.getHeight() > 0) {
			Bitmap bmp = Bitmap.createBitmap(viewToShare.getWidth(), viewToShare.getHeight(), Bitmap.Config.ARGB_8888);
			viewToShare.draw(new Canvas(bmp));
			params.imageData = bmp;
		}
		Platform p = ShareSDK.getPlatform(context, platform);
		if (p != null) {
			p.share(params);
		}
	}
}

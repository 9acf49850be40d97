// Stand-in for ShareSDK's Platform (ShareSDK is not served). A share is not sent anywhere: share()
// keeps the params (Platform.getLastShare, for tests/runs) and reports onComplete on the main
// looper. Sign-in never signs anybody in by itself: authorize() reports onCancel unless a
// test or run handed in an account first with the test-only Platform.setTestAccount(...).
package cn.sharesdk.framework;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public abstract class Platform {

	public static final int SHARE_WEBPAGE = 4;
	public static final int ACTION_AUTHORIZING = 1;
	public static final int ACTION_SHARE = 9;

	private static PlatformDb testAccount;
	private static final Map<String, ShareParams> lastShares = new HashMap<String, ShareParams>();

	private final Context context;
	private final PlatformDb db = new PlatformDb();
	private PlatformActionListener listener;

	public Platform(Context context) {
		this.context = context;
	}

	public abstract String getName();

	/** Test/run hook only: the account the next sign-in on any platform returns; null clears it. */
	public static void setTestAccount(String userId, String token, String name, String gender, String icon) {
		testAccount = userId == null ? null : new PlatformDb(userId, token, name, gender, icon);
	}

	/** Test/run hook only: the last params shared to the named platform, or null. */
	public static ShareParams getLastShare(String platformName) {
		synchronized (lastShares) {
			return lastShares.get(platformName);
		}
	}

	public Context getContext() {
		return context;
	}

	public PlatformDb getDb() {
		return db;
	}

	public boolean isValid() {
		return db.getUserId() != null;
	}

	public void removeAccount() {
		db.clear();
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void authorize() {
		final PlatformDb account = testAccount;
		if (account != null) {
			db.copy(account);
		}
		post(new Runnable() {
			@Override
			public void run() {
				if (listener == null) {
					return;
				}
				if (account == null) {
					listener.onCancel(Platform.this, ACTION_AUTHORIZING);
				} else {
					HashMap<String, Object> user = new HashMap<String, Object>();
					user.put("id", db.getUserId());
					user.put("nickname", db.getUserName());
					user.put("icon", db.getUserIcon());
					user.put("gender", db.getUserGender());
					listener.onComplete(Platform.this, ACTION_AUTHORIZING, user);
				}
			}
		});
	}

	public void share(ShareParams params) {
		synchronized (lastShares) {
			lastShares.put(getName(), params);
		}
		post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>());
				}
			}
		});
	}

	private static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}

	public static class ShareParams {
		public String title;
		public String titleUrl;
		public String text;
		public String url;
		public String siteUrl;
		public String imageUrl;
		public String imagePath;
		public Bitmap imageData;
		public int shareType;
	}
}

// Stand-in for ShareSDK's entry class (not served): hands out one Platform object per name
// (Wechat, WechatMoments, QQ, QZone, Twitter, Facebook). See Platform for what sharing and sign-in do.
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.twitter.Twitter;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {

	private static final Map<String, Platform> platforms = new HashMap<String, Platform>();

	public static void initSDK(Context context) {
	}

	public static synchronized void stopSDK(Context context) {
		platforms.clear();
	}

	public static synchronized Platform getPlatform(Context context, String name) {
		Platform p = platforms.get(name);
		if (p == null) {
			Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
			if (Wechat.NAME.equals(name)) p = new Wechat(app);
			else if (WechatMoments.NAME.equals(name)) p = new WechatMoments(app);
			else if (QQ.NAME.equals(name)) p = new QQ(app);
			else if (QZone.NAME.equals(name)) p = new QZone(app);
			else if (Twitter.NAME.equals(name)) p = new Twitter(app);
			else if (Facebook.NAME.equals(name)) p = new Facebook(app);
			else return null;
			platforms.put(name, p);
		}
		return p;
	}
}

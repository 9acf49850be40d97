package unnamed;

import android.text.TextUtils;

import com.zalriro.actofit.app.MyApplication;

/**
 * Whether a user is signed in.
 */
public class SessionHolder {

    /** 0 when nobody is signed in (no member id yet), else 1. */
    public static int getLoginState() {
        return TextUtils.isEmpty(MyApplication.sessionToken) ? 0 : 1;
    }
}

/*
 * Draws the user's course progress on a path view, then scrolls and animates it to the current
 * level. The current level is the number of CourseTempBean rows with isLocked "0", minus one.
 * Touch on the scroll view is swallowed from onCreate onward. The first time the window gains
 * focus, scrollToCurrentLevel runs once and a second listener restores touch 1 s later. The user's
 * icon is loaded from the "currentIcon" preference when present.
 */
package com.zalriro.actofit.activity.newactivity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalriro.actofit.R;
import com.zalriro.actofit.app.MyApplication;
import com.zalriro.actofit.beans.CourseTempBean;
import com.zalriro.actofit.db.DataBaseUtils;
import com.zalriro.actofit.views.CircleImageView;
import com.zalriro.actofit.views.FontTextView;
import com.zalriro.actofit.views.MyPathView;
import com.zalriro.actofit.views.RippleView;
import com.zalriro.actofit.views.SlowScrollView;

import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.PrefsStore;
import unnamed.StatusBarUtils;

public class CourseLevelActivity extends Activity {

    private RippleView backRipple;
    private com.zalriro.actofit.views.MyPathView pathView;
    private SlowScrollView scrollView;

    private FontTextView titleText;
    private RelativeLayout rootLayout;

    /**
     * Stays -1 until onCreate counts the rows. For example, 5 rows with isLocked "0" give level 4,
     * and none give -1.
     */
    private int currentLevel = -1;

    /**
     * Guards against replaying the animation on later focus gains, such as returning from another
     * window.
     */
    private boolean levelShown = false;

    private CircleImageView userIcon;


    /**
     * First jumps to the bottom, then shows the root layout 5 ms later. Levels 8 and below stay
     * there. Higher levels scroll up after 1 s to (1 - level/20) * (viewHeight - 100) over level *
     * 300 ms. For example, viewHeight 2100 and level 10 give y = 0.5 * 2000 = 1000, reached in
     * 3000 ms.
     */
    private void scrollToCurrentLevel() {
        if (scrollView != null) {
            int viewHeight = (int) pathView.getViewHeight();
            int offset = viewHeight - 100;
            scrollView.fullScroll(View.FOCUS_DOWN);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    rootLayout.setVisibility(View.VISIBLE);
                }
            }, 5);

            if (currentLevel > 8) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.slowScrollTo(0, (int) ((1 - currentLevel / 20f) * offset), currentLevel * 300);
                    }
                }, 1000);
            }

            pathView.playAnimation();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_level);
        StatusBarUtils.setStatusBar(true, false, this, R.color.daohanglan);

        backRipple = (RippleView) findViewById(R.id.rv_back);
        titleText = (FontTextView) findViewById(R.id.tv_title);
        titleText.setText(R.string.course_level_title);
        rootLayout = (RelativeLayout) findViewById(R.id.rl_root);
        pathView = (MyPathView) findViewById(R.id.pathView);
        // Counts the rows whose isLocked column equals "0" and subtracts one.
        currentLevel = DataBaseUtils.selectAllNumByColumn(CourseTempBean.class, "isLocked", "0") - 1;

        pathView.setCurLevel(currentLevel);

        scrollView = (SlowScrollView) findViewById(R.id.scrollView);
        // 动画结束前禁止手动滑动
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        userIcon = (CircleImageView) findViewById(R.id.circle_icon_user);
        // A null default skips loading, so the view keeps its layout image when no icon URL is
        // stored.
        String url = PrefsStore.getString(MyApplication.getInstance(), "currentIcon", null);
        if (null != url) {
            ImageLoader.getInstance().displayImage(url, userIcon);
        }

        // Finishes only after the ripple animation completes, not on the first touch.
        backRipple.setOnRippleCompleteListener(new RippleView.RippleCompleteListener() {
            @Override
            public void onRippleComplete(RippleView rippleView) {
                finish();
            }
        });

    }

    /**
     * Runs the scroll and path animation once, the first time the window gains focus.
     * Touch scrolling is re-enabled 1 s later.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (!hasFocus || levelShown) {
            return;
        }
        levelShown = true;
        scrollToCurrentLevel();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A listener returning false hands touches back to the scroll view's own
                // scrolling.
                scrollView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return false;
                    }
                });
            }
        }, 1000);
    }
}

/*
 * Full-screen wait popup tied to an anchor view: show() puts it up centered with a spinner, and
 * showResult() hides the spinner, reveals the success or fail icon, then closes it with alpha and
 * scale exit animations. The window is built once in the constructor and reused across calls.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.zalriro.actofit.R;
import com.zalriro.actofit.app.MyApplication;
import com.github.ybq.android.spinkit.SpinKitView;

public class LoadingPopup {
    private PopupWindow popupWindow;
    private RelativeLayout popLayout;
    private LinearLayout deviceListLayout;
    private View anchor;
    private SpinKitView spinKitView;
    private ImageView successIcon, failIcon;

    public LoadingPopup(View anchor) {
        this.anchor = anchor;
        initViews();
    }

    /**
     * 初始化页面变量
     */
    private void initViews() {
        // Inflating against a throwaway LinearLayout without attaching lets the layout's root
        // LayoutParams resolve, while the view stays free to become the popup content.
        View view = LayoutInflater.from(anchor.getContext()).inflate(
                R.layout.layout_pop_show_cricle, new LinearLayout(anchor.getContext()), false);
        //对View对象进行创建，设置弹出框的显示信息
        popupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setOutsideTouchable(true);
        // A background drawable is what lets outside touches and the back key dismiss a
        // PopupWindow on older Android versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
//设备列表
        deviceListLayout = (LinearLayout) view.findViewById(R.id.rl_devicelist);
        popLayout = (RelativeLayout) view.findViewById(R.id.rl_pop);
        spinKitView = (SpinKitView) view.findViewById(R.id.spin_kit);
        successIcon = (ImageView) view.findViewById(R.id.duigou);
        failIcon = (ImageView) view.findViewById(R.id.x);
    }
    /**
     * 显示信息
     */
    public void show() {
        // If the window is already visible, it is closed at once so that showAtLocation, called
        // afterwards, shows it again.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        popupWindow.showAtLocation(anchor,Gravity.CENTER, 0, 0);

    }
    /**
     * Starts the exit animations, then dismisses 300 ms later on the app's work handler, so the
     * animations can play before the window is removed.
     */
    void dismissWithAnimation(final View view1, final View view2,final Context context) {
        view1.startAnimation(AnimationUtils.loadAnimation(context, R.anim.alpha_out));
        view2.startAnimation(AnimationUtils.loadAnimation(context, R.anim.scale_out));
        MyApplication.getInstance().getWorkHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                popupWindow.dismiss();
            }
        }, 300);

    }

    public void showResult(boolean isSuccess){
        if (isSuccess){
            spinKitView.setVisibility(View.GONE);
            successIcon.setVisibility(View.VISIBLE);
        }else {
            spinKitView.setVisibility(View.GONE);
            failIcon.setVisibility(View.VISIBLE);
        }
        // If the popup isn't showing, the icon changes but nothing is dismissed.
        if (popupWindow.isShowing()){
            dismissWithAnimation(deviceListLayout, popLayout, anchor.getContext());
        }

    }
}

/*
 * Confirmation popup over the whole activity window, with a message, a confirm area and a cancel
 * text. It is built once in the constructor; callers then set content, button texts and listeners
 * and call show(). Closing goes through dismissWithAnimation, which plays exit animations and
 * dismisses 300 ms later. A background tap and, by default, the cancel text take that path.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalriro.actofit.R;
import com.zalriro.actofit.app.MyApplication;

public class ShowContentPopup {
    private Activity activity;
    private PopupWindow popupWindow;
    private TextView cancelChargeText, sureChargeText,contentText;
    private RelativeLayout sureChargeLayout, popLayout;
    private LinearLayout deviceListLayout;
    private View lineDivider;

    public ShowContentPopup(Activity activity) {
        this.activity = activity;
        initViews();
    }

    /**
     * 初始化页面变量
     */
    private void initViews() {
        View view = LayoutInflater.from(activity).inflate(
                R.layout.layout_pop_show_content, new LinearLayout(activity), false);
        //对View对象进行创建，设置弹出框的显示信息
        popupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        // The root fills the screen, so taps outside the panel reach this listener and close the
        // popup. Children with their own click listeners consume their taps and don't.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        contentText = (TextView)view.findViewById(R.id.tv_content_pop_show_info);
        sureChargeText = (TextView) view.findViewById(R.id.tv_sure_charge_pop_show_info);
        cancelChargeText = (TextView) view.findViewById(R.id.tv_cancle_charge_pop_show_info);
        sureChargeLayout = (RelativeLayout) view.findViewById(R.id.rl_sure_charge_pop_show);
        lineDivider = view.findViewById(R.id.line_btn_pop_show_info);
        //设备列表
        deviceListLayout = (LinearLayout) view.findViewById(R.id.rl_devicelist);
        popLayout = (RelativeLayout) view.findViewById(R.id.rl_pop);
        //弹出动画
        deviceListLayout.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.alpha_in));
        popLayout.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.scale_in));

//设置点击事件
        cancelChargeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissWithAnimation(deviceListLayout, popLayout, activity);
            }
        });

    }
    /**
     * 显示信息
     */
    public void show() {
        // Does nothing when the popup is already showing, unlike LoadingPopup.show, which
        // dismisses and shows again. It is anchored on the decor view, so the activity must have a
        // window.
        if (!popupWindow.isShowing()) {
            popupWindow.showAtLocation(activity.getWindow().getDecorView(),
                    Gravity.CENTER, 0, 0);
        }
    }
    /**
     * 设置取消钮的VISIBILITY
     *
     * @param visibility
     */
    public void setButtonVisibility(int visibility) {
        cancelChargeText.setVisibility(visibility);
        lineDivider.setVisibility(visibility);
    }
    /**
     * 设置确定钮的AddButtonListener
     *
     * @param listener
     */
    public void setSureClickListener(View.OnClickListener listener) {
        // The listener goes on the layout around the text, and that clickable layout consumes the
        // tap, so the popup stays open unless the listener calls dismiss().
        sureChargeLayout.setOnClickListener(listener);
    }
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
    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        // This listener fires when the delayed popupWindow.dismiss() runs, about 300 ms after
        // dismiss() is called, not at once.
        popupWindow.setOnDismissListener(listener );
    }

    public void setContent(String content){
        // Null is shown as empty text, so the previous message never lingers.
        if (content!=null){
            contentText.setText(content);
        }else {
            contentText.setText("");
        }
    }

    public void setCancelClickListener(View.OnClickListener listener){
        cancelChargeText.setOnClickListener(listener);
    }

    public void setSureText(String text){
        sureChargeText.setText(text);
    }

    public boolean isShowing(){
        return popupWindow.isShowing();
    }

    public void dismiss(){
        // The isShowing guard skips the exit animation when the popup is already closed.
        if (popupWindow.isShowing()){
            dismissWithAnimation(deviceListLayout, popLayout, activity);
        }
    }

    public void setCancelText(String text){
        cancelChargeText.setText(text);
    }
}

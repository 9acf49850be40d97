/*
 * Binds each view field of a StepActivity to the view with the matching resource ID, routes taps
 * on seven of those views to the activity's onClick handlers, and undoes all of it on request.
 * bind looks up every view in the source through the Finder, casts it and assigns it to the
 * target. For each clickable view it also records the view on a ViewUnbinder and attaches a
 * debounced listener. The returned unbinder must be unbound exactly once; it nulls the target's
 * fields and detaches the listeners it recorded.
 */
package com.zalriro.actofit.step.ui.step;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zalriro.actofit.R;
import com.zalriro.actofit.step.widget.MySeekBar;

public class StepActivity$$ViewBinder<T extends StepActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created first so each clickable view can be stored on it as soon as it is
    // found.
    ViewUnbinder<T> unbinder = createUnbinder(target);
    // Reused for every clickable lookup; it holds the found view just long enough to cast it,
    // record it on the unbinder and attach the listener.
    View view;
    target.tvTitle = (TextView) finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
    target.myStep = (ImageView) finder.castView(finder.findRequiredView(source, R.id.my_step, "field 'myStep'"), R.id.my_step, "field 'myStep'");
    target.dot1 = (ImageView) finder.castView(finder.findRequiredView(source, R.id.dot1, "field 'dot1'"), R.id.dot1, "field 'dot1'");
    target.dot2 = (ImageView) finder.castView(finder.findRequiredView(source, R.id.dot2, "field 'dot2'"), R.id.dot2, "field 'dot2'");
    target.dot3 = (ImageView) finder.castView(finder.findRequiredView(source, R.id.dot3, "field 'dot3'"), R.id.dot3, "field 'dot3'");
    target.dot4 = (ImageView) finder.castView(finder.findRequiredView(source, R.id.dot4, "field 'dot4'"), R.id.dot4, "field 'dot4'");
    target.dot5 = (ImageView) finder.castView(finder.findRequiredView(source, R.id.dot5, "field 'dot5'"), R.id.dot5, "field 'dot5'");
    target.dot6 = (ImageView) finder.castView(finder.findRequiredView(source, R.id.dot6, "field 'dot6'"), R.id.dot6, "field 'dot6'");
    target.dot7 = (ImageView) finder.castView(finder.findRequiredView(source, R.id.dot7, "field 'dot7'"), R.id.dot7, "field 'dot7'");
    target.dot8 = (ImageView) finder.castView(finder.findRequiredView(source, R.id.dot8, "field 'dot8'"), R.id.dot8, "field 'dot8'");
    // The description names both the field and the handler, so a lookup failure reports both uses
    // of rl_ballpark.
    view = finder.findRequiredView(source, R.id.rl_ballpark, "field 'rlBallpark' and method 'onClick'");
    target.rlBallpark = (RelativeLayout) finder.castView(view, R.id.rl_ballpark, "field 'rlBallpark'");
    // Kept on the unbinder because releaseViews nulls target.rlBallpark and needs its own
    // reference to remove the listener.
    unbinder.rlBallparkView = view;
    // The debounced listener passes the tapped view to onClick(View), which tells the views apart
    // by ID.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTips = (TextView) finder.castView(finder.findRequiredView(source, R.id.tv_tips, "field 'tvTips'"), R.id.tv_tips, "field 'tvTips'");
    target.seek = (MySeekBar) finder.castView(finder.findRequiredView(source, R.id.seek, "field 'seek'"), R.id.seek, "field 'seek'");
    view = finder.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onClick'");
    target.llBack = (LinearLayout) finder.castView(view, R.id.ll_back, "field 'llBack'");
    unbinder.llBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_steppoint, "field 'tvSteppoint' and method 'onClick'");
    target.tvSteppoint = (TextView) finder.castView(view, R.id.tv_steppoint, "field 'tvSteppoint'");
    unbinder.tvSteppointView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_stepsetting, "field 'tvStepsetting' and method 'onClick'");
    target.tvStepsetting = (TextView) finder.castView(view, R.id.tv_stepsetting, "field 'tvStepsetting'");
    unbinder.tvStepsettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_voice, "field 'tvVoice' and method 'onClick'");
    target.tvVoice = (TextView) finder.castView(view, R.id.tv_voice, "field 'tvVoice'");
    unbinder.tvVoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_starttest, "field 'tvStarttest' and method 'onClick'");
    target.tvStarttest = (TextView) finder.castView(view, R.id.tv_starttest, "field 'tvStarttest'");
    unbinder.tvStarttestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.myStepDot1 = (ImageView) finder.castView(finder.findRequiredView(source, R.id.my_step_dot1, "field 'myStepDot1'"), R.id.my_step_dot1, "field 'myStepDot1'");
    target.myStepDot2 = (ImageView) finder.castView(finder.findRequiredView(source, R.id.my_step_dot2, "field 'myStepDot2'"), R.id.my_step_dot2, "field 'myStepDot2'");
    target.myStepDot3 = (ImageView) finder.castView(finder.findRequiredView(source, R.id.my_step_dot3, "field 'myStepDot3'"), R.id.my_step_dot3, "field 'myStepDot3'");
    target.myStepDot4 = (ImageView) finder.castView(finder.findRequiredView(source, R.id.my_step_dot4, "field 'myStepDot4'"), R.id.my_step_dot4, "field 'myStepDot4'");
    target.myStepDot5 = (ImageView) finder.castView(finder.findRequiredView(source, R.id.my_step_dot5, "field 'myStepDot5'"), R.id.my_step_dot5, "field 'myStepDot5'");
    target.myStepDot6 = (ImageView) finder.castView(finder.findRequiredView(source, R.id.my_step_dot6, "field 'myStepDot6'"), R.id.my_step_dot6, "field 'myStepDot6'");
    target.myStepDot7 = (ImageView) finder.castView(finder.findRequiredView(source, R.id.my_step_dot7, "field 'myStepDot7'"), R.id.my_step_dot7, "field 'myStepDot7'");
    target.myStepDot8 = (ImageView) finder.castView(finder.findRequiredView(source, R.id.my_step_dot8, "field 'myStepDot8'"), R.id.my_step_dot8, "field 'myStepDot8'");
    target.tvCount = (TextView) finder.castView(finder.findRequiredView(source, R.id.tv_count, "field 'tvCount'"), R.id.tv_count, "field 'tvCount'");
    target.ivDevice = (ImageView) finder.castView(finder.findRequiredView(source, R.id.iv_device, "field 'ivDevice'"), R.id.iv_device, "field 'ivDevice'");
    // Unlike the other clickable views, ll_device is wired to the no-argument onClick, so its
    // handling is separate from the ID switch.
    view = finder.findRequiredView(source, R.id.ll_device, "field 'llDevice' and method 'onClick'");
    target.llDevice = (LinearLayout) finder.castView(view, R.id.ll_device, "field 'llDevice'");
    unbinder.llDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    // The caller keeps this to release the bindings when the activity is torn down.
    return unbinder;
  }

  /**
   * Overridable factory, so a subclass binder can supply a ViewUnbinder subclass whose
   * releaseViews does extra cleanup.
   */
  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<>(target);
  }

  /**
   * Holds the target and the clickable views between bind and unbind; bind fills the
   * package-private view fields directly.
   */
  public static class ViewUnbinder<T extends StepActivity> implements Unbinder {
    /**
     * Set to null by the first unbind, which is how a second call is detected.
     */
    private T target;

    View rlBallparkView;

    View llBackView;

    View tvSteppointView;

    View tvStepsettingView;

    View tvVoiceView;

    View tvStarttestView;

    View llDeviceView;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws instead of running releaseViews against a null target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      // Released before target is cleared, so releaseViews still receives the live activity.
      releaseViews(target);
      target = null;
    }

    /**
     * Nulls every bound field on the target and removes each listener that bind set, reading the
     * stored views because the target's own fields are cleared in the same pass. The stored views
     * are non-null only when bind ran to completion.
     */
    protected void releaseViews(T target) {
      target.tvTitle = null;
      target.myStep = null;
      target.dot1 = null;
      target.dot2 = null;
      target.dot3 = null;
      target.dot4 = null;
      target.dot5 = null;
      target.dot6 = null;
      target.dot7 = null;
      target.dot8 = null;
      rlBallparkView.setOnClickListener(null);
      target.rlBallpark = null;
      target.tvTips = null;
      target.seek = null;
      llBackView.setOnClickListener(null);
      target.llBack = null;
      tvSteppointView.setOnClickListener(null);
      target.tvSteppoint = null;
      tvStepsettingView.setOnClickListener(null);
      target.tvStepsetting = null;
      tvVoiceView.setOnClickListener(null);
      target.tvVoice = null;
      tvStarttestView.setOnClickListener(null);
      target.tvStarttest = null;
      target.myStepDot1 = null;
      target.myStepDot2 = null;
      target.myStepDot3 = null;
      target.myStepDot4 = null;
      target.myStepDot5 = null;
      target.myStepDot6 = null;
      target.myStepDot7 = null;
      target.myStepDot8 = null;
      target.tvCount = null;
      target.ivDevice = null;
      llDeviceView.setOnClickListener(null);
      target.llDevice = null;
    }
  }
}

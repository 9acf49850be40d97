/*
 * ButterKnife view binder for the StepSetting dialog. bind looks up each required child view by id
 * inside the given source, casts it to the matching field's type and stores it on the dialog, then
 * wires the finish row's click to the dialog's onClick. The returned ViewUnbinder keeps the dialog
 * and the finish view so that unbind can later null the fields and detach the listener. unbind may
 * be called only once.
 */
package com.zalriro.actofit.step.widget.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zalriro.actofit.R;

public class StepSetting$$ViewBinder<T extends com.zalriro.actofit.step.widget.dialog.StepSetting> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created first so that the finish view can be recorded on it during binding.
    StepSetting$$ViewBinder.ViewUnbinder<T> viewBinding = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is missing from the layout, and the quoted description
    // names the field in that error.
    target.mRbFree = finder.castView(view = finder.findRequiredView(source, R.id.rb_free, "field 'mRbFree'"), R.id.rb_free, "field 'mRbFree'");
    target.mRbRun = finder.castView(view = finder.findRequiredView(source, R.id.rb_run, "field 'mRbRun'"), R.id.rb_run, "field 'mRbRun'");
    target.mRbBack = finder.castView(view = finder.findRequiredView(source, R.id.rb_back, "field 'mRbBack'"), R.id.rb_back, "field 'mRbBack'");
    target.mRbTwosides = finder.castView(view = finder.findRequiredView(source, R.id.rb_twosides, "field 'mRbTwosides'"), R.id.rb_twosides, "field 'mRbTwosides'");
    target.mLlRg = finder.castView(view = finder.findRequiredView(source, R.id.ll_rg, "field 'mLlRg'"), R.id.ll_rg, "field 'mLlRg'");
    target.stepsettingRadio = finder.castView(view = finder.findRequiredView(source, R.id.space_radio, "field 'stepsettingRadio'"), R.id.space_radio, "field 'stepsettingRadio'");
    target.seekbar = finder.castView(view = finder.findRequiredView(source, R.id.seekbar, "field 'seekbar'"), R.id.seekbar, "field 'seekbar'");
    target.tvTesttime = finder.castView(view = finder.findRequiredView(source, R.id.tv_testtime, "field 'tvTesttime'"), R.id.tv_testtime, "field 'tvTesttime'");
    target.modeRadio = finder.castView(view = finder.findRequiredView(source, R.id.mode_radio, "field 'modeRadio'"), R.id.mode_radio, "field 'modeRadio'");
    // Kept on the unbinder because the dialog has no field for this view, yet unbind must clear
    // its listener.
    viewBinding.dialogFinishView = view = finder.findRequiredView(source, R.id.rl_dialogfinish, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    return (Unbinder) viewBinding;
  }

  /**
   * A subclass binder can override this to supply its own unbinder type.
   */
  protected StepSetting$$ViewBinder.ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<T>(target);
  }

  public static class ViewUnbinder<T extends com.zalriro.actofit.step.widget.dialog.StepSetting> implements Unbinder {
    private T target;

    View dialogFinishView;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call throws rather than passing silently.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    protected void clearFields(T target) {
      target.mRbFree = null;
      target.mRbRun = null;
      target.mRbBack = null;
      target.mRbTwosides = null;
      target.mLlRg = null;
      target.stepsettingRadio = null;
      target.seekbar = null;
      target.tvTesttime = null;
      target.modeRadio = null;
      // Removing the listener drops the anonymous listener's reference to the dialog.
      dialogFinishView.setOnClickListener(null);
    }
  }

}

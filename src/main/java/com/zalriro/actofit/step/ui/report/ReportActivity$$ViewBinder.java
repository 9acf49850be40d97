/*
 * Connects a ReportActivity's view fields to the views in its layout and returns an Unbinder that
 * later clears them. bind looks up each id in the source, casts the view to the field's type and
 * assigns it. The ll_back view also gets a click listener that calls the activity's onClick. The
 * unbinder keeps that view so unbind can detach the listener, then it nulls every field set here.
 */
package com.zalriro.actofit.step.ui.report;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zalriro.actofit.R;

public class ReportActivity$$ViewBinder<T extends ReportActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    ReportUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws when the id is absent from the layout; the description string names
    // the field in that error.
    target.tvTitle = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onClick'");
    target.llBack = finder.castView(view, R.id.ll_back, "field 'llBack'");
    // Kept on the unbinder because the activity field is nulled during unbind, while the listener
    // still has to be removed from the view itself.
    unbinder.backView = view;
    // The debouncing listener ignores further clicks until the pending one has been handled, so a
    // quick double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.totalTime = finder.castView(finder.findRequiredView(source, R.id.total_time, "field 'totalTime'"), R.id.total_time, "field 'totalTime'");
    target.totalTimes = finder.castView(finder.findRequiredView(source, R.id.total_times, "field 'totalTimes'"), R.id.total_times, "field 'totalTimes'");
    target.responseTime = finder.castView(finder.findRequiredView(source, R.id.response_time, "field 'responseTime'"), R.id.response_time, "field 'responseTime'");
    target.completeTime = finder.castView(finder.findRequiredView(source, R.id.complete_time, "field 'completeTime'"), R.id.complete_time, "field 'completeTime'");
    target.reportList = finder.castView(finder.findRequiredView(source, R.id.report_list, "field 'reportList'"), R.id.report_list, "field 'reportList'");
    target.ivBack = finder.castView(finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'"), R.id.iv_back, "field 'ivBack'");
    target.llDevice = finder.castView(finder.findRequiredView(source, R.id.ll_device, "field 'llDevice'"), R.id.ll_device, "field 'llDevice'");
    return unbinder;
  }

  /**
   * Subclasses can override this to supply an unbinder that clears more fields.
   */
  protected ReportUnbinder<T> createUnbinder(T target) {
    return new ReportUnbinder<T>(target);
  }

  public static class ReportUnbinder<T extends ReportActivity> implements Unbinder {
    private T target;

    View backView;

    protected ReportUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind finds target already null and fails instead of clearing the views twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      target = null;
    }

    protected void clearViews(T target) {
      target.tvTitle = null;

      // Removing the listener stops the view from holding the activity through the anonymous
      // listener.
      backView.setOnClickListener(null);
      target.llBack = null;

      target.totalTime = null;
      target.totalTimes = null;
      target.responseTime = null;
      target.completeTime = null;
      target.reportList = null;
      target.ivBack = null;
      target.llDevice = null;
    }
  }
}

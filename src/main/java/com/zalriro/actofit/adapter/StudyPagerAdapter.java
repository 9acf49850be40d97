/*
 * Supplies ViewPager pages for a list of courses, followed by one closing "see more" page. For
 * each course, instantiateItem inflates a locked or an open layout according to isLocked, fills in
 * progress and title, and wires taps. Locked courses only show a toast. Open ones start
 * ClassDetailActivity with the course's fields and set its isFirst column to "1" in the database,
 * except in demo mode. The course list is held by reference and read on every call.
 */
package com.zalriro.actofit.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zalriro.actofit.R;
import com.zalriro.actofit.activity.newactivity.ClassDetailActivity;
import com.zalriro.actofit.app.MyApplication;
import com.zalriro.actofit.beans.CourseTempBean;
import com.zalriro.actofit.db.DataBaseUtils;
import com.zalriro.actofit.views.FontTextView;
import com.zalriro.actofit.views.RippleView;

import java.util.List;

import unnamed.ParseUtils;
import unnamed.PrefsStore;
import unnamed.ToastUtils2;

public class StudyPagerAdapter extends PagerAdapter {

    private Context context;
    /**
     * Held by reference; getCount and instantiateItem read it directly, so it must not be null.
     */
    private List<CourseTempBean> courses;

    public StudyPagerAdapter(Context context, List<CourseTempBean> courses) {
        this.context = context;
        this.courses = courses;
    }

    @Override
    public int getCount() {

        // One extra page after the last course for the see-more view. For example, 3 courses give
        // 4 pages: positions 0 to 2 are courses and 3 is see-more.
        return courses.size() + 1;

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view;
        // The last position is the see-more page; it gets no click handler and no title.
        if (position == courses.size()) {
            view = View.inflate(context, R.layout.item_see_more, null);

        } else {
            CourseTempBean course = courses.get(position);
            // A null entry is replaced by a course built from fixed values, so the page is still
            // drawn.
            if (course == null) {
                course = new CourseTempBean("0", "1", "1", "2131558407", "", "200", "0", "", "", "-1", "-1", "");
            }
            // isLocked "1" shows the locked layout with the locked tip, and "2" the same layout
            // with the wait tip. Any other value, null included, shows the open course layout.
            if ("1".equalsIgnoreCase(course.isLocked())) {
                view = View.inflate(context, R.layout.item_study_sport_locked, null);
                FontTextView tip = (FontTextView) view.findViewById(R.id.tv_tip);
                tip.setText(R.string.course_locked);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ToastUtils2.show(context, R.string.course_locked_tip, Toast.LENGTH_SHORT);
                    }
                });
            } else if ("2".equalsIgnoreCase(course.isLocked())) {
                view = View.inflate(context, R.layout.item_study_sport_locked, null);
                FontTextView tip = (FontTextView) view.findViewById(R.id.tv_tip);
                tip.setText(R.string.course_wait);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ToastUtils2.show(context, R.string.course_wait, Toast.LENGTH_SHORT);
                    }
                });
            } else {
                view = View.inflate(context, R.layout.item_study_sport, null);
                RelativeLayout rl_item_study_sport = (RelativeLayout) view.findViewById(R.id.rl_item_study_sport);
                FontTextView tv_percent_course_completed = (FontTextView) view.findViewById(R.id.tv_percent_course_completed);
                FontTextView tv_unit = (FontTextView) view.findViewById(R.id.tv_unit);
                FontTextView tv_percent_swing_completed = (FontTextView) view.findViewById(R.id.tv_percent_swing_completed);
                RippleView rv_start_course = (RippleView) view.findViewById(R.id.rv_start_course);
                // Progress reads completed/target; for example, 3 done of 10 shows "3/10".
                tv_percent_course_completed.setText(course.getCompleteNum() + "/" + course.getTargetNum());
                // A stepType of "-1" selects the swing unit string; any other value selects the
                // step unit string.
                if ("-1".equalsIgnoreCase(course.getStepType())) {
                    tv_unit.setText(R.string.unit_swing_time_sport);
                } else {
                    tv_unit.setText(R.string.unit_step_time_sport);
                }
                // A final copy lets the click listeners read the course, including a substituted
                // placeholder.
                final CourseTempBean currentCourse = course;
                rl_item_study_sport.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // In demo mode only a toast appears. Otherwise the page position is saved
                        // as levelIndex, ClassDetailActivity is started, and then the course's
                        // isFirst column is set to "1", matched by courseIndex.
                        if (MyApplication.getInstance().isDemoMode()) {
                            ToastUtils2.show(context, R.string.course_wait, Toast.LENGTH_SHORT);
                        } else {
                            PrefsStore.putInt(context, "levelIndex", position);//当前关
                            Intent intent = new Intent(context, ClassDetailActivity.class);
                            intent.putExtra("standAlone", true);
                            intent.putExtra("courseIndex", currentCourse.getCourseIndex());
                            intent.putExtra("courseName", currentCourse.getCourseName());
                            intent.putExtra("desc", currentCourse.getDescription());
                            intent.putExtra("typeID", currentCourse.getTypeId());
                            intent.putExtra("finishedAmount", currentCourse.getCompleteNum());
                            intent.putExtra("targetAmount", currentCourse.getTargetNum());
                            intent.putExtra("videoUrl", currentCourse.getVideoUrl());
                            if ("-1".equalsIgnoreCase(currentCourse.getStepType())) {
                                // The "-1" marker is passed on as an empty stepType.
                                intent.putExtra("stepType", "");
                            } else {
                                intent.putExtra("stepType", currentCourse.getStepType());
                            }
                            context.startActivity(intent);
                            DataBaseUtils.updateData(CourseTempBean.class, "courseIndex", "" + currentCourse.getCourseIndex() + "", "isFirst", "1");
                        }

                    }
                });
                rv_start_course.setOnRippleCompleteListener(new RippleView.RippleCompleteListener() {
                    @Override
                    public void onRippleComplete(RippleView rippleView) {
                        // Unlike the card click, this saves levelIndex before the demo-mode check,
                        // so it is written in demo mode too.
                        PrefsStore.putInt(context, "levelIndex", position);//当前关
                        if (MyApplication.getInstance().isDemoMode()) {
                            ToastUtils2.show(context, R.string.course_wait, Toast.LENGTH_SHORT);
                        } else {
                            Intent intent = new Intent(context, ClassDetailActivity.class);
                            intent.putExtra("standAlone", true);
                            intent.putExtra("courseIndex", currentCourse.getCourseIndex());
                            intent.putExtra("courseName", currentCourse.getCourseName());
                            intent.putExtra("desc", currentCourse.getDescription());
                            intent.putExtra("typeID", currentCourse.getTypeId());
                            intent.putExtra("finishedAmount", currentCourse.getCompleteNum());
                            intent.putExtra("targetAmount", currentCourse.getTargetNum());
                            intent.putExtra("videoUrl", currentCourse.getVideoUrl());
                            if ("-1".equalsIgnoreCase(currentCourse.getStepType())) {
                                intent.putExtra("stepType", "");
                                context.startActivity(intent);
                            } else {
                                intent.putExtra("stepType", currentCourse.getStepType());
                                context.startActivity(intent);
                            }
                            DataBaseUtils.updateData(CourseTempBean.class, "courseIndex", "" + currentCourse.getCourseIndex() + "", "isFirst", "1");
                        }
                    }
                });
                // Same completed/target text as above, shown in the second counter.
                tv_percent_swing_completed.setText(course.getCompleteNum() + "/" + course.getTargetNum());
            }
            FontTextView tv_title_item_study_sport = (FontTextView) view.findViewById(R.id.tv_title_item_study_sport);
            // Every course page, locked or open, needs tv_title_item_study_sport in its layout.
            // The title is the level prefix for this position followed by the course name.
            tv_title_item_study_sport.setText(ParseUtils.levelPrefix(position) + course.getCourseName());
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Detaches the page view; the next instantiateItem rebuilds course pages from the list.
        container.removeView((View) object);
    }
}

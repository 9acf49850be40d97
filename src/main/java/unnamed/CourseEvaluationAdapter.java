/*
 * Shows swing-check courses in a RecyclerView and starts SwingCheckActivity when a row's ripple
 * finishes. Each row shows the course name, a prompt built from two string resources around that
 * name, and either the score or a check label, chosen by the score string. On click, the code
 * first checks the application's commandSender. Without a connected sender, it shows a message and
 * opens the device controller instead of the course. Course data reaches the activity as string
 * extras, and the finish count is read from the database by course index.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zalriro.actofit.R;
import com.zalriro.actofit.activity.newactivity.SwingCheckActivity;
import com.zalriro.actofit.app.MyApplication;
import com.zalriro.actofit.beans.SwingCheckBean;
import com.zalriro.actofit.db.DataBaseUtils;
import com.zalriro.actofit.views.FontTextView;
import com.zalriro.actofit.views.RippleView;

import java.util.ArrayList;
import java.util.List;

public class CourseEvaluationAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<SwingCheckBean> courses = new ArrayList<>();

    public CourseEvaluationAdapter(Context context, List<SwingCheckBean> courseEvaluation) {
        this.context = context;
        this.courses = courseEvaluation;
    }

    @Override
    public int getItemCount() {
        return courses.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCourse((ViewHolder) holder, position);
    }

    /**
     * A score of "-1" or "0" counts as not yet scored: the score block is hidden and the check
     * label is shown. Any other string is displayed as the score. Both branches set both views
     * because rows are recycled. A null score throws NullPointerException.
     */
    public void bindCourse(ViewHolder holder, int position) {
        SwingCheckBean swingCheckBean = courses.get(position);
        // 设置标题
        holder.titleView.setText(swingCheckBean.getCourseName());
        // Puts the course name between two string resources, for example prefix + "Drive" +
        // suffix.
        holder.descView.setText(context.getResources().getString(R.string.please_complete_ten) + swingCheckBean.getCourseName() + context.getResources().getString(R.string.train_sport) );
        // 设置成绩
        if (swingCheckBean.getCourseScore().equalsIgnoreCase("-1") || swingCheckBean.getCourseScore().equalsIgnoreCase("0")) {
            holder.scoreLayout.setVisibility(View.GONE);
            holder.checkView.setVisibility(View.VISIBLE);
        } else {
            holder.scoreLayout.setVisibility(View.VISIBLE);
            holder.scoreView.setText(swingCheckBean.getCourseScore());
            holder.checkView.setVisibility(View.GONE);
        }
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        final ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_course_evaluation, parent, false));
        return viewHolder;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        RippleView rootView;
        FontTextView titleView;
        FontTextView descView;
        LinearLayout scoreLayout;
        FontTextView scoreView;
        FontTextView checkView;

        public ViewHolder(View itemView) {
            super(itemView);
            rootView = (RippleView) itemView.findViewById(R.id.rv_root);
            titleView = (FontTextView) itemView.findViewById(R.id.tv_course_title);
            descView = ((FontTextView) itemView.findViewById(R.id.tv_course_desc));
            scoreLayout = (LinearLayout) itemView.findViewById(R.id.ll_score);
            scoreView = ((FontTextView) itemView.findViewById(R.id.tv_score));
            checkView = ((FontTextView) itemView.findViewById(R.id.tv_check));
            // The listener field is already set here, because field initializers run right after
            // super() and before the rest of the constructor body.
            rootView.setOnRippleCompleteListener(rippleListener);
        }

        RippleView.RippleCompleteListener rippleListener = new RippleView.RippleCompleteListener() {
            @Override
            public void onRippleComplete(RippleView rippleView) {
                // A missing sender and a disconnected one both lead to the device controller. The
                // context must be an Activity here, or the cast throws ClassCastException.
                if (MyApplication.getInstance().commandSender == null||!MyApplication.getInstance().commandSender.isConnected()){
                    ToastUtils2.show(context, R.string.device_is_null, Toast.LENGTH_SHORT);
                    ActivityNavigator.openDeviceController((Activity) context);
                }else {
                    // The position is read at click time rather than captured at bind time, so it
                    // follows inserts and removals. NO_POSITION means the holder is no longer
                    // bound, and the click is dropped.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Intent intent = new Intent(context, SwingCheckActivity.class);
                    SwingCheckBean courseEvaluation = courses.get(position);

                    String typeID = courseEvaluation.getTypeID();
                    String mould = courseEvaluation.getMould();
                    String courseName = courseEvaluation.getCourseName();
                    String courseIndex = courseEvaluation.getCourseIndex();
                    // Looked up on each click, so the count reflects the latest stored completions
                    // for this course index.
                    String finishNum = DataBaseUtils.selectFinishNumByIndex(courseIndex);

                    // Extra keys are plain strings and must match what the receiving activity
                    // reads. The finish count travels under "completeNum".
                    intent.putExtra("courseIndex", courseIndex);
                    intent.putExtra("typeID", typeID);
                    intent.putExtra("mould", mould);
                    intent.putExtra("courseName", courseName);
                    intent.putExtra("completeNum", finishNum);
                    context.startActivity(intent);
                }
            }
        };
    }
}

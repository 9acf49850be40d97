/*
 * Shows the results of a step training run. It loads every stored ReportBean on an IO thread and
 * computes totals, averages and per-ten-record group sums, then on the main thread writes them
 * into the text views and list. When the run belongs to a course, it adds this run's record count
 * to the course's completion count, both in the local database and through ServerApi, and unlocks
 * the following course on the run that first reaches the target. onCreate fixes the call order:
 * bind views, read extras, style, set up the list, then load. Leaving by the back key or the back
 * view posts a StepEvent and finishes.
 */
package com.zalriro.actofit.step.ui.report;

import android.app.Activity;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalriro.actofit.R;
import com.zalriro.actofit.app.MyApplication;
import com.zalriro.actofit.beans.CourseTempBean;
import com.zalriro.actofit.db.DataBaseUtils;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import unnamed.ServerApi;
import unnamed.SpacingItemDecoration;
import unnamed.StepReportAdapter;
import unnamed.ReportBean;
import unnamed.StepItem;
import unnamed.StepEvent;
import unnamed.DensityUtil;
import unnamed.ListStatsUtils;
import unnamed.SpanUtils;
import unnamed.ResourceUtils;
import unnamed.PrefsStore;
import unnamed.ParseUtils;

public class ReportActivity extends Activity{

    private static final String TAG =  ReportActivity.class.getSimpleName();
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.total_time)
    TextView totalTime;
    @BindView(R.id.total_times)
    TextView totalTimes;
    @BindView(R.id.response_time)
    TextView responseTime;
    @BindView(R.id.complete_time)
    TextView completeTime;
    @BindView(R.id.report_list)
    RecyclerView reportList;

    private StepReportAdapter adapter;
    @BindView(R.id.iv_back)
    ImageView ivBack;


    /**
     * Replaced on the IO thread by the loaded rows and read later on the main thread; observeOn
     * delivers onNext only after that assignment.
     */
    private List<ReportBean> records = new ArrayList<>();
    /**
     * Starts as the adapter's initial empty list and is replaced only when more than pageSize
     * records exist.
     */
    List<StepItem> groups = new ArrayList<>();
    /**
     * Group size for the list; the label arithmetic in computeStatistics works out only for 10.
     */
    private int pageSize = 10;
    @BindView(R.id.ll_device)
    LinearLayout llDevice;


    /**
     * Milliseconds, written by computeStatistics on the IO thread and formatted in onNext.
     */
    int totalDuration;
    int completeDuration;
    int responseDuration;
    String mode;
    String courseId;
    /**
     * Arrives as a string and is parsed with Integer.parseInt whenever courseId is not "-1", so it
     * has to be numeric then.
     */
    String completeNum;
    private int targetNum;

    private void loadIntentExtras() {
        if (null != getIntent()) {
            mode = getIntent().getStringExtra("mode");
            courseId = getIntent().getStringExtra("courseID");
            completeNum = getIntent().getStringExtra("completeNum");
            // targetNum defaults to 1 when the extra is absent, while a missing string extra
            // leaves its field null.
            targetNum = getIntent().getIntExtra("targetNum",1);
        }
    }

    private void loadRecords() {

        // The database read and statistics run on Schedulers.io, and views are touched only in
        // onNext on the main thread, after that work has finished.
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                records = MyApplication.getInstance().getDaoSession().getReportBeanDao().loadAll();
                computeStatistics();
                subscriber.onNext(new Object());
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        // Shows the number of rows loaded from the table, not the number of
                        // groups.
                        totalTimes.setText("" + records.size());
                        SpannableString total;
                        SpannableString response;
                        SpannableString complete;
                        // Splits milliseconds into seconds and remainder, e.g. 12345 gives
                        // "12s345ms"; the remainder is not zero-padded, so 12045 gives "12s45ms".
                        total = SpanUtils.highlightSpan("s", "ms", totalDuration / 1000 + "s"+totalDuration % 1000 + "ms", 18, ResourceUtils.getColor(R.color.white));

                        // Below one second only the millisecond form is used, e.g. 850 gives
                        // "850ms"; the total always uses the split form, so 850 there gives
                        // "0s850ms".
                        if (responseDuration >= 1000) {
                            response = SpanUtils.highlightSpan("s", "ms", responseDuration / 1000 + "s"+ responseDuration % 1000 + "ms", 18, ResourceUtils.getColor(R.color.white));
                        } else {
                            response = SpanUtils.sizeSpan("ms", responseDuration + "ms", 18);
                        }
                        if (completeDuration >= 1000) {
                            complete = SpanUtils.highlightSpan("s", "ms", completeDuration/ 1000 + "s"+completeDuration % 1000 + "ms", 18, ResourceUtils.getColor(R.color.white));
                        } else {
                            complete = SpanUtils.sizeSpan("ms", completeDuration + "ms", 18);
                        }
                        totalTime.setText(total);
                        responseTime.setText(response);
                        completeTime.setText(complete);
                        Log.e(TAG, "**"+totalDuration + "**"+completeDuration + "**"+responseDuration + "**");


                        // Hands over the list built by computeStatistics, or the same initial list
                        // when there were 10 records or fewer.
                        adapter.setItems(groups);
                        // A courseId of "-1" skips all course bookkeeping, both local and remote.
                        if (!"-1".equals(courseId)) {
                            // The stored count becomes the previous count plus this run's rows,
                            // e.g. completeNum "3" with 4 records stores "7".
                            DataBaseUtils.updateData(CourseTempBean.class,
                                    "courseIndex", courseId, "completeNum", "" + (records.size() + Integer.parseInt(completeNum)));
                            ServerApi.addUserTrainClassInfo(courseId, "" + (records.size() + Integer.parseInt(completeNum)), "0");
                            // Unlocks only on the run that crosses the target: with targetNum 5,
                            // completeNum 3 and 4 records, 3 < 5 and 7 >= 5, so course courseId +
                            // 1 gets isLocked "0"; a later run starting from 7 fails the first
                            // test and does nothing.
                            if (ParseUtils.toInt(completeNum) < targetNum
                                    && (records.size() + Integer.parseInt(completeNum)) >= targetNum) {
                                Log.w("==步伐开启下一课时====", "达到目标::完成课时" + courseId);
                                DataBaseUtils.updateData(CourseTempBean.class, "courseIndex",
                                    Integer.parseInt(courseId) + 1 + "", "isLocked", "0");
                                // Records the course just finished, and the next call registers
                                // the next course on the server with zero completions.
                                PrefsStore.putInt(ReportActivity.this, "finishedCourse", Integer.parseInt(courseId));
                                ServerApi.addUserTrainClassInfo((Integer.parseInt(courseId) + 1) + "", "0", "0");
                            }

                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Log.e(TAG, "loading report failed", throwable);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                    }
                });

    }

    private void computeStatistics() {

        // The three figures come from ListStatsUtils over the whole loaded list and are computed
        // on every load, including an empty one.
        totalDuration = ListStatsUtils.sumResponseTime(records);
        completeDuration = ListStatsUtils.averageResponseTime(records);
        responseDuration = ListStatsUtils.averageCompleteTime(records);
        Log.e(TAG, records.size() + "&&&&&&&&&"+totalDuration+"**"+completeDuration+"**"+responseDuration);
        // With 10 records or fewer no groups are built, and groups keeps its previous list.
        if(records.size()>pageSize) {

            List<StepItem> built = new ArrayList<>();
            List<Integer> completeSums = new ArrayList<>();
            List<Integer> completeTimes = new ArrayList<>();
            List<Integer> responseSums = new ArrayList<>();
            List<Integer> responseTimes = new ArrayList<>();
            List<String> labels = new ArrayList<>();
            // one group per full page of records; a trailing partial page is skipped
            for (int i = 1; i < (records.size() / pageSize) + 1; i++) {
                // Page i covers indices (i-1)*10 through i*10-1; with 25 records i runs over 1 and
                // 2, covering 0 to 19, so rows 20 to 24 stay out of the groups.
                for (int j = i * pageSize - pageSize; j < i * pageSize; j++) {
                    completeTimes.add(records.get(j).getCompleteTime());
                    responseTimes.add(records.get(j).getResponseTime());
                    // The label is added once per page, on its last index: page 1 gives "01～10",
                    // and page 3 gives 30 - 9 = 21, so "21～30".
                    if (j == i * pageSize - 1) {
                        if ((i * pageSize) == 10) {
                            labels.add("01～" + (i * pageSize));
                        } else {
                            labels.add(i * pageSize - 9 + "～" + i * pageSize);
                        }
                    }
                }
                completeSums.add(ListStatsUtils.sum(completeTimes));
                responseSums.add(ListStatsUtils.sum(responseTimes));
                // All lists were cleared at the end of the previous page, so this loop sees one
                // entry and adds exactly one StepItem per page.
                for (int m = 0; m < responseSums.size(); m++) {
                    StepItem item = new StepItem();
                    item.setLabel(labels.get(m));
                    item.setResponseTime(responseSums.get(m));
                    item.setCompleteTime(completeSums.get(m));
                    built.add(item);
                }
                // Clearing here keeps earlier pages from being summed or emitted again.
                labels.clear();
                completeSums.clear();
                responseSums.clear();
                completeTimes.clear();
                responseTimes.clear();
            }
            // A new list is assigned rather than changing the one the adapter holds; onNext passes
            // it to the adapter.
            groups = built;
        }
    }

    private void setupRecyclerView() {
        // The adapter starts with the initial groups list; computeStatistics builds a new one,
        // and setItems hands it over once the data is ready.
        adapter = new StepReportAdapter(this, groups);
        // Item spacing of 15 dp, converted to pixels for the current display.
        reportList.addItemDecoration(new SpacingItemDecoration(DensityUtil.dpToPx(this, 15.0F)));
        reportList.setAdapter(adapter);
        reportList.setLayoutManager(new LinearLayoutManager(this));
    }

    private void applyFinishStyle() {
        tvTitle.setVisibility(View.GONE);
        llDevice.setVisibility(View.GONE);
        ivBack.setBackgroundResource(R.drawable.finish_report);
    }

    private void finishReport() {
        // Posted on the default EventBus before finishing, so StepEvent subscribers receive it
        // whichever way the report is left.
        EventBus.getDefault().post(new StepEvent("", 1, 1));
        finish();
    }

    @Override
    public void onBackPressed() {
        // Both the default back handling and finishReport run, so the event is posted on the back
        // key as well as from the back view.
        super.onBackPressed();
        finishReport();
    }

    @OnClick(R.id.ll_back)
    public void onClick() {
        finishReport();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        // Has to precede every step below, since they use the bound view fields.
        ButterKnife.bind(this);
        loadIntentExtras();
        applyFinishStyle();
        // Has to come before loadRecords because onNext calls adapter.setItems.
        setupRecyclerView();
        loadRecords();

    }

    @Override
    public void onPostCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onPostCreate(savedInstanceState, persistentState);
    }

}

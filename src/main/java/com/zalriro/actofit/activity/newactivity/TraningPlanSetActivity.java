/*
 * Shows the user's current training plan settings and lets them open the detail screen or delete
 * the plan. Each time the screen resumes, it registers with EventBus, empties the accumulated
 * weekday text and calls ServerApi.getPlan through clearPlanState. Replies arrive as EventMessage
 * objects in onEventMainThread. A type-57 reply with code 1 is parsed with Gson into the plan,
 * turned into a line of weekday labels, used to write class dates into the local class rows, and
 * unlocks the detail screen by setting havePlan. A type-56 reply with code 1 clears the stored
 * HAVAPLAN flag and closes the screen, while code 0 of either type goes to ErrorHandler.
 */
package com.zalriro.actofit.activity.newactivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalriro.actofit.R;
import com.zalriro.actofit.beans.ClassesListData;
import com.zalriro.actofit.beans.GetPlanSetedFromServer;
import com.zalriro.actofit.db.DataBaseUtils;
import com.zalriro.actofit.views.SlideSwitch;
import com.google.gson.Gson;

import java.util.List;

import unnamed.ServerApi;
import unnamed.ByteUtils;
import unnamed.DebugLog;
import unnamed.ErrorHandler;
import de.greenrobot.event.EventBus;
import unnamed.EventMessage;
import unnamed.PrefsStore;
import unnamed.StatusBarUtils;

public class TraningPlanSetActivity extends Activity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {
    private String trainId;
    private int classNum;
    private String planId;
    private SlideSwitch slideSwitch;
    private RelativeLayout planSetLayout;
    private ImageButton backArrow;
    private LinearLayout cancelLayout;
    private TextView weekText;
    private String weekNames = "";
    /**
     * Becomes true only after a type-57 reply with code 1 parses to a non-null plan; until then,
     * tapping the plan row shows a toast instead of opening the detail screen.
     */
    private boolean havePlan = false;
    /**
     * Update time from the fetched plan plus 86400, passed to the detail screen as a decimal
     * string.
     */
    private long updateTime;
    private GetPlanSetedFromServer planSetInfo;
    /**
     * Count of comma-separated entries in the plan's week string, e.g. 3 for "1,3,5"; it is
     * forwarded to the detail screen.
     */
    private int weekNum;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_traning_plan_set);
        context = this;
        StatusBarUtils.setStatusBar(true, false, this, R.color.daohanglan);
        initdata();
        // initViews must bind weekText here, since onResume, which always follows onCreate, writes
        // to it at once.
        initViews();
        // A toast is shown when getNetworkType returns 0; the same check gates plan deletion in
        // onClick.
        if(ByteUtils.getNetworkType()==0) {
            Toast.makeText(this.getApplicationContext(), this.getString(R.string.training_detail_text8), Toast.LENGTH_SHORT).show();
        }
    }

    private void initViews(){
        backArrow = (ImageButton) findViewById(R.id.ib_backarrow);
        planSetLayout = (RelativeLayout) findViewById(R.id.planset);
        cancelLayout = (LinearLayout) findViewById(R.id.cancel);
        slideSwitch = (SlideSwitch) findViewById(R.id.slideSwitch);
        weekText = (TextView) findViewById(R.id.my_week);
        slideSwitch.setOnCheckedChangeListener(this);
        planSetLayout.setOnClickListener(this);
        cancelLayout.setOnClickListener(this);
        backArrow.setOnClickListener(this);
    }
    private void initdata() {
        Intent getIntent = getIntent();
        if (getIntent != null) {
            trainId = getIntent.getStringExtra("TrainID");
            // classNum falls back to 1 when the extra is absent; trainId and planId stay null in
            // that case.
            classNum = getIntent.getIntExtra("classNum", 1);
            planId = getIntent.getStringExtra("planID");
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.planset:
            if (havePlan) {
                DebugLog.log("farley0608", "HAVAPLAN=" + PrefsStore.getBoolean(getApplicationContext(), "HAVAPLAN", false));
                Intent intent = new Intent(this, PlanSetDetailActivity.class);
                intent.putExtra("TrainID", trainId);
                intent.putExtra("UPDATE", Long.toString(updateTime));
                intent.putExtra("planID", planId);
                intent.putExtra("weekNum", weekNum);
                startActivity(intent);
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.training_detail_text8), Toast.LENGTH_SHORT)
                        .show();

            }
            break;
        case R.id.cancel:
            // 删除
            if (ByteUtils.getNetworkType() != 0){
                ServerApi.deletePlan();
            } else {
                Toast.makeText(this.getApplicationContext(), this.getString(R.string.onerror), Toast.LENGTH_SHORT).show();
            }
            break;
        case R.id.ib_backarrow:
            this.finish();
            break;
        default:
            break;
        }
    }

    private void clearPlanState(){
        ServerApi.getPlan();
    }

    /**
     * EventBus delivers events to methods named onEventMainThread on the main thread, so views can
     * be updated directly here.
     */
    public void onEventMainThread(EventMessage event) {
        Gson gson = new Gson();
        // 56: plan deleted
        if(event.type == 56){
            switch (event.code){
            case 0:
                ErrorHandler.handle(event.data);
                break;
            case 1:
                Toast.makeText(getApplicationContext(), getString(R.string.training_plan_set_text2), Toast.LENGTH_SHORT)
                        .show();
                // HAVAPLAN is cleared before finishing so the stored flag matches the deleted
                // plan.
                PrefsStore.putBoolean(getApplicationContext(), "HAVAPLAN", false);
                weekText.setText("");
                this.finish();
                break;
            }
        }

        // 57: plan fetched
        if(event.type == 57){
            switch (event.code){
            case 0:
                ErrorHandler.handle(event.data);
                break;
            case 1:
                // Gson returns null for an empty data string, and the null check below then turns
                // the event into a no-op.
                planSetInfo = gson.fromJson(event.data, GetPlanSetedFromServer.class);
                // Local class rows for this training; the list may be null, which the date loop
                // below tolerates.
                List<ClassesListData> listItmes = (List<ClassesListData>) DataBaseUtils.selectOfClassDetail(ClassesListData.class,
                        trainId);
                if (planSetInfo != null) {
                    // Week entries are day numbers separated by commas. For example, "1,3,5" gives
                    // weekNum 3 and a label line of the mon, wind and fir strings, each followed
                    // by a space. An entry outside 1 to 7 adds only a space.
                    String[] weekStr = planSetInfo.getErrdesc().getWeek().split(",");
                    weekNum = weekStr.length;
                    for (int i = 0; i < weekStr.length; i++) {

                        String week = "";
                        switch (weekStr[i]) {
                            case "1":
                                week = context.getString(R.string.mon);
                                break;
                            case "2":
                                week = context.getString(R.string.tues);
                                break;
                            case "3":
                                week = context.getString(R.string.wind);
                                break;
                            case "4":
                                week = context.getString(R.string.thuse);
                                break;
                            case "5":
                                week = context.getString(R.string.fir);
                                break;
                            case "6":
                                week = context.getString(R.string.statur);
                                break;
                            case "7":
                                week = context.getString(R.string.sun);
                                break;
                        }
                        // weekNames accumulates across calls and is reset only in onResume, so a
                        // second type-57 event during the same resume appends to the first.
                        weekNames = weekNames + week + " ";
                    }
                    weekText.setText(weekNames);
                    // Class dates are matched to local rows by position: with 3 dates and 5 rows,
                    // only the first 3 rows get a date, and with a null row list nothing is
                    // written.
                    String[] classDateStr = planSetInfo.getErrdesc().getClassDate().split(",");
                    for (int i = 0; listItmes != null && i < classDateStr.length && i < listItmes.size(); i++) {
                        ClassesListData classInfo = new ClassesListData();
                        classInfo.setClassDate(classDateStr[i]);
                        DataBaseUtils.updataTrainDetailClass(classInfo, listItmes.get(i).getClassID(), trainId);
                    }
                    havePlan = true;
                    // Long.parseLong throws on a missing or non-numeric update time; the stored
                    // value is that time plus 86400, so 1000 becomes 87400.
                    updateTime = Long.parseLong(planSetInfo.getErrdesc().getUpdateTime()) + 24 * 60 * 60;
                }
                break;
            }
        }
    }

    @Override
    protected void onPause() {
        // Paired with EventBus.getDefault().register(this) in onResume, so events reach this screen only while it is in
        // the foreground.
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        // The saved MYWEEKSET text is shown first and is overwritten once a plan reply arrives.
        weekText.setText(PrefsStore.getString(getApplicationContext(), "MYWEEKSET"));
        // Registering before clearPlanState lets any event posted in reply reach this screen, and
        // weekNames is emptied so the new label line doesn't append to the previous one.
        EventBus.getDefault().register(this);
        weekNames = "";
        clearPlanState();
        super.onResume();
    }

}

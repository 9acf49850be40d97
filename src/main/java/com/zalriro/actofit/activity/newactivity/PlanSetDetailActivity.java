/*
 * Lets the user tick the weekdays a training plan uses and saves them with ServerApi.addPlan for
 * the TrainID extra. The save click turns the seven checkboxes into a day map and checks its size
 * against weekNum before sending. The server reply arrives as an EventBus EventMessage of type 55
 * while the screen is resumed; on success HAVAPLAN is stored in preferences and the screen closes.
 */
package com.zalriro.actofit.activity.newactivity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.Toast;

import com.zalriro.actofit.R;

import java.util.HashMap;

import de.greenrobot.event.EventBus;
import unnamed.ErrorHandler;
import unnamed.EventMessage;
import unnamed.PrefsStore;
import unnamed.ServerApi;

/**
 * 修改训练计划: 选择每周训练的日子(与原计划天数相同), 通过 addPlan 保存
 */
public class PlanSetDetailActivity extends Activity implements View.OnClickListener {
    /**
     * Index order links DAY_IDS to dayBoxes, so box i stands for day i + 1.
     */
    private static final int[] DAY_IDS = {R.id.cb_week1, R.id.cb_week2, R.id.cb_week3, R.id.cb_week4,
            R.id.cb_week5, R.id.cb_week6, R.id.cb_week7};
    private final CheckBox[] dayBoxes = new CheckBox[7];
    private String trainId;
    /**
     * The required number of days; 0 or less, including the default when the extra is missing,
     * accepts any non-empty choice.
     */
    private int weekNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_set_detail);
        trainId = getIntent().getStringExtra("TrainID");
        weekNum = getIntent().getIntExtra("weekNum", 0);
        for (int i = 0; i < 7; i++) {
            dayBoxes[i] = (CheckBox) findViewById(DAY_IDS[i]);
        }
        ImageButton backButton = (ImageButton) findViewById(R.id.ib_backarrow);
        Button saveButton = (Button) findViewById(R.id.save);
        backButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_backarrow:
                finish();
                break;
            case R.id.save:
                // 星期一到星期日为 1..7
                HashMap<Integer, Integer> week = new HashMap<Integer, Integer>();
                for (int i = 0; i < 7; i++) {
                    if (dayBoxes[i].isChecked()) {
                        // The day number is both key and value, e.g. ticking the first and third
                        // boxes gives {1=1, 3=3}.
                        week.put(i + 1, i + 1);
                    }
                }
                // With weekNum 3, ticking two or four days is rejected. The toast asks for
                // max(weekNum, 1) days, which is 1 when no count was given.
                if (week.isEmpty() || (weekNum > 0 && week.size() != weekNum)) {
                    Toast.makeText(getApplicationContext(), getString(R.string.plan_choose_days, Math.max(weekNum, 1)),
                            Toast.LENGTH_SHORT).show();
                } else {
                    ServerApi.addPlan(trainId, week);
                }
                break;
        }
    }

    public void onEventMainThread(EventMessage event) {
        if (event.type == 55) {
            // Code 1 means success, 0 is a server error passed to ErrorHandler, and any other code
            // gets a generic error toast.
            if (event.code == 1) {
                PrefsStore.putBoolean(getApplicationContext(), "HAVAPLAN", true);
                finish();
            } else if (event.code == 0) {
                ErrorHandler.handle(event.data);
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.onerror), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onResume() {
        EventBus.getDefault().register(this);
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }
}

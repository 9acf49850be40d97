/*
 * Offers to resume or drop an unfinished training. It reads the training name and type from
 * preference keys built from MyApplication.sessionToken, then loads the UnTrainTable row for that
 * type. Continue sets MyApplication.isContinueTrain and reopens real-time training with the row's
 * stored target, progress, IDs, batch list, start time and history ID. Give up, and the hidden
 * back arrow, clear the sessionToken flag and delete the row. onCreate runs initViews before
 * initData, which writes to trainNameText.
 */
package com.zalriro.actofit.activity.newactivity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zalriro.actofit.R;
import com.zalriro.actofit.app.MyApplication;
import com.zalriro.actofit.db.DataBaseUtils;
import com.zalriro.actofit.model.UnTrainTable;

import unnamed.ActivityNavigator;
import unnamed.DebugLog;
import unnamed.PrefsStore;
import unnamed.StatusBarUtils;

/**
 * Asks whether to resume or discard the unfinished training recorded under the sessionToken
 * preferences and its UnTrainTable row.
 */
public class ContuineToTrainActivity extends Activity implements View.OnClickListener {
    ImageButton backButton;
    TextView trainNameText;
    UnTrainTable unTrainTable;
    String trainType;
    Button giveUpButton, continueButton;

    private void initData() {
        // The stored name is wrapped in quotation marks for display.
        trainNameText.setText("”" + PrefsStore.getString(this, MyApplication.sessionToken + "name") + "“");
        trainType = PrefsStore.getString(this, MyApplication.sessionToken + "type");
        // The row is used right after this lookup, so one must exist for the stored type.
        unTrainTable = (UnTrainTable) DataBaseUtils.selectByType(UnTrainTable.class, trainType);
        checkTrainType();
        DebugLog.log("ContuineToTrainActivity", unTrainTable.toString());
    }


    private void checkTrainType() {
        unTrainTable.getTypeID();

        if ("action".equals(trainType)) {

        } else if ("train".equals(trainType)) {

        }
    }

    private void initViews() {
        backButton = (ImageButton) findViewById(R.id.imb_backarrow);
        backButton.setVisibility(View.GONE);
        trainNameText = (TextView) findViewById(R.id.tv_trainname);
        giveUpButton = (Button) findViewById(R.id.btn_give_up);
        continueButton = (Button) findViewById(R.id.btn_contuine);
    }


    private void setListeners() {
        backButton.setOnClickListener(this);
        continueButton.setOnClickListener(this);
        giveUpButton.setOnClickListener(this);
    }

    private void giveUp() {
        PrefsStore.putBoolean(this, MyApplication.sessionToken, false);//后退不再弹出对话框
        DataBaseUtils.deleteUnTrain(UnTrainTable.class, trainType);//删除未完成的训练
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_contuine:
                MyApplication.isContinueTrain = true;
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                // The row keeps target and finished amount as strings, so both must parse as ints.
                // The screen finishes before the training screen is opened.
                ActivityNavigator.openRealTimeTraining(this, trainType, Integer.parseInt(unTrainTable.getTarget()), Integer.parseInt(unTrainTable.getFinishedAmount()), unTrainTable.getTypeID(), unTrainTable.getPlanID(), unTrainTable.getClassID(), unTrainTable.getBatTableList(), unTrainTable.getStartTime(), unTrainTable.getHistoryID(), unTrainTable.getName());
                break;
            case R.id.btn_give_up:
                giveUp();
                break;
            case R.id.imb_backarrow:
                giveUp();
                break;


            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contuinetrain);
        StatusBarUtils.setStatusBar(true, false, this, R.color.daohanglan);
        initViews();
        initData();
        setListeners();
    }
}

/*
 * Shows how far the member has got with seven point-earning tasks, each as a count over a fixed
 * target. onCreate binds the views, creates the Gson parser, wires the loading view's retry and
 * the header clicks, then posts a request with no parameters. On success the JSON reply is parsed
 * into a TaskBean and each errDesc field is written to its own line as "done/target". On failure
 * the task list is hidden and the error state shown after a delay. Retry shows the loading state
 * and repeats the same request.
 */
package com.zalriro.actofit.activity.newactivity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalriro.actofit.R;
import com.zalriro.actofit.beans.TaskBean;
import com.zalriro.actofit.views.BaseLineView;
import com.zalriro.actofit.views.LoadingStateView;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import unnamed.ActivityNavigator;
import unnamed.HttpHelper;
import unnamed.RetryListener;
import unnamed.ResponseHandler;
import unnamed.StatusBarUtils;

public class SweatTaskActivity extends Activity implements View.OnClickListener{

    private ImageView backArrow;
    private TextView headTitle;
    private ImageButton rightButton;
    private TextView rightText;

    private BaseLineView taskLine1;
    private BaseLineView taskLine2;
    private BaseLineView taskLine3;
    private BaseLineView taskLine4;
    private BaseLineView taskLine5;
    private BaseLineView taskLine6;
    private BaseLineView taskLine7;

    private Gson gson;
    private TaskBean taskBean;

    private LoadingStateView loadingView;
    private LinearLayout taskLayout;

    /**
     * Retry reuses requestTaskData, so the loading state has to be shown here; the request's
     * success or failure callback later replaces it with the content or the error state.
     */
    private void initLoadingView() {
        loadingView = (LoadingStateView) findViewById(R.id.loading_state_view);
        loadingView.setOnRetryClickListener(new RetryListener() {
            @Override
            public void onRetry() {
                loadingView.showLoading();
                requestTaskData();
            }
        });
    }

    /**
     * Needs gson and all seven task lines bound first, because the success callback uses them;
     * onCreate calls initViews and initGson before the first request.
     */
    private void requestTaskData() {
        HttpHelper.postWithoutParams("https://appserv.example/ScoreController/getMemberTaskFinished", new ResponseHandler() {
            @Override
            public void onSuccess(String responseString) {
                taskLayout.setVisibility(View.VISIBLE);
                loadingView.showContent();
                // The counts come from the errDesc object of the reply, not from top-level fields.
                // Each is joined to a fixed target, e.g. a SignIn of 1 shows "1/1" and a
                // BattingTimes of 7 shows "7/20".
                taskBean = gson.fromJson(responseString, TaskBean.class);
                taskLine1.setRightText(taskBean.errDesc.SignIn+"/1");
                taskLine2.setRightText(taskBean.errDesc.BattingTimes+"/20");
                taskLine3.setRightText(taskBean.errDesc.Share+"/2");
                taskLine4.setRightText(taskBean.errDesc.AddTalk+"/2");
                taskLine5.setRightText(taskBean.errDesc.AddResponse+"/5");
                taskLine6.setRightText(taskBean.errDesc.Rank+"/1");
                taskLine7.setRightText(taskBean.errDesc.FirstLogin+"/1");
            }

            @Override
            public void onFailure() {
                super.onFailure();
                // The error view appears 2*1000 = 2000 ms after the failure, posted through a new
                // Handler.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        taskLayout.setVisibility(View.GONE);
                        loadingView.showError();
                    }
                },2*1000);
            }
        });
    }

    private void initGson(){
        gson = new Gson();
    }

    private void setClickListeners() {
        backArrow.setOnClickListener(this);
        rightText.setOnClickListener(this);
    }

    /**
     * The shared header is reused: its image button is hidden and a text link is shown in its
     * place, and onClick routes that link to ActivityNavigator.openTask.
     */
    private void initViews(){
        taskLayout = (LinearLayout) findViewById(R.id.ll_sweat_task);
        backArrow = (ImageView) findViewById(R.id.ib_backarrow);

        headTitle = (TextView) findViewById(R.id.tv_head);
        rightButton = (ImageButton) findViewById(R.id.ib_right);
        rightText = (TextView) findViewById(R.id.tv_right);
        taskLine1 = (BaseLineView) findViewById(R.id.blv_task1);
        taskLine2 = (BaseLineView) findViewById(R.id.blv_task2);
        taskLine3 = (BaseLineView) findViewById(R.id.blv_task3);
        taskLine4 = (BaseLineView) findViewById(R.id.blv_task4);
        taskLine5 = (BaseLineView) findViewById(R.id.blv_task5);
        taskLine6 = (BaseLineView) findViewById(R.id.blv_task6);
        taskLine7 = (BaseLineView) findViewById(R.id.blv_task7);

        rightButton.setVisibility(View.GONE);
        rightText.setVisibility(View.VISIBLE);

        headTitle.setText(getString(R.string.sweat_task));
        rightText.setText(getString(R.string.person_glod_new_text1));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ib_backarrow:
                finish();
                break;

            case R.id.tv_right:
                ActivityNavigator.openTask(this);
                break;
        }
    }

    /**
     * Order matters: the views and the parser must exist before requestTaskData, whose callbacks
     * touch both.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sweat_task);
        StatusBarUtils.setStatusBar(true, false, this, R.color.daohanglan);
        initViews();
        initGson();
        initLoadingView();
        setClickListeners();
        requestTaskData();
    }

    /**
     * The analytics agent is paused and resumed together with this activity's own lifecycle.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}

/*
 * Lists the member's tasks with their progress and reward, loaded once from the server when the
 * screen is created. The response is parsed with Gson into a TaskBean and handed whole to
 * TaskAwardAdapter. onResume and onPause report the page to Umeng analytics.
 */
package com.zalriro.actofit.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.zalriro.actofit.R;
import com.zalriro.actofit.beans.TaskBean;

import unnamed.HttpHelper;
import unnamed.ResponseHandler;
import unnamed.TaskAwardAdapter;

/**
 * 任务奖励：每项汗液任务的完成进度和可得汗滴
 */
public class Task_New_Activity extends Activity {
	private ListView taskList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_task_new);
		TextView titleText = (TextView) findViewById(R.id.tv_head);
		titleText.setText(R.string.person_glod_new_text1);
		ImageButton backButton = (ImageButton) findViewById(R.id.ib_backarrow);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		taskList = (ListView) findViewById(R.id.lv_task);
		loadTasks();
	}

	private void loadTasks() {
		HttpHelper.postWithoutParams("https://appserv.example/ScoreController/getMemberTaskFinished", new ResponseHandler() {
			@Override
			public void onSuccess(String response) {
				TaskBean taskBean = new Gson().fromJson(response, TaskBean.class);
				// If the body parses to null or has no errDesc, no adapter is set and the list
				// stays empty. There is no onFailure override here, so a network error also leaves
				// it empty.
				if (taskBean != null && taskBean.errDesc != null) {
					taskList.setAdapter(new TaskAwardAdapter(Task_New_Activity.this, taskBean));
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause below, so Umeng can time the visit to this page.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}

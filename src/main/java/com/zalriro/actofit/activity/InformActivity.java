/*
 * Shows the news list and opens a tapped item in NewsDetailActivity. onCreate clears the
 * "havenewmessage" flag, registers with EventBus and asks ServerApi to fetch the list. The reply
 * arrives in onEventMainThread as an EventMessage, and only type 30 is handled. Three parallel
 * lists keep each item's display text, title and URL at the same index so a tap can look them up.
 */
package com.zalriro.actofit.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.zalriro.actofit.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import unnamed.DebugLog;
import unnamed.EventMessage;
import unnamed.PrefsStore;
import unnamed.ServerApi;
import unnamed.ToastUtils2;

/**
 * 通知：推送来的消息列表（资讯），点击打开详情页
 */
public class InformActivity extends Activity implements AdapterView.OnItemClickListener {
	private ListView informList;
	/**
	 * rows, titles and urls are filled together in one loop, so index i refers to the same item in
	 * each.
	 */
	private final List<String> rows = new ArrayList<String>();
	private final List<String> titles = new ArrayList<String>();
	private final List<String> urls = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inform);
		TextView titleText = (TextView) findViewById(R.id.tv_head);
		titleText.setText(R.string.inform_title);
		ImageButton backButton = (ImageButton) findViewById(R.id.ib_backarrow);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		informList = (ListView) findViewById(R.id.lv_inform);
		informList.setEmptyView(findViewById(R.id.tv_empty));
		informList.setOnItemClickListener(this);
		// 打开即视为已读
		PrefsStore.putBoolean(this, "havenewmessage", false);
		// Registration comes before the fetch so the reply cannot be missed; onDestroy
		// unregisters.
		EventBus.getDefault().register(this);
		ServerApi.fetchNewsList();
	}

	public void onEventMainThread(EventMessage message) {
		if (message.type != 30) {
			return;
		}
		// Any code other than 1 counts as a failure and leaves the current list unchanged.
		if (message.code != 1) {
			ToastUtils2.show(this, R.string.onerror, Toast.LENGTH_SHORT);
			return;
		}
		// Clearing first means a repeated reply replaces the list instead of appending to it.
		rows.clear();
		titles.clear();
		urls.clear();
		try {
			JSONArray news = new JSONObject(message.data).getJSONArray("errDesc");
			for (int i = 0; i < news.length(); i++) {
				JSONObject item = news.getJSONObject(i);
				titles.add(item.optString("Title"));
				// Each row shows the title with the creation time on a second line.
				rows.add(item.optString("Title") + "\n" + item.optString("CreateTime"));
				urls.add(item.optString("Url"));
			}
		} catch (JSONException e) {
			DebugLog.log("InformActivity", e.toString());
		}
		informList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, NewsDetailActivity.class);
		intent.putExtra("url", urls.get(position));
		intent.putExtra("title", titles.get(position));
		startActivity(intent);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}

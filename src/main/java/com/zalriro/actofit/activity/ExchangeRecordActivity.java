/*
 * Lists the user's past reward exchanges. onCreate asks HttpApiImpl for the orders and passes a
 * Handler for the reply. A what of 1 sends the response text to showOrders, which reads the
 * "errDesc" array and formats each order's Name, Price and CreateTime as one row. A what of 0 or
 * -1 only shows a toast, and Umeng analytics is told of each resume and pause.
 */
package com.zalriro.actofit.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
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

import unnamed.DebugLog;
import unnamed.HttpApiImpl;
import unnamed.ToastUtils2;

/**
 * 兑换记录：用汗滴换领过的奖品
 */
public class ExchangeRecordActivity extends Activity {
	private ListView recordList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exchange_record);
		TextView titleText = (TextView) findViewById(R.id.tv_head);
		titleText.setText(R.string.exchange_record_title);
		ImageButton backButton = (ImageButton) findViewById(R.id.ib_backarrow);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		recordList = (ListView) findViewById(R.id.lv_exchange_record);
		// The empty view shows both before any response arrives and when parsing yields no rows.
		recordList.setEmptyView(findViewById(R.id.tv_empty));
		loadOrders();
	}

	private void loadOrders() {
		// handler传递的what常量含义为：1/成功，0/失败，-1/无网
		new HttpApiImpl().getOrders(new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					showOrders(String.valueOf(msg.obj));
					break;
				case 0:
					ToastUtils2.show(ExchangeRecordActivity.this, R.string.onerror, Toast.LENGTH_SHORT);
					break;
				case -1:
					ToastUtils2.show(ExchangeRecordActivity.this, R.string.nonet1, Toast.LENGTH_SHORT);
					break;
				default:
					break;
				}
			}
		});
	}

	// 每条订单：奖品名称、所用汗滴、兑换时间
	private void showOrders(String json) {
		// If parsing fails partway, the rows read so far are still shown.
		List<String> rows = new ArrayList<String>();
		try {
			JSONArray orders = new JSONObject(json).getJSONArray("errDesc");
			for (int i = 0; i < orders.length(); i++) {
				JSONObject order = orders.getJSONObject(i);
				// optString yields an empty string for a missing field instead of throwing.
				rows.add(getString(R.string.exchange_record_item, order.optString("Name"),
						order.optString("Price"), order.optString("CreateTime")));
			}
		} catch (JSONException e) {
			DebugLog.log("ExchangeRecordActivity", e.toString());
		}
		recordList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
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
}

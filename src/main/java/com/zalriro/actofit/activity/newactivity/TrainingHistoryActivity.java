/*
 * Shows the user's training history as a paged list and opens a report for a tapped entry.
 * requestFirstPage and the adapter's load-more callback ask ServerApi for a page, and the reply
 * comes back as an EventBus message handled in onEventMainThread. That handler parses the reply,
 * appends it to records, rebuilds months and decides hasMore. records and months are handed to
 * HistoryAdapter when it is built, and afterwards they are only changed in place, each change
 * followed by notifyDataSetChanged. EventBus registration is made in onCreate before the first
 * request and dropped in onDestroy.
 */
package com.zalriro.actofit.activity.newactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zalriro.actofit.R;
import com.zalriro.actofit.beans.TrainHistoryBean;
import com.zalriro.actofit.views.LoadingStateView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import unnamed.ServerApi;
import de.greenrobot.event.EventBus;
import unnamed.EventMessage;
import unnamed.HistoryAdapter;
import unnamed.OnLoadMoreListener;
import unnamed.RetryListener;
import unnamed.StatusBarUtils;
import unnamed.TimeUtils;

/**
 * 运动历史界面
 *
 */
public class TrainingHistoryActivity extends Activity implements AdapterView.OnItemClickListener {

    public static String TAG = TrainingHistoryActivity.class.getSimpleName();

    /**
     * Built with the records and months lists, and refreshed through notifyDataSetChanged after
     * each successful page.
     */
    HistoryAdapter adapter;
    private StickyListHeadersListView listView;

    private LoadingStateView loadingStateView;

    /**
     * Month strings collected from records by collectMonths, in record order.
     */
    private List<String> months = new ArrayList<String>();

    /**
     * Every record loaded so far, across all pages; cleared only when a first-page reply arrives.
     */
    List<TrainHistoryBean.ErrDesc> records = new ArrayList<TrainHistoryBean.ErrDesc>();
    /**
     * Gates the load-more callback; set false when a page comes back empty, or when the first page
     * has fewer than 20 records.
     */
    private boolean hasMore = true;

    /**
     * 1-based page number, sent to the server as a string; the load-more callback increments it
     * before each request.
     */
    int page = 1;

    private void initLoadingView() {
        loadingStateView = (LoadingStateView) findViewById(R.id.loading_state_view);

        // A retry restarts from page 1 and shows the spinner again while the request runs.
        loadingStateView.setOnRetryClickListener(new RetryListener() {
            @Override
            public void onRetry() {
                loadingStateView.showLoading();
                requestFirstPage();
            }
        });
    }

    /**
     * Appends one month string per record whose TimeUtils.getMonth result is "1" to "12", so
     * duplicates are kept: two March records and one April record give "3","3","4". A record whose
     * month falls outside that set adds nothing, so months can then be shorter than records.
     */
    private void collectMonths() {

        for (int i = 0; i < records.size(); i++) {

            if ("1".equals(TimeUtils.getMonth(records.get(i).getDate()))) {
                months.add("1");
            }

            if ("2".equals(TimeUtils.getMonth(records.get(i).getDate()))) {
                months.add("2");
            }
            if ("3".equals(TimeUtils.getMonth(records.get(i).getDate()))) {
                months.add("3");
            }
            if ("4".equals(TimeUtils.getMonth(records.get(i).getDate()))) {
                months.add("4");
            }
            if ("5".equals(TimeUtils.getMonth(records.get(i).getDate()))) {
                months.add("5");
            }
            if ("6".equals(TimeUtils.getMonth(records.get(i).getDate()))) {
                months.add("6");
            }
            if ("7".equals(TimeUtils.getMonth(records.get(i).getDate()))) {
                months.add("7");
            }
            if ("8".equals(TimeUtils.getMonth(records.get(i).getDate()))) {
                months.add("8");
            }
            if ("9".equals(TimeUtils.getMonth(records.get(i).getDate()))) {
                months.add("9");
            }
            if ("10".equals(TimeUtils.getMonth(records.get(i).getDate()))) {
                months.add("10");
            }
            if ("11".equals(TimeUtils.getMonth(records.get(i).getDate()))) {
                months.add("11");
            }
            if ("12".equals(TimeUtils.getMonth(records.get(i).getDate()))) {
                months.add("12");
            }

        }

    }

    /**
     * Resets paging, so the reply is treated as a first page and replaces the list rather than
     * extending it.
     */
    private void requestFirstPage() {
        page = 1;
        ServerApi.getTrainHistory(page + "");

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_traininghistory);
        StatusBarUtils.setStatusBar(true, false, this,R.color.daohanglan);
        // The guard avoids registering the same instance twice with EventBus.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        listView = (StickyListHeadersListView) findViewById(R.id.list);

        initLoadingView();

        requestFirstPage();

        // Each scroll-triggered load asks for the next page only while hasMore is true, so after
        // an empty or short page the callback does nothing.
        adapter = new HistoryAdapter(this, records, months, new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (hasMore) {
                    page++;
                    ServerApi.getTrainHistory(page + "");
                }
            }
        });
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        findViewById(R.id.ib_backarrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ((TextView) findViewById(R.id.tv_head)).setText(getString(R.string.train_history));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Handles only messages of type 0x34; code -1 or 0 means the request failed, and code 1
     * carries the JSON page in msg.data.
     */
    public void onEventMainThread(EventMessage msg) {
        Gson gson = new Gson();
        if (msg.type == 0x34) {
            switch (msg.code) {
                case -1:
                case 0:
                    // The error view appears 2000 ms after the failure, not at once.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadingStateView.showError();
                        }
                    }, 2 * 1000);
                    break;

                case 1:

                    TrainHistoryBean bean = gson.fromJson(msg.data, TrainHistoryBean.class);

                    // A first-page reply, from onCreate or a retry, discards old rows and
                    // re-enables paging before the new rows are added.
                    if (page == 1) {
                        records.clear();
                        months.clear();
                        hasMore = true;
                    }
                    // An empty or missing errDesc list means the server has no further pages.
                    if (bean.errDesc == null || bean.errDesc.isEmpty()) {
                        hasMore = false;
                    }

                    if (bean.errDesc != null) {
                        records.addAll(bean.errDesc);
                    }
                    // months is rebuilt from all records each time, so it covers every page loaded
                    // so far, not just the newest.
                    months.clear();
                    collectMonths();
                    // Only on page 1 does records.size() equal the page's own count; for example,
                    // 15 rows there stop any load-more request.
                    if (page == 1 && records.size() < 20) {// 首页不足20条时没有更多数据
                        hasMore = false;
                    }
                    loadingStateView.showContent();
                    adapter.notifyDataSetChanged();
                    break;
                }
            

        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getApplicationContext(), TrainReportDetailActivity.class);
        // position indexes records directly; HistoryID is always passed, and the type and typeID
        // extras are added only for class ID "1".
        intent.putExtra("HistoryID", records.get(position).getID());

        if ("1".equals(records.get(position).getClassID())) {
            intent.putExtra("type", "action");
            intent.putExtra("typeID", records.get(position).getClassID());
        }
        startActivity(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the loading animation while the screen is not in the foreground.
        loadingStateView.stopLoading();
    }
}

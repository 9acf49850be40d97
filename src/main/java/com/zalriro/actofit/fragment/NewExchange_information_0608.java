/*
 * Lists news titles and opens the tapped one in NewsDetailActivity. loadNews shows the loading
 * state and asks ServerApi.fetchNewsList for the list. The result comes back through EventBus as
 * an EventMessage of type 30, which onEventMainThread receives on the main thread. It parses
 * errDesc into two parallel lists, titles and urls, and refreshes the adapter that wraps titles.
 * The fragment registers with EventBus in onActivityCreated and unregisters in onDestroyView.
 */
package com.zalriro.actofit.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zalriro.actofit.R;
import com.zalriro.actofit.activity.NewsDetailActivity;
import com.zalriro.actofit.views.LoadingStateView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import unnamed.EventMessage;
import unnamed.RetryListener;
import unnamed.ServerApi;

/**
 * 交流页的资讯: 新闻列表 (getNewsList, 事件 30), 点击在 NewsDetailActivity 中打开
 */
public class NewExchange_information_0608 extends BaseFragment implements AdapterView.OnItemClickListener {
    private View rootView;
    private ListView newsList;
    private LoadingStateView loadingStateView;
    /**
     * Parallel to urls: index i in both lists is the same news item, because both are filled in
     * one loop.
     */
    private final List<String> titles = new ArrayList<String>();
    private final List<String> urls = new ArrayList<String>();
    private ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_information_0608, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        newsList = (ListView) rootView.findViewById(R.id.lv_news);
        loadingStateView = (LoadingStateView) rootView.findViewById(R.id.loading_state_view);
        // ArrayAdapter uses the titles list itself as its data, so clearing and adding to titles
        // changes the rows once notifyDataSetChanged runs.
        adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, titles);
        newsList.setAdapter(adapter);
        newsList.setOnItemClickListener(this);
        loadingStateView.setOnRetryClickListener(new RetryListener() {
            @Override
            public void onRetry() {
                loadNews();
            }
        });
        // Registered before the first request, so the result event cannot arrive before the
        // fragment listens.
        EventBus.getDefault().register(this);
        loadNews();
    }

    private void loadNews() {
        loadingStateView.showLoading();
        ServerApi.fetchNewsList();
    }

    /** 新闻列表结果: errDesc 为 {Title, Url} 数组 */
    public void onEventMainThread(EventMessage event) {
        // Every EventMessage posted on the bus reaches here; only type 30 is the news list.
        if (event.type != 30) {
            return;
        }
        // Code 1 means success; any other code shows the error state and leaves the old rows as
        // they are.
        if (event.code != 1) {
            loadingStateView.showError();
            return;
        }
        // Both lists are emptied first so they stay aligned. For example, errDesc
        // [{"Title":"A","Url":"u"}] leaves titles ["A"] and urls ["u"].
        titles.clear();
        urls.clear();
        try {
            JSONArray news = new JSONObject(event.data).getJSONArray("errDesc");
            for (int i = 0; i < news.length(); i++) {
                JSONObject item = news.getJSONObject(i);
                titles.add(item.optString("Title"));
                // optString yields an empty string for a missing key, so an item without Url still
                // keeps the two lists the same length.
                urls.add(item.optString("Url"));
            }
            loadingStateView.showContent();
        } catch (Exception e) {
            loadingStateView.showError();
        }
        // This runs after both the success and the error branch, so the list always shows the
        // current contents, even after a failed parse.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
        // The position indexes urls the same way as titles, since the rows are drawn from titles.
        intent.putExtra("url", urls.get(position));
        intent.putExtra("title", titles.get(position));
        startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        // Pairs with the register call in onActivityCreated, so each created view registers
        // exactly once.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}

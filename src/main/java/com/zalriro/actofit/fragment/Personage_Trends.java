/*
 * Shows a paged, pull-to-refresh list of posts from the member post-list endpoint, optionally
 * limited to one user, and opens a share dialog when a share event arrives. loadPosts is the
 * single fetch path. Pull-to-refresh, retry and refresh() reset page to 1 and replace the list,
 * while load-more increments page and appends. The shared datas list backs the adapter, which is
 * built on the first non-empty response and only notified after that. onCreateView must inflate
 * the view before onActivityCreated wires the list and loading view, and the EventBus subscription
 * lasts from onResume to onPause.
 */
package com.zalriro.actofit.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;

import com.zalriro.actofit.R;
import com.zalriro.actofit.activity.TopicDetailActivity;
import com.zalriro.actofit.beans.TrendingInfoBean;
import com.zalriro.actofit.beans.TrendingInfoBean.NewsData;
import com.zalriro.actofit.views.LoadingStateView;
import com.zalriro.actofit.views.RefreshListView;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedList;
import java.util.List;

import de.greenrobot.event.EventBus;
import unnamed.LanguageRequestParams;
import unnamed.NewsAdapter;
import unnamed.ShareDialog2;
import unnamed.HttpHelper;
import unnamed.ResponseHandler;
import unnamed.RetryListener;
import unnamed.EventMessage;

public class Personage_Trends extends BaseFragment implements AdapterView.OnItemClickListener {
    /**
     * Last parsed response; its errDesc list holds the posts of the requested page.
     */
    protected TrendingInfoBean bean;
    private Gson gson;
    private HttpUtils utils;
    /**
     * One-based page number sent to the server; page 1 replaces datas and larger values append to
     * it.
     */
    protected int page = 1;
    /**
     * Shared by reference with the adapter, so changing this list and calling notifyDataSetChanged
     * updates the rows.
     */
    protected List<NewsData> datas = new LinkedList<TrendingInfoBean.NewsData>();
    protected NewsAdapter adapter;
    private RefreshListView listView;
    /**
     * Empty means no userID parameter is sent; a non-empty value is sent with every request and
     * puts the adapter in user mode.
     */
    String userId = "";
    private LoadingStateView loadingStateView;
    private View view;
    /**
     * Set true by the first load that has a userId and never reset; read only when the adapter is
     * first created.
     */
    private boolean flag = false;
    private String shareUrl, shareContent, shareUserName;
    /**
     * 0 selects adapter mode 5; any other value selects mode 6.
     */
    private int viewType = 0;

    public Personage_Trends() {

    }

    /**
     * A null userId2 keeps the empty default, so requests go out without a userID.
     */
    public Personage_Trends(String userId2, int viewType) {
        super();
        if (userId2 != null)
            this.userId = userId2;

        this.viewType = viewType;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Must run before loadPosts, because the request callbacks call loadingStateView.
        initLoadingView();
        listView = (RefreshListView) view.findViewById(R.id.personal_trands_listView);
        listView.setOnItemClickListener(this);
        listView.setFastScrollEnabled(false);
        listView.setonRefreshListener(new RefreshListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // The reload is posted one second later; when it runs, it closes the refresh
                // header, then requests page 1, which replaces datas on success.
                Handler handler = new Handler();
                Runnable ra = new Runnable() {
                    public void run() {
                        listView.onRefreshComplete();
                        page = 1;
                        loadPosts();
                    }
                };
                handler.postDelayed(ra, 1000);

            }

            @Override
            public void onLoadMore() {
                // Advancing before the fetch makes the response append; page is not stepped back
                // on failure or on an empty page.
                page++;
                loadPosts();
            }
        });


        loadPosts();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field because onActivityCreated and initLoadingView look up child views from
        // it.
        view = inflater.inflate(R.layout.personage_trends, null);
        return view;
    }

    /** 发帖后回到第一页重新加载 */
    public void refresh() {
        // Same reset as retry, but without switching the loading view to its loading state.
        page = 1;
        loadPosts();
    }

    private void loadPosts() {

        utils = new HttpUtils();
        gson = new Gson();

        LanguageRequestParams params = new LanguageRequestParams();
        if (!userId.isEmpty()) {
            params.addBodyParameter("userID", userId);
            flag = true;
        }
        // Sent as a decimal string, e.g. page 3 becomes "3".
        params.addBodyParameter("page", Integer.toString(page));

        HttpHelper.post("https://api.sportsapp.example/SnsController/getMemberPostList", params, new ResponseHandler() {

            @Override
            public void onSuccess(String result) {
                loadingStateView.showContent();
                bean = gson.fromJson(result, TrendingInfoBean.class);
                // An empty errDesc leaves datas and the adapter untouched, so a load-more past the
                // last page adds nothing.
                if (bean.errDesc.size() > 0) {
                    List<NewsData> data = new LinkedList<>();
                    for (NewsData temp : bean.errDesc) {
                        data.add(temp);
                    }
                    // Clearing on page 1 makes a refresh replace the rows; later pages append,
                    // e.g. 10 posts on page 1 plus 10 on page 2 give 20 rows.
                    if (page == 1) {
                        datas.clear();
                        datas.addAll(data);
                    } else {
                        datas.addAll(data);
                    }
                    // The adapter already holds datas itself, so later responses only need a
                    // notify; it is built once, on the first non-empty response.
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    } else {
                        if (viewType == 0)
                            adapter = new NewsAdapter(getActivity(), datas, 5);
                        else
                            adapter = new NewsAdapter(getActivity(), datas, 6);
                        // User mode is fixed here; later changes to flag do not reach an existing
                        // adapter.
                        adapter.setUserMode(flag);
                        listView.setAdapter(adapter);
                    }
                }
            }

            @Override
            public void onFailure() {
                super.onFailure();
                // The error state appears two seconds after the failure.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadingStateView.showError();
                    }
                }, 2000);
            }
        });
    }

    private void initLoadingView() {
        loadingStateView = (LoadingStateView) view.findViewById(R.id.loading_state_view);
        loadingStateView.setOnRetryClickListener(new RetryListener() {
            @Override
            public void onRetry() {
                // A retry restarts from page 1 so the list is rebuilt rather than appended to.
                loadingStateView.showLoading();
                page = 1;
                loadPosts();
            }
        });
    }

    /**
     * 收到分享事件时弹出分享对话框
     */
    public void onEventMainThread(EventMessage event) {

        // Types 5 and 6 both react only to code 1 and build the same share data; type 6 also docks
        // the dialog at the bottom at full width.
        if (event.type == 5) {
            switch (event.code) {
                case 1:
                    NewsData messageGet = event.news;

                    // The link is built from the post ID; empty content is replaced by a fixed
                    // default text, and the first attached file, if any, becomes the image,
                    // otherwise the image path stays empty.
                    shareUrl = "http://api.sportsapp.example/Share/post/" + messageGet.ID + "?share=1";
                    shareUserName = messageGet.UserName;
                    if (messageGet.Content.contentEquals("")) {
                        shareContent = "SportsApp";
                    } else {
                        shareContent = messageGet.Content;
                    }
                    String imagePath = "";
                    if (messageGet.File.size() > 0) {
                        imagePath = messageGet.File.get(0);
                    }
                    ShareDialog2 dialog = new ShareDialog2(getActivity(), shareUrl, shareUserName, shareContent, imagePath);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.show();
                    break;
            }
        }

        if (event.type == 6) {
            switch (event.code) {
                case 1:
                    NewsData messageGet = event.news;

                    shareUrl = "http://api.sportsapp.example/Share/post/" + messageGet.ID + "?share=1";
                    shareUserName = messageGet.UserName;
                    if (messageGet.Content.contentEquals("")) {
                        shareContent = "SportsApp";
                    } else {
                        shareContent = messageGet.Content;
                    }
                    String imagePath = "";
                    if (messageGet.File.size() > 0) {
                        imagePath = messageGet.File.get(0);
                    }
                    ShareDialog2 dialog = new ShareDialog2(getActivity(), shareUrl, shareUserName, shareContent, imagePath);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                    dialog.show();
                    // The window is adjusted after show(): no decor padding, full width, content
                    // height, bottom gravity and a custom animation style.
                    Window window = dialog.getWindow();
                    window.getDecorView().setPadding(0, 0, 0, 0);
                    WindowManager.LayoutParams lp = window.getAttributes();
                    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    window.setAttributes(lp);
                    window.setWindowAnimations(R.style.mystyle);
                    window.setGravity(Gravity.BOTTOM);
                    break;
            }
        }

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps are ignored while a refresh is running.
        if (!listView.isRefreshing) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), TopicDetailActivity.class);
            // List positions run one ahead of datas indices, so position 1 opens datas.get(0).
            intent.putExtra("postID", datas.get(position - 1).ID);
            intent.putExtra("ViewTimes", datas.get(position - 1).ViewTimes);
            intent.putExtra("Device", datas.get(position - 1).brand);
            startActivity(intent);
        }
    }

    @Override
    public void onResume() {
        // Registered here and unregistered in onPause, so share events are handled only while the
        // fragment is resumed; EventBus delivers onEventMainThread on the main thread.
        EventBus.getDefault().register(this);
        MobclickAgent.onEvent(getContext(), "Moments");
        super.onResume();
    }


    @Override
    public void onPause() {
        EventBus.getDefault().unregister(this);
        super.onPause();
        // Stops the loading animation when the fragment leaves the screen.
        loadingStateView.stopLoading();
    }

}

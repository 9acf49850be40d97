/*
 * Shows a paged feed of posts from the server, with a header holding a banner pager and a row of
 * dots. onActivityCreated builds the views and asks for page 1. The loadPosts success callback
 * replaces or extends the shared posts list, and it rebuilds the banner whenever the reply carries
 * any banners. Refresh, retry and several EventBus messages reset page to 1 and reload, while
 * load-more increments page first. The handler field drives the banner auto-advance every 3000 ms,
 * and it is created in onActivityCreated before initViews and loadPosts can use it.
 */
package com.zalriro.actofit.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalriro.actofit.R;
import com.zalriro.actofit.activity.TopicDetailActivity;
import com.zalriro.actofit.adapter.PushBunnerAdapter;
import com.zalriro.actofit.app.MyApplication;
import com.zalriro.actofit.beans.PushedBeans;
import com.zalriro.actofit.views.LoadingStateView;
import com.zalriro.actofit.views.RefreshListView;
import com.google.gson.Gson;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import de.greenrobot.event.EventBus;
import unnamed.LanguageRequestParams;
import unnamed.PostAdapter;
import unnamed.ShareDialog2;
import unnamed.HttpHelper;
import unnamed.ResponseHandler;
import unnamed.RetryListener;
import unnamed.EventMessage;
import unnamed.DebugLog;

/**
 * Post feed with a swipeable banner header and paged loading. Page 1 replaces the list and later
 * pages append to it. The fragment registers itself through EventBus.getDefault().register(this) while its view exists.
 */
public class PushedFragment0608 extends BaseFragment implements ViewPager.OnPageChangeListener,
        AdapterView.OnItemClickListener, RetryListener {

    private Context context;
    private View rootView;
    private RefreshListView listView;
    protected PushedBeans pushedBeans;
    protected PostAdapter adapter;
    private String userName;
    private String shareContent;
    private String shareUrl;

    private ViewPager bannerPager;// 广告viewpager
    private LinearLayout dotsLayout;// 圆点布局
    View headView;
    Handler handler = null;



    /**
     * Marks the dot at position as pressed and every other dot as released, stopping at whichever
     * is smaller of banners and the dot children. If position is not below the dot count, no dot
     * changes. With 3 banners, 3 dots and position 1, dot 1 is pressed and dots 0 and 2 are
     * released.
     */
    private void selectDot(int position) {
        // 根据索引选择对应位置的点
        for (int i = 0; i < banners.size() && i < dotsLayout.getChildCount(); i++) {
            if (i == position && dotsLayout.getChildCount() > position) {
                dotsLayout.getChildAt(i).setPressed(true);
                DebugLog.log("lownote", "true//////===");
            } else if(dotsLayout.getChildCount() > position){
                dotsLayout.getChildAt(i).setPressed(false);
                DebugLog.log("lownote", "false//////===");
            }
        }
    }

    /**
     * Inflates the banner header and wires the list. It needs rootView from onCreateView and a
     * non-null handler, because both refresh callbacks call handler.removeCallbacks.
     */
    private void initViews() {

        headView = View.inflate(getContext(), R.layout.push_head_view, null);
        bannerPager = (ViewPager) headView.findViewById(R.id.vedio_view);
        dotsLayout = (LinearLayout) headView.findViewById(R.id.lownote);

        loadingStateView = (LoadingStateView) rootView.findViewById(R.id.loading_state_view);
        loadingStateView.setOnRetryClickListener(this);
        listView = (RefreshListView) rootView.findViewById(R.id.exchange_trands_listView);

        // The header is added here, before loadPosts sets any adapter, so it sits above the posts
        // and shifts the positions that onItemClick receives.
        listView.addHeaderView(headView);
        listView.setOnItemClickListener(this);
        listView.setFastScrollEnabled(false);
        listView.setonRefreshListener(new RefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Pull-to-refresh waits 1000 ms, then stops the banner auto-advance and reloads
				// page 1 through reloadPosts.
				Handler handler2 = new Handler();
				handler2.postDelayed(new Runnable() {
					@Override
					public void run() {
						// 停止Banner的自动播发
						handler.removeCallbacks(bannerRunnable);
						reloadPosts();
					}
				}, 1000);
			}

			@Override
			public void onLoadMore() {
				// 处理加载更多
                page++;
                loadPosts();
                // 停止Banner的自动播发
                handler.removeCallbacks(bannerRunnable);
			}
		});
    }

    /**
     * 1-based page number sent with each request; only page 1 replaces the list.
     */
    private int page = 1;
    /**
     * Backing list given to PostAdapter. It is cleared and refilled in place rather than
     * reassigned, so the adapter keeps reading the same instance.
     */
    private List<PushedBeans.PushedData.PostListData> posts = new LinkedList<PushedBeans.PushedData.PostListData>();
    /**
     * Set true in onActivityCreated and onRetry, and false on the next failure. Only such a failure
     * switches to the error view.
     */
    private boolean loading;
    private LoadingStateView loadingStateView;
    private Gson gson;

    /**
     * Sends one request for the current page. The lang value is "zh_cn" when useChineseName is
     * set, whatever isIndonesia says; otherwise it is "indonesia" or "english" according to
     * isIndonesia.
     */
    private void loadPosts() {
        gson = new Gson();
        LanguageRequestParams plp = new LanguageRequestParams();
        plp.addBodyParameter("page", Integer.toString(page));

        if (MyApplication.getInstance().useChineseName) {
            plp.addBodyParameter("lang", "zh_cn");

        } else {
            if (MyApplication.getInstance().isIndonesia) {
                plp.addBodyParameter("lang", "indonesia");
            } else {
                plp.addBodyParameter("lang", "english");
            }
        }

        HttpHelper.post("https://appserv.vendor.example/SnsController/getPostListOf32", plp,
                new ResponseHandler() {

                    @Override
                    public void onSuccess(String content) {
                        // The content view is shown on every success, even when the page turns out
                        // empty.
                        loadingStateView.showContent();

                        pushedBeans = gson.fromJson(content, PushedBeans.class);
                        int size = pushedBeans.getErrDesc().getPostList().size();
                        // An empty page leaves posts and the adapter untouched, so loading past
                        // the last page changes nothing in the list.
                        if (size > 0) {
                            List<PushedBeans.PushedData.PostListData> news = new LinkedList<PushedBeans.PushedData.PostListData>();
                            Iterator<PushedBeans.PushedData.PostListData> it = pushedBeans.getErrDesc().getPostList()
                                    .iterator();
                            while (it.hasNext()) {
                                PushedBeans.PushedData.PostListData pld = it.next();
                                news.add(pld);
                            }

                            // Page 1 with 10 posts leaves posts holding 10; page 2 with 10 more
                            // brings it to 20.
                            if (page == 1) {
                                posts.clear();
                                posts.addAll(news);
                            } else {
                                posts.addAll(news);
                            }

                            // The adapter is created on the first non-empty reply and reused
                            // afterwards; onDestroyView nulls it, so a recreated view gets a new
                            // adapter on its new list.
                            if (adapter != null) {

                                adapter.notifyDataSetChanged();

                            } else {
                                adapter = new PostAdapter(getActivity(), posts, 36);

                                listView.setAdapter(adapter);
                            }
                        }



                        // The banner is rebuilt only when the reply has banners. Any pending
                        // auto-advance is removed first, so the postDelayed in updateBanner does
                        // not add a second copy of the runnable.
                        if (pushedBeans.getErrDesc().getBanner().size() > 0) {
                            banners = pushedBeans.getErrDesc().getBanner();
                            handler.removeCallbacks(bannerRunnable);
                            updateBanner();
                        }
                    }

                    @Override
                    public void onFailure() {
                        super.onFailure();
                        // Only the first failure after onActivityCreated or onRetry switches to
                        // the error view, 2000 ms later. Later failures, such as a failed
                        // load-more, leave the list as it is.
                        if (loading) {
                            loading = false;
                            Handler hand = new Handler();
                            hand.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    loadingStateView.showError();
                                }
                            }, 2000);

                        }
                    };
                });

    }

    /**
     * Ends the refresh indicator, then reloads from page 1.
     */
    private void reloadPosts() {
        listView.onRefreshComplete();
        page = 1;
        loadPosts();
    }

    @SuppressLint("NewApi")
    private void updateBanner() {
        PushBunnerAdapter adapter = new PushBunnerAdapter(getActivity(), banners, false);
        adapter.notifyDataSetChanged();
        bannerPager.setAdapter(adapter);
        bannerPager.setOnPageChangeListener(this);
        bannerPager.setCurrentItem(0);

        // -2 is wrap_content in both directions, and each dot gets a 10 px left margin.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
        params.setMargins(10, 0, 0, 0);
        if (banners.size() > 1) {
            dotsLayout.setVisibility(View.VISIBLE);
            // 准备无限轮播
            handler.postDelayed(bannerRunnable, 3000);
            // dotsAdded keeps repeated reloads from adding the dots again; onDestroyView clears it
            // so a new view gets its own dots.
            if (!dotsAdded) {
                for (int i = 0; i < banners.size(); i++) {
                    // 添加点
                    ImageView dot = new ImageView(context);
                    // getResources needs the fragment to be attached; if it is not, the dot is
                    // added without a background.
                    if (isAdded()) {
                        dot.setBackground(getResources().getDrawable(R.drawable.ad_selector));
                    }
                    dot.setLayoutParams(params);
                    dotsLayout.addView(dot);
                }
                dotsAdded = true;
            }

            // 选中第1个点
            if(dotsLayout.getChildCount() > 0 && dotsLayout.getChildAt(0)!= null){
                // 选中第1个点
                dotsLayout.getChildAt(0).setPressed(true);
                DebugLog.log("lownote", "true//////");
            }
        } else {
            DebugLog.log("lownote", "GONE//////");
            dotsLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; initViews later finds the list and loading view inside
        // rootView.
        rootView = inflater.inflate(R.layout.frag_pushed_0608, null, false);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();
        handler = new Handler();
        // Paired with EventBus.getDefault().unregister(this) in onDestroyView.
        EventBus.getDefault().register(this);
        // Arms the error view for a failure of this first load.
        loading = true;
        initViews();
        loadPosts();

    }

    @Override
    public void onDestroyView() {
        // Stops the auto-advance and resets bannerIndex, dotsAdded, page and adapter, so a
        // recreated view starts at page 1 with new dots and a new adapter.
        EventBus.getDefault().unregister(this);

        // 取消handler正在执行的Runnable
        handler.removeCallbacks(bannerRunnable);
        bannerIndex = 0;
        dotsAdded = false;
        page = 1;
        adapter = null;
        super.onDestroyView();
    }

    @Override
    public void onRetry() {
        // Shows the spinner, re-arms the error view for the next failure and reloads page 1.
        loadingStateView.showLoading();
        loading = true;
        page = 1;
        loadPosts();
    }

    /**
     * A String event equal to "PostActivity" reloads page 1 and scrolls to the top; any other
     * string is ignored.
     */
    public void onEventMainThread(String lang) {
        if (lang.contentEquals("PostActivity")) {
            page = 1;
            loadPosts();
            listView.setSelection(0);
        }
    }

    /**
     * Dispatches on message type and then on code, and only code 1 does anything. Type 36 opens a
     * share dialog for message.post, type 23 redraws the list and jumps to the top, and types 62,
     * 64 and 65 reload page 1.
     */
    public void onEventMainThread(EventMessage message) {
        switch (message.type) {
            case 36:{
                switch (message.code) {
                    case 1:{
                        PushedBeans.PushedData.PostListData post = message.post;

                        // The share text falls back to a string resource when the post content is
                        // empty, and the image path is the first file of the post, or "" when it
                        // has none.
                        shareUrl = "http://appserv.vendor.example/Share/post/" + post.getID() + "?share=1";
                        userName = post.getUserName();
                        if (post.getContent().contentEquals("")) {
                            shareContent = userName + ":" + getActivity().getString(R.string.share_string_content);
                        } else {
                            shareContent = userName + ":" + post.getContent();
                        }

                        String path = "";
                        if (post.getFile().size() > 0) {
                            path = post.getFile().get(0);
                        }

                        ShareDialog2 sd = new ShareDialog2(getActivity(), shareUrl, userName, shareContent, path);
                        sd.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        sd.show();

                    }
                    break;
                }
            }
            break;
            case 23: {
                switch (message.code) {
                    case 1:
                    {
                        DebugLog.log("===================", "标题双击");
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                            listView.setSelection(0);
                        }
                    }
                    break;
                }
            }
            break;
            case 62:
            case 65:
            case 64:
                switch (message.code) {
                    case 1:
                    {
                        reloadPosts();
                    }
                    break;
                }
                break;
        }
    }

    /**
     * banner圆点是否已经添加
     */
    private boolean dotsAdded = false;
    /**
     * banner当前的位置
     */
    private int bannerIndex = 0;

    @Override
    public void onPageScrollStateChanged(int arg0) {}

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    // 选择点
    @Override
    public void onPageSelected(int position) {
        selectDot(position);
    }

    /**
     * banner列表
     */
    private List<PushedBeans.PushedData.BannerData> banners = new ArrayList<>();
    /**
     * banner自动轮播
     */
    Runnable bannerRunnable = new Runnable() {
        // bannerIndex wraps modulo the banner count before use, and the runnable reschedules
        // itself every 3000 ms. With 3 banners it shows items 0, 1, 2, 0 and so on.
        public void run() {
            bannerIndex %= banners.size();// 轮播
            handler.postDelayed(this, 3000);
            bannerPager.setCurrentItem(bannerIndex);
            bannerIndex++;
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.w("onpause");
        // Stops the loading animation whenever the fragment pauses.
        loadingStateView.stopLoading();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DebugLog.log("item0608", "position=" + position);
        // Taps are ignored while the list is refreshing.
        if (!listView.isRefreshing) {
            Intent topic_post_detail = new Intent();
            topic_post_detail.setClass(getActivity(), TopicDetailActivity.class);
            // The position is shifted by 2 before indexing posts, because headView, added in
            // initViews, is one of the rows above the first post.
            topic_post_detail.putExtra("postID", posts.get(position - 2).getID());
            topic_post_detail.putExtra("ViewTimes", posts.get(position - 2).getViewTimes());
            topic_post_detail.putExtra("Device", posts.get(position - 2).getBrand());
            startActivity(topic_post_detail);
        }
    }

    /**
     * Boolean events are only logged.
     */
    public void onEventMainThread(Boolean b){
        DebugLog.log("======================","b="+b);
    }

}

/*
 * Backs a two-page ViewPager of sport rankings: page 0 ranks by exercise time and page 1 by count,
 * and both use the same viewpager_athletic layout. instantiateItem binds each page's header views
 * and RefreshListView into fields, then calls loadRanking. loadRanking posts the ranking type and
 * range code; on success parseRankPages cuts the response into per-entry JSON strings, and
 * updateRankList fills the header from the user's own entry and the list from the other entries.
 * The range listeners, pull-to-refresh and the retry button all go back through loadRanking. Both
 * pages share mEverypages, the refresh and firstLoading flags, and loadingStateView (the time page
 * keeps its own copy).
 */
package com.zalriro.actofit.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zalriro.actofit.R;
import com.zalriro.actofit.activity.MainActivity;
import com.zalriro.actofit.activity.PersonmainActiviity;
import com.zalriro.actofit.beans.CaloriMyBean;
import com.zalriro.actofit.beans.NumberMyBean;
import com.zalriro.actofit.beans.TimeMyBean;
import com.zalriro.actofit.views.CircleImageView;
import com.zalriro.actofit.views.LoadingStateView;
import com.zalriro.actofit.views.RefreshListView;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import unnamed.AthleticAdapter;
import unnamed.HttpHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.LanguageRequestParams;
import unnamed.NumberAdapter;
import unnamed.PrefsStore;
import unnamed.ResourceUtil;
import unnamed.DebugLog;
import unnamed.ResponseHandler;
import unnamed.RetryListener;
import unnamed.TimeAdapter;

/*单项运动排行
 * 1.我的排行
 * 2.其他人排行
 *
 * */
public class RankingAdapter extends PagerAdapter {
    private Context mContext;

    /**
     * Range codes sent as the "class" parameter: 0 after week is picked, 1 after month, 2 after
     * total. Each one starts at 2 (total) until a range listener changes it.
     */
    private int mNumberRank = 2;
    private int mTimeRank = 2;
    private int mCaloRank = 2;
    private TextView tvNum;
    private TextView tvAddForNum;
    private TextView tvNameForNum;
    private TextView tvSignForNum;
    private TextView tvRankingForNum;
    private CircleImageView hudViewForNum;
    private RadioButton radioTotalForNum;//全部
    private View athletic_head;
    private TextView tvRankingForCal;
    private CircleImageView hudViewForCal;
    private TextView tvNameForCal;
    private TextView tvSignForCal;
    private TextView tvAddForCal;
    private TextView tvCalories;
    private TextView tvRankingForTime;
    private CircleImageView hudViewForTime;
    private TextView tvNameForTime;
    private TextView tvSignForTime;
    private TextView tvAddForTime;
    private TextView tvDuration;
    private RadioButton radioTotalForTime;
    private TextView tvUnitForNum;
    private TextView tvUnitForCal;
    private TextView tvUnitForTime;
    private HttpUtils httpUtils;
    private RequestParams mRequestParams;
    private NumberMyBean numberMyBean;
    private CaloriMyBean caloriMyBean;
    private TimeMyBean timeMyBean;
    private NumberAdapter numberListViewAdapter;
    private AthleticAdapter caloriListViewAdapter;
    private TimeAdapter timeListViewAdapter;
    private Gson gson;
    /**
     * Entries cut from one ranking response by parseRankPages. Index 0 is the user's own "my"
     * entry, index 1 is the text before the "0" key, and index 2 onward are the numbered entries
     * in order. It is shared by both pages and cleared before each parse.
     */
    public List<String> mEverypages = new ArrayList<String>();
    /**
     * Backing list for the count page; the same list object is handed to NumberAdapter and to
     * setData, and updateRankList clears and refills it in place.
     */
    public List<NumberMyBean.NumberOhterBean> NumberOhterBeenList = new ArrayList<NumberMyBean.NumberOhterBean>();
    public List<CaloriMyBean.CaloriOhterBean> CaloriOhterBeenList = new ArrayList<CaloriMyBean.CaloriOhterBean>();
    public List<TimeMyBean.TimeOhterBean> TimeOhterBeenList = new ArrayList<TimeMyBean.TimeOhterBean>();
    private RefreshListView numberListView;
    private RefreshListView caloriListView;
    private RefreshListView timeListView;
    /**
     * Set when a pull-to-refresh starts, so that a failure returns to the content instead of the
     * failed view. Either response clears it.
     */
    private boolean refresh = false;
    /**
     * Last value passed to setRankRange: 0 for total, 1 for month, 2 for week.
     */
    private int currentItem = 0;
    /**
     * True until the first response of either kind arrives; a failure while it is true shows the
     * failed view 2 s later, a later one (other than a pull-to-refresh) shows it at once.
     */
    private boolean firstLoading;

    /**
     * The context must be the MainActivity, because the head-icon click listeners cast it to reach
     * its mainRadio group.
     */
    public RankingAdapter(Context context) {
        super();
        mContext = context;
        httpUtils = new HttpUtils();
        mRequestParams = new RequestParams();
        gson = new Gson();
        firstLoading = true;
    }

    /**
     * Every bindLoadingView call overwrites loadingStateView, so once both pages are bound it
     * belongs to the page bound last. timeLoadingStateView keeps the time page's view, so
     * loadRanking(2) updates that page.
     */
    private LoadingStateView loadingStateView;
    private LoadingStateView timeLoadingStateView;

    /**
     * Finds the page's LoadingStateView and sets its retry button to show loading, then request
     * the count (0) and time (2) rankings again.
     */
    private void bindLoadingView(View view) {

        loadingStateView = (LoadingStateView) view.findViewById(R.id.loading_state_view);
        loadingStateView.setOnRetryClickListener(new RetryListener() {

            @Override
            public void onRetry() {
                loadingStateView.showLoading();
                loadRanking(0);
                loadRanking(2);

            }

        });

    }


    //分割json串
    private void parseRankPages(String allpages, int a) {

        // Recursively cuts the raw response into mEverypages. The first call finds the "my": key,
        // stores the text after it minus its last two characters, and recurses on the text before
        // it. Each later call splits on the key "a": (first "0":, then "1":, and so on). It stores
        // the piece before the key minus its last character, the separating comma, and recurses on
        // the rest with a + 1. When the key is missing or found more than once, the piece is
        // stored that way and recursion stops. For example, the prefix {"0":{A},"1":{B}, yields
        // three entries, the last two being {A} and {B}.
        String temp = "\"" + Integer.toString(a) + "\":";

        // The "my" key is handled before any numbered key, so the user's own entry is stored
        // first, at index 0.
        if (allpages.contains("\"my\":")) {
            String temp2[] = allpages.split("\"my\":");
            mEverypages.add(temp2[1].substring(0, temp2[1].length() - 2));

            parseRankPages(temp2[0], a);
        } else {

            String temp2[] = allpages.split(temp);

            if (temp2.length != 2) {
                mEverypages.add(temp2[0].substring(0, temp2[0].length() - 1));

            } else {
                mEverypages.add(temp2[0].substring(0, temp2[0].length() - 1));
                parseRankPages(temp2[1], a + 1);
            }
        }
    }

    /**
     * Binds the count page. It hides the range radios, the header and its "me"/"paihang" labels
     * until data arrives, and caches the header views in the ...ForNum fields. It then wires
     * pull-to-refresh, avatar clicks and row clicks, and loads type 0.
     */
    private void bindNumberPage(View view) {
        bindLoadingView(view);


        athletic_head = view.findViewById(R.id.athletic_head);
        athletic_head.setVisibility(View.GONE);
        RadioGroup radioGroup2 = (RadioGroup) view.findViewById(R.id.viewpager_athletic_radio_group);
        radioGroup2.setVisibility(View.GONE);
        radioTotalForNum = (RadioButton) view.findViewById(R.id.viewpager_athletic_radio_total);
        radioTotalForNum.setVisibility(View.GONE);
        RadioButton radioWeek = (RadioButton) view.findViewById(R.id.viewpager_athletic_radio_week);
        radioWeek.setVisibility(View.GONE);
        RadioButton radioMonth = (RadioButton) view.findViewById(R.id.viewpager_athletic_radio_month);
        radioMonth.setVisibility(View.GONE);
        TextView me = (TextView) view.findViewById(R.id.athletic_head).findViewById(R.id.me);
        me.setVisibility(View.GONE);
        TextView paihang = (TextView) view.findViewById(R.id.athletic_head).findViewById(R.id.paihang);
        paihang.setVisibility(View.GONE);
        tvRankingForNum = (TextView) view.findViewById(R.id.athletic_lv_head_tv_ranking);
        tvUnitForNum = (TextView) view.findViewById(R.id.athletic_lv_head_tv_unit);
        hudViewForNum = (CircleImageView) view.findViewById(R.id.athletic_lv_head_civ_head);
        tvNameForNum = (TextView) view.findViewById(R.id.athletic_lv_head_tv_name);

        tvSignForNum = (TextView) view.findViewById(R.id.athletic_lv_head_tv_sign);
        tvAddForNum = (TextView) view.findViewById(R.id.athletic_lv_head_tv_address);

        tvNum = (TextView) view.findViewById(R.id.athletic_lv_head_tv_calori);


        numberListView = (RefreshListView) view.findViewById(R.id.viewpager_athletic_listview);

        // The adapter is created once and reused if this page is instantiated again, always over
        // the same NumberOhterBeenList.
        if (numberListViewAdapter == null)
            numberListViewAdapter = new NumberAdapter(mContext, NumberOhterBeenList);

        numberListView.setAdapter(numberListViewAdapter);//单项是数量排行

        numberListView.setonRefreshListener(new RefreshListView.OnRefreshListener() {

            @Override
            public void onRefresh() {

                // Marks the load as a refresh, so a failure keeps the list shown rather than the
                // failed view.
                refresh = true;
                loadRanking(0);

            }

            @Override
            public void onLoadMore() {
            }

        });

        hudViewForNum.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Tapping the user's own avatar switches the main screen to its personal tab
                // instead of opening a profile.
                MainActivity mainActivity = (MainActivity) mContext;
                mainActivity.mainRadio.check(R.id.rb_personal);

            }
        });

        numberListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks during a refresh are ignored. The row position is shifted down by one to
                // index NumberOhterBeenList, and entries without an ID open nothing. Otherwise the
                // entry's ID, name and icon are passed to PersonmainActiviity.
                if (!numberListView.isRefreshing) {
                    if (NumberOhterBeenList.get(position - 1).ID != null) {
                        Intent i = new Intent(mContext, PersonmainActiviity.class);
                        i.putExtra("ID", NumberOhterBeenList.get(position - 1).ID);
                        i.putExtra("UserName", NumberOhterBeenList.get(position - 1).UserName);
                        i.putExtra("Icon", NumberOhterBeenList.get(position - 1).Icon);
                        mContext.startActivity(i);
                    }

                }
            }
        });


        radioGroup2
                .setOnCheckedChangeListener(new NumberRangeListener());


        // With the listener already set, checking week lets NumberRangeListener set mNumberRank to
        // 0 and load, if this changes the checked button. The call below then loads type 0 with
        // whatever range is current.
        radioWeek.setChecked(true);

        loadRanking(0);


    }

    /**
     * Rebuilds one page from mEverypages, which must already hold a parsed response: type 0 is the
     * count page, 2 the time page, 1 the calorie views. The type's list is cleared, entry 0 fills
     * the header, and each entry from index 2 on is parsed into the list. The adapter is then set
     * again with that list and the refresh spinner is closed. A type other than 0, 1 or 2 changes
     * nothing.
     */
    private void updateRankList(int type) {

        if (type == 0) {
            NumberOhterBeenList.clear();
        } else if (type == 1) {
            CaloriOhterBeenList.
                    clear();

        } else if (type == 2) {
            TimeOhterBeenList.
                    clear();

        }

        if (gson == null)
            gson = new Gson();

        for (int a = 0; a < mEverypages.size(); a++)

        {


            if (a == 0) {

                if (type == 0) {
                    numberMyBean = gson.fromJson(mEverypages.get(a), NumberMyBean.class);
                    tvRankingForNum.setText(numberMyBean.rank);
                    tvUnitForNum.setText(ResourceUtil.getString(mContext, R.string.activity_shareheath_tvdanwei));
                    tvNameForNum.setText(numberMyBean.info.UserName);

                    tvSignForNum.setText(numberMyBean.info.Signature);

                    tvAddForNum.setText(numberMyBean.info.Address);
                    tvNum.setText(numberMyBean.info.BattingTimes);
                    // When the user's count is "0" the rank is made invisible rather than gone, so
                    // the header keeps its layout.
                    if (numberMyBean.info.BattingTimes.contentEquals("0")) {
                        tvRankingForNum.setVisibility(View.INVISIBLE);
                    } else {
                        tvRankingForNum.setVisibility(View.VISIBLE);
                    }

                    DebugLog.log("CHANG", numberMyBean.rank + ";"
                            + numberMyBean.info.UserName + ";" + numberMyBean.info.BattingTimes);
                    ImageLoader.getInstance().displayImage(numberMyBean.info.Icon, hudViewForNum);
                    // Stores the user's icon under "myselfid". Each type writes the same key, so
                    // the last page loaded sets the value.
                    PrefsStore.putString(mContext, "myselfid", numberMyBean.info.Icon);
                } else if (type == 1) {

                    caloriMyBean = gson.fromJson(mEverypages.get(a), CaloriMyBean.class);

                    tvRankingForCal.setText(caloriMyBean.rank);
                    tvUnitForCal.setText("Cal");
                    tvNameForCal.setText(caloriMyBean.info.UserName);

                    tvSignForCal.setText(caloriMyBean.info.Signature);

                    tvAddForCal.setText(caloriMyBean.info.Address);


                    tvCalories.setText(caloriMyBean.info.Caroline);


                    ImageLoader.getInstance().displayImage(caloriMyBean.info.Icon, hudViewForCal);
                    PrefsStore.putString(mContext, "myselfid", caloriMyBean.info.Icon);


                } else if (type == 2) {
                    timeMyBean = gson.fromJson(mEverypages.
                            get(a), TimeMyBean.class);
                    tvRankingForTime.
                            setText(timeMyBean.rank);
                    tvUnitForTime.
                            setText("h");
                    tvNameForTime.
                            setText(timeMyBean.info.UserName);
                    tvSignForTime.
                            setText(timeMyBean.info.Signature);
                    tvAddForTime.
                            setText(timeMyBean.info.Address);

                    tvDuration.
                            setText(timeMyBean.info.Duration);
                    // Same rule as the count page, with "0.0" as the empty duration; any other
                    // spelling of zero keeps the rank visible.
                    if (timeMyBean.info.Duration.contentEquals("0.0")) {
                        tvRankingForTime.setVisibility(View.INVISIBLE);
                    } else {
                        tvRankingForTime.setVisibility(View.VISIBLE);
                    }

                    DebugLog.log("CHANG", "TIME=" + timeMyBean.rank + ";"
                            + timeMyBean.info.UserName + ";" + timeMyBean.info.Duration);

                    ImageLoader.
                            getInstance().displayImage(timeMyBean.info.Icon, hudViewForTime);
                    PrefsStore.
                            putString(mContext, "myselfid", timeMyBean.info.Icon);


                }
            } else if (a >
                    1) {

                // Index 1 holds the text before the "0" key and is skipped; each later entry
                // becomes one row of the list.
                if (type == 0) {

                    NumberMyBean.NumberOhterBean numberOhterBean = gson.fromJson(mEverypages.
                            get(a), NumberMyBean.NumberOhterBean.class);

                    NumberOhterBeenList.
                            add(numberOhterBean);

                } else if (type == 1) {


                    CaloriMyBean.CaloriOhterBean caloriOhterBean = gson.fromJson(mEverypages.
                            get(a), CaloriMyBean.CaloriOhterBean.class);

                    CaloriOhterBeenList
                            .add(caloriOhterBean);
                } else if (type == 2) {

                    TimeMyBean.TimeOhterBean timeOhterBean = gson.fromJson(mEverypages.
                            get(a), TimeMyBean.TimeOhterBean.class);

                    TimeOhterBeenList.
                            add(timeOhterBean);
                }
            }
        }


        if (type == 0) {

            // Setting the adapter again makes the list redraw from the refilled list.
            numberListView.setAdapter(numberListViewAdapter);
            numberListViewAdapter.setData(NumberOhterBeenList);
            numberListView.onRefreshComplete();


        } else if (type == 1) {
            caloriListView.setAdapter(caloriListViewAdapter);
            caloriListViewAdapter.setData(CaloriOhterBeenList);
            caloriListView.onRefreshComplete();

        } else if (type == 2) {

            timeListView.setAdapter(timeListViewAdapter);

            timeListViewAdapter.setData(TimeOhterBeenList);
            timeListView.onRefreshComplete();


        }

    }

    /**
     * Binds the time page like bindNumberPage, but leaves the header visible, makes a new
     * TimeAdapter each time, colours the rank with changci_num, and loads type 2.
     * timeLoadingStateView is copied right after bindLoadingView because the next page bound
     * overwrites loadingStateView.
     */
    @SuppressLint("ResourceAsColor")
    private void bindTimePage(View view) {
        bindLoadingView(view);
        timeLoadingStateView = loadingStateView;

        RadioGroup radioGroup2 = (RadioGroup) view.findViewById(R.id.viewpager_athletic_radio_group);
        radioGroup2.setVisibility(View.GONE);
        TextView me = (TextView) view.findViewById(R.id.athletic_head).findViewById(R.id.me);
        me.setVisibility(View.GONE);
        TextView paihang = (TextView) view.findViewById(R.id.athletic_head).findViewById(R.id.paihang);
        paihang.setVisibility(View.GONE);
        radioTotalForTime = (RadioButton) view.findViewById(R.id.viewpager_athletic_radio_total);
        RadioButton radioWeek = (RadioButton) view.findViewById(R.id.viewpager_athletic_radio_week);
        RadioButton radioMonth = (RadioButton) view.findViewById(R.id.viewpager_athletic_radio_month);
        tvRankingForTime = (TextView) view.findViewById(R.id.athletic_lv_head_tv_ranking);
        tvRankingForTime.setTextColor(mContext.getResources().getColor(R.color.changci_num));
        tvUnitForTime = (TextView) view.findViewById(R.id.athletic_lv_head_tv_unit);
        hudViewForTime = (CircleImageView) view.findViewById(R.id.athletic_lv_head_civ_head);

        tvNameForTime = (TextView) view.findViewById(R.id.athletic_lv_head_tv_name);

        tvSignForTime = (TextView) view.findViewById(R.id.athletic_lv_head_tv_sign);
        tvAddForTime = (TextView) view.findViewById(R.id.athletic_lv_head_tv_address);

        tvDuration = (TextView) view.findViewById(R.id.
                athletic_lv_head_tv_calori);
        timeListView = (RefreshListView)

                view.findViewById(R.id.viewpager_athletic_listview);
        timeListViewAdapter = new TimeAdapter(mContext, TimeOhterBeenList);
        timeListView.setAdapter(timeListViewAdapter);
        timeListView.

                setonRefreshListener(new RefreshListView.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        refresh = true;
                        loadRanking(2);

                    }

                    @Override
                    public void onLoadMore() {

                    }
                });

        // The range group is hidden, but its listener still runs when week is checked below,
        // setting mTimeRank to 0 and reloading.
        radioGroup2.

                setOnCheckedChangeListener
                        (new TimeRangeListener());


        radioWeek.

                setChecked(true);

        hudViewForTime.

                setOnClickListener(new View.OnClickListener()

                {

                    @Override
                    public void onClick(View arg0) {
                        MainActivity mainActivity = (MainActivity) mContext;
                        mainActivity.mainRadio.check
                                (R.id.rb_personal);
                    }
                });

        timeListView.

                setOnItemClickListener(new
                                               AdapterView.OnItemClickListener() {
                                                   @Override
                                                   public void
                                                   onItemClick(AdapterView<?> parent, View
                                                                       view, int position, long id)
                                                   {
                                                       // Same rules as the count list: no action during a
                                                       // refresh, the row is shifted by one, and entries
                                                       // without an ID are ignored.
                                                       if (!timeListView.isRefreshing) {

                                                           if (TimeOhterBeenList.
                                                                   get(position - 1).ID != null) {
                                                               Intent i = new Intent(mContext,
                                                                       PersonmainActiviity.class);
                                                               i.putExtra("ID", TimeOhterBeenList.
                                                                       get(position - 1).ID);
                                                               i.putExtra("UserName", TimeOhterBeenList.get(position - 1).UserName);
                                                               i.putExtra("Icon", TimeOhterBeenList.get(position - 1).Icon);
                                                               mContext.
                                                                       startActivity(i);
                                                           }

                                                       }
                                                   }
                                               });

        loadRanking(2);

    }


    /**
     * Records the range as 0 total, 1 month, 2 week; this numbering differs from the "class" codes
     * kept in mNumberRank and mTimeRank.
     */
    public void setRankRange(int num) {
        currentItem = num;
    }

    /**
     * Requests one ranking: postion is the type (0 count, 1 calories, 2 time) and also selects
     * which range code goes in "class". Only 0, 1 and 2 show loading; any other value posts an
     * empty class. Result page "0" is always requested. The callbacks use the state view chosen
     * here, held as final so that later page bindings do not redirect it.
     */
    public void loadRanking(int postion) {
        String classType = "";
        // The time page's own state view is used once it exists; every other type uses the last
        // bound loadingStateView.
        final LoadingStateView stateView = (postion == 2 && timeLoadingStateView != null)
                ? timeLoadingStateView : loadingStateView;

        if (postion == 0) {
            stateView.showLoading();

            classType = String.valueOf(mNumberRank);
        } else if (postion == 1) {
            stateView.showLoading();
            classType = String.valueOf(mCaloRank);
        } else if (postion == 2) {
            stateView.showLoading();
            classType = String.valueOf(mTimeRank);
        }

        LanguageRequestParams params = new LanguageRequestParams();
        // class,带有0,1,2
        params.addBodyParameter("type", String.valueOf(postion));
        params.addBodyParameter("class", classType);
        params.addBodyParameter("page", "0");
        params.addBodyParameter("oemType", "actofit");
        HttpHelper.post("https://appserv.example/SportController/getRankByType", params,
                new ResponseHandler() {


                    @Override
                    public void onFailure() {
                        // Both spinners are closed whichever page failed, so both list views must
                        // already be bound when a failure arrives.
                        timeListView.onRefreshComplete();
                        numberListView.onRefreshComplete();
                        // The first failure shows the failed view 2 s later; later failures show
                        // it at once unless a pull-to-refresh is running.
                        if (firstLoading) {
                            firstLoading = false;

                            // new Handler() attaches to the current thread's Looper, so the
                            // delayed error is shown on the thread that delivered this callback.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    stateView.showError();
                                }
                            }, 2000);
                        } else if (!refresh) {
                            stateView.showError();
                        }
                        // A failed pull-to-refresh goes back to the content. On a first failure
                        // this runs before the delayed error, which still appears 2000 ms later.
                        if (refresh)
                            stateView.showContent();
                        refresh = false;
                        super.onFailure();
                    }

                    @Override
                    public void onSuccess(String response) {
                        // Any success ends both the first-load period and the refresh.
                        firstLoading = false;
                        refresh = false;
                        stateView.showContent();
                        // Because both pages share mEverypages, it is emptied before this response
                        // is cut up. The parse and the update then run back to back.
                        mEverypages.clear();
                        // Reveals the count page's header, which bindNumberPage hides until data
                        // arrives.
                        athletic_head.setVisibility(View.VISIBLE);
                        parseRankPages(response, 0);
                        updateRankList(postion);

                    }
                });


    }

    @Override
    public int getCount() {
        // Two pages: position 0 is time, position 1 is count.
        return 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup
                                          container, int position) {
        // Both pages inflate the same layout; the view itself is the page key that
        // isViewFromObject compares.
        View view = View.inflate(mContext, R.layout.viewpager_athletic, null);
        if (position == 0) {
            bindTimePage(view);
        } else if (position == 1) {
            bindNumberPage(view);
        }

        Object object = view;
        ((ViewPager) container).addView((View)
                object);
        return object;
    }


    @Override
    public void destroyItem(ViewGroup
                                    container, int position, Object object) {
        // Only detaches the view; the fields still point at its widgets until a later
        // instantiateItem rebinds them.
        container.removeView((View)
                object);
    }

    /**
     * Maps the time page's range buttons to mTimeRank codes (month 1, total 2, week 0) and reloads
     * type 2; unknown ids do nothing.
     */
    class TimeRangeListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                case R.id.viewpager_athletic_radio_month:

                    mTimeRank = 1;
                    setRankRange(1);
                    loadRanking(2);
                    break;
                case R.id.viewpager_athletic_radio_total:
                    mTimeRank = 2;

                    setRankRange(0);
                    loadRanking(2);
                    break;
                case R.id.viewpager_athletic_radio_week:
                    mTimeRank = 0;

                    setRankRange(2);
                    loadRanking(2);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Maps the count page's range buttons to mNumberRank codes (month 1, total 2, week 0) and
     * reloads type 0; unknown ids do nothing.
     */
    class NumberRangeListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                case R.id.viewpager_athletic_radio_month:
                    mNumberRank = 1;
                    setRankRange(1);
                    loadRanking(0);
                    break;
                case R.id.viewpager_athletic_radio_total:
                    mNumberRank = 2;

                    setRankRange(0);
                    loadRanking(0);
                    break;
                case R.id.viewpager_athletic_radio_week:
                    mNumberRank = 0;
                    setRankRange(2);
                    loadRanking(0);
                    break;
                default:
                    break;
            }
        }
    }


}

/*
 * Shows the user's profile header, weekly sport totals and a history list, all filled from one
 * POST to the weekly sport-duration endpoint. loadWeekHistory parses the reply into courseInfo; on
 * success, bindUserInfo fills the header and the adapter receives the history. The load runs in
 * onActivityCreated, again on every onResume, and on retry from the error state. Scrolling enables
 * dragging of the top layout only while the list is at its top, and tapping the sweat-time view
 * switches the main screen to the achievement tab.
 */
package com.zalriro.actofit.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalriro.actofit.R;
import com.zalriro.actofit.activity.MainActivity;
import com.zalriro.actofit.activity.SettingActivity2;
import com.zalriro.actofit.activity.DataWebActivity;
import com.zalriro.actofit.app.MyApplication;
import com.zalriro.actofit.beans.CourseInfoBean;
import com.zalriro.actofit.views.CircleImageView;
import com.zalriro.actofit.views.DragTopLayout;
import com.zalriro.actofit.views.LoadingStateView;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.Calendar;

import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.LanguageRequestParams;
import unnamed.HistoryAdapter;
import unnamed.HttpHelper;
import unnamed.ResponseHandler;
import unnamed.RetryListener;
import unnamed.ResourceUtil;
import unnamed.DebugLog;
import unnamed.ScrollUtils;

public class PersonalFragment1 extends BaseFragment implements View.OnClickListener {

    private View v;
    private HistoryAdapter historyAdapter;
    private ImageView settingButton;
    private Context context;
    private CircleImageView headImage;
    private ImageView sexImage;
    private TextView nameView;
    private TextView addressView;
    private TextView ageView;
    private TextView courseView;
    private TextView sportTimeView;
    private TextView pickTimeView;
    private TextView sweatTimeView;

    /**
     * Null until the first successful parse; onFailure checks it to decide whether to show the
     * error, and onResume rebinds it.
     */
    private CourseInfoBean courseInfo;
    private ListView listView;
    private DragTopLayout dragLayout;
    private Gson gson;
    private TextView buyXiaoyuView;
    private LoadingStateView loadingStateView;
    private View ballCourseView;

    /**
     * Null or empty becomes "0", any other text passes through, e.g. null gives "0" and "12" stays
     * "12".
     */
    private String valueOrZero(String value) {
        return (value == null || "".equalsIgnoreCase(value)) ? "0" : value;
    }


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.frag_personal, null);
        context = getActivity();
        gson = new Gson();
        settingButton = (ImageView) v.findViewById(R.id.frag_personal_iv_setting);
        settingButton.setOnClickListener(this);

        dragLayout = (DragTopLayout) v.findViewById(R.id.drag_layout);
        buyXiaoyuView = (TextView) v.findViewById(R.id.frag_personal_tv_buy_xiaoyu);
        ballCourseView = v.findViewById(R.id.tv_ball_course);
        // The buy link is hidden when useChineseName is set; its click listener is still attached.
        if (MyApplication.getInstance().useChineseName) {
            buyXiaoyuView.setVisibility(View.GONE);

        }

        buyXiaoyuView.setOnClickListener(this);
        headImage = (CircleImageView) v.findViewById(R.id.frag_personal_iv_head);
        sexImage = (ImageView) v.findViewById(R.id.frag_personal_iv_sex);
        nameView = (TextView) v.findViewById(R.id.frag_personal_tv_name);
        addressView = (TextView) v.findViewById(R.id.frag_personal_tv_address);
        ageView = (TextView) v.findViewById(R.id.frag_personal_tv_age);
        courseView = (TextView) v.findViewById(R.id.frag_personal_tv_course);
        sportTimeView = (TextView) v.findViewById(R.id.frag_personal_tv_sporttime);
        pickTimeView = (TextView) v.findViewById(R.id.frag_personal_tv_pickttime);
        sweatTimeView = (TextView) v.findViewById(R.id.frag_personal_tv_sweattime);
        sweatTimeView.setOnClickListener(this);
        listView = (ListView) v.findViewById(R.id.frag_personal_listview);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view,
                                             int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view,
                                 int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // allow dragging the top layout only when the list is scrolled to its top
                PersonalFragment1.this.onEvent(ScrollUtils.isAtTop(view));
            }
        });

        // Attached while empty; setData fills it after a successful load.
        historyAdapter = new HistoryAdapter(getActivity());
        listView.setAdapter(historyAdapter);


        // Needs the inflated v, and must run before onActivityCreated calls
        // loadingStateView.showLoading.
        initLoadingView();
        return v;
    }

    private void initLoadingView() {
        loadingStateView = (LoadingStateView) v.findViewById(R.id.loading_state_view);
        loadingStateView.setOnRetryClickListener(new RetryListener() {
            @Override
            public void onRetry() {
                loadingStateView.showLoading();
                loadWeekHistory();
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only this first load shows the loading state; the reload in onResume does not.
        loadingStateView.showLoading();
        loadWeekHistory();
    }

    private void loadWeekHistory() {
        LanguageRequestParams params = new LanguageRequestParams();
        // Always requests page 1; this screen has no paging.
        params.addBodyParameter("page", "1");
        HttpHelper.post("https://api.sportsapp.example/SportController/getWeekSportDurationHistory", params, new ResponseHandler() {
            @Override
            public void onSuccess(String result) {
                // Content is shown before parsing; a null response or a missing errDesc returns
                // early, leaving the previous values on screen.
                loadingStateView.showContent();
                courseInfo = gson.fromJson(result, CourseInfoBean.class);
                DebugLog.log("TIME", "result=" + result);
                if (courseInfo == null || courseInfo.errDesc == null) {
                    return;
                }
                bindUserInfo();
                historyAdapter.setData(courseInfo.errDesc.history);
                MobclickAgent.onEvent(MyApplication.getInstance(), "BallCourse");
            }

            @Override
            public void onFailure() {
                super.onFailure();
                // The error appears, after two seconds, only when nothing has loaded yet; a failed
                // reload after an earlier success keeps the old content.
                if (courseInfo == null) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadingStateView.showError();
                        }
                    }, 2000);
                }
            }
        });
    }

    private void bindUserInfo() {
        CourseInfoBean.info.UserInfo userInfo = courseInfo.errDesc.UserInfo;
        ImageLoader.getInstance().displayImage(userInfo.Icon, headImage);
        // Sex "1" shows the male icon; any other value, including null, shows the female icon.
        if ("1".equals(userInfo.Sex)) {
            sexImage.setImageResource(R.drawable.ic_personal_male);
        } else {
            sexImage.setImageResource(R.drawable.ic_personal_female);
        }

        // An empty name keeps the current text; an empty address hides the view but keeps its
        // space.
        if (!TextUtils.isEmpty(userInfo.UserName)) {
            nameView.setText(userInfo.UserName);
        }

        if (!TextUtils.isEmpty(userInfo.Address)) {
            addressView.setText(userInfo.Address);
        } else {
            addressView.setVisibility(View.INVISIBLE);
        }

        Calendar c = Calendar.getInstance();
        if (!TextUtils.isEmpty(userInfo.SportAge)) {
            int age = 0;
            ageView.setVisibility(View.VISIBLE);
            // A SportAge under four characters is read as a count of years, and -1 hides the view.
            // Longer values are read as a start year and subtracted from the current year, so a
            // start one year back gives 1. An age of 0 is shown as 1; for -1 the text is still
            // set, but the view stays hidden.
            if (userInfo.SportAge.length() < 4) {
                int _temp = Integer.parseInt(userInfo.SportAge);
                if (_temp == -1) {
                    ageView.setVisibility(View.INVISIBLE);
                } else {
                    age = _temp;
                }
            } else {
                age = c.get(Calendar.YEAR) - Integer.parseInt(userInfo.SportAge);
            }
            if (age == 0) age = 1;
            ageView.setText(ResourceUtil.getString(getActivity(), R.string.ball_age) + age + ResourceUtil.getString(getActivity(), R.string.year));
        } else {
            ageView.setVisibility(View.INVISIBLE);
        }

        courseView.setText(valueOrZero(courseInfo.errDesc.historyCount));
        DecimalFormat df = new DecimalFormat("0.00");

        // DurationTotal is shown with two decimals plus "h", e.g. "1.5" gives "1.50h", and null or
        // empty gives "0.00h".
        sportTimeView.setText(valueOrZero(df.format(Float.parseFloat(valueOrZero(courseInfo.errDesc.DurationTotal)))) + "h");

        DebugLog.log("TIME", "courseInfoBean.errDesc.totalPickTime=" + courseInfo.errDesc.BattingTimes);
        pickTimeView.setText(valueOrZero(courseInfo.errDesc.BattingTimes));
        sweatTimeView.setText(valueOrZero(courseInfo.errDesc.Score));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.frag_personal_iv_setting:
                startActivity(new Intent(getActivity(), SettingActivity2.class));
                break;
            case R.id.frag_personal_tv_buy_xiaoyu:
                // Opens the invite web page in DataWebActivity, titled with the friends_jd string.
                Intent intent = new Intent(getActivity(),
                        DataWebActivity.class);
                intent.putExtra("url",
                        "http://api.sportsapp.example/WebViewController/inviteCodeJD");
                intent.putExtra("title", getString(R.string.friends_jd));
                startActivity(intent);
                break;

            case R.id.frag_personal_tv_sweattime:
                openAchieveTab();
                break;
        }
    }

    private void openAchieveTab() {
        // Works through static references: checks the achievement radio button, then moves the
        // pager to page index 2.
        MainActivity.mainRadio.check(R.id.rb_achieve);
        QuanziFragment.pager.setCurrentItem(2);
    }

    /**
     * Called from onScroll with true only while the list is at its top, so the header can be
     * dragged only then.
     */
    public void onEvent(Boolean enable) {
        dragLayout.setTouchEnabled(enable);
    }


    @Override
    public void onPause() {
        super.onPause();
        // Stops the loading animation when the fragment leaves the screen.
        loadingStateView.stopLoading();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume; binding the cached courseInfo shows the previous data until the
        // new reply arrives.
        loadWeekHistory();
        if (courseInfo != null) {
            bindUserInfo();
        }
    }
}

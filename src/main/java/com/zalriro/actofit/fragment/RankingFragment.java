/*
 * Two ranking pages in a ViewPager, by sport time and by swing count, each with a tab text above
 * it. A tab click sets the pager page. Any page change, whether by click or by swipe, comes back
 * through onPageSelected, which marks the matching tab as selected. The page contents come from
 * RankingAdapter.
 */
package com.zalriro.actofit.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalriro.actofit.R;
import com.zalriro.actofit.adapter.RankingAdapter;

/**
 * 单项排行: 按运动时长 / 挥拍次数两页, 页面内容由 RankingAdapter 加载
 */
public class RankingFragment extends BaseFragment implements View.OnClickListener {
    private View rootView;
    private ViewPager rankPager;
    private TextView timeTab;
    private TextView numberTab;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_ranking, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        rankPager = (ViewPager) rootView.findViewById(R.id.vp_ranking);
        timeTab = (TextView) rootView.findViewById(R.id.tv_rank_time);
        numberTab = (TextView) rootView.findViewById(R.id.tv_rank_number);
        timeTab.setOnClickListener(this);
        numberTab.setOnClickListener(this);
        // The adapter is expected to supply page 0 as the time ranking and page 1 as the count
        // ranking, matching selectTab.
        rankPager.setAdapter(new RankingAdapter(getActivity()));
        // Keeps the tabs in step when the user swipes instead of tapping a tab.
        rankPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // Marks the time tab for the starting page, since no page change has happened yet.
        selectTab(0);
    }

    /** 页 0 为时长排行, 页 1 为次数排行 */
    private void selectTab(int position) {
        // Any position other than 0 or 1 leaves both tabs unselected.
        timeTab.setSelected(position == 0);
        numberTab.setSelected(position == 1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_rank_time:
                // Changing the page fires onPageSelected, which then updates the tab states.
                rankPager.setCurrentItem(0);
                break;
            case R.id.tv_rank_number:
                rankPager.setCurrentItem(1);
                break;
        }
    }
}

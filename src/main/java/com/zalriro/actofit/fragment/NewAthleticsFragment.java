/*
 * Athletics screen with two header tabs over a NoChangeViewPager that holds the PK fragment on
 * page 0 and the ranking fragment on page 1. A click on a header restyles both tabs, moves the
 * pager and logs an analytics event. The adapter builds each child once and keeps it in this
 * fragment's fields.
 */
package com.zalriro.actofit.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalriro.actofit.R;
import com.zalriro.actofit.activity.MainActivity;
import com.zalriro.actofit.views.NoChangeViewPager;
import com.umeng.analytics.MobclickAgent;

/**
 * 改版运动Fragment
 *
 */
public class NewAthleticsFragment extends BaseFragment implements View.OnClickListener {
    private View rootView;
    public MainActivity mainActivity;
    //排名view
    private RelativeLayout pkRankLayout,oldRankLayout;
    //排名切换
    private TextView pkRankText, oldRankText;
    private View viewPkRank, viewOldRank;
    //显示两个Fragment的ViewPager
    private NoChangeViewPager contentViewPager;
    public MyPagerAdapter pagerAdapter;
    //两个Fragment
    private KillPkFragment killPkFragment;
    private RankingFragment rankingFragment;
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
    	super.onActivityCreated(savedInstanceState);
        // Kept public for other code; this class never uses it.
        mainActivity = (MainActivity) getActivity();
        
        bindViews();
        setupViewPager();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	rootView =  View.inflate(getActivity(), R.layout.fragment_athletics_new, null);
    	return rootView;
    }
    
    private void setupViewPager() {
        contentViewPager = (NoChangeViewPager) rootView.findViewById(R.id.content_viewpager);
        // The child fragment manager ties the two pages to this fragment's lifecycle.
        pagerAdapter = new MyPagerAdapter(getChildFragmentManager());
        contentViewPager.setAdapter(pagerAdapter);
        // Starts on the PK page, but selectTab is not called here, so the header styling comes
        // from the layout.
        contentViewPager.setCurrentItem(0);
    }
    
    /**
     * getItem returns the instances kept in the outer fields, so a page rebuilt by
     * FragmentStatePagerAdapter gets the same fragment object; because getCount is 2, only
     * positions 0 and 1 are requested.
     */
    public class MyPagerAdapter extends FragmentStatePagerAdapter {
        public MyPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public Fragment getItem(int position) {
            BaseFragment fragment = null;
            switch (position) {
                case 0:
                    if (killPkFragment == null) {
                        killPkFragment = new KillPkFragment();
                    }
                    fragment = killPkFragment;
                    break;
                case 1:
                    if (rankingFragment == null) {
                        rankingFragment = new RankingFragment();
                    }
                    fragment = rankingFragment;
                    break;
            }
            return fragment;
        }
    }
    
    /**
     * 顶部切换标签
     *
     * @param position 哪个View被点击
     */
    private void selectTab(int position) {
        // Tab numbers start at 1 while pages start at 0, so onClick pairs tab 1 with page 0. The
        // active tab gets the highlight color, 19sp text and a visible underline view. The other
        // tab gets 17sp text and an INVISIBLE underline, which keeps its space.
        switch (position) {
            case 1:
                pkRankText.setTextColor(getResources().getColor(R.color.changci_num));
                pkRankText.setTextSize(19.0f);
                viewPkRank.setVisibility(View.VISIBLE);
                oldRankText.setTextColor(getResources().getColor(R.color.white_bashi_alp));
                oldRankText.setTextSize(17.0f);
                viewOldRank.setVisibility(View.INVISIBLE);
                break;
            case 2:
            	pkRankText.setTextColor(getResources().getColor(R.color.white_bashi_alp));
            	pkRankText.setTextSize(17.0f);
                viewPkRank.setVisibility(View.INVISIBLE);
                oldRankText.setTextColor(getResources().getColor(R.color.changci_num));
                oldRankText.setTextSize(19.0f);
                viewOldRank.setVisibility(View.VISIBLE);
                break;
        }
    }
    
    private void bindViews() {
        pkRankLayout  = (RelativeLayout)rootView.findViewById(R.id.pk_rank);
        oldRankLayout  = (RelativeLayout) rootView.findViewById(R.id.old_rank);
        viewOldRank = rootView.findViewById(R.id.view_oldrank);
        viewPkRank = rootView.findViewById(R.id.view_pkrank);
        oldRankText = (TextView) rootView.findViewById(R.id.oldrank);
        pkRankText = (TextView) rootView.findViewById(R.id.pkrank);
    
        pkRankLayout.setOnClickListener(this);
        oldRankLayout.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        	//PK排名
            case R.id.pk_rank:
                selectTab(1);
                contentViewPager.setCurrentItem(0);
                MobclickAgent.onEvent(getContext(),"SmashPK");
                break;
                //原来的排名
            case R.id.old_rank:
                selectTab(2);
                contentViewPager.setCurrentItem(1);
                MobclickAgent.onEvent(getContext(),"Ranking");
                break;
        }
    }
    
    @Override
    public void onResume() {
        // Logged on every resume, so each return to this screen counts as an opening.
        MobclickAgent.onEvent(getContext(),"RankingPage");  //运动排行榜页面打开次数
        super.onResume();
    }
}

/*
 * Hosts a pager of ranking, trends and award pages under a styled tab strip, together with a photo
 * button. onActivityCreated wires the pager, the adapter and the tab strip, registers this
 * fragment as MainActivity's device listener and stores the session token. onDestroy removes the
 * listener and nulls the static pager and mainActivity fields. The adapter records whichever child
 * fragments the pager creates or restores, so showTrends reaches the live trends page. When
 * useChineseName is set, only the first tab is offered and the photo button is hidden.
 */
package com.zalriro.actofit.fragment;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalriro.actofit.R;
import com.zalriro.actofit.activity.MainActivity;
import com.zalriro.actofit.activity.newactivity.PostActivity0608;
import com.zalriro.actofit.activity.SelectPictureActivity;
import com.zalriro.actofit.app.MyApplication;
import com.zalriro.actofit.views.PagerSlidingTabStrip;
import com.zalriro.actofit.views.QuanZiViewPager;
import com.umeng.analytics.MobclickAgent;

import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.HardwareListener;
import unnamed.PrefsStore;
import unnamed.ByteUtils;

public class QuanziFragment extends BaseFragment implements ViewPager.OnPageChangeListener, HardwareListener {
    private View rootView;
    public MyPagerAdapter pagerAdapter;
    private Personage_Trends trendsFragment;
    private RankingFragment rankingFragment;
    private AwardFragmentNew awardFragment;

    private PagerSlidingTabStrip tabStrip;
    private ImageView photoButton;
    public static QuanZiViewPager pager;
    private DisplayMetrics dm;

    /**
     * Switches to page 1, the trends page, and refreshes it if it exists. pager is static and is
     * nulled in onDestroy, so this works only while the fragment is alive.
     */
    public void showTrends() {
        pager.setCurrentItem(1);
        if (trendsFragment != null) {
            trendsFragment.refresh();
        }
    }

    /**
     * Opens the post editor with an empty title extra; a long press on the photo button calls it.
     */
    protected void openNewPost() {
        Intent newPostIntent = new Intent(getActivity(), PostActivity0608.class);
        newPostIntent.putExtra("title", "");
        startActivity(newPostIntent);
    }

    /**
     * Opens the picture selector with a fromClass extra. The click handler stores a capture of the
     * activity background before calling this.
     */
    protected void openPictureSelector() {

        Intent intent = new Intent(getActivity(), SelectPictureActivity.class);
        intent.putExtra("fromClass", "fromClass");
        startActivity(intent);
    }

    public class MyPagerAdapter extends FragmentPagerAdapter {

        /**
         * The titles come from getString in field initializers, so the adapter must be built while
         * the fragment is attached, as it is in onActivityCreated.
         */
        private final String[] titles = {getString(R.string.quanzifragmen_text0), getString(R.string.quanzifragmen_text2), getString(R.string.quanzifragmen_text4)};

        /**
         * Has one entry, so when useChineseName is set getCount returns 1 and only the ranking
         * page exists.
         */
        private final String[] shortTitles = {getString(R.string.quanzifragmen_text0),};

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super.instantiateItem can return a fragment restored by the FragmentManager without
            // calling getItem. Assigning it here keeps the fields pointing at the instance
            // actually shown.
            Object item = super.instantiateItem(container, position);
            switch (position) {
                case 0: rankingFragment = (RankingFragment) item; break;
                case 1: trendsFragment = (Personage_Trends) item; break;
                case 2: awardFragment = (AwardFragmentNew) item; break;
            }
            return item;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return MyApplication.getInstance().useChineseName ? shortTitles[position] : titles[position];
        }

        @Override
        public int getCount() {
            return MyApplication.getInstance().useChineseName ? shortTitles.length : titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    if (rankingFragment == null) {
                        rankingFragment = new RankingFragment();
                    }
                    return rankingFragment;
                case 1:
                    if (trendsFragment == null) {
                        trendsFragment = new Personage_Trends();
                    }
                    return trendsFragment;
                case 2:
                    if (awardFragment == null) {
                        awardFragment = new AwardFragmentNew();
                    }
                    return awardFragment;
            }
            return null;
        }
    }

    /**
     * Converts dp and sp sizes with dm, so it must run after dm is set. The underline is 0 dp, the
     * indicator 4 dp and the text 16 sp.
     */
    private void styleTabs() {
        tabStrip.setShouldExpand(true);
        tabStrip.setDividerColor(Color.TRANSPARENT);
        tabStrip.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, dm));
        tabStrip.setUnderlineColorResource(R.color.tabs_underline_color);
        tabStrip.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, dm));
        tabStrip.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, dm));
        tabStrip.setIndicatorColor(Color.parseColor("#237171"));
        tabStrip.setSelectedTextColor(Color.parseColor("#FFFFFF"));
        tabStrip.setTabBackground(0);
    }

    /**
     * The cast to MainActivity throws ClassCastException if the host is any other activity.
     */
    private void logMemoryInfo() {
        MainActivity mainActivity = (MainActivity) getActivity();
        MainActivity context = (MainActivity) getActivity();

        ActivityManager activityManager = (ActivityManager) mainActivity.getSystemService(Context.ACTIVITY_SERVICE);

        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();

        activityManager.getMemoryInfo(mi);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.quanzi_fragment_new, null, false);

        return rootView;
    }

    public static MainActivity mainActivity;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This static field is set here and cleared in onDestroy; the host must be MainActivity
        // for the cast to succeed.
        mainActivity = (MainActivity) getActivity();
        mainActivity.setDeviceListener(this);
        dm = getResources().getDisplayMetrics();
        pager = (QuanZiViewPager) rootView.findViewById(R.id.pager);
        // Pages use the child fragment manager, so they are nested inside this fragment.
        pagerAdapter = new MyPagerAdapter(getChildFragmentManager());
        photoButton = (ImageView) rootView.findViewById(R.id.ptoto);

        if (MyApplication.getInstance().useChineseName) {
            photoButton.setVisibility(View.GONE);
        }

        tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.tabs);
        photoButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MainActivity activity = (MainActivity) getActivity();
                // Saves a capture of the activity's bgLayout in the application object before the
                // selector opens.
                MyApplication.getInstance().cachedBitmap = ByteUtils.captureView(activity.bgLayout);

                openPictureSelector();

            }
        });

        photoButton.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                openNewPost();

                // Returning true consumes the long press, so lifting the finger does not
                // deliver onClick as well.
                return true;
            }
        });

        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);
        tabStrip.setViewPager(pager);
        styleTabs();
        // Writes MyApplication.sessionToken under "myselfid" each time the activity is created.
        PrefsStore.putString(getActivity(), "myselfid", MyApplication.sessionToken);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        logMemoryInfo();
        // Leaving page 1, the trends page, calls ImageLoader.getInstance().clearMemoryCache(). Staying on it does not.
        if (position != 1) {
            ImageLoader.getInstance().clearMemoryCache();
        }
        logMemoryInfo();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Request code 101 switches to the trends page and refreshes it; every code still reaches
        // super.
        switch (requestCode) {
            case 101: {
                showTrends();
            }
            break;

        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mainActivity is used here before it is nulled below, so this order must stay. Nulling
        // the static fields stops them from holding on to the destroyed activity and views.
        PrefsStore.putInt(mainActivity, "currentItem", 0);
        mainActivity.setDeviceListener(null);
        mainActivity = null;
        pager = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onPageStart in onResume under the same screen name.
        MobclickAgent.onPageEnd("QuanziFragmentScreen");
    }

    @Override
    public void onResume() {
        super.onResume();
        if (trendsFragment != null) {
        }
        MobclickAgent.onPageStart("QuanziFragmentScreen");
    }
}

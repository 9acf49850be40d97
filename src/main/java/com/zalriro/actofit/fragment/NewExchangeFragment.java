/*
 * Exchange screen whose ViewPager, driven by a PagerSlidingTabStrip, shows feed fragments, with a
 * photo button that opens the picture selector. MyApplication's useChineseName decides the page
 * count, the tab titles, the fragment order and the tab strip layout. A photo click saves a
 * capture of the main activity's background, then starts SelectPictureActivity for a result. When
 * that result returns, the pager moves to page 1, a "PostActivity" event is posted, and a share
 * dialog opens if the result carries a share id.
 */
package com.zalriro.actofit.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.zalriro.actofit.R;
import com.zalriro.actofit.activity.MainActivity;
import com.zalriro.actofit.activity.SelectPictureActivity;
import com.zalriro.actofit.app.MyApplication;
import com.zalriro.actofit.views.PagerSlidingTabStrip;
import com.umeng.analytics.MobclickAgent;

import unnamed.ByteUtils;
import de.greenrobot.event.EventBus;
import unnamed.ShareDialog;

/**
 * 交流
 */
public class NewExchangeFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Static and public so other classes can reach the pager; onDestroy clears it, so it is null
     * after this fragment is destroyed.
     */
    public static ViewPager pager;
    private View rootView;
    private PagerSlidingTabStrip tabStrip;
    public MyPagerAdapter pagerAdapter;
    public MainActivity mainActivity;

    private Personage_Trends trendsFragment;//动态
    private PushedFragment0608 pushedFragment;
    private NewExchange_information_0608 informationFragment;// 爆料

    private ImageView photoButton;
    private DisplayMetrics displayMetrics;
    /**
     * Request code for the picture selector; onActivityResult matches it through the literal 10.
     */
    private static int postRequestCode = 10;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mainActivity = (MainActivity) getActivity();
        displayMetrics = getResources().getDisplayMetrics();
        pager = (ViewPager) rootView.findViewById(R.id.pager_exchange);
        tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.exchange_tabs);
        photoButton = (ImageView) rootView.findViewById(R.id.ptoto);

        pagerAdapter = new MyPagerAdapter(getChildFragmentManager());

        pager.setCurrentItem(0);
        pager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(pager);
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each page logs its own analytics event; the photo button is made visible on all
                // three.
                switch (position) {
                    case 0:
                        MobclickAgent.onEvent(getContext(),"Moments");
                        photoButton.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        MobclickAgent.onEvent(getContext(),"News");
                        photoButton.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        MobclickAgent.onEvent(getContext(),"Gossip");
                        photoButton.setVisibility(View.VISIBLE);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        setupTabStrip();

        photoButton.setOnClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_new_exchange, null, false);
        return rootView;
    }

    public class MyPagerAdapter extends FragmentStatePagerAdapter {
    	/**
    	 * Titles are resolved with getString when the adapter is built, so the fragment must be
    	 * attached at that moment.
    	 */
    	private final String titles[] = {
                getString(R.string.fragment_newExchange_push),
                getString(R.string.fragment_newExchange_public), getString(R.string.frag_text1)
        };
        private final String publicTitles[] = {
                getString(R.string.fragment_newExchange_public),
        };

        public MyPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            // With useChineseName there is one page using publicTitles, otherwise three using
            // titles; getPageTitle indexes the same array.
            return MyApplication.getInstance().useChineseName ? publicTitles.length : titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return MyApplication.getInstance().useChineseName ? publicTitles[position] : titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            BaseFragment fragment = null;
            // The two branches differ only in the order of the first two fragments; each fragment
            // is created once and kept in the outer fields.
            if (MyApplication.getInstance().useChineseName) {

                switch (position) {
                    case 0:
                        if (pushedFragment == null)
                            pushedFragment = new PushedFragment0608();
                        fragment = pushedFragment;
                        break;
                    case 1:
                        if (trendsFragment == null)
                            trendsFragment = new Personage_Trends();
                        fragment = trendsFragment;
                        break;
                    case 2:
                        if (informationFragment == null)
                            informationFragment = new NewExchange_information_0608();
                        fragment = informationFragment;
                        break;
                }
            } else {
                switch (position) {
                    case 0:
                        if (trendsFragment == null)
                            trendsFragment = new Personage_Trends();
                        fragment = trendsFragment;
                        break;
                    case 1:
                        if (pushedFragment == null)
                            pushedFragment = new PushedFragment0608();
                        fragment = pushedFragment;
                        break;
                    case 2:
                        if (informationFragment == null)
                            informationFragment = new NewExchange_information_0608();
                        fragment = informationFragment;
                        break;

                }
            }
            return fragment;
        }

    }

    private void setupTabStrip() {
        // Tabs are stretched to fill the width only in the three-tab mode; the single tab keeps
        // its natural width.
        if (MyApplication.getInstance().useChineseName){
            tabStrip.setShouldExpand(false);
        }
        else {
            tabStrip.setShouldExpand(true);
        }
        tabStrip.setDividerColor(Color.TRANSPARENT);
        // Sizes are given in dp and sp and converted to pixels with the screen metrics: a 0 dp
        // underline, a 3 dp indicator and 17 sp text.
        tabStrip.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, displayMetrics));
        tabStrip.setUnderlineColorResource(R.color.tabs_underline_color);
        tabStrip.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, displayMetrics));

        tabStrip.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17, displayMetrics));
        // The indicator and the selected tab text share one color.
        tabStrip.setIndicatorColor(Color.parseColor("#ff6900"));
        tabStrip.setSelectedTextColor(Color.parseColor("#ff6900"));
        tabStrip.setTextColor(getResources().getColor(R.color.bantouming));
        tabStrip.setTabBackground(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ptoto:
                MainActivity activity = (MainActivity) getActivity();
                // The capture is stored on the application before the selector starts, so the next
                // screen can read it from there.
                MyApplication.getInstance().cachedBitmap = ByteUtils.captureView(activity.bgLayout);

                openPictureSelector();
                break;
        }
    }


    protected void openPictureSelector() {

        Intent i = new Intent(getActivity(), SelectPictureActivity.class);
        i.putExtra("fromClass", "fromClass");
        startActivityForResult(i, postRequestCode);
        // Passing 0 for both animations opens the selector without a transition.
        getActivity().overridePendingTransition(0, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static reference when this fragment goes away.
        pager = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 10:
                // A result without data is ignored; with data, the feed is told about the new post
                // and page 1 is shown.
                if (data != null) {
                    EventBus.getDefault().post("PostActivity");
                    pager.setCurrentItem(1);
                    String shareUrl = data.getStringExtra("URL");
                    String shareTitle = data.getStringExtra("TITLE");
                    String sharePicUrl = data.getStringExtra("PICURL");
                    String userName = "ExampleSports";
                    // 100 is the default when SHAREID is missing, and it also means no share
                    // dialog is opened.
                    int uid = data.getIntExtra("SHAREID", 100);

                    // The name passed to the share dialog follows the same language switch as the
                    // pages.
                    if (MyApplication.getInstance().useChineseName) {
                        userName = "示例运动";
                    }

                    if (uid != 100) {

                        ShareDialog dialog = new ShareDialog(getActivity(), shareUrl,
                                shareTitle, userName, sharePicUrl, uid);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.show();
                    }
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Counted on every resume, like the athletics page.
        MobclickAgent.onEvent(getContext(),"CommunicationPage");  //社交页面打开次数
    }
}

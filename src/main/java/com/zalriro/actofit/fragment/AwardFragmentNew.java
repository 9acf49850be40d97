/*
 * Shows the user's sweat score and a grid of exchangeable prizes. Each onResume posts to the prize
 * endpoint and parses the reply with Gson into PrizesBean. The score fills the text, and the
 * prizes and score go to a new PrizeAdapter. The loading view switches between loading, content
 * and error, and its retry repeats the request. Views are looked up in onActivityCreated, which
 * runs before onResume, so loadPrizes finds them set. A grid click passes the tapped position to
 * ActivityNavigator.openAward.
 */
package com.zalriro.actofit.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalriro.actofit.R;
import com.zalriro.actofit.beans.PrizesBean;
import com.zalriro.actofit.views.LoadingStateView;

import unnamed.ActivityNavigator;
import unnamed.HttpHelper;
import unnamed.PrizeAdapter;
import unnamed.ResponseHandler;
import unnamed.RetryListener;

/**
 * 奖品页: 显示我的汗水值和可兑换的奖品, 点击奖品看详情
 */
public class AwardFragmentNew extends BaseFragment implements AdapterView.OnItemClickListener {
    private View rootView;
    private TextView sweatText;
    private GridView prizeGrid;
    private LoadingStateView loadingStateView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false; the fragment manager adds the view to the container
        // itself.
        rootView = inflater.inflate(R.layout.fragment_award_new, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        sweatText = (TextView) rootView.findViewById(R.id.tv_my_sweat);
        prizeGrid = (GridView) rootView.findViewById(R.id.gv_prizes);
        loadingStateView = (LoadingStateView) rootView.findViewById(R.id.loading_state_view);
        prizeGrid.setOnItemClickListener(this);
        loadingStateView.setOnRetryClickListener(new RetryListener() {
            @Override
            public void onRetry() {
                loadPrizes();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // 兑换后汗水值会变化, 每次显示时重新加载
        loadPrizes();
    }

    private void loadPrizes() {
        loadingStateView.showLoading();
        HttpHelper.postWithoutParams("https://appserv.vendor.example/PrizeController/getExchangePrizes", new ResponseHandler() {
            @Override
            public void onSuccess(String response) {
                // The reply can arrive after the fragment has left its activity, and getString and
                // the adapter need one, so such a reply is dropped.
                if (getActivity() == null) {
                    return;
                }
                PrizesBean prizes = new Gson().fromJson(response, PrizesBean.class);
                // Gson gives null for an empty reply, and a reply without errDesc has no data to
                // show; both count as errors.
                if (prizes == null || prizes.errDesc == null) {
                    loadingStateView.showError();
                    return;
                }
                loadingStateView.showContent();
                // Score is formatted into the my_sweat string resource.
                sweatText.setText(getString(R.string.my_sweat, prizes.errDesc.Score));
                // A fresh adapter is built on every load, so a changed score or prize list
                // replaces the old one.
                prizeGrid.setAdapter(new PrizeAdapter(getActivity(), prizes.errDesc.Prizes, prizes.errDesc.Score));
            }

            @Override
            public void onFailure() {
                super.onFailure();
                loadingStateView.showError();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the grid position is passed on, so the award screen must resolve it against the
        // same prize order.
        ActivityNavigator.openAward(getActivity(), position);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The loading view is stopped while the page is hidden; the next onResume starts a new
        // load.
        loadingStateView.stopLoading();
    }
}

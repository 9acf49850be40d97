/*
 * Shows one prize from the exchange list, chosen by the position extra, and lets the user start an
 * exchange when they can afford it. loadPrize fetches the full prize list together with the user's
 * score and switches the LoadingStateView between loading, content and error; retry simply calls
 * loadPrize again. A successful load stores score and prize, which the exchange click passes on to
 * SecondExchangeActivity.
 */
package com.zalriro.actofit.activity.newactivity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalriro.actofit.R;
import com.zalriro.actofit.activity.SecondExchangeActivity;
import com.zalriro.actofit.beans.PrizesBean;
import com.zalriro.actofit.views.LoadingStateView;

import unnamed.HttpHelper;
import unnamed.ParseUtils;
import unnamed.ResponseHandler;
import unnamed.RetryListener;

/**
 * 奖品详情: 显示兑换列表中第 position 个奖品, 汗水值足够时可进入兑换
 */
public class AwardActivity extends Activity implements View.OnClickListener {
    private ImageView iconView;
    private TextView nameText;
    private TextView priceText;
    private TextView guidePriceText;
    private TextView amountText;
    private TextView remarkText;
    private Button exchangeButton;
    private LoadingStateView loadingStateView;
    /**
     * Index into the Prizes list that loadPrize fetches; defaults to 0 when the extra is absent.
     */
    private int position;
    /**
     * Both score and prize stay null until a load succeeds, which is why the exchange click checks
     * prize first.
     */
    private String score;
    private PrizesBean.errDesc.Prizes prize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_award);
        position = getIntent().getIntExtra("position", 0);
        iconView = (ImageView) findViewById(R.id.iv_award);
        nameText = (TextView) findViewById(R.id.tv_name);
        priceText = (TextView) findViewById(R.id.tv_sweat);
        guidePriceText = (TextView) findViewById(R.id.tv_guide_price);
        amountText = (TextView) findViewById(R.id.tv_amount);
        remarkText = (TextView) findViewById(R.id.tv_remark);
        exchangeButton = (Button) findViewById(R.id.bt_exchange);
        loadingStateView = (LoadingStateView) findViewById(R.id.loading_state_view);
        ImageButton backButton = (ImageButton) findViewById(R.id.ib_backarrow);
        backButton.setOnClickListener(this);
        exchangeButton.setOnClickListener(this);
        loadingStateView.setOnRetryClickListener(new RetryListener() {
            @Override
            public void onRetry() {
                loadPrize();
            }
        });
        loadPrize();
    }

    private void loadPrize() {
        loadingStateView.showLoading();
        HttpHelper.postWithoutParams("https://appserv.vendor.example/PrizeController/getExchangePrizes", new ResponseHandler() {
            @Override
            public void onSuccess(String response) {
                PrizesBean prizes = new Gson().fromJson(response, PrizesBean.class);
                // A position past the end counts as an error, e.g. position 5 when the list has
                // only 5 prizes (indices 0 to 4).
                if (prizes == null || prizes.errDesc == null || prizes.errDesc.Prizes == null
                        || position >= prizes.errDesc.Prizes.size()) {
                    loadingStateView.showError();
                    return;
                }
                loadingStateView.showContent();
                score = prizes.errDesc.Score;
                prize = prizes.errDesc.Prizes.get(position);
                ImageLoader.getInstance().displayImage(prize.Icon, iconView);
                nameText.setText(prize.Name);
                priceText.setText(getString(R.string.award_sweat, prize.Price));
                guidePriceText.setText(getString(R.string.award_guide_price, prize.GuidePrice));
                amountText.setText(getString(R.string.award_amount, prize.Amount));
                remarkText.setText(prize.Remark);
                // Exchange is enabled only when the score covers the price and stock remains:
                // score 300, price 250 and amount 2 enables it, while amount 0 disables it.
                exchangeButton.setEnabled(ParseUtils.toInt(score) >= ParseUtils.toInt(prize.Price)
                        && ParseUtils.toInt(prize.Amount) > 0);
            }

            @Override
            public void onFailure() {
                super.onFailure();
                loadingStateView.showError();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_backarrow:
                finish();
                break;
            case R.id.bt_exchange:
                if (prize != null) {
                    // Hands over the current score plus the prize's icon, name, price and ID.
                    SecondExchangeActivity.start(this, score, prize.Icon, prize.Name, prize.Price, prize.ID);
                }
                break;
        }
    }
}

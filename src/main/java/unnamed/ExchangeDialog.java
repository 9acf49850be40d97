/*
 * Confirmation popup for exchanging a prize. It shows the user's remaining sweat count with the
 * number coloured, the prize icon loaded through ImageLoader, and the prize's name and price. The
 * exchange button calls the listener at most once and closes the popup; cancel just closes it.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalriro.actofit.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 兑换dialog
 * 
 */
public class ExchangeDialog extends AlertDialog implements
		android.view.View.OnClickListener {
	private Context context;
	private TextView myScoreView;
	private ImageView iconView;
	private TextView nameView;
	private TextView sweatView;
	private Button cancelButton;
	private Button exchangeButton;
	private String remainingSweat;
	private String iconUrl;
	private String prizeName;
	private String priceText;
	private OnExchangeListener callback;

	public ExchangeDialog(Context context, String sweat, String iconUrl,
			String prizeName, String priceText, OnExchangeListener callback) {
		super(context, R.style.CommonDialog);
		this.context = context;
		this.remainingSweat = sweat;
		this.iconUrl = iconUrl;
		this.prizeName = prizeName;
		this.priceText = priceText;
		this.callback = callback;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.dialog_exchange_btn_cancle:
			dismiss();
			break;
		case R.id.dialog_exchange_btn_exchange:
			if (callback != null) {
				callback.onExchange();
				// Clearing the listener keeps a second tap from exchanging twice.
				callback = null;
			}
			dismiss();
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_exchange);

		myScoreView = (TextView) findViewById(R.id.dialog_exchange_tv_my_sweat);
		iconView = (ImageView) findViewById(R.id.dialog_exchange_iv_exchange);
		nameView = (TextView) findViewById(R.id.dialog_exchange_tv_name);
		sweatView = (TextView) findViewById(R.id.dialog_exchange_tv_sweat);
		cancelButton = (Button) findViewById(R.id.dialog_exchange_btn_cancle);
		exchangeButton = (Button) findViewById(R.id.dialog_exchange_btn_exchange);

		// remainingSweat must not be null, because indexOf and length are called on it.
		String remainingText = "还剩" + remainingSweat + "汗滴" + "  确定兑换";
		// indexOf finds the first match. For a number such as "120", that match sits right after
		// the two-character prefix, so the span runs from 2 to 5 and only the number is coloured.
		// An empty string gives 0 to 0 and colours nothing.
		int startIndex = remainingText.indexOf(remainingSweat);
		int endIndex = startIndex + remainingSweat.length();

		SpannableStringBuilder style = new SpannableStringBuilder(remainingText);
		// SPAN_EXCLUSIVE_EXCLUSIVE keeps the colour from spreading to text inserted at either edge
		// of the span.
		style.setSpan(new ForegroundColorSpan(context.getResources().getColor(
				R.color.sweat_color)), startIndex, endIndex,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		myScoreView.setText(style);
		// ImageLoader loads the icon asynchronously, so the view keeps its previous image until
		// the load finishes.
		ImageLoader.getInstance().displayImage(iconUrl, iconView);

		nameView.setText(prizeName);
		sweatView.setText(priceText);
		cancelButton.setOnClickListener(this);
		exchangeButton.setOnClickListener(this);
	}

	public interface OnExchangeListener {
		void onExchange();
	}

}

/*
 * Detail popup for one prize, the entry at prizeIndex in prize.errDesc.Prizes. onCreate sets the
 * layout, and bindViews fills the icon, price, a three-digit stock counter, up to two tags and a
 * remark. It marks the button out of stock when the amount is empty or not positive. Tapping
 * exchange compares the user's score with the price. A shortfall opens a MessageDialog with the
 * missing amount; otherwise this dialog closes and SecondExchangeActivity starts with the prize
 * details.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalriro.actofit.R;
import com.zalriro.actofit.activity.SecondExchangeActivity;
import com.zalriro.actofit.beans.PrizesBean;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 兑奖dialog
 * 
 */
public class PrizeDialog extends Dialog implements View.OnClickListener {
	private Context context;
	private ImageView iconView;
	private TextView priceView, prizeNameView, sweatNeedView, signMarkOneView, signMarkTwoView;
	private Button exchangeButton;
	private TextView have1View, have2View, have3View, remarkView;
	private PrizesBean prize;
	private int prizeIndex;

	public PrizeDialog(Context context, int theme, PrizesBean prize, int prizeIndex) {
		super(context, theme);
		this.context = context;
		this.prize = prize;
		this.prizeIndex = prizeIndex;
	}

	private void bindViews() {
		iconView = (ImageView) findViewById(R.id.icon);
		sweatNeedView = (TextView) findViewById(R.id.sweat_need);

		exchangeButton = (Button) findViewById(R.id.exc_btn);
		priceView = (TextView) findViewById(R.id.price_num);
		prizeNameView = (TextView) findViewById(R.id.prize_name);
		signMarkOneView = (TextView) findViewById(R.id.signMarkOne);
		signMarkTwoView = (TextView) findViewById(R.id.signMarkTwo);
		remarkView = (TextView) findViewById(R.id.prize_errdesc);

		have1View = (TextView) findViewById(R.id.have1);
		have2View = (TextView) findViewById(R.id.have2);
		have3View = (TextView) findViewById(R.id.have3);

		// 显示图标和汗币
		if (prize != null) {
			ImageLoader.getInstance().displayImage(prize.errDesc.Prizes.get(prizeIndex).Icon, iconView);
			sweatNeedView.setText(prize.errDesc.Prizes.get(prizeIndex).Price);

			String amount = prize.errDesc.Prizes.get(prizeIndex).Amount;
			char[] numArr = amount.toCharArray();

			// The amount is right-aligned over three digit views and padded with "0", so "7" shows
			// 0 0 7 and "42" shows 0 4 2. Four or more characters match no case, so the views keep
			// their layout text.
			switch (numArr.length) {
			case 0:
				have1View.setText("0");
				have2View.setText("0");
				have3View.setText("0");
				break;
			case 1:
				have1View.setText("0");
				have2View.setText("0");
				have3View.setText(String.valueOf(numArr[0]));
				break;
			case 2:
				have1View.setText("0");
				have2View.setText(String.valueOf(numArr[0]));
				have3View.setText(String.valueOf(numArr[1]));
				break;
			case 3:
				have1View.setText(String.valueOf(numArr[0]));
				have2View.setText(String.valueOf(numArr[1]));
				have3View.setText(String.valueOf(numArr[2]));
				break;
			}

			// A non-empty amount must parse as an integer or this throws. Empty, zero or less marks
			// the button selected, which onClick treats as out of stock and ignores.
			if (amount.isEmpty() || Integer.parseInt(amount) <= 0) {
				exchangeButton.setSelected(true);
				exchangeButton.setText("缺货");
			}
		}

		// With no prize nothing is filled in, but the button still gets a listener; onClick
		// ignores taps while prize is null.
		if (prize == null) {
			exchangeButton.setOnClickListener(this);
			return;
		}

		priceView.setText(prize.errDesc.Prizes.get(prizeIndex).GuidePrice);
		prizeNameView.setText(prize.errDesc.Prizes.get(prizeIndex).Name);

		// The first tag shows only when it is non-empty, while the second shows whenever there are
		// two tags, even if it is empty.
		if (prize.errDesc.Prizes.get(prizeIndex).Tags.length >= 1 && !prize.errDesc.Prizes.get(prizeIndex).Tags[0].isEmpty()) {
			signMarkOneView.setVisibility(View.VISIBLE);
			signMarkOneView.setText(prize.errDesc.Prizes.get(prizeIndex).Tags[0]);
		}
		if (prize.errDesc.Prizes.get(prizeIndex).Tags.length >= 2) {
			signMarkTwoView.setVisibility(View.VISIBLE);
			signMarkTwoView.setText(prize.errDesc.Prizes.get(prizeIndex).Tags[1]);
		}
		remarkView.setText(prize.errDesc.Prizes.get(prizeIndex).Remark);

		exchangeButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// 兑换
		switch (v.getId()) {
		case R.id.exc_btn:
			// A selected button marks the prize as out of stock, so taps on it do nothing.
			if (prize != null && !exchangeButton.isSelected()) {
				// Score and price are parsed as integers. A score of 500 and a price of 650 give
				// -150, and the message shows the shortfall of 150. A result of exactly 0 is
				// enough to proceed.
				int result = Integer.parseInt(prize.errDesc.Score) - Integer.parseInt(prize.errDesc.Prizes.get(prizeIndex).Price);
				if (result < 0) {
					// 不够
					String title = context.getResources().getString(R.string.sweat_not_enough);
					String msg = context.getResources().getString(R.string.not_enough) + String.valueOf(Math.abs(result)) + context.getResources().getString(R.string.sweat);
					new MessageDialog(context, title, msg, new MessageDialog.MessageDialogCallback() {
						@Override
						public void onConfirm() {
						}
					}).show();

				} else {
					// The dialog is dismissed before the exchange screen opens. The activity
					// receives the original score text along with the prize's icon, name, price
					// and ID.
					dismiss();
					SecondExchangeActivity.start(context, prize.errDesc.Score, prize.errDesc.Prizes.get(prizeIndex).Icon, prize.errDesc.Prizes.get(prizeIndex).Name, prize.errDesc.Prizes.get(prizeIndex).Price, prize.errDesc.Prizes.get(prizeIndex).ID);
				}
			}
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.dialog_award_bit);
		bindViews();
	}

	/**
	 * 展示自定义的弹出框
	 */
	@Override
	public void show() {
		// Window size, padding, animation and gravity are set before super.show so they apply when
		// the dialog first appears: no decor padding, content-wrapped size, centred.
		Window w = getWindow();
		View view = w.getDecorView();

		view.setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams params = w.getAttributes();
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;

		w.setAttributes(params);

		w.setWindowAnimations(R.style.mystyle);

		w.setGravity(Gravity.CENTER);
		super.show();
	}
}

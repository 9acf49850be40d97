/*
 * A reward popup for a PK result. Once onCreate sets the layout, it fills the text views from a
 * PKAwardBean, choosing which lines show from the state and current rank. Pressing the close
 * button dismisses the popup and posts an EventMessage on the default EventBus. show sizes the
 * window to its content, centers it and applies an animation style before displaying it.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zalriro.actofit.R;
import com.zalriro.actofit.beans.PKAwardBean;
import de.greenrobot.event.EventBus;

public class PkRewardDialog extends Dialog implements View.OnClickListener {

	private ImageButton closeButton;
	private Context context;
	/**
	 * Overwritten by the constructor argument. fillContent reads all its values through
	 * getErrDesc().
	 */
	private PKAwardBean award = new PKAwardBean();
	private TextView rankView;
	private TextView progressView;
	private TextView lastWeekView;
	private TextView rewardNameView;
	private TextView taskNumView;

	public PkRewardDialog(Context context, int theme, PKAwardBean award) {
		super(context, theme);
		this.context = context;
		this.award = award;
	}

	private void fillContent() {
		closeButton = (ImageButton) findViewById(R.id.close_dialog);
		rankView = (TextView) findViewById(R.id.paiming);
		progressView = (TextView) findViewById(R.id.jinbu);
		lastWeekView = (TextView) findViewById(R.id.shangzhou);
		rewardNameView = (TextView) findViewById(R.id.reward_name);
		taskNumView = (TextView) findViewById(R.id.task_cantent_num);
		closeButton.setOnClickListener(this);

		// 根据状态和当前名次决定显示哪些文字
		String state = award.getErrDesc().getState();
		// The state and the current number must both be integer strings, because Integer.parseInt
		// throws on anything else.
		int curNum = Integer.parseInt(award.getErrDesc().getCurNumber());
		int isHasD501 = Integer.parseInt(state);
		// A non-zero state shows only the rank line. For a rank under 20 it also fills the reward
		// name and last-week rank, and a state of "3" replaces the rank text. For ranks of 20 or
		// more, the texts keep their layout values.
		if (isHasD501 != 0) {
			rankView.setVisibility(View.VISIBLE);
			progressView.setVisibility(View.INVISIBLE);
			lastWeekView.setVisibility(View.INVISIBLE);
			if (curNum < 20) {
				// 设置排名
				rewardNameView.setText(context.getString(R.string.pk_award1)
						+ curNum);
				rankView.setText(context.getString(R.string.pk_award2)
						+ award.getErrDesc().getPreNumber());
				if (award.getErrDesc().getState().contentEquals("3")) {

					rankView.setText(context
							.getString(R.string.pk_text_start_gotit));
				}
			}
		} else {

			// A zero state shows the progress and last-week lines for ranks under 20; for example,
			// rank 5 shows a reward name ending in 5 plus the gap text. Ranks of 20 or more switch
			// back to the rank line and put the gap text in the reward-name view.
			rankView.setVisibility(View.INVISIBLE);
			progressView.setVisibility(View.VISIBLE);
			lastWeekView.setVisibility(View.VISIBLE);
			if (curNum < 20) {
				rewardNameView.setText(context.getString(R.string.pk_award1)
						+ curNum);
				progressView.setText(context.getString(R.string.pk_task3)
						+ award.getErrDesc().getDiff()
						+ context.getString(R.string.pk_task3_num));
				lastWeekView.setText(context.getString(R.string.pk_award2)
						+ award.getErrDesc().getPreNumber());

			} else {
				rankView.setVisibility(View.VISIBLE);
				progressView.setVisibility(View.INVISIBLE);
				lastWeekView.setVisibility(View.INVISIBLE);
				rewardNameView.setText(context.getString(R.string.pk_task3)
						+ award.getErrDesc().getDiff()
						+ context.getString(R.string.pk_task3_num));
				rankView.setText(context.getString(R.string.pk_award2)
						+ award.getErrDesc().getPreNumber());
			}
		}
		// The score is set in every branch.
		taskNumView.setText(award.getErrDesc().getScore());

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.close_dialog:
			this.dismiss();
			// The event is posted only for the close button. Other ways of dismissing send
			// nothing.
			EventBus.getDefault().post(new EventMessage("0", 1, 9));
			break;

		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_pk_reward);
		fillContent();
	}

	@Override
	public void show() {
		// Window attributes are applied before super.show so the dialog appears at content size,
		// centered and with the animation style.
		Window mWindow = getWindow();
		mWindow.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = mWindow.getAttributes();
		lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		mWindow.setAttributes(lp);
		mWindow.setWindowAnimations(R.style.mystyle);// 设置dialog动画
		mWindow.setGravity(Gravity.CENTER);
		super.show();
	}
}

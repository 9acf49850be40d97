package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalriro.actofit.R;
import com.zalriro.actofit.beans.PKAwardBean;

import de.greenrobot.event.EventBus;

/**
 * Tells the change of the weekly PK rank: this week's and last week's rank and the score.
 * Closing posts event 9 so the PK page reloads its task.
 */
public class PkInformDialog extends Dialog implements View.OnClickListener {

	private final PKAwardBean award;

	public PkInformDialog(Context context, int theme, PKAwardBean award) {
		super(context, theme);
		this.award = award;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_pk_inform);
		Context context = getContext();
		((TextView) findViewById(R.id.tv_rank_now)).setText(context.getString(R.string.pk_award1)
				+ award.getErrDesc().getCurNumber());
		((TextView) findViewById(R.id.tv_rank_last)).setText(context.getString(R.string.pk_award2)
				+ award.getErrDesc().getPreNumber());
		((TextView) findViewById(R.id.tv_score)).setText(award.getErrDesc().getScore());
		findViewById(R.id.close_dialog).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		dismiss();
		EventBus.getDefault().post(new EventMessage("0", 1, 9));
	}
}

package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalriro.actofit.R;
import com.zalriro.actofit.activity.newactivity.AccountsLogin;

/**
 * Tells that the phone number already has an account. Log in opens the login screen, which fills
 * in the number saved under "PHONE", and closes the current screen.
 */
public class PhoneBoundDialog extends Dialog implements View.OnClickListener {

	private final Activity activity;

	public PhoneBoundDialog(Activity activity) {
		super(activity, R.style.dialog);
		this.activity = activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_tip);
		((TextView) findViewById(R.id.tv_message)).setText(R.string.phone_bound_tip);
		((TextView) findViewById(R.id.tv_confirm)).setText(R.string.phone_bound_login);
		findViewById(R.id.tv_confirm).setOnClickListener(this);
		findViewById(R.id.tv_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		dismiss();
		if (v.getId() == R.id.tv_confirm) {
			activity.startActivity(new Intent(activity, AccountsLogin.class));
			activity.finish();
		}
	}
}

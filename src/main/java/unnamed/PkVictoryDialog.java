/*
 * Shows a PK result: the title resource chosen by the constructor, the user's name, avatar and
 * speed, the opponent's when the result names one, and the user's level. The public constructor
 * fixes the victory title. The protected one lets a subclass pass another title, as PkLoseDialog
 * does. Tapping close dismisses the dialog and posts an EventMessage with code 1 and type 9 on the
 * default EventBus.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalriro.actofit.R;
import com.zalriro.actofit.beans.AddSpeedBean;
import com.zalriro.actofit.beans.UserInfo;

import de.greenrobot.event.EventBus;

/**
 * The result of a PK smash: both players with their swing speeds and the user's level. Closing
 * posts event 9 so the PK page reloads its task.
 */
public class PkVictoryDialog extends Dialog implements View.OnClickListener {

	private final UserInfo userInfo;

	private final AddSpeedBean result;

	/**
	 * String resource id of the title, set once by a constructor and applied in onCreate.
	 */
	private final int titleRes;

	public PkVictoryDialog(Context context, int theme, UserInfo userInfo, AddSpeedBean result) {
		this(context, theme, userInfo, result, R.string.pk_victory);
	}

	protected PkVictoryDialog(Context context, int theme, UserInfo userInfo, AddSpeedBean result,
			int titleRes) {
		super(context, theme);
		this.userInfo = userInfo;
		this.result = result;
		this.titleRes = titleRes;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_pk_result);
		Context context = getContext();
		// Speeds, opponent and level all come from the bean's errDesc part. The user's own name
		// and avatar come from userInfo instead.
		AddSpeedBean.contentData data = result.getErrDesc();
		((TextView) findViewById(R.id.tv_title)).setText(titleRes);
		((TextView) findViewById(R.id.pk_muself_name)).setText(userInfo.errDesc.UserName);
		((TextView) findViewById(R.id.tv_my_speed)).setText(data.getMySpeed() + " km/h");
		ImageLoader.getInstance().displayImage(userInfo.errDesc.Icon, (ImageView) findViewById(R.id.person_icon));
		// Without an opponent, the opponent's name, speed and avatar views keep whatever the
		// layout gives them.
		if (data.getPKUser() != null) {
			((TextView) findViewById(R.id.pk_other_name)).setText(data.getPKUser().getUserName());
			((TextView) findViewById(R.id.tv_other_speed)).setText(data.getPKUser().getSpeed() + " km/h");
			ImageLoader.getInstance().displayImage(data.getPKUser().getIcon(),
					(ImageView) findViewById(R.id.person_icon_other));
		}
		((TextView) findViewById(R.id.tv_level)).setText(context.getString(R.string.pk_level) + data.getLevel());
		findViewById(R.id.close_dialog).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		dismiss();
		EventBus.getDefault().post(new EventMessage("0", 1, 9));
	}
}

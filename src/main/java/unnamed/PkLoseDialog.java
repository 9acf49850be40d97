package unnamed;

import android.content.Context;

import com.zalriro.actofit.R;
import com.zalriro.actofit.beans.AddSpeedBean;
import com.zalriro.actofit.beans.UserInfo;

/**
 * The PK result dialog for a lost or drawn smash.
 */
public class PkLoseDialog extends PkVictoryDialog {

	public PkLoseDialog(Context context, int theme, UserInfo userInfo, AddSpeedBean result) {
		super(context, theme, userInfo, result, R.string.pk_lose);
	}
}

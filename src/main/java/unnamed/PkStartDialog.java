/*
 * Dialog that shows the user and an opponent side by side and runs one round between them.
 * onCreate registers it on the default EventBus and fills the views from the task, user and
 * opponent data. The start button sends a command to the connected device and arms pkStarted; the
 * next matching bus event uploads the speed it carries, and the server reply opens a victory or
 * lose dialog. onStop unregisters from the bus.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.zalriro.actofit.R;
import com.zalriro.actofit.app.MyApplication;
import com.zalriro.actofit.beans.AddSpeedBean;
import com.zalriro.actofit.beans.KillPkEveryDayTaskBean;
import com.zalriro.actofit.beans.PkUserBean;
import com.zalriro.actofit.beans.UserInfo;
import com.zalriro.actofit.views.CircleImageView;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import de.greenrobot.event.EventBus;

public class PkStartDialog extends Dialog implements View.OnClickListener {

	private Context context;
	private ImageButton closeButton;
	private TextView changeDayText, sweatText, ownNameText, opponentNameText,
			pleaseSwingText;
	private CircleImageView ownIcon, opponentIcon;
	private Button startPkButton;
	/**
	 * A device event triggers an upload only when both flags are true; they are cleared together
	 * when an upload starts and set together again if it fails.
	 */
	private boolean canUpload = true;
	private boolean pkStarted = false;
	private UserInfo userInfo;
	private PkUserBean opponent;
	private KillPkEveryDayTaskBean pkTask;
	private MyApplication app;

	public PkStartDialog(Context context, int themResId, UserInfo userInfo,
			PkUserBean opponent, KillPkEveryDayTaskBean pkTask) {
		super(context, themResId);
		this.context = context;
		this.userInfo = userInfo;
		this.opponent = opponent;
		this.pkTask = pkTask;
	}

	private void initViews() {
		closeButton = (ImageButton) findViewById(R.id.close_dialog);
		changeDayText = (TextView) findViewById(R.id.thisdayChane);
		ownIcon = (CircleImageView) findViewById(R.id.person_icon);
		opponentIcon = (CircleImageView) findViewById(R.id.person_icon_other);
		ownNameText = (TextView) findViewById(R.id.pk_muself_name);
		opponentNameText = (TextView) findViewById(R.id.pk_other_name);
		sweatText = (TextView) findViewById(R.id.sweateSeft);
		pleaseSwingText = (TextView) findViewById(R.id.pleseSwing);
		startPkButton = (Button) findViewById(R.id.startpk);
		closeButton.setOnClickListener(this);
		startPkButton.setOnClickListener(this);

		// The score is shown as text here and parsed as an int below, so it must be a decimal
		// string or parseInt throws NumberFormatException.
		sweatText.setText(pkTask.getErrDesc().getScore());
		String pkNum = context.getString(R.string.pk_dialog_pkNum1)
				+ pkTask.getErrDesc().getDateSmashTimes()
				+ context.getString(R.string.pk_dialog_pkNum2);
		changeDayText.setText(pkNum);
		// Produces labels such as "Lv 3 " followed by the user name.
		ownNameText.setText("Lv " + pkTask.getErrDesc().getLevel() + " "
				+ userInfo.errDesc.UserName);
		opponentNameText.setText("Lv " + opponent.getErrDesc().getLevel() + " "
				+ opponent.getErrDesc().getUserName());
		ImageLoader.getInstance().displayImage(userInfo.errDesc.Icon, ownIcon);
		ImageLoader.getInstance().displayImage(opponent.getErrDesc().getIcon(), opponentIcon);

		// Starting needs a score of at least 50: "45" disables the button and shows a toast, "50"
		// enables it.
		if (Integer.parseInt(pkTask.getErrDesc().getScore()) < 50) {
			startPkButton.setEnabled(false);
			Toast.makeText(context,
					ResourceUtil.getString(context, R.string.pk_need_sweate),
					Toast.LENGTH_LONG).show();
		} else {
			startPkButton.setEnabled(true);
		}

	}

	private void showVictoryDialog(AddSpeedBean addSpeedBean) {
		PkVictoryDialog victoryDialog = new PkVictoryDialog(context, R.style.dialog_pk_victor,
				userInfo, addSpeedBean);
		victoryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		victoryDialog.setCanceledOnTouchOutside(false);
		victoryDialog.show();
	}

	private void showLoseDialog(AddSpeedBean addSpeedBean) {
		PkLoseDialog MissKtDialog = new PkLoseDialog(context,
				R.style.dialog_pk_lose, userInfo, addSpeedBean);
		MissKtDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		MissKtDialog.setCanceledOnTouchOutside(false);
		MissKtDialog.show();
	}

	/**
	 * 上传本次扣杀速度（数据第 4、5 字节），并根据结果显示胜负对话框
	 */
	private void uploadSpeed(byte[] data) {
		final Gson gson = new Gson();
		// data must hold at least six bytes, or this indexing throws
		// ArrayIndexOutOfBoundsException.
		int speed = ByteUtils.readUInt16(data[4], data[5]);
		DebugLog.log("PK扣杀", "我的速度=" + speed);
		LanguageRequestParams params = new LanguageRequestParams();
		params.addBodyParameter("speed", Integer.toString(speed));
		HttpHelper.post("https://api.sportsapp.example/SmashRankController/addSpeed", params, new ResponseHandler() {
			@Override
			public void onFailure() {
				super.onFailure();
				// Re-arms both flags so the next device event retries the upload.
				canUpload = true;
				pkStarted = true;
			}

			@Override
			public void onSuccess(String result) {
				DebugLog.log("PK扣杀", "ADD_SPEEDresult=" + result);
				AddSpeedBean addSpeedBean = gson.fromJson(result,
						AddSpeedBean.class);
				// This dialog closes before the result dialog opens; a result of "1" counts as
				// victory and any other value as a loss.
				dismiss();
				if (addSpeedBean.getErrDesc().getResult().contentEquals("1")) {
					showVictoryDialog(addSpeedBean);
				} else {
					showLoseDialog(addSpeedBean);
				}

			}
		});
	}

	/**
	 * 发送运动数据给小板
	 */
	public void sendMotionData(byte[] motionData) {
		// onClick checks commandSender before calling, so the toast branch only matters for other
		// callers.
		if (app.commandSender != null) {
			app.commandSender.write(AppConstants.writeService,
					AppConstants.writeCharacteristic, motionData);
		} else {
			Toast.makeText(context,
					ResourceUtil.getString(context, R.string.CheckMotionActivity_text1),
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.close_dialog:
			dismiss();
			break;

		case R.id.startpk:

			// An invisible button gets no further clicks, and the swing prompt takes its place.
			startPkButton.setVisibility(View.INVISIBLE);
			changeDayText.setVisibility(View.INVISIBLE);
			pleaseSwingText.setVisibility(View.VISIBLE);
			if (app.commandSender != null) {
				byte[] data = new byte[] { 0x5F, 0x60, 0x03, 0x03, 0x00,
						(byte) 0xC5 };
				sendMotionData(data);
			}
			// pkStarted is set even when no command was sent, so a later device event can still
			// trigger an upload.
			pkStarted = true;

			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registering here lets onEventMainThread receive events on the main thread; onStop undoes
		// it.
		EventBus.getDefault().register(this);
		setContentView(R.layout.dialog_pk_start);
		initViews();
		// app is assigned after initViews, which does not read it; onClick and sendMotionData do,
		// so they need it set.
		app = MyApplication.getInstance();
	}

	public void onEventMainThread(EventMessage message) {
		DebugLog.log("PK扣杀", "event.type=" + message.type);
		// Only events of type 15 with code 1 are handled, and only while both flags hold, which
		// allows one upload per start press until a failure re-arms them.
		if (message.type == 15) {
			switch (message.code) {
			case 1:
				if (canUpload && pkStarted) {
					canUpload = false;
					pkStarted = false;
					uploadSpeed(message.bytes);
				}
				break;
			}
		}
	}

	@Override
	protected void onStop() {
		EventBus.getDefault().unregister(this);
		super.onStop();
	}

	/**
	 * 弹框出现效果
	 */
	@Override
	public void show() {
		// Size, animation and centered gravity are applied to the window before super.show, so the
		// dialog appears with them.
		Window window = getWindow();
		window.getDecorView().setPadding(0, 0, 0, 0);
		final android.view.WindowManager.LayoutParams lp = window
				.getAttributes();
		lp.width = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
		lp.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
		window.setWindowAnimations(R.style.mystyle);
		window.setGravity(Gravity.CENTER);
		super.show();
	}
}

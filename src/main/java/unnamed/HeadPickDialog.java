/*
 * An avatar dialog offering either the camera or the local album. Each choice calls the matching
 * HeadPickListener method and then dismisses. createContentView routes both buttons to this
 * dialog's onClick, sets the title and hides the top confirm view. Confirm reports onSuccess with
 * an empty string, and cancel reports onFailure.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zalriro.actofit.R;

/***
 * 修改头像的弹窗
 * 
 */
public class HeadPickDialog extends BasePopupDialog {
	private String title;
	private HeadPickListener listener;
	private TextView cameraButton, localButton;

	/**
	 * 
	 * @param context
	 *            上下文
	 * @param title
	 *            弹出框的title
	 */
	public HeadPickDialog(Context context, String title, HeadPickListener listener) {
		super(context);
		this.title = title;
		this.listener = listener;

	}

	@Override
	public View createContentView() {
		View contentView = View.inflate(context, R.layout.dialog_set_head,
				null);
		localButton=(TextView)contentView.findViewById(R.id.tv_local);
		cameraButton=(TextView)contentView.findViewById(R.id.tv_camera);
		localButton.setOnClickListener(this);
		cameraButton.setOnClickListener(this);
		titleView.setText(title);
		// 不显示顶部的确定
		confirmView.setVisibility(View.GONE);
		return contentView;
	}

	@Override
	public void onConfirm() {
		if(listener!=null)
			listener.onSuccess("");
		dismiss();
	}

	@Override
	public void onCancel() {
		if(listener!=null)
			listener.onFailure();
		dismiss();
	}
	@Override
	public void onClick(View v) {
		// The base dialog handles the click first. The switch then acts only on the two picker
		// buttons, and it still dismisses when the listener is null.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_local:
			if(listener!=null)
				listener.onLocalPick();
			dismiss();
			break;
		case R.id.tv_camera:
			if(listener!=null)
				listener.onCameraPick();
			dismiss();
			break;

		default:
			break;
		}
	}

	public interface HeadPickListener extends ResponseCallback{
		//相机拍摄
		void onCameraPick();
		//相册图片选取
		void onLocalPick();
	}

}

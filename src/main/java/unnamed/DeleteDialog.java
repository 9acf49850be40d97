/*
 * Action menu for an item. The first option opens ItemActionDialog, the second opens
 * DeleteConfirmDialog, and the third only closes. Each tap closes this menu before any follow-up
 * dialog is shown.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalriro.actofit.R;
import com.zalriro.actofit.app.MyApplication;

public class DeleteDialog extends AlertDialog implements View.OnClickListener {

	private String itemData;
	private String itemType;
	private Context context;

	public DeleteDialog(Context context, String itemType, String itemData) {
		super(context, R.style.CommonDialog);
		this.itemData = itemData;
		this.itemType = itemType;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		dismiss();
		switch (v.getId()) {

		case R.id.dialog_delete_tv1:
			// Both follow-up dialogs get this menu's context, type and data unchanged.
			new ItemActionDialog(context, itemType, itemData).show();
			break;
		case R.id.dialog_delete_tv2:
			new DeleteConfirmDialog(context, itemType, itemData).show();
			break;
		case R.id.dialog_delete_tv3:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_delete);
		TextView tv1 = (TextView) findViewById(R.id.dialog_delete_tv1);
		TextView tv2 = (TextView) findViewById(R.id.dialog_delete_tv2);
		TextView tv3 = (TextView) findViewById(R.id.dialog_delete_tv3);
		// The delete option appears only when itemType equals the signed-in member's id.
		if (itemType.equals(MyApplication.sessionToken)) {
			tv2.setVisibility(View.VISIBLE);
		} else {
			tv2.setVisibility(View.GONE);
		}
		tv1.setOnClickListener(this);
		tv2.setOnClickListener(this);
		tv3.setOnClickListener(this);
	}

}

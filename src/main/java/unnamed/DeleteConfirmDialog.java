/*
 * Yes-or-no prompt for deleting a post. Both choices close the dialog, and the second text view
 * also passes itemData to ServerApi.deletePost.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalriro.actofit.R;

public class DeleteConfirmDialog extends AlertDialog implements View.OnClickListener {

	private String itemData;
	private String itemType;
	private Context context;

	public DeleteConfirmDialog(Context context, String itemType, String itemData) {
		super(context, R.style.CommonDialog);
		this.itemData = itemData;
		this.itemType = itemType;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		// Dismissing first closes the dialog whichever view is tapped, including ids not in the
		// switch.
		dismiss();
		switch (v.getId()) {
		case R.id.dialog_deleteornot_tv2:
			ServerApi.deletePost(itemData);
			break;
		case R.id.dialog_deleteornot_tv3:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_delete_ornot);
		// Both views share this dialog as their click listener, and onClick tells them apart by
		// id.
		TextView tv2 = (TextView) findViewById(R.id.dialog_deleteornot_tv2);
		TextView tv3 = (TextView) findViewById(R.id.dialog_deleteornot_tv3);
		tv2.setOnClickListener(this);
		tv3.setOnClickListener(this);
	}

}

package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.zalriro.actofit.R;

/**
 * Reports a post: each reason row sends ServerApi.reportPost with the post id (itemData) and
 * the reason's id, then closes the dialog.
 */
public class ItemActionDialog extends AlertDialog implements View.OnClickListener {

	private static final int[] REASON_VIEWS = { R.id.tv_report_spam, R.id.tv_report_abuse,
			R.id.tv_report_porn, R.id.tv_report_other };

	private final Context context;

	private final String itemData;

	public ItemActionDialog(Context context, String itemType, String itemData) {
		super(context, R.style.CommonDialog);
		this.context = context;
		this.itemData = itemData;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_report);
		for (int id : REASON_VIEWS) {
			findViewById(id).setOnClickListener(this);
		}
		findViewById(R.id.tv_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		dismiss();
		for (int i = 0; i < REASON_VIEWS.length; i++) {
			if (v.getId() == REASON_VIEWS[i]) {
				// Reason ids are 1-based, in the order of the rows.
				ServerApi.reportPost(itemData, String.valueOf(i + 1), context);
			}
		}
	}
}

package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.zalriro.actofit.R;

/**
 * Picks the kind of course to add: badminton (left), fitness (middle) or step drills (right).
 * The listener decides what each choice does and closes the dialog.
 */
public class CourseDialog extends Dialog implements View.OnClickListener {

	private final CourseDialogListener listener;

	public interface CourseDialogListener {
		void onLeftClick();

		void onMiddleClick();

		void onRightClick();
	}

	public CourseDialog(Context context, CourseDialogListener listener) {
		super(context, R.style.dialog);
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_course);
		findViewById(R.id.tv_course_left).setOnClickListener(this);
		findViewById(R.id.tv_course_middle).setOnClickListener(this);
		findViewById(R.id.tv_course_right).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_course_left:
			listener.onLeftClick();
			break;
		case R.id.tv_course_middle:
			listener.onMiddleClick();
			break;
		default:
			listener.onRightClick();
			break;
		}
	}
}

/*
 * Lets the user crop a square from the image at the "path" extra. onCreate decodes the image
 * downscaled and rotated upright, or finishes with RESULT_CANCELED if that fails. CropView then
 * shows it fitted to the view with a draggable square frame. Confirming takes the square from
 * CropView.crop and stores it in the application's bitmap field. It also writes the square as JPEG
 * over the source file and finishes with RESULT_OK; the back arrow finishes with RESULT_CANCELED.
 */
package com.zalriro.actofit.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.zalriro.actofit.R;
import com.zalriro.actofit.app.MyApplication;

import java.io.FileOutputStream;
import java.io.IOException;

import unnamed.DebugLog;
import unnamed.ImageUtils;
import unnamed.ToastUtils2;

/**
 * 裁剪图片：拖动正方形选框，确定后结果放在 MyApplication.bitmap 并写回原文件，返回 RESULT_OK
 */
public class CropImageActivity extends Activity implements View.OnClickListener {
	/**
	 * Upper bound, in pixels, on the longer side after sampling.
	 */
	private static final int MAX_SIDE = 1280;
	private String path;
	private CropView cropView;

	/**
	 * The caller receives the outcome in onActivityResult under requestCode.
	 */
	public static void start(Activity activity, String path, int requestCode) {
		Intent intent = new Intent(activity, CropImageActivity.class);
		intent.putExtra("path", path);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crop_image);
		ImageButton backButton = (ImageButton) findViewById(R.id.ib_backarrow);
		TextView titleText = (TextView) findViewById(R.id.tv_head);
		Button okButton = (Button) findViewById(R.id.btn_crop_ok);
		backButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
		titleText.setText(R.string.crop_title);

		path = getIntent().getStringExtra("path");
		// A null path skips decoding and goes straight to the cancel branch.
		Bitmap bitmap = path == null ? null : decode(path);
		if (bitmap == null) {
			ToastUtils2.show(this, R.string.personaldate_text3, Toast.LENGTH_SHORT);
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		cropView = new CropView(this, bitmap);
		((FrameLayout) findViewById(R.id.fl_crop)).addView(cropView);
	}

	// 按最长边不超过 MAX_SIDE 采样读取，并按EXIF方向摆正
	private static Bitmap decode(String path) {
		// The first pass reads only the dimensions, so the sample size is chosen before any pixels
		// are allocated.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// Sample sizes are powers of two. Example: a 4000-pixel long side gives 4000/1=4000,
		// 4000/2=2000, then 4000/4=1000, so sample ends at 4.
		while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		// A non-zero rotation replaces the decoded bitmap with a filtered, rotated copy; zero
		// keeps it as is.
		int rotation = ImageUtils.readExifRotation(path);
		if (bitmap != null && rotation != 0) {
			Matrix matrix = new Matrix();
			matrix.postRotate(rotation);
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		}
		return bitmap;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_backarrow:
			setResult(RESULT_CANCELED);
			finish();
			break;
		case R.id.btn_crop_ok:
			// crop() works in bitmap pixels, so the result is side by side pixels of the decoded
			// image whatever the screen size.
			Bitmap cropped = cropView.crop();
			((MyApplication) getApplication()).bitmap = cropped;
			try {
				// The JPEG at quality 90 overwrites the file at path; a write error is only
				// logged, and the activity still returns RESULT_OK with the in-memory bitmap set.
				FileOutputStream out = new FileOutputStream(path);
				cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
				out.close();
			} catch (IOException e) {
				DebugLog.log("CropImageActivity", e.toString());
			}
			setResult(RESULT_OK);
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 居中显示图片，选框为图片短边大小的正方形，位置以图片坐标保存
	 */
	static class CropView extends View {
		private final Bitmap bitmap;
		private final int side;
		/**
		 * Top-left corner of the frame in bitmap coordinates, kept by clamp between 0 and the
		 * bitmap size minus side.
		 */
		private float frameLeft, frameTop;
		/**
		 * Last touch point in view pixels, used to turn each move into a delta.
		 */
		private float lastX, lastY;
		private final Paint framePaint = new Paint();
		private final Paint shadePaint = new Paint();

		CropView(Context context, Bitmap bitmap) {
			super(context);
			this.bitmap = bitmap;
			// The frame spans the shorter side, so it can only slide along the longer one; e.g.
			// 1280x960 gives side 960, frameLeft 160 and frameTop 0.
			side = Math.min(bitmap.getWidth(), bitmap.getHeight());
			frameLeft = (bitmap.getWidth() - side) / 2f;
			frameTop = (bitmap.getHeight() - side) / 2f;
			framePaint.setStyle(Paint.Style.STROKE);
			framePaint.setStrokeWidth(4);
			framePaint.setColor(Color.WHITE);
			shadePaint.setColor(0x99000000);
		}

		/**
		 * Fit-inside scale from bitmap to view pixels; it returns 1 while the view has no size
		 * yet, so callers never divide by zero.
		 */
		private float scale() {
			if (getWidth() == 0 || getHeight() == 0) {
				return 1f;
			}
			return Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
		}

		@Override
		protected void onDraw(Canvas canvas) {
			float s = scale();
			// Centres the scaled image; the frame is mapped with the same scale and offset so it
			// stays over the same pixels.
			float left = (getWidth() - bitmap.getWidth() * s) / 2;
			float top = (getHeight() - bitmap.getHeight() * s) / 2;
			RectF image = new RectF(left, top, left + bitmap.getWidth() * s, top + bitmap.getHeight() * s);
			RectF frame = new RectF(left + frameLeft * s, top + frameTop * s,
					left + (frameLeft + side) * s, top + (frameTop + side) * s);
			canvas.drawBitmap(bitmap, null, image, null);
			// Four shade bands cover the image outside the frame: above it, below it, and to its
			// left and right.
			canvas.drawRect(image.left, image.top, image.right, frame.top, shadePaint);
			canvas.drawRect(image.left, frame.bottom, image.right, image.bottom, shadePaint);
			canvas.drawRect(image.left, frame.top, frame.left, frame.bottom, shadePaint);
			canvas.drawRect(frame.right, frame.top, image.right, frame.bottom, shadePaint);
			canvas.drawRect(frame, framePaint);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastX = event.getX();
				lastY = event.getY();
				return true;
			case MotionEvent.ACTION_MOVE:
				float s = scale();
				// View-pixel deltas are divided by the scale to get bitmap pixels before clamping;
				// e.g. at scale 0.5 a 10-pixel drag moves the frame 20 bitmap pixels.
				frameLeft = clamp(frameLeft + (event.getX() - lastX) / s, bitmap.getWidth() - side);
				frameTop = clamp(frameTop + (event.getY() - lastY) / s, bitmap.getHeight() - side);
				lastX = event.getX();
				lastY = event.getY();
				invalidate();
				return true;
			default:
				return super.onTouchEvent(event);
			}
		}

		private static float clamp(float value, float max) {
			return Math.max(0, Math.min(value, max));
		}

		Bitmap crop() {
			// Rounding cannot leave the bitmap, because the clamped values never exceed
			// whole-number maxima.
			return Bitmap.createBitmap(bitmap, Math.round(frameLeft), Math.round(frameTop), side, side);
		}
	}
}

/*
 * Single shared wrapper around the android.hardware.Camera API. It previews, can keep a rolling
 * buffer of recent preview frames, and saves that buffer as a clip. Call openCamera first, then
 * setRecordFrames before startPreview so configureCamera installs the frame callback, and release
 * when done. saveVideo writes the first frame as a JPEG thumbnail, inserts a database record and
 * encodes the frames to MP4 in a SaveVideoTask, while pendingSaves counts the running tasks for
 * the listener.
 */
package unnamed;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.PreviewCallback;
import android.hardware.Camera.Size;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.widget.ImageView;

import com.zalriro.actofit.beans.CaptureVideoBean;
import com.zalriro.actofit.db.DataBaseUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import com.nostra13.universalimageloader.core.ImageLoader;

public class VideoRecorder {

	private static final String TAG = VideoRecorder.class.getName();

	private static VideoRecorder instance = null;

	/**
	 * Filled by FrameCallback as preview frames arrive and copied by saveVideo; release leaves it
	 * unchanged.
	 */
	public List<byte[]> frames = new ArrayList<byte[]>();

	public class SaveVideoTask extends AsyncTask<List<byte[]>, Void, Boolean> {
		private String videoPath;

		public SaveVideoTask(String pic) {
			// Uses the same replacement saveVideo uses for the record's video URL, so a failed
			// encoding deletes the matching row.
			videoPath = pic.replace("jpg", "mp4");
		}

		@Override
		protected Boolean doInBackground(List<byte[]>... params) {
			// An empty list skips encoding but still returns true, and a failed encoding returns
			// false without its saved entry, so onPostExecute still lowers the pending count.
			if (params[0].size() > 0) {
				try {
					new VideoEncoder(previewSize.width, previewSize.height, frameRate, videoPath).encode(params[0]);
				} catch (IllegalStateException e) {
					DataBaseUtils.deleteByColumn(CaptureVideoBean.class, "videoUrl", videoPath);
					return false;
				}
			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			Log.w("==onPostExecute==", "==onPostExecute==");
			// Each finished task removes one entry whether or not encoding worked. The size check
			// keeps remove from throwing when the count is already zero.
			if (pendingSaves.size() > 0) {
				pendingSaves.remove(0);
			}
			if (listener != null) {
				listener.onRemainingChanged(pendingSaves.size());
				if (pendingSaves.size() == 0) {
					listener.onAllSaved();
				}
			}
		}
	}

	private Camera camera;
	/**
	 * Set once a preview is running, so startPreview does nothing until release clears it.
	 */
	private boolean previewing;
	private int cameraId;
	private Size previewSize;

	private boolean recordFrames;
	private int frameRate = 30;
	/**
	 * Holds three seconds of frames: 90 at the default 30 per second. configureCamera recomputes
	 * both values from the camera's preview frame rate.
	 */
	private int maxFrames = frameRate * 3;
	private FrameCallback frameCallback;

	private List<String> pendingSaves = new ArrayList<String>();

	private RecordListener listener;

	private VideoRecorder() {
	}

	public static VideoRecorder getInstance() {
		if (instance == null) {
			instance = new VideoRecorder();
		}

		return instance;
	}

	private Size chooseBestSize(List<Size> choices, int screenWidth, int screenHeight) {
		// configureCamera passes the long side as width and the short side as height. For 1920 by
		// 1080 the ratio is about 1.78. Then 640 by 480 differs by 0.44 and is skipped, while 1280
		// by 720 has a gap of 360 and 1920 by 1080 a gap of 0, so 1920 by 1080 wins.
		double ratio = (double) screenWidth / screenHeight;
		double gap = Double.MAX_VALUE;
		Size retSize = null;

		List<Size> sizes = filterSizes(choices, false);
		for (Size size : sizes) {
			if (Math.abs(((double) size.width / size.height) - ratio) > 0.1)
				continue;
			if (Math.abs(size.height - screenHeight) < gap) {
				gap = Math.abs(size.height - screenHeight);
				retSize = size;
			}
		}

		// If no size is within 0.1 of the screen ratio, the closest height wins regardless of
		// shape. An empty list returns null.
		if (retSize == null) {
			gap = Double.MAX_VALUE;
			for (Size size : sizes) {
				if (Math.abs(size.height - screenHeight) < gap) {
					gap = Math.abs(size.height - screenHeight);
					retSize = size;
				}
			}
		}

		return retSize;
	}

	private void configureCamera(int rotation, int screenWidth, int screenHeight) {
		if (camera != null) {
			Camera.Parameters parameters = camera.getParameters();

			// choose the preview size whose height is closest to the surface size
			List<Size> choices = parameters.getSupportedPreviewSizes();
			previewSize = chooseBestSize(choices, Math.max(screenHeight, screenWidth), Math.min(screenHeight, screenWidth));
			Log.e(TAG, "preview width=" + previewSize.width + " height=" + previewSize.height);
			try {
				parameters.setPreviewFormat(ImageFormat.NV21);
				parameters.setPreviewSize(previewSize.width, previewSize.height);
				parameters.setRecordingHint(true);
				List<String> focusModes = parameters.getSupportedFocusModes();
				if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
					parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
				}
				camera.cancelAutoFocus();
				if (Build.VERSION.SDK_INT > 16) {
					camera.enableShutterSound(false);
				}
				camera.setParameters(parameters);
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (recordFrames) {
				frameRate = parameters.getPreviewFrameRate();
				maxFrames = frameRate * 3;
				frameCallback = new FrameCallback();
				camera.setPreviewCallback(frameCallback);
			}

			camera.setDisplayOrientation(getDisplayOrientation(rotation));
			camera.startPreview();
			previewing = true;
			Log.w("==帧率==", frameRate + ":" + maxFrames);
		}
	}

	public int getDisplayOrientation(int rotation) {
		Camera.CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(cameraId, info);

		int degrees = 0;
		switch (rotation) {
		case Surface.ROTATION_0:
			degrees = 0;
			break;
		case Surface.ROTATION_90:
			degrees = 90;
			break;
		case Surface.ROTATION_180:
			degrees = 180;
			break;
		case Surface.ROTATION_270:
			degrees = 270;
			break;
		}

		// For the back camera, sensor orientation minus screen rotation, with +360 keeping the
		// result non-negative. Sensor 90 and rotation 270 give (90 - 270 + 360) % 360 = 180.
		int result;
		// For the front camera the sum is subtracted from 360. A sensor at 270 with rotation 90
		// gives (360 - 0) % 360 = 0.
		if (info.facing == CameraInfo.CAMERA_FACING_FRONT) {
			result = (360 - (info.orientation + degrees) % 360) % 360;
		} else {
			result = (info.orientation - degrees + 360) % 360;
		}
		return result;
	}

	public String saveJpeg(byte[] data) {
		// The file name is the current time in milliseconds. The returned path joins savePath and
		// that name with no separator added, and it is returned even when writing failed or the
		// file already existed.
		String path = System.currentTimeMillis() + ".jpg";

		File files = new File(AppConstants.savePath);
		if (!files.exists()) {
			files.mkdirs();
		}

		File file = new File(AppConstants.savePath, "" + path);
		if (!file.exists()) {
			try {
				file.createNewFile();
				// Needs an open, configured camera, because the frame is decoded using the
				// camera's current preview format and previewSize.
				YuvImage image = new YuvImage(data, camera.getParameters().getPreviewFormat(), previewSize.width, previewSize.height, null);
				FileOutputStream fos = new FileOutputStream(file);
				image.compressToJpeg(new Rect(0, 0, image.getWidth(), image.getHeight()), 90, fos);
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return AppConstants.savePath + path;
	}

	/*
	 * Keeps the 4:3 sizes, plus the 16:9 ones unless justThree is set.
	 * Returns all sizes when none match.
	 */
	public List<Size> filterSizes(List<Size> sizes, boolean justThree) {
		List<Size> choices = new ArrayList<Size>();

		for (Size size : sizes) {
			double ratio = (double) size.height / size.width;
			// The exact comparison matches 640 by 480 (0.75) and 1920 by 1080 (0.5625), but 1920
			// by 1088 gives about 0.567 and is left out.
			if (ratio == 0.75)
				choices.add(size);
			if (!justThree) {
				if (ratio == 0.5625)
					choices.add(size);
			}
		}

		if (choices.size() == 0)
			return sizes;
		else
			return choices;
	}

	public void startPreview(int rotation, SurfaceHolder surfaceholder, int surfaceWidth, int surfaceHeight) {
		if (!previewing) {
			if (camera != null) {
				try {
					camera.setPreviewDisplay(surfaceholder);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
				configureCamera(rotation, surfaceWidth, surfaceHeight);
			}
		}
	}

	public void saveVideo(CaptureVideoBean bean, ImageView thumb) {
		// Copies the list, not the byte arrays, so FrameCallback adding and dropping frames later
		// doesn't change what the task encodes.
		final List<byte[]> frames = new ArrayList<byte[]>();
		Log.e(TAG, "capture" + this.frames.size());
		frames.addAll(this.frames);
		if (frames.size() != 0) {
			String pic = saveJpeg(frames.get(0));
			bean.setThumb(pic);
			bean.setVideUrl(pic.replace("jpg", "mp4"));
			DataBaseUtils.insert(bean);
			ImageLoader.getInstance().displayImage("file://" + pic, thumb);
			// The record is inserted before encoding starts, and the task deletes it again if the
			// encoder throws IllegalStateException. When this runs on the main thread, the add
			// below happens before onPostExecute can remove an entry.
			new SaveVideoTask(pic).execute(frames);
			pendingSaves.add("1");
			if (listener != null) {
				listener.onSaveStarted();
			}
		}
	}

	public interface RecordListener {
		// 总共需要保存的的个数
		void onRemainingChanged(int count);

		/**
		 * 全部保存完成
		 */
		void onAllSaved();

		/**
		 * 开始保存
		 */
		void onSaveStarted();
	}

	public void setListener(RecordListener listener) {
		this.listener = listener;
	}

	public void setRecordFrames(boolean flag) {
		this.recordFrames = flag;
	}

	public Size getPreviewSize() {
		return previewSize;
	}

	public void openCamera(boolean back) {
		cameraId = back ? CameraInfo.CAMERA_FACING_BACK : CameraInfo.CAMERA_FACING_FRONT;
		camera = Camera.open(cameraId);
		if (camera == null) {
			camera = Camera.open();
		}
		if (camera == null) {
			throw new RuntimeException("Open camera error");
		}
	}

	public void release() {
		previewing = false;
		// With recordFrames cleared, the next session records only if setRecordFrames(true) is
		// called again before startPreview.
		recordFrames = false;
		if (frameCallback != null) {
			frameCallback.stop();
		}
		if (camera != null) {
			camera.setPreviewCallback(null);
			camera.setPreviewCallbackWithBuffer(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	class FrameCallback implements PreviewCallback {

		private FrameCallback() {
		}

		void stop() {
		}

		@Override
		public void onPreviewFrame(byte[] data, Camera camera) {
			// Keeps a sliding window: once maxFrames are held, the oldest is dropped before
			// adding. At 30 frames per second the list holds the last 90 frames.
			if (frames.size() >= maxFrames) {
				frames.remove(0);
			}
			frames.add(data);
		}

	}
}

package unnamed;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;

import com.zalriro.actofit.R;
import com.zalriro.actofit.app.MyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Speaks the swing speed from the voice clips in res/raw. Clips are played by index: 0 to 10 are
 * the numbers zero to ten, 11 "hundred", 12 "km per hour" and 13 "speed". sounds holds the clip
 * indexes queued for the current speed.
 */
public class SoundHelper {

	private static final String TAG = "SoundHelper";

	private static final int[] CLIPS = { R.raw.zero, R.raw.one, R.raw.two, R.raw.three, R.raw.four,
			R.raw.five, R.raw.six, R.raw.seven, R.raw.eight, R.raw.nine, R.raw.ten, R.raw.hundred,
			R.raw.km, R.raw.shisu };

	private static final int TEN = 10;

	private static final int HUNDRED = 11;

	public static final List<Integer> sounds = new ArrayList<Integer>();

	public static void prepareChinese() {
		sounds.clear();
	}

	/** The app ships one voice, so the default preparation is the Chinese one. */
	public static void prepareDefault() {
		prepareChinese();
	}

	/** Queues the speed read as a Chinese number, e.g. 215 as two-hundred-ten-five. */
	public static void queueChineseSpeed(String speedText) {
		sounds.clear();
		int speed = ParseUtils.toInt(speedText);
		int hundreds = speed / 100;
		int tens = speed / 10 % 10;
		int ones = speed % 10;
		if (speed == 0) {
			sounds.add(0);
		}
		if (hundreds > 0) {
			queueDigits(String.valueOf(hundreds));
			sounds.add(HUNDRED);
			if (tens == 0 && ones != 0) {
				sounds.add(0);
			}
		}
		if (tens != 0) {
			if (hundreds > 0 || tens > 1) {
				sounds.add(tens);
			}
			sounds.add(TEN);
		}
		if (ones != 0) {
			sounds.add(ones);
		}
	}

	/** Queues the speed digit by digit. */
	public static void queueDefaultSpeed(String speedText) {
		sounds.clear();
		queueDigits(String.valueOf(ParseUtils.toInt(speedText)));
	}

	private static void queueDigits(String digits) {
		for (int i = 0; i < digits.length(); i++) {
			sounds.add(digits.charAt(i) - '0');
		}
	}

	public static void play(MediaPlayer player, int clip) {
		if (clip < 0 || clip >= CLIPS.length) {
			return;
		}
		try {
			AssetFileDescriptor fd = MyApplication.getInstance().getResources().openRawResourceFd(CLIPS[clip]);
			player.reset();
			player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
			fd.close();
			player.prepare();
			player.start();
		} catch (Exception e) {
			Log.w(TAG, "clip " + clip + ": " + e);
		}
	}
}

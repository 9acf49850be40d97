/*
 * Holds a shared MediaPlayer, a public queue of integers and a list of raw sound resource IDs.
 * player and soundIds stay null until loadSoundIds runs.
 */
package unnamed;

import android.media.MediaPlayer;

import com.zalriro.actofit.R;

import java.util.ArrayList;
import java.util.List;

public class NumberVoicePlayer {

	public static MediaPlayer player;
	public static List<Integer> soundQueue = new ArrayList<Integer>();
	private static ArrayList<Integer> soundIds;
	
	public static void loadSoundIds() {
		soundIds = new ArrayList<Integer>();
		// Indices 0 through 10 hold R.raw.zero to R.raw.ten in order; indices 11 to 13 hold
		// hundred, km and shisu.
		soundIds.add(R.raw.zero);
		soundIds.add(R.raw.one);
		soundIds.add(R.raw.two);
		soundIds.add(R.raw.three);
		soundIds.add(R.raw.four);
		soundIds.add(R.raw.five);
		soundIds.add(R.raw.six);
		soundIds.add(R.raw.seven);
		soundIds.add(R.raw.eight);
		soundIds.add(R.raw.nine);
		soundIds.add(R.raw.ten);
		soundIds.add(R.raw.hundred);
		soundIds.add(R.raw.km);
		soundIds.add(R.raw.shisu);
		player = new MediaPlayer();
	}
}

// Stand-in for the Unity engine's player view (com.unity3d.player.UnityPlayer, not rebuilt): a plain,
// empty FrameLayout that draws nothing 3D. UnitySendMessage only logs the message (tag "UnityPlayer")
// that the real engine would hand to the named object of its scene.
package com.unity3d.player;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {

	public UnityPlayer(Context context) {
		super(context);
	}

	public static void UnitySendMessage(String gameObject, String method, String message) {
		Log.i("UnityPlayer", gameObject + "." + method + "(" + message + ")");
	}

	public void resume() {
	}

	public void pause() {
	}

	public void windowFocusChanged(boolean hasFocus) {
	}

	public void quit() {
	}
}

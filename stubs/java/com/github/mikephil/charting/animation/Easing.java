// Stand-in for MPAndroidChart 2.0's Easing (not served): the easing names the charts' animate calls take.
package com.github.mikephil.charting.animation;

public class Easing {

	public enum EasingOption {
		EaseInOutQuad
	}
}

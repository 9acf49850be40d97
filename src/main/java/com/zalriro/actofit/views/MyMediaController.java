/*
 * A platform MediaController with no added behaviour; both constructors only pass their arguments
 * to the superclass.
 */
package com.zalriro.actofit.views;

import android.content.Context;
import android.util.AttributeSet;

public class MyMediaController extends android.widget.MediaController {
	public MyMediaController(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyMediaController(Context context) {
		super(context);
	}
}

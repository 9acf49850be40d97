/*
 * A TextView that, when built from XML, loads a condensed font file from the app's assets and uses
 * it as its typeface.
 */
package com.zalriro.actofit.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

//使用自定义字体的TextView
public class NewfrontTextView extends TextView {
	public NewfrontTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		Typeface fontface = Typeface
				.createFromAsset(context.getAssets(), "AkzidenzGrotesk-MediumCond.otf");
		this.setTypeface(fontface);
	}
}

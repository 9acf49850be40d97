/*
 * A display-only SeekBar: it ignores touch input, so its position changes only through setTarget
 * or other setProgress calls.
 */
package com.zalriro.actofit.step.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class MySeekBar extends SeekBar {
    public MySeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MySeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public MySeekBar(Context context) {
        super(context);
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false consumes no touch events, so dragging never moves the thumb and the
        // touch passes on to the views behind it.
        return false;
    }

    /**
     * 设置目标值
     * @param target
     */
    public void setTarget(int target){
        setProgress(target);
        invalidate();
    }
}

/*
 * Adds a rubber-band overscroll to a ScrollView: when it sits at its top or bottom, dragging
 * shifts the single child's own scroll by 40% of the finger movement, and on release a Handler
 * moves that child back to zero in small steps. The touch methods record the finger's Y,
 * handleTouch applies the drag and starts the return, and scrollHandler repeats every 5 ms while
 * flinging stays true. alphaListener, if set, is told of every finger move.
 */
package com.zalriro.actofit.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import unnamed.AlphaListener;

public class MyScrollView extends ScrollView {
    private View contentView;// scrollView中的唯一子控件
    Context context;

    public MyScrollView(Context context) {
        super(context);
        this.context = context;
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {// 当View中所有的子控件均被映射成xml后触发
        if (getChildCount() > 0) {
            // Only the first child is used; with no child after inflation contentView stays null
            // and onTouchEvent falls back to plain scrolling.
            contentView = getChildAt(0);
        }
    }

    private float lastTouchY;// 手指触摸屏幕时Y轴坐标

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Recording DOWN here as well keeps the first MOVE's delta right when a child takes
            // the DOWN event.
            lastTouchY = event.getY();
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (contentView == null) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastTouchY = event.getY();
        }
        handleTouch(event);
        return super.onTouchEvent(event);
    }

    /**
     * 处理 ScrollView中的触摸事件
     *
     * @param event
     */
    private void handleTouch(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                float y = event.getY();
                if(alphaListener != null){
                    alphaListener.onTouchMove();
                }
                int dy = (int) (lastTouchY - y);
                lastTouchY = y;
                if (isAtEdge()) {
                    int scrollY = contentView.getScrollY();
                    // The child's offset is damped to 40% of the drag, e.g. a 50 px move shifts it
                    // 20 px, and only moves while within ±500 px; clearing flinging stops any
                    // running return.
                    if (scrollY < 500 && scrollY > -500) {
                        contentView.scrollBy(0, (int) (dy * 0.4f));
                        flinging = false;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (contentView.getScrollY() != 0) {
                    flinging = true;
                    startFling();
                }
                break;
        }
    }

    private int scrollOffset = 0;
    private boolean flinging = false;
    private int flingStep = 0;

    /**
     * 是否达到 ScrollView的边沿
     *
     * @return
     */
    private boolean isAtEdge() {
        int contentH = contentView.getMeasuredHeight();
        int scrollH = getHeight();
        int minTop = 0;
        int maxButtom = contentH - scrollH;

        int scrollY = getScrollY();
        if (scrollY == minTop || scrollY == maxButtom) {
            return true;
        }
        return false;
    }

    private void startFling() {
        scrollOffset = contentView.getScrollY();
        // Returns in tenths: an offset of 95 moves 9 px per message, 86, 77 ... 5, then overshoots
        // to -4 and is clamped to 0.
        flingStep = scrollOffset / 10;
        if (flingStep == 0) {// 偏移量不足10时每次至少移动1像素，保证能回到0
            flingStep = scrollOffset > 0 ? 1 : -1;
        }
        scrollHandler.sendEmptyMessage(0);
    }

    @SuppressLint("HandlerLeak") Handler scrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Stops once back at zero, or when a new drag has cleared flinging.
            if (scrollOffset == 0 || !flinging) {
                return;
            }
            scrollOffset -= flingStep;
            if (flingStep < 0 && scrollOffset > 0 || flingStep > 0
                    && scrollOffset < 0)
                scrollOffset = 0;
            contentView.scrollTo(0, scrollOffset);
            sendEmptyMessageDelayed(0, 5);
        };
    };

    private AlphaListener alphaListener;

    public void setAlphaListener(AlphaListener alphaListener) {
        this.alphaListener = alphaListener;
    }
}

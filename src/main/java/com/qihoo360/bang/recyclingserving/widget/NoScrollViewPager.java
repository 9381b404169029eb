/*
 * A ViewPager whose swipe paging can be switched off. While noScroll is true, move events are
 * neither intercepted nor handled, and down, up and other actions still reach ViewPager. noScroll
 * starts true, can be set by the noScroll XML attribute, and can be changed at runtime.
 */
package com.qihoo360.bang.recyclingserving.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.qihoo360.bang.recyclingserving.R;

public class NoScrollViewPager extends ViewPager {
    private boolean noScroll = true;


    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NoScrollViewPager);
            // If the attribute is missing, noScroll stays true.
            noScroll = a.getBoolean(R.styleable.NoScrollViewPager_noScroll, true);
            a.recycle();
        }
    }

    public NoScrollViewPager(Context context) {
        // Null attrs skip the styled-attribute lookup, so a pager built in code starts with paging
        // disabled.
        this(context, null);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // The short-circuit skips super when noScroll is true, so ViewPager never sees the
            // move, starts no drag and reports the event as unhandled.
            return !noScroll && super.onTouchEvent(ev);
        } else {
            return super.onTouchEvent(ev);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // Returning false for moves keeps the pager from taking over the gesture, so its
            // children keep receiving it.
            return !noScroll && super.onInterceptTouchEvent(ev);
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }
}

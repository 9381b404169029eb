/*
 * A ScrollView that passes each fitSystemWindows call to at most one listener before running
 * ScrollView's own inset handling, so outside code can react to the insets this view receives. The
 * listener comes in through the FitWindowsViewGroup interface. Each set replaces the previous one,
 * and null stops the reports.
 */
package com.qihoo360.bang.recyclingserving.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.FitWindowsViewGroup;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class FitWindowScrollView extends ScrollView implements FitWindowsViewGroup {
    private FitWindowsViewGroup.OnFitSystemWindowsListener listener;

    public FitWindowScrollView(Context context) {
        super(context);
    }

    public FitWindowScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FitWindowScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected boolean fitSystemWindows(Rect insets) {
        // The listener runs before super, so it gets the Rect ahead of ScrollView's handling, and
        // the return value is still ScrollView's own.
        if(listener != null) {
            listener.onFitSystemWindows(insets);
        }
        return super.fitSystemWindows(insets);
    }

    @Override
    public void setOnFitSystemWindowsListener(FitWindowsViewGroup.OnFitSystemWindowsListener listener) {
        this.listener = listener;
    }
}

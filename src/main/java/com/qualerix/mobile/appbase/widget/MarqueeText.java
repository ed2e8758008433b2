/*
 * A TextView that reports itself focused at all times, so marquee text keeps scrolling while
 * another view holds input focus; each constructor also sets its fading edge.
 */
package com.qualerix.mobile.appbase.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 跑马灯
 */
public class MarqueeText extends TextView {

    public MarqueeText(Context context) {
        super(context);
        init();
    }

    public MarqueeText(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    public MarqueeText(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        init();
    }

    /**
     * Only passes through to TextView; real focus changes never alter the always-true isFocused
     * below.
     */
    @Override
    protected void onFocusChanged(boolean focused, int direction,
                                  Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }

    // Always report focus so the marquee keeps scrolling
    @Override
    public boolean isFocused() {
        return true;
    }

    private void init() {
        // Every constructor calls this, giving each instance a 30-pixel fading edge; the length is
        // in pixels, so it looks smaller on denser screens.
        this.setFadingEdgeLength(30);
    }
}

/*
 * Rounded rectangle around the target's window rectangle, grown by the padding on each side. The
 * rectangle is built in the constructor and again on refresh only, so draw, contains and getHeight
 * use the target position from the last refresh.
 */
package com.qualerix.mobile.appbase.widget.guide.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;

import com.qualerix.mobile.appbase.widget.guide.target.Target2;

public class RoundRectShape extends HighlightShape {

    RectF rect;

    public RoundRectShape(Target2 target, int padding) {
        super(target, padding);

        updateRect();
    }

    @Override
    public void refresh() {
        updateRect();
    }


    @Override
    public void draw(Canvas c, Paint paint, int cornerRadius) {
        c.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
    }


    /**
     * Example: a target rect of 100,200,300,260 with padding 10 gives 90,190,310,270, so getHeight
     * returns 80.
     */
    private void updateRect() {
        RectF rect = new RectF();
        rect.set(target.getRect());
        rect.left -= padding;
        rect.top -= padding;
        rect.right += padding;
        rect.bottom += padding;

        this.rect = rect;
    }

    @Override
    public Point getCenter() {
        // Read straight from the target, not from the cached rect; equal padding on all sides
        // leaves the center unchanged.
        return target.getCenter();
    }


    @Override
    public int getHeight() {
        return (int) rect.height();
    }

    @Override
    public boolean contains(double x, double y) {
        return rect.contains((float) x, (float) y);
    }
}

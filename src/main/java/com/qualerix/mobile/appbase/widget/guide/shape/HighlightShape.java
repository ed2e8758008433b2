/*
 * Base for shapes that outline a guide target enlarged by a padding; subclasses derive bounds from
 * the target, draw them with a corner radius, hit-test points, report center and height, and
 * recompute on refresh.
 */
package com.qualerix.mobile.appbase.widget.guide.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.qualerix.mobile.appbase.widget.guide.target.Target2;

public abstract class HighlightShape {
    protected Target2 target;
    protected int padding;

    public HighlightShape(Target2 target, int padding) {
        this.target = target;
        this.padding = padding;
    }

    public abstract void refresh();
    public abstract void draw(Canvas canvas, Paint paint, int cornerRadius);
    public abstract boolean contains(double x, double y);
    public abstract Point getCenter();
    public abstract int getHeight();
}

/*
 * Supplies a guide target's view, center point and bounding rectangle.
 */
package com.qualerix.mobile.appbase.widget.guide.target;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

public interface Target2 {
    View getView();
    Point getCenter();
    Rect getRect();
}

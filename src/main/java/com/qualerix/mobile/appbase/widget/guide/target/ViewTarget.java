/*
 * Target backed by a single view, with coordinates relative to its window and re-read on every
 * call.
 */
package com.qualerix.mobile.appbase.widget.guide.target;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

public class ViewTarget implements Target2 {

    private View view;

    public ViewTarget(View v) {
        view = v;
    }

    @Override
    public Point getCenter() {
        final int[] point = new int[2];
        view.getLocationInWindow(point);
        // Integer division truncates, so a view at x 100 and width 51 gives a center x of 125.
        return new Point(point[0] + view.getWidth() / 2, point[1] + view.getHeight() / 2);
    }

    @Override
    public Rect getRect() {
        final int[] point = new int[2];
        view.getLocationInWindow(point);
        // Right and bottom are exclusive edges: left plus width and top plus height.
        return new Rect(point[0], point[1], point[0] + view.getWidth(), point[1] + view.getHeight());
    }

    @Override
    public View getView() {
        return view;
    }
}

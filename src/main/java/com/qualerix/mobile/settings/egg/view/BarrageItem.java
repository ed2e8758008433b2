/*
 * Holds one scrolling message: its TextView, row offset, travel width and animation length.
 */
package com.qualerix.mobile.settings.egg.view;

import android.widget.TextView;

public class BarrageItem {
    public int distance;
    public int duration;
    public int topOffset;
    public TextView textView;
}

package com.qualerix.mobile.appbase.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.widget.TextView;

import com.qualerix.mobile.appbase.util.IconFontManager;

/**
 * A TextView drawn with the icon font, so an icon is set as its glyph string.
 */
public class IconTextView extends TextView {

    public IconTextView(Context context) {
        this(context, null);
    }

    public IconTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IconTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypeface(IconFontManager.getInstance().getIconTypeface());
    }

    public void setIcon(@StringRes int icon) {
        setText(icon);
    }
}

/*
 * A text view built on IconTextView that passes each text given to the two-argument setText
 * through VendorNameReplacer, with the view's context, before the text is stored and shown.
 */
package com.qualerix.mobile.appbase.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.qualerix.mobile.appbase.util.VendorNameReplacer;

public class QualerixTextView extends IconTextView {

    public QualerixTextView(Context context) {
        super(context);
    }

    public QualerixTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public QualerixTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // The replacement runs before super.setText, so the text the view keeps and shows is
        // always the replaced one.
        text = VendorNameReplacer.replaceVendorName(getContext(), text);
        super.setText(text, type);
    }
}

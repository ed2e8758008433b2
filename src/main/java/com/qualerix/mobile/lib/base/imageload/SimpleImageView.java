/*
 * Adds no behavior of its own to Fresco's SimpleDraweeView; each constructor forwards unchanged to
 * the matching super constructor. It is the view type that ImageRequestBuilder.into and load
 * accept.
 */
package com.qualerix.mobile.lib.base.imageload;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;

public class SimpleImageView extends SimpleDraweeView {

    public SimpleImageView(Context context, com.facebook.drawee.generic.GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    public SimpleImageView(Context context) {
        super(context);
    }

    public SimpleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}

/*
 * Scales pages vertically by their offset from the center: full height at position 0, shrinking
 * linearly to 0.95 at ±1 and beyond.
 */
package com.qualerix.mobile.appbase.widget.banner;

import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Description: 切换时将两侧页面纵向缩小到0.95
 */
public class ScaleInPageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(@NonNull View view, float position) {
        if (position < -1.0F) {
            view.setScaleY(0.95F);
        } else if (position < 0.0F) {
            // Example: position -0.5 gives 0.5 * 0.05 + 0.95 = 0.975; position 0 gives about 1.0.
            view.setScaleY((position + 1.0F) * 0.050000012F + 0.95F);
        } else if (position <= 1.0F) {
            view.setScaleY((1.0F - position) * 0.050000012F + 0.95F);
        } else {
            view.setScaleY(0.95F);
        }
    }
}

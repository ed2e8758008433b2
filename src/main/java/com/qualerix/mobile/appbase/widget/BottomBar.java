/*
 * A bottom bar with a left view, a center text view, a center image and a right view. It inflates
 * a layout into itself, then styles the slots from XML attributes (background, slot text, colors
 * and sizes), falling back to fixed defaults when an attribute is absent. Public setters change a
 * slot's text, color, size or click listener. Text, color and size apply only while the slot is a
 * TextView, and a null slot is logged and skipped. setLeftView, setCenterIconView and setRightView
 * swap a slot for any view, removing the old one and placing the new one through
 * buildLayoutParams.
 */
package com.qualerix.mobile.appbase.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualerix.mobile.appbase.R;
import com.qualerix.mobile.lib.base.imageload.SimpleImageView;
import com.qualerix.mobile.lib.base.imageload.ImageLoader;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.base.util.DisplayUtils;

public class BottomBar extends RelativeLayout {

    /**
     * Result of View.inflate with this as root, which returns the root itself, so container is
     * this bar and views added later go straight into it.
     */
    private RelativeLayout container;

    // 顶部分割线
    private View topLine;

    // 左侧元素
    private View leftView;

    // 显示图片
    private SimpleImageView centerImgView;

    // 中间元素
    private View centerIconView;

    // 右侧元素
    private View rightView;

    /**
     * The constructors do not chain; each runs initView itself. This one passes null attrs, for
     * which obtainStyledAttributes yields only the defaults used below.
     */
    public BottomBar(Context context) {
        super(context);
        initView(null);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public BottomBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    /*****
     * ******************************************** 初始化 ********************************************
     *****/
    private void initView(@Nullable AttributeSet attrs) {
        // Slot fields must be found before the apply methods run, because those methods write to
        // these views.
        container = (RelativeLayout) View.inflate(getContext(), R.layout.common_layout_bottombar, this);
        topLine = container.findViewById(R.id.common_bottomBar_top_line);
        leftView = container.findViewById(R.id.common_bottomBar_left_icon);
        centerImgView = (SimpleImageView) container.findViewById(R.id.common_bottom_center_img);
        centerIconView = container.findViewById(R.id.common_bottomBar_center_icon);
        rightView = container.findViewById(R.id.common_bottomBar_right_icon);

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.BottomBar);
        applyBackground(typedArray);
        applyTopLineColor();
        applyLeftIconAttrs(typedArray);
        applyCenterIconAttrs(typedArray);
        applyRightIconAttrs(typedArray);
        // Recycled only after every apply method has read it; none of them may keep the
        // TypedArray.
        typedArray.recycle();
    }

    private void applyBackground(TypedArray typedArray) {
        // Resolves to View's int overload, not the String overload below; white is used when the
        // XML gives no background.
        setBackgroundColor(typedArray.getColor(R.styleable.BottomBar_android_background,
                ContextCompat.getColor(getContext(), R.color.common_white)));
    }

    private void applyTopLineColor() {
        topLine.setBackgroundColor(ContextCompat.getColor(getContext(),
                R.color.common_btn_unclickable));
    }

    private void applyLeftIconAttrs(TypedArray typedArray) {
        String leftIcon = typedArray.getString(R.styleable.BottomBar_leftIcon);
        // A missing attribute becomes empty text, so any text the layout gave the slot is cleared
        // rather than kept.
        setLeftIcon(leftIcon != null ? leftIcon : "");
        setLeftIconColorInt(typedArray.getColor(R.styleable.BottomBar_leftIconColor, ContextCompat.getColor(getContext(),
                R.color.common_text_black_color)));
        // The 17sp default is turned into pixels to match what getDimensionPixelSize returns. The
        // chosen pixel value is passed back through pxToSp because TextView.setTextSize(float)
        // reads its argument as sp.
        int leftIconDimension = DisplayUtils.spToPx(17f);
        setLeftIconSize(DisplayUtils.pxToSp(typedArray.getDimensionPixelSize(R.styleable.BottomBar_leftIconSize, leftIconDimension)));
    }

    private void applyCenterIconAttrs(TypedArray typedArray) {
        String centerIcon = typedArray.getString(R.styleable.BottomBar_centerIcon);
        setCenterIcon(centerIcon != null ? centerIcon : "");
        setCenterIconColorInt(typedArray.getColor(R.styleable.BottomBar_centerIconColor, ContextCompat.getColor(getContext(),
                R.color.common_text_black_color)));
        // Same sp-to-pixel round trip as the left icon, with a 15sp default.
        int centerIconDimension = DisplayUtils.spToPx(15f);
        setCenterIconSize(DisplayUtils.pxToSp(typedArray.getDimensionPixelSize(R.styleable.BottomBar_centerIconSize,
                centerIconDimension)));
    }

    private void applyRightIconAttrs(TypedArray typedArray) {
        String rightIcon = typedArray.getString(R.styleable.BottomBar_rightIcon);
        setRightIcon(rightIcon != null ? rightIcon : "");
        setRightIconColorInt(typedArray.getColor(R.styleable.BottomBar_rightIconColor, ContextCompat.getColor(getContext(),
                R.color.common_text_black_color)));
        // The right slot also defaults to 15sp.
        int rightIconDimension = DisplayUtils.spToPx(15f);
        setRightIconSize(DisplayUtils.pxToSp(typedArray.getDimensionPixelSize(R.styleable.BottomBar_rightIconSize,
                rightIconDimension)));
    }

    /*****
     * ******************************************** View Set ********************************************
     *****/
    public void setBackgroundColor(String color) {
        // Only the prefix and the length are checked: "#FF0000" (7 chars) and "#80FF0000" (9
        // chars) pass, "red" or "#FFF" are logged and ignored. Other characters are checked only
        // by Color.parseColor, which throws IllegalArgumentException on an unknown color.
        if (color.startsWith("#") && (color.length() == 7 || color.length() == 9)) {
            super.setBackgroundColor(Color.parseColor(color));
            return;
        }
        LogUtils.error("The Color String is invalid.");
    }

    /**
     * Slot setters share one pattern: a null slot logs an error and returns. A slot replaced by a
     * non-TextView through setLeftView is silently left alone, and a TextView takes the value.
     */
    public void setLeftIcon(@StringRes int icon) {
        if (leftView == null) {
            LogUtils.error("LeftView is empty!!!");
            return;
        }
        if (leftView instanceof TextView) {
            LogUtils.debug("LeftView as a TextView.");
            ((TextView) leftView).setText(icon);
        }
    }

    public void setLeftIcon(CharSequence icon) {
        if (leftView == null) {
            LogUtils.error("LeftView is empty!!!");
            return;
        }
        if (leftView instanceof TextView) {
            LogUtils.debug("LeftView as a TextView.");
            ((TextView) leftView).setText(icon);
        }
    }

    /**
     * The argument is a color resource id resolved through ContextCompat; a raw ARGB value belongs
     * in setLeftIconColorInt instead.
     */
    public void setLeftIconColor(@ColorRes int color) {
        if (leftView == null) {
            LogUtils.error("LeftView is empty!!!");
            return;
        }
        if (leftView instanceof TextView) {
            LogUtils.debug("LeftView as a TextView.");
            ((TextView) leftView).setTextColor(ContextCompat.getColor(getContext(), color));
        }
    }

    /**
     * Same "#" and length guard as setBackgroundColor(String); a valid string is parsed and handed
     * to setLeftIconColorInt.
     */
    public void setLeftIconColor(@NonNull String color) {
        if (color.startsWith("#") && (color.length() == 7 || color.length() == 9)) {
            setLeftIconColorInt(Color.parseColor(color));
            return;
        }
        LogUtils.error("The Color String is invalid.");
    }

    public void setLeftIconColorInt(@ColorInt int color) {
        if (leftView == null) {
            LogUtils.error("LeftView is empty!!!");
            return;
        }
        if (leftView instanceof TextView) {
            LogUtils.debug("LeftView as a TextView.");
            ((TextView) leftView).setTextColor((color));
        }
    }

    /**
     * The size is in sp, because TextView.setTextSize(float) uses that unit.
     */
    public void setLeftIconSize(@IntRange(from = 1) int size) {
        if (leftView == null) {
            LogUtils.error("LeftView is empty!!!");
            return;
        }
        if (leftView instanceof TextView) {
            LogUtils.debug("LeftView as a TextView.");
            ((TextView) leftView).setTextSize(size);
        }
    }

    /**
     * Null params make buildLayoutParams fall back to the view's own layout params.
     */
    public void setLeftView(@NonNull View leftView) {
        setLeftView(leftView, null);
    }

    public void setLeftView(@NonNull View leftView, RelativeLayout.LayoutParams layoutParams) {
        // The old slot view is detached from its parent before the field is overwritten, so the
        // bar keeps one left view rather than two.
        if (this.leftView != null) {
            ((ViewGroup) this.leftView.getParent()).removeView(this.leftView);
        }
        this.leftView = leftView;
        // Added to container (this bar) with a rule aligning it to the parent's left edge.
        container.addView(leftView, buildLayoutParams(leftView, layoutParams, ALIGN_PARENT_LEFT));
    }

    /**
     * Unlike the text setters, this works for any view type held in the slot.
     */
    public void setLeftOnClickListener(@Nullable OnClickListener onClickListener) {
        if (leftView == null) {
            LogUtils.error("LeftView is empty!!!");
            return;
        }
        leftView.setOnClickListener(onClickListener);
    }

    public void setCenterImg(String imgUrl) {
        if (centerImgView == null) {
            LogUtils.error("CenterImgView is empty!!!");
            return;
        }
        // This holds whenever centerImgView is non-null, since the field's declared type is
        // SimpleImageView.
        if (centerImgView instanceof SimpleImageView) {
            LogUtils.debug("CenterImgView as a SimpleImageView.");
            // ImageLoader builds a request from the URL and binds it to centerImgView through
            // prepare, configure and into.
            ImageLoader.loadUri(imgUrl)
                    .prepare()
                    .configure()
                    .into(centerImgView);
        }
        // Made visible right after the load is requested.
        centerImgView.setVisibility(VISIBLE);
    }

    public void setCenterIcon(CharSequence icon) {
        if (centerIconView == null) {
            LogUtils.error("CenterIconView is empty!!!");
            return;
        }
        if (centerIconView instanceof TextView) {
            LogUtils.debug("CenterIconView as a TextView.");
            ((TextView) centerIconView).setText(icon);
        }
    }

    public void setCenterIcon(@StringRes int icon) {
        if (centerIconView == null) {
            LogUtils.error("CenterIconView is empty!!!");
            return;
        }
        if (centerIconView instanceof TextView) {
            LogUtils.debug("CenterIconView as a TextView.");
            ((TextView) centerIconView).setText(icon);
        }
    }

    /**
     * Takes a float, while the left and right size setters take an int; both reach setTextSize as
     * sp.
     */
    public void setCenterIconSize(float size) {
        if (centerIconView == null) {
            LogUtils.error("CenterIconView is empty!!!");
            return;
        }
        if (centerIconView instanceof TextView) {
            LogUtils.debug("CenterIconView as a TextView.");
            ((TextView) centerIconView).setTextSize(size);
        }
    }

    public void setCenterIconColor(@ColorRes int color) {
        if (centerIconView == null) {
            LogUtils.error("CenterIconView is empty!!!");
            return;
        }
        if (centerIconView instanceof TextView) {
            LogUtils.debug("CenterIconView as a TextView.");
            ((TextView) centerIconView).setTextColor(ContextCompat.getColor(getContext(), color));
        }
    }

    public void setCenterIconColorInt(@ColorInt int color) {
        if (centerIconView == null) {
            LogUtils.error("CenterIconView is empty!!!");
            return;
        }
        if (centerIconView instanceof TextView) {
            LogUtils.debug("CenterIconView as a TextView.");
            ((TextView) centerIconView).setTextColor(color);
        }
    }

    public void setCenterIconView(@NonNull View centerIconView) {
        setCenterIconView(centerIconView, null);
    }

    public void setCenterIconView(@NonNull View centerIconView, RelativeLayout.LayoutParams layoutParams) {
        // Same replacement as setLeftView: the current center view leaves its parent first.
        if (this.centerIconView != null) {
            ((ViewGroup) this.centerIconView.getParent()).removeView(this.centerIconView);
        }
        this.centerIconView = centerIconView;
        // The new center view is placed with CENTER_IN_PARENT.
        container.addView(centerIconView, buildLayoutParams(centerIconView, layoutParams, CENTER_IN_PARENT));
    }

    public void setCenterIconOnClickListener(@Nullable OnClickListener onClickListener) {
        if (centerIconView == null) {
            LogUtils.error("CenterIconView is empty!!!");
            return;
        }
        centerIconView.setOnClickListener(onClickListener);
    }

    public void setRightIcon(@StringRes int icon) {
        if (rightView == null) {
            LogUtils.error("RightIconView is empty!!!");
            return;
        }
        if (rightView instanceof TextView) {
            LogUtils.debug("RightIconView as a TextView.");
            ((TextView) rightView).setText(icon);
        }
    }

    public void setRightIcon(CharSequence icon) {
        if (rightView == null) {
            LogUtils.error("RightIconView is empty!!!");
            return;
        }
        if (rightView instanceof TextView) {
            LogUtils.debug("RightIconView as a TextView.");
            ((TextView) rightView).setText(icon);
        }
    }

    public void setRightIconColor(@ColorRes int color) {
        if (rightView == null) {
            LogUtils.error("RightIconView is empty!!!");
            return;
        }
        if (rightView instanceof TextView) {
            LogUtils.debug("RightIconView as a TextView.");
            ((TextView) rightView).setTextColor(ContextCompat.getColor(getContext(), color));
        }
    }

    public void setRightIconColorInt(@ColorInt int color) {
        if (rightView == null) {
            LogUtils.error("RightIconView is empty!!!");
            return;
        }
        if (rightView instanceof TextView) {
            LogUtils.debug("RightIconView as a TextView.");
            ((TextView) rightView).setTextColor(color);
        }
    }

    public void setRightIconSize(@IntRange(from = 1) int size) {
        if (rightView == null) {
            LogUtils.error("RightIconView is empty!!!");
            return;
        }
        if (rightView instanceof TextView) {
            LogUtils.debug("RightIconView as a TextView.");
            ((TextView) rightView).setTextSize(size);
        }
    }

    public void setRightView(@NonNull View rightIconView) {
        setRightView(rightIconView, null);
    }

    public void setRightView(@NonNull View rightIconView, RelativeLayout.LayoutParams layoutParams) {
        if (this.rightView != null) {
            ((ViewGroup) this.rightView.getParent()).removeView(this.rightView);
        }
        this.rightView = rightIconView;
        // The new right view is placed with ALIGN_PARENT_RIGHT.
        container.addView(rightIconView, buildLayoutParams(rightIconView, layoutParams, ALIGN_PARENT_RIGHT));
    }

    public void setRightOnClickListener(@Nullable OnClickListener onClickListener) {
        if (rightView == null) {
            LogUtils.error("RightView is empty!!!");
            return;
        }
        rightView.setOnClickListener(onClickListener);
    }

    /**
     * Picks layout params in this order: the caller's, then the view's own, then new ones. It
     * forces the width and height, adds the alignment rule, and returns the object, which may be
     * the caller's own instance, now changed.
     */
    private RelativeLayout.LayoutParams buildLayoutParams(@NonNull View targetView,
                                                          RelativeLayout.LayoutParams layoutParams, int rule) {
        if (layoutParams == null) {
            // LayoutParams here is RelativeLayout.LayoutParams, inherited through the superclass.
            layoutParams = (LayoutParams) targetView.getLayoutParams();
        }
        if (layoutParams == null) {
            layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        } else {
            // Sizes supplied by the caller are overwritten: every slot view is as wide as its
            // content and as tall as the bar.
            layoutParams.width = LayoutParams.WRAP_CONTENT;
            layoutParams.height = LayoutParams.MATCH_PARENT;
        }
        // addRule sets only this verb, so other rules already held by reused params stay in force.
        layoutParams.addRule(rule);
        return layoutParams;
    }

}

/*
 * Builds a top navigation bar as a RelativeLayout that inflates its own layout and then reads the
 * BottomBar styleable attributes to set its background, an optional divider line, and the text,
 * color and sp size of its left, center and right slots. The public setters act on whichever view
 * fills a slot at call time. They log and return when that view is null, and they skip text, color
 * or size work when it is not a TextView. setLeftView, setCenterIconView and setRightView swap a
 * slot for the caller's own view and place it through buildLayoutParams, so later setters and
 * click listeners reach the new view, not the old one.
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
import com.qualerix.mobile.lib.base.imageload.ImageLoader;
import com.qualerix.mobile.lib.base.imageload.SimpleImageView;
import com.qualerix.mobile.lib.base.util.DisplayUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;

/**
 * 通用顶部导航栏，包括左右图标及点击，中间图标图片，颜色背景
 */

public class TopBar extends RelativeLayout {
    /**
     * Holds what View.inflate returns. With this bar passed as root, the inflated layout is
     * attached here and the root itself is returned, so this refers to the TopBar and the cast to
     * RelativeLayout holds.
     */
    private RelativeLayout rootLayout;
    private View topLine;
    /**
     * The left, center icon and right fields start as the views found in the inflated layout and
     * are reassigned when a caller swaps in its own view.
     */
    private View leftView;
    private SimpleImageView centerImgView;
    private View centerIconView;
    private View rightView;


    public TopBar(Context context) {
        super(context);
        initView(null);
    }

    public TopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public TopBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    private void initView(@Nullable AttributeSet attrs) {
        rootLayout = ((RelativeLayout) View.inflate(getContext(), R.layout.common_layout_topbar, this));
        topLine = rootLayout.findViewById(R.id.common_bottomBar_top_line);
        leftView = rootLayout.findViewById(R.id.common_bottomBar_left_icon);
        centerImgView = (SimpleImageView) rootLayout.findViewById(R.id.common_bottom_center_img);
        centerIconView = rootLayout.findViewById(R.id.common_bottomBar_center_icon);
        rightView = rootLayout.findViewById(R.id.common_bottomBar_right_icon);

        // With null attrs, as from the one-argument constructor, the array holds no values, so
        // every init step below falls back to its default. The array is recycled only after all
        // five steps have read from it.
        TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.BottomBar);

        applyBackground(attributes);
        initTopLine(attributes);
        initLeftIcon(attributes);
        initCenterIcon(attributes);
        initRightIcon(attributes);

        attributes.recycle();
    }

    private void applyBackground(TypedArray attributes) {
        // Defaults to common_white when android:background is unset. The int overload of
        // setBackgroundColor is the one called here, not the String overload.
        int backgroundColor = attributes.getColor(R.styleable.BottomBar_android_background,
                ContextCompat.getColor(getContext(), R.color.common_white));
        setBackgroundColor(backgroundColor);
    }

    private void initTopLine(TypedArray attributes) {
        // The line is hidden unless hideLine is explicitly false. When shown, it takes the
        // common_btn_unclickable color.
        boolean hide = attributes.getBoolean(R.styleable.BottomBar_hideLine, true);
        if (hide) {
            topLine.setVisibility(View.GONE);
        } else {
            topLine.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.common_btn_unclickable));
        }
    }

    private void initLeftIcon(TypedArray attributes) {
        // A missing leftIcon attribute reads as null and is turned into an empty string, so the
        // slot shows no text.
        String info = attributes.getString(R.styleable.BottomBar_leftIcon);
        if (null == info) {
            info = "";
        }
        setLeftIcon(info);

        int infoColor = attributes.getColor(R.styleable.BottomBar_leftIconColor,
                ContextCompat.getColor(getContext(), R.color.common_text_black_color));
        setLeftIconColorInt(infoColor);

        // The size is read in px, with a default of 17 sp converted to px, and is then turned back
        // into sp because TextView.setTextSize treats its argument as sp. With no attribute set,
        // 17 sp goes to px and back to about 17 sp.
        int infoSize = attributes.getDimensionPixelSize(R.styleable.BottomBar_leftIconSize, DisplayUtils.spToPx(17));
        setLeftIconSize(DisplayUtils.pxToSp(infoSize));
    }

    private void initCenterIcon(TypedArray attributes) {
        String info = attributes.getString(R.styleable.BottomBar_centerIcon);
        if (null == info) {
            info = "";
        }
        setCenterIcon(info);

        int infoColor = attributes.getColor(R.styleable.BottomBar_centerIconColor,
                ContextCompat.getColor(getContext(), R.color.common_text_black_color));
        setCenterIconColorInt(infoColor);

        // Uses the same px-to-sp round trip as the left slot but with a 15 sp default. This setter
        // takes a float, while the left and right size setters take an int.
        int infoSize = attributes.getDimensionPixelSize(R.styleable.BottomBar_centerIconSize, DisplayUtils.spToPx(15));
        setCenterIconSize(DisplayUtils.pxToSp(infoSize));
    }

    private void initRightIcon(TypedArray attributes) {
        String info = attributes.getString(R.styleable.BottomBar_rightIcon);
        if (null == info) {
            info = "";
        }
        setRightIcon(info);

        int infoColor = attributes.getColor(R.styleable.BottomBar_rightIconColor,
                ContextCompat.getColor(getContext(), R.color.common_text_black_color));
        setRightIconColorInt(infoColor);

        // The right slot also defaults to 15 sp, against 17 sp for the left slot.
        int infoSize = attributes.getDimensionPixelSize(R.styleable.BottomBar_rightIconSize, DisplayUtils.spToPx(15));
        setRightIconSize(DisplayUtils.pxToSp(infoSize));
    }


    /**
     * Accepts only "#RRGGBB" (7 chars) or "#AARRGGBB" (9 chars). For example, "#FF0000" becomes
     * opaque red, while "#F00" is logged and ignored. Passing the length check does not rule out
     * non-hex characters, which Color.parseColor rejects with IllegalArgumentException, and
     * colorValue must not be null.
     */
    public void setBackgroundColor(String colorValue) {
        if (colorValue.startsWith("#") && (colorValue.length() == 7 || colorValue.length() == 9)) {
            super.setBackgroundColor(Color.parseColor(colorValue));
        } else {
            LogUtils.error("The Color String is invalid.");
        }
    }


    /**
     * Every left-slot setter uses the same guard. It logs and returns on a null slot and changes
     * the view only when it is a TextView, so after setLeftView with a non-TextView these calls do
     * nothing.
     */
    public void setLeftIcon(@StringRes int id) {
        if (leftView == null) {
            LogUtils.error("LeftView is empty!!!");
            return;
        }

        if (leftView instanceof TextView) {
            LogUtils.debug("LeftView as a TextView.");
            ((TextView) leftView).setText(id);
        }
    }

    public void setLeftIcon(CharSequence info) {
        if (leftView == null) {
            LogUtils.error("LeftView is empty!!!");
            return;
        }

        if (leftView instanceof TextView) {
            LogUtils.debug("LeftView as a TextView.");
            ((TextView) leftView).setText(info);
        }
    }

    /**
     * Resolves a color resource id through ContextCompat. setLeftIconColorInt takes an already
     * resolved ARGB int instead.
     */
    public void setLeftIconColor(@ColorRes int id) {
        if (leftView == null) {
            LogUtils.error("LeftView is empty!!!");
            return;
        }

        if (leftView instanceof TextView) {
            LogUtils.debug("LeftView as a TextView.");
            ((TextView) leftView).setTextColor(ContextCompat.getColor(getContext(), id));
        }
    }

    /**
     * Applies the same format check as setBackgroundColor(String) and then delegates to the int
     * version.
     */
    public void setLeftIconColor(@NonNull String colorValue) {
        if (colorValue.startsWith("#") && (colorValue.length() == 7 || colorValue.length() == 9)) {
            setLeftIconColorInt(Color.parseColor(colorValue));
        } else {
            LogUtils.error("The Color String is invalid.");
        }
    }

    public void setLeftIconColorInt(@ColorInt int colorInt) {
        if (leftView == null) {
            LogUtils.error("LeftView is empty!!!");
            return;
        }

        if (leftView instanceof TextView) {
            LogUtils.debug("LeftView as a TextView.");
            ((TextView) leftView).setTextColor(colorInt);
        }
    }

    /**
     * The value is in sp, as TextView.setTextSize expects. initLeftIcon converts its px attribute
     * to sp before calling here.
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
     * A null layoutParams makes buildLayoutParams use the view's own params, or new ones if it has
     * none.
     */
    public void setLeftView(@NonNull View view) {
        setLeftView(view, null);
    }

    /**
     * Detaches the current left view from whatever parent holds it before storing and adding the
     * new one aligned to the parent's left. A listener set earlier through setLeftOnClickListener
     * stays on the removed view, so set it again after the swap.
     */
    public void setLeftView(@NonNull View view, LayoutParams layoutParams) {
        if (null != leftView) {
            ((ViewGroup) leftView.getParent()).removeView(leftView);
        }

        leftView = view;
        // The new view must not already have a parent, or addView throws IllegalStateException.
        rootLayout.addView(view, buildLayoutParams(view, layoutParams, RelativeLayout.ALIGN_PARENT_LEFT));
    }


    /**
     * Attaches the listener to the view filling the slot at call time. Passing null clears click
     * handling on that view.
     */
    public void setLeftOnClickListener(@Nullable View.OnClickListener listener) {
        if (leftView == null) {
            LogUtils.error("LeftView is empty!!!");
            return;
        }

        leftView.setOnClickListener(listener);
    }

    /**
     * Requests the image through ImageLoader with its default options, then makes the view visible
     * whatever URL was given.
     */
    public void setCenterImg(String imgUrl) {
        if (centerImgView == null) {
            LogUtils.error("CenterImgView is empty!!!");
            return;
        }

        if (centerImgView instanceof SimpleImageView) {
            LogUtils.debug("CenterImgView as a SimpleImageView.");
            ImageLoader.loadUri(imgUrl).defaultOptions().build().into(centerImgView);
        }

        centerImgView.setVisibility(VISIBLE);
    }

    public void setCenterIcon(CharSequence info) {
        if (centerIconView == null) {
            LogUtils.error("CenterIconView is empty!!!");
            return;
        }

        if (centerIconView instanceof TextView) {
            LogUtils.debug("CenterIconView as a TextView.");
            ((TextView) centerIconView).setText(info);
        }
    }

    public void setCenterIcon(@StringRes final int id) {
        if (centerIconView == null) {
            LogUtils.error("CenterIconView is empty!!!");
            return;
        }

        if (centerIconView instanceof TextView) {
            LogUtils.debug("CenterIconView as a TextView.");
            ((TextView) centerIconView).setText(id);
        }

    }

    /**
     * Unlike the int-based left and right size setters, this one takes a float sp value.
     */
    public void setCenterIconSize(float fontSize) {
        if (centerIconView == null) {
            LogUtils.error("CenterIconView is empty!!!");
            return;
        }

        if (centerIconView instanceof TextView) {
            LogUtils.debug("CenterIconView as a TextView.");
            ((TextView) centerIconView).setTextSize(fontSize);
        }
    }

    public void setCenterIconColor(@ColorRes int id) {
        if (centerIconView == null) {
            LogUtils.error("CenterIconView is empty!!!");
            return;
        }

        if (centerIconView instanceof TextView) {
            LogUtils.debug("CenterIconView as a TextView.");
            ((TextView) centerIconView).setTextColor(ContextCompat.getColor(getContext(), id));
        }
    }

    public void setCenterIconColorInt(@ColorInt int colorInt) {
        if (centerIconView == null) {
            LogUtils.error("CenterIconView is empty!!!");
            return;
        }

        if (centerIconView instanceof TextView) {
            LogUtils.debug("CenterIconView as a TextView.");
            ((TextView) centerIconView).setTextColor(colorInt);
        }
    }

    public void setCenterIconView(@NonNull View view) {
        setCenterIconView(view, null);
    }


    /**
     * Swaps only the center icon slot and centers the new view with CENTER_IN_PARENT.
     * centerImgView is left in place.
     */
    public void setCenterIconView(@NonNull View view, LayoutParams layoutParams) {
        if (null != centerIconView) {
            ((ViewGroup) centerIconView.getParent()).removeView(centerIconView);
        }

        centerIconView = view;
        rootLayout.addView(view, buildLayoutParams(view, layoutParams, RelativeLayout.CENTER_IN_PARENT));
    }

    public void setCenterIconOnClickListener(@Nullable View.OnClickListener listener) {
        if (centerIconView == null) {
            LogUtils.error("CenterIconView is empty!!!");
            return;
        }

        centerIconView.setOnClickListener(listener);
    }


    public void setRightIcon(@StringRes int id) {
        if (rightView == null) {
            LogUtils.error("RightIconView is empty!!!");
            return;
        }

        if (rightView instanceof TextView) {
            LogUtils.debug("RightIconView as a TextView.");
            ((TextView) rightView).setText(id);
        }
    }

    public void setRightIcon(CharSequence info) {
        if (rightView == null) {
            LogUtils.error("RightIconView is empty!!!");
            return;
        }

        if (rightView instanceof TextView) {
            LogUtils.debug("RightIconView as a TextView.");
            ((TextView) rightView).setText(info);
        }
    }

    public void setRightIconColor(@ColorRes int id) {
        if (rightView == null) {
            LogUtils.error("RightIconView is empty!!!");
            return;
        }

        if (rightView instanceof TextView) {
            LogUtils.debug("RightIconView as a TextView.");
            ((TextView) rightView).setTextColor(ContextCompat.getColor(getContext(), id));
        }
    }

    public void setRightIconColorInt(@ColorInt int colorInt) {
        if (rightView == null) {
            LogUtils.error("RightIconView is empty!!!");
            return;
        }

        if (rightView instanceof TextView) {
            LogUtils.debug("RightIconView as a TextView.");
            ((TextView) rightView).setTextColor(colorInt);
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

    public void setRightView(@NonNull View view) {
        setRightView(view, null);
    }


    /**
     * The right-side counterpart of setLeftView, aligned with ALIGN_PARENT_RIGHT. It has the same
     * listener and parent rules.
     */
    public void setRightView(@NonNull View view, LayoutParams layoutParams) {
        if (null != rightView) {
            ((ViewGroup) rightView.getParent()).removeView(rightView);
        }

        rightView = view;
        rootLayout.addView(view, buildLayoutParams(view, layoutParams, RelativeLayout.ALIGN_PARENT_RIGHT));
    }

    public void setRightOnClickListener(@Nullable View.OnClickListener listener) {
        if (rightView == null) {
            LogUtils.error("RightView is empty!!!");
            return;
        }

        rightView.setOnClickListener(listener);
    }


    /**
     * Picks the params in this order: the argument, then the view's existing params, then new
     * ones. Existing params must be RelativeLayout.LayoutParams, or the cast throws
     * ClassCastException. Whichever object is picked has its width forced to WRAP_CONTENT and its
     * height to MATCH_PARENT, overwriting any size the caller set on it, and the rule is added on
     * top of any rules it already carries.
     */
    private LayoutParams buildLayoutParams(@NonNull View view, LayoutParams layoutParams, int rule) {
        if (layoutParams == null) {
            layoutParams = (LayoutParams) view.getLayoutParams();
        }

        if (layoutParams == null) {
            layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        layoutParams.addRule(rule);
        return layoutParams;
    }

}

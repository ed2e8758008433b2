/*
 * Builds a bottom bar with a left view, a center label, an optional center image and a right view,
 * inflated from common_layout_bottom_bar into this layout and then styled from the BottomBar XML
 * attributes. Construction runs initViews, which looks up the child views before it reads any
 * attributes, because the center-label attributes are applied through the same public setters
 * callers use later. Each text, color and size setter logs an error and returns when its view is
 * missing, and does nothing unless the view is a TextView. setLeftView, setCenterIconView and
 * setRightView swap a slot's view for a new one and place it through buildLayoutParams. Later
 * setters and click listeners act on whichever view fills the slot at that time.
 */
package com.qualerix.mobile.appbase.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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
 * Description: 底部按钮栏
 * <p>
 */
public class CommonBottomBar extends RelativeLayout {

    /**
     * Same object as this bar: View.inflate with a non-null root attaches the layout and returns
     * that root, so views added here become direct children of the bar.
     */
    private RelativeLayout rootLayout;

    /**
     * Divider view whose color initTopLine sets to the common_btn_unclickable color on every
     * construction, whatever the XML attributes say.
     */
    private View topLine;

    /**
     * LeftView
     * <p>
     * Only a {@link TextView} can have its text, color and size set.
     */
    private View leftView;

    /**
     * 中间图片
     */
    private SimpleImageView centerImgView;

    /**
     * 中间按钮整体背景
     */
    private ViewGroup centerView;

    /**
     * 中间icon
     * <p>
     * Only a {@link TextView} can have its text, color and size set.
     */
    private View centerIconView;

    /**
     * RightView
     * <p>
     * Only a {@link TextView} can have its text, color and size set.
     */
    private View rightIconView;


    /**
     * Passes null attributes, so the bar gets only the defaults: the common_bg_bottom_backgound
     * drawable, an empty center label, the common_text_black_color color and a 15sp size.
     */
    public CommonBottomBar(Context context) {
        super(context);

        initViews(null);
    }

    public CommonBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews(attrs);
    }

    /**
     * Hands attrs to initViews but not defStyleAttr, so a style given here reaches only
     * RelativeLayout's own attributes and not the BottomBar ones.
     */
    public CommonBottomBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews(attrs);
    }

    /**
     * Child lookups come before attribute reads because applyCenterIconAttrs calls setters that
     * need centerIconView; if they ran first, those setters would log "CenterIconView is empty!!!"
     * and skip the styling.
     */
    private void initViews(@Nullable AttributeSet attrs) {
        rootLayout = (RelativeLayout) View.inflate(getContext(),R.layout.common_layout_bottom_bar, this);
        topLine = rootLayout.findViewById(R.id.common_bottomBar_top_line);
        leftView = rootLayout.findViewById(R.id.common_bottomBar_left_icon);
        centerImgView = (SimpleImageView)rootLayout.findViewById(R.id.common_bottom_center_img);
        centerView = (ViewGroup) rootLayout.findViewById(R.id.common_bottom_center_view);
        centerIconView = rootLayout.findViewById(R.id.common_bottomBar_center_icon);
        rightIconView = rootLayout.findViewById(R.id.common_bottomBar_right_icon);

        // A null attrs is accepted and yields an array holding only defaults, which the apply
        // methods below fall back on.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.BottomBar);

        applyBackground(typedArray);

        initTopLine();

        applyCenterIconAttrs(typedArray);

        // Recycle only after the last read; the array must not be read once it is returned to the
        // pool.
        typedArray.recycle();
    }

    private void applyBackground(TypedArray a) {
        // An unset attribute gives null here, which the next lines replace with
        // common_bg_bottom_backgound, so the bar still gets a background drawable.
        Drawable drawableBackground = a.getDrawable(R.styleable.BottomBar_background);

        if (drawableBackground == null) {
            drawableBackground = ContextCompat.getDrawable(getContext(), R.drawable.common_bg_bottom_backgound);
        }

        setBackground(drawableBackground);
    }

    private void initTopLine() {
        topLine.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.common_btn_unclickable));
    }

    private void applyCenterIconAttrs(TypedArray a) {
        String centerIcon = a.getString(R.styleable.BottomBar_centerIcon);

        // A missing attribute reads as null; replacing it with an empty string makes the center
        // label start out blank.
        if (centerIcon == null) {
            centerIcon = "";
        }

        setCenterIcon(centerIcon);

        int centerIconColor =
                a.getColor(R.styleable.BottomBar_centerIconColor,
                        ContextCompat.getColor(getContext(), R.color.common_text_black_color));

        setCenterIconColorInt(centerIconColor);

        // The size is read in pixels with a default of 15sp converted to pixels, then turned back
        // into sp because TextView.setTextSize(float) takes sp; e.g. at a scale of 2 the default
        // 15sp becomes 30px and returns to about 15.
        int centerIconSizeInt = a.getDimensionPixelSize(R.styleable.BottomBar_centerIconSize, DisplayUtils.spToPx(15));

        float centerIconSize = DisplayUtils.pxToSp(centerIconSizeInt);

        setCenterIconSize(centerIconSize);
    }

    /**
     * 设置根目录的背景颜色
     *
     * @param colorStr  颜色字符串
     */
    public void setBackgroundColor(String colorStr) {
        // && binds tighter than ||, so the string is rejected when it lacks a leading '#' or when
        // its length is neither 7 ('#RRGGBB') nor 9 ('#AARRGGBB'); 'FF0000' and '#F00' are logged
        // and ignored. Color.parseColor still throws IllegalArgumentException on bad digits such
        // as '#GGGGGG'.
        if (!colorStr.startsWith("#") || colorStr.length() != 7 && colorStr.length() != 9) {
            LogUtils.error("The Color String is invalid.");
            return;
        }

        // View's int overload replaces the background drawable set earlier, such as the one from
        // applyBackground, with a plain color.
        super.setBackgroundColor(Color.parseColor(colorStr));
    }

    /**
     * 设置左边按钮内容(前提是该view可以设置内容)
     *
     * @param stringRes 文案资源
     */
    public void setLeftIcon(@StringRes int stringRes) {
        if (leftView == null) {
            LogUtils.error("LeftView is empty!!!");
            return;
        }
        // Any other view type is skipped with no error log, only the TextView branch logs at debug
        // level; every text, color and size setter below follows the same rule.
        if(leftView instanceof TextView) {
            LogUtils.debug("LeftView as a TextView.");
            ((TextView)leftView).setText(stringRes);
        }
    }

    /**
     * 设置左边按钮内容
     *
     * @param content   文案字符串
     */
    public void setLeftIcon(CharSequence content) {
        if (leftView == null) {
            LogUtils.error("LeftView is empty!!!");
            return;
        }
        if(leftView instanceof TextView) {
            LogUtils.debug("LeftView as a TextView.");
            ((TextView)leftView).setText(content);
        }
    }

    /**
     * 设置左边按钮颜色
     *
     * @param colorRes  颜色资源
     */
    public void setLeftIconColor(@ColorRes int colorRes) {
        // colorRes is a resource id resolved through ContextCompat.getColor; an ARGB value passed
        // here by mistake would be looked up as an id, typically throwing
        // Resources.NotFoundException, so resolved colors belong in setLeftIconColorInt.
        if (leftView == null) {
            LogUtils.error("LeftView is empty!!!");
            return;
        }
        if(leftView instanceof TextView) {
            LogUtils.debug("LeftView as a TextView.");
            ((TextView)leftView).setTextColor(ContextCompat.getColor(getContext(), colorRes));
        }
    }

    /**
     * 设置左边按钮颜色
     *
     * @param colorStr  颜色字符串
     */
    public void setLeftIconColor(@NonNull String colorStr){
        // Same prefix-and-length test as setBackgroundColor(String).
        if (!colorStr.startsWith("#") || colorStr.length() != 7 && colorStr.length() != 9) {
            LogUtils.error("The Color String is invalid.");
            return;
        }

        int color = Color.parseColor(colorStr);
        setLeftIconColorInt(color);
    }

    /**
     * 设置左边按钮颜色
     *
     * @param colorInt  颜色值
     */
    public void setLeftIconColorInt(@ColorInt int colorInt) {
        if (leftView == null) {
            LogUtils.error("LeftView is empty!!!");
            return;
        }
        if(leftView instanceof TextView) {
            LogUtils.debug("LeftView as a TextView.");
            ((TextView)leftView).setTextColor(colorInt);
        }
    }

    /**
     * 设置左边按钮文字大小
     *
     * @param size  字号
     */
    public void setLeftIconSize(@IntRange(from = 1) int size) {
        // TextView.setTextSize(float) reads the value as sp, so a size of 14 means 14sp scaled by
        // the user's font setting.
        if (leftView == null) {
            LogUtils.error("LeftView is empty!!!");
            return;
        }
        if(leftView instanceof TextView) {
            LogUtils.debug("LeftView as a TextView.");
            ((TextView) leftView).setTextSize(size);
        }
    }

    /**
     * 设置新的leftView替换当前的{@link #leftView}
     *
     * @param newView  替换的视图
     */
    public void setLeftView(@NonNull View newView) {
        // Null params make buildLayoutParams reuse newView's own layout params or create new ones.
        setLeftView(newView, null);
    }

    /**
     * 设置新的{@link #leftView}替换当前的{@link #leftView}
     *
     * @param newView   替换的视图
     * @param params    参数
     */
    public void setLeftView(@NonNull View newView, RelativeLayout.LayoutParams params) {
        // Detaches the current left view from its parent before the swap, so the old and new views
        // do not sit in the bar together.
        if (leftView != null) {
            ViewGroup parent = (ViewGroup) leftView.getParent();
            parent.removeView(leftView);
        }

        // The field changes before addView, so later left setters and setLeftOnClickListener
        // target newView; a listener set on the old view is not carried over and has to be set
        // again after the swap.
        leftView = newView;
        // newView must not already have a parent, since addView throws IllegalStateException then;
        // it is pinned to the bar's left edge.
        rootLayout.addView(newView, buildLayoutParams(newView, params, RelativeLayout.ALIGN_PARENT_LEFT));
    }

    /**
     * 设置左边按钮点击事件
     *
     * @param listener 点击事件
     */
    public void setLeftOnClickListener(@Nullable OnClickListener listener) {
        if (leftView == null) {
            LogUtils.error("LeftView is empty!!!");
            return;
        }
        // A null listener clears click handling; a non-null one also makes the view clickable.
        leftView.setOnClickListener(listener);
    }

    /**
     * 设置中间图片资源
     *
     * @param url 图片资源链接
     */
    public void setCenterImg(String url) {
        if (centerImgView == null) {
            LogUtils.error("CenterImgView is empty!!!");
            return;
        }
        if(centerImgView instanceof SimpleImageView) {
            LogUtils.debug("CenterImgView as a SimpleImageView.");
            // The image is loaded from url with the loader's default and extra options.
            ImageLoader.loadUri(url).defaultOptions().extraOptions().into(centerImgView);
        }
        // Visibility is switched on at each call, whatever the loader does with url.
        centerImgView.setVisibility(VISIBLE);
    }

    /**
     * 设置中间按钮内容
     *
     * @param content   文案字符串
     */
    public void setCenterIcon(CharSequence content ) {
        if (centerIconView == null) {
            LogUtils.error("CenterIconView is empty!!!");
            return;
        }

        if(centerIconView instanceof TextView) {
            LogUtils.debug("CenterIconView as a TextView.");
            ((TextView)centerIconView).setText(content);
        }
    }

    /**
     * 设置中间按钮内容
     *
     * @param stringRes 文案资源
     */
    public void setCenterIcon(@StringRes int stringRes) {
        if (centerIconView == null) {
            LogUtils.error("CenterIconView is empty!!!");
            return;
        }
        if(centerIconView instanceof TextView) {
            LogUtils.debug("CenterIconView as a TextView.");
            ((TextView)centerIconView).setText(stringRes);
        }
    }

    /**
     * 设置中间view icon的大小
     *
     * @param size  字号
     */
    public void setCenterIconSize(float size) {
        // Takes a float in sp, unlike the int-based left and right size setters;
        // applyCenterIconAttrs relies on this to pass the converted attribute size.
        if (centerIconView == null) {
            LogUtils.error("CenterIconView is empty!!!");
            return;
        }
        if(centerIconView instanceof TextView) {
            LogUtils.debug("CenterIconView as a TextView.");
            ((TextView)centerIconView).setTextSize(size);
        }
    }

    /**
     * 设置中间view icon的颜色
     *
     * @param colorRes  资源颜色
     */
    public void setCenterIconColor(@ColorRes int colorRes) {
        if (centerIconView == null) {
            LogUtils.error("CenterIconView is empty!!!");
            return;
        }
        if(centerIconView instanceof TextView) {
            LogUtils.debug("CenterIconView as a TextView.");
            ((TextView)centerIconView).setTextColor(ContextCompat.getColor(getContext(), colorRes));
        }
    }

    /**
     * 设置中间view icon的颜色
     *
     * @param colorInt  颜色值
     */
    public void setCenterIconColorInt(@ColorInt int colorInt) {
        if (centerIconView == null) {
            LogUtils.error("CenterIconView is empty!!!");
            return;
        }
        if(centerIconView instanceof TextView) {
            LogUtils.debug("CenterIconView as a TextView.");
            ((TextView)centerIconView).setTextColor(colorInt);
        }
    }

    /**
     * 设置整个底部栏的背景
     *
     * @param drawable  背景
     */
    public void setCenterIconBg(Drawable drawable) {
        // Sets the background of the whole bar, not of centerIconView or centerView, so it
        // replaces the drawable chosen in applyBackground.
        setBackground(drawable);
    }

    /**
     * 设置新的centerIconView替换当前的{@link #centerIconView}
     *
     * @param view 替换的视图
     */
    public void setCenterIconView(@NonNull View view) {
        setCenterIconView(view, null);
    }

    /**
     * 设置新的centerIconView替换当前的{@link #centerIconView}
     *
     * @param view      替换的视图
     * @param params    参数
     */
    public void setCenterIconView(@NonNull View view, RelativeLayout.LayoutParams params) {
        if (centerIconView != null) {
            ViewGroup parent = (ViewGroup) centerIconView.getParent();
            parent.removeView(centerIconView);
        }

        // As in setLeftView, later center setters and setCenterIconOnClickListener target the new
        // view, and a listener set on the old view has to be set again.
        centerIconView = view;
        // CENTER_IN_PARENT centers the replacement both ways within the bar.
        rootLayout.addView(view, buildLayoutParams(view, params, RelativeLayout.CENTER_IN_PARENT));
    }

    /**
     * 设置中间view点击事件
     *
     * @param listener  点击事件监听
     */
    public void setCenterIconOnClickListener(@Nullable OnClickListener listener) {
        if (centerIconView == null) {
            LogUtils.error("CenterIconView is empty!!!");
            return;
        }

        centerIconView.setOnClickListener(listener);
    }

    /**
     * 设置右边按钮内容(前提是该view可以设置内容)
     *
     * @param stringRes 文案资源
     */
    public void setRightIcon(@StringRes int stringRes) {
        if (rightIconView == null) {
            LogUtils.error("RightIconView is empty!!!");
            return;
        }
        if(rightIconView instanceof TextView) {
            LogUtils.debug("RightIconView as a TextView.");
            ((TextView)rightIconView).setText(stringRes);
        }
    }

    /**
     * 设置右边按钮内容(前提是该view可以设置内容)
     *
     * @param content   文案字符串
     */
    public void setRightIcon(CharSequence content) {
        if (rightIconView == null) {
            LogUtils.error("RightIconView is empty!!!");
            return;
        }
        if(rightIconView instanceof TextView) {
            LogUtils.debug("RightIconView as a TextView.");
            ((TextView)rightIconView).setText(content);
        }
    }

    /**
     * 设置右边按钮颜色
     *
     * @param colorRes  资源颜色
     */
    public void setRightIconColor(@ColorRes int colorRes) {
        if (rightIconView == null) {
            LogUtils.error("RightIconView is empty!!!");
            return;
        }
        if(rightIconView instanceof TextView) {
            LogUtils.debug("RightIconView as a TextView.");
            ((TextView)rightIconView).setTextColor(ContextCompat.getColor(getContext(), colorRes));
        }
    }

    /**
     * 设置右边按钮颜色
     *
     * @param colorInt  颜色值
     */
    public void setRightIconColorInt(@ColorInt int colorInt) {
        if (rightIconView == null) {
            LogUtils.error("RightIconView is empty!!!");
            return;
        }
        if(rightIconView instanceof TextView) {
            LogUtils.debug("RightIconView as a TextView.");
            ((TextView)rightIconView).setTextColor(colorInt);
        }
    }

    /**
     * 设置右边按钮字号大小
     *
     * @param size  字号
     */
    public void setRightIconSize(@IntRange(from = 1) int size) {
        if (rightIconView == null) {
            LogUtils.error("RightIconView is empty!!!");
            return;
        }
        if(rightIconView instanceof TextView) {
            LogUtils.debug("RightIconView as a TextView.");
            ((TextView) rightIconView).setTextSize(size);
        }
    }

    /**
     * 设置新的rightIconView替换当前的{@link #rightIconView}
     *
     * @param view 替换的视图
     */
    public void setRightView(@NonNull View view) {
        setRightView(view, null);
    }

    /**
     * 设置新的rightIconView替换当前的{@link #rightIconView}
     *
     * @param view      替换的视图
     * @param params    参数
     */
    public void setRightView(@NonNull View view, RelativeLayout.LayoutParams params) {
        // Same swap as setLeftView, with the new view pinned to the bar's right edge; listeners on
        // the old view are not carried over.
        if (rightIconView != null) {
            ViewGroup parent = (ViewGroup) rightIconView.getParent();
            parent.removeView(rightIconView);
        }

        rightIconView = view;
        rootLayout.addView(view, buildLayoutParams(view, params, RelativeLayout.ALIGN_PARENT_RIGHT));
    }

    /**
     * 设置右边按钮点击事件
     *
     * @param listener  点击事件监听
     */
    public void setRightOnClickListener(@Nullable OnClickListener listener) {
        if (rightIconView == null) {
            LogUtils.error("RightView is empty!!!");
            return;
        }
        rightIconView.setOnClickListener(listener);
    }

    /**
     * 组装New View的{@link android.widget.RelativeLayout.LayoutParams}
     *
     * @param view            新替换的视图
     * @param params          参数
     * @param layoutRelativity 对齐位置
     * @return {@link android.widget.RelativeLayout.LayoutParams}
     */
    private RelativeLayout.LayoutParams buildLayoutParams(@NonNull View view,
                                                          RelativeLayout.LayoutParams params,
                                                          int layoutRelativity) {
        // Explicit params win; otherwise the view's own params are reused, and those must be
        // RelativeLayout.LayoutParams or the cast throws ClassCastException.
        if (params == null) {
            params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        }

        // Whichever branch runs, the slot ends up as wide as its content and as tall as the bar.
        if (params == null) {
            params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        } else {
            // Existing params are always forced to wrap_content width and match_parent height.
            params.width = LayoutParams.WRAP_CONTENT;
            params.height = LayoutParams.MATCH_PARENT;
        }

        // addRule adds to the rules already on params, which may be the caller's object or the
        // view's own, changing that object in place; e.g. params that carry CENTER_VERTICAL end up
        // with both CENTER_VERTICAL and ALIGN_PARENT_RIGHT in setRightView.
        params.addRule(layoutRelativity);
        return params;
    }
}

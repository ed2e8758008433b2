/*
 * Composite button made of a background image, a remotely loaded icon and a dot indicator,
 * inflated from common_homebase_button into this layout. Every constructor leads into the
 * three-argument one, which inflates and looks up the three children. The setters then toggle the
 * dot, load the icon and drive background alpha, icon scale and right margin, each from a float
 * ratio.
 */
package com.qualerix.mobile.appbase.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.qualerix.mobile.appbase.R;
import com.qualerix.mobile.lib.base.imageload.ImageLoader;
import com.qualerix.mobile.lib.base.imageload.SimpleImageView;
import com.qualerix.mobile.lib.base.util.DisplayUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;

/**
 * Description: HomeBaseButton
 * <p>
 */
public class HomebaseButton extends RelativeLayout {

    private ImageView bgView;

    private SimpleImageView iconView;

    private ImageView dotView;

    public HomebaseButton(Context context) {
        this(context, null);
    }

    public HomebaseButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomebaseButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        View view = View.inflate(context, R.layout.common_homebase_button, this);

        bgView = (ImageView) view.findViewById(R.id.common_homebase_button_bg);
        iconView = (SimpleImageView) view.findViewById(R.id.common_homebase_button_icon);
        dotView = (ImageView) view.findViewById(R.id.common_homebase_dot);
    }

    /**
     * 设置红点
     *
     * @param isShow 是否显示红点
     */
    public void setDotView(Boolean isShow) {
        if (dotView == null) {
            LogUtils.debug("The dotView is null.");
            return;
        }

        dotView.setVisibility(isShow ? VISIBLE : GONE);
    }


    /**
     * 设置ICON的URL
     *
     * @param url icon的url链接
     */
    public void setIconUrl(String url) {
        if (iconView != null) {
            ImageLoader.loadUri(url).defaultOptions().into(iconView);
        }
    }


    /**
     * 设置背景的透明度
     *
     * @param ratio 比例
     */
    public void setBackgroundAlpha(float ratio) {
        // View.setAlpha runs from 0 (transparent) to 1 (opaque), so the ratio is used directly as
        // the alpha.
        if (bgView != null) {
            bgView.setAlpha(ratio);
        }
    }

    /**
     * 设置icon的缩放比例
     *
     * @param ratio 比例
     */
    public void setIconScale(float ratio) {
        // Scales linearly from 1.0 at ratio 0 to 1.16 at ratio 1, so ratio 0.5 gives 1.08; both
        // axes get the same factor, which keeps the icon's aspect.
        float scale = (float) (1 + 0.16 * ratio);

        if (iconView != null) {
            iconView.setScaleX(scale);
            iconView.setScaleY(scale);
        }
    }

    /**
     * 设置右边间距
     *
     * @param ratio 比例
     */
    public void setRightMargin(float ratio) {
        // Needs this button to sit in a LinearLayout already, since the params are cast to
        // LinearLayout.LayoutParams.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getLayoutParams();
        // The margin shrinks from 10dp at ratio 0 to 4dp at ratio 1; at a density of 2 with ratio
        // 0.5 it is 20 - 12 * 0.5 = 14 px, and the int cast then drops any fraction.
        params.rightMargin = (int) (DisplayUtils.dpToPx(10) - DisplayUtils.dpToPx(6) * ratio);
        // Setting the params again makes the parent lay out with the new margin.
        setLayoutParams(params);
    }
}

/*
 * A search icon over a background image, inflated from a layout, whose background alpha and icon
 * size callers can change. setIconSize scales the icon's text size in steps of 3 around 18 and
 * shrinks or grows the button's right margin to match.
 */
package com.qualerix.mobile.appbase.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.qualerix.mobile.appbase.R;
import com.qualerix.mobile.lib.base.util.DisplayUtils;

/**
 * <p>
 * 搜索按钮.
 * 用户可通过setBackgroundAlpha设置背景透明度.
 * 按钮右边有右边距.
 * 支持设置字体大小(setIconSize)
 * setIconSize(0)           大小21sp
 * setIconSize(1)           大小24sp
 * setIconSize(-1)          大小15sp
 * </p>
 */
public class SearchButton extends RelativeLayout {

    private ImageView backgroundView;
    private IconTextView iconView;

    public SearchButton(Context context) {
        this(context, null);
    }

    public SearchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View root = View.inflate(context, R.layout.common_search_button, this);
        backgroundView = (ImageView) root.findViewById(R.id.common_search_button_bg);
        iconView = (IconTextView) root.findViewById(R.id.common_search_button_icon);
        // Starts with the small search glyph string, the same one setIconSize uses for every size
        // other than 21.
        iconView.setText(R.string.icon_search_small);
    }

    /**
     * 设置背景透明度.
     */
    public void setBackgroundAlpha(float alpha) {
        if (backgroundView != null) {
            backgroundView.setAlpha(alpha);
        }
    }

    /**
     * 设置icon大小.
     * 0为默认大小
     * 1为放大状态
     * -1为缩小状态
     */
    public void setIconSize(float direction) {
        // Direction 0 gives 18, 1 gives 21 and -1 gives 15. Only a size of exactly 21 switches to
        // the icon_search string.
        float size = 18 + direction * 3;
        if (iconView != null) {
            iconView.setTextSize(size);
            iconView.setText(R.string.icon_search_small);
            if (size == 21) {
                iconView.setText(R.string.icon_search);
            }
        }


        // 右边距随图标大小调整
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        ((LinearLayout.LayoutParams) layoutParams).rightMargin = (int) (DisplayUtils.dpToPx(20) - DisplayUtils.dpToPx(9) * direction);
        // The margin set above is 20dp minus 9dp per direction step, so 1 gives 11dp and -1 gives
        // 29dp, and it needs the parent to supply LinearLayout params. Setting the params back
        // makes the view lay out again with the new margin.
        setLayoutParams(layoutParams);
    }
}

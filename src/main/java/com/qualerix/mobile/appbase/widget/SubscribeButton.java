/*
 * A row that inflates a layout holding an icon text view and a label, and lets callers fill both
 * in one call through setData.
 */
package com.qualerix.mobile.appbase.widget;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * <p>
 * 订阅按钮容器.
 * 可设置订阅按钮图标、图标颜色和文字.
 * </p>
 */
import com.qualerix.mobile.appbase.R;

public class SubscribeButton extends LinearLayout {

    private IconTextView iconView;
    private TextView textView;

    public SubscribeButton(Context context) {
        this(context, null);
    }

    public SubscribeButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubscribeButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflating with this as root attaches the layout under this LinearLayout, so root is this
        // view.
        View root = View.inflate(getContext(), R.layout.common_subscibe_btn_layout, this);
        iconView = (IconTextView) root.findViewById(R.id.common_subscribe_btn_icon);
        textView = (TextView) root.findViewById(R.id.common_subscribe_btn_txt);
    }

    /**
     * icon is set as text on the IconTextView and iconColor as its text color; text goes to the
     * label.
     */
    public void setData(String icon, @ColorInt int iconColor, String text) {
        textView.setText(text);
        iconView.setTextColor(iconColor);
        iconView.setText(icon);
    }
}

package com.qualerix.mobile.appbase.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualerix.mobile.appbase.R;
import com.qualerix.mobile.appbase.mvp.BaseActivity;

/**
 * 通用标题栏: a back icon on the left (it finishes the page unless a left listener is set), the
 * title in the middle, a text action on the right, and a line along the bottom. Each slot can be
 * replaced by any view.
 */
public class TitleBar extends RelativeLayout {

    private TextView leftIcon;
    private TextView titleTxt;
    private TextView rightTxt;
    private View rightDot;
    private View bottomLine;
    private View leftView;
    private View titleView;
    private View rightView;
    private boolean rightEnable = true;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.common_layout_titlebar, this);
        leftIcon = findViewById(R.id.common_titleBar_left_icon);
        titleTxt = findViewById(R.id.common_titleBar_title);
        rightTxt = findViewById(R.id.common_titleBar_right_txt);
        rightDot = findViewById(R.id.common_titleBar_right_dot);
        bottomLine = findViewById(R.id.common_titleBar_line);
        leftView = leftIcon;
        titleView = titleTxt;
        rightView = rightTxt;

        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
        titleTxt.setText(attributes.getString(R.styleable.TitleBar_title));
        attributes.recycle();

        leftIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
        if (getBackground() == null) {
            setBackgroundColor(ContextCompat.getColor(context, R.color.common_white));
        }
    }

    public void setTitle(String title) {
        titleTxt.setText(title);
    }

    public void setTitle(@StringRes int title) {
        titleTxt.setText(title);
    }

    public CharSequence getTitle() {
        return titleTxt.getText();
    }

    public void setTitleView(@NonNull View view) {
        setTitleView(view, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setTitleView(@NonNull View view, @NonNull RelativeLayout.LayoutParams params) {
        params.addRule(CENTER_IN_PARENT);
        titleView = replace(titleView, view, params);
    }

    /**
     * An empty icon hides the left slot.
     */
    public void setLeftIcon(String icon) {
        leftIcon.setText(icon);
        leftIcon.setVisibility(TextUtils.isEmpty(icon) ? GONE : VISIBLE);
    }

    public void setLeftIconSize(int sizeSp) {
        leftIcon.setTextSize(sizeSp);
    }

    public void setLeftOnClickListener(OnClickListener listener) {
        leftView.setOnClickListener(listener);
    }

    public void setLeftView(@NonNull View view, @NonNull RelativeLayout.LayoutParams params) {
        params.addRule(CENTER_VERTICAL);
        if (params.getRules()[ALIGN_PARENT_END] == 0 && params.getRules()[ALIGN_PARENT_RIGHT] == 0) {
            params.addRule(ALIGN_PARENT_START);
        }
        leftView = replace(leftView, view, params);
    }

    public void setRightText(String text) {
        showDefaultRight();
        rightTxt.setText(text);
    }

    public void setRightText(@StringRes int text) {
        showDefaultRight();
        rightTxt.setText(text);
    }

    public void setRightTextSize(int sizeSp) {
        rightTxt.setTextSize(sizeSp);
    }

    public void setRightTextColorInt(@ColorInt int color) {
        rightTxt.setTextColor(color);
    }

    /**
     * A disabled right action is greyed out and ignores clicks.
     */
    public void setRightEnable(boolean enable) {
        rightEnable = enable;
        rightView.setEnabled(enable);
        rightTxt.setEnabled(enable);
    }

    public boolean isRightEnable() {
        return rightEnable;
    }

    /**
     * True while the page's right action may be taken.
     */
    public boolean validate() {
        return isRightEnable();
    }

    public void setRightOnClickListener(OnClickListener listener) {
        rightView.setOnClickListener(listener);
    }

    public void setRightView(@NonNull View view) {
        setRightView(view, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setRightView(@NonNull View view, int width, int height) {
        setRightView(view, new LayoutParams(width, height));
    }

    public void setRightView(@NonNull View view, @NonNull RelativeLayout.LayoutParams params) {
        params.addRule(CENTER_VERTICAL);
        if (params.getRules()[ALIGN_PARENT_START] == 0 && params.getRules()[ALIGN_PARENT_LEFT] == 0) {
            params.addRule(ALIGN_PARENT_END);
        }
        rightView = replace(rightView, view, params);
        rightView.setVisibility(VISIBLE);
    }

    public void hideRightView() {
        rightView.setVisibility(GONE);
        rightDot.setVisibility(GONE);
    }

    /**
     * Takes a view set by setRightView out again; the right slot is then empty.
     */
    public void clearRightView() {
        if (rightView != rightTxt) {
            removeView(rightView);
            rightView = rightTxt;
        }
        rightTxt.setVisibility(GONE);
    }

    public void setRightDotVisibility(boolean visible) {
        rightDot.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setLineVisibility(boolean visible) {
        bottomLine.setVisibility(visible ? VISIBLE : GONE);
    }

    public boolean isLineVisible() {
        return bottomLine.getVisibility() == VISIBLE;
    }

    /**
     * Colours the bar after the page's status bar theme: "dark" gives light text on a dark bar,
     * anything else dark text on a white bar.
     */
    public void setStyle() {
        boolean dark = getContext() instanceof BaseActivity && "dark".equals(((BaseActivity) getContext()).statusBarTheme);
        int textColor = ContextCompat.getColor(getContext(), dark ? R.color.common_white : R.color.common_text_black_color);
        setBackgroundColor(ContextCompat.getColor(getContext(), dark ? R.color.common_text_black_color : R.color.common_white));
        leftIcon.setTextColor(textColor);
        titleTxt.setTextColor(textColor);
    }

    private void showDefaultRight() {
        if (rightView != rightTxt) {
            removeView(rightView);
            rightView = rightTxt;
        }
        rightTxt.setVisibility(VISIBLE);
    }

    /**
     * Puts view in the place of old; a default slot view is hidden, a view set earlier removed.
     */
    private View replace(View old, View view, RelativeLayout.LayoutParams params) {
        if (old == leftIcon || old == titleTxt || old == rightTxt) {
            old.setVisibility(GONE);
        } else if (old != view) {
            removeView(old);
        }
        if (view.getParent() != this) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            addView(view, params);
        } else {
            view.setLayoutParams(params);
        }
        return view;
    }
}

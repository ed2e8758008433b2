/*
 * A row of single-character EditText boxes, built in code from styled attributes, that together
 * act as one code entry field. Typing a character moves focus to the first empty box, and the
 * delete key clears the focused box and steps focus back one box. After each text change, the
 * contents of the non-empty boxes are joined in order and passed to the OnCompleteListener, which
 * therefore also sees partial codes. onMeasure and onLayout place the boxes in one row, with
 * horizontalPadding between them and verticalPadding above and below.
 */
package com.qualerix.mobile.appbase.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.qualerix.mobile.appbase.R;

/**
 * <p>
 * 自定义验证、表单输入框.
 * </p>
 */
public class ScodeView extends ViewGroup {

    private Context context;
    /**
     * These are the values before attributes are read. The constructor replaces them, and boxWidth
     * and boxHeight serve as pixel fallbacks for the dimension attributes.
     */
    private int boxCount = 4;
    private int boxWidth = 40;
    private int boxHeight = 51;
    private int horizontalPadding = 15;
    private int verticalPadding = 0;
    /**
     * getString returns null when the attribute is absent; no branch in createBoxes then matches,
     * and the boxes keep EditText's default input type.
     */
    private String inputType = "number";
    private Drawable focusBackground = null;
    private Drawable normalBackground = null;
    /**
     * Time of the last clear by deleteLastDigit, used to ignore a further clear within 100 ms.
     */
    private long lastInputTime;
    /**
     * Set by the key listener so that afterTextChanged can tell a delete-key clear from other
     * emptying.
     */
    private boolean deleteKeyPressed;
    private OnCompleteListener completeListener;

    public ScodeView(Context context) {
        this(context, null);
    }

    public ScodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        this.context = context;
        // The attributes must be read before createBoxes, which uses them to size and configure
        // each box.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ScodeView);
        boxCount = ta.getInt(R.styleable.ScodeView_box, 4);
        horizontalPadding = (int) ta.getDimension(R.styleable.ScodeView_child_h_padding, 0);
        verticalPadding = (int) ta.getDimension(R.styleable.ScodeView_child_v_padding, 0);
        focusBackground = ta.getDrawable(R.styleable.ScodeView_box_bg_focus);
        normalBackground = ta.getDrawable(R.styleable.ScodeView_box_bg_normal);
        inputType = ta.getString(R.styleable.ScodeView_scode_inputType);
        boxWidth = (int) ta.getDimension(R.styleable.ScodeView_child_width, boxWidth);
        boxHeight = (int) ta.getDimension(R.styleable.ScodeView_child_height, boxHeight);
        createBoxes();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    private void createBoxes() {
        for (int i = 0; i < boxCount; i++) {
            final EditText box = new EditText(getContext());
            // measureChild takes the size from these params, but onLayout computes positions from
            // the padding fields, so these margins do not place the boxes.
            ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(boxWidth, boxHeight);
            ((LinearLayout.LayoutParams) params).leftMargin = i == 0 ? 0 : horizontalPadding;
            ((LinearLayout.LayoutParams) params).rightMargin = 0;
            ((LinearLayout.LayoutParams) params).topMargin = verticalPadding;
            ((LinearLayout.LayoutParams) params).bottomMargin = verticalPadding;
            ((LinearLayout.LayoutParams) params).gravity = Gravity.CENTER;
            updateBackground(box, false);
            box.setTextColor(ContextCompat.getColor(context, R.color.common_text_black_color));
            box.setTextSize(30);
            box.setLayoutParams(params);
            box.setGravity(Gravity.CENTER);
            // The length filter holds each box to one character, so a code needs one box per
            // character.
            box.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
            box.setCursorVisible(false);
            // Ids are the box positions, 0 to boxCount-1.
            box.setId(i);
            box.setEms(1);
            // password keeps the default input class and only masks what is shown.
            if ("number".equals(inputType)) {
                box.setInputType(InputType.TYPE_CLASS_NUMBER);
            } else if ("password".equals(inputType)) {
                box.setTransformationMethod(PasswordTransformationMethod.getInstance());
            } else if ("text".equals(inputType)) {
                box.setInputType(InputType.TYPE_CLASS_TEXT);
            } else if ("phone".equals(inputType)) {
                box.setInputType(InputType.TYPE_CLASS_PHONE);
            }
            // Each box gets its own watcher and key listener, but all of them share the view's
            // deleteKeyPressed and lastInputTime fields.
            box.addTextChangedListener(createTextWatcher());
            box.setOnKeyListener(createKeyListener());
            addView(box, i);
        }
    }

    private TextWatcher createTextWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A box that becomes empty without the delete key goes through deleteLastDigit. A
                // box that gains a character sends focus forward to the first empty box.
                if (s.length() == 0) {
                    if (!deleteKeyPressed) {//未经删除键清空时
                        deleteLastDigit();
                    }
                } else {
                    focusFirstEmpty();
                }
                // Runs on every change, complete or not; two digits typed into a four-box code
                // reach the listener as 12.
                commitCode();
            }
        };
    }

    private OnKeyListener createKeyListener() {
        return new OnKeyListener() {
            @Override
            public synchronized boolean onKey(View v, int keyCode, KeyEvent event) {
                // Returning true consumes the delete key event, so the box's own delete handling
                // does not run and deleteLastDigit does the clearing instead.
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    deleteKeyPressed = true;
                    deleteLastDigit();
                    return true;
                }
                return false;
            }

        };
    }

    private void deleteLastDigit() {
        long currentTime = System.currentTimeMillis();
        for (int i = getChildCount() - 1; i >= 0; i--) {
            EditText box = (EditText) getChildAt(i);
            // onKey gets both the down and the up event of one press, and setText below fires
            // afterTextChanged again. The 100 ms check keeps those follow-up calls from clearing a
            // second box, so a press whose events arrive 50 ms apart clears one box.
            if (box.hasFocus() && currentTime - lastInputTime > 100) {
                lastInputTime = currentTime;
                box.setText("");
                // Box 0 has no previous box, so focus stays on it.
                if (i > 0) {
                    getChildAt(i - 1).requestFocus();
                }
                return;
            }
        }
    }

    /**
     * Scans from the left, so a character typed while an earlier box is empty sends focus back to
     * that gap. When all boxes are filled, focus stays where it is.
     */
    private void focusFirstEmpty() {
        final int childCount = getChildCount();
        EditText box;
        for (int i = 0; i < childCount; i++) {
            box = (EditText) getChildAt(i);
            if (box.getText().length() < 1) {
                box.requestFocus();
                return;
            }
        }
    }

    private void updateBackground(EditText box, boolean hasFocused) {
        // A null drawable for the requested state leaves the box's current background unchanged.
        if (normalBackground != null && (!hasFocused)) {
            box.setBackground(normalBackground);
        } else if (focusBackground != null && hasFocused) {
            box.setBackground(focusBackground);
        }
    }

    /** 验证码信息提交 */
    private void commitCode() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < boxCount; i++) {
            EditText box = (EditText) getChildAt(i);
            String p = box.getText().toString();
            if (p.length() != 0) {
                builder.append(p);
            }
        }
        Log.d("VerificationCodeInput", "checkAndCommit:" + builder.toString());
        if (completeListener != null) {
            completeListener.onComplete(builder.toString());
        }
    }

    /** 组件状态 */
    @Override
    public void setEnabled(boolean enabled) {
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View box = getChildAt(i);
            box.setEnabled(enabled);
        }
    }

    public void setOnCompleteListener(OnCompleteListener l) {
        this.completeListener = l;
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Params from XML are parsed as LinearLayout params, the same type createBoxes builds.
        return new LinearLayout.LayoutParams(getContext(), attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Log.d(getClass().getName(), "onMeasure");
        int count = getChildCount();
        int layoutWidth = 0;
        int layoutHeight = 0;
        //量测孩子的宽高
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
        }
        //根据块数、块宽度、间隔，计算出外层的宽度
        if (count > 0) {
            View child = getChildAt(0);
            int childHeight = child.getMeasuredHeight();
            int childWidth = child.getMeasuredWidth();
            int verticalTotal = childHeight + 2 * verticalPadding;
            layoutHeight = verticalTotal;
            // The width assumes every box is as wide as the first. Four boxes of 40 px with 15 px
            // padding give 4*40 + 3*15 = 205 px, which resolveSize then fits to the parent's spec;
            // with no children, the size from super.onMeasure stays.
            layoutWidth = childWidth * boxCount + (horizontalPadding * (boxCount - 1));
            layoutWidth = resolveSize(layoutWidth, widthMeasureSpec);
            layoutHeight = resolveSize(layoutHeight, heightMeasureSpec);
            setMeasuredDimension(layoutWidth, layoutHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        Log.d(getClass().getName(), "onLayout");
        int count = getChildCount();
        int startLeft = 0;
        int startTop = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            child.setVisibility(View.VISIBLE);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // Box i starts at i*(padding+width); with 15 px padding and 40 px boxes, box 2 starts
            // at 110. Every box is shifted down by verticalPadding.
            int left = startLeft+i*(horizontalPadding + childWidth);
            int top = startTop + verticalPadding;
            int right = left + childWidth;
            int bottom = top + childHeight;
            child.layout(left, top, right, bottom);
        }
    }

    public interface OnCompleteListener {
        void onComplete(String code);
    }


}

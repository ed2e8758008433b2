package com.qualerix.mobile.appbase.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qualerix.mobile.appbase.R;

/**
 * An input field with a title, a clear icon and a show-password (eye) icon.
 */
public class MultiEditText extends LinearLayout {

    /**
     * setInputType(0): text shown; setInputType(2): text hidden as a password. Any other value is
     * an android.text.InputType.
     */
    public static final int INPUT_VISIBLE = 0;
    public static final int INPUT_PASSWORD = 2;

    TextView titleTxt;
    TextInputEditText editText;
    TextInputLayout inputLayout;
    IconTextView clearIcon;
    IconTextView eyeIcon;
    View bottomLine;

    private boolean showClearIcon;
    private boolean passwordShown;
    private EyesIconListener eyesIconListener;

    public MultiEditText(Context context) {
        this(context, null);
    }

    public MultiEditText(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiEditText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        inflate(context, R.layout.common_layout_multi_edit_text, this);
        ButterKnife.bind(this, this);
        clearIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText("");
            }
        });
        eyeIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                passwordShown = !passwordShown;
                applyPasswordShown();
                if (eyesIconListener != null) {
                    eyesIconListener.onEyesIconChanged(passwordShown);
                }
            }
        });
    }

    /**
     * Called by the binding on each text change: the clear icon shows while there is text.
     */
    void textChanged(Editable text) {
        clearIcon.setVisibility(showClearIcon && !TextUtils.isEmpty(text) ? VISIBLE : GONE);
    }

    private void applyPasswordShown() {
        setInputType(passwordShown ? INPUT_VISIBLE : INPUT_PASSWORD);
        eyeIcon.setText(passwordShown ? R.string.icon_eye_open : R.string.icon_eye_close);
        editText.setSelection(editText.length());
    }

    public TextInputEditText getEditText() {
        return editText;
    }

    public Editable getText() {
        return editText.getText();
    }

    public String getTextString() {
        return editText.getText() == null ? "" : editText.getText().toString();
    }

    public void setText(CharSequence text) {
        editText.setText(text);
    }

    /**
     * Sets the text with the cursor at its end.
     */
    public void setInputString(String text) {
        editText.setText(text);
        editText.setSelection(editText.length());
    }

    public void setInputType(int type) {
        if (type == INPUT_VISIBLE) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else if (type == INPUT_PASSWORD) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            editText.setInputType(type);
        }
    }

    public void setSelection(int index) {
        editText.setSelection(index);
    }

    public void setFilters(InputFilter[] filters) {
        editText.setFilters(filters);
    }

    public void addTextWatcher(TextWatcher watcher) {
        editText.addTextChangedListener(watcher);
    }

    /**
     * Shows the eye icon; the field starts hidden as a password and the icon toggles it.
     */
    public void setShowPasswordIcon(boolean show) {
        eyeIcon.setVisibility(show ? VISIBLE : GONE);
        if (show) {
            passwordShown = false;
            applyPasswordShown();
        }
    }

    public void setShowClearIcon(boolean show) {
        showClearIcon = show;
        textChanged(editText.getText());
    }

    public void setEyesIconListener(EyesIconListener listener) {
        this.eyesIconListener = listener;
    }

    /**
     * Told when the eye icon shows (true) or hides (false) the password; pages write it as
     * onEyesIconChanged or onToggle.
     */
    public interface EyesIconListener {
        default void onEyesIconChanged(boolean selected) {
            onToggle(selected);
        }

        default void onToggle(boolean visible) {
        }
    }
}

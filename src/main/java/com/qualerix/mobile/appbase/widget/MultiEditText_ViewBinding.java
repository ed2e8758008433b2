/*
 * Binds MultiEditText's view fields to views found in a source hierarchy and forwards text changes
 * in its edit field to the target's textChanged. The constructor performs all lookups and attaches
 * a TextWatcher, keeping the edit view and watcher so unbind can detach them later. unbind clears
 * every bound field and may run only once per binding.
 */
package com.qualerix.mobile.appbase.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualerix.mobile.appbase.R;

public class MultiEditText_ViewBinding implements Unbinder {
    private MultiEditText target;

    private View editView;
    private TextWatcher textWatcher;

    @UiThread
    public MultiEditText_ViewBinding(final MultiEditText target, View source) {
        this.target = target;

        // Required lookups throw if the id is absent or the view has another type, so the layout
        // must contain all six views.
        target.titleTxt = Utils.findRequiredViewAsType(source, R.id.common_editText_title, "field 'titleTxt'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.common_editText_edit, "field 'editText' and method 'textChanged'");
        target.editText = Utils.castView(view, R.id.common_editText_edit, "field 'editText'", TextInputEditText.class);
        // Kept so unbind can remove the watcher from the same view it was added to.
        editView = view;
        textWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                // Only the text is forwarded, and it is cast to Editable, failing if the
                // CharSequence is some other type; start, before and count are dropped.
                target.textChanged(Utils.castParam(p0, "onTextChanged", 0, "textChanged", 0, Editable.class));
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        };
        ((TextView) view).addTextChangedListener(textWatcher);
        target.inputLayout = Utils.findRequiredViewAsType(source, R.id.common_editText_inputLayout, "field 'inputLayout'", TextInputLayout.class);
        target.clearIcon = Utils.findRequiredViewAsType(source, R.id.common_editText_clear_btn, "field 'clearIcon'", IconTextView.class);
        target.eyeIcon = Utils.findRequiredViewAsType(source, R.id.common_editText_eye_btn, "field 'eyeIcon'", IconTextView.class);
        target.bottomLine = Utils.findRequiredView(source, R.id.common_editText_bottom_line, "field 'bottomLine'");
    }

    @Override
    @CallSuper
    public void unbind() {
        MultiEditText target = this.target;
        // A second unbind throws, because the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleTxt = null;
        target.editText = null;
        target.inputLayout = null;
        target.clearIcon = null;
        target.eyeIcon = null;
        target.bottomLine = null;

        ((TextView) editView).removeTextChangedListener(textWatcher);
        textWatcher = null;
        editView = null;
    }
}

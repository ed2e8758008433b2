/*
 * Collects the current password and a new password typed twice, checks them, and passes the
 * current and new passwords to PwdChangePresenter.changePassword. One text watcher on all three
 * fields enables the save action only while each field holds text. The eye icon on the
 * current-password field also reveals or hides both new-password fields, and those two fields are
 * capped at 20 characters.
 */
package com.qualerix.mobile.settings.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import butterknife.BindView;

import com.qualerix.mobile.appbase.mvp.BasePresenter;
import com.qualerix.mobile.appbase.mvp.QualerixActivity;
import com.qualerix.mobile.appbase.widget.MultiEditText;
import com.qualerix.mobile.appbase.widget.TitleBar;
import com.qualerix.mobile.settings.R;
import com.qualerix.mobile.settings.R2;
import com.qualerix.mobile.settings.presenter.PwdChangePresenter;

public class PwdChangeActivity extends QualerixActivity {

    @BindView(R2.id.settings_pwdChange_titleBar) TitleBar titleBar;
    @BindView(R2.id.settings_pwdChange_pwd_edit) MultiEditText pwdEdit;
    @BindView(R2.id.settings_pwdChange_newPwd_edit) MultiEditText newPwdEdit;
    @BindView(R2.id.settings_pwdChange_newPwd_verify_edit) MultiEditText newPwdVerifyEdit;

    @Override protected BasePresenter initStatusView() {
        return newPresenter();
    }

    @Override protected int getPageLayoutId() {
        return R.layout.settings_activity_pwd_change;
    }

    /**
     * Protected so a subclass can supply a different presenter; initStatusView returns it.
     */
    protected PwdChangePresenter newPresenter() {
        return new PwdChangePresenter(this);
    }

    @Override
    protected void initPage(@Nullable Bundle savedInstanceState) {
        titleBar.setRightText(R.string.settings_save);
        // Stays disabled until the watcher sees text in all three fields.
        titleBar.setRightEnable(false);
        pwdEdit.setShowPasswordIcon(true);
    }

    @Override
    protected void initData() {
        titleBar.setRightOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (!isInputValid()) {
                    return;
                }
                ((PwdChangePresenter) getPresenter()).changePassword(pwdEdit.getText().toString(),
                        newPwdEdit.getText().toString());
            }
        });
        TextWatcher watcher = new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The product of the three lengths is positive only when none of them is zero; for
                // example, 3 × 0 × 8 gives 0 and keeps save disabled.
                titleBar.setRightEnable(
                        pwdEdit.getEditText().length() *
                                newPwdEdit.getText().length() *
                                newPwdVerifyEdit.getText().length() > 0
                );
            }
        };
        pwdEdit.addTextWatcher(watcher);
        newPwdEdit.addTextWatcher(watcher);
        newPwdVerifyEdit.addTextWatcher(watcher);
        pwdEdit.setEyesIconListener(new MultiEditText.EyesIconListener() {
            @Override
            public void onToggle(boolean visible) {
                // Showing the current password also switches both new-password fields between
                // MultiEditText.INPUT_VISIBLE and INPUT_PASSWORD.
                newPwdEdit.setInputType(visible ? MultiEditText.INPUT_VISIBLE : MultiEditText.INPUT_PASSWORD);
                // Puts the cursor after the last character once the input type is switched.
                newPwdEdit.setSelection(newPwdEdit.getText().length());
                newPwdVerifyEdit.setInputType(visible ? MultiEditText.INPUT_VISIBLE : MultiEditText.INPUT_PASSWORD);
                newPwdVerifyEdit.setSelection(newPwdVerifyEdit.getText().length());
            }
        });

        // A single LengthFilter(20) array is shared by both new-password fields; the
        // current-password field gets no limit here.
        InputFilter[] inputFilters = new InputFilter[1];
        inputFilters[0] = new InputFilter.LengthFilter(20);

        newPwdEdit.setFilters(inputFilters);
        newPwdVerifyEdit.setFilters(inputFilters);
    }

    private boolean isInputValid() {
        String pwd = pwdEdit.getText().toString();
        String newPwd = newPwdEdit.getText().toString();
        String newPwdVerify = newPwdVerifyEdit.getText().toString();
        // The title bar's own validate runs before any field check; if it fails, no toast from
        // this method is shown.
        if (!titleBar.validate()) {
            return false;
        }
        if (TextUtils.isEmpty(pwd)
                || TextUtils.isEmpty(newPwd)
                || TextUtils.isEmpty(newPwdVerify)) {
            showToastResSafe(R.string.settings_pwd_empty_tips);
            return false;
        }
        // Together with the 20-character filter, new passwords of 6 to 20 characters pass; for
        // example, 5 characters shows the length error.
        if (newPwd.length() < 6) {
            showToastRes(R.string.settings_pwd_length_error);
            return false;
        }
        // The verify field is only compared here; changePassword receives the current and new
        // values, not this copy.
        if (!newPwdEdit.getText().toString().equals(newPwdVerifyEdit.getText().toString())) {
            showToastResSafe(R.string.settings_pwd_same_tips);
            return false;
        }
        return true;
    }

    @Override public String getPageName() {
        return "settings";
    }
}

/*
 * Lets the user edit a nickname and save it. initPage fills the editor from the "userNick" extra
 * and turns off the title bar's right-hand save action. A text watcher then turns save on for
 * non-empty input and cuts input longer than 20 characters back to 20. Tapping save shows progress
 * and hands the editor text to AccountNickPresenter.updateUserInfo. returnNickResult packs the
 * current text with result code 1001 for the page that opened this one.
 */
package com.qualerix.mobile.settings.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import butterknife.BindView;

import com.qualerix.mobile.appbase.mvp.BasePresenter;
import com.qualerix.mobile.appbase.mvp.QualerixActivity;
import com.qualerix.mobile.appbase.widget.MultiEditText;
import com.qualerix.mobile.appbase.widget.TitleBar;
import com.qualerix.mobile.lib.base.thread.TaskExecutor;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.settings.R;
import com.qualerix.mobile.settings.R2;
import com.qualerix.mobile.settings.presenter.AccountNickPresenter;

/**
 * 昵称设置界面
 */

public class AccountNickActivity extends QualerixActivity {

    /**
     * AccountNickActivity_ViewBinding fills both views, so they are null until binding has run and
     * null again after unbind.
     */
    @BindView(R2.id.settings_account_nickname_titleBar)
    TitleBar titleBar;
    @BindView(R2.id.settings_account_nickname_editText)
    MultiEditText editText;


    @Override
    protected BasePresenter initStatusView() {
        return createPresenter();
    }

    @Override
    protected int getPageLayoutId() {
        return R.layout.settings_activity_account_nickname;
    }

    protected AccountNickPresenter createPresenter() {
        return new AccountNickPresenter(this);
    }


    @Override
    protected void initPage(@Nullable Bundle savedInstanceState) {

        titleBar.setTitle(getString(R.string.settings_account_nick_title));
        titleBar.setRightText(getString(R.string.settings_save));
        editText.setInputString(getIntent().getStringExtra("userNick"));
        // Puts the cursor after the last character of the filled-in nickname.
        editText.setSelection(editText.getText().length());
        // Save starts off. Only the text watcher below turns it on, once the text changes.
        titleBar.setRightEnable(false);
    }

    @Override
    protected void initData() {
        //保存昵称
        titleBar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While save is off, a tap sends nothing and shows no progress.
                if (!titleBar.isRightEnable()) {
                    return;
                }
                showProgress(false);
                ((AccountNickPresenter) getPresenter()).updateUserInfo(getNick());
            }
        });

        editText.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(final Editable editable) {
                // Empty text turns save off. Any non-empty text turns it on, including over-limit
                // text before the posted cut has run.
                if (editable.length() <= 0) {
                    titleBar.setRightEnable(false);
                } else {
                    titleBar.setRightEnable(true);
                    if (editable.length() > 20) {
                        // The cut runs later through TaskExecutor, not inside this callback. For
                        // example, 25 typed characters keep the first 20, the cursor moves to
                        // position 20 and a toast warns about the length. The resulting
                        // 20-character text no longer exceeds the limit, so a later pass through
                        // this watcher does not cut it again.
                        TaskExecutor.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                String temp = editable.toString().substring(0, 20);
                                LogUtils.debug("temp: " + temp);
                                editText.setText(temp);
                                editText.setSelection(temp.length());
                                showToastRes(R.string.settings_accouint_nick_txt_length);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Puts the current editor text under "userNick" with result code 1001. That is the code
     * AccountSettingActivity.handleNickResult accepts for its request 1000. It does not finish the
     * activity.
     */
    public void returnNickResult() {
        Intent intent = new Intent();
        intent.putExtra("userNick", editText.getText().toString());
        setResult(1001, intent);
    }

    /**
     * 获取用户昵称
     */
    private String getNick() {
        return editText.getTextString();
    }

    @Override
    public String getPageName() {
        return "settings";
    }
}

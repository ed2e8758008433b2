/*
 * Renames one device. initPage reads deviceId from the intent, looks the device up in
 * DeviceManager and closes the screen if none is found; otherwise it prefills the current
 * nickname. A text watcher keeps the save button enabled exactly while the input is non-empty.
 * Saving shows progress and passes the id and the typed text to the presenter's updateNickname.
 */
package com.qualerix.mobile.settings.activity;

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
import com.qualerix.mobile.lib.entity.bean.device.RKDevice;
import com.qualerix.mobile.lib.xbase.device.DeviceManager;
import com.qualerix.mobile.settings.R;
import com.qualerix.mobile.settings.R2;
import com.qualerix.mobile.settings.presenter.DeviceNickPresenter;

public class DeviceNickActivity extends QualerixActivity {

    @BindView(R2.id.settings_nickname_titleBar)
    TitleBar titleBar;

    @BindView(R2.id.settings_nickname_editText)
    MultiEditText editText;

    private String deviceId;

    @Override
    protected BasePresenter initStatusView() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.settings_activity_nickname;
    }

    protected DeviceNickPresenter newPresenter() {
        return new DeviceNickPresenter(this);
    }

    @Override
    protected void initPage(@Nullable Bundle savedInstanceState) {
        titleBar.setTitle(getString(R.string.settings_nickname_title));
        titleBar.setRightText(getString(R.string.settings_save));

        this.deviceId = getIntent().getStringExtra("deviceId");
        RKDevice rkDevice = DeviceManager.getInstance().getDeviceById(this.deviceId);
        // An unknown id closes the screen, and the return skips the prefill so getNick is never
        // called on a null device.
        if (rkDevice == null) {
            finish();
            return;
        }

        editText.setInputString(rkDevice.getNick());
        // Puts the cursor after the prefilled nickname, e.g. index 5 for a five-character nick.
        editText.getEditText().setSelection(rkDevice.getNick().length());
        // Save stays disabled for the unchanged prefill until the first edit.
        titleBar.setRightEnable(false);
    }

    @Override
    protected void initData() {
        titleBar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored while the save action is disabled.
                if (!titleBar.isRightEnable()) {
                    return;
                }
                showProgress(false);
                ((DeviceNickPresenter) getPresenter()).updateNickname(deviceId, getNickInput());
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
            public void afterTextChanged(Editable s) {
                // Any non-empty text enables save, including whitespace; clearing the field to
                // empty disables it again.
                if (s.length() > 0) {
                    titleBar.setRightEnable(true);
                } else {
                    titleBar.setRightEnable(false);
                }
            }
        });
    }

    private String getNickInput() {
        return editText.getTextString();
    }

    @Override
    public String getPageName() {
        return "settings";
    }
}

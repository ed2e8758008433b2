/*
 * Backs the screen for creating, editing, applying, previewing and deleting a device's custom
 * voice accents. onReady reads the accent list, the device id and the selected accent's name from
 * the launching Intent. A name match puts the screen in edit mode on that list entry, and no match
 * puts it in create mode. The four seek bars hold each accent value shifted by 5, and fillForm and
 * readFormToAccent convert in opposite directions. Saving and deleting send the whole list through
 * DeviceManager. On success they return the list to the caller under "result_custom_accents" with
 * RESULT_OK and finish the activity.
 */
package com.qualerix.mobile.settings.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindArray;

import com.qualerix.mobile.R;
import com.qualerix.mobile.appbase.mvp.BasePresenter;
import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.base.util.StringUtils;
import com.qualerix.mobile.lib.entity.bean.device.Accent;
import com.qualerix.mobile.lib.xbase.device.DeviceManager;
import com.qualerix.mobile.lib.xbase.device.callback.RequestCallback;
import com.qualerix.mobile.lib.xbase.device.callback.SimpleCallback;
import com.qualerix.mobile.lib.xbase.device.callback.TaskCallback;
import com.qualerix.mobile.settings.activity.AccentCustomActivity;

import java.util.ArrayList;

/**
 * 自定义口音 Presenter
 */
public class AccentCustomPresenter extends BasePresenter<AccentCustomActivity> {

    /**
     * Null means create mode. Otherwise it is the very object held in customAccents, so writing
     * the form into it changes the list entry in place, and remove can find it later.
     */
    Accent selectedAccent;
    ArrayList<Accent> customAccents;
    String deviceId;

    /**
     * Filled from resources by AccentCustomPresenter_ViewBinding. isNameUnique uses it so custom
     * accents cannot take a system accent's name.
     */
    @BindArray(R.array.settings_accent_system)
    String[] systemAccentNames;

    public AccentCustomPresenter(AccentCustomActivity activity) {
        super(activity);
    }

    @Override
    public void onReady() {
        // A missing extra gives null, and the check below replaces that with an empty list so the
        // later loops and add calls work.
        customAccents = getActivityIntent().getParcelableArrayListExtra("custom_accents");
        deviceId = getActivityIntent().getStringExtra("deviceId");

        if (CollectionUtils.isEmpty(customAccents)) {
            customAccents = new ArrayList<>();
        }

        // Without a device id, the method returns before fillForm, so selectedAccent stays null
        // and the bars keep their layout defaults.
        if (TextUtils.isEmpty(deviceId)) {
            getActivity().showToastRes(com.qualerix.mobile.settings.R.string.settings_accent_custom_error_device_empty);
            return;
        }

        // The loop does not break, so if several accents carry the requested name the last one is
        // selected. With no "selected_accents" extra, nothing matches.
        for (Accent accent : customAccents) {
            String selectedAccents = getActivityIntent().getStringExtra("selected_accents");
            if (!TextUtils.isEmpty(selectedAccents) && selectedAccents.equals(accent.getName())) {
                selectedAccent = accent;
            }
        }

        fillForm(selectedAccent);
    }

    /**
     * 将 Accent 信息填入表单
     */
    private void fillForm(Accent accent) {
        // The branch tests the selectedAccent field, not the parameter. The only caller passes
        // that same field.
        if (selectedAccent != null) {
            getActivity().deleteBtn.setVisibility(View.VISIBLE);
            // Accent values are offsets around zero, and adding 5 turns them into non-negative
            // progress. A speed of -2 becomes progress 3, and readFormToAccent subtracts 5 to get
            // -2 back.
            getActivity().speedSb.setProgress(selectedAccent.getSpeed() + 5);
            getActivity().vibratoSb.setProgress(selectedAccent.getVibrato() + 5);
            getActivity().toneSb.setProgress(selectedAccent.getTone() + 5);
            getActivity().formantSb.setProgress(selectedAccent.getFormant() + 5);
            getActivity().nameEdit.setText(selectedAccent.getName());
            // Puts the cursor after the existing name.
            getActivity().nameEdit.setSelection(getActivity().nameEdit.getText().length());
        } else {
            // Create mode sets its own title and starts every bar at 5, which reads back as the
            // neutral value 0.
            getActivity().titleBar.setTitle(com.qualerix.mobile.settings.R.string.settings_accent_custom_title);
            getActivity().speedSb.setProgress(5);
            getActivity().vibratoSb.setProgress(5);
            getActivity().toneSb.setProgress(5);
            getActivity().formantSb.setProgress(5);
        }
    }

    /**
     * 保存自定义口音修改
     */
    public void saveAccent() {
        // Checks run in this order: empty name, special characters in the trimmed name, then
        // uniqueness. Each failure shows a toast and sends nothing.
        if (TextUtils.isEmpty(getActivity().nameEdit.getText())) {
            getActivity().showToastRes(com.qualerix.mobile.settings.R.string.settings_accent_custom_error_name_empty);
            return;
        }

        if (StringUtils.containsSpecialChar(getActivity().nameEdit.getText().toString().trim())) {
            getActivity().showToastRes(com.qualerix.mobile.settings.R.string.settings_accent_custom_error_name_char);
            return;
        }

        if (selectedAccent != null) {
            for (Accent accent : customAccents) {
                // Edit mode writes the form into the list's own entry before the name check, so
                // the list sent below already carries the edits. The name stored here is
                // untrimmed, while create mode trims it at the setName call below.
                readFormToAccent(selectedAccent);

                if (!isNameUnique(accent)) {
                    return;
                }
            }
        } else {
            Accent accent = new Accent();
            readFormToAccent(accent);
            accent.setName(getActivity().nameEdit.getText().toString().trim());

            if (!isNameUnique(accent)) {
                return;
            }

            // The new accent is appended before the request so the list sent to the device
            // includes it.
            customAccents.add(accent);
        }

        DeviceManager.getInstance().fetchAccentList(deviceId, customAccents, new RequestCallback() {
            @Override
            public void onSucceed() {
                // The callback can arrive after the activity is gone. In that case nothing is
                // returned to the caller.
                if (!isActivityAlive()) {
                    LogUtils.error("AccentCustomPresenter saveCustomAccents activity not band");
                    return;
                }

                Intent intent = new Intent();
                intent.putParcelableArrayListExtra("result_custom_accents", customAccents);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().showToastRes(com.qualerix.mobile.settings.R.string.settings_accent_custom_success_save);
                getActivity().finish();
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
                if (!isActivityAlive()) {
                    return;
                }
                getActivity().showToastRes(com.qualerix.mobile.settings.R.string.settings_accent_custom_error_save);
            }
        });
    }

    /**
     * 从表单读取口音数据
     */
    private void readFormToAccent(Accent accent) {
        // Reverses the +5 shift used by fillForm: progress 0 becomes -5, and progress 5 becomes 0.
        accent.setSpeed(getActivity().speedSb.getProgress() - 5);
        accent.setTone(getActivity().toneSb.getProgress() - 5);
        accent.setFormant(getActivity().formantSb.getProgress() - 5);
        accent.setVibrato(getActivity().vibratoSb.getProgress() - 5);
        accent.setName(getActivity().nameEdit.getText().toString());
    }

    /**
     * 应用自定义口音
     */
    public void applyAccent() {
        // Sends the current form values as a fresh accent that is not added to customAccents. On
        // success the device is refreshed, and a failure is only logged.
        Accent accent = new Accent();
        readFormToAccent(accent);

        DeviceManager.getInstance().fetchAccentConfig(deviceId, accent, new SimpleCallback() {
            @Override
            public void onSucceed() {
                DeviceManager.getInstance().refreshDevice(deviceId);
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
                LogUtils.error("AccentCustomPresenter changeTTSValue " + "errorCode=" + errorCode + " ,errorMsg=" + errorMsg);
            }
        });
    }

    /**
     * 删除自定义口音
     */
    public void deleteAccent() {
        // Delete only works in edit mode, which is also the only mode where fillForm shows
        // deleteBtn.
        if (selectedAccent == null) {
            return;
        }

        DeviceManager.getInstance().fetchAccentStatus(deviceId, selectedAccent, new TaskCallback() {
            @Override
            public void onSucceed() {
                if (!isActivityAlive()) {
                    LogUtils.error("AccentCustomPresenter deleteCustomAccent activity not band");
                    return;
                }

                // The accent is removed locally only after the device call succeeds, and the
                // shortened list is then returned to the caller.
                customAccents.remove(selectedAccent);
                getActivity().showToastRes(com.qualerix.mobile.settings.R.string.settings_accent_custom_delete_success);

                Intent intent = new Intent();
                intent.putParcelableArrayListExtra("result_custom_accents", customAccents);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
                LogUtils.error("AccentCustomPresenter deleteCustomAccent " + "errorCode=" + errorCode + " ,errorMsg=" + errorMsg);
            }
        });
    }

    public void previewAccent() {
        // Sends selectedAccent as last stored, not the current form values. In create mode that
        // argument is null.
        DeviceManager.getInstance().fetchAccentConfig(deviceId, selectedAccent, new SimpleCallback() {
            @Override
            public void onSucceed() {
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
                LogUtils.error("AccentCustomPresenter changeTTSValue " + "errorCode=" + errorCode + " ,errorMsg=" + errorMsg);
            }
        });
    }

    /**
     * 检查名字是否重复
     */
    private boolean isNameUnique(Accent accent) {
        // The argument is not read, and both loops compare the trimmed text field instead.
        // Example: when editing "A", keeping the name "A" passes. Renaming it to another custom
        // accent's name, or to any name in systemAccentNames, shows the duplicate toast and
        // returns false.
        for (Accent customAccent : customAccents) {
            // Compares the trimmed field text; the accent being edited is skipped so it can keep
            // its own name.
            if (getActivity().nameEdit.getText().toString().trim().equals(customAccent.getName()) && (selectedAccent == null || customAccent != selectedAccent)) {
                getActivity().showToastRes(com.qualerix.mobile.settings.R.string.settings_accent_custom_error_name_duplicated);
                return false;
            }
        }

        // System names are reserved in both create and edit mode.
        for (String name : systemAccentNames) {
            if (getActivity().nameEdit.getText().toString().trim().equals(name)) {
                getActivity().showToastRes(com.qualerix.mobile.settings.R.string.settings_accent_custom_error_name_duplicated);
                return false;
            }
        }

        return true;
    }
}

/*
 * Changes or removes a device's custom voice wake word. onReady loads the current word.
 * fetchSpelling asks for pinyin readings of a new word, then either lets the user choose one in a
 * dialog or goes straight to submitVtWord. After a submit the result is confirmed in one of two
 * ways: a delayed verifyVtWord re-reads the custom config after timeoutSeconds, or an
 * EventCustomConfigChange event arrives first, cancels the scheduled tasks and reports the outcome
 * itself. currentWord ties these steps together, since it is sent as the old word, matched against
 * incoming events and used by cancel. On success the device's cached custom config is updated to
 * match.
 */
package com.qualerix.mobile.settings.presenter;

import android.text.TextUtils;

import com.qualerix.mobile.appbase.mvp.BasePresenter;
import com.qualerix.mobile.lib.base.thread.TaskExecutor;
import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.entity.bean.device.ActiveWordBean;
import com.qualerix.mobile.lib.entity.bean.device.CustomConfigBean;
import com.qualerix.mobile.lib.entity.bean.device.CustomVtWordBean;
import com.qualerix.mobile.lib.entity.bean.device.RKDevice;
import com.qualerix.mobile.lib.entity.bean.remotechannel.RCCustomVtWordBean;
import com.qualerix.mobile.lib.entity.event.device.EventCustomConfigChange;
import com.qualerix.mobile.lib.xbase.channel.ChannelCallback;
import com.qualerix.mobile.lib.xbase.device.DeviceManager;
import com.qualerix.mobile.lib.xbase.device.callback.TextCallback;
import com.qualerix.mobile.lib.xbase.device.callback.ActiveWordCallback;
import com.qualerix.mobile.lib.xbase.device.callback.CustomInfoCallback;
import com.qualerix.mobile.settings.R;
import com.qualerix.mobile.settings.activity.DeviceVtWordActivity;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceVtWordPresenter extends BasePresenter<DeviceVtWordActivity> {

    private String deviceId;

    /**
     * Delay in seconds before the scheduled verify or cancel fallback runs.
     */
    private int timeoutSeconds = 15;

    private RKDevice device;

    /**
     * Last known wake word; it starts empty and becomes empty again after a delete event.
     */
    private String currentWord = "";

    /**
     * Kept for the spelling dialog, which reads it back through getActiveWordBean.
     */
    private ActiveWordBean activeWordBean = null;

    public DeviceVtWordPresenter(DeviceVtWordActivity activity) {
        super(activity);
    }

    @Override
    protected void onInit() {
        super.onInit();
        // Registered here and unregistered in detachView, so events are handled only while the
        // view is attached.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onReady() {
        super.onReady();
        // A missing id or an unknown device closes the screen at once with a toast.
        deviceId = getActivityIntent().getStringExtra("deviceId");
        if (TextUtils.isEmpty(deviceId)) {
            LogUtils.debug("deviceId is empty");
            getActivity().showToastRes(R.string.settings_nickname_no_device_id);
            getActivity().finish();
            return;
        }

        device = DeviceManager.getInstance().getDeviceById(deviceId);
        if (device == null) {
            LogUtils.warn("updateNickname deviceId is empty");
            getActivity().showToastRes(R.string.settings_nickname_no_device_id);
            getActivity().finish();
            return;
        }

        loadVtWordInfo();
    }

    @Override
    protected void detachView() {
        super.detachView();
        EventBus.getDefault().unregister(this);

        // Drops the scheduled verify or cancel fallbacks so that none runs after the view is
        // detached.
        TaskExecutor.getInstance().cancelAll();
    }

    /**
     * 当前语音唤醒词
     */
    private void loadVtWordInfo() {
        DeviceManager.getAccentHelper().getLatestVtWord(deviceId, new TextCallback() {
            @Override
            public void onSucceed(String result) {
                // Stored before the liveness check, so a later submit still sends the right old
                // word.
                currentWord = result;
                // Like the other callbacks, this one checks isActivityAlive first.
                if (!isActivityAlive()) {
                    return;
                }
                getActivity().fillText(result);
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
                LogUtils.debug("errorCode = " + errorCode + ", errorMsg = " + errorMsg);
                if (!isActivityAlive()) {
                    return;
                }
                getActivity().showToastRes(R.string.settings_nickname_no_device_id);
                getActivity().finish();
            }
        });
    }

    /**
     * 获取拼音
     *
     * @param newWord
     */
    public void fetchSpelling(String newWord) {
        getActivity().showProgress(false);

        // An empty word is rejected before any request is made, without a toast.
        if (TextUtils.isEmpty(newWord)) {
            LogUtils.debug("The new word is empty,so do noting.");
            getActivity().showTimeoutView();
            return;
        }
        DeviceManager.getAccentHelper().getActiveWord(newWord, new ActiveWordCallback() {
            @Override
            public void onSucceed(ActiveWordBean activeWordBean) {
                if (!isActivityAlive()) {
                    LogUtils.warn("The activity is unBind.");
                    return;
                }
                getActivity().showTimeoutView();

                // A null bean or an empty py list ends quietly once the screen has been reset.
                if (activeWordBean == null || CollectionUtils.isEmpty(activeWordBean.getPy())) {
                    return;
                }

                LogUtils.debug("get vt ord spell list success" + activeWordBean.toString());
                setActiveWordBean(activeWordBean);

                // The dialog is used only when there is more than one py entry and both the pinyin
                // and pinyin_display lists are filled. For example, two py entries with an empty
                // pinyin_display still submit py[0] directly.
                boolean dialog = false;
                if (activeWordBean.getPy().size() > 1
                        && CollectionUtils.isNotEmpty(activeWordBean.getPinyin())
                        && CollectionUtils.isNotEmpty(activeWordBean.getPinyin_display())) {
                    dialog = true;
                }

                if (dialog) {
                    getActivity().showSpellDialog();
                } else {
                    submitVtWord(activeWordBean.getTxt(), activeWordBean.getPy().get(0));
                }
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
                if (!isActivityAlive()) {
                    LogUtils.warn("The activity is unBind.");
                    return;
                }
                LogUtils.debug("getVtWordsSpelling failed errorCode = " + errorCode + ", errorMsg = " + errorMsg);
                getActivity().showToast(TextUtils.isEmpty(errorMsg) ? "服务异常，请稍后重试" : errorMsg);
                getActivity().showTimeoutView();
            }
        });
    }

    /**
     * 提交唤醒词
     *
     * @param newWord 新唤醒词
     * @param py      拼音
     */
    public void submitVtWord(String newWord, String py) {
        getActivity().showProgress(false);
        if (TextUtils.isEmpty(newWord)) {
            LogUtils.debug("The new word is empty,so do noting.");
            getActivity().showTimeoutView();
            return;
        }
        // Sends the new word with currentWord as the old word, together with the chosen pinyin.
        DeviceManager.getAccentHelper().getDeviceInfoText(deviceId, newWord, currentWord, py, new TextCallback() {
            @Override
            public void onSucceed(String result) {
                if (!isActivityAlive()) {
                    LogUtils.warn("The activity is unBind.");
                    return;
                }
                // currentWord becomes the returned text before verification, so both the delayed
                // check and incoming events match against it. The check waits timeoutSeconds
                // before reading the config.
                currentWord = result;
                TaskExecutor.getInstance().schedule(new Runnable() {
                    @Override
                    public void run() {
                        verifyVtWord(currentWord);
                    }
                }, timeoutSeconds, TimeUnit.SECONDS);
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
                if (!isActivityAlive()) {
                    LogUtils.warn("The activity is unBind.");
                    return;
                }
                // A failed request is not reported straight away; verifyVtWord reads the device
                // config at once and looks for newWord.
                verifyVtWord(newWord);
            }
        });
    }


    /**
     * 校验唤醒词是否生效
     *
     * @param word
     */
    private void verifyVtWord(final String word) {
        // Success needs the refreshed config to contain a wake word equal to word by
        // CustomVtWordBean equality; a null config or an empty list counts as failure.
        loadCustomConfig(new CustomInfoCallback() {
            @Override
            public void onGetCustomInfoSucceed(CustomConfigBean customConfigBean) {
                if (!isActivityAlive()) {
                    LogUtils.warn("The activity is unbindDevice.");
                    return;
                }

                if (customConfigBean == null || CollectionUtils.isEmpty(customConfigBean.getVt_words())) {
                    LogUtils.warn("The custom config is empty.");
                    onVtWordFailed();
                    return;
                }

                if (customConfigBean.getVt_words().contains(new CustomVtWordBean(word))) {
                    device.getCustomConfig().setVt_words(customConfigBean.getVt_words());
                    getActivity().showToastRes(R.string.settings_vtword_succeed);
                    // Hands the confirmed word back to the screen as its result.
                    getActivity().returnResult(word);
                } else {
                    onVtWordFailed();
                }
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
                if (!isActivityAlive()) {
                    LogUtils.warn("The activity is unbindDevice.");
                    return;
                }
                onVtWordFailed();
            }
        });
    }

    /**
     * load custom config
     */
    public void loadCustomConfig(final CustomInfoCallback callback) {
        // Stores the fetched config on the device before forwarding it, so the callback sees it
        // already cached; failures are passed through unchanged.
        DeviceManager.getAccentHelper().getCustomConfig(deviceId, new CustomInfoCallback() {
            @Override
            public void onGetCustomInfoSucceed(CustomConfigBean customConfigBean) {
                device.setCustomConfig(customConfigBean);
                callback.onGetCustomInfoSucceed(customConfigBean);
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
                callback.onFailed(errorCode, errorMsg);
            }
        });
    }

    /**
     * 唤醒词失败
     */
    public void onVtWordFailed() {
        getActivity().showToastRes(R.string.settings_vtword_failed);
        getActivity().showTimeoutView();
    }

    /**
     * 取消唤醒词
     */

    public void cancelVtWord() {
        getActivity().showProgress(false);
        // Sends currentWord as the old word and an empty new word, with no callback; the outcome
        // is expected as an EventCustomConfigChange.
        DeviceManager.getAccentHelper().sendDeviceChannelMessage(deviceId, currentWord, "", (ChannelCallback) null);
        // Fallback: unless a config change event cancels it within timeoutSeconds, the cancel is
        // reported as failed.
        TaskExecutor.getInstance().schedule(new Runnable() {
            @Override
            public void run() {
                getActivity().showToastRes(R.string.settings_vtword_cancel_failed);
                getActivity().showTimeoutView();
            }
        }, timeoutSeconds, TimeUnit.SECONDS);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVtWordMessage(EventCustomConfigChange configChange) {
        if (!isActivityAlive()) {
            LogUtils.warn("The activity is unbindDevice.");
            return;
        }
        // Events without wake words are ignored and leave the scheduled fallback running.
        if (configChange == null || CollectionUtils.isEmpty(configChange.getVt_words())) {
            LogUtils.warn("The message bean is empty.");
            return;
        }
        // A usable event cancels the pending verify or cancel fallback, so the result is reported
        // only once.
        TaskExecutor.getInstance().cancelAll();
        getActivity().showTimeoutView();
        RCCustomVtWordBean setVtWord = null;
        // Finds the entry for currentWord by RCCustomVtWordBean equality; if nothing matches,
        // nothing is reported.
        int index = configChange.getVt_words().indexOf(new RCCustomVtWordBean(currentWord));
        if (index > -1) {
            setVtWord = configChange.getVt_words().get(index);
        }
        if (setVtWord == null) {
            LogUtils.debug("The vt word is empty.");
            return;
        }

        // Any action other than add, update or delete keeps the failure message.
        int resId = R.string.settings_vtword_failed;
        switch (setVtWord.getAction()) {
            case "add":
            case "update":
                resId = setVtWord.isSuccess() ? R.string.settings_vtword_succeed : R.string.settings_vtword_failed;
                break;
            case "delete":
                resId = setVtWord.isSuccess() ? R.string.settings_vtword_cancel_succeed : R.string.settings_vtword_cancel_failed;
                // A successful delete also removes the word from the device's cached list;
                // currentWord and the input box are cleared even when the delete failed.
                if (setVtWord.isSuccess()
                        && CollectionUtils.isNotEmpty(device.getCustomConfig().getVt_words())) {
                    device.getCustomConfig().getVt_words().remove(new CustomVtWordBean(setVtWord.getTxt()));
                }
                currentWord = "";
                getActivity().fillText("");
                // After a delete the text is blanked, so a successful delete returns an empty
                // word.
                setVtWord.setTxt("");
                break;
        }

        getActivity().showToastRes(resId);
        LogUtils.debug("Set the vt word is " + setVtWord.isSuccess());

        // Only a success returns a result; a non-empty word from add or update is also appended to
        // the cached config.
        if (setVtWord.isSuccess()) {
            if (!TextUtils.isEmpty(setVtWord.getTxt())) {
                appendVtWord(setVtWord.getTxt());
            }
            getActivity().returnResult(setVtWord.getTxt());
        }
    }

    /**
     * 把唤醒词追加到soundBox
     *
     * @param word 唤醒词
     */
    private void appendVtWord(String word) {
        // Adds the word to the device's cached wake words, making a new list when the current one
        // is empty; no duplicate check is made.
        CustomConfigBean customConfigBean = device.getCustomConfig();
        List<CustomVtWordBean> vtWords = customConfigBean.getVt_words();
        if (CollectionUtils.isEmpty(vtWords)) {
            vtWords = new LinkedList<>();
        }
        vtWords.add(new CustomVtWordBean(word));
        customConfigBean.setVt_words(vtWords);
        device.setCustomConfig(customConfigBean);
    }

    public ActiveWordBean getActiveWordBean() {
        return activeWordBean;
    }

    public void setActiveWordBean(ActiveWordBean activeWordBean) {
        this.activeWordBean = activeWordBean;
    }
}

/*
 * Wires the home screen's input area so that the soft keyboard, a custom panel, a bottom tab bar
 * and an edit field with two modes (asr and tts) work together around a message list. Callers
 * build it with create(), pass in every view and the adapter through the chained setters, and then
 * call setup(); setup() must come last because bindListeners() uses each of those views at once.
 * Touch and click handlers, together with the SoftKeyboardHeightWatcher callbacks, share the
 * keyboardOpen and asrMode flags, the panel's visibility and a keyboard height cached in
 * CacheManager under "softKeyboardHeight". Before most switches between keyboard and panel, the
 * list's height is pinned to its current pixel size, and its weight of 1 is restored in a posted
 * task afterwards.
 */
package com.qualerix.mobile.home.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qualerix.mobile.R;
import com.qualerix.mobile.appbase.mvp.BaseActivity;
import com.qualerix.mobile.appbase.util.SoftKeyboardHeightWatcher;
import com.qualerix.mobile.appbase.util.VendorNameReplacer;
import com.qualerix.mobile.appbase.widget.recyclerview.adapter.BaseRVAdapter;
import com.qualerix.mobile.appbase.widget.recyclerview.item.RecyclerItem;
import com.qualerix.mobile.home.activity.HomeIndexActivity;
import com.qualerix.mobile.lib.base.util.DisplayUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.entity.bean.device.RKDevice;
import com.qualerix.mobile.lib.xbase.device.DeviceManager;
import com.qualerix.mobile.lib.xbase.storage.CacheManager;
import com.qualerix.mobile.lib.xbase.ut.UtTracker;

public class HomeKeyboardController {

    private BaseActivity activity;
    private InputMethodManager inputMethodManager;

    /**
     * Only the SoftKeyboardHeightWatcher callbacks set this flag, so it can lag behind a
     * showSoftInput() or hideSoftInput() call until the callback fires.
     */
    private boolean keyboardOpen;
    /**
     * Set and cleared in showCustomLayout() and hideCustomLayout() and reported by
     * isCustomLayoutShowing(); the handlers themselves decide by calling customLayout.isShown()
     * instead.
     */
    private boolean customLayoutShowing;
    private boolean asrMode;    // 点击按钮的模式，asr或者tts
    private BaseRVAdapter<RecyclerItem> adapter;

    private View recyclerView;
    private EditText editText;
    private View editContainer;
    private View toggleButton;
    private ImageView asrButton;
    private View customLayout;
    private View bottomTab;

    /**
     * Private so that instances come from create(), which also supplies the activity and the
     * InputMethodManager.
     */
    private HomeKeyboardController() {
        keyboardOpen = false;
        asrMode = true;
    }

    public static HomeKeyboardController create(BaseActivity activity) {
        HomeKeyboardController controller = new HomeKeyboardController();
        controller.activity = activity;
        controller.inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        return controller;
    }


    /**
     * 设置RecyclerView
     *
     * @param recyclerView
     */
    public HomeKeyboardController setRecyclerView(View recyclerView) {
        this.recyclerView = recyclerView;
        return this;
    }

    /**
     * Focus is requested as soon as the field is set, so it already holds focus when
     * showSoftInput() later targets it.
     */
    public HomeKeyboardController setEditText(EditText editText) {
        this.editText = editText;
        this.editText.requestFocus();
        return this;
    }

    public HomeKeyboardController setEditContainer(View editContainer) {
        this.editContainer = editContainer;
        return this;
    }
    public HomeKeyboardController setToggleButton(View toggleButton) {
        this.toggleButton = toggleButton;
        return this;
    }

    public HomeKeyboardController setAsrButton(ImageView asrButton) {
        this.asrButton = asrButton;
        return this;
    }

    public HomeKeyboardController setCustomLayout(View customLayout) {
        this.customLayout = customLayout;
        return this;
    }

    public HomeKeyboardController setBottomTab(View bottomTab) {
        this.bottomTab = bottomTab;
        return this;
    }

    public HomeKeyboardController setAdapter(BaseRVAdapter<RecyclerItem> adapter) {
        this.adapter = adapter;
        return this;
    }

    /**
     * ADJUST_RESIZE makes the window shrink when the keyboard opens, which the list relies on.
     * hideSoftInput() then hides any keyboard and shows the bottom tab again if it is hidden and
     * the panel is not shown.
     */
    public HomeKeyboardController setup() {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE |
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        bindListeners();
        hideSoftInput();
        return this;
    }


    private void bindListeners() {
        // EditText触发事件
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // The report fires on every touch event that reaches the field (down, move, up),
                // but only ACTION_UP opens the keyboard or closes the panel. Returning false lets
                // the EditText still handle the touch itself, for example to place the cursor.
                UtTracker.reportHomeEditTextClick(activity.getUriSite());
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    onEditTextTouched();
                }
                return false;
            }
        });
        // 底部滑块事件
        toggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Offline, the toggle shows a toast and changes neither the keyboard nor the
                // panel.
                if (!isDeviceOnline()) {
                    ((HomeIndexActivity)activity).showToast((CharSequence) activity.getString(R.string.home_floating_offline_edit_toast));
                    return;
                }
                // There are three cases: if the panel is shown, it is swapped for the keyboard; if
                // the keyboard is open, it is swapped for the panel; if neither is up, the panel
                // opens directly, without pinning the list's height.
                if (customLayout.isShown()) {
                    freezeRecyclerHeight();
                    hideCustomLayout(true);
                    restoreRecyclerWeight();
                } else if (keyboardOpen) {
                    freezeRecyclerHeight();
                    showCustomLayout();
                    restoreRecyclerWeight();
                } else {
                    showCustomLayout();
                }
            }
        });

        // changeButton 事件
        asrButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UtTracker.reportHomeChangeBtnClick(activity.getUriSite());
                // The mode flips before the online check. An offline tap therefore still switches
                // the mode, but it only changes the button and container backgrounds and leaves
                // the hint as it was.
                asrMode = !asrMode;
                LogUtils.debug("changeButton is clicked, isAsr = " + asrMode);
                if (!isDeviceOnline()) { // 判断设备未连接
                    LogUtils.debug("current device is not online");

                    asrButton.setBackgroundResource(asrMode ? R.drawable.home_qualerix_asr : R.drawable.home_qualerix_tts);
                    editContainer.setBackground(asrMode ? ContextCompat.getDrawable(activity,R.drawable.home_qualerix_edit_asr_bg) : ContextCompat.getDrawable(activity,R.drawable.home_qualerix_edit_tts_bg));
                    return;
                }
                // Online, the hint changes as well. The tap then swaps the panel for the keyboard
                // or opens a closed keyboard; if the keyboard is already open, nothing else
                // happens.
                updateAsrState();
                if (customLayout.isShown()) {
                    freezeRecyclerHeight();
                    hideCustomLayout(true);
                    restoreRecyclerWeight();
                } else if (!keyboardOpen) { // 未打开键盘的情况取弹出键盘
                    showSoftInput();
                }
            }
        });


        // 键盘显示与隐藏回调
        SoftKeyboardHeightWatcher.register(activity, new SoftKeyboardHeightWatcher.OnKeyboardHeightListener() {
            @Override
            public void onKeyboardShown(int keyboardHeight) {
                LogUtils.debug("HomeQualerixCustomKeyboard softKeyBoard showAnimation ,height = " + keyboardHeight);
                keyboardOpen = true;
                // 软键盘显示后，定位到最后
                ((RecyclerView) recyclerView).scrollToPosition(adapter.getItemCount() - 1);
                // 如果已经保存过键盘高度，就不再保存
                if (getKeyboardHeight() != SoftKeyboardHeightWatcher.minKeyboardHeight) {
                    LogUtils.debug("the softKeyboard height has been saved, so do nothing, height = " + getKeyboardHeight());
                } else {
                    LogUtils.debug("the softKeyboard height has not been saved, so save the height = " + keyboardHeight);
                    // 设置正常的键盘显示对应的高度
                    CacheManager.getInstance().saveInt("softKeyboardHeight", keyboardHeight);
                }
            }

            @Override
            public void onKeyboardHidden(int height) {
                keyboardOpen = false;
                // When the keyboard closed because the panel replaced it, the bottom tab stays
                // hidden and the list is not scrolled.
                if (!customLayout.isShown()) {
                    LogUtils.debug("HomeQualerixCustomKeyboard softKeyBoard close,height = " + height);
                    showBottomTab();
                    // 隐藏软键盘后定位到最后
                    ((RecyclerView) recyclerView).scrollToPosition(adapter.getItemCount() - 1);
                }
            }
        });
    }

    /**
     * Brings the hint, the button icon and the container background in line with the current
     * asrMode value.
     */
    private void updateAsrState() {
        if (asrMode) {
            editText.setHint(VendorNameReplacer.replaceVendorName(activity,
                    activity.getString(R.string.home_keyboard_asr_edit_hint)));
            asrButton.setBackgroundResource(R.drawable.home_qualerix_asr);
            editContainer.setBackground(ContextCompat.getDrawable(activity,R.drawable.home_qualerix_edit_asr_bg));
        } else {
            editText.setHint(VendorNameReplacer.replaceVendorName(activity,
                    activity.getString(R.string.home_keyboard_tts_edit_hint)));
            asrButton.setBackgroundResource(R.drawable.home_qualerix_tts);
            editContainer.setBackground(ContextCompat.getDrawable(activity,R.drawable.home_qualerix_edit_tts_bg));
        }
    }

    private void onEditTextTouched() {
        if (!isDeviceOnline()) {
            activity.showToast((CharSequence) activity.getString(R.string.home_floating_offline_edit_toast));
            return;
        }
        // When the panel is shown, it is swapped for the keyboard. Because restoreRecyclerWeight()
        // posts its own task, the weight comes back at least 50 ms later.
        if (customLayout.isShown()) { // 如果customLayout已经显示，就隐藏
            LogUtils.debug("editText is touched, mCustomLayout is showing");
            freezeRecyclerHeight();
            hideCustomLayout(true);
            editText.postDelayed(new Runnable() {
                @Override
                public void run() {
                restoreRecyclerWeight();
                }
            },50);
        } else if (bottomTab.getVisibility() == View.VISIBLE) { // 如果底部tab可见，就显示软键盘
            if (!keyboardOpen) {
                freezeRecyclerHeight();
                showSoftInput();
                restoreRecyclerWeight();
            }
            hideBottomTab();
        }
    }

    /**
     * Returns true only if the panel was shown. Closing it this way brings back the bottom tab
     * instead of the keyboard.
     */
    public boolean dismissCustomLayout() {
        if (customLayout.isShown()) {
            hideCustomLayout(false);
            return true;
        } else {
            return false;
        }
    }

    private void showCustomLayout() {
        customLayoutShowing = true;
        // Because the panel is not visible yet, hideSoftInput() may show the hidden bottom tab
        // again; the check below then hides it once more.
        hideSoftInput();
        int keyboardHeight = getKeyboardHeight();
        ViewGroup.LayoutParams params = customLayout.getLayoutParams();
        // The panel takes the stored keyboard height, so it fills the space the keyboard used.
        params.height = keyboardHeight;
        customLayout.setLayoutParams(params);
        customLayout.setVisibility(View.VISIBLE);
        if (bottomTab.getVisibility() == View.VISIBLE) {
            hideBottomTab();
        }
        ((RecyclerView) recyclerView).scrollToPosition(adapter.getItemCount() - 1);
    }

    public boolean isCustomLayoutShowing() {
        return customLayoutShowing;
    }

    public void hideCustomLayout(boolean showSoftInput) {
        // The flag is always cleared, but the view is hidden and a follow-up step runs only if
        // isShown() was true, which also needs every ancestor to be visible. The argument picks
        // that step: the keyboard if true, the bottom tab if false.
        customLayoutShowing = false;
        if (customLayout.isShown()) {
            customLayout.setVisibility(View.GONE);
            if (showSoftInput) {
                showSoftInput();
            } else {
                showBottomTab();
            }
        }
    }


    private void freezeRecyclerHeight() {
        // The parameters are changed in place without setLayoutParams(), so the pinned pixel
        // height and zero weight take effect at the next layout pass.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
        lp.height = recyclerView.getHeight();
        lp.weight = 0;
    }

    private void restoreRecyclerWeight() {
        // Posting, even with no delay, puts the weight change after work already queued for the
        // current handler, such as the keyboard or panel switch. The pinned height stays in the
        // parameters.
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
                lp.weight = 1.0f;
            }
        }, 0);
    }


    private void showSoftInput() {
        editText.requestFocus();
        // Hides the tab too, because the keyboard now takes the bottom of the screen.
        inputMethodManager.showSoftInput(editText, 0);
        if (bottomTab.getVisibility() == View.VISIBLE) {
            hideBottomTab();
        }
    }

    /**
     * 隐藏软键盘；底部tab不可见且customLayout未显示时，重新显示底部tab
     */
    public void hideSoftInput() {
        // Uses the edit field's window token, so the field must be attached to a window for this
        // to find the keyboard.
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        if (bottomTab.getVisibility() != View.VISIBLE) {
            if (!customLayout.isShown()) {
                showBottomTab();
            }
        }
    }

    private int getKeyboardHeight() {
        int softKeyboardHeight = CacheManager.getInstance().getInt("softKeyboardHeight", SoftKeyboardHeightWatcher.minKeyboardHeight);
        LogUtils.debug("getKeyBoardHeight from storage, and softKeyboardHeight = " + softKeyboardHeight);
        // Any stored value of 200 or less falls back to the minimum. For example, a stored 150
        // gives the minimum, a stored 800 gives 800, and with nothing stored the default is the
        // minimum itself.
        return softKeyboardHeight <= 200 ? SoftKeyboardHeightWatcher.minKeyboardHeight : softKeyboardHeight;
    }

    private void showBottomTab() {
        ViewGroup.LayoutParams bottomTabHolderParams = bottomTab.getLayoutParams();
        // showBottomTab() and hideBottomTab() set the height along with the visibility: 50 dp when
        // shown, and 0 with INVISIBLE when hidden, so a hidden tab takes no space. Other checks
        // test only for VISIBLE.
        bottomTabHolderParams.height = DisplayUtils.dpToPx(50);
        bottomTab.setLayoutParams(bottomTabHolderParams);
        bottomTab.setVisibility(View.VISIBLE);
    }

    private void hideBottomTab() {
        LogUtils.debug("hideBottomTab is called ....");
        ViewGroup.LayoutParams bottomTabHolderParams = bottomTab.getLayoutParams();
        bottomTabHolderParams.height = 0;
        bottomTab.setLayoutParams(bottomTabHolderParams);
        bottomTab.setVisibility(View.INVISIBLE);
    }


    public boolean isAsrMode() {
        return asrMode;
    }

    private boolean isDeviceOnline() {
        RKDevice currentDevice = DeviceManager.getInstance().getCurrentDevice();
        // A missing current device counts as offline.
        return currentDevice != null && currentDevice.isOnline();
    }

}

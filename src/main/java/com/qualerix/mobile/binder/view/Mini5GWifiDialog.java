/*
 * Shows a fixed layout as a dialog fragment pinned to the bottom of the screen, with no title, a
 * dimmed background, a width of the screen minus 40dp and a 30dp bottom gap. The window is
 * configured inside onCreateView, where the fragment's dialog already exists. The other lifecycle
 * callbacks only log.
 */
package com.qualerix.mobile.binder.view;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.qualerix.mobile.binder.R;
import com.qualerix.mobile.lib.base.util.DisplayUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;

public class Mini5GWifiDialog extends DialogFragment {

    /**
     * Dialog width: screen width minus 40dp.
     */
    private static final float windowWidth = DisplayUtils.getScreenWidth() - DisplayUtils.dpToPx(40f);

    private View contentView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set in onCreate, before the dialog is built, for the style to apply.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.WifiListDialogFragment);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtils.debug("WifiListDialogFragment onCreateView is called ");
        contentView = View.inflate(getActivity(), R.layout.binder_popup_window_5g, null);
        // Runs after the content is inflated and relies on getDialog() already returning the
        // dialog at this point.
        initWindow();

        return contentView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        LogUtils.debug("WifiListDialogFragment is dismiss ");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.debug("WifiListDialogFragment onDestroy");

    }

    @Override
    public void onDetach() {
        super.onDetach();
        LogUtils.debug("WifiListDialogFragment onDetach");
    }

    private void initWindow() {
        Window dialogWindow = getDialog().getWindow();
        if (dialogWindow == null) {
            LogUtils.error("initWindow window is null");
            return;
        }
        // The 30dp bottom padding lifts the content off the screen edge while gravity stays
        // BOTTOM.
        dialogWindow.getDecorView().setPadding(0, 0, 0, DisplayUtils.dpToPx(30f));

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Dim the content behind the dialog
        lp.dimAmount = 0.6f;
        lp.gravity = Gravity.BOTTOM;
        // The cast drops any fractional pixel from windowWidth.
        lp.width = (int) windowWidth;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.windowAnimations = R.style.toggle_dialog_anim;
        dialogWindow.setAttributes(lp);

    }
}

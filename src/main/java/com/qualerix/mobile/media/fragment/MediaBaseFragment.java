/*
 * Shared base for the media fragments. Each instance is registered with the default EventBus from
 * onCreate until onDestroy. Any MediaEventTemplate event, delivered on the main thread, clears the
 * status display. showConfirmDialog shows a cancel/OK dialog whose OK button calls the
 * onDialogConfirm hook.
 */
package com.qualerix.mobile.media.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.qualerix.mobile.appbase.mvp.QualerixFragment;
import com.qualerix.mobile.lib.entity.bean.media.cloud.template.MediaEventTemplate;
import com.qualerix.mobile.media.R;
import com.qualerix.mobile.media.presenter.MediaBaseFragmentPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class MediaBaseFragment<P extends MediaBaseFragmentPresenter> extends QualerixFragment<P> {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check skips a second registration, which EventBus would reject with an exception,
        // for example when onCreate runs again on the same instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering is guarded the same way, so onDestroy is harmless even if registration
        // never happened.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMediaPlayInfo(MediaEventTemplate event) {
        // The event's contents are not read; any play-info event simply clears the status.
        dismissStatus();
    }

    public void showConfirmDialog(String msg) {
        createDialogBuilder().setMessage(msg)
                .setNegativeButton(R.string.common_btn_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .setPositiveButton(R.string.common_btn_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The dialog is dismissed before the hook runs, so the hook may open
                        // another dialog or leave the screen.
                        dialogInterface.dismiss();

                        onDialogConfirm();
                    }
                })
                .show();
    }

    /**
     * Does nothing by default; subclasses override it to act on OK.
     */
    public void onDialogConfirm() {
    }
}

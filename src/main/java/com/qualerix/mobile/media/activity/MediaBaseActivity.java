/*
 * Base activity for media screens. It puts a device switcher and a play-album view into the title
 * bar, listens on the default EventBus, and starts a third-party authorization flow. onCreate
 * registers with the bus and onDestroy unregisters, and both check isRegistered first so repeated
 * calls do no harm. switchView, playAlbum and rightLayout are set only in setupTitleBar, so the
 * hiding in onResume and the detach in onDestroy take effect only after that method has run.
 * showAuthBindItem marks the presenter as waiting for authorization and replaces the list with one
 * bind item, but only when a subclass supplies an adapter.
 */
package com.qualerix.mobile.media.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.qualerix.mobile.appbase.thirdauth.ThirdAuthActivity;
import com.qualerix.mobile.appbase.widget.MediaPlayAlbum;
import com.qualerix.mobile.appbase.widget.TitleBar;
import com.qualerix.mobile.appbase.widget.recyclerview.adapter.BaseRVAdapter;
import com.qualerix.mobile.appbase.widget.switchview.SwitchSmallDeviceView;
import com.qualerix.mobile.lib.base.util.DisplayUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.entity.bean.media.cloud.template.MediaAuthBean;
import com.qualerix.mobile.lib.entity.bean.media.cloud.template.MediaEventTemplate;
import com.qualerix.mobile.lib.xbase.device.DeviceManager;
import com.qualerix.mobile.lib.xbase.thirdauth.callback.ThirdOauthListener;
import com.qualerix.mobile.media.R;
import com.qualerix.mobile.media.presenter.MediaBaseActivityPresenter;
import com.qualerix.mobile.media.adapter.item.AuthBindH5Item;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class MediaBaseActivity<P extends MediaBaseActivityPresenter> extends ThirdAuthActivity<P> {

    /**
     * Null until setupTitleBar runs.
     */
    private SwitchSmallDeviceView switchView;
    private MediaPlayAlbum playAlbum;
    private LinearLayout rightLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With zero or one cached device there is nothing to switch to, so the switcher is
        // removed. A non-null switchView also means rightLayout is set, because both are assigned
        // together. switchView stays non-null after removal, so this branch runs again on every
        // later resume.
        if (DeviceManager.getInstance().getCachedDevices().size() <= 1 && switchView != null) {
            LogUtils.debug("MediaBaseActivity onResume device count <= 1, so hide switchView");
            rightLayout.removeView(switchView);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when setupTitleBar never ran, so detach happens only for an album this activity
        // created.
        if (playAlbum != null) {
            playAlbum.detach();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public String getPageName() {
        return "media";
    }

    /**
     * Delivered on the main thread because it touches views; every posted MediaEventTemplate shows
     * the timeout view, whatever it contains.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMediaPlayInfo(MediaEventTemplate info) {
        showTimeoutView();
    }

    /**
     * Cancel only closes the dialog; OK closes it and then starts authorization.
     */
    public void showConfirmDialog(String message) {
        createAlertDialog()
            .setMessage(message)
            .setNegativeButton(R.string.common_btn_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).setPositiveButton(R.string.common_btn_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    //跳转到XMLY授权
                    startAuth();
                }
            }).show();
    }

    /**
     * Each callback only writes a debug log, so the caller learns nothing about the outcome from
     * this method.
     */
    public void startAuth() {
        loginWithXmly(new ThirdOauthListener() {
            @Override
            public void onSucceed() {
                LogUtils.debug("auth success ");
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
                LogUtils.debug("auth failed errorCode=" + errorCode + " ;errorMsg=" + errorMsg);
            }

            @Override
            public void onStart() {
                LogUtils.debug("auth cancel");
            }

            @Override
            public void onFinish() {
                LogUtils.debug("The XMLY uninstall.");
            }
        });
    }

    /**
     * Builds a horizontal row made of the switcher, 33dp wide and full height, followed by the
     * play album at its natural size with 11dp start and 6dp end margins. The row is then pinned
     * to the end of the title bar. Call this once, before onResume and onDestroy depend on these
     * fields.
     */
    public void setupTitleBar(TitleBar titleBar) {
        rightLayout = new LinearLayout(this);
        rightLayout.setOrientation(LinearLayout.HORIZONTAL);
        rightLayout.setGravity(Gravity.CENTER_VERTICAL);

        switchView = new SwitchSmallDeviceView(this);
        switchView.setStyle(SwitchSmallDeviceView.Style.BLACK);
        switchView.setUri(getUriSite());
        LinearLayout.LayoutParams switchViewLayoutParams = new LinearLayout.LayoutParams(
            DisplayUtils.dpToPx(33.0F), ViewGroup.LayoutParams.MATCH_PARENT);
        rightLayout.addView(switchView, switchViewLayoutParams);

        playAlbum = new MediaPlayAlbum(this);
        playAlbum.setStyle(MediaPlayAlbum.Style.NONE);
        LinearLayout.LayoutParams playAlbumLayoutParams = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        playAlbumLayoutParams.setMarginStart(DisplayUtils.dpToPx(11.0F));
        playAlbumLayoutParams.setMarginEnd(DisplayUtils.dpToPx(6.0F));
        rightLayout.addView(playAlbum, playAlbumLayoutParams);

        RelativeLayout.LayoutParams rightLayoutParams = new RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rightLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);

        titleBar.setRightView(rightLayout, rightLayoutParams);
    }

    public void showAuthBindItem(MediaAuthBean mediaAuthBean) {
        // The waiting flag is set before the adapter check, so it stays set even when there is no
        // list to show the item in.
        getPresenter().setWaitAuth(true);
        BaseRVAdapter adapter = getAdapter();
        if (adapter == null) {
            return;
        }
        // The list is emptied first so the bind item is the only entry. Load-more is hidden so no
        // further pages are requested, and refresh redraws the list.
        adapter.clearAllItems();
        adapter.addItem(new AuthBindH5Item(mediaAuthBean));
        adapter.hideLoadMore();
        adapter.refresh();
    }

    /**
     * Returning null by default makes showAuthBindItem stop after setting the flag; subclasses
     * that show a list override this.
     */
    public BaseRVAdapter getAdapter(){
        return null;
    }

}

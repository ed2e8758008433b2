/*
 * Runs the Bluetooth device-search screen. It plays a guide video over a cover image, starts a
 * scan through BinderSearchDeviceBlePresenter when the action area is tapped, and collects the
 * devices passed to addDevice into a list shown in a DeviceChoosePopWindow. Public methods let
 * outside code, such as the presenter that receives this activity, add devices, report connection
 * status, show a Bluetooth-off dialog and check for a search timeout. addDevice and clearDevices
 * fill and empty btDeviceBeanList and devicePopWindow together. The video listeners and the
 * lifecycle methods share playing and playedTime.
 */
package com.qualerix.mobile.binder.activity;

import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;

import com.qualerix.mobile.appbase.mvp.BasePresenter;
import com.qualerix.mobile.appbase.mvp.QualerixActivity;
import com.qualerix.mobile.appbase.widget.dialog.DialogHelper;
import com.qualerix.mobile.appbase.widget.dialog.MessageDialog;
import com.qualerix.mobile.binder.R;
import com.qualerix.mobile.binder.lib.BinderConfigManager;
import com.qualerix.mobile.binder.presenter.BinderSearchDeviceBlePresenter;
import com.qualerix.mobile.binder.view.DeviceChoosePopWindow;
import com.qualerix.mobile.lib.base.imageload.SimpleImageView;
import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.entity.bean.bluetooth.BTDeviceBean;
import com.qualerix.mobile.lib.xbase.appserver.bean.BinderDetailInfoBean;
import com.qualerix.mobile.lib.xbase.appserver.bean.GuideBean;
import com.qualerix.mobile.lib.xbase.ut.UtTracker;

import java.util.ArrayList;
import java.util.List;

public class BinderSearchDeviceBleActivity extends QualerixActivity {

    @BindView(2131492946)
    TextView titleTxt;

    @BindView(2131492945)
    TextView firstSubtitle;

    @BindView(2131492944)
    TextView noPromptTxt;

    @BindView(2131492922)
    SimpleImageView coverImg;

    @BindView(2131492937)
    TextView actionTxt;

    @BindView(2131492936)
    ProgressBar progressBar;

    @BindView(2131492941)
    TextView descriptionTxt;

    @BindView(2131492948)
    VideoView videoView;

    @BindView(2131492942)
    RelativeLayout actionLayer;

    @BindView(2131492950)
    LinearLayout actionIconLayer;

    @BindView(2131492940)
    RelativeLayout deviceTipLayer;

    @BindView(2131492938)
    TextView deviceNumber;

    /**
     * Read from the isReconnect extra in initPage and only passed to the Bluetooth-off report.
     */
    private boolean reconnect;
    private DeviceChoosePopWindow devicePopWindow;
    /**
     * Devices found in the current search, one per equals(); the list size is shown in
     * deviceNumber.
     */
    private List<BTDeviceBean> btDeviceBeanList = new ArrayList<>();
    private String deviceType;
    /**
     * Page index of the last connect tap in the pop window; showDeviceStatus uses it to reset that
     * page's button.
     */
    private int clickedPageIndex;
    private MessageDialog bluetoothOffDialog;
    /**
     * Y position of the last ACTION_DOWN on deviceTipLayer, compared on ACTION_UP to detect an
     * upward swipe.
     */
    private float touchDownY;
    /**
     * Playback position in milliseconds. onPause saves it, onStart seeks back to it, and it is
     * reset to 0 when the video completes.
     */
    private int playedTime = 0;

    /**
     * Set when the user starts a scan and cleared only by checkSearchTimeout after it routes away;
     * a timeout without a user-started scan just resets the UI.
     */
    private boolean searching = false;
    /**
     * Tracks whether the video should be playing, so the tap, touch, error and lifecycle handlers
     * can toggle playback and show or hide the play icon.
     */
    private boolean playing = false;


    @Override
    protected BasePresenter initStatusView() {
        return newSearchPresenter();
    }

    public boolean isSearching() {
        return searching;
    }

    @Override
    protected int getPageLayoutId() {
        return R.layout.binder_activity_device_search;
    }

    protected BinderSearchDeviceBlePresenter newSearchPresenter() {
        return new BinderSearchDeviceBlePresenter(this);
    }

    @Override
    protected void initPage(@Nullable Bundle savedInstanceState) {
        // Both extras are optional: reconnect defaults to false, and an empty deviceType is only
        // logged, then passed as is to reports and routed pages.
        reconnect = getIntent().getBooleanExtra("isReconnect", false);
        deviceType = getIntent().getStringExtra("deviceType");
        if (TextUtils.isEmpty(deviceType)) {
            LogUtils.debug("deviceTypeName is empty");
        }
    }

    @Override
    protected void initData() {
        deviceTipLayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDevicePopWindow();
                UtTracker.reportBindDetectConnectableDevice(getUriSite());
            }
        });

        actionLayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searching = true;
                progressBar.setVisibility(View.VISIBLE);
                actionTxt.setText(R.string.binder_home_searching);
                // Dropping earlier results first keeps a new scan from mixing with old devices and
                // resets the count display.
                clearDevices();
                deviceTipLayer.setVisibility(View.GONE);
                ((BinderSearchDeviceBlePresenter) getPresenter()).startScan();
                UtTracker.reportBindHeardPromptTone(deviceType, getUriSite());
            }
        });

        noPromptTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BinderSearchDeviceBlePresenter) getPresenter()).switchBluetooth(true);
                openUri("qualerix://binder/prompt")
                        .addStringExtra("deviceType", deviceType).start();
                UtTracker.reportBindUnHeardPromptTone(deviceType, getUriSite());
            }
        });

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Resetting the position makes the next onStart play from the beginning.
                playedTime = 0;
                coverImg.setVisibility(View.VISIBLE);
                actionIconLayer.setVisibility(View.VISIBLE);
                playing = false;
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                actionIconLayer.setVisibility(View.VISIBLE);
                playing = false;
                videoView.pause();
                // Returning true marks the error as handled, so VideoView neither shows its own
                // error dialog nor calls the completion listener.
                return true;
            }
        });

        actionIconLayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onDestroy nulls videoView, so a late tap does nothing.
                if (videoView == null) {
                    return;
                }

                if (!playing) {
                    videoView.start();
                    playing = true;
                    coverImg.setVisibility(View.GONE);
                    actionIconLayer.setVisibility(View.GONE);
                } else {
                    videoView.pause();
                    playing = false;
                    actionIconLayer.setVisibility(View.VISIBLE);
                }
            }
        });
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Playback starts as soon as the URI set in showGuide is prepared, hiding the
                // cover and the play icon.
                coverImg.setVisibility(View.GONE);
                actionIconLayer.setVisibility(View.GONE);
                videoView.start();
            }
        });

        videoView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (playing) {
                            videoView.pause();
                            playing = false;
                            actionIconLayer.setVisibility(View.VISIBLE);
                        }
                        // Returning false leaves the event unconsumed; any touch while playing
                        // pauses the video and brings back the play icon.
                        return false;
                    }
                }
        );

        deviceTipLayer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float downY;
                float upY;
                // getY is relative to deviceTipLayer and grows downward, so the down value minus
                // the up value is positive for an upward swipe.
                downY = event.getY();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchDownY = downY;
                        break;
                    case MotionEvent.ACTION_UP:
                        // For example, down at 300 and up at 280 gives 20, which is above the
                        // 10-pixel threshold, so the list opens; a tap without movement gives 0
                        // and does not open it.
                        upY = downY;
                        // swipe up shows the device list
                        if (touchDownY - upY > 10) {
                            showDevicePopWindow();
                            UtTracker.reportBindDetectConnectableDevice(getUriSite());
                        }
                        break;

                }
                // Returning false lets the click listener still fire on a plain tap.
                return false;
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Resumes from the saved playedTime; after onDestroy videoView is null and this is
        // skipped.
        if (videoView != null) {
            videoView.start();
            playing = true;
            videoView.seekTo(playedTime);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // An existing pop window means the search found devices; leaving the page throws away both
        // the devices and the window.
        if (null != devicePopWindow) {
            clearDevices();
        }

        if (videoView != null) {
            // The position is saved so onStart can seek back to it.
            playedTime = videoView.getCurrentPosition();
            LogUtils.debug("onPause playedTime = " + playedTime);
            videoView.pause();
            playing = false;
            actionIconLayer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        if (videoView != null) {
            // The video is suspended and the field nulled before the superclass teardown; the
            // other handlers check for null afterwards.
            videoView.suspend();
            videoView = null;
        }
        super.onDestroy();
    }

    public void showGuide(BinderDetailInfoBean binderDetailInfoBean) {
        // A missing bean, guide or either helper stops the method here and leaves all views
        // unchanged.
        if (binderDetailInfoBean == null) {
            LogUtils.debug("binderDetailInfoBean is null");
            return;
        }
        GuideBean guideBean = binderDetailInfoBean.getGuide();
        if (guideBean == null) {
            LogUtils.debug("guideBean is null");
            return;
        }
        if (guideBean.getUsageHelper() == null || binderDetailInfoBean.getGuide().getNoDeviceHelper() == null) {
            LogUtils.debug("usageHelper or noDeviceHelper is null");
            return;
        }

        titleTxt.setText(guideBean.getTitle());
        firstSubtitle.setText(guideBean.getSubtitle());
        descriptionTxt.setText(guideBean.getDescription());
        // The no-device helper's button text labels the scan action, and the usage helper's button
        // text labels the no-prompt link.
        actionTxt.setText(guideBean.getNoDeviceHelper().getButton());
        noPromptTxt.setText(guideBean.getUsageHelper().getButton());

        coverImg.setImageURI(guideBean.getCoverImageUrl());
        // Setting the URI starts preparation; the prepared listener then starts playback.
        videoView.setVideoURI(Uri.parse(guideBean.getVideoUrl()));
    }


    public void addDevice(final BTDeviceBean deviceBean) {
        if (deviceBean == null) {
            return;
        }
        // BTDeviceBean.equals decides duplicates, so a device reported twice is counted once.
        if (btDeviceBeanList.contains(deviceBean)) {
            LogUtils.debug(deviceBean.getName() + " has bean added, so don't add again");
            return;
        }
        btDeviceBeanList.add(deviceBean);
        // The window is built on the first device added after each clearDevices.
        if (null == devicePopWindow) {
            devicePopWindow = new DeviceChoosePopWindow(this);
        }

        devicePopWindow.showDevice(deviceBean);
        // The window pops up on its own only while the collapsed device tip is not visible;
        // otherwise a new device only updates the list and the count.
        if (!devicePopWindow.isShowing() && deviceTipLayer.getVisibility() != View.VISIBLE) {
            devicePopWindow.showAtBottom();
        }

        deviceNumber.setText(String.valueOf(btDeviceBeanList.size()));
        // Both listeners are set again for every added device and replace the previous ones.
        devicePopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                LogUtils.debug("device popupWindow is dismissed, and device count = " + btDeviceBeanList.size());
                // After 200 ms the tip reappears if any devices remain, so the list can be
                // reopened by tapping or swiping it.
                deviceTipLayer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        deviceTipLayer.setVisibility(CollectionUtils.isEmpty(btDeviceBeanList) ? View.GONE : View.VISIBLE);
                    }
                }, 200);

                // Closing the list also removes the searching state from the action area.
                progressBar.setVisibility(View.GONE);
                actionTxt.setText(R.string.binder_device_search_prompt_yes);
            }
        });
        devicePopWindow.setConnectListener(new DeviceChoosePopWindow.ConnectListener() {
            @Override
            public void onConnect(BTDeviceBean deviceBean, int pageIndex) {
                LogUtils.debug("连接" + deviceBean.getName() + " index = " + pageIndex);

                // Stored so a later showDeviceStatus updates the button on this page.
                clickedPageIndex = pageIndex;
                LogUtils.debug(" clickedPageIndex = " + pageIndex);

                ((BinderSearchDeviceBlePresenter) getPresenter()).connectBluetooth(deviceBean.getName());
                UtTracker.reportBindConnectDevice(deviceType, pageIndex + "");
            }
        });
    }

    private void showDevicePopWindow() {
        if (CollectionUtils.isEmpty(btDeviceBeanList)) {
            LogUtils.debug("btDeviceBeanList is empty, so dont show popupWindow");
            return;
        }
        // INVISIBLE instead of VISIBLE lets addDevice's visibility check pass, so the window can
        // be shown at the bottom.
        deviceTipLayer.setVisibility(View.INVISIBLE);
        if (null == devicePopWindow) {
            for (BTDeviceBean deviceBean : btDeviceBeanList) {
                addDevice(deviceBean);
            }
        } else {
            devicePopWindow.showAtBottom();
        }
    }

    /**
     * Does nothing when no pop window exists. The update is posted through runOnUiThread, so
     * callers on any thread can use it. It sets the button on clickedPageIndex to text and closes
     * the window when asked.
     */
    public void showDeviceStatus(final String text, final boolean dismissPopup) {
        if (devicePopWindow == null) {
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                devicePopWindow.resetConnectButton(text, clickedPageIndex);
                if (dismissPopup) {
                    devicePopWindow.dismiss();
                }
            }
        });
    }

    public void showBluetoothOffDialog() {
        // The report is sent on every call, even when the dialog is already showing.
        UtTracker.reportBtDismiss(getUriSite(), reconnect);
        // Built once and reused. The positive button asks BinderConfigManager to open Bluetooth;
        // the negative button only dismisses.
        if (bluetoothOffDialog == null) {
            bluetoothOffDialog = DialogHelper.showMessage(this
                    , getResources().getString(R.string.binder_pebble_dialog_bt_off_title)
                    , getResources().getString(R.string.binder_pebble_dialog_bt_off_content)
                    , R.string.common_dialog_next
                    , new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            BinderConfigManager.getInstance().openBluetooth();
                        }
                    }
                    , R.string.common_btn_cancel
                    , new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }
            );
        }
        if (bluetoothOffDialog.isShowing()) {
            return;
        }
        bluetoothOffDialog.show();
    }

    public void checkSearchTimeout() {
        // Any found device means the search succeeded, so nothing changes.
        if (CollectionUtils.isNotEmpty(btDeviceBeanList)) {
            return;
        }
        resetSearchUi();
        // Only a user-started scan routes to the network page; searching is cleared afterwards, so
        // a repeated check only resets the UI.
        if (searching) {
            LogUtils.debug("search device ble time out, route to next page");
            ((BinderSearchDeviceBlePresenter) getPresenter()).switchBluetooth(true);
            openUri("qualerix://binder/network").addStringExtra("deviceType", deviceType).start();
            searching = false;
        }
    }

    public void resetSearchUi() {
        progressBar.setVisibility(View.GONE);
        actionTxt.setText(R.string.binder_device_search_prompt_yes);
    }

    public void clearDevices() {
        LogUtils.debug("clearDeviceData is called");
        // Without a pop window nothing is cleared, btDeviceBeanList included. Otherwise the window
        // is reset, closed and dropped, so the next addDevice builds a new one.
        if (null != devicePopWindow) {
            devicePopWindow.resetPages();
            devicePopWindow.dismiss();
            devicePopWindow = null;

            deviceNumber.setText("");
            deviceTipLayer.setVisibility(View.GONE);
            btDeviceBeanList.clear();
        }
    }

    @Override
    public String getPageName() {
        return "device";
    }

}

/*
 * Base presenter for media activities. In onReady it registers with EventBus, reads appId,
 * groupId, dataType and style from the activity URI, and resolves the app bean through
 * MediaManager. It then either finishes the activity or runs the subclass's loadData and asks
 * DeviceManager to load supported device types for the bean's native and cloud app ids. Item
 * clicks are dispatched by media type to openLink, which may rewrite the link's appId, or to
 * playItem, which checks the current device before sending a play request. A QQ auth event reruns
 * loadData, the waitAuth flag changes what onRestart does, and detachView unregisters from
 * EventBus.
 */
package com.qualerix.mobile.media.presenter;

import android.net.Uri;
import android.text.TextUtils;

import com.qualerix.mobile.appbase.mvp.BasePresenter;
import com.qualerix.mobile.lib.base.http.callback.HttpCallback;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.entity.bean.device.RKDevice;
import com.qualerix.mobile.lib.entity.bean.media.cloud.MediaItem;
import com.qualerix.mobile.lib.entity.bean.remotechannel.RCBaseBean;
import com.qualerix.mobile.lib.entity.event.media.EventQQAuthState;
import com.qualerix.mobile.lib.xbase.appserver.bean.InternalAppBean;
import com.qualerix.mobile.lib.xbase.device.DeviceManager;
import com.qualerix.mobile.lib.xbase.media.MediaManager;
import com.qualerix.mobile.media.R;
import com.qualerix.mobile.media.activity.MediaBaseActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * P is the concrete media activity, so getActivity() returns a type with adapter, toast, progress
 * and dialog methods that every subclass shares.
 */
public abstract class MediaBaseActivityPresenter<P extends MediaBaseActivity> extends BasePresenter<P> {

    /**
     * Resolved once in onReady from appId and dataType. It may still be null when a subclass
     * allows an empty bean or a groupId is present, and later methods either check for that or
     * pass it on to MediaManager as is.
     */
    protected InternalAppBean appBean;

    protected String appId;

    protected String groupId;

    protected String style;

    protected String dataType;

    /**
     * Set from outside through setWaitAuth. The detail and history subclasses clear it once a load
     * returns without an auth requirement.
     */
    private boolean waitAuth;

    /**
     * Called from onReady after the app bean check and again on every QQ auth event, so an
     * implementation must handle running more than once on the same presenter.
     */
    protected abstract void loadData();

    /**
     * Subclasses return true to keep the activity open and load data even when no app bean
     * resolves.
     */
    protected boolean allowEmptyAppBean() {
        return false;
    }

    public MediaBaseActivityPresenter(P p) {
        super(p);
    }

    @Override
    public void onReady() {
        super.onReady();

        // onReady can run again on the same presenter, and EventBus throws when an already
        // registered subscriber registers again, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        appId = getActivityUri().getQueryParameter("appId");
        groupId = getActivityUri().getQueryParameter("groupId");
        dataType = getActivityUri().getQueryParameter("dataType");
        appBean = MediaManager.getAppBeanByType(appId, dataType);
        style = getActivityUri().getQueryParameter("style");

        // The activity finishes only when all three conditions hold: no bean, no subclass
        // permission, and no groupId. For example, a URI with groupId=g1 and an unknown appId
        // still reaches loadData.
        if (appBean == null && !allowEmptyAppBean() && TextUtils.isEmpty(groupId)) {
            LogUtils.error("MediaBaseActivityPresenter not fetch appBean so finish");
            getActivity().finish();
        } else {
            loadData();
            // This runs after loadData has started its request, so loading the device types does
            // not delay the first data load.
            syncDeviceApps();
        }
    }

    private void syncDeviceApps() {
        // Without a bean there are no app ids to query, so nothing is loaded.
        if (appBean == null) {
            return;
        }
        DeviceManager.getInstance().loadSupportDeviceTypes(appBean.getNativeAppId());
        DeviceManager.getInstance().loadSupportDeviceTypes(appBean.getCloudAppId());
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // When the activity comes back while auth is pending, the list is cleared and content is
        // shown. The reload itself waits for the EventQQAuthState event that onQQAuthResult
        // handles.
        if (isWaitAuth()) {
            getActivity().getAdapter().clearAll();
            getActivity().showContent();
            LogUtils.debug("onRestart is called, wait authEvent");
        }
    }

    @Override
    protected void detachView() {
        // Unregistering before super.detachView stops auth events from calling loadData on a
        // presenter whose view is being detached.
        EventBus.getDefault().unregister(this);
        super.detachView();
    }

    /** QQ 授权回调 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQQAuthResult(EventQQAuthState eventQQAuthState) {
        // Delivered on the main thread. loadData runs whether or not the auth succeeded, and the
        // logged fields decide nothing.
        LogUtils.debug("qqAuth type = " + eventQQAuthState.getAuthType() + ", isAuthSuccess = "
                + eventQQAuthState.isAuthSuccess());
        loadData();
    }

    public boolean isWaitAuth() {
        return waitAuth;
    }

    public void setWaitAuth(boolean waitAuth) {
        this.waitAuth = waitAuth;
    }

    public String getAppId() {
        return appId;
    }

    public InternalAppBean getAppBean() {
        return appBean;
    }

    public String getDataType() {
        return dataType;
    }

    /**
     * The checks run in order: null item, empty type, disabled item, then dispatch. A disabled
     * item only shows the sold-out toast, and an unknown type is only logged.
     */
    public void onComponentItemClick(String componentId, MediaItem mediaItem, int position,
            List<MediaItem> mediaItemList) {
        if (mediaItem == null) {
            LogUtils.error("MediaBaseActivityPresenter  onComponentItemClick  mediaItem is null");
            return;
        }

        String mediaType = mediaItem.getType();
        if (TextUtils.isEmpty(mediaType)) {
            LogUtils.error("MediaBaseActivityPresenter  onComponentItemClick mediaType is null");
            return;
        }

        if (!mediaItem.isEnable()) {
            getActivity().showToastRes(R.string.media_sold_out);
            return;
        }

        switch (mediaType) {
            case "link":
                openLink(mediaItem);
                break;
            case "play":
                playItem(componentId, mediaItem, position, mediaItemList);
                break;
            default:
                LogUtils.error("MediaBaseActivityPresenter  onComponentItemClick mediaType no such");
        }
    }

    public void playItem(String componentId, MediaItem mediaItem, int position,
            List<MediaItem> mediaItemList) {
        // With no current device the method returns silently, with no toast.
        RKDevice currentDevice = DeviceManager.getInstance().getCurrentDevice();
        if (currentDevice == null) {
            return;
        }

        // isAppSupported returns a Boolean. Only an explicit false blocks playback, while null is
        // treated as allowed.
        Boolean supported = DeviceManager.getInstance().isAppSupported(appBean);
        if (supported != null && !supported) {
            LogUtils.warn(
                    "currentDeviceId=" + currentDevice.getId() + " not support appBean=" + appBean);
            getActivity().showToast(getFormattedString(R.string.media_deivice_not_support_toast, currentDevice.getNick(), appBean.getTitle()));
            return;
        }

        // Device states are compared as literal strings. "offline" and "ping" each stop playback
        // with a toast naming the device, and any other state goes on to the request.
        if ("offline".equals(currentDevice.getState())) {
            getActivity().showToast(
                    String.format(getString(R.string.media_deivice_offline_toast), currentDevice.getNick()));
            return;
        }

        if ("ping".equals(currentDevice.getState())) {
            getActivity().showToast(
                    String.format(getString(R.string.media_deivice_ping_toast), currentDevice.getNick()));
            return;
        }

        // Progress is shown before the request. On success handleResult does nothing, and on
        // failure the timeout view replaces the progress.
        getActivity().showProgressDelayed(10000L, true);
        MediaManager.getPlayerHolder()
                .playMedia(appBean, componentId, mediaItem.getId(),
                        mediaItem.getExtend(), position, mediaItemList, new HttpCallback() {

                            public void handleResult(RCBaseBean rcBaseBean) {
                                // 播放请求成功，无需额外处理
                            }

                            @Override
                            public void onFailure(String errCode, String errMsg) {
                                // The callback can arrive after the activity is gone, so the UI is
                                // touched only while it is alive.
                                if (!isActivityAlive()) {
                                    return;
                                }
                                getActivity().showTimeoutView();
                                // Error code "1001" shows errMsg in a confirm dialog and "1002"
                                // shows it as a toast. Any other code, or an empty one, leaves
                                // only the timeout view.
                                if (!TextUtils.isEmpty(errCode)) {
                                    switch (errCode) {
                                        case "1001":
                                            getActivity().showConfirmDialog(errMsg);
                                            break;
                                        case "1002":
                                                //TOAST
                                            getActivity().showToast(errMsg);
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            }

                            @Override
                            public void onSucceed(Object rcBaseBean) {
                                handleResult((RCBaseBean) rcBaseBean);
                            }
                        });
    }

    private void openLink(MediaItem mediaItem) {
        if (!TextUtils.isEmpty(mediaItem.getLinkUrl())) {
            String linkUrl = mediaItem.getLinkUrl();
            // With a current app bean, if the link has no appId, the current appId is appended. If it names an app that
            // cannot be resolved, that appId text is replaced with the current one. A known appId
            // is left unchanged.
            String linkAppId = Uri.parse(linkUrl).getQueryParameter("appId");
            InternalAppBean linkAppBean = MediaManager.getAppBean(linkAppId);
            if (appBean != null && TextUtils.isEmpty(linkAppId)) {
                linkUrl = Uri.parse(linkUrl).buildUpon().
                        appendQueryParameter("appId", appBean.getAppId()).build().toString();
            } else if (appBean != null && linkAppBean == null) {
                // 链接中的 appId 未知时，替换为当前 appId
                linkUrl = Uri.parse(linkUrl.replace(linkAppId, appBean.getAppId()))
                        .buildUpon().build().toString();
            }
            // The item's extend string goes along as an extra named "extend", which
            // MediaDetailV3Presenter reads before falling back to the URI.
            getActivity().openUri(linkUrl).addStringExtra("extend", mediaItem.getExtend()).start();
        }
    }
}

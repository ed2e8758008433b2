/*
 * Fragment-side counterpart of the activity presenter's click handling. The caller passes the app
 * bean with each click instead of the presenter resolving it from a URI. onComponentItemClick
 * validates the item and sends "link" items to openLink, which routes to the URL unchanged, and
 * "play" items to playItem. playItem blocks only a known current device that is not online, shows
 * a dialog, and reports failures through the fragment. The presenter keeps no state of its own.
 */
package com.qualerix.mobile.media.presenter;

import android.text.TextUtils;

import com.qualerix.mobile.appbase.mvp.BasePresenter2;
import com.qualerix.mobile.lib.base.http.callback.HttpCallback;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.entity.bean.device.RKDevice;
import com.qualerix.mobile.lib.entity.bean.media.cloud.MediaItem;
import com.qualerix.mobile.lib.entity.bean.remotechannel.RCBaseBean;
import com.qualerix.mobile.lib.xbase.appserver.bean.InternalAppBean;
import com.qualerix.mobile.lib.xbase.device.DeviceManager;
import com.qualerix.mobile.lib.xbase.media.MediaManager;
import com.qualerix.mobile.media.R;
import com.qualerix.mobile.media.fragment.MediaBaseFragment;

import java.util.List;

public abstract class MediaBaseFragmentPresenter<P extends MediaBaseFragment>
        extends BasePresenter2<P> {

    public MediaBaseFragmentPresenter(P p) {
        super(p);
    }

    /**
     * appBean is used only on the play path, and links ignore it.
     */
    public void onComponentItemClick(InternalAppBean appBean, String componentId,
            MediaItem mediaItem, int position, List<MediaItem> mediaItemList) {
        // The guard order is the same as in the activity presenter: null item, empty type,
        // disabled item shown as sold out, then dispatch on "link" or "play".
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
            getFragment().showToastRes(R.string.media_sold_out);
            return;
        }

        switch (mediaType) {
            case "link":
                openLink(mediaItem);
                break;
            case "play":
                playItem(appBean, componentId, mediaItem, position, mediaItemList);
                break;
            default:
                LogUtils.error("MediaBaseActivityPresenter  onComponentItemClick mediaType no such");
        }
    }

    protected void playItem(InternalAppBean appBean, String componentId, MediaItem mediaItem,
            int position, List<MediaItem> mediaItemList) {
        RKDevice currentDevice = DeviceManager.getInstance().getCurrentDevice();

        // Unlike the activity version, a null current device does not stop playback, and the
        // request is still sent. Only a device whose isOnline() is false gets the offline toast.
        // There is no app support or "ping" check.
        if (currentDevice != null && !currentDevice.isOnline()) {
            getFragment().showToast(
                    String.format(getFragment().getString(R.string.media_deivice_offline_toast),
                            currentDevice.getNick()));
            return;
        }

        // The dialog is shown before the request. Only the failure path calls dismissStatus, after
        // the alive check.
        getFragment().showDialog(10000L, true);

        MediaManager.getPlayerHolder()
                .playMedia(appBean, componentId, mediaItem.getId(),
                        mediaItem.getExtend(), position, mediaItemList, new HttpCallback() {

                            public void handleResult(RCBaseBean rcBaseBean) {
                                // 播放请求成功，无需额外处理
                            }

                            @Override
                            public void onFailure(String errCode, String errMsg) {
                                // The fragment may be detached when the callback arrives.
                                if (!isFragmentAlive()) {
                                    return;
                                }
                                getFragment().dismissStatus();
                                // The error codes map the same way as in the activity presenter:
                                // "1001" opens a confirm dialog, "1002" shows a toast, and
                                // anything else only dismisses the dialog.
                                if (!TextUtils.isEmpty(errCode)) {
                                    switch (errCode) {
                                        case "1001":
                                            getFragment().showConfirmDialog(errMsg);
                                            break;
                                        case "1002":
                                                //TOAST
                                            getFragment().showToast(errMsg);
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
            // The URL is routed as given, with no appId added or replaced, and the item's extend
            // string goes along as the "extend" extra.
            getFragment().routeTo(linkUrl).addStringExtra("extend", mediaItem.getExtend()).start();
        }
    }
}

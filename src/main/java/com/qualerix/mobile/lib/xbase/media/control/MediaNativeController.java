/*
 * Turns media commands for an app with a native app ID into NLP-style messages and publishes them
 * to the currently selected device on its forward topic. Each command method first passes
 * checkParams, then fills a fresh NlpBean through buildNlpParam with the native app ID as domain
 * and a fixed intent string. It serializes that bean to JSON and wraps it in a ForwardMessage from
 * the signed-in user to the device. Every publish passes a null callback, so no command reports
 * delivery. requestAllPlayInfo and requestPlayInfo send descriptor-based service requests instead,
 * and playByRemote adds a play queue to the NLP payload.
 */
package com.qualerix.mobile.lib.xbase.media.control;

import android.os.SystemClock;
import android.text.TextUtils;

import com.qualerix.mobile.lib.base.json.JsonUtils;
import com.qualerix.mobile.lib.base.thread.TaskExecutor;
import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.entity.bean.channel.ForwardMessage;
import com.qualerix.mobile.lib.entity.bean.channel.NlpMsgBean;
import com.qualerix.mobile.lib.entity.bean.channel.ServiceRequestBean;
import com.qualerix.mobile.lib.entity.bean.device.RKDevice;
import com.qualerix.mobile.lib.entity.bean.media.cloud.MediaItem;
import com.qualerix.mobile.lib.entity.bean.media.natives.params.PlayParams;
import com.qualerix.mobile.lib.xbase.account.RKAccountCenter;
import com.qualerix.mobile.lib.xbase.appserver.AppServerProvider;
import com.qualerix.mobile.lib.xbase.appserver.bean.InternalAppBean;
import com.qualerix.mobile.lib.xbase.channel.ChannelManager;
import com.qualerix.mobile.lib.xbase.device.DeviceManager;

import java.util.List;

public class MediaNativeController {

    /**
     * Lazily created singleton. It is volatile so that the unlocked read in getInstance sees a
     * fully constructed object.
     */
    private static volatile MediaNativeController instance = null;

    private MediaNativeController() {
    }

    /**
     * Double-checked locking: the second null test under the lock stops two racing callers from
     * each creating an instance.
     */
    public static MediaNativeController getInstance() {
        if (instance == null) {
            synchronized (MediaNativeController.class) {
                if (instance == null) {
                    instance = new MediaNativeController();
                }
            }
        }
        return instance;
    }

    public void dislike(InternalAppBean appBean) {
        // Like every command here, this returns with only a log when checkParams fails, so the
        // caller gets no signal that nothing was sent.
        if (!checkParams(appBean)) {
            return;
        }

        NlpMsgBean.MessageBean.NlpBean dislikeBuilder = new NlpMsgBean.MessageBean.NlpBean();
        // The NlpBean domain is the native app ID, the same value used as the message domain. The
        // intent string is the only thing that differs between the simple command methods.
        buildNlpParam(dislikeBuilder, appBean.getNativeAppId(), "dislike");

        // content carries the NlpBean already serialized to a JSON string, whereas requestPlayInfo
        // passes its request object directly.
        ForwardMessage message = ForwardMessage.builder()
                .from(RKAccountCenter.getInstance().getUserId())
                .to(DeviceManager.getInstance().getCurrentDeviceId())
                .domain(appBean.getNativeAppId())
                .appId(appBean.getAppId())
                .content(JsonUtils.toJson(dislikeBuilder))
                .build();
        // Published on the device's forward topic with a null callback, so the call returns
        // without any result or delivery report.
        ChannelManager.getInstance().publishToDevice(DeviceManager.getInstance().getCurrentDeviceId(), "forward", message, null);
    }

    public void pause(InternalAppBean appBean) {
        if (!checkParams(appBean)) {
            return;
        }

        NlpMsgBean.MessageBean.NlpBean pauseBuilder = new NlpMsgBean.MessageBean.NlpBean();
        // pauseWithCallback in MediaController reports success as soon as this returns, because
        // nothing here waits for the device.
        buildNlpParam(pauseBuilder, appBean.getNativeAppId(), "pause");

        ForwardMessage message = ForwardMessage.builder()
                .from(RKAccountCenter.getInstance().getUserId())
                .to(DeviceManager.getInstance().getCurrentDeviceId())
                .domain(appBean.getNativeAppId())
                .appId(appBean.getAppId())
                .content(JsonUtils.toJson(pauseBuilder))
                .build();

        ChannelManager.getInstance().publishToDevice(DeviceManager.getInstance().getCurrentDeviceId(), "forward", message, null);
    }

    public void resume(InternalAppBean appBean) {
        if (!checkParams(appBean)) {
            return;
        }
        NlpMsgBean.MessageBean.NlpBean resumeBuilder = new NlpMsgBean.MessageBean.NlpBean();
        // Used by both resume and resumeWithCallback; the latter reports success right after this
        // call returns.
        buildNlpParam(resumeBuilder, appBean.getNativeAppId(), "resume");

        ForwardMessage message = ForwardMessage.builder()
                .from(RKAccountCenter.getInstance().getUserId())
                .to(DeviceManager.getInstance().getCurrentDeviceId())
                .domain(appBean.getNativeAppId())
                .appId(appBean.getAppId())
                .content(JsonUtils.toJson(resumeBuilder))
                .build();

        ChannelManager.getInstance().publishToDevice(DeviceManager.getInstance().getCurrentDeviceId(), "forward", message, null);
    }

    public void next(InternalAppBean appBean) {
        if (!checkParams(appBean)) {
            return;
        }

        NlpMsgBean.MessageBean.NlpBean nextBuilder = new NlpMsgBean.MessageBean.NlpBean();
        // Called from MediaController.playNext, whose callback is not passed here, so the native
        // path gives no feedback.
        buildNlpParam(nextBuilder, appBean.getNativeAppId(), "next");

        ForwardMessage message = ForwardMessage.builder()
                .from(RKAccountCenter.getInstance().getUserId())
                .to(DeviceManager.getInstance().getCurrentDeviceId())
                .domain(appBean.getNativeAppId())
                .appId(appBean.getAppId())
                .content(JsonUtils.toJson(nextBuilder))
                .build();
        ChannelManager.getInstance().publishToDevice(DeviceManager.getInstance().getCurrentDeviceId(), "forward", message, null);
    }

    public void previous(InternalAppBean appBean) {
        if (!checkParams(appBean)) {
            return;
        }

        NlpMsgBean.MessageBean.NlpBean previousBuilder = new NlpMsgBean.MessageBean.NlpBean();
        // Called from MediaController.playPrevious. As with next, the caller's callback does not
        // reach this path.
        buildNlpParam(previousBuilder, appBean.getNativeAppId(), "previous");

        ForwardMessage message = ForwardMessage.builder()
                .from(RKAccountCenter.getInstance().getUserId())
                .to(DeviceManager.getInstance().getCurrentDeviceId())
                .domain(appBean.getNativeAppId())
                .appId(appBean.getAppId())
                .content(JsonUtils.toJson(previousBuilder))
                .build();

        ChannelManager.getInstance().publishToDevice(DeviceManager.getInstance().getCurrentDeviceId(), "forward", message, null);
    }

    public void loop(InternalAppBean appBean) {
        if (!checkParams(appBean)) {
            return;
        }
        NlpMsgBean.MessageBean.NlpBean loopBuilder = new NlpMsgBean.MessageBean.NlpBean();
        // loop and cancel_loop are separate intents rather than one toggle, so the caller always
        // states the wanted mode explicitly.
        buildNlpParam(loopBuilder, appBean.getNativeAppId(), "loop");

        ForwardMessage message = ForwardMessage.builder()
                .from(RKAccountCenter.getInstance().getUserId())
                .to(DeviceManager.getInstance().getCurrentDeviceId())
                .domain(appBean.getNativeAppId())
                .appId(appBean.getAppId())
                .content(JsonUtils.toJson(loopBuilder))
                .build();

        ChannelManager.getInstance().publishToDevice(DeviceManager.getInstance().getCurrentDeviceId(), "forward", message, null);
    }

    public void cancelLoop(InternalAppBean appBean) {
        if (!checkParams(appBean)) {
            return;
        }

        NlpMsgBean.MessageBean.NlpBean loopBuilder = new NlpMsgBean.MessageBean.NlpBean();
        buildNlpParam(loopBuilder, appBean.getNativeAppId(), "cancel_loop");

        ForwardMessage message = ForwardMessage.builder()
                .from(RKAccountCenter.getInstance().getUserId())
                .to(DeviceManager.getInstance().getCurrentDeviceId())
                .domain(appBean.getNativeAppId())
                .appId(appBean.getAppId())
                .content(JsonUtils.toJson(loopBuilder))
                .build();

        ChannelManager.getInstance().publishToDevice(DeviceManager.getInstance().getCurrentDeviceId(), "forward", message, null);
    }

    public void like(InternalAppBean appBean) {
        if (!checkParams(appBean)) {
            return;
        }

        NlpMsgBean.MessageBean.NlpBean likeBuilder = new NlpMsgBean.MessageBean.NlpBean();
        // The native like is sent for any request version, unlike the cloud side, which only
        // handles 3.0.0.
        buildNlpParam(likeBuilder, appBean.getNativeAppId(), "like");

        ForwardMessage message = ForwardMessage.builder()
                .from(RKAccountCenter.getInstance().getUserId())
                .to(DeviceManager.getInstance().getCurrentDeviceId())
                .domain(appBean.getNativeAppId())
                .appId(appBean.getAppId())
                .content(JsonUtils.toJson(likeBuilder))
                .build();

        ChannelManager.getInstance().publishToDevice(DeviceManager.getInstance().getCurrentDeviceId(), "forward", message, null);
    }

    public void cancelLike(InternalAppBean appBean) {
        if (!checkParams(appBean)) {
            return;
        }

        NlpMsgBean.MessageBean.NlpBean cancelLikeBuilder = new NlpMsgBean.MessageBean.NlpBean();
        // cancel_like undoes like on the native side and, like it, is not gated on request version
        // or on a current item.
        buildNlpParam(cancelLikeBuilder, appBean.getNativeAppId(), "cancel_like");

        ForwardMessage message = ForwardMessage.builder()
                .from(RKAccountCenter.getInstance().getUserId())
                .to(DeviceManager.getInstance().getCurrentDeviceId())
                .domain(appBean.getNativeAppId())
                .appId(appBean.getAppId())
                .content(JsonUtils.toJson(cancelLikeBuilder))
                .build();

        ChannelManager.getInstance().publishToDevice(DeviceManager.getInstance().getCurrentDeviceId(), "forward", message, null);
    }

    public void requestAllPlayInfo() {
        LogUtils.info("getPlayinfo is called ..");
        // The media app list comes from the app-config manager. With no apps configured, nothing
        // is sent.
        List<InternalAppBean> mediaList = AppServerProvider.getAppConfigManager().getMediaList();
        if (CollectionUtils.isEmpty(mediaList)) {
            LogUtils.error("getInitialInfo mediaList is empty do nothing");
            return;
        }
        for (final InternalAppBean bean : mediaList) {
            // A bean that fails checkParams is skipped, and later apps still get their
            // request. A missing device therefore stops every
            // request.
            if (!checkParams(bean)) {
                continue;
            }
            // Each request runs as its own task on TaskExecutor, so this method returns before any
            // request is published. The 100 ms sleep runs on the executor thread after that task's
            // own request, not on the caller's thread.
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    requestPlayInfo(bean);
                    SystemClock.sleep(100);
                }
            });
        }
    }

    /**
     * Asks the native app for its current play info through a service request rather than an NLP
     * intent. It has no device check of its own. requestAllPlayInfo runs checkParams before
     * submitting, while MediaController's fallback path calls this with a bean looked up by skill
     * ID, which may be null and is then rejected here.
     */
    void requestPlayInfo(InternalAppBean bean) {
        if (bean == null) {
            return;
        }
        String rcDomain = bean.getRcDomain();
        if (TextUtils.isEmpty(rcDomain)) {
            LogUtils.error("getInitialInfo rcDomain is empty ");
            return;
        }

        String descriptor = bean.getDescriptor();
        if (TextUtils.isEmpty(descriptor)) {
            LogUtils.error("getInitialInfo descriptor is empty");
            return;
        }
        // 不存在nativeId的时候不执行这种实时请求
        if (TextUtils.isEmpty(bean.getNativeAppId())) {
            LogUtils.warn("RKMediaNativeControl getPlayInfoByAppId nativeAppid is null");
            return;
        }

        // The request names rcDomain with protocol version "1" and the app's descriptor. rcDomain,
        // not the native app ID, becomes the message domain and is also given to getInfos.
        ServiceRequestBean serviceRequestBean = ServiceRequestBean.builder()
                .domain(rcDomain)
                .version("1")
                .descriptor(descriptor)
                .build();

        ForwardMessage message = ForwardMessage.builder()
                .from(RKAccountCenter.getInstance().getUserId())
                .to(DeviceManager.getInstance().getCurrentDeviceId())
                .domain(rcDomain)
                .appId(bean.getAppId())
                .content(serviceRequestBean)
                .getInfos(rcDomain)
                .build();

        ChannelManager.getInstance().publishToDevice(DeviceManager.getInstance().getCurrentDeviceId(), "forward", message, null);
    }

    /**
     * Sends a queue for the native app to play, starting at index within mediaItems.
     * MediaController passes the window of up to 41 items from getSubList and the chosen item's
     * position inside it.
     */
    void playByRemote(InternalAppBean appBean, int index, List<MediaItem> mediaItems) {
        if (!checkParams(appBean)) {
            return;
        }

        if (CollectionUtils.isEmpty(mediaItems)) {
            LogUtils.error("mediaItems list is empty  send error");
            return;
        }
        NlpMsgBean.MessageBean.NlpBean petBuilder = new NlpMsgBean.MessageBean.NlpBean();
        // buildNlpParam must run before the params are set, because it resets params to an empty
        // Object and would otherwise overwrite the PlayParams.
        buildNlpParam(petBuilder, appBean.getNativeAppId(), "play_by_remote");

        PlayParams<MediaItem> playParams = new PlayParams<MediaItem>(index, mediaItems);
        // The play payload is tagged version 3.0.0, while the NlpBean itself keeps version 1.0
        // from buildNlpParam.
        playParams.setVersion("3.0.0");
        petBuilder.setParams(playParams);
        petBuilder.setSlots(new Object());

        ForwardMessage message = ForwardMessage.builder()
                .from(RKAccountCenter.getInstance().getUserId())
                .to(DeviceManager.getInstance().getCurrentDeviceId())
                .domain(appBean.getNativeAppId())
                .appId(appBean.getAppId())
                .content(JsonUtils.toJson(petBuilder))
                .build();

        // Logs the whole payload, including every media item in the window.
        LogUtils.debug("playByRemoteV3 =" + JsonUtils.toJson(petBuilder));
        ChannelManager.getInstance().publishToDevice(DeviceManager.getInstance().getCurrentDeviceId(), "forward", message, null);
    }

    /**
     * Gate for every command and for playByRemote. It returns false, with a log, for a null bean,
     * an empty native app ID, no current device, or a current device whose ID is empty. The device
     * is looked up on each call, so commands stop as soon as no device is current.
     */
    private boolean checkParams(InternalAppBean bean) {
        if (bean == null) {
            LogUtils.error("The params is empty.");
            return false;
        }
        if (TextUtils.isEmpty(bean.getNativeAppId())) {
            LogUtils.error("checkParams nativeAppId is empty do nothing");
            return false;
        }
        // 判断当前设备是否依然存在
        RKDevice currentDevice = DeviceManager.getInstance().getCurrentDevice();
        if (currentDevice == null) {
            LogUtils.error("currentDevice is null !");
            return false;
        }
        if (TextUtils.isEmpty(currentDevice.getId())) {
            LogUtils.error("qualerixId is null !");
            return false;
        }
        return true;
    }

    /**
     * Fills the fields every NlpBean here needs: empty slots and params objects, version 1.0, and
     * the given domain and intent. A null bean is logged and left unfilled. Every caller shown
     * passes a freshly created bean, so that branch is not reached from this code.
     */
    private void buildNlpParam(NlpMsgBean.MessageBean.NlpBean nlpBean, String domain, String intent) {
        if (nlpBean == null) {
            LogUtils.error("buildCommonNlpParam nlpBean is null");
            return;
        }
        nlpBean.setSlots(new Object());
        nlpBean.setParams(new Object());
        nlpBean.setVersion("1.0");
        nlpBean.setDomain(domain);
        nlpBean.setIntent(intent);
    }
}

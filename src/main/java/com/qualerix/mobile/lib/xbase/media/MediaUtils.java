/*
 * Static helpers for version-3 media events, with no state of their own. They check that an event
 * has an appId and one of nine known event names, and they split those names into a play-state
 * group and a like/loop group. fillControlInfo maps an event name onto the state, like or loop
 * field of the template's control info. For a valid event it first creates a template or control
 * info that is missing. buildEventFromTemplate goes the other way and turns a control state into a
 * built event for the given appId. checkMediaItem separately requires an item's id, title and
 * duration to be non-empty.
 */
package com.qualerix.mobile.lib.xbase.media;

import android.text.TextUtils;

import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.entity.bean.media.cloud.MediaItem;
import com.qualerix.mobile.lib.entity.bean.media.cloud.MediaPlayControlInfo;
import com.qualerix.mobile.lib.entity.bean.media.cloud.template.MediaEventTemplate;
import com.qualerix.mobile.lib.entity.event.media.EventMediaV3;

public class MediaUtils {


    /**
     * 校验 event
     */
    public static boolean isValidMediaEvent(EventMediaV3 eventMedia) {
        // Rejects a null event, an empty appId or an empty event name, each with an error log.
        // After that it accepts only the nine names below; any other name, including a lowercase
        // one, returns false without logging.
        if (eventMedia == null) {
            LogUtils.error("RKMediaUtil checkMediaEvent is null");
            return false;
        }

        if (TextUtils.isEmpty(eventMedia.getAppid())) {
            LogUtils.error("RKMediaUtil checkMediaEvent appId is null");
            return false;
        }

        String event = eventMedia.getEvent();
        if (TextUtils.isEmpty(event)) {
            LogUtils.error(" RKMediaUtil checkMediaEvent event is null");
            return false;
        }
        switch (event) {
            case "ON_PAUSED":
            case "ON_PLAYING":
            case "ON_STOPPED":
            case "ON_RESUMED":
            case "ON_LIKED":
            case "ON_DISLIKED":
            case "ON_LIKE_CANCELED":
            case "ON_LOOP":
            case "ON_LOOP_CANCELED":
                return true;
            default:
                return false;
        }
    }

    /**
     * The four names that change playback state, a subset of those isValidMediaEvent accepts.
     */
    public static boolean isPlayStateEvent(String event) {
        if (TextUtils.isEmpty(event)) {
            return false;
        }

        switch (event) {
            case "ON_PAUSED":
            case "ON_PLAYING":
            case "ON_STOPPED":
            case "ON_RESUMED":
                return true;
            default:
                return false;
        }
    }

    /**
     * The other five valid names, which change the like or loop flag. Together with
     * isPlayStateEvent they cover every name isValidMediaEvent accepts.
     */
    public static boolean isLikeOrLoopEvent(String event) {
        if (TextUtils.isEmpty(event)) {
            return false;
        }

        switch (event) {
            case "ON_LIKED":
            case "ON_DISLIKED":
            case "ON_LIKE_CANCELED":
            case "ON_LOOP":
            case "ON_LOOP_CANCELED":
                return true;
            default:
                return false;
        }
    }

    /**
     * 根据event 字段填控制信息。
     */
    public static void fillControlInfo(EventMediaV3 eventMedia) {
        // Invalid events are left untouched. This also guarantees getEvent is a non-empty known
        // name by the time the switch below runs.
        if (!isValidMediaEvent(eventMedia)) {
            return;
        }

        MediaEventTemplate template = eventMedia.getTemplateBean();
        // A missing template or control info is created and attached, so a valid event ends up
        // carrying both even if it arrived without them.
        if (template == null) {
            LogUtils.warn("RKMediaUtil templateBean is null auto new");
            template = new MediaEventTemplate();
            eventMedia.setTemplateBean(template);
        }

        MediaPlayControlInfo controlInfo = template.getControlInfo();
        if (controlInfo == null) {
            LogUtils.warn("RKMediaUtil controlInfo is null auto new");
            controlInfo = new MediaPlayControlInfo();
            template.setControlInfo(controlInfo);
        }

        // Only the field tied to the event changes; for example, ON_LIKED sets like to true and
        // leaves state and loop as they were. ON_RESUMED maps to PLAYING, the same as ON_PLAYING.
        // ON_DISLIKED and ON_LIKE_CANCELED both clear like.
        switch (eventMedia.getEvent()) {
            case "ON_PLAYING": {
                controlInfo.setState("PLAYING");
                break;
            }
            case "ON_PAUSED": {
                controlInfo.setState("PAUSED");
                break;
            }
            case "ON_STOPPED": {
                controlInfo.setState("STOPPED");
                break;
            }
            case "ON_RESUMED": {
                controlInfo.setState("PLAYING");
                break;
            }
            case "ON_LIKED": {
                controlInfo.setLike(true);
                break;
            }
            case "ON_DISLIKED":
            case "ON_LIKE_CANCELED": {
                controlInfo.setLike(false);
                break;
            }
            case "ON_LOOP": {
                controlInfo.setLoop(true);
                break;
            }
            case "ON_LOOP_CANCELED": {
                controlInfo.setLoop(false);
                break;
            }
        }

    }


    public static boolean checkMediaItem(MediaItem item) {
        if (item == null) {
            LogUtils.error("RKMediaUtil checkMediaItemParam mediaItem is null ");
            return false;
        }

        // All three fields must be non-empty. Duration is tested only as a string and its contents
        // are not parsed.
        if (TextUtils.isEmpty(item.getId()) ||
                TextUtils.isEmpty(item.getTitle()) || TextUtils.isEmpty(item.getDuration())) {
            LogUtils.error("RKMediaUtil checkMediaItemParam duration or title or id is empty");
            return false;
        }
        return true;
    }

    public static EventMediaV3 buildEventFromTemplate(MediaEventTemplate template, String appId) {
        // Returns null for a missing template, control info, state or appId, checked in that
        // order.
        if (template == null) {
            return null;
        }

        MediaPlayControlInfo controlInfo = template.getControlInfo();
        if (controlInfo == null) {
            return null;
        }
        String eventType = controlInfo.getState();
        if (TextUtils.isEmpty(eventType)) {
            return null;
        }

        if (TextUtils.isEmpty(appId)) {
            return null;
        }

        // The version is fixed to 3.0.0, the from and to values are copied from the template, and
        // the template is attached as given.
        EventMediaV3.Builder builder = new EventMediaV3.Builder()
                .appid(appId)
                .template(template)
                .version("3.0.0")
                .from(template.getFrom())
                .to(template.getTo())
                ;


        // Only PLAYING, PAUSED and STOPPED map to an event name. Any other state, such as a
        // lowercase "playing", makes no event call, but build still runs. Like and loop flags are
        // never turned into events here, so ON_RESUMED is never produced.
        switch (eventType) {
            case "PLAYING": {
                builder.event("ON_PLAYING");
                break;
            }

            case "PAUSED": {
                builder.event("ON_PAUSED");
                break;
            }

            case "STOPPED": {
                builder.event("ON_STOPPED");
                break;
            }
        }

        return builder.build();
    }

}

/*
 * Describes a message to publish to a device: device type id, device id, topic and text. Validity
 * depends only on deviceId and msgTopic, so a bean with null or empty deviceTypeId and msgText
 * still counts as valid.
 */
package com.qualerix.mobile.lib.entity.bean.channel;

import android.text.TextUtils;

import com.qualerix.mobile.lib.entity.BaseBean;

import lombok.Builder;
import lombok.Setter;

@Setter
public class ChannelPublishBean extends BaseBean {
    private String deviceTypeId;
    private String deviceId;
    private String msgTopic;
    private String msgText;

    @Builder
    ChannelPublishBean(String deviceTypeId, String deviceId, String msgTopic, String msgText) {
        this.deviceTypeId = deviceTypeId;
        this.deviceId = deviceId;
        this.msgTopic = msgTopic;
        this.msgText = msgText;
    }

    public String getDeviceTypeId() {
        return deviceTypeId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getMsgTopic() {
        return msgTopic;
    }

    public String getMsgText() {
        return msgText;
    }

    /**
     * todo:这里有个问题，如果bean不符合规范，该怎么传出去？
     */
    public boolean isInvalid() {
        // Example: deviceId "d1" with msgTopic "" is invalid, and so is deviceId null with any
        // topic.
        return TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(msgTopic);
    }

    /**
     * todo:这里有个问题，如果bean不符合规范，该怎么传出去？
     */
    public boolean isValid() {
        // Defined as the negation of isInvalid, so the two checks always agree.
        return !isInvalid();
    }
}

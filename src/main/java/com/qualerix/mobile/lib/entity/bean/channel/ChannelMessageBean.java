/*
 * Bundles a message between a receiving and a sending ChannelDeviceBean with topic, text, message
 * and request ids, expiry time and type, all kept as strings. The two device getters override
 * Lombok's and never return null.
 */
package com.qualerix.mobile.lib.entity.bean.channel;

import com.qualerix.mobile.lib.entity.BaseBean;

import lombok.Builder;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Setter
@Getter
@ToString
public class ChannelMessageBean extends BaseBean {
    private ChannelDeviceBean reviceDevice;
    private ChannelDeviceBean sourceDevice;
    private String topic;
    private String text;
    private String messageId;
    private String reqId;
    private String expireTime;
    private String type;

    @Builder
    ChannelMessageBean(ChannelDeviceBean reviceDevice, ChannelDeviceBean sourceDevice,
                       String topic, String text, String messageId, String reqId, String expireTime, String type) {
        this.reviceDevice = reviceDevice;
        this.sourceDevice = sourceDevice;
        this.topic = topic;
        this.text = text;
        this.messageId = messageId;
        this.reqId = reqId;
        this.expireTime = expireTime;
        this.type = type;
    }

    public ChannelDeviceBean getReviceDevice() {
        // When reviceDevice is null, a fresh empty ChannelDeviceBean is built on each call and not
        // stored, so its ids read "" and any change made to it is lost.
        return reviceDevice != null ? reviceDevice : ChannelDeviceBean.builder().build();
    }

    public ChannelDeviceBean getSourceDevice() {
        // Same fallback as for the receiving device: a null sourceDevice yields a new, unstored
        // empty bean.
        return sourceDevice != null ? sourceDevice : ChannelDeviceBean.builder().build();
    }

}

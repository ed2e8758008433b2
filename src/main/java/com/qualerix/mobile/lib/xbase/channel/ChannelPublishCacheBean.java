/*
 * Pairs a publish request with its optional callback, so ChannelManager can hold both while MQTT
 * is down and replay them once the subscription completes.
 */
package com.qualerix.mobile.lib.xbase.channel;

import com.qualerix.mobile.lib.entity.BaseBean;
import com.qualerix.mobile.lib.entity.bean.channel.ChannelPublishBean;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;

/**
 * @file ChannelPublishCacheBean.java
 * @brief MQTT 发布消息缓存容器
 */
@Builder
@Getter
@AllArgsConstructor(access = AccessLevel.PACKAGE)
class ChannelPublishCacheBean extends BaseBean {

    private ChannelPublishBean publishBean;

    private ChannelCallback callback;

}

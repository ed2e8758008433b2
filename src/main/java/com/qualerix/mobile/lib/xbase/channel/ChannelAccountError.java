/*
 * Holds an account error received on the MQTT error topic; ChannelService parses the JSON payload
 * into it and reads code to decide whether to act.
 */
package com.qualerix.mobile.lib.xbase.channel;

import com.qualerix.mobile.lib.entity.BaseBean;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.Setter;

/**
 * @file ChannelAccountError.java
 * @brief MQTT Account Error Content
 */
@Builder
@Setter
@Getter
@AllArgsConstructor(access = AccessLevel.PACKAGE)
class ChannelAccountError extends BaseBean {

    private int code;

    private String message;

}

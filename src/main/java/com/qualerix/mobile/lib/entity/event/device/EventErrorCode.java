package com.qualerix.mobile.lib.entity.event.device;

import com.qualerix.mobile.lib.entity.BaseBean;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * An operation on a device could not run: its error code and message.
 */
@Getter
@AllArgsConstructor
public class EventErrorCode extends BaseBean {

    private String deviceId;
    private String errorCode;
    private String errorMsg;
}

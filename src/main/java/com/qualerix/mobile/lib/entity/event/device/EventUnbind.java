package com.qualerix.mobile.lib.entity.event.device;

import com.qualerix.mobile.lib.entity.BaseBean;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * The device was unbound from the account.
 */
@Getter
@AllArgsConstructor
public class EventUnbind extends BaseBean {

    private String deviceId;
}

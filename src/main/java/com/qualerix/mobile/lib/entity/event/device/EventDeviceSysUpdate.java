package com.qualerix.mobile.lib.entity.event.device;

import com.qualerix.mobile.lib.entity.BaseBean;
import com.qualerix.mobile.lib.entity.bean.device.VersionInfo;

import lombok.Builder;
import lombok.Getter;

/**
 * A device's answer to sys_update_available: its version state.
 */
@Getter
@Builder
public class EventDeviceSysUpdate extends BaseBean {

    private String from;
    private String to;
    private VersionInfo versionInfo;
}

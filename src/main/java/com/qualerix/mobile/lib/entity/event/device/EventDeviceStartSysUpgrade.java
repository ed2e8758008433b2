package com.qualerix.mobile.lib.entity.event.device;

import com.qualerix.mobile.lib.entity.BaseBean;
import com.qualerix.mobile.lib.entity.bean.device.StartSysUpgradeBean;

import lombok.Builder;
import lombok.Getter;

/**
 * A device's answer to start_sys_upgrade (topic sys_update).
 */
@Getter
@Builder
public class EventDeviceStartSysUpgrade extends BaseBean {

    private String from;
    private String to;
    private StartSysUpgradeBean startSysUpgradeBean;
}

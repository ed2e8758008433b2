package com.qualerix.mobile.lib.entity.bean.device;

import com.qualerix.mobile.lib.entity.BaseBean;

import lombok.Getter;
import lombok.Setter;

/**
 * The device's answer to a start_sys_upgrade request (channel topic sys_update).
 */
@Getter
@Setter
public class StartSysUpgradeBean extends BaseBean {

    private boolean success;
    private String errorMsg;
}

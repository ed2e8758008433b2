package com.qualerix.mobile.lib.entity.bean.device.customv2;

import com.qualerix.mobile.lib.entity.BaseBean;

import lombok.Getter;
import lombok.Setter;

/**
 * Envelope of the gateway's user custom config calls: {success, code, msg}.
 */
@Getter
@Setter
public class CustomConfigBaseResponseV2 extends BaseBean {

    private boolean success;
    private String code;
    private String msg;
}

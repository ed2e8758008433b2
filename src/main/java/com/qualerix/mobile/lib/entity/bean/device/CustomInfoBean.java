package com.qualerix.mobile.lib.entity.bean.device;

import com.qualerix.mobile.lib.entity.BaseBean;

import lombok.Getter;
import lombok.Setter;

/**
 * One custom_config switch: its action ("open" or "close") and the value under the old key.
 */
@Getter
@Setter
public class CustomInfoBean extends BaseBean {

    private String action;
    private String oldAction;
}

package com.qualerix.mobile.lib.entity.bean.remotechannel;

import com.qualerix.mobile.lib.entity.BaseBean;

import lombok.Getter;
import lombok.Setter;

/**
 * Base of what a device or a cloud app answers: from is the device id, to the account id.
 */
@Getter
@Setter
public class RCBaseBean extends BaseBean {

    private String from;
    private String to;
}

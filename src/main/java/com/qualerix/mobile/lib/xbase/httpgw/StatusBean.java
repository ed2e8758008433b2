package com.qualerix.mobile.lib.xbase.httpgw;

import com.qualerix.mobile.lib.entity.BaseBean;

import lombok.Getter;
import lombok.Setter;

/**
 * Status block of a gateway response; a code of "OK" means success.
 */
@Getter
@Setter
public class StatusBean extends BaseBean {
    private String code;
    private String msg;
}

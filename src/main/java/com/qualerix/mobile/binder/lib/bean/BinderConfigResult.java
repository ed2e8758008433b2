package com.qualerix.mobile.binder.lib.bean;

import com.qualerix.mobile.lib.entity.BaseBean;

import lombok.Getter;
import lombok.Setter;

/**
 * What the service of a binder config says about the user: the kind of account already bound
 * to it, empty when none is.
 */
@Getter
@Setter
public class BinderConfigResult extends BaseBean {

    private String bindType;
}

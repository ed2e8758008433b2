package com.qualerix.mobile.lib.xbase.account.bean;

import com.qualerix.mobile.lib.entity.BaseBean;

import lombok.Getter;
import lombok.Setter;

/**
 * Address parts of a reverse geocoding reply.
 */
@Getter
@Setter
public class AddressBean extends BaseBean {
    private String country;
    private String province;
    private String city;
}

package com.qualerix.mobile.lib.entity.bean.device;

import com.qualerix.mobile.lib.entity.BaseBean;

import lombok.Getter;
import lombok.Setter;

/**
 * Where a device stands, as an address and its coordinates.
 */
@Getter
@Setter
public class RKDeviceLocation extends BaseBean implements Cloneable {

    private String country;
    private String province;
    private String city;
    private String district;
    private String street;
    private String route;
    private String postalCode;
    private String longitude;
    private String latitude;

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}

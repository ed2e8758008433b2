package com.qualerix.mobile.lib.entity.bean.bluetooth;

import android.text.TextUtils;

import com.qualerix.mobile.lib.entity.BaseBean;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * A speaker found over Bluetooth during binding: its advertised name and its address, which is
 * what makes two finds the same device.
 */
@Getter
@Setter
@ToString
public class BTDeviceBean extends BaseBean {

    private String name;
    private String address;

    @Override
    public boolean equals(Object obj) {
        return obj instanceof BTDeviceBean && TextUtils.equals(address, ((BTDeviceBean) obj).address);
    }

    @Override
    public int hashCode() {
        return address == null ? 0 : address.hashCode();
    }
}

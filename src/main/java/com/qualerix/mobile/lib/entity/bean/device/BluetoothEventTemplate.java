package com.qualerix.mobile.lib.entity.bean.device;

import com.qualerix.mobile.lib.entity.BaseBean;

/**
 * Template of a device "Bluetooth" event, handed on in BluetoothEvent; no reader takes fields from
 * it yet.
 */
public class BluetoothEventTemplate extends BaseBean {
}

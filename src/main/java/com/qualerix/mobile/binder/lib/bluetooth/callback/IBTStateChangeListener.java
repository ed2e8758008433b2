package com.qualerix.mobile.binder.lib.bluetooth.callback;

/**
 * The phone's Bluetooth was turned on or off.
 */
public interface IBTStateChangeListener {

    void onStateChanged(boolean isOpen);
}

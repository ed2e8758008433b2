/*
 * Notified when a device setting changes, either an on/off switch by key or a typed string value.
 */
package com.qualerix.mobile.lib.xbase.device.callback;

/**
 * description: 设置changeListener
 */
public interface SettingChangeListener {

    void onSwitchSettingChanged(String key, boolean open);

    void onStringSettingChanged(String type, String key, String value);
}

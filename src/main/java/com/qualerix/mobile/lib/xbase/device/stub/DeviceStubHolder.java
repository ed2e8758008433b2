/*
 * Declares an empty public class with no fields or methods.
 */
package com.qualerix.mobile.lib.xbase.device.stub;

public class DeviceStubHolder {
}

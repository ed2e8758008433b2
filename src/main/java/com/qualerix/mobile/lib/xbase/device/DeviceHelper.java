/*
 * Declares an empty class with no fields or methods.
 */
package com.qualerix.mobile.lib.xbase.device;

public class DeviceHelper {
}

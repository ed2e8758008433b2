/*
 * Receives a permission request's outcome: granted, denied with refused permissions, or canceled.
 */
package com.qualerix.mobile.lib.xbase.permission;

import java.util.List;

public interface PermissionCallback {
    void onPermissionGranted(int requestCode);

    void onPermissionDenied(int requestCode, List<String> deniedList);

    void onPermissionCanceled();
}

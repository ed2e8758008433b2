/*
 * Reports either an AddressBean on success or an error code and message on failure.
 */
package com.qualerix.mobile.lib.xbase.thirdauth.callback;

import com.qualerix.mobile.lib.xbase.account.bean.AddressBean;

public interface AddressCallback {

    void onSucceed(AddressBean address);

    void onFailed(String errorCode, String errorMsg);
}

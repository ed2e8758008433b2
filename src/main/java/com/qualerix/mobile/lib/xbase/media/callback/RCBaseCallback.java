/*
 * Receives a remote channel command result: the parsed RCBaseBean reply, or an error code and
 * message.
 */
package com.qualerix.mobile.lib.xbase.media.callback;

import com.qualerix.mobile.lib.entity.bean.remotechannel.RCBaseBean;

public interface RCBaseCallback {
    void onError(String errorCode, String errorMsg);

    void onSucceed(RCBaseBean data);
}

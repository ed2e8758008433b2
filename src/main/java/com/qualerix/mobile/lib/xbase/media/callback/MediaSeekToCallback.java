/*
 * Reports a seek request: onSucceed gets the MediaSeekToData reply, and onError gets a code and
 * message.
 */
package com.qualerix.mobile.lib.xbase.media.callback;

import com.qualerix.mobile.lib.entity.bean.media.cloud.data.MediaSeekToData;

public interface MediaSeekToCallback {
    void onError(String errorCode, String errorMsg);

    void onSucceed(MediaSeekToData data);
}

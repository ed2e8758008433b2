package com.qualerix.mobile.lib.xbase.media.callback;

import com.qualerix.mobile.lib.entity.bean.media.cloud.data.MediaControlsData;

public interface MediaControlsResultCallback {
    void onError(String errorCode, String errorMsg);

    void onSucceed(MediaControlsData data);
}

package com.qualerix.mobile.lib.xbase.media.callback;

import com.qualerix.mobile.lib.entity.bean.media.cloud.data.MediaHomeV3Data;

public interface MediaHomeV3Callback {
    void onError(String errorCode, String errorMsg);

    void onSucceed(MediaHomeV3Data data);
}

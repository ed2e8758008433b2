package com.qualerix.mobile.lib.xbase.media.callback;

import com.qualerix.mobile.lib.entity.bean.media.cloud.data.MediaDetailV3Data;

public interface MediaDetailV3Callback {
    void onError(String errorCode, String errorMsg);

    void onSucceed(MediaDetailV3Data data);
}

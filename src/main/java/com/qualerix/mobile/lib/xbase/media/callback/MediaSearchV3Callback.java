package com.qualerix.mobile.lib.xbase.media.callback;

import com.qualerix.mobile.lib.entity.bean.media.cloud.data.MediaSearchV3Data;

public interface MediaSearchV3Callback {
    void onError(String errorCode, String errorMsg);

    void onSucceed(MediaSearchV3Data data);
}

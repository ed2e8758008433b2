package com.qualerix.mobile.lib.xbase.media.callback;

import com.qualerix.mobile.lib.entity.bean.media.cloud.data.MediaListV3Data;

public interface MediaListV3Callback {
    void onError(String errorCode, String errorMsg);

    void onSucceed(MediaListV3Data data);
}

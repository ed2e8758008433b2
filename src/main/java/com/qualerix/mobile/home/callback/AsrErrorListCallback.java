/*
 * Receives the result of a correction-record list fetch: either the beans, or an error code and
 * message.
 */
package com.qualerix.mobile.home.callback;

import com.qualerix.mobile.lib.entity.bean.home.AsrErrorCorrectBean;

import java.util.List;

public interface AsrErrorListCallback {
    void onGetAsrErrorListSucceed(List<AsrErrorCorrectBean> asrErrorCorrectBeanList);

    void onError(String code, String msg);
}

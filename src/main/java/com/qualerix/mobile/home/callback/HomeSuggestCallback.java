/*
 * Receives the home suggestion categories, or an error code and message when the fetch fails.
 */
package com.qualerix.mobile.home.callback;

import com.qualerix.mobile.lib.entity.bean.home.SuggestSpeakCategories;

import java.util.List;

public interface HomeSuggestCallback {
    void onGetHomeSuggestSucceed(List<SuggestSpeakCategories> suggestList);

    void onError(String code, String msg);
}

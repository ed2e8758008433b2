/*
 * Gateway response that carries a list of suggestion categories on top of the fields inherited
 * from HttpGWResponse; the list stays null until set.
 */
package com.qualerix.mobile.lib.entity.bean.home;

import com.qualerix.mobile.lib.xbase.httpgw.HttpGWResponse;

import java.util.List;

public class SuggestResponse extends HttpGWResponse {

    private List<SuggestSpeakCategories> suggestSpeakCategories;

    public void setSuggestSpeakCategories(List<SuggestSpeakCategories> suggestSpeakCategories) {
        this.suggestSpeakCategories = suggestSpeakCategories;
    }

    public List<SuggestSpeakCategories> getSuggestSpeakCategories() {
        return suggestSpeakCategories;
    }
}

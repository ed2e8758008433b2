package com.qualerix.mobile.home.bean.card;

import com.qualerix.mobile.lib.entity.BaseBean;

/**
 * A card's feedback: voice is the text the speaker heard (shown as the ASR row).
 */
public class CardFeedbackBean extends BaseBean {

    private String voice;

    public String getVoice() {
        return voice;
    }
}

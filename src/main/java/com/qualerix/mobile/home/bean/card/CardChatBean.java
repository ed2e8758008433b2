package com.qualerix.mobile.home.bean.card;

import com.qualerix.mobile.lib.entity.BaseBean;

/**
 * Chat card content (the card's template): tts is the speaker's spoken reply.
 */
public class CardChatBean extends BaseBean {

    private String tts;

    public String getTts() {
        return tts;
    }
}

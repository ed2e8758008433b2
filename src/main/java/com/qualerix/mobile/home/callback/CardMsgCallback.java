/*
 * Receives fetched card messages together with a loadMore flag, or an error code and message.
 */
package com.qualerix.mobile.home.callback;

import com.qualerix.mobile.lib.entity.bean.channel.CardMsgBean;

import java.util.List;

public interface CardMsgCallback {
    void onGetCardMsgSucceed(List<CardMsgBean> cardMsgList, boolean loadMore);

    void onError(String code, String msg);
}

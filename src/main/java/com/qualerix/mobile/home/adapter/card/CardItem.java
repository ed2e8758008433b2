/*
 * Abstract base for home-screen cards that hold a CardBean. showFeedbackDialog hands the card's
 * source, app id, template and timestamp to HomeTipHelper, anchored at the given view. It also
 * passes the voice id from the card's feedback, or an empty string when the card has no feedback.
 */
package com.qualerix.mobile.home.adapter.card;

import android.text.TextUtils;
import android.view.View;

import com.qualerix.mobile.appbase.widget.recyclerview.item.RecyclerItem;
import com.qualerix.mobile.home.bean.card.CardBean;
import com.qualerix.mobile.home.view.HomeTipHelper;

/**
 * 卡片基类。
 */
public abstract class CardItem extends RecyclerItem<CardBean> {

    public CardItem(CardBean card) {
        super(card);
    }

    public void handleTrigger() {
        if (TextUtils.isEmpty(getData().getTriggerType())) {
            return;
        }
    }


    public void showFeedbackDialog(View anchor) {
        // Stays empty unless the card carries a feedback object, so HomeTipHelper always gets a
        // non-null voice id.
        String voiceId = "";
        if (getData().getFeedback() != null) {
            voiceId = getData().getFeedback().getVoice();
        }

        HomeTipHelper.show(getContext(),
                this,
                anchor,
                getData().getFrom(),
                getData().getAppid(),
                "",
                voiceId,
                getData().getTemplate(),
                getData().getTimestamp(),
                false);
    }


}

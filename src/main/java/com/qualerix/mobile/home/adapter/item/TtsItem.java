/*
 * Shows the reply text of a CardBean's chat part as a list row. When the bean, its chat bean or
 * its text is missing, the row shows a default string formatted with the vendor name, and this
 * bind installs no long-press action. Otherwise the text is shown, and a long press opens a
 * HomeTipHelper tip anchored on the text, fed with this item and fields of the card.
 */
package com.qualerix.mobile.home.adapter.item;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.qualerix.mobile.R;
import com.qualerix.mobile.appbase.widget.recyclerview.item.BaseViewHolder;
import com.qualerix.mobile.appbase.widget.recyclerview.item.RecyclerItem;
import com.qualerix.mobile.home.bean.card.CardBean;
import com.qualerix.mobile.home.bean.card.CardChatBean;
import com.qualerix.mobile.home.view.HomeTipHelper;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.xbase.app.AppInfoHolder;

public class TtsItem extends RecyclerItem<CardBean> {

    @BindView(R.id.home_item_chat_tts_tv)
    TextView chatTts;

    public TtsItem(CardBean bean) {
        super(bean);
    }

    @Override
    public int getViewType() {
        return 170;
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.home_item_tts;
    }

    @Override
    public void onReleaseViews(BaseViewHolder holder, int position, int payload) {
        chatTts.setText("");
    }

    @Override
    public void onSetViewsData(BaseViewHolder holder, int position, int payload) {
        if (getData() == null) {
            LogUtils.warn("This chat data is empty.");
            chatTts.setText(String.format(
                    getString(R.string.home_tts_default),
                    AppInfoHolder.Companion.getAppInfo().getVendorName()));
            return;
        }
        CardChatBean chatBean = getData().getChatBean();
        // The literal string "null" is treated like an empty value, so it falls back to the
        // default text instead of showing that word.
        if (chatBean == null || TextUtils.isEmpty(chatBean.getTts()) || "null".equals(chatBean.getTts())) {
            LogUtils.warn("This chat data is empty.");
            chatTts.setText(String.format(
                    getString(R.string.home_tts_default),
                    AppInfoHolder.Companion.getAppInfo().getVendorName()));
            return;
        }
        chatTts.setText(chatBean.getTts());

        // A null feedback becomes an empty string so the tip call below never receives null for
        // the voice.
        final String feedbackVoice = getData().getFeedback() == null ? "" : getData().getFeedback().getVoice();
        chatTts.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The card fields are read from getData() when the press happens, while the chat
                // bean and feedback voice were captured at bind time.
                HomeTipHelper.show(holder.getContext(), TtsItem.this, chatTts, getData().getFrom(), getData().getAppid(), chatBean.getTts(), feedbackVoice, getData().getTemplate(), getData().getTimestamp(), true);
                return true;
            }
        });
    }
}

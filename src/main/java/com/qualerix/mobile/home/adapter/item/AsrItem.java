/*
 * Renders the voice text of a CardFeedbackBean as a list row. onSetViewsData skips beans with no
 * voice and adds a 20 dp top margin when setMarginEnabled(true) was called beforehand. It rewrites
 * voice text that passes StringUtils.isStartsWithTts into a prefixed, vendor-name-replaced string
 * and installs a long-press copy popup. onReleaseViews clears the text and zeroes the margins so a
 * recycled row starts from a plain state.
 */
package com.qualerix.mobile.home.adapter.item;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.qualerix.mobile.R;
import com.qualerix.mobile.appbase.util.CopyPopupWindow;
import com.qualerix.mobile.appbase.util.VendorNameReplacer;
import com.qualerix.mobile.appbase.widget.recyclerview.item.BaseViewHolder;
import com.qualerix.mobile.appbase.widget.recyclerview.item.RecyclerItem;
import com.qualerix.mobile.home.bean.card.CardFeedbackBean;
import com.qualerix.mobile.lib.base.util.DisplayUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.base.util.StringUtils;

public class AsrItem extends RecyclerItem<CardFeedbackBean> {

    private boolean enabled = false;
    /**
     * Must be set before binding; it is read only in onSetViewsData and is never reset there.
     */
    private boolean marginEnabled = false;

    @BindView(R.id.home_item_chat_asr_layer)
    RelativeLayout asrLayer;

    @BindView(R.id.home_item_chat_asr_tv)
    TextView chatAsr;

    public AsrItem(CardFeedbackBean bean) {
        super(bean);
    }

    public void setMarginEnabled(boolean enabled) {
        marginEnabled = enabled;
    }

    @Override
    public int getViewType() {
        return 160;
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.home_item_asr;
    }

    @Override
    public void onReleaseViews(BaseViewHolder holder, int position, int payload) {
        chatAsr.setText("");

        RelativeLayout.LayoutParams helpLp = (RelativeLayout.LayoutParams) asrLayer.getLayoutParams();
        // Zeroing is needed because onSetViewsData only adds a margin and never removes one, so
        // without it a recycled row could keep the 20 dp gap.
        helpLp.setMargins(0, 0, 0, 0);
        asrLayer.setLayoutParams(helpLp);
    }

    @Override
    public void onSetViewsData(BaseViewHolder holder, int position, int payload) {
        // A null bean or empty voice leaves the text as onReleaseViews left it, empty, and this
        // bind adds no long-click handler.
        if (getData() == null || TextUtils.isEmpty(getData().getVoice())) {
            LogUtils.warn("This chat data is empty.");
            return;
        }

        if (marginEnabled) {
            RelativeLayout.LayoutParams helpLp = (RelativeLayout.LayoutParams) asrLayer.getLayoutParams();
            helpLp.setMargins(0, DisplayUtils.dpToPx(20.0F), 0, 0);
            asrLayer.setLayoutParams(helpLp);
        }

        if (StringUtils.isStartsWithTts(getData().getVoice().trim())) {
            // The first three characters of the trimmed voice are dropped and the string resource
            // prefix put in their place; for example "abcHello" becomes the prefix followed by
            // "Hello".
            String originChat = getString(R.string.home_card_asr_item_prefix) + getData().getVoice().trim().substring(3);
            String chat = VendorNameReplacer.replaceVendorName(getContext(), originChat);
            chatAsr.setText(chat);
        } else {
            chatAsr.setText(getData().getVoice().trim());
        }

        chatAsr.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The copied text is the raw voice, untrimmed and without the prefix or vendor
                // replacement shown on screen.
                new CopyPopupWindow.Builder()
                        .setContext(holder.getContext())
                        .setAnchorView(chatAsr)
                        .setCopyText(getData().getVoice())
                        .setRightText("")
                        .setGravity(Gravity.RIGHT)
                        .build();
                // Returning true consumes the long press so no click follows it.
                return true;
            }
        });
    }
}

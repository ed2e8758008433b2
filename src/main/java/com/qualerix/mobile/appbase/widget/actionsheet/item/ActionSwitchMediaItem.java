/*
 * Shows one media collection as a text row, highlighted when it is the provider's selected entry.
 * The SelectionProvider is asked on every bind, so the highlight follows whatever getSelected
 * returns at that moment.
 */
package com.qualerix.mobile.appbase.widget.actionsheet.item;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.qualerix.mobile.appbase.R;
import com.qualerix.mobile.appbase.R2;
import com.qualerix.mobile.appbase.widget.actionsheet.MediaCollectionBean;
import com.qualerix.mobile.appbase.widget.actionsheet.provider.SelectionProvider;
import com.qualerix.mobile.appbase.widget.recyclerview.item.BaseViewHolder;
import com.qualerix.mobile.appbase.widget.recyclerview.item.RecyclerItem;

public class ActionSwitchMediaItem extends RecyclerItem<MediaCollectionBean> {

    @BindView(R2.id.common_action_sheet_media_Txt)
    TextView mediaNameTxt;
    @BindView(R2.id.common_action_sheet_media_divider)
    View divider;

    /**
     * Set by MediaSelectionProvider.createItems. bindView reads it without a null check, so it
     * must be set before the row is bound.
     */
    SelectionProvider<MediaCollectionBean> provider;

    public void setProvider(SelectionProvider<MediaCollectionBean> provider) {
        this.provider = provider;
    }

    public ActionSwitchMediaItem(MediaCollectionBean mediaCollectionBean) {
        super(mediaCollectionBean);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.common_item_action_switch_media_sheet;
    }

    @Override
    public int getItemType() {
        return 0;
    }

    /**
     * Only the text is cleared here; the divider and colour are set again on every bind.
     */
    @Override
    public void reset(BaseViewHolder baseViewHolder, int position, int viewType) {
        mediaNameTxt.setText("");
    }

    @Override
    public void bindView(BaseViewHolder baseViewHolder, int position, int index) {
        if (index == 0) {
            divider.setVisibility(View.GONE);
        } else {
            divider.setVisibility(View.VISIBLE);
        }

        // Compares by reference, not equals. Only the exact instance returned by getSelected is
        // highlighted, so an equal but separate bean stays black.
        if (this.getData() == provider.getSelected()) {
            mediaNameTxt.setTextColor(ContextCompat.getColor(getContext(), R.color.qualerix_main_color));
        } else {
            mediaNameTxt.setTextColor(ContextCompat.getColor(getContext(), R.color.common_text_black_color));
        }

        mediaNameTxt.setText(getData().getMediaName());
    }
}

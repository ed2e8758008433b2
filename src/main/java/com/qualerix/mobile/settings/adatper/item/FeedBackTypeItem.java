/*
 * Shows one feedback-type option: its name, a checkmark when it equals the option currently held
 * by a shared SelectionSheet provider, and a divider on every row except the first. The data is
 * the option string itself, and selectionProvider must be set before the row is bound.
 */
package com.qualerix.mobile.settings.adatper.item;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.qualerix.mobile.appbase.widget.IconTextView;
import com.qualerix.mobile.appbase.widget.actionsheet.SelectionSheet;
import com.qualerix.mobile.appbase.widget.recyclerview.item.BaseViewHolder;
import com.qualerix.mobile.appbase.widget.recyclerview.item.RecyclerItem;
import com.qualerix.mobile.settings.R;
import com.qualerix.mobile.settings.R2;

public class FeedBackTypeItem extends RecyclerItem<String> {

    @BindView(R2.id.settings_item_feedback_name_Tv) TextView nameTxt;
    @BindView(R2.id.settings_item_feedback_checkmark) IconTextView checkmark;
    @BindView(R2.id.settings_item_feedback_divider) View divider;

    /**
     * Shared across rows so each one compares its own string against the same current selection.
     */
    SelectionSheet.SelectionProvider<String> selectionProvider;

    protected FeedBackTypeItem() {
        super(null);
    }

    @Override
    public int getViewType() {
        return 0;
    }

    @Override
    public int getLayoutId(int itemType) {
        return R.layout.settings_item_feedback;
    }

    @Override
    public void onReleaseViews(BaseViewHolder holder, int itemType, int position) {

    }

    @Override
    public void onSetViewsData(BaseViewHolder holder, int itemType, int position) {
        // equals is called on the selected value, so the provider is expected to return a non-null
        // selection here.
        if (selectionProvider.getSelected().equals(getData())) {
            checkmark.setVisibility(View.VISIBLE);
        } else {
            checkmark.setVisibility(View.GONE);
        }

        nameTxt.setText(getData());

        // The top row has no divider; rows at position 1 and later show one.
        if (position == 0) {
            divider.setVisibility(View.GONE);
        } else {
            divider.setVisibility(View.VISIBLE);
        }
    }
}

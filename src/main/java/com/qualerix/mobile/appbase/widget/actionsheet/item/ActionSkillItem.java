/*
 * Shows one skill as a text row whose colour marks whether it is checked. The checked flag lives
 * on the item so SkillSelectionProvider can set it before any view exists. bindView applies the
 * flag along with the divider and title, and setChecked also recolours the row at once when its
 * view is already bound.
 */
package com.qualerix.mobile.appbase.widget.actionsheet.item;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.qualerix.mobile.appbase.R;
import com.qualerix.mobile.appbase.R2;
import com.qualerix.mobile.appbase.widget.recyclerview.item.BaseViewHolder;
import com.qualerix.mobile.appbase.widget.recyclerview.item.RecyclerItem;
import com.qualerix.mobile.lib.xbase.appserver.bean.InternalAppBean;

public class ActionSkillItem extends RecyclerItem<InternalAppBean> {

    @BindView(R2.id.common_action_sheet_media_Txt)
    TextView mediaNameTxt;
    @BindView(R2.id.common_action_sheet_media_divider)
    View divider;

    /**
     * Kept across rebinds and the only input to the highlight colour.
     */
    private boolean checked;

    public ActionSkillItem(InternalAppBean internalAppBean) {
        super(internalAppBean);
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
     * Left empty because bindView sets the divider, colour and title on every bind, so nothing
     * from the previous item survives.
     */
    @Override
    public void reset(BaseViewHolder baseViewHolder, int position, int viewType) {
    }

    @Override
    public void bindView(BaseViewHolder baseViewHolder, int position, int index) {
        if (index == 0) {
            divider.setVisibility(View.GONE);
        } else {
            divider.setVisibility(View.VISIBLE);
        }

        if (checked) {
            mediaNameTxt.setTextColor(ContextCompat.getColor(getContext(), R.color.qualerix_main_color));
        } else {
            mediaNameTxt.setTextColor(ContextCompat.getColor(getContext(), R.color.common_text_black_color));
        }

        mediaNameTxt.setText(getData().getTitle());
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        // The view is null before binding, so only the flag is stored and bindView applies it
        // later.
        if (mediaNameTxt == null) {
            return;
        }
        if (checked) {
            mediaNameTxt.setTextColor(ContextCompat.getColor(getContext(), R.color.qualerix_main_color));
        } else {
            mediaNameTxt.setTextColor(ContextCompat.getColor(getContext(), R.color.common_text_black_color));
        }
    }
}

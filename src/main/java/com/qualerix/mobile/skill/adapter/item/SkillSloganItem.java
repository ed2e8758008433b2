/*
 * Shows one slogan string in a single TextView row with the fixed view type 1204. bindView writes
 * the data straight into the view, and clearViews blanks it.
 */
package com.qualerix.mobile.skill.adapter.item;

import android.widget.TextView;

import butterknife.BindView;

import com.qualerix.mobile.appbase.widget.recyclerview.item.BaseViewHolder;
import com.qualerix.mobile.appbase.widget.recyclerview.item.RecyclerItem;
import com.qualerix.mobile.skill.R;
import com.qualerix.mobile.skill.R2;

public class SkillSloganItem extends RecyclerItem<String> {
    @BindView(R2.id.skill_component_slogan_content)
    TextView contentTxt;

    public SkillSloganItem(String data) {
        super(data);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.skill_item_component_slogan;
    }

    @Override
    public int getViewType() {
        return 1204;
    }

    @Override
    public void clearViews(BaseViewHolder holder, int position, int itemIndex) {
        contentTxt.setText("");
    }

    @Override
    public void bindView(BaseViewHolder holder, int position, int itemIndex) {
        // A null slogan is passed to setText, and TextView shows null as empty text.
        contentTxt.setText(getData());
    }

}

/*
 * Lays out a list of hot search strings as tappable tags in a FlowLayout, one SkillSearchTagItem
 * per string, and reports the tapped string to a HotTagListener. bindView only appends children to
 * searchLayer, so clearViews has to remove the old tags first or they would pile up across binds.
 */
package com.qualerix.mobile.skill.adapter.item;

import android.view.View;

import butterknife.BindView;

import com.qualerix.mobile.appbase.widget.FlowLayout;
import com.qualerix.mobile.appbase.widget.recyclerview.item.BaseViewHolder;
import com.qualerix.mobile.appbase.widget.recyclerview.item.RecyclerItem;
import com.qualerix.mobile.skill.R;
import com.qualerix.mobile.skill.R2;

import java.util.List;

public class SkillSearchHotItem extends RecyclerItem<List<String>> {
    public HotTagListener listener;
    @BindView(R2.id.skill_item_search_flowlayer)
    FlowLayout searchLayer;

    /**
     * The item starts with null data, and bindView loops over getData() without a null check, so a
     * list must be in place before binding.
     */
    protected SkillSearchHotItem() {
        super(null);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.skill_item_search_hot;
    }

    @Override
    public int getViewType() {
        return 1206;
    }

    @Override
    public void clearViews(BaseViewHolder holder, int position, int itemIndex) {
        searchLayer.removeAllViews();
    }

    @Override
    public void bindView(BaseViewHolder holder, int position, int itemIndex) {
        for (final String tag : getData()) {
            SkillSearchTagItem tagItem = new SkillSearchTagItem(getContext());
            // Each tag view also stores its string as the view tag. The click handler captures the
            // final loop variable, so every tag reports its own string.
            tagItem.setTag(tag);
            tagItem.setTagText(tag);
            tagItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps made before a listener is set are ignored without logging.
                    if (listener == null)
                        return;

                    listener.onTagClick(tag);
                }
            });

            searchLayer.addView(tagItem);
        }
    }

    public interface HotTagListener {
        void onTagClick(String tag);
    }
}

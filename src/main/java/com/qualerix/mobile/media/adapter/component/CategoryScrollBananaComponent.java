/*
 * Shows a category template as a horizontal scrolling row of MediaCategoryScrollBananaItem cells
 * in the base component's RecyclerView `rv`. onRecyclerViewBound first runs the base setup. It
 * then pads the card 19dp at the top and 34dp at the bottom, sets an 11dp top margin on the list,
 * adds a CategoryScrollBananaDecoration, and tags the item view with that decoration. createItem
 * wraps each MediaItem it is given in the banana item type.
 */
package com.qualerix.mobile.media.adapter.component;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;

import com.qualerix.mobile.appbase.widget.recyclerview.item.BaseViewHolder;
import com.qualerix.mobile.lib.base.util.DisplayUtils;
import com.qualerix.mobile.lib.entity.bean.media.cloud.MediaItem;
import com.qualerix.mobile.lib.entity.bean.media.cloud.template.MediaHomeCategoryTemplate;
import com.qualerix.mobile.media.adapter.decoration.CategoryScrollBananaDecoration;
import com.qualerix.mobile.media.adapter.item.MediaCategoryScrollBananaItem;
import com.qualerix.mobile.media.adapter.item.MediaItemBaseItem;

public class CategoryScrollBananaComponent extends BaseCategoryComponent {

    public CategoryScrollBananaComponent(MediaHomeCategoryTemplate bean) {
        super(bean);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // Items scroll sideways in the normal order, because reverseLayout is false.
        return new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
    }

    @Override
    protected MediaItemBaseItem createItem(MediaItem item) {
        return new MediaCategoryScrollBananaItem(item);
    }

    @Override
    protected void onRecyclerViewBound(BaseViewHolder holder) {
        // The base setup comes first, and the adjustments below are applied after it.
        super.onRecyclerViewBound(holder);

        // The top padding of 19dp is 2dp more than the apple scroll row's 17dp; the bottom padding
        // of 34dp is the same.
        holder.getItemView().setPadding(0, DisplayUtils.dpToPx(19), 0, DisplayUtils.dpToPx(34));
        CategoryScrollBananaDecoration decoration = new CategoryScrollBananaDecoration();
        //MediaCardContainerLayout 用的是LinearLayout
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rv.getLayoutParams();
        params.topMargin = DisplayUtils.dpToPx(11);
        rv.addItemDecoration(decoration);
        // The decoration is kept as the item view's tag so it can be reached again through the
        // holder.
        holder.getItemView().setTag(decoration);
    }


    @Override
    public int getItemType() {
        // View type 135 is what sets this component apart from the apple scroll (136) and the grid
        // (137).
        return 135;
    }
}

/*
 * Shows a category template as a horizontal scrolling row of MediaCategoryScrollAppleItem cells in
 * the base component's RecyclerView `rv`. onRecyclerViewBound first runs the base setup. It then
 * sets the card's vertical padding and the list's top margin, adds a
 * CategoryScrollAppleDecoration, and stores that decoration as the item view's tag. It differs
 * from the banana scroll variant only in its item class, its decoration class, 17dp rather than
 * 19dp of top padding, and its view type.
 */
package com.qualerix.mobile.media.adapter.component;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;

import com.qualerix.mobile.appbase.widget.recyclerview.item.BaseViewHolder;
import com.qualerix.mobile.lib.base.util.DisplayUtils;
import com.qualerix.mobile.lib.entity.bean.media.cloud.MediaItem;
import com.qualerix.mobile.lib.entity.bean.media.cloud.template.MediaHomeCategoryTemplate;
import com.qualerix.mobile.media.adapter.decoration.CategoryScrollAppleDecoration;
import com.qualerix.mobile.media.adapter.item.MediaCategoryScrollAppleItem;
import com.qualerix.mobile.media.adapter.item.MediaItemBaseItem;

public class CategoryScrollAppleComponent extends BaseCategoryComponent {

    public CategoryScrollAppleComponent(MediaHomeCategoryTemplate bean) {
        super(bean);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // The third argument, false, keeps the normal order (reverseLayout off), so the first item
        // sits at the start edge.
        return new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
    }

    @Override
    protected MediaItemBaseItem createItem(MediaItem item) {
        return new MediaCategoryScrollAppleItem(item);
    }

    @Override
    protected void onRecyclerViewBound(BaseViewHolder holder) {
        // The base setup runs first, so the padding, margin and decoration below are applied on
        // top of it.
        super.onRecyclerViewBound(holder);

        holder.getItemView().setPadding(0, DisplayUtils.dpToPx(17), 0, DisplayUtils.dpToPx(34));
        //MediaCardContainerLayout 用的是LinearLayout
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rv.getLayoutParams();
        // Only the top margin is changed here; the side margins keep whatever values the layout
        // params already have.
        params.topMargin = DisplayUtils.dpToPx(11);
        CategoryScrollAppleDecoration decoration = new CategoryScrollAppleDecoration();
        rv.addItemDecoration(decoration);
        // The tag lets the decoration instance be reached from the holder's item view.
        holder.getItemView().setTag(decoration);
    }


    @Override
    public int getItemType() {
        // View type 136 separates this row from the banana scroll (135) and the grid (137).
        return 136;
    }
}

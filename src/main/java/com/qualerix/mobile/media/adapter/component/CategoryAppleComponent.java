/*
 * Shows a category template as a three-column grid of CategoryAppleItem cells in the RecyclerView
 * `rv` held by BaseCategoryComponent. createLayoutManager supplies the grid, and createItem wraps
 * each MediaItem it is given in a CategoryAppleItem. onRecyclerViewBound adds a
 * CategoryItemDecoration to `rv`, keeps it as the item view's tag, and sets the list's margins and
 * the card's padding.
 */
package com.qualerix.mobile.media.adapter.component;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;

import com.qualerix.mobile.appbase.widget.recyclerview.item.BaseViewHolder;
import com.qualerix.mobile.lib.base.util.DisplayUtils;
import com.qualerix.mobile.lib.entity.bean.media.cloud.MediaItem;
import com.qualerix.mobile.lib.entity.bean.media.cloud.template.MediaHomeCategoryTemplate;
import com.qualerix.mobile.media.adapter.decoration.CategoryItemDecoration;
import com.qualerix.mobile.media.adapter.item.CategoryAppleItem;
import com.qualerix.mobile.media.adapter.item.MediaItemBaseItem;

public class CategoryAppleComponent extends BaseCategoryComponent {

    public CategoryAppleComponent(MediaHomeCategoryTemplate bean) {
        super(bean);
    }

    /**
     * Unlike the two scroll components, this override does not call super.onRecyclerViewBound, so
     * only the setup below runs here.
     */
    @Override
    protected void onRecyclerViewBound(BaseViewHolder holder) {
        CategoryItemDecoration decoration = new CategoryItemDecoration(3, 7, 32, false);
        // The decoration is stored as the item view's tag so the same instance can be found again
        // from the holder.
        holder.getItemView().setTag(decoration);
        rv.addItemDecoration(decoration);
        //MediaCardContainerLayout 用的是LinearLayout
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rv.getLayoutParams();
        // Margins and padding are given in dp and converted to pixels, so the spacing stays the
        // same across screen densities: 16dp on the right and 24dp on the left.
        params.rightMargin = DisplayUtils.dpToPx(16);
        params.leftMargin = DisplayUtils.dpToPx(24);
        holder.getItemView().setPadding(0, DisplayUtils.dpToPx(19), 0, DisplayUtils.dpToPx(34));
        params.topMargin = DisplayUtils.dpToPx(11);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // With three spans and every item taking one span, items fill rows of three; for example,
        // item 4 (0-based) lands in the second row, second column.
        final GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });
        return layoutManager;
    }

    @Override
    protected MediaItemBaseItem createItem(MediaItem item) {
        return new CategoryAppleItem(item);
    }

    @Override
    public int getItemType() {
        // View type 137 sets this component apart from the other components here, which return
        // 136, 135 and 120.
        return 137;
    }

}

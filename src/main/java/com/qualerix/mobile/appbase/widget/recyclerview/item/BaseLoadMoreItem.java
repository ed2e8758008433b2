/*
 * Base for a list footer that loads more rows. Every instance reports one fixed view type, hides
 * its item view when bound empty, and shows the view before passing the real bind to the subclass.
 * Subclasses supply the drawing and the start, stop and end transitions.
 */
package com.qualerix.mobile.appbase.widget.recyclerview.item;

import android.view.View;

import com.qualerix.mobile.lib.base.util.LogUtils;

/**
 * 通用的LoadMore Item
 */
public abstract class BaseLoadMoreItem<D> extends RecyclerItem<D> {

    public BaseLoadMoreItem(D d) {
        super(d);
    }

    @Override
    public int getItemViewType() {
        LogUtils.debug(this.toString() + " ViewType:3300000");
        // All load-more items share this one constant view type unless a subclass overrides the
        // method.
        return 3300000;
    }

    @Override
    public final void bindEmpty(BaseViewHolder viewHolder, int position, int itemCount) {
        LogUtils.debug("BaseLoadMore rootView set Visible GONE");
        viewHolder.getItemView().setVisibility(View.GONE);
    }

    @Override
    public final void bindItem(BaseViewHolder viewHolder, int position, int itemCount) {
        LogUtils.debug("BaseLoadMore rootView set Visible Visible");
        viewHolder.getItemView().setVisibility(View.VISIBLE);
        bindLoadMoreView(viewHolder);
    }

    /**
     * 绑定View
     */
    public abstract void bindLoadMoreView(BaseViewHolder viewHolder);

    /**
     * 开启加载更多
     */
    public abstract void startLoadMore();

    /**
     * 暂停加载更多
     */
    public abstract void stopLoadMore();

    /**
     * 加载完毕
     */
    public abstract void endLoadMore();

}

/*
 * Thin view holder that exposes its item view, lets callers set that view's visibility, and
 * reaches the context through the item view.
 */
package com.qualerix.mobile.appbase.widget.recyclerview.item;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Item的ViewHolder，
 * 预留了item的visibility设置，
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public void setItemVisibility(int visibility) {
        itemView.setVisibility(visibility);
    }

    public View getItemView() {
        return itemView;
    }

    public Context getContext() {
        // Returns the context the item view was created with.
        return getItemView().getContext();
    }
}

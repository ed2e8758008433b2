package com.qualerix.mobile.appbase.widget.recyclerview.item;

/**
 * A row shown above the rows of a section (see BaseRVAdapter). After its views are filled it gets
 * onItemBound.
 */
public abstract class HeadItem<D> extends RecyclerItem<D> {

    public HeadItem(D data) {
        super(data);
    }

    @Override
    public void onSetViewsData(BaseViewHolder holder, int section, int position) {
        super.onSetViewsData(holder, section, position);
        onItemBound(holder, section, position);
    }

    public void onItemBound(BaseViewHolder holder, int section, int position) {
    }
}

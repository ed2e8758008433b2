package com.qualerix.mobile.appbase.widget.recyclerview.item;

/**
 * A row shown below the rows of a section (see BaseRVAdapter). After its views are filled it gets
 * onItemBound.
 */
public abstract class FootItem<D> extends RecyclerItem<D> {

    public FootItem(D data) {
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

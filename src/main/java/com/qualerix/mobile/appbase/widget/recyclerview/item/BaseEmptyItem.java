package com.qualerix.mobile.appbase.widget.recyclerview.item;

/**
 * The row a list shows while it has no rows (BaseRVAdapter.setEmptyItem); it fills its views in
 * bindContent(holder).
 */
public abstract class BaseEmptyItem<D> extends RandomViewTypeItemA<D> {

    public BaseEmptyItem(D data) {
        super(data);
    }
}

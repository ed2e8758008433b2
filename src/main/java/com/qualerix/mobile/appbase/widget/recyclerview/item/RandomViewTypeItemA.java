/*
 * Base item whose view type is a random value from 3100000 to 3100999. The value is picked once
 * when the class loads and is shared by every subclass. Binding goes only to bindContent, and
 * empty binds do nothing.
 */
package com.qualerix.mobile.appbase.widget.recyclerview.item;

import com.qualerix.mobile.lib.base.util.LogUtils;

import java.util.Random;

public abstract class RandomViewTypeItemA<D> extends RecyclerItem<D> {

    private static final int randomViewType = new Random().nextInt(1000) + 3100000;

    public RandomViewTypeItemA(D d) {
        super(d);
    }

    @Override
    public int getItemViewType() {
        LogUtils.debug(this.toString() + " ViewType:" + randomViewType);
        return randomViewType;
    }

    @Override
    public final void bindItem(BaseViewHolder baseViewHolder, int position, int itemCount) {
        bindContent(baseViewHolder);
    }

    public abstract void bindContent(BaseViewHolder baseViewHolder);

    @Override
    public final void bindEmpty(BaseViewHolder holder, int position, int itemCount) {

    }

}

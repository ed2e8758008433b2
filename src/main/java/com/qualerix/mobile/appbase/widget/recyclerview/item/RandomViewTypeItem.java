package com.qualerix.mobile.appbase.widget.recyclerview.item;

import com.qualerix.mobile.lib.base.util.LogUtils;

import java.util.Random;

/**
 * 为子类提供一个随机生成的ViewType; a row that fills its views in bindContent(holder).
 */
public abstract class RandomViewTypeItem<D> extends HeadItem<D> {

    /**
     * Range 4000000..4009999, chosen once per process and shared by the subclasses that keep it.
     */
    private static final int randomViewType = new Random().nextInt(10000) + 4000000;

    public RandomViewTypeItem(D d) {
        super(d);
    }

    @Override
    public int getItemViewType() {
        LogUtils.debug(this.toString() + " ViewType:" + randomViewType);
        return randomViewType;
    }

    @Override
    public void bindItem(BaseViewHolder holder, int section, int position) {
        bindContent(holder);
    }

    public void bindContent(BaseViewHolder holder) {
    }
}

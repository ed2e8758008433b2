/*
 * Replaces the inherited view type with a random value between 1000000 and 1009999. It is drawn
 * once per process and shared by every subclass.
 */
package com.qualerix.mobile.appbase.widget.recyclerview.item;

import com.qualerix.mobile.lib.base.util.LogUtils;

import java.util.Random;

/**
 * 为子类提供一个随机生成的ViewType
 */
public abstract class RandomViewTypeItemD<D> extends RandomViewTypeItem<D> {

    private static final int randomViewType = new Random().nextInt(10000) + 1000000;

    public RandomViewTypeItemD(D d) {
        super(d);
    }

    @Override
    public int getItemViewType() {
        LogUtils.debug(this.toString() + " ViewType:" + randomViewType);
        return randomViewType;
    }
}

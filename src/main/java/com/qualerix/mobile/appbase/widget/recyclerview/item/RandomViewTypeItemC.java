/*
 * Gives footer items a random view type between 2000000 and 2009999. It is drawn once at class
 * load and shared by all subclasses.
 */
package com.qualerix.mobile.appbase.widget.recyclerview.item;

import com.qualerix.mobile.lib.base.util.LogUtils;

import java.util.Random;

/**
 * 为子类提供一个随机生成的ViewType
 */
public abstract class RandomViewTypeItemC<D> extends FootItem<D> {

    private static int randomViewType = new Random().nextInt(10000) + 2000000;

    public RandomViewTypeItemC(D d) {
        super(d);
    }

    @Override
    public int getItemViewType() {
        LogUtils.debug(this.toString() + " ViewType:" + randomViewType);
        return randomViewType;
    }
}

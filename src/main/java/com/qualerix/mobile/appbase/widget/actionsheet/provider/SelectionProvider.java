package com.qualerix.mobile.appbase.widget.actionsheet.provider;

import com.qualerix.mobile.appbase.widget.recyclerview.item.RecyclerItem;

import java.util.List;

/**
 * Source of one single-choice action sheet: builds the adapter items, exposes the data and the
 * current selection, and handles clicks on those items.
 */
public interface SelectionProvider<T> {

    /**
     * 创建adapter的item
     * @return 在adapter中需要的item
     */
    List<RecyclerItem> createItems();

    /**
     * 单选列表数据来源
     * @return 用于单选的数据源
     */
    List<T> getItems();

    /**
     * 获取被选中的项
     * @return 被选中的项
     */
    T getSelected();

    /**
     * 当item被点击时，可以做一些上下文操作
     * @param item 被点击的item类
     * @param position 被点击的item在adapter中的位置
     */
    void onItemClick(RecyclerItem item, int position);
}

/*
 * Placeholder list component for an empty page: it inflates one fixed layout, reports view type
 * 218, and has nothing to bind or unbind.
 */
package com.qualerix.mobile.media.adapter.item;

import com.qualerix.mobile.appbase.widget.component.BaseComponent;
import com.qualerix.mobile.appbase.widget.recyclerview.item.BaseViewHolder;
import com.qualerix.mobile.media.R;

/**
 * 含义 空页面
 *
 */
public class MediaEmptyItem extends BaseComponent {

    /**
     * The string is handed to BaseComponent as the component's data; nothing in this class reads
     * it.
     */
    public MediaEmptyItem(String string) {
        super(string);
    }

    @Override
    public void bindView(BaseViewHolder holder, int position, int section) {

    }

    @Override
    public void unbindView(BaseViewHolder holder, int position, int section) {
    }

    @Override
    public int getLayout(int i) {
        return R.layout.media_v3_item_component_empty;
    }

    @Override
    public int getItemType() {
        return 218;
    }
}

/*
 * Fills a flow layout with one clickable tag per hot search word and passes taps to an optional
 * listener. bindView builds a new MediaSearchTagItem for each HotwordsBean, in list order.
 * unbindView removes all of them, so a rebind never stacks new tags on top of earlier ones.
 */
package com.qualerix.mobile.media.adapter.item;

import android.view.View;

import butterknife.BindView;

import com.qualerix.mobile.appbase.widget.FlowLayout;
import com.qualerix.mobile.appbase.widget.recyclerview.item.BaseViewHolder;
import com.qualerix.mobile.appbase.widget.recyclerview.item.RecyclerItem;
import com.qualerix.mobile.lib.entity.bean.media.cloud.HotwordsBean;
import com.qualerix.mobile.media.R;
import com.qualerix.mobile.media.R2;

import java.util.List;

public class MediaSearchHotItem extends RecyclerItem<List<HotwordsBean>> {

    public OnHotwordClickListener listener;

    @BindView(R2.id.media_v3_item_search_flowlayer)
    FlowLayout searchLayer;

    public interface OnHotwordClickListener {
        void onHotwordClick(HotwordsBean item);
    }

    /**
     * The data is null at construction. bindView iterates getData(), so a list must be in place
     * before it runs.
     */
    protected MediaSearchHotItem() {
        super(null);
    }

    @Override
    public int getLayout(int viewType) {
        return R.layout.media_v3_item_search_hot;
    }

    @Override
    public void unbindView(BaseViewHolder holder, int position, int viewType) {
        searchLayer.removeAllViews();
    }

    @Override
    public void bindView(BaseViewHolder holder, int position, int viewType) {
        for (final HotwordsBean hotword : getData()) {

            MediaSearchTagItem item = new MediaSearchTagItem(getContext());
            item.setTag(hotword.getTitle());
            item.setTagText(hotword.getTitle());
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so it can be set or replaced after
                    // binding; with no listener, clicks do nothing.
                    if (null == listener) return;
                    listener.onHotwordClick(hotword);
                }
            });
            searchLayer.addView(item);
        }
    }

    @Override
    public int getItemType() {
        return 214;
    }
}

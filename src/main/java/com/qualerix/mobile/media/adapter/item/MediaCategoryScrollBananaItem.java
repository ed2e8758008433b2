/*
 * Fills a category scroll cell with a center-cropped image from the item's URL and with the item's
 * title, without the rounded corners the apple cell applies.
 */
package com.qualerix.mobile.media.adapter.item;

import android.widget.TextView;

import butterknife.BindView;

import com.qualerix.mobile.appbase.widget.recyclerview.item.BaseViewHolder;
import com.qualerix.mobile.lib.base.imageload.ImageLoader;
import com.qualerix.mobile.lib.base.imageload.SimpleImageView;
import com.qualerix.mobile.lib.entity.bean.media.cloud.MediaItem;
import com.qualerix.mobile.media.R;
import com.qualerix.mobile.media.R2;

/**
 * 分类滚动列表项
 */
public class MediaCategoryScrollBananaItem extends MediaItemBaseItem {

    @BindView(R2.id.media_v3_item_category_scroll_banana_iv)
    SimpleImageView iv;

    @BindView(R2.id.media_v3_item_category_scroll_banana_tv)
    TextView tv;

    public MediaCategoryScrollBananaItem(MediaItem data) {
        super(data);
    }

    @Override
    public int getViewType() {
        // Returns 136, unlike the apple cell's 211, so the two layouts carry separate type ids.
        return 136;
    }

    @Override
    public int getLayoutId(int i) {
        return R.layout.media_v3_item_category_scroll_banana;
    }

    /**
     * Nothing is reset here, since both views are rewritten on every bind.
     */
    @Override
    public void onReleaseViews(BaseViewHolder baseViewHolder, int i, int i1) {

    }

    @Override
    public void onSetViewsData(BaseViewHolder baseViewHolder, int i, int i1) {
        // The data must be a non-null MediaItem; the cast and the image URL call depend on it.
        final MediaItem data = (MediaItem) getData();

        ImageLoader.loadUri(data.getImageUrl())
                .defaultOptions()
                .centerCrop()
                .into(iv);

        tv.setText(data.getTitle());
    }
}

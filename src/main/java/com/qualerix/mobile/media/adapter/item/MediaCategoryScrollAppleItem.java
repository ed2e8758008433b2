/*
 * Fills a category scroll cell with the item's title and an image loaded from its URL with rounded
 * corners.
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
public class MediaCategoryScrollAppleItem extends MediaItemBaseItem {

    @BindView(R2.id.media_v3_item_category_scroll_apple_iv)
    SimpleImageView iv;

    @BindView(R2.id.media_v3_item_category_scroll_apple_tv)
    TextView tv;

    public MediaCategoryScrollAppleItem(MediaItem data) {
        super(data);
    }

    @Override
    public int getViewType() {
        return 211;
    }

    @Override
    public int getLayoutId(int i) {
        return R.layout.media_v3_item_category_scroll_apple;
    }

    /**
     * Left empty because every bind overwrites both the text and the image.
     */
    @Override
    public void onReleaseViews(BaseViewHolder baseViewHolder, int i, int i1) {

    }

    @Override
    public void onSetViewsData(BaseViewHolder baseViewHolder, int i, int i1) {
        // getData() must be a non-null MediaItem; both the cast and the getTitle call rely on it.
        final MediaItem data = (MediaItem) getData();
        tv.setText(data.getTitle());
        // The corner radius goes into the ImageLoader chain before defaultOptions, and the result
        // is loaded into iv.
        final float radius = 6.0F;
        ImageLoader.loadUri(data.getImageUrl())
                .roundCorner(radius)
                .defaultOptions()
                .into(iv);
    }
}

/*
 * Renders a grid cell from a MediaItem with a rounded image and a title. For items whose type is
 * "play", a play mask is drawn over the image. onReleaseViews clears the title and hides the mask,
 * and bindContent shows the mask again only for "play" items. A cell released and rebound with
 * other data therefore shows no mask.
 */
package com.qualerix.mobile.media.adapter.item;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.qualerix.mobile.appbase.widget.recyclerview.item.BaseViewHolder;
import com.qualerix.mobile.appbase.widget.recyclerview.item.RecyclerItem;
import com.qualerix.mobile.lib.base.imageload.ImageLoader;
import com.qualerix.mobile.lib.base.imageload.SimpleImageView;
import com.qualerix.mobile.lib.entity.bean.media.cloud.MediaItem;
import com.qualerix.mobile.media.R;
import com.qualerix.mobile.media.R2;

public class CategoryComponentChildItem extends RecyclerItem<MediaItem> {

    @BindView(R2.id.media_item_category_grid_image)
    SimpleImageView mediaImg;

    @BindView(R2.id.media_item_category_image_mask)
    SimpleImageView mediaMaskImg;

    @BindView(R2.id.media_item_category_grid_txt)
    TextView mediaTxt;

    public CategoryComponentChildItem(MediaItem data) {
        super(data);
    }

    @Override
    public int getLayoutId(int layoutType) {
        return R.layout.media_v3_item_category_grid;
    }

    @Override
    public void onReleaseViews(BaseViewHolder holder, int itemViewType, int position) {
        mediaTxt.setText("");
        // Needed because bindContent only ever turns the mask on, never off.
        mediaMaskImg.setVisibility(View.GONE);
    }

    @Override
    public void onSetViewsData(BaseViewHolder holder, int itemViewType, int position) {
        bindContent();
    }

    private void bindContent(){
        ImageLoader.loadUri(getData().getImageUrl())
                .placeholder(R.drawable.media_default_radius3)
                .centerCrop()
                .radius(6.0F)
                .into(mediaImg);

        // Comparing from the constant side means a null type simply gets no mask.
        if("play".equals(getData().getType())){
            mediaMaskImg.setVisibility(View.VISIBLE);
            // The mask uses the same crop and 6.0 radius as the image beneath it.
            ImageLoader.loadResource(R.drawable.media_item_play_mask).centerCrop().radius(6.0F).into(mediaMaskImg);
        }

        // Set on every bind, so release clearing it is only a reset between uses.
        mediaTxt.setText(getData().getTitle());
    }

    @Override
    public int getItemViewType() {
        return 205;
    }
}

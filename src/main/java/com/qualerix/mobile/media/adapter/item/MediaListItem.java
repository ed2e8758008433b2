/*
 * Shows one MediaItem as a list row: a title, a subtitle, a cover image, and a play mask drawn
 * over the cover only for items whose type is "play". bindView turns on the views for the data it
 * has, and unbindView hides them again so the row can be reused for another item.
 */
package com.qualerix.mobile.media.adapter.item;

import android.text.TextUtils;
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

public class MediaListItem extends RecyclerItem<MediaItem> {

    @BindView(R2.id.media_v3_item_category_list_title)
    TextView titleTxt;
    @BindView(R2.id.media_v3_item_category_list_subtitle)
    TextView subtitleTxt;
    @BindView(R2.id.media_v3_item_list_coverIv)
    SimpleImageView imageView;
    @BindView(R2.id.media_v3_item_list_mask_coverIv)
    SimpleImageView imageMaskView;

    public MediaListItem(MediaItem data) {
        super(data);
    }

    @Override
    public int getLayout(int viewType) {
        return R.layout.media_v3_item_list;
    }

    @Override
    public void unbindView(BaseViewHolder holder, int position, int viewType) {
        titleTxt.setText("");
        titleTxt.setVisibility(View.GONE);
        subtitleTxt.setText("");
        subtitleTxt.setVisibility(View.GONE);
        imageMaskView.setVisibility(View.GONE);
    }

    /**
     * There is no null check here, unlike the plan B row, so getData() must be non-null or the
     * first call on it throws.
     */
    @Override
    public void bindView(BaseViewHolder holder, int position, int viewType) {
        titleTxt.setTextColor(getColor(getData().isEnable() ? R.color.common_text_black_color
                : R.color.common_gray_text));

        // The subtitle is always gray, whatever isEnable returns.
        subtitleTxt.setTextColor(getColor(R.color.common_gray_text));

        if (!TextUtils.isEmpty(getData().getTitle())) {
            titleTxt.setText(getData().getTitle());
            titleTxt.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(getData().getSubtitle())) {
            subtitleTxt.setText(getData().getSubtitle());
            subtitleTxt.setVisibility(View.VISIBLE);
        }

        // unbindView leaves the cover alone; this load replaces it on each bind.
        ImageLoader.loadUri(getData().getImageUrl())
                .placeholder(R.drawable.media_default_radius3)
                .asBitmap()
                .radius(3.0F)
                .centerCrop()
                .into(imageView);

        // Comparing against the literal keeps a null type from throwing. Any type other than
        // "play" leaves the mask hidden, as unbindView left it.
        if ("play".equals(getData().getType())) {
            imageMaskView.setVisibility(View.VISIBLE);
            ImageLoader.loadResource(R.drawable.media_item_play_mask)
                    .asBitmap()
                    .radius(3.0F)
                    .into(imageMaskView);
        }

    }

    /**
     * A fixed value per class, the same for every instance.
     */
    @Override
    public int getItemType() {
        return 201;
    }

}

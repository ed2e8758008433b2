/*
 * Shows a media entry in a detail list as a title, a subtitle and an image, with both texts gray
 * when the entry is disabled. Title and subtitle appear only when non-empty, because unbindView
 * hides them for each reuse. Without an image type the image gets rounded corners with radius 3.
 * With any non-empty image type it is cropped to a circle, and entries whose type is "play" also
 * show a play mask image over it.
 */
package com.qualerix.mobile.media.adapter.item;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.qualerix.mobile.appbase.widget.recyclerview.item.BaseViewHolder;
import com.qualerix.mobile.lib.base.imageload.ImageLoader;
import com.qualerix.mobile.lib.base.imageload.ImageRequestBuilder;
import com.qualerix.mobile.lib.base.imageload.SimpleImageView;
import com.qualerix.mobile.lib.entity.bean.media.cloud.MediaItem;
import com.qualerix.mobile.media.R;
import com.qualerix.mobile.media.R2;

/**
 * 详情界面，普通样式圆形Item
 */
public class MediaInfoCircleItem extends MediaDetailIndexBaseItem<MediaItem> {

    @BindView(R2.id.media_v3_item_mediaInfo_circle_title)
    TextView titleTxt;
    @BindView(R2.id.media_v3_item_mediaInfo_circle_subtitle)
    TextView subtitleTxt;
    @BindView(R2.id.media_v3_item_mediaInfo_circle_iv)
    SimpleImageView iv;

    @BindView(R2.id.media_v3_item_mediaInfo_mask_circle_iv)
    SimpleImageView maskIv;


    public MediaInfoCircleItem(MediaItem data) {
        super(data);
    }

    @Override
    public int getLayout(int viewType) {
        return R.layout.media_v3_item_mediainfo_circle;
    }

    @Override
    public void unbindView(BaseViewHolder holder, int position, int viewType) {
        titleTxt.setText("");
        titleTxt.setVisibility(View.GONE);

        subtitleTxt.setText("");
        subtitleTxt.setVisibility(View.GONE);

        maskIv.setVisibility(View.GONE);
    }

    @Override
    public void bindView(BaseViewHolder holder, int position, int viewType) {

        // A disabled entry turns the title gray as well, so both texts use the same gray.
        if (getData().isEnable()) {
            titleTxt.setTextColor(getColor(R.color.common_text_black_color));
            subtitleTxt.setTextColor(getColor(R.color.common_gray_text));
        } else {
            titleTxt.setTextColor(getColor(R.color.common_gray_text));
            subtitleTxt.setTextColor(getColor(R.color.common_gray_text));
        }

        String title = getData().getTitle();
        if (!TextUtils.isEmpty(title)) {
            titleTxt.setVisibility(View.VISIBLE);
            titleTxt.setText(title);
        }

        String subtitle = getData().getSubtitle();
        if (!TextUtils.isEmpty(subtitle)) {
            subtitleTxt.setVisibility(View.VISIBLE);
            subtitleTxt.setText(subtitle);
        }

        String imageType = getData().getImageType();
        ImageRequestBuilder builder = ImageLoader.loadUri(getData().getImageUrl())
                .setScaleTypeCenterCrop()
                .setPlaceholderResId(R.drawable.media_default_radius3);
        // Without an image type the request returns early with rounded corners, so the play mask
        // is not shown on this path.
        if (TextUtils.isEmpty(imageType)) {
            builder.setRadius(3f);
            builder.into(iv);
            return;
        }

        // Any non-empty image type gives a circle; its value is not compared.
        builder.setCircle();
        // Only "play" entries show the mask; otherwise maskIv stays hidden from unbindView.
        if (getData().getType().equals("play")) {
            maskIv.setVisibility(View.VISIBLE);
            ImageLoader.loadResource(R.drawable.media_item_play_mask)
                    .setScaleTypeCenterCrop()
                    .setRadius(3f)
                    .resizeToView()
                    .into(maskIv);
        }
        // The main image is loaded last, using the builder set up above with center crop and the
        // placeholder.
        builder.into(iv);
    }

    @Override
    public int getItemType() {
        // View type of this row, distinct from the other detail styles, 200 and 209.
        return 216;
    }
}

/*
 * Shows a media entry in a detail list as a rectangular image with a title and subtitle, with both
 * texts gray when the entry is disabled. Title and subtitle appear only when non-empty. The image
 * always gets rounded corners with radius 3. When the image type is non-empty and the entry's type
 * is "play", a rounded play mask image is also shown over it.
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
 * 详情界面，普通样式矩形Item
 */
public class MediaInfoCommonItem extends MediaDetailIndexBaseItem<MediaItem> {

    @BindView(R2.id.media_v3_item_mediaInfo_title)
    TextView titleTxt;
    @BindView(R2.id.media_v3_item_mediaInfo_subtitle)
    TextView subtitleTxt;
    @BindView(R2.id.media_v3_item_mediaInfo_iv)
    SimpleImageView iv;
    @BindView(R2.id.media_v3_item_mediaInfo_mask_iv)
    SimpleImageView maskIv;

    public MediaInfoCommonItem(MediaItem data) {
        super(data);
    }

    @Override
    public int getLayout(int viewType) {
        return R.layout.media_v3_item_mediainfo_common;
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

        // A disabled entry turns the title gray to match the subtitle.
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
        // Without an image type the request returns early, so no play mask is shown for such
        // entries.
        if (TextUtils.isEmpty(imageType)) {
            builder.setRadius(3f);
            builder.into(iv);
            return;
        }
        // 所有图片类型都使用圆角样式
        switch (imageType) {
            // "circle" and "square" fall through to default, so the image type's value makes no
            // difference here; it only has to be non-empty for the mask to be possible.
            case "circle":
            case "square":
            default:
                builder.setRadius(3f);
                // Only "play" entries show the mask; otherwise maskIv stays hidden from
                // unbindView.
                if (getData().getType().equals("play")) {
                    maskIv.setVisibility(View.VISIBLE);
                    ImageLoader.loadResource(R.drawable.media_item_play_mask)
                            .setScaleTypeCenterCrop()
                            .setRadius(3f)
                            .resizeToView()
                            .into(maskIv);
                }
                break;
        }
        // The main image is loaded last, whichever branch ran.
        builder.into(iv);
    }

    @Override
    public int getItemType() {
        // View type of this row, distinct from the circle style's 216 and the PlanA style's 209.
        return 200;
    }
}

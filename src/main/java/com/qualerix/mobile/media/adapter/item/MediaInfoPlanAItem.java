/*
 * Shows a media entry in a detail list as an image with a title and up to three info slots filled
 * from the entry's info list. bindView colors and sets the title, then bindInfos fills the slots
 * by position. The first info gives icon1 and the amount text, the second gives icon2 and the
 * duration text, and the third gives only the played text. bindImage then loads the main image:
 * "circle" crops it to a circle, any other non-empty type uses rounded corners plus a play mask
 * for "play" entries, and an empty type gives rounded corners only. unbindView hides every
 * optional view, so each bind starts from hidden and shows only what the data provides.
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
import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.entity.bean.media.cloud.InfoBean;
import com.qualerix.mobile.lib.entity.bean.media.cloud.MediaItem;
import com.qualerix.mobile.media.R;
import com.qualerix.mobile.media.R2;

import java.util.List;

/**
 * 详情界面，Plana样式Item
 */
public class MediaInfoPlanAItem extends MediaDetailIndexBaseItem<MediaItem> {

    @BindView(R2.id.media_v3_item_mediaInfo_iv)
    SimpleImageView iv;
    @BindView(R2.id.media_v3_item_mediaInfo_mask_iv)
    SimpleImageView maskIv;
    @BindView(R2.id.media_v3_item_mediaInfo_plana_title)
    TextView titleTxt;
    @BindView(R2.id.media_v3_item_mediaInfo_plana_icon1)
    SimpleImageView icon1;
    @BindView(R2.id.media_v3_item_mediaInfo_plana_amount)
    TextView amountTxt;
    @BindView(R2.id.media_v3_item_mediaInfo_plana_icon2)
    SimpleImageView icon2;
    @BindView(R2.id.media_v3_item_mediaInfo_plana_duration)
    TextView durationTxt;
    @BindView(R2.id.media_v3_item_mediaInfo_plana_played_time)
    TextView playedTxt;

    public MediaInfoPlanAItem(MediaItem data) {
        super(data);
    }

    @Override
    public int getLayout(int viewType) {
        return R.layout.media_v3_item_mediainfo_plana;
    }

    @Override
    public void unbindView(BaseViewHolder holder, int position, int viewType) {
        maskIv.setVisibility(View.GONE);

        titleTxt.setText("");
        titleTxt.setVisibility(View.GONE);

        icon1.setVisibility(View.GONE);
        amountTxt.setText("");
        amountTxt.setVisibility(View.GONE);

        icon2.setVisibility(View.GONE);
        durationTxt.setText("");
        durationTxt.setVisibility(View.GONE);

        playedTxt.setText("");
        playedTxt.setVisibility(View.GONE);
    }

    @Override
    public void bindView(BaseViewHolder holder, int position, int viewType) {

        // With null data nothing is bound, and the views stay as unbindView left them.
        if (getData() == null) {
            LogUtils.error("MediaInfoPlanAItem getData is null");
            return;
        }

        // Disabled entries show a gray title; this item has no subtitle to color.
        titleTxt.setTextColor(
                getColor(
                        getData().isEnable() ? R.color.common_text_black_color : R.color.common_gray_text)
        );
        String title = getData().getTitle();
        if (!TextUtils.isEmpty(title)) {
            titleTxt.setVisibility(View.VISIBLE);
            titleTxt.setText(title);
        }

        // Info slots are bound before the image; the two steps touch different views, so the order
        // does not change the result.
        bindInfos(getData().getInfos());

        bindImage();
    }

    /**
     * Example: infos [A, null, C] with non-empty titles show A's icon and title in slot one, leave
     * slot two hidden and show C's title as the played text. Entries after the third are ignored.
     */
    private void bindInfos(List<InfoBean> infoList) {
        if (CollectionUtils.isEmpty(infoList)) {
            LogUtils.error("MediaInfoPlanAItem getInfos is null or size equals 0");
            return;
        }

        // Each slot needs a non-null info with a non-empty title; an empty title keeps the slot
        // hidden even when there is an icon URL.
        if (infoList.size() > 0 && infoList.get(0) != null) {
            if (!TextUtils.isEmpty(infoList.get(0).getTitle())) {
                icon1.setVisibility(View.VISIBLE);
                ImageLoader.loadUri(infoList.get(0).getIconUrl())
                        .setScaleTypeCenterCrop()
                        .into(icon1);
                amountTxt.setText(infoList.get(0).getTitle());
                amountTxt.setVisibility(View.VISIBLE);
            }
        }
        if (infoList.size() > 1 && infoList.get(1) != null) {
            if (!TextUtils.isEmpty(infoList.get(1).getTitle())) {
                icon2.setVisibility(View.VISIBLE);
                ImageLoader.loadUri(infoList.get(1).getIconUrl())
                        .setScaleTypeCenterCrop()
                        .into(icon2);
                durationTxt.setText(infoList.get(1).getTitle());
                durationTxt.setVisibility(View.VISIBLE);
            }
        }
        // The third slot has no icon view, so only its title is used.
        if (infoList.size() > 2 && infoList.get(2) != null) {
            if (!TextUtils.isEmpty(infoList.get(2).getTitle())) {
                playedTxt.setText(infoList.get(2).getTitle());
                playedTxt.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Loads the main image with center crop and the placeholder. The shape depends on the image
     * type, and the play mask depends on the entry's type.
     */
    private void bindImage() {
        String imageType = getData().getImageType();
        ImageRequestBuilder builder = ImageLoader.loadUri(getData().getImageUrl())
                .setScaleTypeCenterCrop()
                .setPlaceholderResId(R.drawable.media_default_radius3);
        // An empty image type returns early with rounded corners and no mask.
        if (TextUtils.isEmpty(imageType)) {
            builder.setRadius(3f);
            builder.into(iv);
            return;
        }
        switch (imageType) {
            // A circle crop shows no play mask, even for "play" entries.
            case "circle":
                builder.setCircle();
                break;
            // "square" and any unknown type share the rounded style and can show the mask.
            case "square":
            default:
                builder.setRadius(3f);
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
        // The main image is loaded after the switch, so the chosen shape is applied to the
        // request.
        builder.into(iv);
    }

    @Override
    public int getItemType() {
        // View type of this row, distinct from the common style's 200 and the circle style's 216.
        return 209;
    }
}

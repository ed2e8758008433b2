/*
 * Renders a media tile from a MediaItem: a rounded image, a title, a subtitle, and a play count
 * with its icon. Each bind sets the text and the visibility of every view, hiding a view when its
 * text is empty. Because of this nothing needs resetting on release.
 */
package com.qualerix.mobile.media.adapter.item;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.qualerix.mobile.appbase.widget.recyclerview.item.BaseViewHolder;
import com.qualerix.mobile.lib.base.imageload.ImageLoader;
import com.qualerix.mobile.lib.base.imageload.SimpleImageView;
import com.qualerix.mobile.lib.entity.bean.media.cloud.MediaItem;
import com.qualerix.mobile.media.R;
import com.qualerix.mobile.media.R2;

public class CategoryAppleItem extends MediaItemBaseItem {

    @BindView(R2.id.media_v3_item_category_apple_iv)
    SimpleImageView mediaImg;

    @BindView(R2.id.media_v3_item_category_apple_playcount_tv)
    TextView playCountTxt;

    @BindView(R2.id.media_v3_item_category_apple_playcount_icon)
    ImageView playCountIv;

    @BindView(R2.id.media_v3_item_category_apple_title_tv)
    TextView titleTv;

    @BindView(R2.id.media_v3_item_category_apple_subtitle_tv)
    TextView subtitleTv;

    public CategoryAppleItem(MediaItem data) {
        super(data);
    }

    @Override
    public int getLayoutId(int layoutType) {
        return R.layout.media_v3_item_category_apple;
    }

    /**
     * Left empty because onSetViewsData sets the text and visibility of every text view, and the
     * play count icon, on every bind.
     */
    @Override
    public void onReleaseViews(BaseViewHolder holder, int itemViewType, int position) {

    }

    @Override
    public void onSetViewsData(BaseViewHolder holder, int itemViewType, int position) {
        // The placeholder shows until the image loads; the image is cropped to fill and drawn with
        // 6.0 rounded corners.
        ImageLoader.loadUri(getData().getImageUrl())
                .placeholder(R.drawable.media_default_radius3)
                .centerCrop()
                .radius(6.0F)
                .into(mediaImg);

        String title = getData().getTitle();
        titleTv.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        // Text is set even when empty, so a recycled tile does not keep a previous title.
        titleTv.setText(title);

        String subTitle = getData().getSubtitle();
        subtitleTv.setVisibility(TextUtils.isEmpty(subTitle) ? View.GONE : View.VISIBLE);
        subtitleTv.setText(subTitle);

        String playCount = getData().getPlayed();
        // The count text and its icon share one check. For example, "" hides both and "120" shows
        // both.
        playCountTxt.setVisibility(TextUtils.isEmpty(playCount) ? View.GONE : View.VISIBLE);
        playCountIv.setVisibility(TextUtils.isEmpty(playCount) ? View.GONE : View.VISIBLE);
        playCountTxt.setText(playCount);
    }

    @Override
    public int getItemViewType() {
        // View type for this tile.
        return 212;
    }
}

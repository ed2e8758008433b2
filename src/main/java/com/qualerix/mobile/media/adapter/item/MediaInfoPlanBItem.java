/*
 * Renders one media entry as a row with a background image, a title and up to three sub-info
 * lines, inside a recycler item whose views are injected by its ViewBinding. bindView fills the
 * views from the MediaItem and shows only the fields whose text is non-empty. unbindView hides and
 * empties them again, so text from a previous item does not show through. Sub-info comes from the
 * first three InfoBean entries by position: the first fills icon1 and amountTxt, the second icon2
 * and durationTxt, the third playedTxt, and any of them turns on subLayer.
 */
package com.qualerix.mobile.media.adapter.item;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.qualerix.mobile.appbase.widget.recyclerview.item.BaseViewHolder;
import com.qualerix.mobile.lib.base.imageload.ImageLoader;
import com.qualerix.mobile.lib.base.imageload.SimpleImageView;
import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.entity.bean.media.cloud.InfoBean;
import com.qualerix.mobile.lib.entity.bean.media.cloud.MediaItem;
import com.qualerix.mobile.media.R;
import com.qualerix.mobile.media.R2;

import java.util.List;

public class MediaInfoPlanBItem extends MediaDetailIndexBaseItem<MediaItem> {

    @BindView(R2.id.media_v3_item_mediaInfo_planb_iv)
    SimpleImageView iv;
    @BindView(R2.id.media_v3_item_mediaInfo_planb_mask_iv)
    ImageView maskIv;
    @BindView(R2.id.media_v3_item_mediaInfo_planb_title)
    TextView titleTxt;
    @BindView(R2.id.media_v3_item_mediaInfo_planb_icon1)
    SimpleImageView icon1;
    @BindView(R2.id.media_v3_item_mediaInfo_planb_amount)
    TextView amountTxt;
    @BindView(R2.id.media_v3_item_mediaInfo_planb_icon2)
    SimpleImageView icon2;
    @BindView(R2.id.media_v3_item_mediaInfo_planb_duration)
    TextView durationTxt;
    @BindView(R2.id.media_v3_item_mediaInfo_planb_played_time)
    TextView playedTxt;
    @BindView(R2.id.media_v3_item_mediaInfo_planb_sub_layer)
    RelativeLayout subLayer;

    public MediaInfoPlanBItem(MediaItem data) {
        super(data);
    }

    @Override
    public int getLayout(int viewType) {
        return R.layout.media_v3_item_mediainfo_planb;
    }

    /**
     * Resets text and visibility but not the title color or the images. bindView sets the color
     * again on each call and reloads the background into iv, while icon1 and icon2 stay hidden
     * unless an entry turns them back on.
     */
    @Override
    public void unbindView(BaseViewHolder holder, int position, int viewType) {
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
        // subLayer is shown again only when at least one of the first three entries has a
        // non-empty title.
        subLayer.setVisibility(View.GONE);
    }

    @Override
    public void bindView(BaseViewHolder holder, int position, int viewType) {
        // With null data the row stays blank as unbindView left it, and no image is loaded.
        if (getData() == null) {
            LogUtils.error("MediaInfoPlanAItem getData is null");
            return;
        }

        // Disabled entries get a gray title. The color is set before the empty-title check, so it
        // is applied even when the title stays hidden.
        titleTxt.setTextColor(getColor(getData().isEnable() ? R.color.common_text_black_color
                : R.color.common_gray_text));

        final String t = getData().getTitle();
        if (!TextUtils.isEmpty(t)) {
            titleTxt.setVisibility(View.VISIBLE);
            titleTxt.setText(t);
        }

        final List<InfoBean> infos = getData().getInfos();

        loadSubInfos(infos);
        // The background loads even when infos is empty, because loadSubInfos only returns from
        // itself.
        loadBackground();
    }

    private void loadSubInfos(List<InfoBean> infos) {
        // With no entries, every sub-info view stays as unbindView left it.
        if (CollectionUtils.isEmpty(infos)) {
            LogUtils.error("MediaInfoPlanAItem getInfos is null or size equals 0");
            return;
        }

        // icon1 and amount
        if (infos.size() > 0 && infos.get(0) != null) {
            // An entry with an empty title is skipped entirely, even if it has an icon URL.
            // Example: with infos = [A titled "12", B with an empty title], icon1 and "12" in
            // amountTxt are shown, while icon2 and durationTxt stay hidden.
            if (!TextUtils.isEmpty(infos.get(0).getTitle())) {
                subLayer.setVisibility(View.VISIBLE);
                icon1.setVisibility(View.VISIBLE);
                ImageLoader.loadUri(infos.get(0).getIconUrl()).asBitmap()
                        .into(icon1);
                amountTxt.setText(infos.get(0).getTitle());
                amountTxt.setVisibility(View.VISIBLE);
            }
        }

        // icon2 and duration
        if (infos.size() > 1 && infos.get(1) != null) {
            if (!TextUtils.isEmpty(infos.get(1).getTitle())) {
                subLayer.setVisibility(View.VISIBLE);
                icon2.setVisibility(View.VISIBLE);
                ImageLoader.loadUri(infos.get(1).getIconUrl()).asBitmap()
                        .into(icon2);
                durationTxt.setText(infos.get(1).getTitle());
                durationTxt.setVisibility(View.VISIBLE);
            }
        }

        // played time
        if (infos.size() > 2 && infos.get(2) != null) {
            // The third entry supplies text only; its icon URL is not loaded anywhere.
            if (!TextUtils.isEmpty(infos.get(2).getTitle())) {
                subLayer.setVisibility(View.VISIBLE);
                playedTxt.setText(infos.get(2).getTitle());
                playedTxt.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Rounds the corners by 3.0 and shows media_default_radius3 until the image arrives.
     */
    private void loadBackground() {
        ImageLoader.loadUri(getData().getImageUrl()).asBitmap()
                .placeholder(R.drawable.media_default_radius3)
                .radius(3.0F)
                .into(iv);
    }

    /**
     * A fixed value per class: every MediaInfoPlanBItem reports the same type, whatever its data.
     */
    @Override
    public int getItemType() {
        return 217;
    }
}

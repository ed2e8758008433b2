/*
 * Summary card that shows only the first item's image, title and subtitle in a media area. If that
 * item has a link, the area becomes clickable. A click runs handleTrigger, reports the card and
 * item through UtTracker, and then opens the link with Router. resetSubclassViews hides the area
 * and removes its listeners so a recycled row shows nothing stale.
 */
package com.qualerix.mobile.home.adapter.card;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.qualerix.mobile.R;
import com.qualerix.mobile.home.bean.card.SummaryItemBean;
import com.qualerix.mobile.lib.base.imageload.ImageLoader;
import com.qualerix.mobile.lib.base.imageload.SimpleImageView;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.xbase.router.Router;
import com.qualerix.mobile.lib.xbase.ut.UtTracker;

import java.util.List;

/**
 * @Description: 只展示第一项的图片、标题和副标题。
 */
public class SummaryImageItem extends CardHeadAndFootItem {

    @BindView(R.id.home_card_media_info_rl)
    RelativeLayout mediaRl;

    @BindView(R.id.home_card_media_img)
    SimpleImageView mediaImg;

    @BindView(R.id.home_card_media_title)
    TextView mediaTitle;

    @BindView(R.id.home_card_media_subtitle)
    TextView mediaSubtitle;

    protected SummaryImageItem() {
        super(null);
    }

    /**
     * Also removes any click listener on the whole row view, besides hiding the media area.
     */
    @Override
    protected void resetSubclassViews() {
        mediaImg.setVisibility(View.GONE);
        mediaTitle.setText("");
        mediaSubtitle.setText("");
        getViewHolder().getItemView().setOnClickListener(null);
        mediaRl.setVisibility(View.GONE);
        mediaRl.setOnClickListener(null);
    }

    /**
     * The media area stays hidden when the list is empty or its first entry is null. Title and
     * subtitle are set without an empty check, so an empty value shows as blank text.
     */
    @Override
    protected void bindItems(@NonNull final List<SummaryItemBean> itemBeanList, final int position) {
        if (itemBeanList.size() > 0 && itemBeanList.get(0) != null) {
            final SummaryItemBean itemBean = itemBeanList.get(0);
            LogUtils.debug("Set the first item.");
            // 默认圆角为3dp的图
            ImageLoader.loadUri(itemBean.getImageUrl())
                    .placeholder(R.drawable.media_default_radius3)
                    .rounded()
                    .radius(6f)
                    .into(mediaImg);
            mediaImg.setVisibility(View.VISIBLE);

            mediaTitle.setText(itemBean.getTitle());
            mediaSubtitle.setText(itemBean.getSubtitle());
            mediaRl.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(itemBean.getLinkUrl())) {
                mediaRl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // handleTrigger runs before the report and the routing on every click.
                        handleTrigger();
                        //里面的标题
                        UtTracker.reportCardItemList("qualerix://home/index", getData().getSummaryBean().getTitle(),
                                String.valueOf(position), getData().getSummaryBean().getType(), itemBean.getTitle(), String.valueOf(0),
                                itemBean.getLinkUrl());
                        new Router.RouteBuilder(getContext(), itemBean.getLinkUrl())
                                .start();
                    }
                });
            }
        }
    }

    /**
     * Returns a fixed 190, like the image mode of SummaryGridItem.
     */
    public int getItemHeight() {
        return 190;
    }

    @Override
    public int getLayoutId(int type) {
        return R.layout.home_summary_card_image;
    }
}

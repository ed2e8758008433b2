/*
 * Summary card that fills one layout in one of two modes chosen at construction. In "grid" mode
 * the left media area comes from the card's summary bean and up to three right-hand slots come
 * from the item list. In "image" mode only the first item fills the left media area.
 * resetSubclassViews undoes what the grid path shows and drops slot click listeners. A clicked
 * slot or media area reports the card title, adapter position, card type, item title, slot index
 * and link through UtTracker, then opens the link with Router.
 */
package com.qualerix.mobile.home.adapter.card;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.qualerix.mobile.R;
import com.qualerix.mobile.home.bean.card.CardBean;
import com.qualerix.mobile.home.bean.card.SummaryItemBean;
import com.qualerix.mobile.lib.base.imageload.ImageLoader;
import com.qualerix.mobile.lib.base.imageload.SimpleImageView;
import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.xbase.router.Router;
import com.qualerix.mobile.lib.xbase.ut.UtTracker;

import java.util.List;

/**
 * <pre>
 *     desc   : 支持2种内容的布局：grid、image。
 *              grid : 内容为3个，样式有2种，详情可以参见 layout/home_summary_card_grid。
 *              image : 内容为1个，显示在左侧媒体信息区域。
 * </pre>
 */
public class SummaryGridItem extends CardHeadAndFootItem {

    // 左边的媒体信息。
    @BindView(R.id.home_summary_card_grid_media_info_rl)
    RelativeLayout mediaRl;
    @BindView(R.id.home_summary_card_gird_media_img)
    SimpleImageView mediaImg;
    @BindView(R.id.home_summary_card_grid_media_title)
    TextView mediaTitle;
    @BindView(R.id.home_card_media_subtitle)
    TextView mediaSubtitle;

    @BindView(R.id.home_card_grid_main_layer)
    RelativeLayout gridMainRl;

    // 右边的巡航标题。
    @BindView(R.id.home_summary_card_grid_more_title)
    TextView moreTitle;

    // 右边的巡航内容区域。
    @BindView(R.id.home_summary_card_grid1_layer)
    RelativeLayout grid1Layer;
    @BindView(R.id.home_summary_card_grid1_image)
    SimpleImageView grid1Image;
    @BindView(R.id.home_summary_card_grid1_title)
    TextView grid1Title;
    @BindView(R.id.home_summary_card_grid2_layer)
    RelativeLayout grid2Layer;
    @BindView(R.id.home_summary_card_grid2_image)
    SimpleImageView grid2Image;
    @BindView(R.id.home_summary_card_grid2_title)
    TextView grid2Title;
    @BindView(R.id.home_summary_card_grid3_layer)
    RelativeLayout grid3Layer;
    @BindView(R.id.home_summary_card_grid3_image)
    SimpleImageView grid3Image;
    @BindView(R.id.home_summary_card_grid3_title)
    TextView grid3Title;

    /**
     * Fixed per instance and read on every bind; only "grid" and "image" bind anything, and any
     * other value leaves the card as reset left it.
     */
    private String layoutType;
    /**
     * Written only by bindGridItems from the first list item and read by loadImage for every slot,
     * so the second and third slots use the first item's image style.
     */
    private String imageType;

    public SummaryGridItem(CardBean card, String layoutType) {
        super(card);
        this.layoutType = layoutType;
    }


    /**
     * Empties and hides every view the grid path can show and removes slot click listeners, so a
     * recycled row keeps nothing from its previous card.
     */
    @Override
    protected void resetSubclassViews() {
        // 清空左侧媒体信息。
        mediaImg.setVisibility(View.GONE);
        mediaTitle.setText("");

        mediaSubtitle.setText("");
        mediaSubtitle.setVisibility(View.GONE);

        // 清空右侧信息。
        gridMainRl.setVisibility(View.GONE);

        moreTitle.setText("");

        grid1Title.setText("");
        grid1Image.setVisibility(View.GONE);
        grid1Layer.setVisibility(View.GONE);
        grid1Layer.setOnClickListener(null);

        grid2Title.setText("");
        grid2Image.setVisibility(View.GONE);
        grid2Layer.setVisibility(View.GONE);
        grid2Layer.setOnClickListener(null);

        grid3Title.setText("");
        grid3Image.setVisibility(View.GONE);
        grid3Layer.setVisibility(View.GONE);
        grid3Layer.setOnClickListener(null);
    }


    @Override
    protected void bindItems(@NonNull final List<SummaryItemBean> itemBeanList, final int position) {
        // layoutType must be non-null, because a switch on a null String throws
        // NullPointerException.
        switch (layoutType) {
            case "grid":
                bindGridItems(itemBeanList, position);
                break;
            case "image":
                bindSingleItem(itemBeanList, position);
                break;
        }
    }


    /**
     * Fills the left media area, then slots 1 to 3 from list indexes 0 to 2. Items past the third
     * are ignored, and a null entry leaves its slot hidden. Example: a list of two items shows
     * slots 1 and 2, and slot 3 stays hidden from the reset.
     */
    private void bindGridItems(@NonNull final List<SummaryItemBean> itemBeanList, final int position) {
        // Nothing is bound without the summary bean, because the media area and every click report
        // read it.
        if (getData().getSummaryBean() == null) {
            LogUtils.error("SummaryGridItem CardSummaryBean is null");
            return;
        }

        // 1、左侧媒体信息
        // 默认圆角为3dp的图
        if (!TextUtils.isEmpty(getData().getSummaryBean().getIcon())) {
            // The media image is made visible only when the icon URL is non-empty; otherwise it
            // stays hidden from the reset.
            ImageLoader.loadUri(getData().getSummaryBean().getIcon())
                    .placeholder(R.drawable.media_default_radius3)
                    .rounded()
                    .radius(4f)
                    .applyRounding()
                    .into(mediaImg);
            mediaImg.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(getData().getSummaryBean().getTitle())) {
            mediaTitle.setText(getData().getSummaryBean().getTitle());
        }

        if (!TextUtils.isEmpty(getData().getSummaryBean().getSubtitle())) {
            mediaSubtitle.setVisibility(View.VISIBLE);
            mediaSubtitle.setText(getData().getSummaryBean().getSubtitle());
        }

        // 2、右侧巡航内容列表
        // 空则置为空
        if (CollectionUtils.isEmpty(itemBeanList) || itemBeanList.size() == 0) {
            LogUtils.debug("SummaryGridItem itemBeanList is null,so dont show");
            return;
        }

        if (itemBeanList.size() > 0 && itemBeanList.get(0) != null) {
            final SummaryItemBean itemBean = itemBeanList.get(0);
            LogUtils.debug("Set the first item.");
            // Captured before any loadImage call, because loadImage switches on it for this slot
            // and the two after it.
            imageType = itemBean.getImageType();
            if (!TextUtils.isEmpty(itemBean.getImageUrl())) {
                loadImage(itemBean.getImageUrl(), grid1Image);
            }

            // The slot becomes visible whenever its item exists, even with an empty title or no
            // image URL.
            grid1Title.setText(itemBean.getTitle());
            grid1Layer.setVisibility(View.VISIBLE);

            // Only items with a link get a listener; the reset already removed the old one, so a
            // link-less slot does nothing on click.
            if (!TextUtils.isEmpty(itemBean.getLinkUrl())) {
                grid1Layer.setOnClickListener(new View.OnClickListener() {
                    // Reports first and routes second; slot index 0 and the position captured at
                    // bind time go into the report.
                    @Override
                    public void onClick(View v) {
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

        // Same steps as slot 1, reported as slot index 1, but imageType is not reread from this
        // item.
        if (itemBeanList.size() > 1 && itemBeanList.get(1) != null) {
            final SummaryItemBean itemBean = itemBeanList.get(1);
            LogUtils.debug("Set the second item.");
            if (!TextUtils.isEmpty(itemBean.getImageUrl())) {
                loadImage(itemBean.getImageUrl(), grid2Image);
            }

            grid2Title.setText(itemBean.getTitle());
            grid2Layer.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(itemBean.getLinkUrl())) {
                grid2Layer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //里面的标题
                        UtTracker.reportCardItemList("qualerix://home/index", getData().getSummaryBean().getTitle(),
                                String.valueOf(position), getData().getSummaryBean().getType(), itemBean.getTitle(), String.valueOf(1),
                                itemBean.getLinkUrl());
                        new Router.RouteBuilder(getContext(), itemBean.getLinkUrl())
                                .start();
                    }
                });
            }
        }

        // Same steps as slot 1, reported as slot index 2, still using the first item's imageType.
        if (itemBeanList.size() > 2 && itemBeanList.get(2) != null) {
            final SummaryItemBean itemBean = itemBeanList.get(2);
            LogUtils.debug("Set the third item.");
            if (!TextUtils.isEmpty(itemBean.getImageUrl())) {
                loadImage(itemBean.getImageUrl(), grid3Image);
            }

            grid3Title.setText(itemBean.getTitle());
            grid3Layer.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(itemBean.getLinkUrl())) {
                grid3Layer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //里面的标题
                        UtTracker.reportCardItemList("qualerix://home/index", getData().getSummaryBean().getTitle(),
                                String.valueOf(position), getData().getSummaryBean().getType(), itemBean.getTitle(), String.valueOf(2),
                                itemBean.getLinkUrl());
                        new Router.RouteBuilder(getContext(), itemBean.getLinkUrl())
                                .start();
                    }
                });
            }
        }
    }


    /**
     * Fills the left media area from the first item alone; the summary bean is read only by the
     * click report. Unlike the grid path, the image loads and the view is shown without checking
     * the URL.
     */
    private void bindSingleItem(@NonNull final List<SummaryItemBean> itemBeanList, final int position) {
        if (itemBeanList.size() > 0 && itemBeanList.get(0) != null) {
            final SummaryItemBean itemBean = itemBeanList.get(0);
            LogUtils.debug("Set the first item.");
            ImageLoader.loadUri(itemBean.getImageUrl())
                    .placeholder(R.drawable.media_default_radius3)
                    .rounded()
                    .radius(4f)
                    .applyRounding()
                    .into(mediaImg);
            mediaImg.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(itemBean.getTitle())) {
                mediaTitle.setText(itemBean.getTitle());
            }

            if (!TextUtils.isEmpty(itemBean.getSubtitle())) {
                mediaSubtitle.setVisibility(View.VISIBLE);
                mediaSubtitle.setText(itemBean.getSubtitle());
            }
            // Returning true consumes the long press, so the click does not also fire.
            mediaRl.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The feedback dialog anchors to the whole row view, not to the long-pressed
                    // media area.
                    showFeedbackDialog(getViewHolder().getItemView());
                    return true;
                }
            });
            // resetSubclassViews does not touch mediaRl, so clearing the listener here keeps a
            // recycled row from opening the previous item's link.
            if (TextUtils.isEmpty(itemBean.getLinkUrl())) {
                mediaRl.setOnClickListener(null);
            } else {
                mediaRl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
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
     * Both modes share this layout whatever the view type, and differ only in which of its views
     * get filled.
     */
    @Override
    public int getLayoutId(int type) {
        return R.layout.home_summary_card_grid;
    }


    /**
     * Returns 190 in both modes, whatever number of slots is filled.
     */
    public int getItemHeight() {
        return 190;
    }


    /**
     * For "rect" the image gets rounded corners and the default placeholder; any other non-null
     * value gets a circular crop with no placeholder. Either way the view is then shown. imageType
     * must be non-null, since a switch on a null String throws.
     */
    private void loadImage(String url, SimpleImageView imageView) {
        switch (imageType) {
            case "rect":
                // 默认圆角为3dp的图
                ImageLoader.loadUri(url)
                        .placeholder(R.drawable.media_default_radius3)
                        .rounded()
                        .radius(4f)
                        .applyRounding()
                        .into(imageView);
                break;
            default:
                ImageLoader.loadUri(url)
                        .circle()
                        .into(imageView);
                break;
        }

        imageView.setVisibility(View.VISIBLE);
    }

}

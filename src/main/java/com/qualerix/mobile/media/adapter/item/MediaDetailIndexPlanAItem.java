/*
 * Renders one index entry of a detail page in the PlanA layout: a running number, a title colored
 * by playability, up to three info fields from the item's InfoBean list, and a more button.
 * onReleaseViews blanks every text and hides both icons and the more button, so onSetViewsData
 * only turns on what the data supplies. Numbering uses the count and order passed to the
 * constructor, and showMore goes to updateMoreButton from the base class.
 */
package com.qualerix.mobile.media.adapter.item;

import android.text.TextUtils;
import android.view.View;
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

/**
 * 详情页目录项，PlanA模版
 */
public class MediaDetailIndexPlanAItem extends MediaDetailIndexBaseItem<MediaItem> {

    @BindView(R2.id.media_v3_detail_item_plana_indexNumTxt)
    TextView numTxt;

    @BindView(R2.id.media_v3_detail_item_plana_index_title)
    TextView titleTxt;

    @BindView(R2.id.media_v3_detail_item_plana_icon1)
    SimpleImageView icon1;

    @BindView(R2.id.media_v3_detail_item_plana_index_amount)
    TextView amountTxt;

    @BindView(R2.id.media_v3_detail_item_plana_icon2)
    SimpleImageView icon2;

    @BindView(R2.id.media_v3_detail_item_plana_index_duration)
    TextView durationTxt;

    @BindView(R2.id.media_v3_detail_item_plana_index_played_time)
    TextView playedTxt;

    @BindView(R2.id.media_v3_detail_item_plana_index_more)
    TextView moreTxt;

    private boolean showMore;

    private int count;

    /**
     * Only the value "desc" changes the numbering; anything else, including null, counts upward.
     */
    private String order;

    public MediaDetailIndexPlanAItem(MediaItem data, boolean showMore, int count, String order) {
        super(data);
        this.showMore = showMore;
        this.count = count;
        this.order = order;
    }

    @Override
    public int getViewType() {
        return 208;
    }

    @Override
    public int getLayoutId(int i) {
        return R.layout.media_v3_item_detail_index_plana;
    }

    @Override
    public void onReleaseViews(BaseViewHolder baseViewHolder, int i, int i1) {
        numTxt.setText("");
        titleTxt.setText("");
        icon1.setVisibility(View.GONE);
        amountTxt.setText("");
        icon2.setVisibility(View.GONE);
        durationTxt.setText("");
        playedTxt.setText("");
        // Hidden here; on the next bind, updateMoreButton receives this view together with
        // showMore.
        moreTxt.setVisibility(View.GONE);
    }

    @Override
    public void onSetViewsData(BaseViewHolder baseViewHolder, int i, int i1) {
        // With no data the method logs and returns before any view is touched.
        if (getData() == null) {
            LogUtils.error("MediaDetailIndexPlanAItem getData is null");
            return;
        }
        // 按可播性设置标题颜色
        titleTxt.setTextColor(
                getColor(getData().isEnable() ? R.color.common_text_black_color : R.color.common_gray_text)
        );
        // 序号
        numTxt.setText(String.valueOf(
                "desc".equals(order) ? count - i1 : i1 + 1
        ));
        // 标题
        titleTxt.setText(getData().getTitle());
        // 信息栏
        bindInfos(getData().getInfos());
        // 更多按钮
        updateMoreButton(moreTxt, showMore);
    }

    /**
     * 对info解析转换，转化为对应实体展示
     */
    private void bindInfos(List<InfoBean> infos) {
        // A null or empty list ends here, so no info view is changed.
        if (CollectionUtils.isEmpty(infos)) {
            LogUtils.error("MediaDetailIndexPlanAItem getInfos is null or size equals 0");
            return;
        }
        // 第一项：总数
        if (infos.size() > 0 && infos.get(0) != null && !TextUtils.isEmpty(infos.get(0).getTitle())) {
            icon1.setVisibility(View.VISIBLE);
            ImageLoader.loadUri(infos.get(0).getIconUrl())
                    .defaultOptions()
                    .into(icon1);
            amountTxt.setText(infos.get(0).getTitle());
        }
        // 第二项：时长
        if (infos.size() > 1 && infos.get(1) != null && !TextUtils.isEmpty(infos.get(1).getTitle())) {
            icon2.setVisibility(View.VISIBLE);
            ImageLoader.loadUri(infos.get(1).getIconUrl())
                    .defaultOptions()
                    .into(icon2);
            durationTxt.setText(infos.get(1).getTitle());
        }
        // 第三项：播放时间
        if (infos.size() > 2 && infos.get(2) != null && !TextUtils.isEmpty(infos.get(2).getTitle())) {
            // The third slot takes text only; no icon is bound for it.
            playedTxt.setText(infos.get(2).getTitle());
        }
    }
}

/*
 * Renders one entry of a detail page's index: a running number, a title colored by whether the
 * item is playable, an optional subtitle and a more button. The constructor stores showMore, the
 * total count and the sort order. onSetViewsData uses count and order to number the rows, and
 * hands showMore to updateMoreButton from the base class.
 */
package com.qualerix.mobile.media.adapter.item;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.qualerix.mobile.appbase.widget.recyclerview.item.BaseViewHolder;
import com.qualerix.mobile.lib.entity.bean.media.cloud.MediaItem;
import com.qualerix.mobile.media.R;
import com.qualerix.mobile.media.R2;

/**
 * 详情页目录项，默认模版
 */
public class MediaDetailIndexDefaultItem extends MediaDetailIndexBaseItem<MediaItem> {

    @BindView(R2.id.media_v3_item_media_indexNumTxt)
    TextView numTxt;

    @BindView(R2.id.media_v3_item_media_index_content)
    TextView contentTxt;

    @BindView(R2.id.media_v3_item_media_index_subtitle)
    TextView subtitleTxt;

    @BindView(R2.id.media_v3_item_media_index_more)
    TextView moreTxt;

    private boolean showMore;
    /**
     * Total number of entries; it is read only when order is "desc".
     */
    private int count;
    private String order;

    public MediaDetailIndexDefaultItem(MediaItem data, boolean showMore, int count, String order) {
        super(data);
        this.showMore = showMore;
        this.count = count;
        this.order = order;
    }

    @Override
    public int getViewType() {
        return 202;
    }

    @Override
    public int getLayoutId(int i) {
        return R.layout.media_v3_item_detail_index_default;
    }

    @Override
    public void onReleaseViews(BaseViewHolder baseViewHolder, int i, int i1) {
        // 初始化状态
        numTxt.setText("");
        contentTxt.setText("");
        subtitleTxt.setText("");
        subtitleTxt.setVisibility(View.GONE);
    }

    @Override
    public void onSetViewsData(BaseViewHolder baseViewHolder, int i, int i1) {
        // 按可播性设置标题颜色
        contentTxt.setTextColor(
                Color.parseColor(
                        getData().isEnable() ? "#0B0F1B" : "#4D212137"  // 可播、不可播
                )
        );
        // 更新序号，如果是倒排序的则从总数往下排
        numTxt.setText(String.valueOf(
                "desc".equals(order) ? count - i1 : i1 + 1
        ));
        // 更新标题
        contentTxt.setText(getData().getTitle());
        // 存在副标题时，布局中才会显示
        if (!TextUtils.isEmpty(getData().getSubtitle())) {
            subtitleTxt.setVisibility(View.VISIBLE);
            subtitleTxt.setText(getData().getSubtitle());
        }
        // 更多按钮
        updateMoreButton(moreTxt, showMore);
    }

}

/*
 * Home card row for a guide card: an optional header with an icon and a title sits above a block
 * of text, and both are read from the card's guide bean. A long press anywhere on the row opens
 * the feedback dialog.
 */
package com.qualerix.mobile.home.adapter.card;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.qualerix.mobile.R;
import com.qualerix.mobile.appbase.widget.recyclerview.item.BaseViewHolder;
import com.qualerix.mobile.home.bean.card.CardBean;
import com.qualerix.mobile.home.bean.card.CardGuideBean;
import com.qualerix.mobile.lib.base.imageload.ImageLoader;
import com.qualerix.mobile.lib.base.imageload.SimpleImageView;

public class GuideItem extends CardItem {

    @BindView(R.id.home_card_guide_head_layer)
    LinearLayout headLayer;
    @BindView(R.id.home_card_guide_headIv)
    SimpleImageView headIv;
    @BindView(R.id.home_card_guide_headTitleTv)
    TextView headTitle;
    @BindView(R.id.home_card_guide_contentTv)
    TextView contentTv;

    public GuideItem(CardBean cardBean) {
        super(cardBean);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.home_card_guide;
    }

    @Override
    public int getItemViewType() {
        return 220;
    }

    @Override
    public void resetViews(BaseViewHolder viewHolder, int section, int pos) {
        // Only the header layer is hidden here. The content text is replaced on every bind, while
        // the header views are refilled only when a head is present.
        headLayer.setVisibility(View.GONE);
    }

    @Override
    public void bindData(BaseViewHolder viewHolder, int section, int pos) {
        // Precondition: getGuideBean() returns non-null here, since its head and content are read
        // without a check.
        CardGuideBean guideBean = getData().getGuideBean();
        bindHead(guideBean.getHead());
        bindGuideContent(guideBean.getContent());
        getViewHolder().getItemView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showFeedbackDialog(v);
                return false;
            }
        });
    }

    /**
     * 绑定顶部合成的有关内容
     */
    private void bindHead(CardGuideBean.HeadBean head) {
        // A null head leaves the header layer as resetViews left it, hidden.
        if (null == head) {
            return;
        }

        headLayer.setVisibility(View.VISIBLE);
        ImageLoader.loadUri(head.getIcon())
                .placeholder(R.drawable.common_bg_square_gray)
                .animate()
                .centerCrop()
                .into(headIv);
        headTitle.setText(head.getTitle());
    }

    /**
     * 内容
     */
    private void bindGuideContent(String content) {
        contentTv.setText(content);
    }
}

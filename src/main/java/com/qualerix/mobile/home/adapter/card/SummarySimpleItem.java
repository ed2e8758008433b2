/*
 * Summary card that shows the first item's title and first content string as text. A long press on
 * the row opens the feedback dialog. A click, when the item has a link, runs handleTrigger,
 * reports through UtTracker and opens the link with Router. resetSubclassViews clears both texts
 * and the row click listener before the row is reused.
 */
package com.qualerix.mobile.home.adapter.card;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.qualerix.mobile.R;
import com.qualerix.mobile.home.bean.card.CardBean;
import com.qualerix.mobile.home.bean.card.SummaryItemBean;
import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.xbase.router.Router;
import com.qualerix.mobile.lib.xbase.ut.UtTracker;

import java.util.List;

/**
 * @Description: 仅支持summary下只存在一个Item的情况。
 */
public class SummarySimpleItem extends CardHeadAndFootItem {

    @BindView(R.id.home_card_content_title_tv)
    TextView titleTv;
    @BindView(R.id.home_card_content_tv)
    TextView contentTv;

    public SummarySimpleItem(CardBean card) {
        super(card);
    }

    /**
     * Clears the texts but not their visibility, and leaves the long-press listener in place.
     */
    @Override
    protected void resetSubclassViews() {
        titleTv.setText("");
        contentTv.setText("");
        getViewHolder().getItemView().setOnClickListener(null);
    }

    @Override
    protected void bindItems(@NonNull final List<SummaryItemBean> itemBeanList, final int position) {
        if (itemBeanList.size() > 0 && itemBeanList.get(0) != null) {
            final SummaryItemBean itemBean = itemBeanList.get(0);
            LogUtils.debug("Set the first item.");
            // The title shows only when the first content string is non-null and the title is
            // non-empty. Example: title "A" with an empty contents list hides the title.
            if (CollectionUtils.isNotEmpty(itemBean.getContents())
                    && itemBean.getContents().get(0) != null
                    && !TextUtils.isEmpty(itemBeanList.get(0).getTitle())) {
                titleTv.setVisibility(View.VISIBLE);
                titleTv.setText(itemBeanList.get(0).getTitle());
            } else {
                titleTv.setVisibility(View.GONE);
            }
            // contentTv is made visible only for a non-empty first content string; otherwise it
            // keeps whatever visibility it had before.
            if (CollectionUtils.isNotEmpty(itemBean.getContents())
                    && itemBean.getContents().get(0) != null
                    && !TextUtils.isEmpty(itemBean.getContents().get(0))) {
                contentTv.setText(itemBean.getContents().get(0));
                contentTv.setVisibility(View.VISIBLE);
            }

            getViewHolder().getItemView().setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Here the view is the whole row view, so the dialog anchors to the row.
                    showFeedbackDialog(view);
                    // Returning true consumes the long press, so the normal click handling
                    // does not run.
                    return true;
                }
            });

            // Clearing the listener for a link-less item keeps the row from opening a previous
            // item's link.
            if (TextUtils.isEmpty(itemBean.getLinkUrl())) {
                getViewHolder().getItemView().setOnClickListener(null);
            } else {
                getViewHolder().getItemView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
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
     * Returns a fixed 180, lower than the 190 of the other summary cards.
     */
    public int getItemHeight() {
        return 180;
    }

    @Override
    public int getLayoutId(int type) {
        return R.layout.home_summary_card_simple;
    }

}

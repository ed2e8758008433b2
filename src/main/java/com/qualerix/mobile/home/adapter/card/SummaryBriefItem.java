/*
 * Summary card with the shared header and footer, whose body shows the first summary item's title
 * and subtitle in two text views. A tap on the row routes to that item's link when it has one, and
 * a long press always opens the feedback dialog.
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
import com.qualerix.mobile.lib.xbase.router.Router;
import com.qualerix.mobile.lib.xbase.ut.UtTracker;

import java.util.List;

public class SummaryBriefItem extends CardHeadAndFootItem {

  @BindView(R.id.home_card_reminder_content_tv)
  TextView contentTv;
  @BindView(R.id.home_card_reminder_time_tv)
  TextView timeTv;

  public SummaryBriefItem(CardBean cardBean) {
    super(cardBean);
  }

  @Override
  public int getItemViewType() {
    return 200;
  }

  @Override
  protected void resetSubclassViews() {
    contentTv.setText("");
    timeTv.setText("");
    // The row click listener is cleared here because bindItems only runs for a non-empty item list
    // and would otherwise leave an old card's link active.
    getViewHolder().getItemView().setOnClickListener(null);
  }

  @Override
  public int getLayoutId(int viewType) {
    return R.layout.home_summary_card_brief;
  }

  @Override
  protected void bindItems(@NonNull final List<SummaryItemBean> itemList, final int pos) {
    // Only index 0 is used and any further items are ignored; an empty title or subtitle leaves
    // the blank text set by resetSubclassViews.
    if (!TextUtils.isEmpty(itemList.get(0).getTitle())) {
      contentTv.setText(itemList.get(0).getTitle());
    }
    if (!TextUtils.isEmpty(itemList.get(0).getSubtitle())) {
      timeTv.setText(itemList.get(0).getSubtitle());
    }

    // 添加长按监听
    getViewHolder().getItemView().setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        showFeedbackDialog(v);
        return true;
      }
    });

    // 添加点击事件
    if(TextUtils.isEmpty(itemList.get(0).getLinkUrl())) {
      // With no link, the listener is removed so that a tap does nothing here.
      getViewHolder().getItemView().setOnClickListener(null);
    } else {
      getViewHolder().getItemView().setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          handleTrigger();
          // The report carries the card title, row position, card type, item title, index 0 and
          // the link.
          UtTracker.reportCardItemList("app://home/index",
                  getData().getSummaryBean().getTitle(), String.valueOf(pos)
                  , getData().getSummaryBean().getType()
                  , itemList.get(0).getTitle()
                  , String.valueOf(0), itemList.get(0).getLinkUrl());
          new Router.RouteBuilder(getContext(), itemList.get(0).getLinkUrl()).start();
        }
      });
    }
  }
}

/*
 * Base for home-screen card rows that share a header (a round icon and a title) and a footer of up
 * to three tappable link rows, with subclasses filling the body between them. resetViews hides and
 * clears the header, every footer slot and its click listener, then hands over to
 * resetSubclassViews. bindData reads the card's summary bean and shows the icon and title when
 * present. It passes a non-empty item list to bindItems and finally lays out the footer through
 * bindButtons. Each footer tap runs handleTrigger, reports the button through UtTracker and routes
 * to that button's URL, using the view fields that the matching _ViewBinding class fills in.
 */
package com.qualerix.mobile.home.adapter.card;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.qualerix.mobile.R;
import com.qualerix.mobile.appbase.widget.IconTextView;
import com.qualerix.mobile.appbase.widget.recyclerview.item.BaseViewHolder;
import com.qualerix.mobile.home.bean.card.CardBean;
import com.qualerix.mobile.home.bean.card.CardSummaryBean;
import com.qualerix.mobile.home.bean.card.SummaryButtonBean;
import com.qualerix.mobile.home.bean.card.SummaryItemBean;
import com.qualerix.mobile.lib.base.imageload.ImageLoader;
import com.qualerix.mobile.lib.base.imageload.SimpleImageView;
import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.base.util.DisplayUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.xbase.router.Router;
import com.qualerix.mobile.lib.xbase.ut.UtTracker;

import java.util.List;

public abstract class CardHeadAndFootItem extends CardItem {

    /**
     * Header views; bindData shows each one only when the summary has a non-empty icon or title.
     */
    @BindView(R.id.home_card_common_head_icon)
    SimpleImageView cardIcon;
    @BindView(R.id.home_card_common_head_title)
    TextView cardTitle;
    /**
     * Each footer slot n (1 to 3) has a divider line, a clickable layer, a title and a trailing
     * icon; bindButtons shows all four together for button entry n-1.
     */
    @BindView(R.id.home_card_common_foot_line1)
    View dividerLine1;
    @BindView(R.id.home_card_common_foot_layer1)
    View footLayer1;
    @BindView(R.id.home_card_common_foot_title1)
    TextView footTitle1;
    @BindView(R.id.home_card_common_foot_icon1)
    IconTextView nextIcon1;
    @BindView(R.id.home_card_common_foot_line2)
    View dividerLine2;
    @BindView(R.id.home_card_common_foot_layer2)
    View footLayer2;
    @BindView(R.id.home_card_common_foot_title2)
    TextView footTitle2;
    @BindView(R.id.home_card_common_foot_icon2)
    IconTextView nextIcon2;
    @BindView(R.id.home_card_common_foot_line3)
    View dividerLine3;
    @BindView(R.id.home_card_common_foot_layer3)
    View footLayer3;
    @BindView(R.id.home_card_common_foot_title3)
    TextView footTitle3;
    @BindView(R.id.home_card_common_foot_icon3)
    IconTextView nextIcon3;

    public CardHeadAndFootItem(CardBean cardBean) {
        super(cardBean);
    }

    @Override
    public void resetViews(BaseViewHolder viewHolder, int section, int pos) {
        // bindData and bindButtons only ever switch views on and never hide them, so anything left
        // visible from an earlier card stays until this reset runs.
        cardIcon.setVisibility(View.GONE);
        cardTitle.setText("");
        cardTitle.setVisibility(View.GONE);

        dividerLine1.setVisibility(View.GONE);
        footLayer1.setVisibility(View.GONE);
        footTitle1.setText("");
        nextIcon1.setVisibility(View.GONE);
        // Listeners are cleared too, so a recycled row whose new data has fewer buttons does not
        // keep routing to the old card's URL.
        footLayer1.setOnClickListener(null);

        dividerLine2.setVisibility(View.GONE);
        footLayer2.setVisibility(View.GONE);
        footTitle2.setText("");
        nextIcon2.setVisibility(View.GONE);
        footLayer2.setOnClickListener(null);

        dividerLine3.setVisibility(View.GONE);
        footLayer3.setVisibility(View.GONE);
        footTitle3.setText("");
        nextIcon3.setVisibility(View.GONE);
        footLayer3.setOnClickListener(null);

        // Subclass body views are reset last, after the shared header and footer.
        resetSubclassViews();
    }

    /**
     * 重置子类中的UI
     */
    protected abstract void resetSubclassViews();

    @Override
    public void bindData(BaseViewHolder viewHolder, int section, int pos) {
        // Without a summary nothing is bound at all: header, body and footer are all skipped.
        if (null == getData().getSummaryBean()) {
            LogUtils.error("The summary is empty, so do nothing.");
            return;
        }
        CardSummaryBean summaryBean = getData().getSummaryBean();

        if (!TextUtils.isEmpty(summaryBean.getIcon())) {
            LogUtils.debug("icon: " + summaryBean.getIcon());
            // The icon string is trimmed before loading and drawn center-cropped as a 24dp circle.
            ImageLoader.loadUri(getData().getSummaryBean().getIcon().trim())
                    .centerCrop()
                    .circle()
                    .resize(DisplayUtils.dpToPx(24.0F), DisplayUtils.dpToPx(24.0F))
                    .into(cardIcon);
            cardIcon.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(summaryBean.getTitle())) {
            LogUtils.debug("Title: " + summaryBean.getTitle());
            cardTitle.setText(summaryBean.getTitle());
            cardTitle.setVisibility(View.VISIBLE);
        }

        // bindItems is only called with a non-empty list, so subclasses can read index 0 without a
        // size check.
        if (CollectionUtils.isNotEmpty(getData().getSummaryBean().getItemList())) {
            bindItems(getData().getSummaryBean().getItemList(), pos);
        }

        // Buttons are bound even when the item list is empty or missing.
        bindButtons(summaryBean, pos);
    }

    /**
     * 绑定各个item
     */
    protected abstract void bindItems(@NonNull List<SummaryItemBean> itemList, final int pos);

    /**
     * Maps the first three entries of the button list onto the three fixed footer slots; entries
     * past index 2 are ignored. Slots are positional: for a list [A, null, C], slot 1 shows A,
     * slot 2 stays hidden, and slot 3 shows C, which is reported with index 2.
     */
    private void bindButtons(final CardSummaryBean summary, final int pos) {
        List<SummaryButtonBean> footList = summary.getButtonList();
        // An empty list leaves all three slots hidden, as the reset left them.
        if (CollectionUtils.isEmpty(footList)) {
            LogUtils.warn("The foot list is empty.");
            return;
        }

        // handle first button
        if (footList.size() > 0 && footList.get(0) != null && !TextUtils.isEmpty(footList.get(0).getTitle())) {
            // Entry 0 needs a non-empty title to appear; its URL is not checked here.
            dividerLine1.setVisibility(View.VISIBLE);
            footTitle1.setText(footList.get(0).getTitle());
            footLayer1.setVisibility(View.VISIBLE);
            nextIcon1.setVisibility(View.VISIBLE);
            footLayer1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On tap, the trigger hook runs first, then the tap is reported with the card
                    // title, row position and slot index 0, then the URL is opened. The entry is
                    // read from the list again at tap time.
                    handleTrigger();
                    UtTracker.reportCardButtonList("app://home/index", summary.getTitle(),
                            String.valueOf(pos), footList.get(0).getTitle(), String.valueOf(0)
                            , footList.get(0).getUrl());
                    new Router.RouteBuilder(getContext(), footList.get(0).getUrl())
                            .start();
                }
            });
        }

        // handle second button
        if (footList.size() > 1 && footList.get(1) != null && !TextUtils.isEmpty(footList.get(1).getTitle())) {
            // Same steps as the first slot, for entry 1, reported with index 1.
            dividerLine2.setVisibility(View.VISIBLE);
            footTitle2.setText(footList.get(1).getTitle());
            footLayer2.setVisibility(View.VISIBLE);
            nextIcon2.setVisibility(View.VISIBLE);
            footLayer2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleTrigger();
                    UtTracker.reportCardButtonList("app://home/index", summary.getTitle(),
                            String.valueOf(pos), footList.get(1).getTitle(), String.valueOf(1)
                            , footList.get(1).getUrl());
                    new Router.RouteBuilder(getContext(), footList.get(1).getUrl())
                            .start();
                }
            });
        }

        // handle third button
        if (footList.size() > 2 && footList.get(2) != null && !TextUtils.isEmpty(footList.get(2).getTitle())) {
            // Same steps again for entry 2, reported with index 2.
            dividerLine3.setVisibility(View.VISIBLE);
            footTitle3.setText(footList.get(2).getTitle());
            footLayer3.setVisibility(View.VISIBLE);
            nextIcon3.setVisibility(View.VISIBLE);
            footLayer3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleTrigger();
                    UtTracker.reportCardButtonList("app://home/index", summary.getTitle(),
                            String.valueOf(pos), footList.get(2).getTitle(), String.valueOf(2)
                            , footList.get(2).getUrl());
                    new Router.RouteBuilder(getContext(), footList.get(2).getUrl())
                            .start();
                }
            });
        }
    }

}

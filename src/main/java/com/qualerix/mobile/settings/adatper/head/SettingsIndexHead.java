/*
 * Device card banner at the top of the settings index. On bind it turns each CardSettingBean into
 * a card view by its type string and puts the cards in a ViewPager through CommonBannerAdapter. It
 * then links a page indicator to the pager. A page-change listener writes the selected index into
 * currentPage, so a later bind reopens the banner on that page.
 */
package com.qualerix.mobile.settings.adatper.head;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.qualerix.mobile.appbase.widget.banner.CirclePageIndicator;
import com.qualerix.mobile.appbase.widget.banner.CommonBannerAdapter;
import com.qualerix.mobile.appbase.widget.recyclerview.item.BaseViewHolder;
import com.qualerix.mobile.appbase.widget.recyclerview.item.RandomViewTypeItemD;
import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.settings.R;
import com.qualerix.mobile.settings.R2;
import com.qualerix.mobile.settings.bean.CardSettingBean;
import com.qualerix.mobile.settings.view.DeviceSettingAddCard;
import com.qualerix.mobile.settings.view.DeviceSettingMoreCard;
import com.qualerix.mobile.settings.view.DeviceSettingNormalCard;

import java.util.ArrayList;
import java.util.List;

public class SettingsIndexHead extends RandomViewTypeItemD<List<CardSettingBean>> {

    @BindView(R2.id.setting_index_head_indicator)
    CirclePageIndicator indicator;
    @BindView(R2.id.setting_index_head_viewpager)
    ViewPager viewPager;

    /**
     * Starts at 1, so a banner with several cards first opens on its second page. It is updated by
     * the page listener added in bindItem.
     */
    private int currentPage = 1;

    public SettingsIndexHead(List<CardSettingBean> data) {
        super(data);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.settings_banner_devices;
    }

    @Override
    public int getItemViewType() {
        return 0;
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position, int viewType) {
        // When CollectionUtils.isEmpty reports the data empty, the pager and indicator are left as
        // they were, with no new adapter.
        if (CollectionUtils.isEmpty(getData())) {
            return;
        }

        // One view per bean, in data order, so page index i shows the i-th bean.
        List<View> cards = new ArrayList<>();
        for (CardSettingBean cardSettingBean : getData()) {
            cards.add(createCard(cardSettingBean));
        }

        // A new adapter on every bind, which replaces the pager's earlier pages.
        CommonBannerAdapter adapter = new CommonBannerAdapter(cards);
        viewPager.setAdapter(adapter);
        // One card (or none) opens page 0. Three cards on first bind open page 1, and after the
        // user moves to page 2 a rebind opens page 2.
        viewPager.setCurrentItem(cards.size() <= 1 ? 0 : currentPage);
        // Keeps every card page alive offscreen: with 3 cards, up to 3 pages on each side are
        // retained.
        viewPager.setOffscreenPageLimit(cards.size());

        // The indicator follows this pager and is told to start at currentPage.
        indicator.setViewPager(viewPager, currentPage);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // The only place currentPage changes after construction. The value is read on the
                // next bind.
                currentPage = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Picks the card class by type string. Only "normal" cards receive the bean's data, while
     * "more" and "add" get just the context. Any other type returns null.
     */
    private View createCard(CardSettingBean cardSettingBean) {
        switch (cardSettingBean.getType()) {
            case "normal":
                DeviceSettingNormalCard normalCard = new DeviceSettingNormalCard(getContext());
                normalCard.setData(cardSettingBean);
                return normalCard;
            case "more":
                return new DeviceSettingMoreCard(getContext());
            case "add":
                return new DeviceSettingAddCard(getContext());
            default:
                return null;
        }
    }

    @Override
    public void releaseItem(BaseViewHolder holder, int position, int viewType) {
    }
}

/*
 * Shows one rounded, center-cropped image in a recycler item and opens the item's link when it is
 * tapped. bindListener picks the binding by data type: a BannerBean loads its image URL and, on a
 * tap, routes and reports the click through UtTracker, while any other BaseBean is treated as
 * SkillCardData and only routes. bindContent does nothing, so all view work happens in
 * bindListener.
 */
package com.qualerix.mobile.appbase.widget.component;

import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.qualerix.mobile.appbase.R;
import com.qualerix.mobile.appbase.R2;
import com.qualerix.mobile.appbase.widget.recyclerview.item.BaseViewHolder;
import com.qualerix.mobile.lib.base.imageload.SimpleImageView;
import com.qualerix.mobile.lib.base.imageload.ImageLoader;
import com.qualerix.mobile.lib.entity.BaseBean;
import com.qualerix.mobile.lib.entity.bean.BannerBean;
import com.qualerix.mobile.lib.entity.bean.skill.discovery.SkillCardData;
import com.qualerix.mobile.lib.xbase.ut.UtTracker;

public class BarComponent extends BaseComponent<BaseBean> {

    @BindView(R2.id.common_component_bar_iv)
    SimpleImageView iv;

    public BarComponent(BaseBean baseBean) {
        super(baseBean);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.common_component_bar;
    }

    @Override
    public void bindContent(BaseViewHolder holder, int tempHolderItemPosition, int itemViewType) {
    }

    @Override
    public void bindListener(BaseViewHolder holder, int tempHolderItemPosition, int itemViewType) {
        BaseBean data = getData();
        if (data instanceof  BannerBean) {
            bindBannerItem();
        } else {
            // Any data that is not a BannerBean is cast to SkillCardData in bindSkillItem, so a
            // different BaseBean subtype here would throw ClassCastException.
            bindSkillItem();
        }
    }

    private void bindBannerItem() {
        final BannerBean bannerBean = (BannerBean) getData();
        String url = bannerBean.getImageUrl();

        // A radius of 6.0F rounds the corners, and center-crop makes the image fill iv.
        ImageLoader
                .loadUri(url)
                .setRadius(6.0F)
                .setScaleTypeCenterCrop()
                .into(iv);

        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link is read when the tap happens; an empty or null link makes the tap do
                // nothing, with no routing and no report.
                String linkUrl = bannerBean.getLinkUrl();
                if(TextUtils.isEmpty(linkUrl)) {
                    return;
                }
                router(linkUrl).start();

                UtTracker.reportMediaAllInBar(linkUrl);
                UtTracker.reportBarClick(cardName, moduleName, linkUrl);
            }
        });
    }

    private void bindSkillItem() {
        final SkillCardData skillCard = (SkillCardData) getData();

        ImageLoader
                .loadUri(skillCard.getImageUrl())
                .setRadius(6.0F)
                .setScaleTypeCenterCrop()
                .into(iv);

        // Skill items only route; unlike banner items, they send no tracking report.
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String linkUrl = skillCard.getLinkUrl();
                if(TextUtils.isEmpty(linkUrl)) {
                    return;
                }
                router(linkUrl).start();
            }
        });
    }

    @Override
    public int getViewType() {
        return 139;
    }
}

/*
 * Shows a list of BannerBean entries in a Banner carousel inside a recycler list. bindContent
 * resets the carousel to hidden, with no adapter and no click handler, and bindListener shows and
 * fills it only when the list is non-empty, so an empty or null list leaves it hidden. A tap
 * routes to the tapped banner's URL and, for the "media" content type, also reports the click
 * through UtTracker using the names held in BaseComponent.
 */
package com.qualerix.mobile.appbase.widget.component;

import android.view.View;

import butterknife.BindView;

import com.qualerix.mobile.appbase.R;
import com.qualerix.mobile.appbase.R2;
import com.qualerix.mobile.appbase.widget.banner.Banner;
import com.qualerix.mobile.appbase.widget.recyclerview.item.BaseViewHolder;
import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.entity.bean.BannerBean;
import com.qualerix.mobile.lib.xbase.ut.UtTracker;

import java.util.List;

/**
 * 轮播banner的Item，位于媒体与列表
 */
public class BannerComponent extends BaseComponent<List<BannerBean>> {

    @BindView(R2.id.common_component_banner)
    Banner banner;

    /**
     * Chooses the tracking branch in trackBannerClick: only "media" sends reports, while "skill"
     * and every other value send nothing.
     */
    private String contentType;

    /**
     * cType is stored as given and read only when a banner is clicked.
     */
    public BannerComponent(List<BannerBean> datas, String cType) {
        super(datas);
        this.contentType = cType;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.common_component_banner;
    }

    @Override
    public void bindContent(BaseViewHolder holder, int tempHolderItemPosition, int itemViewType) {
        banner.clearAdapter();
        banner.setVisibility(View.GONE);
        banner.setBannerItemClickListener(null);
    }

    @Override
    public void bindListener(BaseViewHolder holder, int tempHolderItemPosition, int itemViewType) {
        List<BannerBean> dataList = getData();
        if (CollectionUtils.isEmpty(dataList)) {
            LogUtils.debug("banner list is empty");
            return;
        }
        banner.setVisibility(View.VISIBLE);
        banner.setData(dataList);
        banner.setBannerItemClickListener(new Banner.OnBannerItemClickListener() {
            @Override
            public void onItemClick(String url, int position) {
                router(url).start();

                trackBannerClick(url, position);
            }
        });
    }

    @Override
    public int getViewType() {
        return 121;
    }

    private void trackBannerClick(String url, int position) {
        switch (contentType) {
            case "media":
                UtTracker.reportMediaV3Banner(moduleName, pageName, position, url,cardName);
                UtTracker.reportBannerClick(cardName, moduleName, url);
                break;
            case "skill":
            default:
                break;
        }
    }
}

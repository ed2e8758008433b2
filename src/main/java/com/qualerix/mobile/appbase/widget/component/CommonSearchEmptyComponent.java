/*
 * Shows an empty search result: a title, a subtitle and a picture, all taken from a
 * CommonEmptyBean. bindContent sets both texts on every bind and loads the bean's image URL, with
 * the default empty-search drawable as placeholder. When the URL is empty or null, it sets that
 * drawable as the image view's background instead.
 */
package com.qualerix.mobile.appbase.widget.component;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.qualerix.mobile.appbase.R;
import com.qualerix.mobile.appbase.R2;
import com.qualerix.mobile.appbase.widget.recyclerview.item.BaseViewHolder;
import com.qualerix.mobile.appbase.widget.recyclerview.item.RandomViewTypeItem;
import com.qualerix.mobile.lib.base.imageload.SimpleImageView;
import com.qualerix.mobile.lib.base.imageload.ImageLoader;
import com.qualerix.mobile.lib.entity.bean.common.CommonEmptyBean;

/**
 * Media V3 搜索结果为空的item
 */
public class CommonSearchEmptyComponent extends RandomViewTypeItem<CommonEmptyBean> {

    @BindView(R2.id.common_empty_search_result_img)
    SimpleImageView imageView;

    @BindView(R2.id.common_empty_search_result_subtitle)
    TextView subtitleTxt;

    @BindView(R2.id.common_empty_search_result_title)
    TextView titleTxt;

    public CommonSearchEmptyComponent(CommonEmptyBean commonEmptyBean) {
        super(commonEmptyBean);
    }

    @Override
    public void bindContent(BaseViewHolder holder) {
        // The title and subtitle are overwritten on every bind, straight from the current bean.
        titleTxt.setText(getData().getTitle());
        subtitleTxt.setText(getData().getSubtitle());

        // The image view is made visible in both branches; only the source of the picture differs.
        if(!TextUtils.isEmpty(getData().getImageUrl())) {
            imageView.setVisibility(View.VISIBLE);
            ImageLoader
                    .loadUri(getData().getImageUrl())
                    .setPlaceholderResId(R.drawable.common_search_empty_default)
                    .setScaleTypeCenterCrop()
                    .into(imageView);
        } else {
            imageView.setVisibility(View.VISIBLE);
            imageView.setBackgroundResource(R.drawable.common_search_empty_default);
        }
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.media_v3_empty_search;
    }

    @Override
    public int getViewType() {
        return 204;
    }
}

/*
 * Device tile in the bind index list: shows the device picture when an image URL exists and a new
 * badge by the bean's flag; onReleaseViews hides both so a reused row starts blank.
 */
package com.qualerix.mobile.binder.adatper.item;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.qualerix.mobile.appbase.widget.recyclerview.item.BaseViewHolder;
import com.qualerix.mobile.appbase.widget.recyclerview.item.RecyclerItem;
import com.qualerix.mobile.binder.R;
import com.qualerix.mobile.binder.R2;
import com.qualerix.mobile.lib.base.imageload.SimpleImageView;
import com.qualerix.mobile.lib.base.imageload.ImageLoader;
import com.qualerix.mobile.lib.xbase.appserver.bean.BinderBriefInfoBean;

/**
 * index device item
 * <p>
 * 报活绑定-设备条目
 */
public class BindIndexDeviceItem extends RecyclerItem<BinderBriefInfoBean> {
    @BindView(R2.id.binder_item_index_device_pic)
    SimpleImageView deviceImg;

    @BindView(R2.id.binder_item_index_device_new_icon)
    ImageView newIcon;

    public BindIndexDeviceItem(BinderBriefInfoBean item) {
        super(item);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.binder_item_index_device;
    }

    @Override
    public void onReleaseViews(BaseViewHolder holder, int position, int itemCount) {
        // Both views go GONE here; onSetViewsData only turns the picture back on when a URL is
        // present.
        deviceImg.setVisibility(View.GONE);
        newIcon.setVisibility(View.GONE);
    }

    @Override
    public void onSetViewsData(BaseViewHolder holder, int position, int itemCount) {
        if (!TextUtils.isEmpty(getData().getImageUrl())) {
            // Loads the URL into the picture view, passing binder_device_default as a resource to
            // the loader.
            ImageLoader.loadUri(getData().getImageUrl())
                    .loadResource(R.drawable.binder_device_default)
                    .into(deviceImg);
            deviceImg.setVisibility(View.VISIBLE);
        }

        // INVISIBLE rather than GONE keeps the badge's space in the layout when the device is not
        // new.
        newIcon.setVisibility(getData().isNew() ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public int getItemViewType() {
        return 1;
    }
}

/*
 * Renders one entry of the settings index list from a SettingIndexBean: its name, an icon loaded
 * from a URL, and a "new" marker shown only when the bean is flagged new.
 * SettingsIndexItem_ViewBinding fills in the views. onSetViewsData overwrites all three on every
 * bind, so release has nothing to reset.
 */
package com.qualerix.mobile.settings.adatper.item;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.qualerix.mobile.appbase.widget.recyclerview.item.BaseViewHolder;
import com.qualerix.mobile.appbase.widget.recyclerview.item.RecyclerItem;
import com.qualerix.mobile.lib.base.imageload.ImageLoader;
import com.qualerix.mobile.lib.base.imageload.SimpleImageView;
import com.qualerix.mobile.lib.xbase.appserver.bean.SettingIndexBean;
import com.qualerix.mobile.settings.R;
import com.qualerix.mobile.settings.R2;

/**
 * @Description 定义Settings Index Item
 **/
public class SettingsIndexItem extends RecyclerItem<SettingIndexBean> {

    @BindView(R2.id.settings_item_common_image)
    SimpleImageView iconImg;
    @BindView(R2.id.settings_device_common_item_name)
    TextView nameText;
    @BindView(R2.id.settings_device_common_item_new_iv)
    ImageView newIv;

    public SettingsIndexItem(SettingIndexBean settingIndexBean) {
        super(settingIndexBean);
    }

    @Override
    public int getViewType() {
        // A fixed view type for every index row.
        return 100;
    }

    @Override
    public int getLayoutId(int i) {
        return R.layout.settings_item_index;
    }

    @Override
    public void onReleaseViews(BaseViewHolder baseViewHolder, int i, int i1) {

    }

    @Override
    public void onSetViewsData(BaseViewHolder baseViewHolder, int i, int i1) {
        // There is no null check here, so the item must be built with non-null data.
        nameText.setText(getData().getName());
        ImageLoader.loadUri(getData().getIconUrl()).build().into(iconImg);
        // GONE rather than INVISIBLE, so a hidden marker takes no space.
        newIv.setVisibility(getData().isNew() ? View.VISIBLE : View.GONE);
    }

}

/*
 * Renders a list row from a MediaItem with a rounded image, a title, a subtitle and an info layer
 * of up to two icon-and-text entries. Title and subtitle are set on every bind and hidden when
 * empty. bindInfoLayer hides the whole layer when the info list is null or empty. Otherwise it
 * fills the first slot from the first entry, and fills the second slot from the second entry or
 * hides it. bindInfo is the one place that sets a slot's icon and text visibility.
 */
package com.qualerix.mobile.media.adapter.item;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.qualerix.mobile.appbase.widget.recyclerview.item.BaseViewHolder;
import com.qualerix.mobile.appbase.widget.recyclerview.item.RecyclerItem;
import com.qualerix.mobile.lib.base.imageload.ImageLoader;
import com.qualerix.mobile.lib.base.imageload.SimpleImageView;
import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.entity.bean.media.cloud.InfoBean;
import com.qualerix.mobile.lib.entity.bean.media.cloud.MediaItem;
import com.qualerix.mobile.media.R;

import java.util.List;

public class ListComponentChildItem extends RecyclerItem<MediaItem>{

    @BindView(2131493173)
    RelativeLayout infoLayer;

    @BindView(2131493169)
    SimpleImageView icon1;

    @BindView(2131493170)
    SimpleImageView icon2;

    @BindView(2131493171)
    TextView infoTxt1;

    @BindView(2131493172)
    TextView infoTxt2;

    @BindView(2131493174)
    SimpleImageView iv;

    @BindView(2131493176)
    TextView titleTxt;

    @BindView(2131493175)
    TextView subtitleTxt;

    public ListComponentChildItem(MediaItem data) {
        super(data);
    }

    @Override
    public int getLayoutId(int layoutType) {
        return R.layout.media_v3_item_child_list;
    }

    /**
     * Nothing is reset here; title, subtitle and the info layer are set again on every bind,
     * including the second info slot (see bindInfoLayer).
     */
    @Override
    public void onReleaseViews(BaseViewHolder holder, int itemViewType, int position) {

    }

    @Override
    public void onSetViewsData(BaseViewHolder holder, int itemViewType, int position) {

        String title = getData().getTitle();
        titleTxt.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        // Set even when empty, so a recycled row does not keep an earlier title.
        titleTxt.setText(title);

        String subTitle = getData().getSubtitle();
        subtitleTxt.setVisibility(TextUtils.isEmpty(subTitle) ? View.GONE : View.VISIBLE);
        subtitleTxt.setText(subTitle);


        // Loaded with no placeholder, cropped to fill and drawn with 6.0 rounded corners.
        ImageLoader.loadUri(getData().getImageUrl())
                .radius(6.0F)
                .centerCrop()
                .into(iv);
        bindInfoLayer();
    }

    private void bindInfoLayer(){
        List<InfoBean> infoBeanList = getData().getInfos();
        // A null or empty list logs a warning and hides the layer as a whole; the slots inside
        // keep their old content but are not visible.
        if(CollectionUtils.isEmpty(infoBeanList)){
            LogUtils.warn("ListComponentChildItem infos is null or size equals 0");
            infoLayer.setVisibility(View.GONE);
            return;
        }

        infoLayer.setVisibility(View.VISIBLE);

        // The first entry always goes to the first slot; a null element hides that slot through
        // bindInfo.
        bindInfo(infoBeanList.get(0), icon1, infoTxt1);
        // With one entry the second slot is hidden, so a recycled row does not keep whatever it
        // showed before.
        if(infoBeanList.size() > 1){
            // Entries past the second are ignored; for example, three entries fill both slots and
            // the third is never shown.
            bindInfo(infoBeanList.get(1), icon2, infoTxt2);
        } else {
            bindInfo(null, icon2, infoTxt2);
        }
    }

    /**
     * A null entry hides both the icon and the text of the slot. Otherwise both are shown, the
     * icon is loaded cropped to fill, and the text is set to the entry's title.
     */
    private void bindInfo(InfoBean infoBean, SimpleImageView icon, TextView info){
        if(infoBean == null){
            icon.setVisibility(View.GONE);
            info.setVisibility(View.GONE);
        } else{
            icon.setVisibility(View.VISIBLE);
            info.setVisibility(View.VISIBLE);
            ImageLoader.loadUri(infoBean.getIconUrl()).centerCrop().into(icon);
            info.setText(infoBean.getTitle());
        }
    }

    @Override
    public int getItemViewType() {
        // View type for this row.
        return 213;
    }
}

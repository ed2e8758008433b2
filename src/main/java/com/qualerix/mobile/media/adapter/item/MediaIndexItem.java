/*
 * Shows one app as a row: an icon loaded from its URL, its title, its first tip and a
 * default-source label. Two flags set before binding change the look. Group mode picks the group
 * background with no padding instead of the common background with 10 dp padding, and showDivider
 * shows the bottom line. MediaGroupItem sets both flags, plus the bean's default-source flag, when
 * it builds its nested list.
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
import com.qualerix.mobile.lib.base.util.DisplayUtils;
import com.qualerix.mobile.lib.xbase.appserver.bean.InternalAppBean;
import com.qualerix.mobile.media.R;
import com.qualerix.mobile.media.R2;

/**
 * 单个应用的Item，本地或云端
 */
public class MediaIndexItem extends RecyclerItem<InternalAppBean> {

    @BindView(R2.id.media_item_rootLayer)
    RelativeLayout rootLayer;
    @BindView(R2.id.media_item_image)
    SimpleImageView image;
    @BindView(R2.id.media_item_name_txt)
    TextView nameTxt;
    @BindView(R2.id.media_item_tips_txt)
    TextView tipsTxt;
    @BindView(R2.id.media_item_default_sourceTxt)
    TextView defaultSourceTxt;
    @BindView(R2.id.media_item_line)
    View line;

    //是否使用群组内的样式
    private boolean groupMode;

    /**
     * Whether the bottom divider line is shown; false unless setShowDivider is called.
     */
    private boolean showDivider;

    public MediaIndexItem(InternalAppBean data) {
        super(data);
    }

    @Override
    public int getLayout(int viewType) {
        return R.layout.media_item_index;
    }

    @Override
    public void unbindView(BaseViewHolder holder, int position, int viewType) {
        // Clears both texts and hides the divider and default label so a recycled view starts
        // blank; bindView sets the label and divider visibility again.
        nameTxt.setText("");
        tipsTxt.setText("");
        line.setVisibility(View.GONE);
        defaultSourceTxt.setVisibility(View.GONE);
    }

    @Override
    public void bindView(BaseViewHolder holder, int position, int viewType) {
        if (groupMode) {
            rootLayer.setBackgroundResource(R.drawable.media_group_common_bg_selector);
            rootLayer.setPadding(0, 0, 0, 0);
        } else {
            rootLayer.setBackgroundResource(R.drawable.media_common_bg_selector);
            // 10 dp is converted to pixels for the current screen and used on all four sides.
            int pad = DisplayUtils.dpToPx(10.0F);
            rootLayer.setPadding(pad, pad, pad, pad);
        }

        // A non-default app hides the label with INVISIBLE, so it keeps its space in the layout,
        // while the divider uses GONE and frees its space.
        defaultSourceTxt.setVisibility(getData().isDefaultSource() ? View.VISIBLE : View.INVISIBLE);
        line.setVisibility(showDivider ? View.VISIBLE : View.GONE);

        // An empty icon URL skips the load request.
        if (!TextUtils.isEmpty(getData().getIconUrl())) {
            ImageLoader.loadUri(getData().getIconUrl()).into(image);
        }

        nameTxt.setText(getData().getTitle());
        // Only the first tip is used. With no tips or an empty first tip, tipsTxt keeps the empty
        // text set in unbindView.
        if (CollectionUtils.isEmpty(getData().getTips())) return;
        if (getData().getTips().size() >= 1
                && !TextUtils.isEmpty(getData().getTips().get(0))) {
            tipsTxt.setText(getData().getTips().get(0));
        }
    }

    public void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
    }

    public void setGroupMode(boolean groupMode) {
        this.groupMode = groupMode;
    }

    @Override
    public int getItemType() {
        // View type of this row, distinct from MediaGroupItem's 20.
        return 21;
    }

}

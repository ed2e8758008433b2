/*
 * Shows one app source as an icon and a name, and marks the whole row selected when that source is
 * the default one. bindView reloads the icon and sets the selected state on each bind, while
 * unbindView only clears the name.
 */
package com.qualerix.mobile.media.adapter.item;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.qualerix.mobile.appbase.widget.recyclerview.item.BaseViewHolder;
import com.qualerix.mobile.appbase.widget.recyclerview.item.RecyclerItem;
import com.qualerix.mobile.lib.base.imageload.ImageLoader;
import com.qualerix.mobile.lib.base.imageload.SimpleImageView;
import com.qualerix.mobile.lib.xbase.appserver.bean.InternalAppBean;
import com.qualerix.mobile.media.R;
import com.qualerix.mobile.media.R2;

public class MediaSourceActionItem extends RecyclerItem<InternalAppBean> {

    @BindView(R2.id.media_item_source_action_iv)
    SimpleImageView imageView;
    @BindView(R2.id.media_item_source_action_txt)
    TextView nameTv;
    @BindView(R2.id.media_item_source_action_rootLayer)
    LinearLayout rootLayer;

    /**
     * Created with null data. A bean must be set before bindView runs, because bindView
     * dereferences getData() right away.
     */
    protected MediaSourceActionItem() {
        super(null);
    }

    @Override
    public int getLayout(int viewType) {
        return R.layout.media_item_source_action;
    }

    @Override
    public void unbindView(BaseViewHolder holder, int position, int viewType) {
        nameTv.setText("");
    }

    @Override
    public void bindView(BaseViewHolder holder, int position, int viewType) {

        // Passing false for each non-default source clears any selected state left over from an
        // earlier bind of this row.
        rootLayer.setSelected(getData().isDefaultSource());
        ImageLoader.loadUri(getData().getIconUrl())
                .placeholder(R.drawable.media_default_radius3)
                .asBitmap()
                .radius(3.0F)
                .centerCrop()
                .into(imageView);
        // The name is cleared in unbindView and set again here, so it never carries over from a
        // previous item.
        nameTv.setText(getData().getTitle());

    }

    @Override
    public int getItemType() {
        return 0;
    }
}

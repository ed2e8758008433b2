/*
 * One sidebar entry: binding sets the title text and loads the icon from its URL into the image
 * view, while release clears only the text. The constructor passes a null bean and is protected,
 * so it is used from subclasses or the same package. getData must return a bean by the time the
 * row is bound, since onSetViewsData dereferences it without a null check.
 */
package com.qualerix.mobile.home.adapter.item;

import android.widget.TextView;

import butterknife.BindView;

import com.qualerix.mobile.R;
import com.qualerix.mobile.appbase.widget.recyclerview.item.BaseViewHolder;
import com.qualerix.mobile.appbase.widget.recyclerview.item.RecyclerItem;
import com.qualerix.mobile.lib.base.imageload.ImageLoader;
import com.qualerix.mobile.lib.base.imageload.SimpleImageView;
import com.qualerix.mobile.lib.xbase.appserver.bean.SidebarBean;

public class SidebarMenuItem extends RecyclerItem<SidebarBean> {

    @BindView(R.id.home_item_left_menu_name)
    TextView textView;

    @BindView(R.id.home_item_left_menu_image)
    SimpleImageView image;

    protected SidebarMenuItem() {
        super(null);
    }

    @Override
    public int getViewType() {
        return 0;
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.home_item_sidebar;
    }

    @Override
    public void onReleaseViews(BaseViewHolder holder, int position, int payload) {
        // The image is left as it is here and is set again on the next bind.
        textView.setText("");

    }

    @Override
    public void onSetViewsData(BaseViewHolder holder, int position, int payload) {
        textView.setText(getData().getTitle());
        ImageLoader.loadUri(getData().getIconUrl()).into(image);
    }
}

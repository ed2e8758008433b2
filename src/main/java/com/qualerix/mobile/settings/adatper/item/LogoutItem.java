/*
 * A single logout row for a RecyclerView list; its data is just an empty string, and its only
 * behaviour is forwarding taps on the whole row to a listener set from outside. The listener is
 * attached on each bind, so it must be set before the row is bound to take effect.
 */
package com.qualerix.mobile.settings.adatper.item;

import android.view.View;

import com.qualerix.mobile.appbase.widget.recyclerview.item.BaseViewHolder;
import com.qualerix.mobile.appbase.widget.recyclerview.item.RandomViewTypeItemC;
import com.qualerix.mobile.settings.R;

/**
 * @Description 定义登出Item
 **/
public class LogoutItem extends RandomViewTypeItemC<String> {

    private View.OnClickListener clickListener;

    public LogoutItem() {
        super("");
    }

    @Override
    public int getLayoutId(int type) {
        return R.layout.settings_item_logout;
    }

    @Override
    public void onReleaseViews(BaseViewHolder baseViewHolder, int i, int i1) {

    }

    @Override
    public void onSetViewsData(BaseViewHolder baseViewHolder, int i, int i1) {
        // The holder comes from getViewHolder rather than the parameter; a null listener leaves
        // the row without a click handler.
        getViewHolder().itemView.setOnClickListener(clickListener);
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

}

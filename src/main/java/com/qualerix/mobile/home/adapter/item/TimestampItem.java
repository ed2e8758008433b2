/*
 * Shows a timestamp string as its own list row. Binding makes the text view visible and sets the
 * string. Release empties it and hides it with GONE, so a recycled row takes no space until
 * rebound.
 */
package com.qualerix.mobile.home.adapter.item;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.qualerix.mobile.R;
import com.qualerix.mobile.appbase.widget.recyclerview.item.BaseViewHolder;
import com.qualerix.mobile.appbase.widget.recyclerview.item.RecyclerItem;

public class TimestampItem extends RecyclerItem<String> {

    @BindView(R.id.home_item_timestamp_txt)
    TextView timestampTxt;

    public TimestampItem(String time) {
        super(time);
    }

    @Override
    public int getViewType() {
        return 150;
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.home_item_timestamp;
    }

    @Override
    public void onReleaseViews(BaseViewHolder holder, int position, int payload) {
        timestampTxt.setText("");
        timestampTxt.setVisibility(View.GONE);
    }

    @Override
    public void onSetViewsData(BaseViewHolder holder, int position, int payload) {
        timestampTxt.setVisibility(View.VISIBLE);
        // The string is shown as given; no date formatting happens here, and a null string leaves
        // the view empty.
        timestampTxt.setText(getData());
    }
}

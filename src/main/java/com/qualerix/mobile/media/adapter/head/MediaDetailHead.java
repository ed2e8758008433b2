/*
 * Renders a header row with a title and an optional sort-order toggle from a pair of strings: the
 * first value is the title, the second the current order. Binding shows the button only when the
 * order is non-empty, draws it as descending for "desc" and as ascending for anything else. A
 * click flips the drawn state and passes the opposite order to the listener, if one is set. Each
 * click compares against the order read at bind time until the row is bound again.
 */
package com.qualerix.mobile.media.adapter.head;

import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.qualerix.mobile.appbase.widget.recyclerview.item.BaseViewHolder;
import com.qualerix.mobile.appbase.widget.recyclerview.item.RandomViewTypeItemD;
import com.qualerix.mobile.media.R;
import com.qualerix.mobile.media.R2;
import com.qualerix.mobile.media.view.MediaOrderButton;

public class MediaDetailHead extends RandomViewTypeItemD<Pair<String, String>> {

    @BindView(R2.id.media_head_detail_title_txt)
    TextView titleTxt;

    @BindView(R2.id.media_head_detail_order_btn)
    MediaOrderButton orderButton;

    private OrderListener orderListener;

    public MediaDetailHead(Pair<String, String> mediaItem) {
        super(mediaItem);
    }

    @Override
    public int getLayoutId(int layoutType) {
        return R.layout.media_head_detail;
    }

    @Override
    public void onReleaseViews(BaseViewHolder holder, int itemViewType, int position) {
        // Clears the title and hides the button so a recycled row starts blank; onSetViewsData
        // sets both again from the data.
        titleTxt.setText("");
        orderButton.setVisibility(View.GONE);
    }

    @Override
    public void onSetViewsData(BaseViewHolder holder, int itemViewType, int position) {
        titleTxt.setText(getData().first);
        final String order = getData().second;
        // A null or empty order hides the button. "asc" shows it, drawn as ascending.
        orderButton.setVisibility(TextUtils.isEmpty(order) ? View.GONE : View.VISIBLE);
        if("desc".equals(order)){
            orderButton.showDescending();
        } else{
            orderButton.showAscending();
        }

        // A new click listener replaces the previous one on every bind, so it always reads the
        // order of the current data.
        orderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if("desc".equals(order)){
                    orderButton.showAscending();
                    notifyOrderChanged("asc");
                }else{
                    orderButton.showDescending();
                    notifyOrderChanged("desc");
                }
            }
        });
    }

    /**
     * Only one listener is held, and a later call replaces it; null is allowed because
     * notifyOrderChanged checks for it before calling.
     */
    public void setOrderListener(OrderListener orderListener) {
        this.orderListener = orderListener;
    }

    private void notifyOrderChanged(String order){
        if(orderListener != null){
            orderListener.onOrderChanged(order);
        }
    }

    @Override
    public int getItemViewType() {
        return 206;
    }

    public interface OrderListener{
        /**
         * Receives "asc" or "desc", the order chosen by the click.
         */
        void onOrderChanged(String order);
    }
}

/*
 * Empty-state row for the Wi-Fi list: binds one tips TextView and styles it from an
 * EmptyTextBean's text, size, style and color; with no bean the views keep their layout values.
 */
package com.qualerix.mobile.binder.adatper.empty;

import android.graphics.Typeface;
import android.widget.TextView;

import butterknife.BindView;

import com.qualerix.mobile.appbase.widget.recyclerview.item.BaseViewHolder;
import com.qualerix.mobile.appbase.widget.recyclerview.item.BaseEmptyItem;
import com.qualerix.mobile.binder.R;
import com.qualerix.mobile.binder.R2;
import com.qualerix.mobile.binder.adatper.bean.EmptyTextBean;

/**
 * Wifi list empty
 * Wifi list empty state item view
 * <p>
 */

public class WifiListEmpty extends BaseEmptyItem<EmptyTextBean> {

    /**
     * Public and not final, so reassigning it changes the view type every instance reports.
     */
    public static int delayMillis = 2000;

    @BindView(R2.id.device_dialog_wifi_list_empty_tips)
    TextView textView;

    public WifiListEmpty() {
        super(null);
    }

    public WifiListEmpty(EmptyTextBean bean) {
        super(bean);

    }

    @Override
    public int getItemViewType() {
        return delayMillis;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.binder_dialog_wifi_list_emty;
    }

    @Override
    public void bindContent(BaseViewHolder holder) {
        if (getData() == null) return;
        textView.setText(getData().getText());
        // setTextSize(float) reads the value as sp; the style int goes through
        // Typeface.defaultFromStyle.
        textView.setTextSize(getData().getTextSize());
        textView.setTypeface(Typeface.defaultFromStyle(getData().getTextStyle()));
        textView.setTextColor(getData().getTextColor());
    }
}

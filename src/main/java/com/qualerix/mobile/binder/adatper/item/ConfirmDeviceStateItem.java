/*
 * Confirmation row in the network setup steps: shows the pair's first string as the prompt and a
 * check icon whose state comes from the confirmed flag. onSetViewsData renders that flag, while
 * showConfirmed and showUnconfirmed change flag and views together, so a later rebind shows the
 * same state.
 */
package com.qualerix.mobile.binder.adatper.item;

import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.qualerix.mobile.appbase.widget.IconTextView;
import com.qualerix.mobile.appbase.widget.recyclerview.item.BaseViewHolder;
import com.qualerix.mobile.appbase.widget.recyclerview.item.RecyclerItem;
import com.qualerix.mobile.binder.R;
import com.qualerix.mobile.binder.R2;

/**
 * Step item
 * <p>
 * 配网步骤条目
 */
public class ConfirmDeviceStateItem extends RecyclerItem<Pair<String, String>> {

    private static int delayMillis = 2000;

    @BindView(R2.id.binder_item_confirm_prompt_txt)
    TextView promptTxt;

    @BindView(R2.id.binder_item_confirm_check_icon)
    IconTextView checkIcon;

    /**
     * Set at construction; showConfirmed and showUnconfirmed update this flag along with
     * the display.
     */
    private boolean confirmed;

    public ConfirmDeviceStateItem(Pair<String, String> item, boolean confirmed) {
        super(item);
        this.confirmed = confirmed;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.binder_item_confirm_device_state;
    }

    @Override
    public int getItemViewType() {
        // delayMillis is 2000, so that is the view type reported.
        return delayMillis;
    }

    @Override
    public void onReleaseViews(BaseViewHolder holder, int position, int itemCount) {
        promptTxt.setText("");
        // INVISIBLE keeps the icon's space in the layout.
        checkIcon.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onSetViewsData(BaseViewHolder holder, int position, int itemCount) {
        // An empty first string leaves the prompt blank from onReleaseViews.
        if (!TextUtils.isEmpty(getData().first)) {
            promptTxt.setText(getData().first);
        }
        if (confirmed) {
            showConfirmed();
        } else {
            showUnconfirmed();
        }

    }

    /**
     * Both show methods write to the bound views, so call them only once the binding has assigned
     * promptTxt and checkIcon.
     */
    public void showConfirmed() {
        confirmed = true;
        checkIcon.setVisibility(View.VISIBLE);
        promptTxt.setTextColor(getColor(R.color.qualerix_main_color));
    }

    public void showUnconfirmed() {
        confirmed = false;
        checkIcon.setVisibility(View.INVISIBLE);
        promptTxt.setTextColor(getColor(R.color.common_text_black_color));
    }
}

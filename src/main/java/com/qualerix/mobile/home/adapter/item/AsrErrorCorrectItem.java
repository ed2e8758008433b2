/*
 * Shows one correction row in a list: onSetViewsData fills an origin line and a target line from
 * the bound AsrErrorCorrectBean and wires the more icon to the listener. onReleaseViews blanks
 * both lines and removes that click handler when the row is recycled. The owner supplies the
 * listener through setMoreClickListener. It can later call updateTargetText to change both the
 * bean and the shown target line without a full rebind.
 */
package com.qualerix.mobile.home.adapter.item;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.qualerix.mobile.R;
import com.qualerix.mobile.appbase.widget.IconTextView;
import com.qualerix.mobile.appbase.widget.recyclerview.item.BaseViewHolder;
import com.qualerix.mobile.appbase.widget.recyclerview.item.RecyclerItem;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.entity.bean.home.AsrErrorCorrectBean;
import com.qualerix.mobile.lib.xbase.app.AppInfoHolder;

public class AsrErrorCorrectItem extends RecyclerItem<AsrErrorCorrectBean> {

    @BindView(R.id.home_item_asr_error_correct_origin_txt)
    TextView originTxt;
    @BindView(R.id.home_item_asr_error_correct_target_txt)
    TextView targetTxt;
    @BindView(R.id.home_item_asr_error_correct_more_icon)
    IconTextView moreIcon;

    /**
     * Read only when the icon is clicked, not at bind time, so a listener set after binding still
     * takes effect; when it is null the click is logged and dropped.
     */
    public OnMoreClickListener moreClickListener;

    public interface OnMoreClickListener {
        void onMoreClick(AsrErrorCorrectBean bean);
    }

    public AsrErrorCorrectItem(AsrErrorCorrectBean bean) {
        super(bean);
    }

    public void setMoreClickListener(@NonNull OnMoreClickListener listener) {
        this.moreClickListener = listener;
    }

    @Override
    public int getViewType() {
        return 240;
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.home_item_asr_error_correct;
    }

    @Override
    public void onReleaseViews(BaseViewHolder holder, int position, int payload) {
        originTxt.setText("");
        targetTxt.setText("");
        // Dropping the handler keeps a recycled row from reporting clicks for a bean it no longer
        // shows.
        moreIcon.setOnClickListener(null);
    }

    @Override
    public void onSetViewsData(BaseViewHolder holder, int position, int payload) {
        String originText = String.format(getString(R.string.home_dialog_asr_error_correct_origin), getData().getOriginText());
        originTxt.setText(originText);
        // The target format takes two arguments in this order: the vendor name from AppInfoHolder,
        // then the bean's target text.
        targetTxt.setText(String.format(
                getString(R.string.home_dialog_asr_error_correct_target),
                AppInfoHolder.Companion.getAppInfo().getVendorName(),
                getData().getTargetText()));
        moreIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (moreClickListener == null) {
                    LogUtils.error("AsrErrorCorrectItem moreClickListener is null");
                    return;
                }
                moreClickListener.onMoreClick(getData());
            }
        });
    }

    /**
     * 更新TargetText
     *
     * @param newTargetText 新的TargetText
     */
    public void updateTargetText(String newTargetText) {
        LogUtils.debug("AsrErrorCorrectItem newTargetText = " + newTargetText);
        // Writes to the bean first so a later rebind shows the new text too; the view line then
        // repeats onSetViewsData's formatting, and targetTxt must already be bound.
        getData().setTargetText(newTargetText);
        targetTxt.setText(String.format(
                getString(R.string.home_dialog_asr_error_correct_target),
                AppInfoHolder.Companion.getAppInfo().getVendorName(),
                newTargetText));
    }
}

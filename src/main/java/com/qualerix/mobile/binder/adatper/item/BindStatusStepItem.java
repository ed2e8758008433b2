/*
 * Step row of the binding status list: a point, a step text and a check icon, all driven by a
 * BindStepBean. updateStep always stores the bean but touches the views only once onSetViewsData
 * has run and set initialized, and that call replays the stored bean.
 */
package com.qualerix.mobile.binder.adatper.item;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.qualerix.mobile.appbase.widget.IconTextView;
import com.qualerix.mobile.appbase.widget.recyclerview.item.BaseViewHolder;
import com.qualerix.mobile.appbase.widget.recyclerview.item.RecyclerItem;
import com.qualerix.mobile.binder.R;
import com.qualerix.mobile.binder.R2;
import com.qualerix.mobile.binder.adatper.bean.BindStepBean;
import com.qualerix.mobile.lib.base.util.LogUtils;

/**
 * Bind status step item
 * <p>
 * 绑定状态-步骤
 */
public class BindStatusStepItem extends RecyclerItem<BindStepBean> {

    @BindView(R2.id.binder_item_common_step_point)
    TextView point;

    @BindView(R2.id.binder_item_common_step_tip)
    TextView stepTip;

    @BindView(R2.id.binder_item_common_check_icon)
    IconTextView checkIcon;

    /**
     * Becomes true on the first onSetViewsData and is not reset by onReleaseViews.
     */
    private boolean initialized;

    public BindStatusStepItem(BindStepBean bean) {
        super(bean);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.binder_item_common_step_tip;
    }

    @Override
    public void onReleaseViews(BaseViewHolder holder, int position, int itemCount) {

    }

    @Override
    public void onSetViewsData(BaseViewHolder holder, int position, int itemCount) {
        initialized = true;
        updateStep(getData());
    }

    @Override
    public int getItemViewType() {
        return 2000;
    }

    public void updateStep(BindStepBean step) {
        LogUtils.debug("bind = " + step);
        // Data is stored before the check, so an update that arrives early is kept and
        // onSetViewsData renders it later.
        setData(step);
        if (!initialized) {
            LogUtils.warn("updateStepItem but item not init so ignore ");
            return;
        }
        checkIcon.setVisibility(getData().isDone() ? View.VISIBLE : View.GONE);
        // The check icon is tinted with the main color only when the step is done; the text and
        // point take the bean's color resource.
        if (checkIcon.getVisibility() == View.VISIBLE) {
            checkIcon.setTextColor(getColor(R.color.qualerix_main_color));
        }

        stepTip.setText(getData().getText());
        stepTip.setTextColor(getColor(getData().getColor()));
        point.setTextColor(getColor(getData().getColor()));
    }
}

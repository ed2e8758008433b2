/*
 * Shows one alarm topic as a selectable row: the topic's name plus a check icon. Whether the icon
 * shows comes from the item's own chosen flag, not from the AlarmTopic. It shares the
 * skill_item_alarm_select layout with AlarmRepeatItem but uses view type 6.
 */
package com.qualerix.mobile.skill.adapter.item;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.qualerix.mobile.appbase.widget.IconTextView;
import com.qualerix.mobile.appbase.widget.recyclerview.item.BaseViewHolder;
import com.qualerix.mobile.appbase.widget.recyclerview.item.RecyclerItem;
import com.qualerix.mobile.lib.entity.bean.skill.alarm.AlarmTopic;
import com.qualerix.mobile.skill.R;

/**
 * 闹钟主题选择item
 */
public class AlarmThemeItem extends RecyclerItem<AlarmTopic> {

    @BindView(R.id.skill_item_alarm_theme_nameTv)
    TextView themeTv;
    @BindView(R.id.skill_item_alarm_theme_chooseItv)
    IconTextView chooseView;

    /**
     * Defaults to false, and only bindView reads it, so a change made through setChosen is
     * displayed only when the row is bound again.
     */
    private boolean chosen;

    public AlarmThemeItem(AlarmTopic alarmSelectBean) {
        super(alarmSelectBean);
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.skill_item_alarm_select;
    }

    @Override
    public int getItemViewType() {
        return 6;
    }

    @Override
    public void clearView(BaseViewHolder holder, int position, int viewType) {
        chooseView.setVisibility(View.INVISIBLE);
        themeTv.setText("");
    }

    @Override
    public void bindView(BaseViewHolder holder, final int position, int viewType) {
        chooseView.setVisibility(chosen ? View.VISIBLE : View.INVISIBLE);
        themeTv.setText(getData().getName());
    }

    public void setChosen(boolean chosen) {
        this.chosen = chosen;
    }
}

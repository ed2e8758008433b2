/*
 * Shows one selectable option from an AlarmSelectBean: its name as text, and a check icon that is
 * visible only when the bean reports it as chosen. It shares the skill_item_alarm_select layout
 * with AlarmThemeItem but returns its own view type, 5 here against 6 there.
 */
package com.qualerix.mobile.skill.adapter.item;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.qualerix.mobile.appbase.widget.IconTextView;
import com.qualerix.mobile.appbase.widget.recyclerview.item.BaseViewHolder;
import com.qualerix.mobile.appbase.widget.recyclerview.item.RecyclerItem;
import com.qualerix.mobile.skill.R;
import com.qualerix.mobile.skill.adapter.bean.AlarmSelectBean;

/**
 * 闹钟重复次数选择item
 */
public class AlarmRepeatItem extends RecyclerItem<AlarmSelectBean> {

    @BindView(R.id.skill_item_alarm_theme_chooseItv)
    IconTextView chooseItv;
    @BindView(R.id.skill_item_alarm_theme_nameTv)
    TextView contentTv;

    public AlarmRepeatItem(AlarmSelectBean alarmSelectBean) {
        super(alarmSelectBean);
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.skill_item_alarm_select;
    }

    @Override
    public int getItemViewType() {
        return 5;
    }

    @Override
    public void clearView(BaseViewHolder holder, int position, int viewType) {
        // INVISIBLE, not GONE, so the hidden icon still takes up its space in the row.
        chooseItv.setVisibility(View.INVISIBLE);
        contentTv.setText("");
    }

    @Override
    public void bindView(BaseViewHolder holder, final int position, int viewType) {
        chooseItv.setVisibility(getData().isChoose() ? View.VISIBLE : View.INVISIBLE);
        contentTv.setText(getData().getName());
    }
}

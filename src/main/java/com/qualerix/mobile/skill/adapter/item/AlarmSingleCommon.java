/*
 * Shows a title and content pair in one row: the pair's first string is the title and its second
 * is the content. An optional View.OnClickListener, set through setClickListener, is attached to
 * the content text only.
 */
package com.qualerix.mobile.skill.adapter.item;

import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.qualerix.mobile.appbase.widget.recyclerview.item.BaseViewHolder;
import com.qualerix.mobile.appbase.widget.recyclerview.item.RecyclerItem;
import com.qualerix.mobile.skill.R;

public class AlarmSingleCommon extends RecyclerItem<Pair<String,String>> {

    @BindView(R.id.skill_item_alarm_single_title)
    TextView singleTitle;
    @BindView(R.id.skill_item_alarm_single_content)
    TextView singleContent;

    private View.OnClickListener clickListener;

    public AlarmSingleCommon(Pair<String, String> alarmBean) {
        super(alarmBean);
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.skill_item_alarm_single_common;
    }

    @Override
    public int getItemViewType() {
        return 7;
    }

    @Override
    public void clearView(BaseViewHolder holder, int position, int viewType) {
        singleTitle.setText("");
        singleContent.setText("");
    }

    @Override
    public void bindView(BaseViewHolder holder, final int position, int viewType) {
        singleTitle.setText(getData().first);
        singleContent.setText(getData().second);

        // The listener field is read at bind time, unlike the tap handlers in the other items, so
        // a listener set after bindView takes effect only on the next bind.
        if (clickListener != null) {
           singleContent.setOnClickListener(clickListener);
        }
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }
}

/*
 * Renders one alarm in a swipeable row: the time formatted by AlarmTimeUtils from the bean's hour
 * and minute, with the bean's date text beside it. AlarmItem_ViewBinding fills the five view
 * fields. Taps on the content area and on the delete button go to an AlarmItemListener. The
 * listener is read when the tap happens, so it may be set after binding, and with no listener the
 * taps do nothing.
 */
package com.qualerix.mobile.skill.adapter.item;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.qualerix.mobile.appbase.widget.SwipeMenuLayout;
import com.qualerix.mobile.appbase.widget.recyclerview.item.BaseViewHolder;
import com.qualerix.mobile.appbase.widget.recyclerview.item.RecyclerItem;
import com.qualerix.mobile.lib.entity.bean.skill.alarm.AlarmContentBean;
import com.qualerix.mobile.skill.R;
import com.qualerix.mobile.skill.a.util.AlarmTimeUtils;

/**
 * 闹钟item
 */
public class AlarmItem extends RecyclerItem<AlarmContentBean> {

    @BindView(R.id.skill_alarm_item_swipe_layer)
    SwipeMenuLayout swipeMenuLayout;
    @BindView(R.id.skill_alarm_item_content_layer)
    RelativeLayout contentLayer;
    @BindView(R.id.skill_alarm_item_content_tv)
    TextView contentTv;
    @BindView(R.id.skill_alarm_item_repeat_tv)
    TextView modeTv;
    @BindView(R.id.skill_alarm_item_deleteBtn)
    TextView deleteBtn;
    private AlarmItemListener listener;

    public AlarmItem(AlarmContentBean alarm) {
        super(alarm);
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.skill_item_alarm;
    }

    @Override
    public int getItemViewType() {
        // Fixed view type 1, distinct from the other view types declared in this package.
        return 1;
    }

    @Override
    public void clearView(BaseViewHolder holder, int position, int viewType) {
        contentTv.setText("");
        modeTv.setText("");
        // Swiping is turned off on clear, and on again when bindView binds the next alarm.
        swipeMenuLayout.setSwipeEnable(false);
        swipeMenuLayout.setEnabled(false);
    }

    @Override
    public void bindView(BaseViewHolder holder, int viewPosition, final int position) {
        swipeMenuLayout.setSwipeEnable(true);
        swipeMenuLayout.setEnabled(true);
        // Both click handlers capture the third bindView argument at bind time, and the delete
        // handler also hands over this row's SwipeMenuLayout.
        contentLayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onContentClick(position);
                }
            }
        });
        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDeleteClick(position, swipeMenuLayout);
                }
            }
        });

        // Always uses formatTimeWithPeriod, while RemindItem switches between this and
        // formatTime12 depending on the repeat value.
        contentTv.setText(AlarmTimeUtils.formatTimeWithPeriod(getData().getHour(), getData().getMinute()));
        modeTv.setText(getData().getDate());
    }

    public void setListener(AlarmItemListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for a row's taps; onDeleteClick also receives the swipe layout of the row that was
     * tapped.
     */
    public interface AlarmItemListener {
        void onContentClick(int position);

        void onDeleteClick(int position, SwipeMenuLayout swipeMenuLayout);
    }
}

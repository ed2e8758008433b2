/*
 * Renders one reminder in a row: the bean's content text, then a line joining its date with a time
 * string chosen by the repeat value. Only the delete text reacts to taps. The listener is read
 * when the tap happens and receives the third bindView argument together with this row's
 * SwipeMenuLayout.
 */
package com.qualerix.mobile.skill.adapter.item;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.qualerix.mobile.appbase.widget.SwipeMenuLayout;
import com.qualerix.mobile.appbase.widget.recyclerview.item.BaseViewHolder;
import com.qualerix.mobile.appbase.widget.recyclerview.item.RecyclerItem;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.entity.bean.skill.alarm.AlarmContentBean;
import com.qualerix.mobile.skill.R;
import com.qualerix.mobile.skill.a.util.AlarmTimeUtils;

public class RemindItem extends RecyclerItem<AlarmContentBean> {

    /**
     * These fields are bound by numeric ids written as literals rather than by R.id names.
     */
    @BindView(2131493169)
    TextView contentTv;
    @BindView(2131493172)
    TextView timeTv;
    @BindView(2131493170)
    TextView deleteTv;
    @BindView(2131493171)
    SwipeMenuLayout swipeMenuLayout;

    private RemindItemListener listener;

    public RemindItem(AlarmContentBean alarmContentBean) {
        super(alarmContentBean);
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.skill_item_remind;
    }

    @Override
    public int getItemViewType() {
        return 2;
    }

    /**
     * The delete listener and the swipe state are left as they are; bindView sets a new listener.
     */
    @Override
    public void clearView(BaseViewHolder holder, int position, int viewType) {
        contentTv.setText("");
        timeTv.setText("");
    }

    @Override
    public void bindView(BaseViewHolder holder, int viewPosition, final int position) {
        contentTv.setText(getData().getContent());
        // The date and the time text are joined with no separator between them.
        timeTv.setText(getData().getDate() + getTimeText());
        deleteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDeleteClick(position, swipeMenuLayout);
                }
            }
        });
    }

    public void setListener(RemindItemListener listener) {
        this.listener = listener;
    }

    private String getTimeText() {
        AlarmContentBean alarmContentBean = getData();
        if (alarmContentBean == null) {
            LogUtils.error("remindItem data is null");
            return null;
        }
        String repeat = alarmContentBean.getRepeat();
        // A null, empty or "-1" repeat picks formatTime12; any other value, for example "1", picks
        // formatTimeWithPeriod, the format AlarmItem always uses.
        if (TextUtils.isEmpty(repeat) || "-1".equals(repeat)) {
            return AlarmTimeUtils.formatTime12(getData().getHour(), getData().getMinute());
        } else {
            return AlarmTimeUtils.formatTimeWithPeriod(getData().getHour(), getData().getMinute());
        }
    }

    public interface RemindItemListener {
        void onDeleteClick(int position, SwipeMenuLayout swipeMenuLayout);
    }
}

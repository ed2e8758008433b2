/*
 * Shows one past search string with a delete icon and passes taps on the text or the icon to a
 * HistoryItemListener that the owner sets. clearViews blanks the text and hides the icon. bindView
 * fills the text and shows the icon only for non-null data, so after clearViews a null entry stays
 * blank with its icon hidden. Neither callback carries arguments, so each listener has to know
 * which entry it belongs to.
 */
package com.qualerix.mobile.skill.adapter.item;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.qualerix.mobile.appbase.widget.IconTextView;
import com.qualerix.mobile.appbase.widget.recyclerview.item.BaseViewHolder;
import com.qualerix.mobile.appbase.widget.recyclerview.item.RecyclerItem;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.skill.R;
import com.qualerix.mobile.skill.R2;

public class SkillSearchHistoryItem extends RecyclerItem<String> {
    /**
     * The field is public and is also set by setListener. It is read at click time, not at bind
     * time, so a listener set after binding still gets the taps.
     */
    public HistoryItemListener listener;
    @BindView(R2.id.skill_item_search_history_delete_icon)
    IconTextView deleteIcon;
    @BindView(R2.id.skill_item_search_history_tv)
    TextView     historyTxt;

    public SkillSearchHistoryItem(String data) {
        super(data);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.skill_item_search_history;
    }

    @Override
    public int getViewType() {
        return 1207;
    }

    @Override
    public void clearViews(BaseViewHolder holder, int position, int itemIndex) {
        historyTxt.setText("");
        deleteIcon.setVisibility(View.GONE);
    }

    @Override
    public void bindView(BaseViewHolder holder, int position, int itemIndex) {
        if (getData() == null) {
            LogUtils.debug("SkillSearchHistoryItem data is empty");
            return;
        }

        historyTxt.setText(getData());

        deleteIcon.setVisibility(View.VISIBLE);

        // Each bind installs fresh click listeners, replacing any that an earlier bind set on the
        // same views.
        historyTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, the tap is logged as an error and dropped.
                if (listener == null) {
                    LogUtils.error("SkillSearchHistoryItem historyItemClickListener is null");
                    return;
                }
                listener.onHistoryClick();
            }
        });

        deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    LogUtils.error("SkillSearchHistoryItem historyItemClickListener is null");
                    return;
                }

                listener.onDeleteClick();
            }
        });
    }

    public void setListener(@NonNull HistoryItemListener listener) {
        this.listener = listener;
    }

    public interface HistoryItemListener {

        void onHistoryClick();

        void onDeleteClick();

    }
}

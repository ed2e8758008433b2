/*
 * Shows one search-history entry: the hotword's title text plus a delete icon, with a click on
 * either forwarded to a HistoryItemListener. onReleaseViews clears the text and hides the delete
 * icon. onSetViewsData then fills the row from the HotwordsBean and installs both click handlers.
 * The listener is read only when a click happens, so it may be set before or after binding.
 */
package com.qualerix.mobile.media.adapter.item;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.qualerix.mobile.appbase.widget.IconTextView;
import com.qualerix.mobile.appbase.widget.recyclerview.item.BaseViewHolder;
import com.qualerix.mobile.appbase.widget.recyclerview.item.RecyclerItem;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.entity.bean.media.cloud.HotwordsBean;
import com.qualerix.mobile.media.R;
import com.qualerix.mobile.media.R2;

/**
 * 搜索历史列表项
 */
public class MediaAllSearchHistoryItem extends RecyclerItem<HotwordsBean> {

    @BindView(R2.id.media_v3_item_allsearch_history_tv)
    TextView historyTxt;

    @BindView(R2.id.media_v3_item_allsearch_history_delete_icon)
    IconTextView deleteIcon;

    /**
     * Public, and also assigned through setHistoryItemListener; it may stay null, in which case
     * clicks are only logged.
     */
    public HistoryItemListener historyItemListener;

    public MediaAllSearchHistoryItem(HotwordsBean data) {
        super(data);
    }

    @Override
    public int getViewType() {
        return 215;
    }

    @Override
    public int getLayoutId(int i) {
        return R.layout.media_v3_item_allsearch_history;
    }

    @Override
    public void onReleaseViews(BaseViewHolder baseViewHolder, int i, int i1) {
        // 初始化处理
        historyTxt.setText("");
        deleteIcon.setVisibility(View.GONE);  // 初始化默认不展示删除图标
    }

    @Override
    public void onSetViewsData(BaseViewHolder baseViewHolder, int i, int i1) {
        // With no bean the method logs and returns before touching the text, the icon or the click
        // handlers.
        if (getData() == null) {
            LogUtils.debug("MediaAllSearchHistoryItem data is empty");
            return;
        }
        // 展示历史搜索词
        historyTxt.setText(getData().getTitle());
        deleteIcon.setVisibility(View.VISIBLE); // 有真数据展示删除按钮
        // 历史记录项点击事件
        historyTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checked on every click rather than at bind time, because the listener may be
                // assigned after the row is bound.
                if (historyItemListener == null) {
                    LogUtils.error("MediaAllSearchHistoryItem historyItemClickListener is null");
                    return;
                }
                historyItemListener.onItemClick();
            }
        });
        // 删除历史项点击事件
        deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (historyItemListener == null) {
                    LogUtils.error("MediaAllSearchHistoryItem historyItemClickListener is null");
                    return;
                }
                historyItemListener.onDeleteClick();
            }
        });
    }

    /**
     * 历史项点击事件
     */
    public interface HistoryItemListener {

        void onItemClick();  // 搜索项点击回调

        void onDeleteClick();  // 搜索删除历史删除回调

    }

    public void setHistoryItemListener(@NonNull HistoryItemListener historyItemListener) {
        this.historyItemListener = historyItemListener;
    }
}

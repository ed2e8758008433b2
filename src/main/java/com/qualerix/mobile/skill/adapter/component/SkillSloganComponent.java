/*
 * Recycler item that shows a card's slogans three at a time, with a refresh action that pages to
 * the next batch. bindView sets the heading, attaches the kept adapter, then loads slogans. The
 * adapter, the shared sloganItems list and sloganIndex all live across binds, so the current batch
 * and paging position survive rebinding. Tapping the action row refills sloganItems with the next
 * batch and notifies the adapter.
 */
package com.qualerix.mobile.skill.adapter.component;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.qualerix.mobile.appbase.widget.IconTextView;
import com.qualerix.mobile.appbase.widget.recyclerview.adapter.BaseRVAdapter;
import com.qualerix.mobile.appbase.widget.recyclerview.item.BaseViewHolder;
import com.qualerix.mobile.appbase.widget.recyclerview.item.RecyclerItem;
import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.base.util.DisplayUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.entity.bean.skill.discovery.SkillCardData;
import com.qualerix.mobile.skill.R;
import com.qualerix.mobile.skill.R2;
import com.qualerix.mobile.skill.adapter.item.SkillSloganItem;

import java.util.ArrayList;
import java.util.List;

/**
 *  @des Slogan 组件
 */
public class SkillSloganComponent extends RecyclerItem<SkillCardData> {

    @BindView(R2.id.common_component_head_title_txt)
    IconTextView titleTxt;
    @BindView(R2.id.common_component_head_action_layer)
    LinearLayout actionLayer;
    @BindView(R2.id.common_component_head_action_txt)
    TextView actionTxt;
    @BindView(R2.id.common_component_head_action_icon)
    IconTextView actionIcon;
    @BindView(R2.id.common_component_content_scrollable_rv)
    RecyclerView rv;

    /**
     * Points at the data's slogan list after a non-empty bind. fillSlogans reads it, so it must be
     * set before any refresh runs.
     */
    private List<String> slogans;
    /**
     * One list is reused for every batch: it is cleared and refilled in place, and the same
     * instance is passed to the adapter.
     */
    private List<SkillSloganItem> sloganItems = new ArrayList<>();
    private BaseRVAdapter<SkillSloganItem> adapter;
    /**
     * Index of the next slogan to show. It only moves forward, and it wraps to 0 once it reaches
     * the list size.
     */
    private int sloganIndex;

    protected SkillSloganComponent() {
        super(null);
    }

    @Override
    public int getViewType() {
        return 1203;
    }

    @Override
    public int getLayoutId(int layoutType) {
        return R.layout.common_component_content;
    }

    @Override
    public void bindView(BaseViewHolder holder, int position, int layoutType) {
        bindHead();
        initRecycler(holder);

        bindSlogans();
    }

    @Override
    public void clearViews(BaseViewHolder holder, int position, int layoutType) {

    }

    private void bindHead() {
        titleTxt.setText(getData() == null ? null : getData().getTitle());
        // The label is fixed and the action icon is hidden; the action row's visibility is not
        // changed here.
        actionTxt.setText("换一批");
        actionIcon.setVisibility(View.GONE);
    }

    private void initRecycler(BaseViewHolder holder) {
        // Created once and kept, unlike in the other components here, so its items survive later
        // binds.
        if (adapter == null) {
            adapter = new BaseRVAdapter<>();
        }

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        rv.setLayoutManager(manager);
        rv.setAdapter(adapter);

        holder.getItemView().setPadding(0, DisplayUtils.dpToPx(19.0F), 0, DisplayUtils.dpToPx(34.0F));
    }

    private void bindSlogans() {
        if (adapter == null) {
            return;
        }
        // This null check comes after bindHead, which also handles null data. The
        // check only guards the slogan part.
        if (getData() == null) {
            LogUtils.debug("SkillListComponent data is null");
            adapter.clear();
            return;
        }

        if (CollectionUtils.isEmpty(getData().getSlogans())) {
            LogUtils.debug("SkillListComponent contents data is null");
            // An empty slogan list returns before setItems and before the refresh listener is set,
            // so the adapter keeps any earlier items.
            return;
        }
        slogans = getData().getSlogans();
        fillSlogans(false);
        adapter.setItems(sloganItems);
        bindRefresh();
    }

    private void bindRefresh() {
        actionLayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fillSlogans(true);
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void fillSlogans(boolean changeSlogans) {
        // On a plain bind, an adapter that already has items keeps its current batch, so rebinding
        // does not advance the paging. Only a refresh forces a new batch.
        if (!changeSlogans && CollectionUtils.isNotEmpty(adapter.getItems())) {
            return;
        }
        // The wrap check runs before filling. With 7 slogans, batches are 0-2, then 3-5, then 6
        // alone, which leaves the index at 7. The next refresh resets it to 0 and shows 0-2 again.
        if (sloganIndex >= slogans.size()) {
            sloganIndex = 0;
        }
        sloganItems.clear();
        // next batch of up to three slogans, starting over at the end of the list
        int start = sloganIndex;
        for (int i = start; i < start + 3 && i < slogans.size(); i++) {
            SkillSloganItem item = new SkillSloganItem(slogans.get(i));
            sloganItems.add(item);
            sloganIndex++;
        }
    }
}

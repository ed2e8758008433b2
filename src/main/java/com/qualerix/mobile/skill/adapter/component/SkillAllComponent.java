/*
 * Recycler item that shows a full list of skills as a vertical nested list under an optional
 * heading. On each bind it sets the heading, builds a fresh adapter and layout manager for the
 * inner RecyclerView, then fills the adapter with one SkillCommonItem per bean. Tapping a row
 * starts the skill-detail route with that skill's id. showTitle is fixed at construction and
 * decides whether the heading is shown.
 */
package com.qualerix.mobile.skill.adapter.component;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.qualerix.mobile.appbase.widget.recyclerview.adapter.BaseRVAdapter;
import com.qualerix.mobile.appbase.widget.recyclerview.item.BaseViewHolder;
import com.qualerix.mobile.appbase.widget.recyclerview.item.RecyclerItem;
import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.base.util.DisplayUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.entity.bean.skill.discovery.SkillItemBean;
import com.qualerix.mobile.skill.R;
import com.qualerix.mobile.skill.R2;
import com.qualerix.mobile.skill.adapter.item.SkillCommonItem;

import java.util.ArrayList;
import java.util.List;

/**
 *  @des 所有技能
 */
public class SkillAllComponent extends RecyclerItem<List<SkillItemBean>> {

    @BindView(R2.id.skill_item_component_all_head_title_txt)
    TextView titleTxt;
    @BindView(R2.id.skill_item_component_all_rv)
    RecyclerView rv;

    private BaseRVAdapter<SkillCommonItem> adapter;
    /**
     * Set once in the constructor. When false, the heading is GONE and its margin is left
     * untouched.
     */
    private boolean showTitle;

    public SkillAllComponent(List<SkillItemBean> data, boolean showTitle) {
        super(data);
        this.showTitle = showTitle;
    }

    @Override
    public int getViewType() {
        // Fixed type id for this item; the other components here use 1201, 1202 and 1203.
        return 1205;
    }

    @Override
    public int getLayoutId(int layoutType) {
        return R.layout.skill_item_component_all;
    }

    @Override
    public void bindView(BaseViewHolder holder, int position, int layoutType) {
        titleTxt.setText("所有技能");
        titleTxt.setVisibility(showTitle ? View.VISIBLE : View.GONE);
        if (showTitle) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) titleTxt.getLayoutParams();
            // The 19dp top margin is written into the heading's existing LinearLayout params only
            // when the heading shows, so a hidden heading keeps whatever margin it had.
            layoutParams.topMargin = DisplayUtils.dpToPx(19.0F);
        }
        // initRecycler must run first because it creates the adapter that bindSkills fills. A new
        // adapter is made on every bind, so no rows from an earlier bind remain.
        initRecycler();
        bindSkills();
    }

    @Override
    public void clearViews(BaseViewHolder holder, int position, int layoutType) {

    }

    private void initRecycler() {
        adapter = new BaseRVAdapter<>();
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        rv.setLayoutManager(manager);
        rv.setAdapter(adapter);
    }

    private void bindSkills() {
        if (adapter == null) {
            return;
        }
        // Null data clears the adapter. An empty list returns early, which still shows no rows
        // because initRecycler has just created an empty adapter.
        if (getData() == null) {
            LogUtils.debug("SkillAllComponent data is null");
            adapter.clear();
            return;
        }

        if (CollectionUtils.isEmpty(getData())) {
            LogUtils.debug("SkillAllComponent list data is null");
            return;
        }

        List<SkillCommonItem> items = new ArrayList<>();
        for (SkillItemBean bean : getData()) {
            items.add(new SkillCommonItem(bean));
        }

        adapter.setItems(items);
        adapter.setOnItemClickListener(new BaseRVAdapter.OnItemClickListener<SkillCommonItem>() {
            @Override
            public void onItemClick(SkillCommonItem item, int position, int layoutType) {
                // The id is read from the tapped item's own bean, not from its position, so the
                // route always matches the row that was pressed.
                route("qualerix://discovery/skillDetail")
                        .appendQueryParameter("skillId", item.getData().getId())
                        .start();
            }
        });
    }
}

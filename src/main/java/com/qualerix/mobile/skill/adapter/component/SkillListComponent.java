/*
 * Recycler item for a titled skill card: a heading with an optional action link above a vertical
 * list of skills. bindView first handles null data or an empty skill list by blanking the heading
 * and detaching the adapter. Otherwise, bindHead fills the heading, initRecycler builds a fresh
 * adapter and sets spacing, and bindSkills fills that adapter. Taps on the action row or on a
 * skill each start a route built from the card or skill data.
 */
package com.qualerix.mobile.skill.adapter.component;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.qualerix.mobile.appbase.R;
import com.qualerix.mobile.appbase.widget.IconTextView;
import com.qualerix.mobile.appbase.widget.recyclerview.adapter.BaseRVAdapter;
import com.qualerix.mobile.appbase.widget.recyclerview.item.BaseViewHolder;
import com.qualerix.mobile.appbase.widget.recyclerview.item.RecyclerItem;
import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.base.util.DisplayUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.entity.bean.skill.discovery.SkillCardData;
import com.qualerix.mobile.lib.entity.bean.skill.discovery.SkillItemBean;
import com.qualerix.mobile.skill.R2;
import com.qualerix.mobile.skill.adapter.item.SkillCommonItem;

import java.util.ArrayList;
import java.util.List;

/**
 *  @des 技能列表
 */
public class SkillListComponent extends RecyclerItem<SkillCardData> {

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
     * Replaced by a new instance on every non-empty bind; bindSkills fills whichever instance
     * initRecycler made last.
     */
    private BaseRVAdapter<SkillCommonItem> adapter;

    protected SkillListComponent() {
        // Built with null data, which bindView handles by blanking the views.
        super(null);
    }

    @Override
    public int getViewType() {
        return 1201;
    }

    @Override
    public int getLayoutId(int layoutType) {
        return R.layout.common_component_content;
    }

    @Override
    public void bindView(BaseViewHolder holder, int position, int layoutType) {
        // Null data or no skills clears the title, action row and list, so a recycled holder
        // does not keep whatever the last bind showed.
        if (getData() == null || CollectionUtils.isEmpty(getData().getSkills())) {
            LogUtils.info("the skill card data is empty");
            titleTxt.setText("");
            actionLayer.setVisibility(View.GONE);
            rv.setAdapter(null);
            return;
        }

        bindHead();
        initRecycler(holder);
        bindSkills();
    }

    @Override
    public void clearViews(BaseViewHolder holder, int position, int layoutType) {

    }

    private void initRecycler(BaseViewHolder holder) {
        adapter = new BaseRVAdapter<>();
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        rv.setLayoutManager(manager);
        rv.setAdapter(adapter);

        // The 11dp gap goes into rv's existing params, cast to LinearLayout.LayoutParams, so rv
        // must sit in a LinearLayout or the cast throws. The item view gets 19dp top and 34dp
        // bottom padding.
        LinearLayout.LayoutParams titleLayoutParams = (LinearLayout.LayoutParams) rv.getLayoutParams();
        titleLayoutParams.topMargin = DisplayUtils.dpToPx(11.0F);
        holder.getItemView().setPadding(0, DisplayUtils.dpToPx(19.0F), 0, DisplayUtils.dpToPx(34.0F));
    }

    private void bindHead() {
        titleTxt.setText(getData().getTitle());
        // The action row shows only when the card has non-empty 'more' text, which becomes its
        // label. Otherwise the row is hidden and no listener is set here.
        if (!TextUtils.isEmpty(getData().getMore())) {
            actionLayer.setVisibility(View.VISIBLE);
            actionTxt.setText(getData().getMore());
            actionLayer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The link is read at click time from whatever data the item holds then. With
                    // no link URL, the click falls back to the project-detail route with the card
                    // id as text, so id 42 becomes id=42.
                    String linkUrl = getData().getLinkUrl();
                    if (TextUtils.isEmpty(linkUrl)) {
                        route("qualerix://discovery/projectDetail")
                                .appendQueryParameter("id", String.valueOf(getData().getId()))
                                .start();
                    } else {
                        route(linkUrl)
                                .start();
                    }
                }
            });
        } else {
            actionLayer.setVisibility(View.GONE);
        }
    }

    private void bindSkills() {
        if (adapter == null) {
            return;
        }

        List<SkillCommonItem> items = new ArrayList<>();
        // getSkills is non-empty here because bindView returned early otherwise.
        for (SkillItemBean bean : getData().getSkills()) {
            items.add(new SkillCommonItem(bean));
        }

        adapter.setItems(items);
        adapter.setOnItemClickListener(new BaseRVAdapter.OnItemClickListener<SkillCommonItem>() {
            @Override
            public void onItemClick(SkillCommonItem item, int position, int layoutType) {
                // Each skill row starts the route given by its own bean's link URL.
                route(item.getData().getLinkUrl())
                        .start();
            }
        });
    }
}

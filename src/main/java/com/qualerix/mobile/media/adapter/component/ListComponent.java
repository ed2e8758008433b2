/*
 * Shows a category template as a header with an optional action link above a vertical list of its
 * media items. Each bind does these steps in order: it pads the item view, fills the header,
 * attaches a fresh adapter with a LinearLayoutManager, converts the items and sets the item click
 * listener. onReset does nothing, so every piece of view state this component uses is set again on
 * each bind. Action clicks and item clicks are reported to UtTracker.
 */
package com.qualerix.mobile.media.adapter.component;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.qualerix.mobile.appbase.widget.IconTextView;
import com.qualerix.mobile.appbase.widget.component.BaseComponent;
import com.qualerix.mobile.appbase.widget.recyclerview.adapter.BaseRVAdapter;
import com.qualerix.mobile.appbase.widget.recyclerview.item.BaseViewHolder;
import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.base.util.DisplayUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.entity.bean.media.cloud.MediaItem;
import com.qualerix.mobile.lib.entity.bean.media.cloud.template.MediaHomeCategoryTemplate;
import com.qualerix.mobile.lib.xbase.ut.UtTracker;
import com.qualerix.mobile.media.R;
import com.qualerix.mobile.media.R2;
import com.qualerix.mobile.media.adapter.item.ListComponentChildItem;

import java.util.ArrayList;
import java.util.List;

public class ListComponent extends BaseComponent<MediaHomeCategoryTemplate> {

    @BindView(R2.id.common_component_head_title_txt)
    IconTextView titleTxt;

    @BindView(R2.id.common_component_head_action_txt)
    TextView actionTxt;

    @BindView(R2.id.common_component_head_action_icon)
    IconTextView actionIcon;

    @BindView(R2.id.common_component_head_action_layer)
    LinearLayout actionLayer;

    @BindView(R2.id.common_component_content_scrollable_rv)
    RecyclerView rv;

    /**
     * Replaced on every bind by setupAdapter.
     */
    BaseRVAdapter<ListComponentChildItem> adapter;

    public ListComponent(MediaHomeCategoryTemplate content) {
        super(content);
    }

    @Override
    public int getLayoutId(int i) {
        return R.layout.common_component_content;
    }

    @Override
    public void onReset(BaseViewHolder holder, int posi, int i) {

    }

    @Override
    public void onBind(BaseViewHolder holder, int posi, int i) {
        // Converts 19dp of top padding and 27dp of bottom padding to pixels on each bind, and
        // forces left and right padding to 0.
        holder.getItemView().setPadding(0, DisplayUtils.dpToPx(19.0F), 0,
                DisplayUtils.dpToPx(27.0F));
        bindHeader();
        // The adapter must be created before bindItems fills it.
        setupAdapter();
        bindItems();
    }


    private void setupAdapter() {
        adapter = new BaseRVAdapter<>();
        // A LinearLayoutManager built with only a context lays out items vertically.
        RecyclerView.LayoutManager manager = new LinearLayoutManager(getContext());
        rv.setLayoutManager(manager);
        rv.setAdapter(adapter);
    }

    private void bindItems() {
        if (adapter == null) {
            return;
        }

        final List<MediaItem> items = ((MediaHomeCategoryTemplate) getData()).getItems();
        // Null or empty items log a warning, empty the adapter and leave no item click listener
        // set.
        if (CollectionUtils.isEmpty(items)) {
            LogUtils.warn("CategoryScrollBananaComponent mediaItem list is empty");
            adapter.clearItems();
            return;
        }

        List<ListComponentChildItem> list = new ArrayList<>();
        for (MediaItem mItem : items) {
            list.add(new ListComponentChildItem(mItem));
        }

        adapter.setItems(list);
        adapter.setOnItemClickListener(new BaseRVAdapter.OnItemClickListener<ListComponentChildItem>() {
            @Override
            public void onItemClick(ListComponentChildItem baseItem, int vId, int position) {
                // Unlike CategoryComponent, this sends the reports before the item is dispatched.
                UtTracker.reportMediaListClick(String.valueOf(position), baseItem.getData().getTitle(),
                        getData().getTitle());
                UtTracker.reportListClick(cardName, moduleName, getData().getTitle(),
                        baseItem.getData().getTitle());
                dispatchClick(baseItem.getData());
            }
        });
    }


    private void bindHeader() {
        titleTxt.setText(getData().getTitle());
        final MediaHomeCategoryTemplate.CategoryBtn button = getData().getButton();
        // Without a button title the action layer is GONE, which also blocks the listener left
        // over from an earlier bind.
        if (button == null || TextUtils.isEmpty(button.getTitle())) {
            actionLayer.setVisibility(View.GONE);
        } else {
            actionLayer.setVisibility(View.VISIBLE);
            actionTxt.setText(button.getTitle());

            actionLayer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The link is routed as given, without the appId that CategoryComponent adds;
                    // an empty link does nothing and sends no report.
                    final String link = button.getLinkUrl();
                    if (TextUtils.isEmpty(link)) {
                        return;
                    }
                    UtTracker.reportMediaListMore(getData().getTitle());
                    route(link).start();
                }
            });
        }
    }

    @Override
    public int getViewType() {
        return 138;
    }
}

/*
 * Renders a category template as a header with an optional action link above a RecyclerView of its
 * media items, and leaves the layout manager and the per-item view to subclasses. Each bind runs
 * in a fixed order: the header is filled, then a fresh adapter and layout manager are attached and
 * the subclass hook runs, and then the items are converted and handed to the adapter.
 * Header-action clicks and item clicks are reported to UtTracker before the link is routed or the
 * item is dispatched.
 */
package com.qualerix.mobile.media.adapter.component;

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
import com.qualerix.mobile.lib.entity.bean.media.cloud.MediaItem;
import com.qualerix.mobile.lib.entity.bean.media.cloud.template.MediaHomeCategoryTemplate;
import com.qualerix.mobile.lib.xbase.ut.UtTracker;
import com.qualerix.mobile.media.R;
import com.qualerix.mobile.media.R2;
import com.qualerix.mobile.media.adapter.item.MediaItemBaseItem;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseCategoryComponent
        extends BaseComponent<MediaHomeCategoryTemplate> {

    @BindView(R2.id.common_component_head_title_txt)
    IconTextView headTitle;

    @BindView(R2.id.common_component_head_action_txt)
    TextView headActionTxt;

    @BindView(R2.id.common_component_head_action_layer)
    LinearLayout actionLayer;

    @BindView(R2.id.common_component_content_scrollable_rv)
    RecyclerView rv;

    /**
     * Replaced with a new instance on every bind, so items and the click listener from an earlier
     * bind never carry over.
     */
    BaseRVAdapter<MediaItemBaseItem> adapter;

    public BaseCategoryComponent(MediaHomeCategoryTemplate content) {
        super(content);
    }

    @Override
    public int getLayoutId(int sizeType) {
        return R.layout.common_component_content;
    }

    @Override
    public void onReset(BaseViewHolder holder, int posi, int sizeType) {
        // The cast requires the tag to be null or a RecyclerView.ItemDecoration. This class never
        // sets the tag itself, so a subclass that adds a decoration in onRecyclerViewBound must
        // store it here; otherwise each rebind stacks one more decoration.
        if (holder.getItemView().getTag() != null) {
            RecyclerView.ItemDecoration tag = (RecyclerView.ItemDecoration) holder.getItemView()
                    .getTag();
            rv.removeItemDecoration(tag);
        }
    }

    @Override
    public void onBind(BaseViewHolder holder, int posi, int sizeType) {
        // setupRecyclerView must run before bindItems, because bindItems fills the adapter that
        // setupRecyclerView creates.
        updateHeader();
        setupRecyclerView(holder);
        bindItems();
    }

    private void updateHeader() {
        headTitle.setText(getData().getTitle());
        final MediaHomeCategoryTemplate.CategoryBtn button = getData().getButton();
        // A missing button or an empty button title hides the whole action area, and a GONE layer
        // takes no clicks even if a listener from an earlier bind is still attached.
        if (button == null || TextUtils.isEmpty(button.getTitle())) {
            actionLayer.setVisibility(View.GONE);
        } else {
            actionLayer.setVisibility(View.VISIBLE);
            headActionTxt.setText(button.getTitle());
            actionLayer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String link = button.getLinkUrl();
                    // An empty link makes the click do nothing: no report is sent and no route
                    // starts.
                    if (TextUtils.isEmpty(link)) {
                        return;
                    }
                    UtTracker.reportMediaAllInCategoryMore(getData().getTitle());
                    UtTracker.reportCategoryMoreClick(cardName, moduleName, getData().getTitle());
                    route(link).start();
                }
            });
        }
    }

    private void setupRecyclerView(BaseViewHolder holder) {
        adapter = new BaseRVAdapter<>();
        rv.setLayoutManager(createLayoutManager());
        rv.setAdapter(adapter);
        // Runs after the adapter and layout manager are in place, so a subclass can configure the
        // RecyclerView further here.
        onRecyclerViewBound(holder);
    }

    private void bindItems() {
        if (adapter == null) {
            return;
        }
        final List<MediaItem> items = ((MediaHomeCategoryTemplate) getData()).getItems();
        // For null or empty items, the adapter is emptied and no item click listener is set.
        if (CollectionUtils.isEmpty(items)) {
            adapter.clearItems();
            return;
        }

        List<MediaItemBaseItem> list = new ArrayList<>();
        for (MediaItem mItem : items) {
            list.add(createItem(mItem));
        }
        adapter.setItems(list);
        adapter.setOnItemClickListener(new BaseRVAdapter.OnItemClickListener<MediaItemBaseItem>() {
            @Override
            public void onItemClick(MediaItemBaseItem baseItem, int vId, int position) {
                UtTracker.reportMediaAllInCategory(String.valueOf(position),
                        baseItem.getData().getTitle(), getData().getTitle());
                UtTracker.reportCategoryItemClick(cardName, moduleName, getData().getTitle(),
                        baseItem.getData().getTitle());
                dispatchClick(baseItem.getData());
            }
        });
    }


    protected void onRecyclerViewBound(BaseViewHolder holder) {

        // FOR SUBCLASS
    }


    /**
     * Called on every bind, before any items reach the adapter.
     */
    protected abstract RecyclerView.LayoutManager createLayoutManager();

    /**
     * Maps one media item to its row; bindItems calls it once per item, in the template's order.
     */
    protected abstract MediaItemBaseItem createItem(MediaItem item);

}

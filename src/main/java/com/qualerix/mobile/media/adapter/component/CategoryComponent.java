/*
 * Shows a category template as an optional title, tip and "more" text above a three-column grid of
 * its media items. onReset returns every view to a hidden, empty state and drops the adapter, and
 * onBind then reveals only the parts that have data, so binding depends on the reset having run
 * first. Tapping "more" opens the button's link and adds the module's appId when the link has
 * none. Tapping an item dispatches it. Both kinds of tap are reported to UtTracker.
 */
package com.qualerix.mobile.media.adapter.component;

import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.qualerix.mobile.appbase.widget.component.BaseComponent;
import com.qualerix.mobile.appbase.widget.recyclerview.adapter.BaseRVAdapter;
import com.qualerix.mobile.appbase.widget.recyclerview.item.BaseViewHolder;
import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.entity.bean.media.cloud.MediaItem;
import com.qualerix.mobile.lib.entity.bean.media.cloud.template.MediaHomeCategoryTemplate;
import com.qualerix.mobile.lib.xbase.ut.UtTracker;
import com.qualerix.mobile.media.R;
import com.qualerix.mobile.media.R2;
import com.qualerix.mobile.media.adapter.decoration.CategoryItemDecoration;
import com.qualerix.mobile.media.adapter.item.CategoryComponentChildItem;

import java.util.ArrayList;
import java.util.List;

public class CategoryComponent extends BaseComponent<MediaHomeCategoryTemplate>
{
    @BindView(R2.id.media_v3_item_category_header_title_txt)
    TextView titleTxt;

    @BindView(R2.id.media_v3_item_category_header_tip_txt)
    TextView tipTxt;

    @BindView(R2.id.media_v3_item_category_more_txt)
    TextView moreTxt;

    @BindView(R2.id.media_v3_item_category_content_rv)
    RecyclerView categoryRv;

    /**
     * Exists from setupRecycler until the next onReset, which empties it and sets it to null.
     */
    private BaseRVAdapter<CategoryComponentChildItem> adapter;

    public CategoryComponent(MediaHomeCategoryTemplate content)
    {
        super(content);
    }

    @Override
    public int getLayoutId(int sizeType)
    {
        return R.layout.media_v3_template_home_category;
    }

    @Override
    public void onReset(BaseViewHolder holder, int posi, int sizeType)
    {
        titleTxt.setText("");
        // Title and tip become INVISIBLE and keep their space in the header, while the more text
        // and the grid become GONE. bindHeader and bindItems only ever switch views back to
        // VISIBLE.
        titleTxt.setVisibility(View.INVISIBLE);
        tipTxt.setText("");
        tipTxt.setVisibility(View.INVISIBLE);
        moreTxt.setText("");
        moreTxt.setVisibility(View.GONE);
        categoryRv.setVisibility(View.GONE);
        // Removes the exact decoration instance that setupRecycler stored in the tag; without
        // this, each rebind would add one more decoration to the grid. The cast requires the tag
        // to be null or a CategoryItemDecoration.
        if (holder.getItemView()
                .getTag() != null)
        {
            CategoryItemDecoration tag = (CategoryItemDecoration) holder.getItemView()
                    .getTag();
            categoryRv.removeItemDecoration(tag);
        }
        if (adapter != null)
        {
            adapter.clearItems();
            adapter = null;
        }
    }

    @Override
    public void onBind(BaseViewHolder holder, int posi, int sizeType)
    {
        // setupRecycler comes first because bindItems and bindMoreAction both use the adapter it
        // creates, and onReset leaves that field null.
        setupRecycler(holder);
        bindHeader();
        bindItems();
        bindMoreAction();
    }

    private void setupRecycler(BaseViewHolder holder)
    {
        adapter = new BaseRVAdapter<>();
        // Three columns with a span size of 1 for every position give each item one cell, so seven
        // items fill rows of 3, 3 and 1.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup()
        {
            @Override
            public int getSpanSize(int position)
            {
                return 1;
            }
        });
        categoryRv.setLayoutManager(layoutManager);
        categoryRv.setAdapter(adapter);
        // Stored in the tag before it is added, replacing whatever the tag held from an earlier
        // bind.
        CategoryItemDecoration deco = new CategoryItemDecoration(3, 10, 8, false);
        holder.getItemView()
                .setTag(deco);
        categoryRv.addItemDecoration(deco);
    }

    private void bindHeader()
    {
        // An empty title or tip leaves its view INVISIBLE from onReset, so its layout space is
        // kept.
        if (!TextUtils.isEmpty(getData().getTitle()))
        {
            titleTxt.setVisibility(View.VISIBLE);
            titleTxt.setText(getData().getTitle());
        }

        if (!TextUtils.isEmpty(getData().getTip()))
        {
            tipTxt.setVisibility(View.VISIBLE);
            tipTxt.setText(getData().getTip());
        }

        // The more text needs both a button and a non-empty button title; otherwise it stays GONE.
        if (getData().getButton() != null && !TextUtils.isEmpty(getData().getButton()
                .getTitle()))
        {
            moreTxt.setVisibility(View.VISIBLE);
            moreTxt.setText(getData().getButton()
                    .getTitle());
        }
    }

    private void bindItems()
    {
        LogUtils.debug("CategoryComponent setCategoryList is called ");
        final List<MediaItem> items = getData().getItems();
        // With no items, the grid stays GONE from onReset and the new adapter stays empty.
        if (CollectionUtils.isEmpty(items))
        {
            return;
        }
        categoryRv.setVisibility(View.VISIBLE);
        List<CategoryComponentChildItem> list = new ArrayList<>();
        for (MediaItem mItem : items)
        {
            list.add(new CategoryComponentChildItem(mItem));
        }
        adapter.setItems(list);
    }

    private void bindMoreAction()
    {
        moreTxt.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The button is read again from getData() at click time rather than being captured
                // at bind time.
                final MediaHomeCategoryTemplate.CategoryBtn btn = getData().getButton();
                if (btn == null)
                {
                    return;
                }
                final String link = btn.getLinkUrl();
                // An empty link opens nothing and sends no report.
                if (TextUtils.isEmpty(link))
                {
                    return;
                }
                // Uri.getQueryParameter throws UnsupportedOperationException for a
                // non-hierarchical URI, so the link is expected to carry a scheme, path and query.
                // For example, a link ending in ?id=5 becomes ?id=5&appId= followed by moduleName,
                // while a link that already has appId opens unchanged.
                String appId = Uri.parse(link)
                        .getQueryParameter("appId");
                String url;
                if (TextUtils.isEmpty(appId))
                {
                    appId = moduleName;
                    url = Uri.parse(link)
                            .buildUpon()
                            .appendQueryParameter("appId", moduleName)
                            .build()
                            .toString();
                } else
                {
                    url = link;
                }
                // Unlike BaseCategoryComponent, this opens the route before the tracking calls are
                // made.
                route(url).start();
                // Tracking receives the same appId that the opened URL carries, which is
                // moduleName when the original link had none.
                UtTracker.reportMediaV3CategoryMore(appId, pageName, getData().getTitle());
                UtTracker.reportCategoryMoreClick(cardName, appId, getData().getTitle());
            }
        });
        adapter.setOnItemClickListener(new BaseRVAdapter.OnItemClickListener<CategoryComponentChildItem>()
        {
            @Override
            public void onItemClick(CategoryComponentChildItem item, int vId, int position)
            {
                // The item is dispatched before it is reported, and both reports use moduleName
                // rather than an appId read from a link.
                dispatchClick(item.getData());
                UtTracker.reportMediaV3Category(moduleName, pageName, String.valueOf(position),
                        item.getData()
                                .getTitle(),
                        getData().getTitle());
                UtTracker.reportCategoryItemClick(cardName, moduleName, getData().getTitle(),
                        item.getData()
                                .getTitle());
            }
        });
    }

    @Override
    public int getViewType()
    {
        return 123;
    }
}

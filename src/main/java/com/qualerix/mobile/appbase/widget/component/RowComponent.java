/*
 * Lays out a list of MediaItem or SkillCategoryData entries as icon-and-title cells in a
 * GridLayout. bindContent empties the grid, and bindListener picks the grid shape from the list
 * size, then adds one inflated cell for each non-null item. For each item, addItemView inflates
 * the cell and stores its views in shared fields, the type-specific bind method sets the title,
 * the click handler and the image request, and bindRowItem then loads the icon as a circle and
 * adds the cell, so these calls must stay in this order. Clicks go to the BaseComponent listener,
 * and media clicks are also reported.
 */
package com.qualerix.mobile.appbase.widget.component;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.qualerix.mobile.appbase.R;
import com.qualerix.mobile.appbase.R2;
import com.qualerix.mobile.appbase.widget.recyclerview.item.BaseViewHolder;
import com.qualerix.mobile.lib.base.imageload.SimpleImageView;
import com.qualerix.mobile.lib.base.imageload.ImageLoader;
import com.qualerix.mobile.lib.base.imageload.ImageRequestBuilder;
import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.base.util.DisplayUtils;
import com.qualerix.mobile.lib.entity.BaseBean;
import com.qualerix.mobile.lib.entity.bean.media.cloud.MediaItem;
import com.qualerix.mobile.lib.entity.bean.skill.discovery.SkillCategoryData;
import com.qualerix.mobile.lib.xbase.ut.UtTracker;

import java.util.List;

/**
 * 首页的category item
 */
public class RowComponent<T extends BaseBean> extends BaseComponent<List<T>> {

    @BindView(R2.id.common_component_row_layer)
    GridLayout rowLayer;

    /**
     * These fields hold the cell that is being built and are overwritten for each item, so they
     * are valid only between addItemView and the addView call in bindRowItem.
     */
    private SimpleImageView iconView;
    private TextView titleView;
    private View itemView;
    private List<T> items;
    private ImageRequestBuilder imageRequest;

    public RowComponent(List<T> items) {
        super(items);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.common_component_row;
    }

    @Override
    public void bindContent(BaseViewHolder holder, int tempHolderItemPosition, int itemViewType) {
        rowLayer.removeAllViews();
    }

    @Override
    public void bindListener(BaseViewHolder holder, int tempHolderItemPosition, int itemViewType) {
        items = getData();
        if(CollectionUtils.isEmpty(items)) {
            return;
        }

        // size is the span count used for spacing. Six to eight items give a 4-by-2 grid with span
        // 4; one to five give a single row of 5 columns with a span equal to the item count, so 3
        // items give span 3. More than eight items match neither branch, which leaves span 0 and
        // keeps the grid's earlier column and row counts.
        int size = 0;
        if (items.size() > 5 && items.size() <= 8) {
            size = 4;
            LogUtils.info("MediaHomeRowItem rowSize=" + items.size() + " is 2 Column 4 Row style");
            rowLayer.setColumnCount(4);
            rowLayer.setRowCount(2);
        }

        if (items.size() > 0 && items.size() <= 5) {
            size = items.size();
            LogUtils.info("MediaHomeRowItem rowSize=" + items.size() + " is 1 Column 5 Row style");
            rowLayer.setColumnCount(5);
            rowLayer.setRowCount(1);
        }

        addRows(size);
    }

    private void addRows(int spanCount) {
        for (T item : items) {
            if(item == null) {
                continue;
            }
            bindRowItem(item, spanCount);
        }
    }

    private void addItemView(int spanCount, int index) {
        itemView = LayoutInflater.from(rowLayer.getContext())
                .inflate(R.layout.common_component_row_item, rowLayer, false);
        iconView = (SimpleImageView) itemView.findViewById(R.id.common_component_row_item_iv);
        titleView = (TextView) itemView.findViewById(R.id.common_component_row_item_txt);

        int space = calcItemSpacing(spanCount);

        // Skips the end margin on every item whose index + 1 is a multiple of the column count.
        // With 4 columns that is indices 3 and 7, the last cell of each row.
        if ((index + 1) % rowLayer.getColumnCount() == 0) {
            return;
        }
        ((GridLayout.LayoutParams) itemView.getLayoutParams()).setMarginEnd(space);
    }

    private void bindRowItem(T item, int spanCount) {
        // index is the position of the first element equal to item; it decides the end margin and
        // is the index sent in media tracking.
        int index = items.indexOf(item);
        addItemView(spanCount, index);

        if(item instanceof MediaItem) {
            bindMediaItem((MediaItem) item, index);
        } else {
            // Any item that is not a MediaItem is cast to SkillCategoryData, so another BaseBean
            // type would throw ClassCastException.
            bindSkillItem((SkillCategoryData) item);
        }

        imageRequest.setPlaceholderResId(R.drawable.common_bg_circle_gray)
                .setScaleTypeCenterCrop()
                .setCircle()
                .into(iconView);
        rowLayer.addView(itemView);
    }

    private void bindMediaItem(final MediaItem mediaItem, final int index) {
        titleView.setText(mediaItem.getTitle());
        imageRequest = ImageLoader.loadUri(mediaItem.getImageUrl());
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchClick(mediaItem);
                UtTracker.reportMediaV3Row(moduleName, pageName, index, mediaItem.getTitle(),cardName);
                UtTracker.reportRowClick(cardName, moduleName, mediaItem.getTitle());
            }
        });
    }

    private void bindSkillItem(final SkillCategoryData skillCategory) {
        titleView.setText(skillCategory.getName());
        imageRequest = ImageLoader.loadUri(skillCategory.getIconUrl());
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchClick(skillCategory);
            }
        });
    }

    private int calcItemSpacing(int spanCount) {
        int width = DisplayUtils.getScreenWidth();
        int paddingWidth = DisplayUtils.dpToPx(8 * 6 + spanCount * 56);
        // The fixed part passed to dpToPx is 8 * 6 plus 56 per span, which is 328 for span 5. If
        // the screen were 1080 px and that converted to 984 px, spit would be 96 and each gap 96 /
        // 4 = 24 px. A span of 1 or 0 returns the whole remainder undivided.
        int spit = width - paddingWidth;

        if (spanCount > 1) {
            return spit / (spanCount - 1);
        } else {
            return spit;
        }
    }

    @Override
    public int getViewType() {
        return 122;
    }

}

package com.qualerix.mobile.appbase.widget.recyclerview.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qualerix.mobile.appbase.widget.recyclerview.item.BaseViewHolder;
import com.qualerix.mobile.appbase.widget.recyclerview.item.LoadMoreItem;
import com.qualerix.mobile.appbase.widget.recyclerview.item.RecyclerItem;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Sectioned RecyclerView adapter of RecyclerItems.
 * <p>
 * Rows, top to bottom: the drop-load row (enableDropLoad), then each section in ascending key
 * order with its heads, its rows and its feet, then the empty item while no section holds a row,
 * then the load-more row (enableLoadMore). Calls without a section use section 0. Rows are bound
 * with (section, index within the section's part); the load-more and drop-load rows with section -1.
 * Scrolling down to the load-more row asks OnLoadMoreListener for more, scrolling up to the
 * drop-load row asks OnDropLoadListener; each waits until the caller ends that load.
 * <p>
 * One name per purpose: setItemList, addItem, addItemList, getItemList, getItem, removeItem,
 * updateItem, clearAllItems, addItems(section, ..), getItemList(section), clearSection,
 * addHeader, setSectionHead, getHeader, getHeaderAt, removeHeader, clearHeaders, clearFooters,
 * setEmptyItem, removeEmptyItem, startLoadMore, stopLoadMore, endLoadMore, hideDropLoadView,
 * closeDropLoad, setOnItemClickListener. The other names the pages call are one-line aliases.
 */
public class BaseRVAdapter<T extends RecyclerItem> extends RecyclerView.Adapter<BaseViewHolder> {

    private static final int TYPE_LOAD_MORE = 3300000;
    private static final int TYPE_DROP_LOAD = 3300001;

    public interface OnItemClickListener<T> {
        void onItemClick(T item, int section, int position);
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public interface LoadMoreListener extends OnLoadMoreListener {
    }

    public interface OnDropLoadListener {
        void onDropLoad();
    }

    private static class Section<T> {
        final List<RecyclerItem> heads = new ArrayList<>();
        final List<T> items = new ArrayList<>();
        final List<RecyclerItem> feet = new ArrayList<>();
    }

    private static class Row {
        final RecyclerItem item;
        final int section;
        final int position;
        final boolean listRow;

        Row(RecyclerItem item, int section, int position, boolean listRow) {
            this.item = item;
            this.section = section;
            this.position = position;
            this.listRow = listRow;
        }
    }

    private final TreeMap<Integer, Section<T>> sections = new TreeMap<>();
    private final List<Row> rows = new ArrayList<>();
    private final SparseArray<RecyclerItem> typeOwners = new SparseArray<>();
    private final Map<BaseViewHolder, Row> boundRows = new IdentityHashMap<>();

    private RecyclerItem emptyItem;
    private LoadMoreItem loadMoreItem;
    private LoadMoreItem dropLoadItem;
    private boolean loadingMore;
    private boolean loadMoreEnded;
    private boolean dropLoading;
    private boolean dropLoadClosed;

    private OnItemClickListener<T> itemClickListener;
    private OnLoadMoreListener loadMoreListener;
    private OnDropLoadListener dropLoadListener;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
            if (!(manager instanceof LinearLayoutManager) || rows.isEmpty()) {
                return;
            }
            LinearLayoutManager layoutManager = (LinearLayoutManager) manager;
            // The load-more and drop-load rows have no height until loading starts, so reaching the
            // row beside one counts as reaching that end.
            if (dy > 0 && layoutManager.findLastVisibleItemPosition() >= rows.size() - 2) {
                requestLoadMore();
            } else if (dy < 0 && layoutManager.findFirstVisibleItemPosition() <= 1) {
                requestDropLoad();
            }
        }
    };

    public BaseRVAdapter() {
    }

    // ---- RecyclerView.Adapter

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        RecyclerItem item = rows.get(position).item;
        int viewType = item.getViewType();
        typeOwners.put(viewType, item);
        return viewType;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layoutId = typeOwners.get(viewType).getLayoutId(viewType);
        return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final BaseViewHolder holder, int position) {
        Row row = rows.get(position);
        boundRows.put(holder, row);
        if (row.listRow && itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SuppressWarnings("unchecked")
                public void onClick(View v) {
                    int adapterPosition = holder.getAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION || itemClickListener == null) {
                        return;
                    }
                    Row clicked = rows.get(adapterPosition);
                    if (clicked.listRow) {
                        itemClickListener.onItemClick((T) clicked.item, clicked.section, clicked.position);
                    }
                }
            });
        }
        boolean listEmpty = row.item == loadMoreItem && getItemList().isEmpty();
        row.item.attach(holder, row.section, row.position, listEmpty);
    }

    @Override
    public void onViewRecycled(@NonNull BaseViewHolder holder) {
        Row row = boundRows.remove(holder);
        // an item redrawn since (notifyItemChanged) is bound to another holder: that row stays
        if (row != null && row.item.getViewHolder() == holder) {
            row.item.detach(holder, row.section, row.position);
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        recyclerView.removeOnScrollListener(scrollListener);
    }

    // ---- rows

    private Section<T> section(int key) {
        Section<T> section = sections.get(key);
        if (section == null) {
            section = new Section<>();
            sections.put(key, section);
        }
        return section;
    }

    /**
     * Lays the rows out again and redraws the list.
     */
    private void refreshRows() {
        rows.clear();
        if (dropLoadItem != null) {
            rows.add(new Row(dropLoadItem, -1, 0, false));
        }
        boolean hasListRows = false;
        for (Map.Entry<Integer, Section<T>> entry : sections.entrySet()) {
            int key = entry.getKey();
            Section<T> section = entry.getValue();
            for (int i = 0; i < section.heads.size(); i++) {
                rows.add(new Row(section.heads.get(i), key, i, false));
            }
            for (int i = 0; i < section.items.size(); i++) {
                rows.add(new Row(section.items.get(i), key, i, true));
                hasListRows = true;
            }
            for (int i = 0; i < section.feet.size(); i++) {
                rows.add(new Row(section.feet.get(i), key, i, false));
            }
        }
        if (emptyItem != null && !hasListRows) {
            rows.add(new Row(emptyItem, 0, 0, false));
        }
        if (loadMoreItem != null) {
            rows.add(new Row(loadMoreItem, -1, 0, false));
        }
        notifyDataSetChanged();
    }

    public void setItemList(List<T> items) {
        for (Section<T> section : sections.values()) {
            section.items.clear();
        }
        if (items != null) {
            section(0).items.addAll(items);
        }
        refreshRows();
    }

    public void addItem(T item) {
        addItem(0, item);
    }

    public void addItemList(List<T> items) {
        addItems(0, items);
    }

    /**
     * Inserts the rows at this index of section 0 (index 0 puts them above the others).
     */
    public void addItemList(int index, List<T> items) {
        if (items != null) {
            section(0).items.addAll(index, items);
        }
        refreshRows();
    }

    /**
     * All rows of all sections, heads and feet left out.
     */
    public List<T> getItemList() {
        List<T> items = new ArrayList<>();
        for (Section<T> section : sections.values()) {
            items.addAll(section.items);
        }
        return items;
    }

    /**
     * The row at this index of getItemList(), or null.
     */
    public T getItem(int index) {
        List<T> items = getItemList();
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }

    public void removeItem(T item) {
        for (Section<T> section : sections.values()) {
            section.items.remove(item);
        }
        refreshRows();
    }

    /**
     * Redraws the row of this item.
     */
    public void updateItem(T item) {
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).item == item) {
                notifyItemChanged(i);
            }
        }
    }

    public void clearAllItems() {
        setItemList(null);
    }

    // ---- sections

    public void addItem(int section, T item) {
        section(section).items.add(item);
        refreshRows();
    }

    /**
     * Appends the rows to the section; a page that arrives while loading more ends the loading.
     */
    public void addItems(int section, List<T> items) {
        if (items != null) {
            section(section).items.addAll(items);
        }
        if (loadingMore) {
            stopLoadMore();
        }
        refreshRows();
    }

    public void setSectionItemList(int section, List<T> items) {
        section(section).items.clear();
        addItems(section, items);
    }

    public List<T> getItemList(int section) {
        Section<T> found = sections.get(section);
        return found == null ? new ArrayList<T>() : new ArrayList<>(found.items);
    }

    public T getItem(int section, int index) {
        List<T> items = getItemList(section);
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }

    public void removeItem(int section, T item) {
        Section<T> found = sections.get(section);
        if (found != null) {
            found.items.remove(item);
        }
        refreshRows();
    }

    /**
     * Drops the whole section: heads, rows and feet.
     */
    public void removeItem(int section) {
        sections.remove(section);
        refreshRows();
    }

    public void clearSection(int section) {
        Section<T> found = sections.get(section);
        if (found != null) {
            found.items.clear();
        }
        refreshRows();
    }

    public void clearAllSections() {
        sections.clear();
        refreshRows();
    }

    /**
     * Puts the foot of a section, in place of any foot it had.
     */
    public void addSection(int section, RecyclerItem foot) {
        Section<T> found = section(section);
        found.feet.clear();
        found.feet.add(foot);
        refreshRows();
    }

    /**
     * Empties the section and gives it this foot.
     */
    public void setSection(int section, RecyclerItem foot) {
        sections.remove(section);
        addSection(section, foot);
    }

    // ---- heads and feet

    public void addHeader(RecyclerItem head) {
        addHeader(0, head);
    }

    public void addHeader(int section, RecyclerItem head) {
        section(section).heads.add(head);
        refreshRows();
    }

    public void setSectionHead(int section, RecyclerItem head) {
        section(section).heads.clear();
        addHeader(section, head);
    }

    public <H extends RecyclerItem> H getHeader(int section) {
        return getHeaderAt(section, 0);
    }

    @SuppressWarnings("unchecked")
    public <H extends RecyclerItem> H getHeaderAt(int section, int index) {
        Section<T> found = sections.get(section);
        return found == null || index < 0 || index >= found.heads.size() ? null : (H) found.heads.get(index);
    }

    public void removeHeader(int section) {
        Section<T> found = sections.get(section);
        if (found != null) {
            found.heads.clear();
        }
        refreshRows();
    }

    public void clearHeaders() {
        for (Section<T> section : sections.values()) {
            section.heads.clear();
        }
        refreshRows();
    }

    public void clearFooters() {
        for (Section<T> section : sections.values()) {
            section.feet.clear();
        }
        refreshRows();
    }

    // ---- empty item

    /**
     * The row shown while no section holds a row.
     */
    public void setEmptyItem(RecyclerItem item) {
        emptyItem = item;
        refreshRows();
    }

    public void removeEmptyItem() {
        setEmptyItem(null);
    }

    // ---- load more (bottom) and drop load (top)

    public void enableLoadMore() {
        if (loadMoreItem == null) {
            loadMoreItem = new LoadMoreItem(TYPE_LOAD_MORE);
        }
        refreshRows();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    private void requestLoadMore() {
        if (loadMoreItem == null || loadMoreListener == null || loadingMore || loadMoreEnded
                || getItemList().isEmpty()) {
            return;
        }
        startLoadMore();
        loadMoreListener.onLoadMore();
    }

    /**
     * Shows the loading footer; the list asks for no more until stopLoadMore or endLoadMore.
     */
    public void startLoadMore() {
        loadingMore = true;
        loadMoreEnded = false;
        if (loadMoreItem != null) {
            loadMoreItem.startLoadMore();
        }
    }

    /**
     * This load is done; scrolling to the end asks again.
     */
    public void stopLoadMore() {
        loadingMore = false;
        if (loadMoreItem != null) {
            loadMoreItem.stopLoadMore();
        }
    }

    /**
     * Nothing more to load: the footer shows its end text and the list asks no more.
     */
    public void endLoadMore() {
        loadingMore = false;
        loadMoreEnded = true;
        if (loadMoreItem != null) {
            loadMoreItem.endLoadMore();
        }
    }

    public void enableDropLoad() {
        if (dropLoadItem == null) {
            dropLoadItem = new LoadMoreItem(TYPE_DROP_LOAD);
        }
        refreshRows();
    }

    public void setOnDropLoadListener(OnDropLoadListener listener) {
        this.dropLoadListener = listener;
    }

    private void requestDropLoad() {
        if (dropLoadItem == null || dropLoadListener == null || dropLoading || dropLoadClosed) {
            return;
        }
        dropLoading = true;
        dropLoadItem.startLoadMore();
        dropLoadListener.onDropLoad();
    }

    /**
     * This drop load is done; scrolling back to the top asks again.
     */
    public void hideDropLoadView() {
        dropLoading = false;
        if (dropLoadItem != null) {
            dropLoadItem.stopLoadMore();
        }
    }

    /**
     * Nothing older to load: the list asks no more.
     */
    public void closeDropLoad() {
        dropLoadClosed = true;
        hideDropLoadView();
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.itemClickListener = listener;
    }

    // ---- the same purposes under the other names the pages call

    public void setItems(List<T> items) { setItemList(items); }

    public void setData(List<T> items) { setItemList(items); }

    public void setItemViewList(List<T> items) { setItemList(items); }

    public void addItemView(T item) { addItem(item); }

    public void addItems(List<T> items) { addItemList(items); }

    public void addData(List<T> items) { addItemList(items); }

    public void addItemViewList(List<T> items) { addItemList(items); }

    public void appendItemList(List<T> items) { addItemList(items); }

    public List<T> getItems() { return getItemList(); }

    public List<T> getData() { return getItemList(); }

    public List<T> getItemViewList() { return getItemList(); }

    public List<T> getAllItemViews() { return getItemList(); }

    public T getItemView(int index) { return getItem(index); }

    public void updateItemView(T item) { updateItem(item); }

    public void refresh() { notifyDataSetChanged(); }

    public void notifyDataChanged() { notifyDataSetChanged(); }

    public void clear() { clearAllItems(); }

    public void clearAll() { clearAllItems(); }

    public void clearData() { clearAllItems(); }

    public void clearItems() { clearAllItems(); }

    public void clearAllItemView() { clearAllItems(); }

    public void clearAllItemViews() { clearAllItems(); }

    public void removeAllItemViews() { clearAllItems(); }

    public void resetList() { clearAllItems(); }

    public void addItemView(int section, T item) { addItem(section, item); }

    public void addSectionItem(int section, T item) { addHeader(section, item); }

    public void addItemViewList(int section, List<T> items) { addItems(section, items); }

    public void addSectionItemList(int section, List<T> items) { addItems(section, items); }

    public void addSectionItems(int section, List<T> items) { addItems(section, items); }

    public void updateItems(int section, List<T> items) { setSectionItemList(section, items); }

    public List<T> getSection(int section) { return getItemList(section); }

    public List<T> getSectionItems(int section) { return getItemList(section); }

    public List<T> getSectionItemList(int section) { return getItemList(section); }

    public List<T> getItemViewList(int section) { return getItemList(section); }

    public T getItemView(int section, int index) { return getItem(section, index); }

    public void removeItemView(int section, T item) { removeItem(section, item); }

    public void updateItem(int section, T item) { updateItem(item); }

    public void updateSectionItem(int section, T item) { updateItem(item); }

    public void clearSectionItemViews(int section) { clearSection(section); }

    public void addHeadView(RecyclerItem head) { addHeader(head); }

    public void addHeaderItem(RecyclerItem head) { addHeader(head); }

    public void addHeaderView(int section, RecyclerItem head) { addHeader(section, head); }

    public void setSectionHeadView(int section, RecyclerItem head) { setSectionHead(section, head); }

    public <H extends RecyclerItem> H getSectionHeadView(int section) { return getHeader(section); }

    public <H extends RecyclerItem> H getHeaderView(int section, int index) { return getHeaderAt(section, index); }

    public void removeSectionHeadView(int section) { removeHeader(section); }

    public void removeAllHeadViews() { clearHeaders(); }

    public void removeAllFootViews() { clearFooters(); }

    public void setEmptyView(RecyclerItem item) { setEmptyItem(item); }

    public void clearEmptyView() { removeEmptyItem(); }

    public void showLoadingFooter() { startLoadMore(); }

    public void showLoadMoreView() { startLoadMore(); }

    public void showLoading() { startLoadMore(); }

    public void hideLoadingFooter() { stopLoadMore(); }

    public void hideLoadMoreView() { endLoadMore(); }

    public void hideLoadMore() { stopLoadMore(); }

    public void loadMoreComplete() { stopLoadMore(); }

    public void refreshComplete() { hideDropLoadView(); }

    public void setOnItemViewClickListener(OnItemClickListener<T> listener) { setOnItemClickListener(listener); }
}

package com.qualerix.mobile.appbase.widget.recyclerview.item;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.qualerix.mobile.lib.xbase.app.AppInfoHolder;
import com.qualerix.mobile.lib.xbase.router.Router;

/**
 * One row of a BaseRVAdapter: its data, its layout and how it binds to a BaseViewHolder.
 * <p>
 * The adapter calls one hook per purpose: getViewType(), getLayoutId(int viewType),
 * onSetViewsData(holder, section, position) and onReleaseViews(holder, section, position). Rows
 * written under the other names of a purpose are reached through the defaults, each handing on to
 * the next name: layout getLayoutId, getLayout, getLayoutRes, getLayoutResId; view type
 * getViewType, getItemViewType, getItemType; binding onSetViewsData, bindView, bindItem, bindData,
 * onBind, bindContent + bindListener; release onReleaseViews, clearViews, clearView, unbindView,
 * reset, releaseItem, resetViews, onReset. Outside code reads the type through getViewType().
 * Before each bind, bindViews binds the item's ButterKnife fields to the holder's view.
 */
public abstract class RecyclerItem<D> {

    private D data;
    private BaseViewHolder viewHolder;
    private Unbinder unbinder;

    public RecyclerItem(D data) {
        this.data = data;
    }

    public D getData() {
        return data;
    }

    /**
     * Takes any object, as some rows pass theirs cast to Object; it must be a D.
     */
    @SuppressWarnings("unchecked")
    public void setData(Object data) {
        this.data = (D) data;
    }

    /**
     * Called by the adapter: binds the item's views to this holder (bindViews), then fills them.
     */
    public final void attach(@NonNull BaseViewHolder holder, int section, int position, boolean listEmpty) {
        viewHolder = holder;
        bindViews(holder, section, position);
        if (listEmpty) {
            bindEmpty(holder, section, position);
        } else {
            onSetViewsData(holder, section, position);
        }
    }

    /**
     * Called by the adapter when the holder is recycled.
     */
    public final void detach(@NonNull BaseViewHolder holder, int section, int position) {
        onReleaseViews(holder, section, position);
    }

    /**
     * Binds the item's ButterKnife fields to the holder's view.
     */
    public void bindViews(BaseViewHolder holder, int section, int position) {
        if (unbinder != null) {
            unbinder.unbind();
        }
        unbinder = ButterKnife.bind(this, holder.getItemView());
    }

    public int getViewType() {
        return getItemViewType();
    }

    public int getItemViewType() {
        return getItemType();
    }

    /**
     * Rows that give no type get one per class, so rows of different classes never share a
     * holder.
     */
    public int getItemType() {
        return getClass().getName().hashCode();
    }

    public int getLayoutId(int viewType) {
        return getLayout(viewType);
    }

    public int getLayout(int viewType) {
        return getLayoutRes(viewType);
    }

    public int getLayoutRes(int viewType) {
        return getLayoutResId(viewType);
    }

    public int getLayoutResId(int viewType) {
        return 0;
    }

    public void onSetViewsData(BaseViewHolder holder, int section, int position) {
        bindView(holder, section, position);
    }

    public void bindView(BaseViewHolder holder, int section, int position) {
        bindItem(holder, section, position);
    }

    public void bindItem(BaseViewHolder holder, int section, int position) {
        bindData(holder, section, position);
    }

    public void bindData(BaseViewHolder holder, int section, int position) {
        onBind(holder, section, position);
    }

    public void onBind(BaseViewHolder holder, int section, int position) {
        bindContent(holder, section, position);
        bindListener(holder, section, position);
    }

    public void bindContent(BaseViewHolder holder, int section, int position) {
    }

    public void bindListener(BaseViewHolder holder, int section, int position) {
    }

    /**
     * Bound instead of the data while the adapter's list holds no rows (the load-more footer).
     */
    public void bindEmpty(BaseViewHolder holder, int section, int position) {
    }

    public void onReleaseViews(BaseViewHolder holder, int section, int position) {
        clearViews(holder, section, position);
    }

    public void clearViews(BaseViewHolder holder, int section, int position) {
        clearView(holder, section, position);
    }

    public void clearView(BaseViewHolder holder, int section, int position) {
        unbindView(holder, section, position);
    }

    public void unbindView(BaseViewHolder holder, int section, int position) {
        reset(holder, section, position);
    }

    public void reset(BaseViewHolder holder, int section, int position) {
        releaseItem(holder, section, position);
    }

    public void releaseItem(BaseViewHolder holder, int section, int position) {
        resetViews(holder, section, position);
    }

    public void resetViews(BaseViewHolder holder, int section, int position) {
        onReset(holder, section, position);
    }

    public void onReset(BaseViewHolder holder, int section, int position) {
    }

    public BaseViewHolder getViewHolder() {
        return viewHolder;
    }

    /**
     * The view this item is shown in, or null before the first bind.
     */
    public View getHost() {
        return viewHolder == null ? null : viewHolder.getItemView();
    }

    public Context getContext() {
        return viewHolder == null ? null : viewHolder.getContext();
    }

    public Resources getResources() {
        return getContext().getResources();
    }

    public int getColor(@ColorRes int id) {
        return ContextCompat.getColor(getContext(), id);
    }

    public String getString(@StringRes int id) {
        return getContext().getString(id);
    }

    public String getString(@StringRes int id, Object... args) {
        return getContext().getString(id, args);
    }

    /**
     * Opens a page of the app from this row.
     */
    public Router.RouteBuilder route(@NonNull String uri) {
        return new Router.RouteBuilder(getContext(), uri).setAction(AppInfoHolder.Companion.getRouterInfo().getRouterAction());
    }

    public Router.RouteBuilder router(@NonNull String uri) {
        return route(uri);
    }

    public Router.RouteBuilder buildRouter(@NonNull String uri) {
        return route(uri);
    }
}

/*
 * Presenter for the all-in media home fragment. On start it registers for EventBus events, shows
 * loading and asks MediaManager for the home data asynchronously. When data arrives it caches the
 * search section and turns the header and component lists into ordered display components. It does
 * this through TemplateComponentFactory, attaches a shared click listener to each result and hands
 * the whole list to the view. A device-change event repeats the load, and onDestroy unregisters
 * from EventBus. All results go into the one components field, which each load clears and
 * rebuilds.
 */
package com.qualerix.mobile.media.presenter;

import android.text.TextUtils;

import com.qualerix.mobile.appbase.widget.component.BaseComponent;
import com.qualerix.mobile.appbase.widget.recyclerview.item.RecyclerItem;
import com.qualerix.mobile.lib.base.json.JsonUtils;
import com.qualerix.mobile.lib.base.http.callback.HttpCallback;
import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.entity.BaseBean;
import com.qualerix.mobile.lib.entity.bean.media.cloud.MediaAllInSearch;
import com.qualerix.mobile.lib.entity.bean.media.cloud.MediaComponentItem;
import com.qualerix.mobile.lib.entity.bean.media.cloud.MediaItem;
import com.qualerix.mobile.lib.entity.bean.media.cloud.data.MediaAllInHomeData;
import com.qualerix.mobile.lib.entity.event.device.EventCurrentDeviceChange;
import com.qualerix.mobile.lib.xbase.appserver.AppServerProvider;
import com.qualerix.mobile.lib.xbase.appserver.bean.InternalAppBean;
import com.qualerix.mobile.lib.xbase.media.MediaManager;
import com.qualerix.mobile.lib.xbase.storage.CacheManager;
import com.qualerix.mobile.media.TemplateComponentFactory;
import com.qualerix.mobile.media.adapter.item.MediaEmptyItem;
import com.qualerix.mobile.media.fragment.MediaAllInFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 全能引擎主Fragment Presenter
 */
public class MediaAllInPresenter extends MediaBaseFragmentPresenter<MediaAllInFragment> {

    /**
     * The search section from the most recent successful load; it is replaced on every
     * handleHomeData call that gets non-null data.
     */
    private MediaAllInSearch searchData;
    /**
     * The list given to the view. It collects items from both buildComponents calls of one load
     * and is cleared at the start of each load, so reloads do not append duplicates.
     */
    List<RecyclerItem> components = new ArrayList<>();
    /**
     * One listener instance is shared by every built component, so each click goes through the
     * same single-item play path below.
     */
    BaseComponent.BeanClickListener itemClickListener = new BaseComponent.BeanClickListener() {
        @Override
        public void onBeanClick(BaseBean bean) {
            if (null == bean) {
                LogUtils.error("MediaHomeActivityPresenter mediaItem is null");
                return;
            }
            List<MediaItem> playModelResourceList = new ArrayList<>();
            // The cast requires every bean sent by these components to be a MediaItem. The clicked
            // item is wrapped as a one-element playlist and played from index 0 with the app
            // chosen by defaultApp.
            MediaItem mediaItem = (MediaItem) bean;
            playModelResourceList.add(mediaItem);
            onComponentItemClick(defaultApp(), "", mediaItem, 0, playModelResourceList);

        }
    };

    public MediaAllInPresenter(MediaAllInFragment view) {
        super(view);
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart can run more than once over the presenter's life; the isRegistered check keeps
        // EventBus from registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        getView().showLoading();
        loadHomeData();
    }

    /**
     * 获取全能引擎首页面数据
     */
    public void loadHomeData() {
        // The request completes later through the callback. By then the fragment may be gone,
        // which is why both callbacks first check isViewAttached.
        MediaManager.getPlaybackManager().loadAllInHomeData("publicHomeList",
                                            new HttpCallback() {
                                                @Override
                                                public void onSucceed(Object data) {
                                                    // The result is cast to MediaAllInHomeData, so this
                                                    // callback relies on loadAllInHomeData delivering
                                                    // that type.
                                                    onHomeDataLoaded((MediaAllInHomeData) data);
                                                }

                                                public void onHomeDataLoaded(
                                                        MediaAllInHomeData data) {
                                                    if (!isViewAttached()) {
                                                        return;
                                                    }
                                                    LogUtils.debug(
                                                            "MediaAllInFragmentPresenter getHomeData success "
                                                                    + data);
                                                    // The empty view is shown before the items are
                                                    // built. If handleHomeData returns early, that state
                                                    // stays on screen.
                                                    getView().showEmptyView();
                                                    handleHomeData(data);
                                                }

                                                @Override
                                                public void onFailure(String errorCode,
                                                                      String errorMsg) {
                                                    if (!isViewAttached()) {
                                                        return;
                                                    }
                                                    LogUtils.error(
                                                            "MediaAllInFragmentPresenter getHomeData failed errorCode="
                                                                    + errorCode
                                                                    + " errorMsg="
                                                                    + errorMsg);
                                                    // On failure the view is set back to its loading
                                                    // state rather than given any items.
                                                    getView().showLoadingView();

                                                }
                                            });
    }

    /**
     * 处理全能引擎数据
     */
    private void handleHomeData(MediaAllInHomeData data) {
        if (null == data) {
            LogUtils.warn("MediaAllInFragmentPresenter handleHomeData data is null ");
            return;
        }
        List<MediaComponentItem> headers = data.getHeaders();
        // The field is cleared before the early returns below, so a load with no headers and no
        // components leaves the list empty without calling setItems.
        this.components.clear();
        searchData = data.getSearch();
        String hotSearchJson = JsonUtils.toJson(searchData);
        // The search section is saved as JSON under "hotSearchData" even when both lists turn out
        // to be empty, because this happens before that check.
        CacheManager.getInstance().saveString("hotSearchData", hotSearchJson);
        // This local list shadows the field of the same name; the field is reached with
        // this.components throughout this method.
        List<MediaComponentItem> components = data.getComponents();
        if (CollectionUtils.isEmpty(headers) && CollectionUtils.isEmpty(components)) {
            LogUtils.warn("MediaAllInFragmentPresenter handleHomeData headers and components both empty");
            return;
        }
        // Headers are sorted and built first, then components, so all headers come before all body
        // components. For example, headers [h2, h1] and components [c1] end up as h1, h2, c1 if
        // their natural order puts h1 first.
        sortComponents(headers);
        buildComponents(headers);
        sortComponents(components);
        buildComponents(components);
        getView().setItems(this.components);
    }

    private void sortComponents(List<MediaComponentItem> components) {
        if (CollectionUtils.isNotEmpty(components)) {
            // Collections.sort uses MediaComponentItem's natural ordering and sorts the list from
            // the response data in place.
            Collections.sort(components);
        }
    }

    private void buildComponents(List<MediaComponentItem> mediaComponentItems) {
        if (CollectionUtils.isEmpty(mediaComponentItems)) {
            LogUtils.warn("MediaAllInFragmentPresenter processComponents components is empty");
            // An empty or null list adds one MediaEmptyItem placeholder instead of nothing. So
            // when only the headers are empty, the page starts with a placeholder followed by the
            // components.
            MediaEmptyItem emptyItem = new MediaEmptyItem("");
            components.add(emptyItem);
            return;
        }
        BaseComponent component = null;
        for (MediaComponentItem mediaComponentItem : mediaComponentItems) {
            // Null entries and entries with an empty type or template are skipped one by one, so
            // one bad entry does not drop the rest of the list.
            if (null == mediaComponentItem) {
                LogUtils.error("MediaAllInFragmentPresenter processComponents component null");
                continue;
            }
            String type = mediaComponentItem.getType();
            if (TextUtils.isEmpty(type)) {
                LogUtils.error("MediaAllInFragmentPresenter processComponents component type null");
                continue;
            }
            String template = mediaComponentItem.getTemplate();
            if (TextUtils.isEmpty(template)) {
                LogUtils.error(
                        "MediaAllInFragmentPresenter processComponents component template null");
                continue;
            }

            // The type string selects the factory method. Only "category" also passes the item's
            // style, and any type outside these five is logged and produces no component.
            switch (type) {
                case "banner":
                    component = TemplateComponentFactory.createBannerComponent(template);
                    break;
                case "row":
                    component = TemplateComponentFactory.createRowComponent(template);
                    break;
                case "category":
                    component = TemplateComponentFactory.createStyledCategoryComponent(template,
                                                                                       mediaComponentItem.getStyle());
                    break;
                case "list":
                    component = TemplateComponentFactory.createCardSliderComponent(template);
                    break;
                case "bar":
                    component = TemplateComponentFactory.createBarComponent(template);
                    break;
                default:
                    LogUtils.warn("MediaAllInFragmentPresenter processComponents TYPE no support ="
                                          + type);
                    // Resetting to null here keeps a component from an earlier loop pass from
                    // being added again for an unsupported type.
                    component = null;
                    break;
            }

            // A null result from the factory means invalid data, and that entry is dropped with no
            // placeholder. Only valid components get their style as section name, the view's site
            // as card name, and the shared listener.
            if (null != component) {
                component.setSectionName(mediaComponentItem.getStyle());
                component.setCardName(getView().getUriSite());
                component.setListener(itemClickListener);
                components.add(component);
            }
        }
    }

    //region   - EventBus outside -
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceChange(EventCurrentDeviceChange change) {
        LogUtils.debug("MediaAllInFragmentPresenter received CurrentDeviceChange  ");
        getView().showLoading();
        getView().refresh();
        loadHomeData();
    }

    //endregion

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onStart so EventBus drops its reference to this
        // presenter.
        EventBus.getDefault().unregister(this);
    }

    /**
     * The app that plays the items of this page: the media list's default source, else its first app.
     */
    private InternalAppBean defaultApp() {
        List<InternalAppBean> apps = AppServerProvider.getAppConfigManager().getMediaList();
        // The first app marked as default source wins. If none is marked, the first app in the
        // list is used, and an empty list gives null. For example, apps [A, B(default)] return B,
        // while [A, B] with no default return A.
        for (InternalAppBean app : apps) {
            if (app.isDefaultSource()) {
                return app;
            }
        }
        return CollectionUtils.isEmpty(apps) ? null : apps.get(0);
    }
}

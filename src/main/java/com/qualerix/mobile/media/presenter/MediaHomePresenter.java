/*
 * Builds the media home screen for one app. loadData resolves which app to show, either directly
 * from appBean and groupId or through the domain's default skill, and loadMediaHome then fetches
 * that app's home data. If the data carries an auth button link, a single auth item is shown and
 * the wait-auth flag is set; otherwise components are sorted and turned into BaseComponent items
 * through TemplateComponentFactory. appBean and appId are shared state: loadFallbackApp and
 * setAppBean replace them, and every component is tagged with appId. Clicks inside components are
 * forwarded to onComponentItemClick as one-item lists.
 */
package com.qualerix.mobile.media.presenter;

import android.text.TextUtils;

import com.qualerix.mobile.appbase.widget.component.BaseComponent;
import com.qualerix.mobile.appbase.widget.recyclerview.item.RecyclerItem;
import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.entity.BaseBean;
import com.qualerix.mobile.lib.entity.bean.device.skill.DomainInfoBean;
import com.qualerix.mobile.lib.entity.bean.media.cloud.MediaComponentItem;
import com.qualerix.mobile.lib.entity.bean.media.cloud.MediaItem;
import com.qualerix.mobile.lib.entity.bean.media.cloud.data.MediaHomeV3Data;
import com.qualerix.mobile.lib.entity.bean.media.cloud.template.MediaAuthBean;
import com.qualerix.mobile.lib.xbase.appserver.bean.InternalAppBean;
import com.qualerix.mobile.lib.xbase.device.DeviceManager;
import com.qualerix.mobile.lib.xbase.device.callback.DomainInfoCallback;
import com.qualerix.mobile.lib.xbase.media.MediaManager;
import com.qualerix.mobile.lib.xbase.media.callback.MediaHomeV3Callback;
import com.qualerix.mobile.media.TemplateComponentFactory;
import com.qualerix.mobile.media.activity.MediaHomeV3Activity;
import com.qualerix.mobile.media.adapter.item.AuthBindH5Item;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MediaHomePresenter extends MediaBaseActivityPresenter<MediaHomeV3Activity> {
    /**
     * Holds the latest list handed to the view; showAuthItem and processComponents each replace it
     * with a new list rather than appending to it.
     */
    private List<RecyclerItem> items;

    public MediaHomePresenter(MediaHomeV3Activity v) {
        super(v);
    }

    /**
     * Each click is wrapped in a one-element list and forwarded with index 0 and an empty first
     * argument, and a null bean is logged and dropped. The cast means any bean a component reports
     * must be a MediaItem, or a ClassCastException is thrown.
     */
    BaseComponent.BeanClickListener itemClickListener = new BaseComponent.BeanClickListener() {
        @Override
        public void onBeanClick(BaseBean baseBean) {
            if (null == baseBean) {
                LogUtils.error("MediaHomeActivityPresenter mediaItem is null");
                return;
            }
            List<MediaItem> mediaItems = new ArrayList<>();
            MediaItem mediaItem = (MediaItem) baseBean;
            mediaItems.add(mediaItem);
            onComponentItemClick("", mediaItem, 0, mediaItems);
        }
    };

    @Override
    protected void loadData() {
        // With no groupId, the app comes from appBean alone. Without its own group id, only the
        // page title is set; with one, the skill switcher is shown for that group and app. Both
        // paths load the home data and skip the domain query.
        if (TextUtils.isEmpty(groupId)) {
            if (TextUtils.isEmpty(appBean.getGroupId())) {
                getView().setPageTitle(appBean.getTitle());
                syncDeviceApps();
            } else {
                getView().showSwitchSkillView(appBean.getGroupId(), appBean.getAppId());
                syncDeviceApps();
            }
            return;
        }

        // With a groupId, the domain's default skill decides the app. Both callbacks check that
        // the activity is still alive, because the answer can arrive after it has gone.
        DeviceManager.getInstance().queryDomainInfo(groupId, new DomainInfoCallback() {
            @Override
            public void onGetDomainInfoSucceed(DomainInfoBean bean) {
                if (!isActivityAlive()) {
                    return;
                }
                String defaultSkillId = bean.getDomain().getDefSkillId();

                LogUtils.debug("MediaHomeActivityPresenter getDefaultSkill success domainId= " +
                        ";defaultSkillId=" + defaultSkillId);

                // If no app is registered for the default skill id, the first app of the group is
                // used instead.
                appBean = MediaManager.getAppBean(defaultSkillId);
                if (null == appBean) {
                    loadFallbackApp();
                    return;
                }
                // appId is updated only after a non-null lookup, which keeps it in step with
                // appBean.
                appId = defaultSkillId;
                getView().showSwitchSkillView(bean.getDomain().getDomainId(), defaultSkillId);
                syncDeviceApps();
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
                LogUtils.error("MediaHomeActivityPresenter getDefaultSkill failed errorCode"
                        + errorCode + " ;errorMsg=" + errorMsg);

                if (!isActivityAlive()) {
                    return;
                }
                loadFallbackApp();
            }
        });

    }

    /**
     * Picks the first app registered under groupId as the default, so for a group with apps [A,
     * B], A's id becomes the selected skill. An empty or null list leaves nothing to show, so the
     * page is finished.
     */
    private void loadFallbackApp() {
        List<InternalAppBean> internalAppBeans = MediaManager.getAppBeansByGroupId(groupId);
        if (CollectionUtils.isEmpty(internalAppBeans)) {
            getView().finish();
            return;
        }
        String defaultSkillId = internalAppBeans.get(0).getAppId();
        getView().showSwitchSkillView(groupId, defaultSkillId);
        // setAppBean dereferences its argument, so MediaManager.getAppBean must find the id just
        // taken from the group list.
        setAppBean(MediaManager.getAppBean(defaultSkillId));
        syncDeviceApps();
    }

    /**
     * Public entry point used by loadData, the fallback and onStop; it only delegates to
     * loadMediaHome.
     */
    public void syncDeviceApps() {
        loadMediaHome();
    }

    /**
     * Keeps appId equal to the new bean's app id; a null argument throws NullPointerException.
     */
    public void setAppBean(InternalAppBean mAppBean) {
        appBean = mAppBean;
        appId = mAppBean.getAppId();
    }

    private void loadMediaHome() {

        // A null appBean means no app was resolved, so nothing is fetched and the view is left as
        // it is.
        if (null == appBean) {
            LogUtils.debug("appBean is null, so can't getMediaHomeData");
            return;
        }

        // Apps that open their own view hand off to their link URL and close this page instead of
        // loading home data.
        if (appBean.isOpenNewView()) {
            getView().openUri(appBean.getLinkUrl()).start();
            getView().finish();
            return;
        }

        MediaManager.getPlayer().loadMediaHome(appBean, new MediaHomeV3Callback() {
            @Override
            public void onSucceed(MediaHomeV3Data homeV3Data) {
                if (!isActivityAlive()) {
                    LogUtils.error("getHomeData success but fragment not band so do nothing");
                    return;
                }
                // This view call comes before the null, auth and empty checks, so it runs on every
                // successful response while the activity lives.
                getView().showEmptyView();
                if (null == homeV3Data) {
                    LogUtils.error("MediaHomeActivityPresenter homeV3Data is null");
                    return;
                }

                // An auth link takes priority over components: the home list becomes one auth
                // item, and the wait flag is set so that the next successful load without auth
                // clears it.
                if (isAuthRequired(homeV3Data.getAuth())) {
                    LogUtils.debug("MediaHomeActivityPresenter is Auth so show Auth item");
                    showAuthItem(homeV3Data.getAuth());
                    return;
                }

                // Reaching this point means no auth is needed, so any wait left over from an
                // earlier auth item is cleared.
                if (isWaitAuth()) {
                    setWaitAuth(false);
                }

                if (CollectionUtils.isEmpty(homeV3Data.getComponents())) {
                    LogUtils.error("MediaHomeActivityPresenter getComponents empty");
                    return;
                }

                // Sorts the response list in place by MediaComponentItem's natural ordering, so
                // processComponents builds items in that order.
                sortComponents(homeV3Data.getComponents());
                processComponents(homeV3Data.getComponents());
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                LogUtils.error("getHomeData failed errorCode=" + errorCode + " errorMsg=" + errorMsg);
                if (!isActivityAlive()) {
                    return;
                }
                // Errors that arrive after the activity is gone are only logged.
                getView().showLoadingView();
            }
        });
    }

    /**
     * Reloads home data whenever the page stops, so returning after an auth flow shows current
     * content; skipped while no app is resolved or the app opens its own view.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (null == appBean || appBean.isOpenNewView()) {
            return;
        }
        syncDeviceApps();
    }

    /**
     * Auth is needed only when the bean, its button and a non-empty button link all exist; an auth
     * bean without a link counts as no auth.
     */
    private boolean isAuthRequired(MediaAuthBean auth) {
        return auth != null && auth.getButton() != null
                && !TextUtils.isEmpty(auth.getButton().getLinkUrl());
    }

    /**
     * Replaces the whole list with one AuthBindH5Item and marks the presenter as waiting for auth.
     */
    private void showAuthItem(MediaAuthBean auth) {
        items = new ArrayList<>();
        AuthBindH5Item item = new AuthBindH5Item(auth);
        items.add(item);
        getView().showItems(items);
        setWaitAuth(true);
    }

    private void sortComponents(List<MediaComponentItem> components) {

        if (CollectionUtils.isEmpty(components)) {
            LogUtils.error("MediaHomeActivityPresenter sortComponents components empty");
            return;
        }
        Collections.sort(components);

    }

    /**
     * Builds one view component per valid entry. Entries that are null or lack a type or template
     * are skipped with a log, and types other than the five known ones produce no component, so
     * for types [banner, video, row] only banner and row are shown. If every entry is skipped,
     * showItems still receives an empty list.
     */
    private void processComponents(List<MediaComponentItem> components) {

        if (CollectionUtils.isEmpty(components)) {
            LogUtils.error("MediaHomeActivityPresenter processComponents components empty");
            return;
        }

        items = new ArrayList<>();

        for (MediaComponentItem component : components) {

            if (component == null) {
                LogUtils.error("MediaHomeActivityPresenter processComponents component null");
                continue;
            }

            String type = component.getType();

            if (TextUtils.isEmpty(type)) {
                LogUtils.error("MediaHomeActivityPresenter processComponents component type null");
                continue;
            }

            String template = component.getTemplate();

            if (TextUtils.isEmpty(template)) {
                LogUtils.error("MediaHomeActivityPresenter processComponents component template null");
                continue;
            }

            BaseComponent c = null;
            switch (type) {
                case "banner":
                    c = TemplateComponentFactory.createBannerComponent(template);
                    break;

                case "search":
                    // The search component is the only one that receives appId when it is created.
                    c = TemplateComponentFactory.createSearchComponent(template, appId);
                    break;

                case "copyright":
                    c = TemplateComponentFactory.createCopyrightComponent(template);
                    break;

                case "category":
                    c = TemplateComponentFactory.createCategoryComponent(template);
                    break;

                case "row":
                    c = TemplateComponentFactory.createRowComponent(template);
                    break;

                default:
                    LogUtils.warn("MediaHomeActivityPresenter processComponents TYPE no support =" + type);
                    break;
            }

            // Factory results can be null, so only created components are tagged with the entry's
            // style, the click listener, appId, dataType and the view's site, and then added.
            if (null != c) {
                c.setSectionName(component.getStyle());
                c.setListener(itemClickListener);
                c.setModuleName(appId);
                c.setPageName(dataType);
                c.setCardName(getView().getUriSite());
                items.add(c);
            }

        }

        // The list is shown once, after the loop, and the view's last-item decoration is added
        // after it.
        getView().showItems(items);
        getView().addLastItemDecoration();
    }
}

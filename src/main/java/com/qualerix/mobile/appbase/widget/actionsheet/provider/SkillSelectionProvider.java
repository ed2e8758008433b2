/*
 * Lists the skills of one group, loaded once from MediaManager by sourceName in the constructor,
 * and tracks a single selection by app id. createItems builds an ActionSkillItem for each app and
 * pre-checks the one equal to the bean getSelectedApp finds. A tap checks the clicked item and
 * moves selectedAppId to its app id, which later getSelected calls pick up.
 */
package com.qualerix.mobile.appbase.widget.actionsheet.provider;

import com.qualerix.mobile.appbase.widget.actionsheet.item.ActionSkillItem;
import com.qualerix.mobile.appbase.widget.recyclerview.item.RecyclerItem;
import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.xbase.appserver.bean.InternalAppBean;
import com.qualerix.mobile.lib.xbase.media.MediaManager;

import java.util.ArrayList;
import java.util.List;

public class SkillSelectionProvider implements SelectionProvider<InternalAppBean> {

    private List<RecyclerItem> items;
    private List<InternalAppBean> apps;
    private String selectedAppId;
    private String sourceName;

    /**
     *
     * @param sourceName   底层根据sourceName可以获取不同的技能列表，详情见 {@link com.qualerix.mobile.lib.xbase.media.MediaManager#getAppBeansByGroupId(String)}
     * @param selectedAppId 选中的技能项
     */
    public SkillSelectionProvider(String sourceName, String selectedAppId) {
        this.sourceName = sourceName;
        this.selectedAppId = selectedAppId;
        apps = MediaManager.getAppBeansByGroupId(sourceName);
    }

    @Override
    public List<RecyclerItem> createItems() {
        // Returns null, not an empty list, when the group has no apps.
        if (CollectionUtils.isEmpty(apps)) {
            return null;
        }
        items = new ArrayList<>();
        for (InternalAppBean bean : apps) {
            ActionSkillItem actionSwitchMediaItem = new ActionSkillItem(bean);
            items.add(actionSwitchMediaItem);
            // getSelectedApp rescans apps for every bean, so building n items makes up to n² id
            // comparisons.
            if (bean.equals(getSelectedApp())) {
                actionSwitchMediaItem.setChecked(true);
            }
        }
        return items;
    }

    @Override
    public List<InternalAppBean> getItems() {
        return apps;
    }

    @Override
    public InternalAppBean getSelected() {
        return getSelectedApp();
    }

    /**
     * Linear search that returns the first bean whose appId matches. It returns null when apps is
     * empty or no id matches.
     */
    public InternalAppBean getSelectedApp() {
        if (CollectionUtils.isEmpty(apps)) {
            return null;
        }

        for (InternalAppBean bean : apps){
            // selectedAppId is the receiver of equals, so it must be non-null whenever apps has
            // entries.
            if (selectedAppId.equals( bean.getAppId() )){
                return bean;
            }
        }
        return null;
    }

    @Override
    public void onItemClick(RecyclerItem item, int position) {
        if (!(item instanceof ActionSkillItem)) {
            return;
        }
        ActionSkillItem actionSkillItem = (ActionSkillItem) item;
        // Only the clicked item is updated; the checked flags of other items aren't touched here.
        actionSkillItem.setChecked(true);
        InternalAppBean bean = (InternalAppBean) actionSkillItem.getData();
        selectedAppId = bean.getAppId();
    }
}

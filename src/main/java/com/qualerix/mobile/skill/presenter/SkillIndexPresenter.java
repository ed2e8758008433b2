/*
 * Loads the all-skills list for the index fragment, 15 per page. Each successful non-empty page
 * becomes one SkillAllComponent added to components, the whole accumulated list is passed to
 * showSkillItems, and page advances. A page shorter than pageSize, or an empty page after the
 * first, is treated as the end of the list and signalled through startRefresh. Both callbacks call
 * stopRefresh and check isFragmentAlive first.
 */
package com.qualerix.mobile.skill.presenter;

import com.qualerix.mobile.appbase.mvp.BaseFragmentPresenter;
import com.qualerix.mobile.appbase.widget.recyclerview.item.RecyclerItem;
import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.entity.bean.skill.discovery.SkillItemBean;
import com.qualerix.mobile.skill.adapter.component.SkillAllComponent;
import com.qualerix.mobile.skill.alarm.SkillApi;
import com.qualerix.mobile.skill.a.listener.OnSkillAllListener;
import com.qualerix.mobile.skill.fragment.SkillIndexFragment;

import java.util.ArrayList;
import java.util.List;

public class SkillIndexPresenter extends BaseFragmentPresenter<SkillIndexFragment> {
    /**
     * 1-based; incremented after each non-empty page and never reset in this class.
     */
    private int page = 1;
    private int pageSize = 15;
    /**
     * Holds one component per loaded page; showSkillItems receives the full list every time, not
     * just the newest page.
     */
    private List<RecyclerItem> components = new ArrayList<>();

    public SkillIndexPresenter(SkillIndexFragment fragment) {
        super(fragment);
    }

    @Override
    public void onLoadData() {
        super.onLoadData();
        getFragment().showLoading();
        loadAllSkills();
    }

    public void loadAllSkills() {

        // The third argument is an empty string on every call from this class.
        SkillApi.getInstance().fetchSkillList(page, pageSize, "", new OnSkillAllListener() {
            @Override
            public void onGetSkillAllSucceed(List<SkillItemBean> skillItemBeanList) {

                if (!isFragmentAlive()) {
                    return;
                }

                getFragment().showEmptyView();
                getFragment().stopRefresh();
                if (CollectionUtils.isEmpty(skillItemBeanList)) {
                    LogUtils.debug("skillAllResponse is null or data is null");
                    // An empty page after the first ends the list, as a short page does.
                    if (page != 1) {
                        getFragment().startRefresh();
                    }
                    return;
                }

                boolean isEmptyData = false;
                // Only the first page's component is built with isEmptyData set to true.
                if (page == 1) {
                    isEmptyData = true;
                }
                addComponents(skillItemBeanList, isEmptyData);
                getFragment().showSkillItems(components);
                page++;
                //返回数量不足一页
                if (pageSize > skillItemBeanList.size()) {
                    getFragment().startRefresh();
                }

            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                if (!isFragmentAlive()) {
                    return;
                }
                LogUtils.debug("getSkillAll data failed");
                // page is left unchanged on failure, so the next call asks for the same page
                // again.
                getFragment().stopRefresh();
                getFragment().showRequestFailed();
            }
        });
    }

    private void addComponents(List<SkillItemBean> skillItemBeanList, boolean isEmptyData) {
        SkillAllComponent component = new SkillAllComponent(skillItemBeanList, isEmptyData);
        components.add(component);
    }


}

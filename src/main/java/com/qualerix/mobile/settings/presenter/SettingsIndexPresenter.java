/*
 * Builds the settings home list for a fragment: a device-card header at position 0, a block of
 * setting items plus a footer for each configured section, and a version footer last. The header
 * is rebuilt from the cached device list on start, and again when an unbind event or a whole-list
 * change event arrives over EventBus, which is registered from onStart to onStop. The section list
 * is read again from the settings configuration on every resume and pause. It is redrawn only when
 * a different list object comes back.
 */
package com.qualerix.mobile.settings.presenter;

import android.util.SparseArray;

import com.qualerix.mobile.appbase.mvp.BaseFragmentPresenter;
import com.qualerix.mobile.appbase.widget.recyclerview.item.RandomViewTypeItemC;
import com.qualerix.mobile.appbase.widget.recyclerview.item.RecyclerItem;
import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.entity.bean.device.RKDevice;
import com.qualerix.mobile.lib.entity.event.device.EventDeviceListChange;
import com.qualerix.mobile.lib.entity.event.device.EventUnbind;
import com.qualerix.mobile.lib.xbase.appserver.AppServerProvider;
import com.qualerix.mobile.lib.xbase.appserver.bean.SettingIndexBean;
import com.qualerix.mobile.lib.xbase.appserver.bean.SettingIndexSection;
import com.qualerix.mobile.lib.xbase.device.DeviceManager;
import com.qualerix.mobile.settings.adatper.foot.SettingsIndexSectionFoot;
import com.qualerix.mobile.settings.adatper.foot.SettingsIndexVersionFoot;
import com.qualerix.mobile.settings.adatper.head.SettingsIndexHead;
import com.qualerix.mobile.settings.adatper.item.SettingsIndexItem;
import com.qualerix.mobile.settings.bean.CardSettingBean;
import com.qualerix.mobile.settings.fragment.SettingsIndexFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingsIndexPresenter extends BaseFragmentPresenter<SettingsIndexFragment> {
    /**
     * 顶部的设备卡片view
     */
    private SettingsIndexHead head;
    /**
     * 配置表中需要展示的模块
     */
    private List<SettingIndexSection> sections;
    /**
     * 模块对应的footer
     */
    private SparseArray<RandomViewTypeItemC> footers;

    public SettingsIndexPresenter(SettingsIndexFragment fragment) {
        super(fragment);
        // Footers are keyed by section position (1-based), and the same map is handed to the
        // fragment on every render. A re-render overwrites entries by key and never clears the
        // map.
        footers = new SparseArray<>();
    }

    @Override
    public void onStart() {
        EventBus.getDefault().register(this);
        refreshDeviceCards();//进入到界面之后，需要先加载一遍缓存中的数据
        // Registering on EventBus first means a device-list change posted while the remote update
        // runs still reaches deviceSizeChange.
        DeviceManager.getInstance().updateCacheFromRemote();
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resume and pause both re-check the config, but the redraw happens only when the list
        // changed, so repeat calls cost only the lookup.
        refreshSettingList();
    }

    @Override
    protected void onPause() {
        super.onPause();
        refreshSettingList();
    }

    /**
     * 设置首页的view的逻辑<br/>
     * 每次调用都取一下配置表，判读是否发生变化；<br/>
     * 如果发生变化则更新内存中缓存的值，并刷新view；没有变化则不刷新
     */
    private void refreshSettingList() {
        List<SettingIndexSection> sections = AppServerProvider.getSettingManager().getSettingIndexList();
        boolean needRefreshView = false;//判断配置表是否更新的标志位，用来决定是否刷新界面
        if (null == this.sections) {//如果配置表为Null，则表示是第一次加载
            LogUtils.debug("SettingsIndexPresenter refreshSettingListSection is the first load so refresh");
            needRefreshView = true;
        } else if (this.sections != sections) {//判断新配置表与之前的配置表内存地址是否一致，不一致则表示更新了新配置表，需要更新刷新界面
            LogUtils.debug("SettingsIndexPresenter refreshSettingListSection settingIndex config has change so refresh view");
            needRefreshView = true;
        }
        // Worked case: if the provider returns the same instance twice, nothing is redrawn. A
        // newly built list with identical contents counts as changed and is rendered again.
        if (needRefreshView) {
            this.sections = sections;
            renderSettingList();
        }
    }

    /**
     * 更新设置列表
     */
    private void renderSettingList() {
        // The footer map goes to the fragment before the empty check, so a null or empty config
        // still reaches the fragment, but then no items or footers are added.
        getFragment().addSections(footers);
        if (CollectionUtils.isEmpty(sections)) {
            return;
        }

        // Sections use position i+1 because position 0 belongs to the device-card header. A
        // section with no settings is skipped, so no items and no footer are added for it.
        for (int i = 0; i < sections.size(); i++) {
            List<SettingIndexBean> settings = sections.get(i).getSettingIndexConfigList();
            if (CollectionUtils.isEmpty(settings)) {
                continue;
            }

            List<RecyclerItem> items = new ArrayList<>();
            for (SettingIndexBean setting : settings) {
                items.add(new SettingsIndexItem(setting));
            }

            getFragment().addItems(i + 1, items);

            SettingsIndexSectionFoot foot = new SettingsIndexSectionFoot();
            getFragment().addSection(i + 1, foot);
            footers.put(i + 1, foot);

        }

        // The version footer sits one past the last section. With 3 sections, positions 1 to 3
        // hold the sections and position 4 holds the version footer.
        getFragment().addItem(sections.size() + 1, new SettingsIndexVersionFoot());
    }

    /**
     * 更新设备items
     */
    private void refreshDeviceCards() {
        List<RKDevice> deviceList = DeviceManager.getInstance().getCachedDevices();
        if (CollectionUtils.isEmpty(deviceList)) {
            LogUtils.debug("deviceList is empty remove head");
            // Resetting head to null lets the next non-empty refresh add a fresh header without
            // trying to remove one that is already gone.
            if (null != head) {
                getFragment().removeItem(0, head);
                head = null;
            }
            return;
        }
        List<CardSettingBean> cards = new ArrayList<>();
        // Because the condition is i <= 2, at most three real device cards are built (indices 0, 1
        // and 2).
        for (int i = 0; i < deviceList.size() && i <= 2; i++) {
            CardSettingBean card = new CardSettingBean(deviceList.get(i), "normal");
            card.setQuickSettings(AppServerProvider.getDeviceTypeManager().getQuickSettingList(card.getRkDevice().getDevice_type_id()));//从配置服务中取快捷功能
            cards.add(card);
        }

        // Worked example: 5 devices give add, d0, d1, d2, more, for 5 cards. 3 devices give add,
        // d0, d1, d2, with no "more" card.
        if (deviceList.size() > 3) {
            cards.add(new CardSettingBean(null, "more"));
        }
        cards.add(0,new CardSettingBean(null,"add"));

        // The old header is removed before the new one is added, so position 0 never holds two
        // headers.
        if (null != head) {
            getFragment().removeItem(0, head);
        }
        head = new SettingsIndexHead(cards);
        getFragment().addItem(0, head);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deviceUnbind(EventUnbind eventUnbind) {
        LogUtils.debug("received eventUnbind  deviceId=" + eventUnbind.getDeviceId());
        refreshDeviceCards();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deviceSizeChange(EventDeviceListChange eventDeviceListChange) {
        LogUtils.debug("received EventDeviceListChange, type=" + eventDeviceListChange.getType());
        // Only the "deviceAllChange" type rebuilds the cards. Other change types are logged and
        // ignored.
        if ("deviceAllChange".equals(eventDeviceListChange.getType())) {
            refreshDeviceCards();
        }
    }


}

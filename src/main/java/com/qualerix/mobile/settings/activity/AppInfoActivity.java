/*
 * Shows a read-only list of app and device facts in two sections. The APP section holds the
 * signed-in account name and the app's build details. The System section holds the Android SDK
 * level, the release and hardware identifiers. loadDeviceInfo builds each row as a
 * SettingsCommonItem around a DeviceSettingBean that carries a name and a value, and initData then
 * counts taps on rows. The page uses no presenter.
 */
package com.qualerix.mobile.settings.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.qualerix.mobile.appbase.mvp.BasePresenter;
import com.qualerix.mobile.appbase.mvp.QualerixActivity;
import com.qualerix.mobile.appbase.widget.TitleBar;
import com.qualerix.mobile.appbase.widget.recyclerview.adapter.BaseRVAdapter;
import com.qualerix.mobile.appbase.widget.recyclerview.item.RecyclerItem;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.xbase.account.RKAccountCenter;
import com.qualerix.mobile.lib.xbase.app.AppInfoHolder;
import com.qualerix.mobile.lib.xbase.appserver.bean.DeviceSettingBean;
import com.qualerix.mobile.lib.xbase.phone.PhoneInfoHolder;
import com.qualerix.mobile.settings.R;
import com.qualerix.mobile.settings.R2;
import com.qualerix.mobile.settings.adatper.head.SettingCommonHeadItem;
import com.qualerix.mobile.settings.adatper.item.SettingsCommonItem;

import java.util.ArrayList;
import java.util.List;

/**
 * App信息显示
 */

public class AppInfoActivity extends QualerixActivity {


    @BindView(R2.id.settings_main_titleBar)
    TitleBar titleBar;
    @BindView(R2.id.settings_main_recyclerview)
    RecyclerView recyclerView;
    /**
     * Created in loadDeviceInfo. initData dereferences it, so initData relies on initPage having
     * run first.
     */
    private BaseRVAdapter adapter;
    /**
     * Tap counter. It is only logged, and it goes back to 0 after reaching 30.
     */
    private int clickCount = 0;

    @Override
    protected BasePresenter initStatusView() {
        return null;
    }

    @Override
    protected int getPageLayoutId() {
        return R.layout.settings_activity_appinfo;
    }

    @Override
    protected void initPage(@Nullable Bundle bundle) {
        titleBar.setTitle("Information");
        loadDeviceInfo();
    }

    @Override
    protected void initData() {

        adapter.setOnItemViewClickListener(new BaseRVAdapter.OnItemClickListener<RecyclerItem>() {
            @Override
            public void onItemClick(RecyclerItem item, int section, int position) {
                // Taps on rows without data are not counted.
                if (item == null || item.getData() == null) {
                    return;
                }
                clickCount++;
                LogUtils.debug("clickNum: " + clickCount);
                // The count resets after 30: the thirtieth tap logs 30 and then sets the count to
                // 0, so the next tap logs 1.
                if (clickCount >= 30) {
                    clickCount = 0;
                }

            }
        });
    }

    private void loadDeviceInfo() {

        adapter = new BaseRVAdapter<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        SettingCommonHeadItem appHead = new SettingCommonHeadItem("APP");
        // Each value is read once, when the page is built, and is not refreshed while the page
        // stays open.
        DeviceSettingBean accountBean = DeviceSettingBean.builder()
                .name("Account")
                .value(RKAccountCenter.getInstance().getUserName())
                .build();
        SettingsCommonItem acountInfo = new SettingsCommonItem(accountBean);

        DeviceSettingBean appVersionNameBean = DeviceSettingBean.builder()
                .name("VersionName")
                .value(AppInfoHolder.Companion.getAppInfo().getVersionName())
                .build();
        SettingsCommonItem appVersionName = new SettingsCommonItem(appVersionNameBean);

        DeviceSettingBean appVersionCodeBean = DeviceSettingBean.builder()
                .name("VersionCode")
                .value(AppInfoHolder.Companion.getAppInfo().getVersionCode() + "")
                .build();
        SettingsCommonItem appVersionCode = new SettingsCommonItem(appVersionCodeBean);

        DeviceSettingBean flavorBean = DeviceSettingBean.builder()
                .name("Flavor")
                .value(AppInfoHolder.Companion.getAppInfo().getFlavor())
                .build();
        SettingsCommonItem flavorInfo = new SettingsCommonItem(flavorBean);

        DeviceSettingBean appBuildTypeBean = DeviceSettingBean.builder()
                .name("BuildType")
                .value(AppInfoHolder.Companion.getAppInfo().getBuildType())
                .build();
        SettingsCommonItem appBuildType = new SettingsCommonItem(appBuildTypeBean);

        DeviceSettingBean applicationBean = DeviceSettingBean.builder()
                .name("ApplicationId")
                .value(AppInfoHolder.Companion.getAppInfo().getAppId())
                .build();
        SettingsCommonItem applicationId = new SettingsCommonItem(applicationBean);

        List<RecyclerItem> appInfoItems = new ArrayList<>();
        // The order of these additions is the on-screen order of the APP rows.
        appInfoItems.add(acountInfo);
        appInfoItems.add(appVersionName);
        appInfoItems.add(appVersionCode);
        appInfoItems.add(flavorInfo);
        appInfoItems.add(appBuildType);
        appInfoItems.add(applicationId);

        // Each section's head is set before its items are added. Section 0 is APP and section 1 is
        // System.
        adapter.setSectionHead(0, appHead);
        adapter.addSectionItemList(0, appInfoItems);

        SettingCommonHeadItem systemHead = new SettingCommonHeadItem("System");
        DeviceSettingBean sdkBean = DeviceSettingBean.builder()
                .name("SDK")
                .value(PhoneInfoHolder.Companion.getInfo().getSdkInt() + "")
                .build();
        SettingsCommonItem systemSdkVersion = new SettingsCommonItem(sdkBean);

        DeviceSettingBean phoneVersionBean = DeviceSettingBean.builder()
                .name("Release")
                .value(PhoneInfoHolder.Companion.getInfo().getRelease())
                .build();
        SettingsCommonItem systemVersion = new SettingsCommonItem(phoneVersionBean);

        DeviceSettingBean modelBean = DeviceSettingBean.builder()
                .name("Model")
                .value(PhoneInfoHolder.Companion.getInfo().getModel())
                .build();
        SettingsCommonItem model = new SettingsCommonItem(modelBean);

        DeviceSettingBean brandBean = DeviceSettingBean.builder()
                .name("Brand")
                .value(PhoneInfoHolder.Companion.getInfo().getBrand())
                .build();
        SettingsCommonItem brand = new SettingsCommonItem(brandBean);

        DeviceSettingBean boardBean = DeviceSettingBean.builder()
                .name("Board")
                .value(PhoneInfoHolder.Companion.getInfo().getBoard())
                .build();
        SettingsCommonItem board = new SettingsCommonItem(boardBean);

        DeviceSettingBean productBean = DeviceSettingBean.builder()
                .name("Product")
                .value(PhoneInfoHolder.Companion.getInfo().getProduct())
                .build();
        SettingsCommonItem product = new SettingsCommonItem(productBean);

        DeviceSettingBean deviceBean = DeviceSettingBean.builder()
                .name("Device")
                .value(PhoneInfoHolder.Companion.getInfo().getDevice())
                .build();
        SettingsCommonItem device = new SettingsCommonItem(deviceBean);

        List<RecyclerItem> systemInfoitems = new ArrayList<>();
        // The order of these additions is the on-screen order of the System rows.
        systemInfoitems.add(systemSdkVersion);
        systemInfoitems.add(systemVersion);
        systemInfoitems.add(model);
        systemInfoitems.add(brand);
        systemInfoitems.add(board);
        systemInfoitems.add(product);
        systemInfoitems.add(device);


        adapter.setSectionHead(1, systemHead);
        adapter.addSectionItemList(1, systemInfoitems);
    }


    @Override
    public String getPageName() {
        // This page reports "debug" as its page name, unlike the "settings" pages.
        return "debug";
    }
}

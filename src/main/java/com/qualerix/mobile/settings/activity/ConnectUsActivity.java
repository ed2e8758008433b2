package com.qualerix.mobile.settings.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import butterknife.BindView;

import com.qualerix.mobile.appbase.mvp.BasePresenter;
import com.qualerix.mobile.appbase.mvp.QualerixActivity;
import com.qualerix.mobile.appbase.permission.PermissionAspect;
import com.qualerix.mobile.appbase.permission.annotation.NeedPermission;
import com.qualerix.mobile.appbase.widget.TitleBar;
import com.qualerix.mobile.appbase.widget.recyclerview.adapter.BaseRVAdapter;
import com.qualerix.mobile.appbase.widget.recyclerview.item.RecyclerItem;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.base.util.Triple;
import com.qualerix.mobile.lib.entity.bean.auth.UserPageBean;
import com.qualerix.mobile.settings.R;
import com.qualerix.mobile.settings.R2;
import com.qualerix.mobile.settings.adatper.head.SettingCommonHeadItem;
import com.qualerix.mobile.settings.adatper.item.SettingsConnectItem;
import com.qualerix.mobile.settings.presenter.ConnectUsPresenter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.ArrayList;
import java.util.List;

/**
 * Contact us: the phone, WeChat service and web site rows of the alliance user page, and its
 * disclaimer. Tapping the phone row dials it once CALL_PHONE is granted (dialPhone is woven with the
 * permission aspect; ConnectUsActivityClosure runs its body).
 */
public class ConnectUsActivity extends QualerixActivity<ConnectUsPresenter> {

    private static JoinPoint.StaticPart dialStaticPart;
    private static NeedPermission dialAnnotation;

    static {
        Factory factory = new Factory("ConnectUsActivity.java", ConnectUsActivity.class);
        dialStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "dialPhone", "com.qualerix.mobile.settings.activity.ConnectUsActivity",
                        "java.lang.String", "phone", "", "void"), 0);
    }

    @BindView(R2.id.settings_main_titleBar)
    TitleBar titleBar;

    @BindView(R2.id.settings_main_recyclerview)
    RecyclerView recyclerView;

    private BaseRVAdapter<RecyclerItem> adapter;

    @Override
    protected BasePresenter initStatusView() {
        return new ConnectUsPresenter(this);
    }

    @Override
    protected int getPageLayoutId() {
        return R.layout.settings_activity_appinfo;
    }

    @Override
    protected void initPage(@Nullable Bundle savedInstanceState) {
        titleBar.setTitle(getString(R.string.settings_connect_us_title));
        adapter = new BaseRVAdapter<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        adapter.setOnItemClickListener(new BaseRVAdapter.OnItemClickListener<RecyclerItem>() {
            @Override
            public void onItemClick(RecyclerItem item, int section, int position) {
                Triple<String, String, String> row = ((SettingsConnectItem) item).getData();
                if ("call_tel".equals(row.third)) {
                    dialPhone(row.second);
                } else if ("webSite".equals(row.third)) {
                    openUri(row.second).start();
                }
            }
        });
    }

    public void showContactUs(UserPageBean.ContactUsBean contactUs) {
        List<RecyclerItem> rows = new ArrayList<>();
        addRow(rows, R.string.settings_connect_us_telephone, contactUs.getTelephone(), "call_tel");
        addRow(rows, R.string.settings_connect_us_wechat, contactUs.getWeChatService(), "wechat_num");
        addRow(rows, R.string.settings_connect_us_website, contactUs.getWebSite(), "webSite");
        adapter.setSectionItemList(0, rows);
        if (!TextUtils.isEmpty(contactUs.getDisclaimer())) {
            adapter.setSectionHead(1, new SettingCommonHeadItem(contactUs.getDisclaimer()));
        }
    }

    private void addRow(List<RecyclerItem> rows, int title, String value, String kind) {
        if (!TextUtils.isEmpty(value)) {
            rows.add(new SettingsConnectItem(new Triple<>(getString(title), value, kind)));
        }
    }

    @NeedPermission(value = {Manifest.permission.CALL_PHONE}, requestCode = 1)
    public void dialPhone(String phone) {
        JoinPoint joinPoint = Factory.makeJP(dialStaticPart, this, this, phone);
        try {
            if (dialAnnotation == null) {
                dialAnnotation = ConnectUsActivity.class.getDeclaredMethod("dialPhone", String.class)
                        .getAnnotation(NeedPermission.class);
            }
            PermissionAspect.aspectOf().checkPermission(
                    new ConnectUsActivityClosure(new Object[]{this, phone, joinPoint}).linkClosureAndJoinPoint(69648),
                    dialAnnotation);
        } catch (Throwable throwable) {
            LogUtils.error("dialPhone failed: " + throwable);
        }
    }

    /**
     * The body of dialPhone(String), run by the permission aspect once CALL_PHONE is granted.
     */
    static void dialPhone(ConnectUsActivity activity, String phone, JoinPoint joinPoint) {
        activity.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
    }

    @Override
    public String getPageName() {
        return "settings";
    }
}

/*
 * Lets the user pick which error they saw after a failed bind, then continue to the Wi-Fi error
 * page. initPage reads the bind context from the intent and sets up the list. setStepItems takes
 * the rows and the initially selected index. A row click moves the confirmed mark and records that
 * row's error type. The bottom button opens the Wi-Fi error route with that type, falling back to
 * the presenter's error type when no other row has been chosen.
 */
package com.qualerix.mobile.binder.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.qualerix.mobile.appbase.mvp.BasePresenter;
import com.qualerix.mobile.appbase.util.RecycleViewLastItemDecoration;
import com.qualerix.mobile.appbase.widget.recyclerview.adapter.BaseRVAdapter;
import com.qualerix.mobile.binder.R;
import com.qualerix.mobile.binder.R2;
import com.qualerix.mobile.binder.adatper.item.ConfirmDeviceStateItem;
import com.qualerix.mobile.binder.presenter.BinderConfirmErrorStatePresenter;
import com.qualerix.mobile.lib.base.imageload.SimpleImageView;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.xbase.ut.UtTracker;

import java.util.List;

public class BinderConfirmErrorStateActivity extends BinderBaseActivity {

    @BindView(R2.id.binder_confirm_device_state_rv)
    RecyclerView stepRV;
    @BindView(R2.id.binder_confirm_device_state_bottom_btn)
    TextView actionTxt;
    @BindView(R2.id.binder_confirm_device_state_device_img)
    SimpleImageView deviceImg;

    private BaseRVAdapter<ConfirmDeviceStateItem> stepAdapter;
    private String deviceId;
    private boolean isReconnect;
    /**
     * Created once by addLastItemDecoration; once it is non-null, repeated setStepItems calls do
     * not add the decoration a second time.
     */
    private RecycleViewLastItemDecoration lastItemDecoration;
    /**
     * 被选中的错误 type
     */
    private String selectedErrorType;
    /**
     * 被选中的序号
     */
    private int selectedIndex;
    /**
     * 所连接的 WiFi 的 SSID
     */
    private String wifiSSID;

    @Override
    public String getPageName() {
        return "device";
    }

    @Override
    protected BasePresenter initStatusView() {
        return createPresenter();
    }

    @Override
    protected int getPageLayoutId() {
        return R.layout.binder_activity_confirm_device_state;
    }

    protected BinderConfirmErrorStatePresenter createPresenter() {
        return new BinderConfirmErrorStatePresenter(this);
    }

    @Override
    protected void initPage(@Nullable Bundle savedInstanceState) {
        deviceId = this.getIntent().getStringExtra("deviceId");
        deviceType = this.getIntent().getStringExtra("deviceType");
        wifiSSID = this.getIntent().getStringExtra("wifiSSID");
        isReconnect = this.getIntent().getBooleanExtra("isReconnect", false);

        // Unlike BindStatusActivity, the page stays open here; only the adapter and image setup
        // are skipped.
        if (TextUtils.isEmpty(deviceType) || TextUtils.isEmpty(deviceId)) {
            LogUtils.debug("deviceType or deviceId is empty, so return");
            return;
        }

        stepAdapter = new BaseRVAdapter<>();
        stepRV.setLayoutManager(new LinearLayoutManager(this));
        stepRV.setAdapter(stepAdapter);
        loadDeviceImage(deviceImg);
    }

    @Override
    protected void initData() {
        actionTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stays empty until a row other than the initial one is clicked, so until then a
                // press uses the presenter's error type.
                if (TextUtils.isEmpty(selectedErrorType)) {
                    selectedErrorType = ((BinderConfirmErrorStatePresenter) getPresenter()).getErrorType();
                }
                openUri("qualerix://binder/connect/wifi/error")
                        .addStringExtra("deviceId", deviceId)
                        .addBooleanExtra("isReconnect", isReconnect)
                        .addStringExtra("deviceType", deviceType)
                        .addStringExtra("errorType", selectedErrorType)
                        .start();
                UtTracker.reportBindFailureNextStep(deviceType);
            }
        });
        // stepAdapter is only created in initPage, so it stays null when initPage stopped at
        // its empty-extras check.
        if (stepAdapter == null) {
            return;
        }
        stepAdapter.setOnItemClickListener(new BaseRVAdapter.OnItemClickListener<ConfirmDeviceStateItem>() {
            @Override
            public void onItemClick(ConfirmDeviceStateItem item, int id, int position) {
                // Clicking the row that is already selected changes nothing and is not tracked.
                if (position == selectedIndex) {
                    return;
                }
                item.showConfirmed();
                // The previous row is cleared by its index, so selectedIndex must point at an
                // existing row; setStepItems sets it.
                stepAdapter.getItemList().get(selectedIndex).showUnconfirmed();
                // Each row's data is a pair: the second value is the error type passed on, and the
                // first is the value reported to tracking.
                selectedErrorType = stepAdapter.getItemList().get(position).getData().second;
                selectedIndex = position;
                UtTracker.reportBindFailureChoosePromptTone(deviceType, stepAdapter.getItemList()
                        .get(position).getData().first);
            }
        });
    }

    /**
     * 错误选项列表加载
     */
    public void setStepItems(List<ConfirmDeviceStateItem> stepItemList, int selectedIndex) {
        // Needs stepAdapter, so it may only run after initPage has finished its setup. The initial
        // index is stored without changing selectedErrorType.
        LogUtils.debug("stepItemList size = " + stepItemList.size());
        stepAdapter.setItemList(stepItemList);
        this.selectedIndex = selectedIndex;
        addLastItemDecoration();
    }

    /**
     * 给最后一项添加一个margin bottom decoration
     */
    public void addLastItemDecoration() {
        if (lastItemDecoration == null) {
            lastItemDecoration = new RecycleViewLastItemDecoration(15);
            // Only the addItemDecoration call is posted to the UI thread; the null check and the
            // assignment run on the calling thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    stepRV.addItemDecoration(lastItemDecoration);
                }
            });
        }
    }

    public String getDeviceType() {
        return deviceType;
    }

}

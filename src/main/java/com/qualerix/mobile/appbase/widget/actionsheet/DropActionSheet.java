/*
 * Shows a dropdown popup over a dimmed mask, lists RecyclerItems built by a SelectionProvider, and
 * reports the chosen item's data to a DismissListener. A Builder creates the sheet, and its
 * setDataProvider fills the list at once. While open, the sheet is subscribed to EventBus: it
 * redraws its rows on device status and battery events and rebuilds them on ping events. Any
 * dismissal unregisters it from EventBus, and the PopupWindow dismiss callback passes the last
 * clicked item, or null, to the listener before clearing the provider.
 */
package com.qualerix.mobile.appbase.widget.actionsheet;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.qualerix.mobile.appbase.R;
import com.qualerix.mobile.appbase.mvp.QualerixActivity;
import com.qualerix.mobile.appbase.widget.actionsheet.provider.SelectionProvider;
import com.qualerix.mobile.appbase.widget.popwindows.BackgroundDarkPopupWindow;
import com.qualerix.mobile.appbase.widget.recyclerview.adapter.BaseRVAdapter;
import com.qualerix.mobile.appbase.widget.recyclerview.item.RecyclerItem;
import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.base.util.DisplayUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.entity.event.device.BatteryEvent;
import com.qualerix.mobile.lib.entity.event.device.EventDevicePingStatus;
import com.qualerix.mobile.lib.entity.event.device.EventDeviceStatus;
import com.qualerix.mobile.lib.xbase.device.DeviceManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DropActionSheet<T> extends BackgroundDarkPopupWindow {
    /**
     * Row height that applyAnchors uses to cap the list height.
     */
    private static final int itemHeightPx = DisplayUtils.dpToPx(52);
    private RecyclerView recyclerView;
    private LinearLayout deviceLayout;
    private BaseRVAdapter<RecyclerItem> adapter;
    private SelectionProvider<T> dataSource;

    private DismissListener<T> listener;
    /**
     * Set by an item click just before dismiss and read in the dismiss callback. It stays null
     * when the sheet closes any other way.
     */
    private T selectedItem;

    public DropActionSheet(Context context) {
        super(context);
    }

    private void notifyListener(T item) {
        if (listener != null) {
            listener.onDismiss(item);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.common_layout_drop_action_sheet;
    }

    @Override
    protected void configureWindow() {
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(0);
    }

    @Override
    protected void bindViews() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.common_action_sheet_rv);
        deviceLayout = (LinearLayout) rootView.findViewById((R.id.action_sheet_device_management_layer));
        initRecyclerView();
        bindListeners();
        // This registration is undone in dismiss, so no event reaches the adapter after the sheet
        // closes.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceStatusChange(EventDeviceStatus event) {
        adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetBattery(BatteryEvent event) {
        LogUtils.debug("DropActionSheet received battery changed event, so fresh view");
        adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deviceStartToPing(EventDevicePingStatus event) {
        LogUtils.debug("DropActionSheet received device state changed to ping, so fresh view");
        // Unlike the other two events, this one clears and rebuilds the rows from the provider
        // instead of only redrawing them. It needs dataSource to be set, and dataSource is cleared
        // only in the dismiss callback, after unregistering.
        adapter.clearAllItems();
        applyAnchors();
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new BaseRVAdapter<>();
        recyclerView.setAdapter(adapter);
    }

    private void applyAnchors() {
        List<RecyclerItem> items = dataSource.createItems();
        // A null or empty item list leaves the adapter untouched and is only logged.
        if (CollectionUtils.isEmpty(items)) {
            LogUtils.error("DropActionSheet Datasource is empty");
            return;
        }
        adapter.setItemList(items);
        // limit the visible list to five and a half rows
        if (dataSource.getItems().size() > 5.5f) {
            // Runs when the provider reports more than five items, that is six or more, and fixes
            // the height at 5.5 rows. If dpToPx(52) gives 156, the list becomes 858 px tall.
            ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
            layoutParams.height = (int) (itemHeightPx * 5.5f);
            recyclerView.setLayoutParams(layoutParams);
        }
    }

    protected void bindListeners() {
        adapter.setOnItemClickListener(new BaseRVAdapter.OnItemClickListener<RecyclerItem>() {
            @Override
            public void onItemClick(RecyclerItem item, int position, int extra) {
                // A null item is ignored and the sheet stays open.
                if (item == null) {
                    return;
                }
                // The provider handles the click first. The item's data is then cast to T without
                // a check and kept for the dismiss callback.
                dataSource.onItemClick(item, extra);
                //get Result
                selectedItem = (T) item.getData();
                dismiss();
            }
        });

        deviceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a single device the router opens that device's settings directly. Otherwise
                // it opens the device list. The sheet's context must be a QualerixActivity, or the
                // cast throws.
                if (DeviceManager.getInstance().isSingleDevice()) {
                    ((QualerixActivity) getContext()).openUri("qualerix://settings/device/index")
                            .addStringExtra("deviceId", DeviceManager.getInstance().getCurrentDeviceId())
                            .start();
                } else {
                    ((QualerixActivity) getContext()).openUri("qualerix://settings/device_list").start();
                }
                dismiss();
            }
        });
        // Runs after every dismissal, including the device row and other closes, so the listener
        // can receive null.
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                notifyListener(selectedItem);
                // Clearing the provider means the sheet has no data again until setDataProvider is
                // called.
                dataSource = null;
                selectedItem = null;
            }
        });
    }

    @Override
    public void dismiss() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        super.dismiss();
    }

    /**
     * 展示带遮罩的popWindows
     */
    public void showMask(View anchorView) {
        setDarkAnimationStyle(-1);
        // 0x26 alpha on black is 38 of 255, roughly 15% opacity.
        setMaskColor(Color.parseColor("#26000000"));
        setTopAnchor(anchorView);
        showAsDropDown(anchorView, 0, 0);
    }

    /**
     * Returns a raw Builder, so T is not carried through and build() hands back its sheet with an
     * unchecked type.
     */
    public static <T> Builder create(Context context) {
        return new Builder(context);
    }

    public static class Builder<T> {
        private DropActionSheet<T> sheet;

        private Builder(@NonNull Context context) {
            sheet = new DropActionSheet<>(context);
        }

        /**
         * Fills the list immediately through applyAnchors, so it needs the adapter and recycler
         * view that bindViews sets up.
         */
        public Builder setDataProvider(@NonNull SelectionProvider dataSource) {
            sheet.dataSource = dataSource;
            sheet.applyAnchors();
            return this;
        }

        public Builder setDismissListener(DismissListener listener) {
            sheet.listener = listener;
            return this;
        }

        /**
         * Only makes the device management row visible.
         */
        public Builder applyDefaultConfig() {
            sheet.deviceLayout.setVisibility(View.VISIBLE);
            return this;
        }

        public DropActionSheet<T> build() {
            return sheet;
        }
    }

    public interface DismissListener<T> {
        void onDismiss(T item);
    }
}

/*
 * Shows a banner for the current device's connection state, reading that state from DeviceManager
 * whenever it may have changed. Every constructor ends in the three-argument one, which registers
 * with EventBus; unregistering happens on detach. Three events, all delivered on the main thread,
 * and setEnable each trigger refreshState. refreshState hides the view when disabled, dismissed or
 * online, shows it when there is no current device, and for offline or ping sets the text, icons
 * and click handling. In the offline state, a tap opens a reconnect route chosen by the device
 * type name.
 */
package com.qualerix.mobile.home.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualerix.mobile.R;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.entity.bean.device.RKDevice;
import com.qualerix.mobile.lib.entity.event.device.EventCurrentDeviceChange;
import com.qualerix.mobile.lib.entity.event.device.EventCurrentDeviceStatus;
import com.qualerix.mobile.lib.entity.event.device.EventDevicePingStatus;
import com.qualerix.mobile.lib.xbase.appserver.AppServerProvider;
import com.qualerix.mobile.lib.xbase.device.DeviceManager;
import com.qualerix.mobile.lib.xbase.router.Router;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceOfflineView extends RelativeLayout {

    View leftIcon;
    TextView textView;
    View rightIcon;

    private Context context;
    /**
     * Starts true, so the banner evaluates the device state as soon as it is inflated unless
     * setEnable(false) follows.
     */
    private boolean enabled = true;
    private boolean dismissed;

    public DeviceOfflineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Registration happens before initView, so events can arrive as soon as construction
        // finishes; the matching unregister is in onDetachedFromWindow.
        EventBus.getDefault().register(this);
        initView(context);

    }

    public DeviceOfflineView(Context context) {
        this(context, null);
    }

    public DeviceOfflineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();

    }

    private void initView(Context context) {
        View inflate = View.inflate(context, R.layout.home_view_device_offline, this);
        leftIcon = inflate.findViewById(R.id.home_view_device_state_left_icon);
        textView = inflate.findViewById(R.id.home_view_device_state_text);
        rightIcon = inflate.findViewById(R.id.home_view_device_state_right_icon);
        this.context = context;

        // The first refresh runs during construction, before the view is attached to any window.
        refreshState();
    }

    private void refreshState() {
        if (!enabled) {
            LogUtils.debug("DeviceOfflineView enable =" + enabled + " so do nothing");
            setVisibility(GONE);
            return;
        }
        // 已关闭则不显示
        if (dismissed) {
            LogUtils.debug("DeviceOfflineView dismiss so hide");
            setVisibility(GONE);
            return;
        }

        RKDevice currentDevice = DeviceManager.getInstance()
                .getCurrentDevice();
        if (null == currentDevice) {
            LogUtils.debug("DeviceOfflineView currentDevice is null");
            // With no current device, the view is shown as it is: text, colour and icons are left
            // as the layout or the last offline or ping refresh set them.
            setVisibility(VISIBLE);
            return;
        }

        // States other than online, offline and ping match no case, so the view keeps whatever
        // visibility and content it had.
        switch (currentDevice.getState()) {
            case "online":
                LogUtils.debug("DeviceOfflineView device is online so hide");
                setVisibility(GONE);
                break;
            case "offline":
                LogUtils.debug("DeviceOfflineView device is offline so show");
                leftIcon.setVisibility(View.VISIBLE);
                rightIcon.setVisibility(View.VISIBLE);
                textView.setText(R.string.home_device_state_offline_content);
                textView.setTextColor(ContextCompat.getColor(context, R.color.common_red_text));
                setVisibility(VISIBLE);
                // The click handler captures the device read in this refresh, so a tap uses the
                // device as it was when it last showed as offline.
                final RKDevice finalCurrentDevice = currentDevice;
                setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Devices whose type name is "Alien" use a dedicated reconnect route; all
                        // others go to the boot guide flow with the type name, the BLE prefix for
                        // the type id and isReconnect set to true.
                        if ("Alien".equals(finalCurrentDevice.getTypeName())) {
                            new Router.RouteBuilder(context, "qualerix://binder/alien/reconnect").start();
                        } else {
                            new Router.RouteBuilder(context, "qualerix://binder/bootGuide")
                                    .addStringExtra("deviceType",
                                            finalCurrentDevice.getTypeName())
                                    .addStringExtra("nameMark",
                                            AppServerProvider.getDeviceTypeManager()
                                                    .getBlePrefix(finalCurrentDevice.getDevice_type_id()))
                                    .addBooleanExtra("isReconnect", true)
                                    .start();
                        }
                    }
                });
                break;
            case "ping":
                LogUtils.debug("DeviceOfflineView device is ping so show");
                leftIcon.setVisibility(View.GONE);
                rightIcon.setVisibility(View.GONE);
                textView.setText(R.string.home_device_state_ping_content);
                textView.setTextColor(ContextCompat.getColor(context, R.color.common_red_text));
                setVisibility(VISIBLE);
                // Clearing the listener stops a tap during ping from opening the reconnect flow
                // set by an earlier offline refresh.
                setOnClickListener(null);
                break;

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void currentDeviceStatusChange(EventCurrentDeviceStatus status) {
        // The event's fields are only logged; the shown state is always re-read from
        // DeviceManager.
        LogUtils.info(
                "DeviceOfflineView received currentDeviceStatusChange to=" + status.getDeviceId()
                        + " online=" + status.isOnline());
        refreshState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceChange(EventCurrentDeviceChange event) {
        LogUtils.debug("DeviceOfflineView received currentDeviceChange event ");
        // Clears dismissed so that a newly selected device is evaluated and shown, even if the
        // banner was dismissed for the previous one.
        dismissed = false;
        refreshState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deviceStartToPing(EventDevicePingStatus status) {
        LogUtils.info("DeviceOfflineView received devicePingStatus event" + status.getDeviceId());
        refreshState();
    }

    /**
     * Passing false hides the view at once; passing true re-evaluates the device state.
     */
    public void setEnable(boolean enable) {
        this.enabled = enable;
        refreshState();
    }
}

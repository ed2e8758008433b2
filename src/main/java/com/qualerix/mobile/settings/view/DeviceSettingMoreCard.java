/*
 * Shows a card that opens the device list route when tapped and reports the tap with the
 * activity's site. All three constructors lead into setupView. setupView does nothing unless the
 * context is a QualerixActivity, because both the route and the tracking call go through that
 * activity.
 */
package com.qualerix.mobile.settings.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.qualerix.mobile.appbase.mvp.QualerixActivity;
import com.qualerix.mobile.lib.xbase.ut.UtTracker;
import com.qualerix.mobile.settings.R;

/**
 * Card that opens the full device list when tapped. It stays empty unless the context is a
 * QualerixActivity.
 */
public class DeviceSettingMoreCard extends RelativeLayout {

    public DeviceSettingMoreCard(Context context) {
        this(context, null);
    }

    public DeviceSettingMoreCard(Context context,
                                 AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DeviceSettingMoreCard(Context context,
                                 AttributeSet attrs,
                                 int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupView(context);
    }

    private void setupView(final Context context) {
        if (!(context instanceof QualerixActivity)) return;
        View itemView = inflate(context, R.layout.settings_device_action_more, this);
        // inflate with a root returns that root, so the listener is set on this card itself and a
        // tap anywhere on it opens the list.
        itemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((QualerixActivity) context).openUri("qualerix://settings/device_list")
                        .start();

                UtTracker.reportSettingDeviceMore(((QualerixActivity) context).getUriSite());
            }
        });

    }
}

package com.qualerix.mobile.settings.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.qualerix.mobile.appbase.mvp.QualerixActivity;
import com.qualerix.mobile.lib.xbase.ut.UtTracker;
import com.qualerix.mobile.settings.R;

/**
 * Card that opens the device binding flow when tapped. It only builds its content when hosted by a
 * QualerixActivity; under any other context it stays an empty layout.
 */
public class DeviceSettingAddCard extends RelativeLayout {

    public DeviceSettingAddCard(Context context) {
        this(context, null);
    }

    public DeviceSettingAddCard(Context context,
                                AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DeviceSettingAddCard(Context context,
                                AttributeSet attrs,
                                int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupView(context);
    }

    private void setupView(final Context context) {
        // Routing and tracking below both need a QualerixActivity, so layout previews or other hosts
        // get no children and no listener.
        if (!(context instanceof QualerixActivity)) return;

        final View itemView = inflate(context, R.layout.settings_device_action_add, this);

        RelativeLayout cardLayer = itemView.findViewById(R.id.device_setting_card_add_layer);
        cardLayer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((QualerixActivity) context).openUri("qualerix://binder/index")
                        .addBooleanExtra("haveLogout", false)
                        .start();

                UtTracker.reportSettingsAddDevice(((QualerixActivity) context).getUriSite());
            }
        });

    }

}

/*
 * Small icon that opens the device drop-down sheet and reports each tap to UtTracker with the uri
 * set through setUri. The constructor builds the icon only when the context is a QualerixActivity
 * and DeviceManager holds more than one cached device; otherwise the view stays empty and has no
 * click handler. The switchIconStyle attribute, WHITE by default, sets the icon colour through
 * setStyle, which can also be called later.
 */
package com.qualerix.mobile.appbase.widget.switchview;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.qualerix.mobile.appbase.R;
import com.qualerix.mobile.appbase.mvp.QualerixActivity;
import com.qualerix.mobile.appbase.widget.IconTextView;
import com.qualerix.mobile.appbase.widget.actionsheet.DropActionSheet;
import com.qualerix.mobile.appbase.widget.actionsheet.provider.DeviceSelectionProvider;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.xbase.device.DeviceManager;
import com.qualerix.mobile.lib.xbase.ut.UtTracker;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 设备切换小图标View
 */
public class SwitchSmallDeviceView extends FrameLayout {

    /**
     * Source-only marker for the int constants that setStyle and the switchIconStyle attribute
     * accept.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Style {
        int WHITE = 0;
        int BLACK = 1;
    }

    private View contentView;
    private IconTextView icon;
    private QualerixActivity activity;
    private int style;
    private String uri;

    public SwitchSmallDeviceView(Context context) {
        this(context, null);
    }

    public SwitchSmallDeviceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchSmallDeviceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (!(context instanceof QualerixActivity)) {
            LogUtils.error("SwitchSmallDeviceView init View context is not instanceof baseActivity not support");
            return;
        }

        // Checked before activity is assigned, so with zero or one cached device both activity and
        // icon stay null and setStyle becomes a no-op.
        if (DeviceManager.getInstance().getCachedDevices().size() <= 1) {
            LogUtils.error("SwitchSmallDeviceView device count <= 1, so don't show switchView");
            return;
        }

        this.activity = (QualerixActivity) context;
        TypedArray array = activity.obtainStyledAttributes(attrs, R.styleable.SwitchDeviceSmallView);

        initView(array);
        array.recycle();

        initClickListener();
    }

    private void initView(TypedArray array) {
        // Without the attribute the style is WHITE, which gives a white icon.
        style = array.getInt(R.styleable.SwitchDeviceSmallView_switchIconStyle, Style.WHITE);

        contentView = LayoutInflater.from(activity).inflate(R.layout.common_switch_samll_device_layout, null);
        icon = (IconTextView) contentView.findViewById(R.id.common_switch_samll_device_icon);
        // Called after icon has been found, because setStyle returns early while icon is null.
        setStyle(style);
        addView(contentView);
    }

    private void initClickListener() {
        contentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DropActionSheet.create(getContext())
                        .setDataProvider(new DeviceSelectionProvider(activity.getUriSite()))
                        .applyDefaultConfig()
                        .build()
                        .showAsDropDown(SwitchSmallDeviceView.this);

                // Reported after the sheet is shown; the uri is null unless setUri was called
                // first.
                UtTracker.reportSwitchDevice(getUri());
            }
        });
    }

    /**
     * Values other than WHITE or BLACK are stored but leave the icon colour unchanged.
     */
    public void setStyle(@Style int style) {
        if (icon == null) {
            return;
        }
        this.style = style;
        switch (style) {
            case Style.WHITE:
                icon.setTextColor(ContextCompat.getColor(activity, R.color.common_white));
                break;
            case Style.BLACK:
                icon.setTextColor(ContextCompat.getColor(activity, R.color.common_titlebar_right_icon));
                break;
        }
    }

    /**
     * Returned as set by setUri and used only as the argument for the switch report.
     */
    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}

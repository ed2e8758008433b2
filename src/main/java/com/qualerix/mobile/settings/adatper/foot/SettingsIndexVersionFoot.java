/*
 * Footer that shows the app version name and counts taps on it. Each bind sets the text and
 * attaches a listener. On the sixth tap the listener routes to the app info page and resets the
 * count.
 */
package com.qualerix.mobile.settings.adatper.foot;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.qualerix.mobile.appbase.widget.recyclerview.item.BaseViewHolder;
import com.qualerix.mobile.appbase.widget.recyclerview.item.RandomViewTypeItemC;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.xbase.app.AppInfoHolder;
import com.qualerix.mobile.settings.R;
import com.qualerix.mobile.settings.R2;

public class SettingsIndexVersionFoot extends RandomViewTypeItemC<String> {

    @BindView(R2.id.settings_index_version)
    TextView versionTxt;

    // Taps on the version text; the app info page opens after six of them
    private int clickCount;

    public SettingsIndexVersionFoot() {
        super("");
        // Starts at zero, so the count begins with the first tap after construction.
        clickCount = 0;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.settings_foot_index_verison;
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position, int viewType) {
        // The version name is read from AppInfoHolder on every bind, so a rebind refreshes it.
        versionTxt.setText("Version " + AppInfoHolder.Companion.getAppInfo().getVersionName());
        // Each bind installs a new listener. Because the count lives in the item field and not in
        // the listener, taps made before a rebind still count.
        versionTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickCount += 1;
                LogUtils.debug("clickNum: ".concat(String.valueOf(clickCount)));
                // Taps 1 to 5 are only logged. The sixth opens the info route and resets to 0, so
                // the twelfth tap opens it again.
                if (clickCount >= 6) {
                    LogUtils.info("Start the System and APP info.");
                    route("qualerix://settings/app/info").start();
                    // Reset only after starting the route, so the next cycle again needs six taps.
                    clickCount = 0;
                }
            }
        });
    }

    @Override
    public void releaseItem(BaseViewHolder holder, int position, int viewType) {
    }
}

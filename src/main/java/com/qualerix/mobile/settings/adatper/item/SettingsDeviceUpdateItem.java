/*
 * Shows one device's row in a system-update list: an image, the nickname, a subtitle, a right-side
 * state text with a progress bar, an arrow icon and an optional divider. onSetViewsData sets the
 * starting state, offline or checking, from the device's online flag. After that, outside code
 * drives the row by calling the public show methods as checks and updates progress, and each of
 * them rewrites the subtitle, state text, progress bar and icon together. onReleaseViews clears
 * text and hides views so a recycled row starts blank, and getStateText lets callers read back the
 * state text that is showing.
 */
package com.qualerix.mobile.settings.adatper.item;

import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.qualerix.mobile.appbase.widget.IconTextView;
import com.qualerix.mobile.appbase.widget.recyclerview.item.BaseViewHolder;
import com.qualerix.mobile.appbase.widget.recyclerview.item.RecyclerItem;
import com.qualerix.mobile.lib.base.imageload.ImageLoader;
import com.qualerix.mobile.lib.base.imageload.SimpleImageView;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.entity.bean.device.RKDevice;
import com.qualerix.mobile.lib.entity.bean.device.VersionInfo;
import com.qualerix.mobile.lib.xbase.appserver.AppServerProvider;
import com.qualerix.mobile.settings.R;
import com.qualerix.mobile.settings.R2;

public class SettingsDeviceUpdateItem extends RecyclerItem<RKDevice> {

    /**
     * These views are filled in by the matching _ViewBinding class when the item is bound to its
     * layout; they stay null until then.
     */
    @BindView(R2.id.settings_item_device_update_layer)
    RelativeLayout updateRl;
    /** 设备头像 */
    @BindView(R2.id.settings_item_device_update_image)
    SimpleImageView deviceImg;
    @BindView(R2.id.settings_item_device_update_title)
    TextView deviceTitle;
    @BindView(R2.id.settings_item_device_update_subtitle)
    TextView deviceSubtitle;
    /** 切换图标 */
    @BindView(R2.id.settings_item_device_update_icon)
    IconTextView nextIcon;
    @BindView(R2.id.settings_item_device_update_state_txt)
    TextView stateTxt;
    /** 进度条 */
    @BindView(R2.id.settings_item_device_update_pb)
    ProgressBar progressBar;
    @BindView(R2.id.settings_item_device_update_divider_line)
    View dividerLine;

    /**
     * Defaults to false, so the divider is hidden unless setDividerVisible(true) is called before
     * binding.
     */
    private boolean dividerVisible;

    public SettingsDeviceUpdateItem(RKDevice rkDevice) {
        super(rkDevice);
    }

    @Override
    public int getViewType() {
        // A fixed view type shared by every instance of this item.
        return 20;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.settings_item_device_update_list;
    }

    @Override
    public void onReleaseViews(BaseViewHolder viewHolder, int position, int viewType) {
        // Clearing both text and visibility means the title reappears only if the next bind finds
        // a non-empty nickname.
        deviceTitle.setText("");
        deviceTitle.setVisibility(View.GONE);
        deviceSubtitle.setText("");
        deviceSubtitle.setVisibility(View.GONE);
        nextIcon.setVisibility(View.GONE);
        stateTxt.setText("");
        // The subtitle colour, divider and image are left as they are; the next bind sets each of
        // them again.
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onSetViewsData(BaseViewHolder holder, int position, int viewType) {
        // With no device nothing is drawn, so the row keeps whatever onReleaseViews left.
        if (getData() == null) {
            LogUtils.debug("rkDevice is null");
            return;
        }

        dividerLine.setVisibility(getDividerVisible() ? View.VISIBLE : View.GONE);
        loadDeviceImage();

        // An empty nickname leaves the title hidden, as onReleaseViews left it.
        if (!TextUtils.isEmpty(getData().getNick())) {
            deviceTitle.setText(getData().getNick());
            deviceTitle.setVisibility(View.VISIBLE);
        }

        // Offline devices go straight to the offline text. Online ones start in the checking state
        // until showVersionInfo, showCheckError or showUpdatingState replaces it.
        if (!getData().isOnline()) {
            showOffline();
        } else {
            showChecking();
        }
    }

    private void loadDeviceImage() {
        // The image URL comes from the device type manager by type id; an empty URL falls back to
        // the bundled drawable.
        String imgUrl = AppServerProvider.getDeviceTypeManager().getDeviceImageUrl(getData().getDevice_type_id());
        if(TextUtils.isEmpty(imgUrl)){
            ImageLoader.loadResource(R.drawable.settings_qualerix).build().into(deviceImg);
        }else{
            ImageLoader.loadUri(imgUrl).build().into(deviceImg);
        }
    }

    /**
     * 正在检查升级
     */
    public void showChecking() {
        // Pairs the updating subtitle wording with the checking state text; the progress bar spins
        // while the arrow stays hidden.
        deviceSubtitle.setText(getString(R.string.settings_system_update_all_item_updating_subtitle));
        deviceSubtitle.setTextColor(getColor(R.color.common_gray_text));
        deviceSubtitle.setVisibility(View.VISIBLE);
        stateTxt.setText(R.string.settings_system_update_all_item_checking);
        stateTxt.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        nextIcon.setVisibility(View.GONE);
    }

    /**
     * 准备开始升级
     */
    public void showUpdatingState() {
        // Hides the subtitle entirely, unlike the other states, which all show it.
        deviceSubtitle.setVisibility(View.GONE);
        stateTxt.setText(R.string.settings_system_update_all_item_updating);
        stateTxt.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        nextIcon.setVisibility(View.GONE);
    }

    /**
     * 检查到版本信息
     * @param versionInfo 版本信息
     */
    public void showVersionInfo(VersionInfo versionInfo) {
        // Only codes 0 and 1 are handled; any other code leaves the row as it was.
        switch (versionInfo.getCheckCode()) {
            case 0: // 已是最新
                deviceSubtitle.setText(getString(R.string.settings_system_update_all_item_update_no));
                deviceSubtitle.setVisibility(View.VISIBLE);
                deviceSubtitle.setTextColor(getColor(R.color.common_gray_text));
                nextIcon.setVisibility(View.VISIBLE);
                stateTxt.setText("");
                progressBar.setVisibility(View.GONE);
                break;
            case 1: // 版本检测成功
                // Cases: available and ready goes to showReadyToUpdate; available but not ready
                // shows the block reason through showUpdateFailed, so "BATTERY_INSUFFICIENT" gives
                // the battery message; not available shows the downloading state with progress
                // running.
                if (versionInfo.isUpdateAvailable()) { // 可以升级
                    if (versionInfo.isReadyToUpdate()) { // 可以升级
                        showReadyToUpdate();
                    } else { // 不能升级
                        showUpdateFailed(versionInfo.getUpdateBlockReason());
                    }
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    stateTxt.setText(R.string.settings_system_update_all_item_dowloading);
                    deviceSubtitle.setText(R.string.settings_system_update_all_item_dowloading_subtitle);
                    deviceSubtitle.setVisibility(View.VISIBLE);
                    deviceSubtitle.setTextColor(getColor(R.color.common_gray_text));
                    nextIcon.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * 可以升级
     */
    private void showReadyToUpdate() {
        // The subtitle in the main colour, with the arrow shown, marks this row as one the user
        // can act on.
        deviceSubtitle.setText(getString(R.string.settings_system_update_all_item_update_yes));
        deviceSubtitle.setVisibility(View.VISIBLE);
        deviceSubtitle.setTextColor(getColor(R.color.qualerix_main_color));
        stateTxt.setText("");
        nextIcon.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * 升级失败
     */
    public void showUpdateFailed(String errMsg) {
        // The subtitle is made visible first, then showFailReason picks its text.
        deviceSubtitle.setVisibility(View.VISIBLE);
        showFailReason(errMsg);
        deviceSubtitle.setTextColor(getColor(R.color.qualerix_main_color));
        stateTxt.setText("");
        nextIcon.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * 检测版本错误
     */
    public void showCheckError() {
        // Here the state text shows a check-again wording instead of being cleared.
        deviceSubtitle.setText(getString(R.string.settings_system_update_all_item_update_status_error));
        deviceSubtitle.setTextColor(getColor(R.color.common_gray_text));
        deviceSubtitle.setVisibility(View.VISIBLE);
        nextIcon.setVisibility(View.VISIBLE);
        stateTxt.setText(getString(R.string.settings_system_update_all_item_check_again));
        progressBar.setVisibility(View.GONE);
    }

    /**
     * 设备离线
     */
    public void showOffline() {
        // The arrow is hidden because nothing can be done for an offline device.
        deviceSubtitle.setText(getString(R.string.settings_system_update_all_item_offline));
        deviceSubtitle.setTextColor(getColor(R.color.common_gray_text));
        deviceSubtitle.setVisibility(View.VISIBLE);
        nextIcon.setVisibility(View.GONE);
        stateTxt.setText("");
        progressBar.setVisibility(View.GONE);
    }

    /***
     * 顶部状态文案
     *
     * @return 显示的状态 : 检查升级..., 正在升级...
     */
    public String getStateText() {
        // Reads the view itself, so it reflects the last show call and needs the views to be
        // bound.
        return stateTxt.getText().toString();
    }


    /**
     * 升级失败原因
     * @param errorMsg 错误码
     */
    private void showFailReason(String errorMsg) {
        // Maps a block code to a message. Null, empty and unrecognised codes all give the generic
        // unknown-failure text; for example "AC_DISCONNECTED" gives the AC-disconnected string.
        if (TextUtils.isEmpty(errorMsg)) {
            LogUtils.debug("update failed and error_msg is empty");
            deviceSubtitle.setText(getString(R.string.settings_system_update_fail_unknown));
        } else {
            switch (errorMsg) {
                case "AC_DISCONNECTED":
                    deviceSubtitle.setText(getString(R.string.settings_system_update_fail_ac_disconnected));
                    break;
                case "BATTERY_INSUFFICIENT":
                    deviceSubtitle.setText(getString(R.string.settings_system_update_fail_battery_insufficient));
                    break;
                default:
                    deviceSubtitle.setText(getString(R.string.settings_system_update_fail_unknown));
                    break;
            }
        }
    }

    /**
     * Read by onSetViewsData on each bind.
     */
    public boolean getDividerVisible() {
        return dividerVisible;
    }

    public void setDividerVisible(boolean dividerVisible) {
        this.dividerVisible = dividerVisible;
    }
}

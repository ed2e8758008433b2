package com.qualerix.mobile.lib.entity.bean.device;

import com.qualerix.mobile.lib.entity.BaseBean;

import lombok.Getter;
import lombok.Setter;

/**
 * A device's system version state, from sys_update_available or the OTA changelog request.
 * checkCode 1 means the check succeeded; status is set by the app ("waiting", "downloading",
 * "updating" ...).
 */
@Getter
@Setter
public class VersionInfo extends BaseBean {

    private String status;
    private String version;
    private String changelog;
    private int checkCode;
    private boolean readyToUpdate;
    private boolean updateAvailable;
    private String updateBlockReason;
    private String currentVersion;
    private String currentChangelog;
    private int downloadProgress;
}

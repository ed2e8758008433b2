package com.qualerix.mobile.lib.xbase.ut;

import android.os.Build;

import com.qualerix.mobile.lib.base.util.DeviceUtils;
import com.qualerix.mobile.lib.base.util.UuidUtils;
import com.qualerix.mobile.lib.xbase.account.RKAccountCenter;
import com.qualerix.mobile.lib.xbase.app.AppInfoHolder;
import com.qualerix.mobile.lib.xbase.ut.bean.UTRequestData;

/**
 * Fills the fields every tracking record shares: OS release, a fresh session UUID, the current
 * time, device, user and app identity, channel "Qualerix" and event type 2.
 */
final class UTRequestDataFactory
{
    static UTRequestData.UTRequestDataBuilder newDefaultData()
    {
        return UTRequestData.builder()
                .withOsVersion(Build.VERSION.RELEASE)
                .withSessionId(UuidUtils.generateUuid())
                .withTimestamp(System.currentTimeMillis())
                .withDeviceId(DeviceUtils.getDeviceId())
                .withChannelId("Qualerix")
                .withMasterId(RKAccountCenter.getInstance().getUserId())
                .withAppVersion(AppInfoHolder.Companion.getAppInfo().getVersion())
                .withAppId(AppInfoHolder.Companion.getAppInfo().getAppId())
                .withEventType(2);
    }
}

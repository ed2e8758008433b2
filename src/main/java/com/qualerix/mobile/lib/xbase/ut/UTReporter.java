/*
 * Contract for a tracking backend: initialise it with a Context, record page starts and named
 * events with string maps, set user and device ids, then close it.
 */
package com.qualerix.mobile.lib.xbase.ut;

import android.content.Context;
import android.support.annotation.NonNull;

import java.util.Map;

public interface UTReporter
{
    void init(@NonNull Context context);


    void pageStart(Context context, String pageName);


    void eventTrack(Context context, String eventName, Map<String, String> map);


    void setUserId(@NonNull String userId);


    void close(@NonNull Context context);


    void setDeviceId(@NonNull String deviceId);
}

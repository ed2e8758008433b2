/*
 * Serves binder data from the config cache through callbacks that run synchronously on the calling
 * thread. The brief list is read from the cache again on every call. The detail is held in memory
 * for the last device type name requested and reused until a different name arrives.
 */
package com.qualerix.mobile.lib.xbase.appserver;

import com.qualerix.mobile.lib.xbase.appserver.callback.BinderBriefListCallback;
import com.qualerix.mobile.lib.xbase.appserver.callback.BinderDetailCallback;
import com.qualerix.mobile.lib.xbase.appserver.bean.BinderBriefInfoBean;
import com.qualerix.mobile.lib.xbase.appserver.bean.BinderDetailInfoBean;
import com.qualerix.mobile.lib.xbase.storage.CacheManager;

import java.util.List;

/**
 * Loads the binder list and the binder detail from the config cache.
 */

public class BinderManager {

    private static volatile BinderManager instance;

    private BinderDetailInfoBean binderDetail;
    private List<BinderBriefInfoBean> binderBriefList;

    /**
     * instance.
     */
    static BinderManager getInstance(){
        if (instance == null) {
            synchronized (AppConfigManager.class) {
                if (instance == null) {
                    instance = new BinderManager();
                }
            }
        }
        return instance;
    }

    /**
     * 加载 Binder 列表.
     * @param callback 结果回调
     */
    public void loadBinderBriefList(BinderBriefListCallback callback) {
        // The field is overwritten with the cache's current list each time, even when the cache
        // returns nothing.
        binderBriefList = CacheManager.getConfigCache().getBinderBriefList();
        callback.onBinderBriefListSucceed(binderBriefList);
    }

    /**
     * 加载 Binder 详情.
     * @param deviceTypeName 用于加载 binder 的 name
     * @param callback 结果回调
     */
    public void loadBinderDetail(String deviceTypeName,String binderId, BinderDetailCallback callback) {
        // The held detail is matched by device type name only. For example, calls for A, A, B read
        // the cache for the first A and for B, and reuse the held detail for the second A. A null
        // from the cache leaves binderDetail null, so the next call reads the cache again.
        if (binderDetail == null || !binderDetail.getDeviceTypeName().equals(deviceTypeName)) {
            binderDetail = CacheManager.getConfigCache().getBinderDetail(deviceTypeName);
        }
        callback.onBinderDetailSucceed(binderDetail);
    }

    public BinderDetailInfoBean getBinderDetail() {
        return binderDetail;
    }
}

/*
 * Supplies Fresco's bitmap memory cache limits and recomputes them from the device memory class on
 * every get call. Byte limits are a tiered fraction of that memory; entry counts and the per-entry
 * size are left at Integer.MAX_VALUE.
 */
package com.qualerix.mobile.lib.base.imageload;

import android.app.ActivityManager;

import com.facebook.common.internal.Supplier;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.qualerix.mobile.lib.base.util.LogUtils;

class MemoryCacheParamsSupplier implements Supplier<MemoryCacheParams> {

    private ActivityManager activityManager;

    MemoryCacheParamsSupplier(ActivityManager activityManager) {
        this.activityManager = activityManager;
    }

    @Override
    public MemoryCacheParams get() {
        return createMemoryCacheParams();
    }

    public MemoryCacheParams createMemoryCacheParams() {
        // Arguments in order are cache bytes, cache entries, eviction-queue bytes, eviction-queue
        // entries and largest entry; both byte limits use computeMaxCacheSize.
        return new MemoryCacheParams(
                computeMaxCacheSize(),
                Integer.MAX_VALUE,
                computeMaxCacheSize(),
                Integer.MAX_VALUE,
                Integer.MAX_VALUE);
    }

    /**
     * Returns the maximum cache size as a function of the device's memory class.
     */
    private int computeMaxCacheSize() {
        int maxMemory = Math.min(activityManager.getMemoryClass() * 1024 * 1024, Integer.MAX_VALUE);
        LogUtils.debug("The max Memory: " + maxMemory);
        int maxCacheSize;
        // Smaller heaps give up a smaller share. A 48 MB memory class is 50,331,648 bytes, which
        // falls in the 64 MB tier, so the cache gets a quarter: 12,582,912 bytes.
        if (maxMemory <= 32 * 1024 * 1024) {
            maxCacheSize = maxMemory / 5;
        } else if (maxMemory <= 64 * 1024 * 1024) {
            maxCacheSize = maxMemory / 4;
        } else if (maxMemory <= 128 * 1024 * 1024) {
            maxCacheSize = maxMemory / 3;
        } else {
            maxCacheSize = maxMemory / 2;
        }
        LogUtils.debug("The max cache size: " + maxCacheSize);
        return maxCacheSize;
    }

}

/*
 * Sets up the library once per app start and tears it down on release. init stores the Application
 * weakly in a lazily created singleton, installs the crash handler, rebuilds the HTTP client's
 * interceptors and response handlers, then starts image loading, cache, media helpers and class
 * preloading. The media cache interceptor reads the stored Application, so that reference must be
 * set before initHttp runs.
 */
package com.qualerix.mobile.lib;

import android.app.Application;
import android.support.annotation.NonNull;

import com.qualerix.mobile.lib.base.http.HttpClient;
import com.qualerix.mobile.lib.base.http.handler.ResponseHandler;
import com.qualerix.mobile.lib.base.imageload.ImageLoader;
import com.qualerix.mobile.lib.base.util.AppContextHolder;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.entity.event.EventRelease;
import com.qualerix.mobile.lib.xbase.account.http.ByteArrayRequest;
import com.qualerix.mobile.lib.xbase.account.RKAccountCenter;
import com.qualerix.mobile.lib.xbase.appserver.adapter.AppServerHttpAdapter;
import com.qualerix.mobile.lib.xbase.channel.ChannelManager;
import com.qualerix.mobile.lib.xbase.cloudservices.adapter.CloudServicesAdapter;
import com.qualerix.mobile.lib.xbase.discovery.DiscoveryResponseParser;
import com.qualerix.mobile.lib.xbase.device.DeviceManager;
import com.qualerix.mobile.lib.xbase.httpgw.handler.GatewayResponseHandler;
import com.qualerix.mobile.lib.xbase.log.CrashHandler;
import com.qualerix.mobile.lib.xbase.media.MediaManager;
import com.qualerix.mobile.lib.xbase.media.helper.MediaEventHelper;
import com.qualerix.mobile.lib.xbase.media.interceptor.MediaCacheInterceptor;
import com.qualerix.mobile.lib.xbase.push.PushChannelManager;
import com.qualerix.mobile.lib.xbase.storage.CacheManager;
import com.qualerix.mobile.lib.xbase.ut.LoggingInterceptor;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;

public class LibInitializer {

    /**
     * Weak so this singleton does not keep the Application alive; getApplication refills it when
     * it is null or cleared.
     */
    private WeakReference<Application> applicationRef;
    /**
     * Volatile is what lets the double-checked locking in getInstance publish a fully built object
     * to other threads.
     */
    private volatile static LibInitializer instance = null;

    /**
     * Checks once without the lock for the common case, then again inside it so two racing threads
     * cannot both create an instance.
     */
    public static LibInitializer getInstance() {
        if (null == instance) {
            synchronized (LibInitializer.class) {
                if (null == instance) {
                    instance = new LibInitializer();
                }
            }
        }
        return instance;
    }

    public static void init(Application application) {
        LogUtils.debug("Start to init the XBase lib.");
        LibInitializer.getInstance().applicationRef = new WeakReference<>
                (application);

        CrashHandler.Companion.getInstance().install();

        // 初始化各个模块
        initHttp();
        ImageLoader.init(application);

        CacheManager.getInstance().saveRoomTypeName();
        // Listens for the speaker's media events and its volume from the start, before any media
        // page opens.
        MediaEventHelper.init();
        // Called only for its side effect; the returned helper is discarded.
        MediaManager.getPlayerHelper();

        // 预加载
        preloadClasses();
    }

    private static void initHttp() {
        LogUtils.debug("Start to init the Http lib.");
        // Called before any add, so each init starts interceptor and handler registration from the
        // reset state.
        HttpClient.reset();

        HttpClient.addInterceptor(new LoggingInterceptor());
        // getApplication here returns the Application that init stored just before, falling back
        // to AppContextHolder only if that reference is gone.
        HttpClient.addInterceptor(new MediaCacheInterceptor(getInstance().getApplication()));

        initInterceptors();
    }

    /**
     * Public so callers can register these response handlers again after a reset without
     * repeating logging and media cache setup.
     */
    public static void initInterceptors() {
        // Handlers are registered in this fixed order: byte array, app server, discovery, gateway,
        // then cloud services.
        HttpClient.addResponseHandler(new ByteArrayRequest());
        HttpClient.addResponseHandler(new AppServerHttpAdapter());

        HttpClient.addResponseHandler(new DiscoveryResponseParser());

        HttpClient.addResponseHandler(new GatewayResponseHandler());

        HttpClient.addResponseHandler(new CloudServicesAdapter());
    }

    /**
     * Lets callers holding the singleton register an extra response handler with HttpClient.
     */
    public void addHttpInterceptor(@NonNull ResponseHandler handler) {
        HttpClient.addResponseHandler(handler);
    }

    /**
     * Names are plain strings, so a class that is renamed or moved must be updated here by hand;
     * the compiler does not check them.
     */
    private static void preloadClasses() {
        LogUtils.preloadClass("com.qualerix.mobile.lib.base.imageload.ImageLoadBuilder");
        LogUtils.preloadClass("com.qualerix.mobile.lib.base.imageload.BitmapMemoryCacheSupplier");
        LogUtils.preloadClass("com.qualerix.mobile.lib.base.json.JSONHelper");
        LogUtils.preloadClass("com.qualerix.mobile.lib.entity.BaseBean");
        LogUtils.preloadClass("com.qualerix.mobile.lib.base.util.TimeUtils");
        LogUtils.preloadClass("com.qualerix.mobile.lib.xbase.umen.RKUTCenter");
        LogUtils.preloadClass("com.qualerix.mobile.lib.xbase.storage.ConfigFileHelper");
        LogUtils.preloadClass("com.qualerix.mobile.lib.xbase.storage.CardHelper");
        LogUtils.preloadClass("com.qualerix.mobile.config.recyclerview.adapter.BaseRVAdapter");
        LogUtils.preloadClass("com.qualerix.mobile.config.recyclerview.adapter.SectionList");
        LogUtils.preloadClass("com.qualerix.mobile.config.recyclerview.item.BaseHead");
        LogUtils.preloadClass("com.qualerix.mobile.config.mvp.BaseStatusView");
        LogUtils.preloadClass("com.qualerix.mobile.config.widget.IconTextView");
        LogUtils.preloadClass("com.qualerix.mobile.config.widget.TitleBar");
        LogUtils.preloadClass("com.qualerix.mobile.config.widget.BottomBar");
        LogUtils.preloadClass("com.qualerix.mobile.config.widget.SwitchDeviceView");
        LogUtils.preloadClass("com.qualerix.mobile.appbase.manager.RKActivityManagerCallbacks");
        LogUtils.preloadClass("com.qualerix.mobile.config.updater.UpdaterService");
        LogUtils.preloadClass("com.qualerix.mobile.config.widget.banner.CommonBannerAdapter");
        LogUtils.preloadClass("com.qualerix.mobile.lib.xbase.media.v3.activity.MediaPlayV3Activity");
    }

    // 内存释放
    public static void release() {
        LogUtils.debug("Start to release XBase resource.");

        // Channel service and push registration stop first, then EventRelease is posted on the
        // default EventBus before the account, device and media managers release.
        ChannelManager.getInstance().stopService();
        PushChannelManager.getInstance().unregister();

        EventBus.getDefault().post(new EventRelease());
        RKAccountCenter.getInstance().release();
        DeviceManager.getInstance().release();

        MediaManager.getInstance().release();
    }

    /**
     * Falls back to AppContextHolder when init has not run or the reference was cleared, and keeps
     * that result for later calls.
     */
    public Application getApplication() {
        if (applicationRef == null || applicationRef.get() == null) {
            applicationRef = new WeakReference<>(AppContextHolder.getInstance());
        }
        return applicationRef.get();
    }
}

/*
 * Keeps a newest-first list of live BaseActivity objects in a lazily created singleton and
 * finishes groups of them on request. AppActivityCallbacks feeds addActivity and removeActivity,
 * and every list access except the isEmpty check in onSessionInvalid locks on the class object.
 * The singleton registers itself on the default EventBus when it is constructed. Its subscribers
 * react to module-finish, activity-finish, logout, session-expiry and device-list events, for the
 * last three by opening a login or binder page from the top activity and finishing every activity
 * outside the target module. Activities are grouped by BaseActivity.getPageName().
 */
package com.qualerix.mobile.appbase.mvp;

import android.Manifest;
import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.qualerix.mobile.appbase.permission.annotation.NeedPermission;
import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.entity.event.EventActivityFinish;
import com.qualerix.mobile.lib.entity.event.EventModuleFinish;
import com.qualerix.mobile.lib.entity.event.EventUserLoginInvalid;
import com.qualerix.mobile.lib.entity.event.EventUserLogout;
import com.qualerix.mobile.lib.entity.event.device.EventDeviceListChange;
import com.qualerix.mobile.lib.xbase.device.DeviceManager;
import com.qualerix.mobile.lib.xbase.storage.CacheManager;

import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RKActivityManager {

    /**
     * Declared volatile so that the double-checked lock in getInstance publishes a fully
     * constructed instance.
     */
    private static volatile RKActivityManager instance;

    /**
     * The first element is the most recently added activity. The list holds no duplicates because
     * addActivity removes an existing entry first.
     */
    private LinkedList<BaseActivity> activityStack;

    private RKActivityManager() {
        activityStack = new LinkedList<>();
        // Registration happens once, from the single instance, and no unregister call exists, so
        // the manager keeps receiving events from then on.
        EventBus.getDefault().register(this);
    }

    /**
     * Double-checked locking: the unlocked read keeps later calls cheap, and the second check
     * inside the lock stops two threads from both constructing and registering an instance.
     */
    public static RKActivityManager getInstance() {
        if (instance == null) {
            synchronized (RKActivityManager.class) {
                if (instance == null) {
                    instance = new RKActivityManager();
                }
            }
        }
        return instance;
    }

    public void addActivity(@NonNull BaseActivity activity) {
        synchronized (RKActivityManager.class) {
            // An activity that is added again moves to the front instead of being listed twice.
            if (activityStack.contains(activity)) {
                LogUtils.warn("ActivityList have this activity. so remove it.");
                activityStack.remove(activity);
            }
            activityStack.addFirst(activity);
            LogUtils.info(activity.getClass().getSimpleName() + " add to the Top.");
        }
    }

    public void removeActivity(@NonNull BaseActivity activity) {
        synchronized (RKActivityManager.class) {
            activityStack.remove(activity);
            LogUtils.info("Remove the ", activity.getClass().getSimpleName());
        }
    }

    /**
     * LinkedList.getFirst throws NoSuchElementException on an empty list, so callers need at least
     * one tracked activity. The same holds for isTopModule.
     */
    public BaseActivity getTopActivity() {
        synchronized (RKActivityManager.class) {
            LogUtils.info("The top activity: ", activityStack.getFirst().getClass().getSimpleName());
            return activityStack.getFirst();
        }
    }

    public boolean isTopModule(@NonNull String module) {
        synchronized (RKActivityManager.class) {
            LogUtils.info("The top module: ", activityStack.getFirst().getPageName());
            return activityStack.getFirst().getPageName().equals(module);
        }
    }

    /**
     * Finishes activities with a matching page name unless their exact class is in the ignore
     * list. A subclass of an ignored class is still finished, because contains compares Class
     * objects. Entries are not removed here; removal waits for the destroy callback.
     */
    public void finishModuleActivities(@NonNull String pageName, @NonNull List<Class<? extends Activity>> ignoredActivityList) {
        synchronized (RKActivityManager.class) {
            for (BaseActivity activity : activityStack) {
                if (activity.getPageName().equals(pageName)) {
                    if (!ignoredActivityList.contains(activity.getClass())) {
                        activity.finish();
                    }
                }
            }
        }
    }

    public void finishActivities(@NonNull List<Class<? extends Activity>> activities) {
        synchronized (RKActivityManager.class) {
            for (BaseActivity activity : activityStack) {
                if (activities.contains(activity.getClass())) {
                    activity.finish();
                }
            }
        }
    }

    public void finishAll() {
        synchronized (RKActivityManager.class) {
            for (BaseActivity activity : activityStack) {
                activity.finish();
            }
        }
    }

    /**
     * Example: with [device A, account B, home C] and "account", A and C are finished and B stays.
     */
    public void finishOtherModules(@NonNull String modName) {
        synchronized (RKActivityManager.class) {
            for (BaseActivity activity : activityStack) {
                if (!activity.getPageName().equals(modName)) {
                    activity.finish();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModuleFinishEvent(EventModuleFinish event) {
        // Events without a module tag are dropped before any activity is matched.
        if (event == null || TextUtils.isEmpty(event.getModuleTag())) {
            LogUtils.debug(getClass().getSimpleName() + "Event is null.");
            return;
        }
        finishModuleActivities(event.getModuleTag(), event.getIgnoreActivityList());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActivityFinishEvent(EventActivityFinish event) {
        // The array form of the event is checked, and the list form is then passed on.
        if (event == null || event.getFinishActivities() == null || event.getFinishActivities().length == 0) {
            LogUtils.debug(getClass().getSimpleName() + "Event is null.");
            return;
        }
        finishActivities(event.getFinishActivityList());
    }

    /**
     * BACKGROUND mode runs this off the main thread, so openUri(...).start() and finish are called
     * from a background thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onUserLogOut(EventUserLogout event) {
        if (event == null) {
            LogUtils.debug(getClass().getSimpleName() + "Event is null.");
            return;
        }
        LogUtils.debug(getClass().getSimpleName() + " get the log out Event.");
        // The login launch is skipped when an account page already leads the list. In both cases
        // every activity whose page name is not "account" is then finished.
        if (!isTopModule("account")) {
            // 当前不是用户模块将跳转用户模块的登录界面
            LogUtils.debug("The account module is not in the top, so to start it.");
            getTopActivity().openUri("qualerix://account/login").start();
        }
        finishOtherModules("account");
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onSessionInvalid(EventUserLoginInvalid event) {
        if (event == null) {
            LogUtils.debug(getClass().getSimpleName() + "Event is null.");
            return;
        }
        LogUtils.debug(getClass().getSimpleName() + " get the log out Event.");
        // The isEmpty check keeps isTopModule and getTopActivity from calling getFirst on an empty
        // list.
        if (!activityStack.isEmpty() && !isTopModule("account")) {
            // 当前不是用户模块将跳转用户模块的登录界面
            LogUtils.debug("The account module is not in the top, so to start it.");
            // The sessionInvalid extra tells this launch apart from the logout path, which starts
            // the same URI without it.
            getTopActivity().openUri("qualerix://account/login").addStringExtra("sessionInvalid", "sessionInvalid").start();
        }
        finishOtherModules("account");

        // Credentials are cleared only after the navigation and finishing steps have run.
        CacheManager.getInstance().clearUserCredentials();
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onDeviceListChange(EventDeviceListChange event) {
        // The event is read before any null check, so it has to be non-null here.
        String type = event.getType();
        LogUtils.debug("onDeviceListChange is called type: " + type);
        if (TextUtils.isEmpty(type)) {
            LogUtils.error("event type is null do nothing ");
            return;
        }
        // "deviceClear" always runs closeDeviceModule. "deviceDelete" runs it only when
        // DeviceManager's cached device list is empty.
        if ("deviceClear".equals(type)) {
            closeDeviceModule();
        }
        if ("deviceDelete".equals(type) && CollectionUtils.isEmpty(DeviceManager.getInstance().getCachedDevices())) {
            closeDeviceModule();
        }
    }

    /**
     * Starts the binder index page with the "haveLogout" flag unless a "device" page is on top,
     * then finishes every activity whose page name is not "device".
     */
    private void closeDeviceModule() {
        if (!isTopModule("device")) {
            LogUtils.debug("The device module is not in the top, so to start it.");
            getTopActivity().openUri("qualerix://binder/index")
                    .addStringExtra("flag", "haveLogout")
                    .start();
        }
        finishOtherModules("device");
    }

    /**
     * Annotated as needing read and write external storage, with request code 1. The body itself
     * only shows progress on the top activity.
     */
    @NeedPermission(
            value = {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
            },
            requestCode = 1
    )
    private void requestStoragePermissions() {
        getTopActivity().showProgress(true);
    }
}

/*
 * Tracks app activities through the Application lifecycle callbacks: every callback logs the
 * activity's class name, and only BaseActivity instances go any further. Creation pushes the
 * activity onto RKActivityManager's list and destruction removes it, so that list follows the live
 * BaseActivity objects. Resume compares the current activity with the last resumed one to detect a
 * return to the foreground.
 */
package com.qualerix.mobile.appbase.mvp;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.qualerix.mobile.lib.base.util.LogUtils;

public class AppActivityCallbacks implements Application.ActivityLifecycleCallbacks {

    /**
     * Class name of the last resumed BaseActivity. It is null until the first such resume and is
     * never updated by other activity types, because those return early.
     */
    private String lastActivityName = null;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        LogUtils.debug("Activity: " + activity.getComponentName().getClassName());
        if (!(activity instanceof BaseActivity)) {
            LogUtils.warn("This activity is not qualerix activity, so do noting.");
            return;
        }
        RKActivityManager.getInstance().addActivity((BaseActivity) activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        LogUtils.debug("Activity: " + activity.getComponentName().getClassName());
    }

    @Override
    public void onActivityResumed(Activity activity) {
        LogUtils.debug("Activity: " + activity.getComponentName().getClassName());
        if (!(activity instanceof BaseActivity)) {
            LogUtils.warn("This activity is not qualerix activity, so do noting.");
            return;
        }

        String currentActivityName = activity.getComponentName().getClassName();
        LogUtils.debug("LastStoppedActivity: " + lastActivityName);

        BaseActivity cActivity = (BaseActivity) activity;

        // Page names come from BaseActivity.getPageName(). Pages named "boot" and "account" are
        // left out of the foreground check.
        boolean isNotBootModule = !cActivity.getPageName().equals("boot");
        boolean isNotAccountModule = !cActivity.getPageName().equals("account");

        LogUtils.debug("isNotBootModule: " + isNotBootModule + " ,isNotAccountModule: " + isNotAccountModule);
        // The message is logged in two cases. The first is the first resumed non-boot page, while
        // lastActivityName is still empty. The second is a non-boot, non-account page resumed
        // right after itself: MainPage resumes, the app goes to the background, and MainPage
        // resumes again with no other BaseActivity resumed in between.
        if ((isNotBootModule && TextUtils.isEmpty(lastActivityName))
                || (isNotBootModule && isNotAccountModule && currentActivityName.equals(lastActivityName))) {
            LogUtils.debug("The App from the foreground or crash.");
        }
        // The name is stored after the check, so the next resume compares against this one.
        lastActivityName = currentActivityName;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        LogUtils.debug("Activity: " + activity.getComponentName().getClassName());
    }

    @Override
    public void onActivityStopped(Activity activity) {
        LogUtils.debug("Activity: " + activity.getComponentName().getClassName());
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        LogUtils.debug("Activity: " + activity.getComponentName().getClassName());
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        LogUtils.debug("Activity: " + activity.getComponentName().getClassName());
        if (!(activity instanceof BaseActivity)) {
            LogUtils.warn("This activity is not qualerix activity, so do noting.");
            return;
        }
        RKActivityManager.getInstance().removeActivity((BaseActivity) activity);
    }
}

package com.qualerix.mobile.appbase.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

import com.qualerix.mobile.appbase.mvp.BasePresenter;
import com.qualerix.mobile.appbase.mvp.FragmentPresenter;
import com.qualerix.mobile.appbase.mvp.RKActivityManager;
import com.qualerix.mobile.appbase.permission.annotation.NeedPermission;
import com.qualerix.mobile.appbase.permission.annotation.PermissionCanceled;
import com.qualerix.mobile.appbase.permission.annotation.PermissionDenied;
import com.qualerix.mobile.lib.base.util.LogUtils;

import org.aspectj.lang.ProceedingJoinPoint;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs a method marked @NeedPermission only once its permissions are granted. The calls into this
 * class are already woven into the marked methods: each hands over its body as a
 * ProceedingJoinPoint. Granted permissions let the body run at once; otherwise they are requested
 * from the user and, once BaseActivity hands the answer back, the body runs if all were granted,
 * else the target's @PermissionCanceled method runs (asked again later) or its @PermissionDenied
 * method (refused for good).
 */
public class PermissionAspect {

    private static final PermissionAspect INSTANCE = new PermissionAspect();

    /**
     * Requests waiting for the user's answer, by request code.
     */
    private final SparseArray<ProceedingJoinPoint> pending = new SparseArray<>();

    public static PermissionAspect aspectOf() {
        return INSTANCE;
    }

    public Object aroundNeedPermission(ProceedingJoinPoint joinPoint, NeedPermission needPermission) throws Throwable {
        Activity activity = findActivity(joinPoint.getThis());
        if (activity == null) {
            LogUtils.error("No activity to ask the permissions from.");
            return null;
        }
        List<String> missing = new ArrayList<>();
        for (String permission : needPermission.value()) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return joinPoint.proceed();
        }
        pending.put(needPermission.requestCode(), joinPoint);
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), needPermission.requestCode());
        return null;
    }

    public Object checkPermission(ProceedingJoinPoint joinPoint, NeedPermission needPermission) throws Throwable {
        return aroundNeedPermission(joinPoint, needPermission);
    }

    /**
     * The user's answer to a request made here; BaseActivity hands on every answer.
     */
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        ProceedingJoinPoint joinPoint = pending.get(requestCode);
        if (joinPoint == null) {
            return;
        }
        pending.remove(requestCode);
        boolean refusedForGood = false;
        boolean granted = grantResults.length > 0;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                refusedForGood |= !ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i]);
            }
        }
        try {
            if (granted) {
                joinPoint.proceed();
            } else {
                invokeMarked(joinPoint.getThis(), refusedForGood ? PermissionDenied.class : PermissionCanceled.class);
            }
        } catch (Throwable throwable) {
            LogUtils.error("The permission-guarded call failed: " + throwable.getMessage());
        }
    }

    private static void invokeMarked(Object target, Class<? extends java.lang.annotation.Annotation> marker) throws Exception {
        if (target == null) {
            return;
        }
        for (Method method : target.getClass().getDeclaredMethods()) {
            if (method.isAnnotationPresent(marker) && method.getParameterTypes().length == 0) {
                method.setAccessible(true);
                method.invoke(target);
            }
        }
    }

    private static Activity findActivity(Object target) {
        if (target instanceof Activity) {
            return (Activity) target;
        }
        if (target instanceof BasePresenter) {
            return ((BasePresenter) target).getActivity();
        }
        if (target instanceof FragmentPresenter && ((FragmentPresenter) target).getFragment() != null) {
            return ((FragmentPresenter) target).getFragment().getActivity();
        }
        if (target instanceof Fragment) {
            return ((Fragment) target).getActivity();
        }
        return RKActivityManager.getInstance().getTopActivity();
    }
}

/*
 * Closure that PermissionAspect runs when b's permission check proceeds. Its state array holds the
 * presenter and join point built in b, and run passes them to loadWifiList.
 */
package com.qualerix.mobile.binder.presenter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Runs the permission-guarded body once the aspect proceeds.
public class WifiListPermissionClosure extends AroundClosure {
    public WifiListPermissionClosure(Object[] args) {
        super(args);
    }
    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        WifiListPresenter.loadWifiList((WifiListPresenter)state[0], (JoinPoint)state[1]);
        return null;
    }
}

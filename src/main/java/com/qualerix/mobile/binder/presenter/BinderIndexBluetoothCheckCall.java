/*
 * Closure whose state holds a BinderIndexPresenter and a JoinPoint; run ignores its argument,
 * calls ensureBluetoothReady with those two, and returns null.
 */
package com.qualerix.mobile.binder.presenter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BinderIndexBluetoothCheckCall extends AroundClosure {
    public BinderIndexBluetoothCheckCall(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        BinderIndexPresenter.ensureBluetoothReady((BinderIndexPresenter) state[0], (JoinPoint) state[1]);
        return null;
    }
}

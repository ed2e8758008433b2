package com.qualerix.mobile.settings.activity;

// Around-advice closure that runs the original ConnectUsActivity method body with the captured state.
public class ConnectUsActivityClosure extends org.aspectj.runtime.internal.AroundClosure {
    public ConnectUsActivityClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The state array must hold the activity, the phone string and the join point in that
        // order, or the casts fail.
        ConnectUsActivity.dialPhone((ConnectUsActivity) state[0], (String) state[1], (org.aspectj.lang.JoinPoint) state[2]);
        return null;
    }
}

package com.qualerix.mobile;

import com.qualerix.mobile.host.AppHost;
import com.qualerix.mobile.lib.xbase.account.RKAccountCenter;
import com.qualerix.mobile.lib.xbase.account.callback.LoginCallback;

import java.util.concurrent.atomic.AtomicReference;

/** Signs in through the app's account code, as its login page does. */
public final class SignIn {

    private SignIn() {
    }

    /** True once the account service took the password, false when it refused it. */
    public static boolean logIn(AppHost host, String phone, String password) {
        AtomicReference<Boolean> result = new AtomicReference<>();
        RKAccountCenter.getInstance().login(phone, password, new LoginCallback() {
            @Override
            public void onSucceed() {
                result.set(true);
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
                result.set(false);
            }
        });
        if (!host.waitFor(() -> result.get() != null, 15000)) {
            throw new AssertionError("no answer to the login");
        }
        return result.get();
    }
}

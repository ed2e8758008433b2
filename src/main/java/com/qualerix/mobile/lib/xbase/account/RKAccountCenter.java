/*
 * Process-wide account facade. It keeps an in-memory User loaded lazily from CacheManager and the
 * last fetched UserInfoBean, and hands login, token, registration, password and profile work to
 * AccountSession, RegistrationHelper, PasswordManager, UserInfoManager and TokenRefreshManager.
 * Most readers go through isUserValid, which reloads the user from cache when none is held. Token
 * handling has three tiers: ensureValidToken skips work while the token is unexpired, refreshToken
 * queues a refresh and wipes credentials if it fails, and refreshSession falls back to a full
 * login on errors other than invalid_grant. Profile changes update the cached userInfo and post
 * EventUserInfoChange to observers.
 */
package com.qualerix.mobile.lib.xbase.account;

import android.support.annotation.NonNull;
import android.support.annotation.StringDef;

import com.qualerix.mobile.lib.LibInitializer;
import com.qualerix.mobile.lib.base.Callback;
import com.qualerix.mobile.lib.base.thread.TaskExecutor;
import com.qualerix.mobile.lib.base.json.JsonUtils;
import com.qualerix.mobile.lib.base.util.DigestUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.database.entity.User;
import com.qualerix.mobile.lib.entity.event.account.EventUserInfoChange;
import com.qualerix.mobile.lib.xbase.account.bean.UserInfoBean;
import com.qualerix.mobile.lib.xbase.account.callback.ChangePasswordCallback;
import com.qualerix.mobile.lib.xbase.account.callback.GetScodeCallback;
import com.qualerix.mobile.lib.xbase.account.callback.LoginCallback;
import com.qualerix.mobile.lib.xbase.account.callback.LogoutCallback;
import com.qualerix.mobile.lib.xbase.account.callback.RegisterCallback;
import com.qualerix.mobile.lib.xbase.account.callback.ResetPasswordCallback;
import com.qualerix.mobile.lib.xbase.account.callback.ScodeCheckCallback;
import com.qualerix.mobile.lib.xbase.account.callback.TokenRefreshCallback;
import com.qualerix.mobile.lib.xbase.account.callback.UpdateUserInfoCallback;
import com.qualerix.mobile.lib.xbase.account.callback.UserInfoCallback;
import com.qualerix.mobile.lib.xbase.appserver.RapiParams;
import com.qualerix.mobile.lib.xbase.storage.CacheManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.Nullable;

public class RKAccountCenter {

    /**
     * The field is volatile so that the double-checked locking in getInstance publishes a fully
     * constructed object to other threads.
     */
    private static volatile RKAccountCenter instance = null;

    /**
     * Filled lazily by isUserValid, replaced by refreshCachedUser and cleared by release. It can
     * hold a non-null but invalid user.
     */
    private User user;

    /**
     * Set only by fetchUserInfo. updateProfile patches it only after it has been fetched at least
     * once.
     */
    private UserInfoBean userInfo;

    private RKAccountCenter() {

    }

    public static RKAccountCenter getInstance() {
        if (instance == null) {
            synchronized (RKAccountCenter.class) {
                if (instance == null) {
                    instance = new RKAccountCenter();
                }
            }
        }
        return instance;
    }

    public static VoiceAccountHelper getVoiceAccountHelper() {
        return VoiceAccountHelper.getInstance();
    }

    /**
     * 释放
     */
    public void release() {
        LogUtils.info("Start to release the device manager.");
        // With user cleared, the next isUserValid call reloads it from CacheManager.
        user = null;
        getVoiceAccountHelper().release();
    }

    /**
     * 用户登录
     *
     * @param userName 手机号/邮箱
     * @param password 用户密码
     * @param callback 回调
     */
    public void login(@NonNull String userName, @NonNull String password, @NonNull LoginCallback callback) {
        // Passes encrypted=false, so the raw password is digested before it is sent.
        login(userName, password, false, callback);
    }

    /**
     * 用户登录
     *
     * @param userName    手机号/邮箱
     * @param password    用户密码
     * @param encrypted   密码是否已经加密
     * @param callback    回调
     */
    public void login(@NonNull String userName, @NonNull String password,
                      boolean encrypted, @NonNull LoginCallback callback) {

        String pwd;
        // A caller passing encrypted=true must supply a value already produced by
        // DigestUtils.digestString. Passing such a value with encrypted=false would digest it a
        // second time.
        if (!encrypted) {
            // 对密码进行加密
            pwd = DigestUtils.digestString(password);
        } else {
            pwd = password;
        }

        // 进行登录操作
        AccountSession.login(userName, pwd, callback);
    }


    /**
     * 确保token非失效.
     *
     * @param atcb 回调
     */
    public void ensureValidToken(@NonNull TokenRefreshCallback atcb) {

        /*
         * 检查用户是否有效
         */
        if (!isUserValid()) {
            LogUtils.error("The user is empty.");
            // All three token methods report a missing or invalid user with error code "-1",
            // without touching the network.
            atcb.onFailed("-1", "The user is empty.");
            return;
        }

        // 如果时间还在有效期内,则不刷新token.
        long currentTime = System.currentTimeMillis() / 1000;
        // expiresIn is compared as an absolute time in epoch seconds. For example, with
        // currentTime 1000 and expiresIn 1600 no refresh happens; with currentTime 1700 the code
        // falls through to refreshToken.
        if (currentTime < user.getExpiresIn()) {
            LogUtils.debug("The saved token is valid, so don't to refresh it.");
            // Even when the token is still valid, the user is reloaded from cache and the channel
            // and push are connected before success is reported.
            refreshCachedUser();
            AccountSession.connectServices();
            atcb.onSucceed();
            return;
        }

        refreshToken(atcb);
    }


    /**
     * 刷新token
     *
     * @param atcb 回调
     */
    public void refreshToken(@NonNull final TokenRefreshCallback atcb) {

        /*
         * 检查用户是否有效
         */
        if (!isUserValid()) {
            LogUtils.error("The user is empty.");
            atcb.onFailed("-1", "The user is empty.");
            return;
        }

        // 将刷新请求发送给监听器
        TokenRefreshManager.getInstance().enqueueRefresh(user.getRefreshToken(), new TokenRefreshCallback() {

            @Override
            public void onSucceed() {
                refreshCachedUser();
                atcb.onSucceed();
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                // Credentials are wiped and the library is released before the caller is told, so
                // the caller's onFailed runs after local session state has already been torn down.
                CacheManager.getInstance().clearUserCredentials();
                LibInitializer.release();
                atcb.onFailed(errorCode, errorMessage);
            }
        });

    }

    /**
     * 刷新token并保存
     *
     * @param refreshToken 刷新token
     * @param atcb 回调
     */
    void refreshSession(@NonNull final String refreshToken, @NonNull final TokenRefreshCallback atcb) {

        /*
         * 检查用户是否有效
         */
        if (!isUserValid()) {
            LogUtils.error("The user is empty.");
            atcb.onFailed("-1", "The user is empty.");
            return;
        }

        // Package-private variant that calls AccountSession directly instead of going through
        // TokenRefreshManager's queue.
        AccountSession.refreshToken(refreshToken, new TokenRefreshCallback() {

            @Override
            public void onSucceed() {
                atcb.onSucceed();
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                // 如果是refreshToken失效则需要重新登录
                String errorField = JsonUtils.getString(errorMessage, "error");
                if ("invalid_grant".equals(errorField)) {
                    atcb.onFailed(errorCode, errorMessage);
                    return;
                }

                /*
                 * 重新登录
                 */
                TaskExecutor.getInstance().execute(new Runnable() {

                    @Override
                    public void run() {
                        // Calls AccountSession.login directly with the stored password, skipping
                        // the digest step in login().
                        AccountSession.login(user.getUserName(), user.getPassWord(), new LoginCallback() {

                            @Override
                            public void onSucceed() {
                                atcb.onSucceed();
                            }

                            @Override
                            public void onFailed(String errorCode, String errorMessage) {
                                atcb.onFailed(errorCode, errorMessage);
                            }
                        });
                    }
                });

            }
        });

    }

    /**
     * 用户登出
     *
     * @param atcb 回调
     */
    public void logout(@NonNull final LogoutCallback atcb) {

        // Adapts the LogoutCallback to Callback<Void> and drops the always-null result.
        logout(new Callback<Void>() {
            @Override
            public void onSucceed(@Nullable Void result) {
                atcb.onSucceed();
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                atcb.onFailed(errorCode, errorMessage);
            }
        });
    }

    /**
     * 用户登出
     *
     * @param callback 回调
     */
    public void logout(@NonNull final Callback<Void> callback) {
        /*
         * 进行登出操作
         */
        AccountSession.logout(callback);
    }

    /**
     * 注册
     *
     * @param scode       注册的验证码
     * @param nick        注册的账号的昵称
     * @param callback    回调
     */
    public void register(@NonNull @PhoneType String phoneType, @NonNull String phone, @NonNull String password,
                         @NonNull String scode, @NonNull String nick, @NonNull RegisterCallback callback) {
        /*
         * 注册操作
         */
        RegistrationHelper.register(phone, password, scode, phoneType, nick, callback);
    }

    /**
     * 校验验证码
     *
     * @param phone 手机号
     * @param scode 验证码
     * @param callback 回调
     */
    public void checkScode(@NonNull String phone, @NonNull String scode,
                           @NonNull ScodeCheckCallback callback) {
        // RegistrationHelper takes the code before the phone, which is the reverse of this
        // method's parameter order.
        RegistrationHelper.checkScode(scode, phone, callback);
    }

    /**
     * 获取验证码
     *
     * @param phoneType 手机码
     * @param phone 手机号/邮箱
     * @param callback      回调
     */
    public void getScode(@PhoneType String phoneType, @NonNull String phone, @NonNull GetScodeCallback callback) {
        // phoneType is not checked at runtime. Only lint enforces the PhoneType values.
        RegistrationHelper.getScode(phoneType, phone, callback);
    }

    /**
     * 重置密码
     *
     * @param phone       登录账号
     * @param newPassword 新密码
     * @param code        验证码
     * @param callback    回调
     */
    public void resetPassword(@NonNull String phone, @NonNull String newPassword,
                              @NonNull String code, @NonNull ResetPasswordCallback callback) {
        /*
         * 重置密码操作
         */
        PasswordManager.resetPassword(phone, newPassword, code, callback);
    }

    /**
     * 修改密码
     *
     * @param originPwd   原始密码
     * @param newPwd      新密码
     * @param atcb 回调
     */
    public void changePassword(@NonNull String originPwd, @NonNull String newPwd,
                               @NonNull ChangePasswordCallback atcb) {
        /*
         * 修改密码操作
         */
        PasswordManager.changePassword(getAccessToken(), originPwd, newPwd, atcb);
    }

    /**
     * 更新用户信息
     *
     * @param nick        昵称
     * @param sex         性别
     * @param birthday    生日
     * @param atcb 回调
     */
    public void updateProfile(String nick, @android.support.annotation.Nullable String sex,
                              @android.support.annotation.Nullable String birthday,
                              UpdateUserInfoCallback atcb) {

        // atcb may be null, and the wrapper checks it before each call.
        updateProfile(nick, sex, birthday, new Callback<Void>() {
            @Override
            public void onSucceed(@Nullable Void result) {
                if (atcb != null) {
                    atcb.onSucceed();
                }
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                if (atcb != null) {
                    atcb.onFailed(errorCode, errorMessage);
                }
            }
        });
    }

    /**
     * 更新用户信息
     *
     * @param nick     昵称
     * @param sex      性别
     * @param birthday 生日
     * @param cb       回调
     */
    public void updateProfile(String nick, @android.support.annotation.Nullable String sex,
                              @android.support.annotation.Nullable String birthday, Callback<Void> cb) {
        // sex and birthday may be null and are handed to the builder unchanged.
        String params = RapiParams.newBuilder()
                .add("nick", nick)
                .add("sex", sex)
                .add("birthday", birthday)
                .build();
        UserInfoManager.getInstance().updateUserInfo(params, new UpdateUserInfoCallback() {
            @Override
            public void onSucceed() {
                // The caller is notified first. The cached userInfo is then patched, and only
                // after that is EventUserInfoChange posted, so observers read the new values.
                if (cb != null) {
                    cb.onSucceed();
                }

                // The cached copy is updated locally without a refetch. Null sex or birthday
                // values overwrite the cached fields.
                if (userInfo != null) {
                    userInfo.setBirthday(birthday);
                    userInfo.setSex(sex);
                    userInfo.setNick(nick);
                }
                EventBus.getDefault().post(new EventUserInfoChange());
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                if (cb != null) {
                    cb.onFailed(errorCode, errorMessage);
                }
            }
        });
    }

    public void fetchUserInfo(final Callback<UserInfoBean> callback) {

        UserInfoManager.getInstance().getUserInfo(new UserInfoCallback() {
            @Override
            public void onUserInfoSucceed(UserInfoBean info) {
                // A null response is replaced with an empty bean, so neither userInfo nor the
                // callback ever receives null.
                if (info == null) {
                    info = new UserInfoBean();
                }
                // userInfo is stored before the callback and the event, so both see the fresh
                // value.
                userInfo = info;
                // 回调给调用层
                if (callback != null) {
                    callback.onSucceed(info);
                }
                // 发送消息给观察者
                EventBus.getDefault().post(new EventUserInfoChange());
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                // On failure, userInfo is left unchanged and no event is posted.
                if (callback != null) {
                    callback.onFailed(errorCode, errorMessage);
                }
            }
        });
    }

    /**
     * 获得userName
     */
    public String getUserName() {
        if (!isUserValid()) {
            LogUtils.error("The uer is invalid.");
            // String getters return "" rather than null when there is no valid user, while
            // getCachedUser returns null in that case.
            return "";
        }
        LogUtils.debug("Get the userName: " + user.getUserName());
        return user.getUserName();
    }

    /**
     * 获得本地存储的userName
     */
    public String getSavedUserName() {
        // Reads CacheManager directly and skips isUserValid, so it returns a name even for a
        // stored user that isInValid rejects.
        User savedUser = CacheManager.getInstance().getUser();
        if (savedUser == null) {
            LogUtils.error("get Save user is null");
            return "";
        }
        return savedUser.getUserName();
    }

    /**
     * 获得userId
     */
    public String getUserId() {
        if (!isUserValid()) {
            LogUtils.error("The uer is invalid.");
            return "";
        }
        LogUtils.debug("Get the userId: " + user.getUserId());
        return user.getUserId();
    }

    /**
     * 获取token
     */
    public String getAccessToken() {

        if (!isUserValid()) {
            LogUtils.error("The uer is invalid.");
            return "";
        }
        // The token value itself is deliberately not logged, unlike the user name and id.
        LogUtils.debug("Get the accessToken.");
        return user.getAccessToken();
    }

    public User getCachedUser() {
        if (!isUserValid()) {
            LogUtils.error("The uer is invalid.");
            return null;
        }

        LogUtils.debug("Get the cached user.");

        return user;
    }

    /**
     * 用户是否有效
     */
    public boolean isUserValid() {
        // While no user is held, every call re-reads CacheManager until one is found.
        if (user == null) {
            LogUtils.warn("The cache user is empty, so get user form DB.");
            user = CacheManager.getInstance().getUser();
        }

        // An invalid user stays in the field, so later calls do not reload from cache until
        // refreshCachedUser or release replaces it.
        if (user == null || user.isInValid()) {
            LogUtils.error("The user is empty.");
            return false;
        }

        return true;
    }

    /**
     * Unconditionally replaces the in-memory user with the cache contents, which may be null.
     */
    void refreshCachedUser() {
        LogUtils.debug("The user info is update,so refresh it.");
        user = CacheManager.getInstance().getUser();
    }

    /**
     * 手机码定义常量
     */
    @StringDef({
            // Lint restricts @PhoneType parameters to these two strings. With source retention
            // there is no runtime check.
            PhoneType.CHINA,
            PhoneType.AMERICA
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface PhoneType {

        String CHINA = "+86";
        String AMERICA = "+01";
    }
}

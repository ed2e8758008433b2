/*
 * Drives the account settings screen, which has three sections of SettingsCommonItem rows. onReady
 * builds the nickname, gender and birthday rows with placeholder values, and builds the account
 * rows from two parallel resource arrays. onStart fetches the user info. If the activity is still
 * alive, it writes the values into the existing top rows, fills the third-party section and hands
 * the bean to the activity. Top rows are found by the type strings "userNick", "userGender" and
 * "userBirthday", which initBaseItems sets and bindUserInfo matches. The class also sends profile
 * updates and handles logout.
 */
package com.qualerix.mobile.settings.presenter;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import butterknife.BindArray;

import com.qualerix.mobile.R;
import com.qualerix.mobile.appbase.mvp.BasePresenter;
import com.qualerix.mobile.appbase.widget.recyclerview.item.RecyclerItem;
import com.qualerix.mobile.lib.base.Callback;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.entity.event.EventUserLogout;
import com.qualerix.mobile.lib.xbase.account.RKAccountCenter;
import com.qualerix.mobile.lib.xbase.account.bean.ThirdPartyBean;
import com.qualerix.mobile.lib.xbase.account.bean.UserInfoBean;
import com.qualerix.mobile.lib.xbase.appserver.bean.DeviceSettingBean;
import com.qualerix.mobile.settings.activity.AccountSettingActivity;
import com.qualerix.mobile.settings.adatper.item.SettingsCommonItem;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AccountPresenter extends BasePresenter<AccountSettingActivity> {

    /**
     * Read in parallel by index with accountTypeArray, so the type array must be at least as long
     * as the name array.
     */
    @BindArray(R.array.settings_account_name)
    String[] accountNameArray;
    @BindArray(com.qualerix.mobile.settings.R.array.settings_account_type)
    String[] accountTypeArray;
    /**
     * Parallel to genderArray: the server code at index i is shown as the label at the same index.
     */
    @BindArray(com.qualerix.mobile.settings.R.array.settings_gender_en)
    String[] genderEnArray;
    @BindArray(R.array.settings_gender)
    String[] genderArray;

    /**
     * Kept so the activity can reach the nickname row through getNickItem. It is the same object
     * stored in items, so bindUserInfo updates it too.
     */
    private SettingsCommonItem nickItem;
    private List<RecyclerItem> items = new ArrayList<>();

    public AccountPresenter(AccountSettingActivity activity) {
        super(activity);
    }

    @Override
    public void onReady() {
        initBaseItems();
        initAccountTypes();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // User info is fetched on the first visit and again each time the screen comes back.
        fetchUserInfo();
    }

    /**
     * 更新用户信息
     *
     * @param nick     昵称
     * @param gender   性别
     * @param birthday 生日
     */
    public void updateAccountInfo(String nick, @Nullable String gender, @Nullable String birthday) {
        // A null nickname is sent as "", while null gender and birthday are passed on as null.
        // Either outcome only shows a toast, and the rows on screen are not refreshed here.
        RKAccountCenter.getInstance().updateProfile(nick == null ? "" : nick, gender, birthday, new Callback<Void>() {
            @Override
            public void onFailed(String errorCode, String errorMsg) {
                if (!isActivityAlive()) {
                    LogUtils.error("activity not band");
                    return;
                }
                getActivity().showToastRes(com.qualerix.mobile.settings.R.string.settings_account_update_failed);
            }

            @Override
            public void onSucceed() {
                if (!isActivityAlive()) {
                    LogUtils.error("activity not band");
                    return;
                }
                getActivity().showToastRes(com.qualerix.mobile.settings.R.string.settings_account_update_success);
            }
        });
    }

    /**
     * 获取用户信息
     */
    public void fetchUserInfo() {
        RKAccountCenter.getInstance().fetchUserInfo(new Callback<UserInfoBean>() {
            @Override
            public void onFailed(String s, String s1) {
                if (!isActivityAlive()) {
                    LogUtils.error("activity not band");
                    return;
                }
                getActivity().showToastRes(com.qualerix.mobile.settings.R.string.settings_account_initiate_failed);
            }

            @Override
            public void onSucceed(UserInfoBean object) {
                if (!isActivityAlive()) {
                    LogUtils.error("activity not band");
                    return;
                }

                // A null bean is swapped for an empty one, so every top row falls back to its
                // placeholder.
                if (object == null) {
                    object = new UserInfoBean();
                }
                bindUserInfo(object);
                bindThirdParties(object);
                getActivity().setUserInfo(object);
            }
        });
    }

    /**
     * Builds the three top rows in a fixed order. Their type strings are the keys bindUserInfo
     * matches on later.
     */
    private void initBaseItems() {
        String nickEmpty = getString(com.qualerix.mobile.settings.R.string.settings_account_default_username);
        DeviceSettingBean nickBean = DeviceSettingBean
                .builder()
                .name(getString(com.qualerix.mobile.settings.R.string.settings_account_name))
                .value(nickEmpty)
                .type("userNick")
                .build();
        nickItem = new SettingsCommonItem(nickBean);
        items.add(nickItem);

        String genderEmpty = getString(com.qualerix.mobile.settings.R.string.settings_account_no_content);
        DeviceSettingBean genderBean = DeviceSettingBean
                .builder()
                .name(getString(com.qualerix.mobile.settings.R.string.settings_account_gender))
                .value(genderEmpty)
                .type("userGender")
                .build();
        items.add(new SettingsCommonItem(genderBean));

        DeviceSettingBean birthdayBean = DeviceSettingBean
                .builder()
                .name(getString(com.qualerix.mobile.settings.R.string.settings_account_birthday))
                .value(getString(com.qualerix.mobile.settings.R.string.settings_account_no_content))
                .type("userBirthday")
                .build();
        items.add(new SettingsCommonItem(birthdayBean));
        getActivity().setTopItems(items);
    }

    /**
     * 主账户基本信息
     *
     * @param userInfoBean UserInfoBean
     */
    private void bindUserInfo(UserInfoBean userInfoBean) {
        //昵称
        String nickEmpty = getString(com.qualerix.mobile.settings.R.string.settings_account_default_username);
        if (!TextUtils.isEmpty(userInfoBean.getNick())) {
            nickEmpty = userInfoBean.getNick();
        }

        //性别
        String sex = getString(com.qualerix.mobile.settings.R.string.settings_account_no_content);
        List<String> listGenderEn = Arrays.asList(genderEnArray);
        String sexType = userInfoBean.getSex();
        // indexOf returns -1 for a null or unknown sex code, and the range check then keeps the
        // placeholder. For example, if sex equals the second entry of genderEnArray, the second
        // entry of genderArray is shown.
        int index = listGenderEn.indexOf(sexType);
        if (genderArray.length > index && index >= 0) {
            sex = genderArray[index];
        }

        //生日
        String birthday = getString(com.qualerix.mobile.settings.R.string.settings_account_no_content);
        if (!TextUtils.isEmpty(userInfoBean.getBirthday())) {
            birthday = userInfoBean.getBirthday();
        }

        // Updates whatever rows items holds, so it depends on initBaseItems having filled the
        // list.
        for (RecyclerItem recyclerItem : items) {
            // The cast holds because initBaseItems only adds SettingsCommonItem rows.
            SettingsCommonItem item = (SettingsCommonItem) recyclerItem;
            if (item.getData().getType().equals("userNick")) {
                item.getData().setValue(nickEmpty);
            } else if (item.getData().getType().equals("userGender")) {
                item.getData().setValue(sex);
            } else if (item.getData().getType().equals("userBirthday")) {
                item.getData().setValue(birthday);
            }
        }
        getActivity().updateTopItems(items);
    }

    /**
     * 配置账号类型数据源
     */
    private void initAccountTypes() {
        // This local list hides the items field, so the top rows are untouched.
        List<RecyclerItem> items = new ArrayList<>();
        for (int i = 0; i < accountNameArray.length; i++) {
            // A row with an empty type shows the account's user name as its value. Rows with a
            // type get no value.
            if (TextUtils.isEmpty(accountTypeArray[i])) {
                String mail = RKAccountCenter.getInstance().getUserName();
                DeviceSettingBean item = DeviceSettingBean
                        .builder()
                        .name(accountNameArray[i])
                        .value(mail)
                        .type(accountTypeArray[i])
                        .build();
                items.add(new SettingsCommonItem(item));
            } else {
                DeviceSettingBean item = DeviceSettingBean
                        .builder()
                        .name(accountNameArray[i])
                        .type(accountTypeArray[i])
                        .build();
                items.add(new SettingsCommonItem(item));
            }
        }
        getActivity().setSecondSectionItems(items);
    }

    /**
     * 绑定第三方账户数据
     *
     * @param userInfoBean UserInfoBean
     */
    private void bindThirdParties(UserInfoBean userInfoBean) {
        // With no third-party entries the method returns without calling setThirdSectionItems, so
        // the third section keeps whatever it showed before.
        if (userInfoBean == null || userInfoBean.getThirdpartys() == null || userInfoBean.getThirdpartys().isEmpty()) {
            return;
        }

        List<RecyclerItem> items = new ArrayList<>();
        for (ThirdPartyBean thirdParty : userInfoBean.getThirdpartys()) {
            // Null entries are skipped. The ThirdPartyBean itself is attached as extraData, so
            // each row carries the full bean.
            if (thirdParty != null) {
                DeviceSettingBean deviceSettingBean = DeviceSettingBean
                        .builder()
                        .name(thirdParty.getTitle())
                        .value(thirdParty.getDesc())
                        .type("thirdParty")
                        .extraData(thirdParty)
                        .build();
                items.add(new SettingsCommonItem(deviceSettingBean));
            }
        }
        getActivity().setThirdSectionItems(items);
    }

    /**
     * 退出登录
     */
    public void logout() {
        LogUtils.info("AccountPresenter doLogOut is called");
        // The logout event is posted before the account center request and whatever its outcome,
        // and the request's result is only logged.
        EventBus.getDefault().post(new EventUserLogout());
        RKAccountCenter.getInstance().logout(new Callback<Void>() {
            @Override
            public void onSucceed() {
                LogUtils.info("AccountPresenter LogoutSuccess ");
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
                LogUtils.error("AccountPresenter LogoutFailure  errorMsg=" + errorMsg);
            }
        });
    }

    public SettingsCommonItem getNickItem() {
        // Null until initBaseItems has run from onReady.
        return nickItem;
    }
}

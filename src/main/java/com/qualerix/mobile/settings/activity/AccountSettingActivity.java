/*
 * Shows the account settings list and turns taps on its rows into editors or actions. The list is
 * a sectioned BaseRVAdapter. AccountPresenter fills sections 0 to 2 through the setter methods,
 * section 1 gets a spacer head, and section 3 holds only the logout row. Taps are dispatched on
 * the row's DeviceSettingBean type: the nickname opens a separate page whose reply comes back
 * through onActivityResult, while gender and birthday use pop-up pickers. nick, gender and
 * birthday are cached here and sent together to updateAccountInfo whenever one of them changes.
 */
package com.qualerix.mobile.settings.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindView;

import com.qualerix.mobile.appbase.mvp.BasePresenter;
import com.qualerix.mobile.appbase.mvp.QualerixActivity;
import com.qualerix.mobile.appbase.util.KeyboardUtils;
import com.qualerix.mobile.appbase.widget.CommonSpaceHeadItem;
import com.qualerix.mobile.appbase.widget.TitleBar;
import com.qualerix.mobile.appbase.widget.popwindows.DatePickerPopWindow;
import com.qualerix.mobile.appbase.widget.popwindows.OnePickerPopWindow;
import com.qualerix.mobile.appbase.widget.recyclerview.adapter.BaseRVAdapter;
import com.qualerix.mobile.appbase.widget.recyclerview.item.RecyclerItem;
import com.qualerix.mobile.lib.base.Callback;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.xbase.account.bean.ThirdPartyBean;
import com.qualerix.mobile.lib.xbase.account.bean.UserInfoBean;
import com.qualerix.mobile.lib.xbase.appserver.bean.DeviceSettingBean;
import com.qualerix.mobile.lib.xbase.thirdauth.ThirdOauthManager;
import com.qualerix.mobile.lib.xbase.ut.UtTracker;
import com.qualerix.mobile.settings.R;
import com.qualerix.mobile.settings.R2;
import com.qualerix.mobile.settings.adatper.item.LogoutItem;
import com.qualerix.mobile.settings.adatper.item.SettingsCommonItem;
import com.qualerix.mobile.settings.presenter.AccountPresenter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 账户主设置界面
 * 多主项,多子项列表
 */

public class AccountSettingActivity extends QualerixActivity {

    /**
     * genderArray holds the labels shown to the user, and genderEnArray holds the value stored in
     * gender at the same index. The gender picker relies on both arrays listing the genders in the
     * same order.
     */
    @BindArray(R.array.settings_gender)
    String[] genderArray;

    @BindArray(R.array.settings_gender_en)
    String[] genderEnArray;

    @BindView(R2.id.settings_main_titleBar)
    TitleBar titleBar;

    @BindView(R2.id.settings_main_recyclerview)
    RecyclerView recyclerView;

    private BaseRVAdapter<RecyclerItem> adapter;
    /**
     * Cached account values, set by setUserInfo and updated by the pickers and the nickname
     * result. Each updateAccountInfo call sends all three, so they must hold the latest values
     * even for fields the user did not touch.
     */
    private String gender = "";
    private String birthday = "";
    private String nick = "";
    /**
     * Section 2's spacer head. It is created on the first setThirdSectionItems call and reused
     * after that.
     */
    private CommonSpaceHeadItem headItem = null;

    @Override
    protected BasePresenter initStatusView() {
        return createPresenter();
    }

    @Override
    protected int getPageLayoutId() {
        return R.layout.settings_activity_account;
    }

    protected AccountPresenter createPresenter() {
        return new AccountPresenter(this);
    }


    @Override
    protected void initPage(@Nullable Bundle bundle) {
        initTitleBar();
        initRecyclerView();
    }

    private void initTitleBar() {
        titleBar.setTitle(getString(R.string.settings_account_title));
    }

    private void initRecyclerView() {
        adapter = new BaseRVAdapter<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // The section numbers fix the list order: 0 holds the top items, 1 holds items under a
        // spacer head built with 20, 2 holds the third-section items and 3 holds the logout row.
        adapter.setSectionHead(1, new CommonSpaceHeadItem("", 20));

        LogoutItem logoutItem = new LogoutItem();
        logoutItem.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.info("do logout from settings module");
                // Logout needs confirmation. Cancel passes a null listener, so it only closes the
                // dialog. Confirm reports the event before asking the presenter to log out.
                createAlertDialog()
                        .setTitle(getString(R.string.settings_logout_txt))
                        .setNegativeButton(getString(R.string.settings_cancel), null)
                        .setPositiveButton(getString(R.string.settings_confirm), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                UtTracker.reportLogout(getUriSite());
                                ((AccountPresenter) getPresenter()).logout();
                            }
                        })
                        .show();
            }
        });
        adapter.setSectionHead(3, logoutItem);
    }

    @Override
    protected void initData() {

        adapter.setOnItemViewClickListener(new BaseRVAdapter.OnItemClickListener<RecyclerItem>() {
            @Override
            public void onItemClick(RecyclerItem item, int section, int position) {
                // The cast requires every item reported to this listener to be a
                // SettingsCommonItem.
                onCommonItemClicked((SettingsCommonItem) item);
            }
        });
    }

    /**
     * 点击进入相关设置页面
     *
     * @param item
     */
    private void onCommonItemClicked(SettingsCommonItem item) {

        // A row without a bean, or with an empty type, does nothing beyond a debug log.
        if (item == null || item.getData() == null) {
            LogUtils.debug("commonItemClicked item or item.getData is null");
            return;
        }

        DeviceSettingBean settingBean = item.getData();
        String itemType = settingBean.getType();
        if (TextUtils.isEmpty(itemType)) {
            LogUtils.debug("commonItemClicked itemType is null ignore");
            return;
        }

        LogUtils.info("selected settings type:", itemType);
        switch (itemType) {
            case "userNick": //设置昵称
                LogUtils.info("router user nick setting activity");
                // Passes the current nickname plus the cached gender and birthday. Request code
                // 1000 lets onActivityResult route the reply to handleNickResult.
                openUri("qualerix://settings/account/userNick").addStringExtra("userNick", item.getData().getValue())
                        .addStringExtra("userGender", gender)
                        .addStringExtra("userBirthday", birthday)
                        .startForResult(1000);
                break;
            case "userGender": //设置性别
                LogUtils.info("show select user gender dialog");
                // Both pickers get the row's value TextView. They read it for the starting value
                // and overwrite it with the user's choice.
                showGenderPicker(item.getValueTxt());
                break;
            case "userBirthday": //设置生日
                LogUtils.info("show select user birthday dialog");
                showBirthdayPicker(item.getValueTxt());
                break;
            case "change_password": //修改密码
                LogUtils.info("go password change from settings module");
                openUri("qualerix://settings/changePassword").start();
                break;
            case "thirdParty": {
                Object data = settingBean.getExtraData();
                // Extra data that is not a ThirdPartyBean makes this branch do nothing. The
                // tracker is reported before the action is chosen, so every action type is
                // counted, including types not handled below.
                if (data instanceof ThirdPartyBean) {
                    ThirdPartyBean thirdPartyBean = (ThirdPartyBean) data;
                    // report
                    UtTracker.reportThirdAuth(thirdPartyBean.getType(), thirdPartyBean.getOperate());
                    // process
                    if ("LINK".equals(thirdPartyBean.getActionType())) {
                        openUri(thirdPartyBean.getLinkUrl())
                                .start();
                    } else if ("TOAST".equals(thirdPartyBean.getActionType())) {
                        showToastSafe(thirdPartyBean.getToast());
                    } else if ("ALERT".equals(thirdPartyBean.getActionType())) {
                        ThirdPartyBean.Alert alert = thirdPartyBean.getAlert();
                        if (alert == null) {
                            LogUtils.warn("alert info of ThirdPartyBean is null: " + thirdPartyBean);
                        } else {
                            // For ALERT, the dialog's title and message come from the bean's
                            // alert. Confirming starts the unbind and closes the dialog at once,
                            // without waiting for the callback.
                            createAlertDialog()
                                    .setTitle(alert.getTitle())
                                    .setMessage(alert.getSummary())
                                    .setPositiveButton(R.string.settings_confirm, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            ThirdOauthManager.unbindThirdOauth(thirdPartyBean.getType(), new Callback<Void>() {
                                                @Override
                                                public void onSucceed() {
                                                    // The callback may arrive after the page has closed,
                                                    // so both branches return early when the page is
                                                    // destroyed or finishing, leaving its UI alone. On
                                                    // success, the presenter reloads the user info.
                                                    if (isDestroyed() || isFinishing()) {
                                                        return;
                                                    }
                                                    showToastRes(R.string.settings_kugou_logout_succeed);
                                                    ((AccountPresenter) getPresenter()).fetchUserInfo();
                                                }

                                                @Override
                                                public void onFailed(@NonNull String code, @NonNull String msg) {
                                                    if (isDestroyed() || isFinishing()) {
                                                        return;
                                                    }
                                                    showToastRes(R.string.settings_kugou_logout_failed);
                                                }
                                            });
                                            dialog.dismiss();
                                        }
                                    }).setNegativeButton(R.string.settings_cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).create().show();
                        }
                    }
                }
                break;
            }
            case "accountVoice":
                openUri("qualerix://settings/voice_account_list").start();
                break;
            // Any type not listed above is ignored.
            default:
                break;
        }
    }

    /**
     * 选择用户性别
     *
     * @param textView
     */
    public void showGenderPicker(final TextView textView) {

        KeyboardUtils.hideSoftKeyboard(this, textView);
        OnePickerPopWindow popWindow = new OnePickerPopWindow(this);
        popWindow.setDataSource(Arrays.asList(genderArray));
        popWindow.setOnValueSelectedListener(new OnePickerPopWindow.ValueSelectedListener() {
            @Override
            public void onValueSelected(String s) {
                // Finds the chosen label's position and stores the entry at that position in
                // genderEnArray; for example, picking genderArray[1] stores genderEnArray[1]. A
                // label not in the array gives index -1, which leaves gender unchanged, yet the
                // row text and the update call still go ahead.
                int index = (Arrays.asList(genderArray)).indexOf(s);
                if (genderArray.length > index && index >= 0) {
                    gender = genderEnArray[index];
                }

                textView.setText(s);
                ((AccountPresenter) getPresenter()).updateAccountInfo(nick, gender, birthday);
            }
        });
        // The picker opens on the label the row currently shows.
        popWindow.showWithValue(textView.getText().toString());

    }

    /**
     * 用户设置生日
     *
     * @param textView
     */
    public void showBirthdayPicker(final TextView textView) {

        KeyboardUtils.hideSoftKeyboard(this, textView);
        DatePickerPopWindow popWindow = new DatePickerPopWindow(this);
        popWindow.setOnDateSelectedListener(new DatePickerPopWindow.DateSelectedListener() {
            @Override
            public void onDateSelected(Date date) {

                // A date after the current moment is rejected with a toast and changes nothing.
                if (date.compareTo(new Date(System.currentTimeMillis())) > 0) {
                    showToast(getString(R.string.settings_account_birthday_error));
                    return;
                }

                // The date is stored and shown as yyyy/MM/dd, so 5 March 1990 becomes
                // "1990/03/05". The same pattern parses the row text back further down.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
                birthday = simpleDateFormat.format(date);
                textView.setText(simpleDateFormat.format(date));
                titleBar.setRightEnable(true);
                ((AccountPresenter) getPresenter()).updateAccountInfo(nick, gender, birthday);
            }
        });

        Calendar calendar = Calendar.getInstance();

        // Start date for an empty or placeholder row. Calendar months count from 0, so this is 1
        // January 1985, with the time of day left at the current time.
        calendar.set(1985, 0, 01);
        Date date = calendar.getTime();

        String txtStr = textView.getText().toString();
        try {
            if (TextUtils.isEmpty(txtStr) || txtStr.equals(getString(R.string.settings_account_no_content))) {
                popWindow.setDate(date);
            } else {
                SimpleDateFormat sadf = new SimpleDateFormat("yyyy/MM/dd");
                // Row text that does not match yyyy/MM/dd throws ParseException. The error is
                // logged and setDate is skipped.
                Date da = sadf.parse(txtStr);
                popWindow.setDate(da);
            }
        } catch (ParseException e) {
            LogUtils.error("date format error");
        }

    }

    /**
     * 设置用户信息
     *
     * @param userInfoBean
     */
    public void setUserInfo(UserInfoBean userInfoBean) {
        // Copies the three cached values from the bean without checks, so userInfoBean must be
        // non-null.
        nick = userInfoBean.getNick();
        gender = userInfoBean.getSex();
        birthday = userInfoBean.getBirthday();
    }

    /**
     * setTopItems and updateTopItems both replace the whole of section 0.
     */
    public void setTopItems(List<RecyclerItem> items) {
        adapter.setSectionItemList(0, items);
    }

    public void updateTopItems(List<RecyclerItem> items) {
        adapter.setSectionItemList(0, items);
    }

    public void setSecondSectionItems(List<RecyclerItem> items) {
        adapter.setSectionItemList(1, items);
    }

    public void setThirdSectionItems(List<RecyclerItem> items) {
        // The head is attached only once, so repeated calls replace section 2's items without
        // adding another spacer.
        if (headItem == null) {
            headItem = new CommonSpaceHeadItem("", 20);
            adapter.setSectionHead(2, headItem);
        }
        adapter.setSectionItemList(2, items);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1000, the nickname page, is handled. Other request codes are ignored.
        switch (requestCode) {
            case 1000:
                handleNickResult(resultCode, data);
                break;
        }
    }


    private void handleNickResult(int resultCode, Intent data) {
        switch (resultCode) {
            // Result code 1001 is the code AccountNickActivity.returnNickResult sets. Any other
            // code, such as a cancel, is logged and ignored.
            case 1001: {
                if (data == null) {
                    LogUtils.warn("This data is empty.");
                    return;
                }
                String newNick = data.getStringExtra("userNick");
                // An empty nickname, or a presenter without a nickname row or bean, leaves both
                // the list and the cache unchanged.
                if (TextUtils.isEmpty(newNick)) {
                    LogUtils.error("newNick is null");
                    return;
                }
                LogUtils.debug("new Nick =" + newNick);
                SettingsCommonItem item = ((AccountPresenter) getPresenter()).getNickItem();
                if (item == null) {
                    LogUtils.error("getNickItem is null ");
                    return;
                }
                DeviceSettingBean bean = item.getData();
                if (bean == null) {
                    LogUtils.error("getNickData is null ");
                    return;
                }
                // Edits the bean inside the existing row and redraws that row in section 0. It
                // then caches the new nick for later updateAccountInfo calls. No account update is
                // sent from here.
                bean.setValue(newNick);
                adapter.updateSectionItem(0, item);
                nick = newNick;
                break;
            }
            default:
                LogUtils.warn("This resultCode is not define, resultCode: " + resultCode);
                break;
        }
    }

    @Override
    public String getPageName() {
        return "settings";
    }

}

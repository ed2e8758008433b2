/*
 * 登录界面: collects a phone number and a password, keeps the login button enabled only while both are
 * non-empty, and passes them to a LoginPresenter. The public methods enableNextButton,
 * showGetDevicesFailedDialog and goToLoginCheck re-enter the flow. Confirming the dialog and
 * returning with RESULT_OK from the check screen (request code 1000) both run doLogin again with
 * whatever the fields hold at that moment. A global layout listener detects the soft keyboard and
 * scrolls the form so the button stays above it, hiding the agreement text meanwhile. Back and the
 * title bar's left button both lead to the account index page.
 */
package com.qualerix.mobile.account.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.qualerix.mobile.account.R;
import com.qualerix.mobile.account.R2;
import com.qualerix.mobile.account.presenter.LoginPresenter;
import com.qualerix.mobile.appbase.mvp.BasePresenter;
import com.qualerix.mobile.appbase.util.PhoneNumberFormatter;
import com.qualerix.mobile.appbase.widget.IconTextView;
import com.qualerix.mobile.appbase.widget.MultiEditText;
import com.qualerix.mobile.appbase.widget.TitleBar;
import com.qualerix.mobile.lib.base.util.DisplayUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.xbase.account.RKAccountCenter;
import com.qualerix.mobile.lib.xbase.ut.UtTracker;

/**
 * 登录界面
 */
public class LoginActivity extends AccountBaseActivity {

    @BindView(R2.id.account_activity_common_titlebar)
    TitleBar titleBar;
    @BindView(R2.id.account_activity_common_title)
    IconTextView tipsTv;
    @BindView(R2.id.account_activity_common_top_edit)
    MultiEditText topEdit;
    @BindView(R2.id.account_activity_common_bottom_edit)
    MultiEditText bottomEdit;
    @BindView(R2.id.account_activity_login_btn)
    Button nextBt;
    @BindView(R2.id.account_activity_rootView)
    RelativeLayout rootView;
    @BindView(R2.id.account_activity_couple_common_edit_layer)
    LinearLayout edit_layer;
    @BindView(R2.id.account_activity_common_sv)
    ScrollView scrollView;

    @BindView(R2.id.account_activity_agreement)
    TextView agreementTxt;
    @BindView(R2.id.account_activity_register_tv)
    TextView registerTv;
    @BindView(R2.id.account_activity_forget_pwd)
    TextView forgetPwd;

    /**
     * Display height in pixels, read once in initPage; hidden window area taller than a third of
     * it counts as an open keyboard.
     */
    private int screenHeight;
    private int keyboardThreshold;
    /**
     * Scroll applied for the keyboard currently shown; 0 means no adjustment yet, and it returns
     * to 0 when the keyboard hides.
     */
    private int scrollOffset = 0;

    @Override
    protected BasePresenter initStatusView() {
        return newLoginPresenter();
    }

    @Override
    protected int getPageLayoutId() {
        return R.layout.account_activity_couple_input;
    }

    /**
     * Factory hook for the presenter. doLogin casts getPresenter() to LoginPresenter, and this
     * signature makes any override return that type.
     */
    protected LoginPresenter newLoginPresenter() {
        return new LoginPresenter(this);
    }

    @Override
    protected void initPage(@Nullable Bundle savedInstanceState) {

        // 窗口高度
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        // 弹出键盘的高度阈值
        keyboardThreshold = (screenHeight / 3);

        titleBar.setTitle("");

        topEdit.getEditText().setBackground(null);
        bottomEdit.getEditText().setBackground(null);
        initEditTexts();

        setProtocolSpans(getString(R.string.account_agreement_txt), agreementTxt, 6, 12);

        initRegisterText();

        // Only the presence of the extra matters; its value is never read. The OK button has no
        // listener, so it just closes the dialog.
        if (getIntent().hasExtra("sessionInvalid")) {
            createAlertDialog().setMessage(R.string.account_session_invalid)
                    .setPositiveButton(R.string.common_btn_ok, null)
                    .show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initData() {

        // The flag tells each watcher whether it watches the phone field, which is the only field
        // reformatted while typing.
        topEdit.getEditText().addTextChangedListener(new InputTextWatcher(true));
        bottomEdit.getEditText().addTextChangedListener(new InputTextWatcher(false));

        forgetPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UtTracker.reportAccountForgotPassword(getUriSite());
                openUri("qualerix://account/resetPassword").start();
            }
        });

        titleBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUri("qualerix://account/index").start();
                finish();
            }
        });

        nextBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.debug("Login Btn id onClicked.");
                doLogin();
                // Tracking is reported after doLogin returns, whatever the login outcome.
                UtTracker.reportAccountLogin(getUriSite());
            }
        });

        registerTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUri("qualerix://account/register").start();
            }
        });

        listenKeyboard(rootView, nextBt);
    }

    @Override
    public void onBackPressed() {
        // The default back handling finishes this activity, and the index page is then opened in
        // its place, the same as the title bar's left button.
        super.onBackPressed();
        openUri("qualerix://account/index").start();
    }

    /**
     * 登录
     */
    private void doLogin() {

        // The phone field holds the number with display spaces, so it is trimmed and the spaces
        // are removed before login. The password is passed exactly as typed, surrounding spaces
        // included.
        String phone = topEdit.getEditText().getText().toString().trim();
        String password = bottomEdit.getEditText().getText().toString();

        // 从 「手机号码」中移除 空格
        phone = PhoneNumberFormatter.removeSpaces(phone);

        showProgress(false);

        ((LoginPresenter) getPresenter()).login(phone, password);
    }

    private void initEditTexts() {
        String rememberUserName = RKAccountCenter.getInstance().getSavedUserName();
        // 输入框 手机号码
        topEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        topEdit.setShowClearIcon(true);
        setHint(getString(R.string.account_login_top_hint), topEdit);

        // 输入框 密码
        bottomEdit.setInputType(MultiEditText.INPUT_PASSWORD);
        bottomEdit.setShowPasswordIcon(true);
        setHint(getString(R.string.account_login_bottom_hint), bottomEdit);

        // A saved user name prefills the phone field in spaced form, and the cursor is moved to
        // the end so typing continues after it.
        if (!TextUtils.isEmpty(rememberUserName)) {
            topEdit.getEditText().setText(PhoneNumberFormatter.addSpaces(rememberUserName));
            topEdit.getEditText().setSelection(topEdit.getEditText().getText().length());
        }

        // The button starts disabled even with a prefill; only the text watchers enable it, once
        // both fields are non-empty.
        setButtonUnclickable(nextBt);
    }

    private void setHint(String hint, MultiEditText contentEditText) {
        SpannableString spannableString = new SpannableString(hint);
        // 12 with dip set to true means 12 density-independent pixels, applied over the whole hint
        // so the hint renders at that size without changing the typed text.
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(12, true);
        spannableString.setSpan(absoluteSizeSpan, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentEditText.getEditText().setHint(new SpannedString(spannableString));
    }

    public void enableNextButton() {
        setButtonClickable(nextBt);
    }

    public void showGetDevicesFailedDialog() {
        // Confirming retries the whole login with the current field contents; cancelling only
        // closes the dialog.
        createAlertDialog().setTitle(getString(R.string.account_get_devices_failed_dialog_title))
                .setPositiveButton(getString(R.string.account_get_devices_failed_dialog_sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LogUtils.debug("GetDevicesFailedDialog sure is click ");
                        doLogin();
                    }
                })
                .setNegativeButton(getString(R.string.account_get_devices_failed_dialog_cancel), null)
                .show();
    }

    private void initRegisterText() {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(getString(R.string.account_register_text));
        // Characters from index 6 to the end take the main color, so the string resource needs at
        // least 6 characters or setSpan throws. EXCLUSIVE_INCLUSIVE lets text appended at the end
        // inherit the color.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(getColorCompat(R.color.qualerix_main_color)),
                6, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        registerTv.setText(spannableStringBuilder);
    }


    public void goToLoginCheck() {
        // 1000 is the request code that onActivityResult checks before retrying login.
        openUri("qualerix://account/login/check").startForResult(1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK together with request 1000 retries login; other results and request codes
        // are ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1000) {
                doLogin();
            }
        }
    }

    private void listenKeyboard(final View root, final View button) {

        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                //获取当前root在屏幕显示的大小
                root.getWindowVisibleDisplayFrame(r);
                // Hidden height is the root view's full height minus the bottom of the visible
                // frame, which is the area covered by the keyboard. Example: a 1920 px root with
                // visible bottom 1100 gives 820, above 1920/3 = 640, so the keyboard counts as
                // open.
                int rootInvisibleHeight = root.getRootView().getHeight() - r.bottom;
                LogUtils.debug("rootInvisibleHeight = " + rootInvisibleHeight);
                if (rootInvisibleHeight > (screenHeight / 3)) {
                    // Once an offset is set for the current keyboard, later layout passes keep it
                    // instead of adding to it.
                    if (scrollOffset > 0) {
                        return;
                    }
                    int[] location = new int[2];
                    button.getLocationInWindow(location);
                    // How far the button's bottom plus an 18dp margin lies below the visible
                    // bottom. Example: button top 1400, height 120, margin 54 px, visible bottom
                    // 1100 gives 474 px to scroll.
                    int scrollHeight = (location[1] + button.getHeight() + DisplayUtils.dpToPx(18)) - r.bottom;
                    LogUtils.debug("scrollHeight = " + scrollHeight + ", scrollToPosition = " + scrollOffset);
                    scrollOffset += scrollHeight;
                    agreementTxt.setVisibility(View.GONE);
                } else {
                    //键盘隐藏
                    LogUtils.debug("键盘隐藏");
                    scrollOffset = 0;
                    agreementTxt.setVisibility(View.VISIBLE);
                }
                LogUtils.debug("scrollToPosition = " + scrollOffset);
                // This runs in both branches, so when the keyboard hides the view scrolls back to
                // 0.
                scrollView.scrollTo(0, scrollOffset);
            }
        });
    }

    @Override
    public String getPageName() {
        return "account";
    }


    /**
     * An inner class, so it can read both input fields and the button of the enclosing activity.
     */
    class InputTextWatcher implements TextWatcher {

        private boolean isTopEdit;

        public InputTextWatcher(boolean isTopEdit) {
            this.isTopEdit = isTopEdit;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The button is disabled first and re-enabled only at the end, so the early return
            // below leaves it disabled.
            setButtonUnclickable(nextBt);

            // Both fields are read on every change, so one watcher per field keeps the button
            // state right. The phone value is read before the formatting below, and only whether
            // it is empty is used.
            String phoneNum = topEdit.getEditText().getText().toString().trim();
            String password = bottomEdit.getEditText().getText().toString();

            if (isTopEdit) {
                PhoneNumberFormatter.formatPhoneInput(s, start, before, topEdit);
            }

            if (TextUtils.isEmpty(phoneNum) || TextUtils.isEmpty(password)) {
                return;
            }

            setButtonClickable(nextBt);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

}

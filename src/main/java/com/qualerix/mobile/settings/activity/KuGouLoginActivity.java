/*
 * Signs the user in with a phone number and a verification code, then stores the returned
 * authorization code as a third-party authorization through ThirdOauthManager. One text watcher on
 * both inputs keeps the get-code button and the login button in step with the fields. Requesting a
 * code starts a 60-second countdown driven by CountdownHandler, which calls updateCountdown once a
 * second; codeSent stays true until the countdown reaches zero and blocks new requests in the
 * meantime. Login runs in two steps: LoginHelper.login yields the authorization code, and
 * loginThirdParty then saves it and closes the page on success. Each network completion path
 * checks that the activity is not finishing or destroyed before it touches views.
 */
package com.qualerix.mobile.settings.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.qualerix.mobile.appbase.mvp.BasePresenter;
import com.qualerix.mobile.appbase.mvp.QualerixActivity;
import com.qualerix.mobile.appbase.widget.MultiEditText;
import com.qualerix.mobile.appbase.widget.TitleBar;
import com.qualerix.mobile.lib.base.Callback;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.xbase.appserver.ThirdOauthManager;
import com.qualerix.mobile.settings.R;
import com.qualerix.mobile.settings.R2;
import com.qualerix.mobile.settings.helper.LoginHelper;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

public class KuGouLoginActivity extends QualerixActivity {
    /**
     * 1000 ms between countdown ticks.
     */
    private static final long TICK_MILLIS = TimeUnit.SECONDS.toMillis(1L);
    /**
     * 60 seconds of countdown after a code is requested.
     */
    private static final long COUNTDOWN_SECONDS = TimeUnit.MINUTES.toSeconds(1L);
    @BindView(R2.id.settings_title_bar)
    TitleBar mTitleBar;
    @BindView(R2.id.settings_kugou_get_code)
    TextView mGetVerificationCode;
    @BindView(R2.id.settings_kugou_phone_input)
    MultiEditText mPhoneNumInput;
    @BindView(R2.id.settings_kugou_code_input)
    MultiEditText mVerificationCodeInput;
    @BindView(R2.id.settings_kugou_login)
    Button mLogin;

    /**
     * Remaining seconds shown on the get-code button; set to COUNTDOWN_SECONDS after a successful
     * request and lowered by one on each tick.
     */
    private long secondsLeft;
    /**
     * True from a successful code request until the countdown reaches zero; while it is true the
     * get-code button stays disabled and its click handler returns early.
     */
    private boolean codeSent = false;
    private final TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            updateCodeButton();
            updateLoginButton();
        }
    };

    /**
     * Created along with the activity on the main thread, so its messages are handled on that
     * thread.
     */
    private final CountdownHandler countdownHandler = new CountdownHandler(this);

    @Override
    protected BasePresenter initStatusView() {
        return null;
    }

    @Override
    protected int getPageLayoutId() {
        return R.layout.settings_activity_kugou;
    }


    @Override
    protected void initPage(@Nullable Bundle savedInstanceState) {
        initInputs();
    }

    @Override
    protected void initData() {
        // The title bar's right action closes the page without logging in.
        mTitleBar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mPhoneNumInput.addTextWatcher(inputWatcher);
        mVerificationCodeInput.addTextWatcher(inputWatcher);

        mGetVerificationCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phoneNum = mPhoneNumInput.getTextString().trim();
                // Empty numbers and numbers of the wrong length show the same toast.
                if (TextUtils.isEmpty(phoneNum)) {
                    showToastRes(R.string.settings_phone_empty);
                    return;
                }
                if (!isValidPhone(phoneNum)) {
                    showToastRes(R.string.settings_phone_empty);
                    return;
                }
                // Ignored while a countdown is running, so only one request goes out per
                // countdown.
                if (codeSent) {
                    return;
                }
                showProgress();
                LoginHelper.requestVerificationCode(phoneNum, new Callback<Void>() {
                    @Override
                    public void onSucceed() {
                        // Checked here and again inside the runnable, because the page can finish
                        // between posting the runnable and running it.
                        if (isDestroyed() || isFinishing()) {
                            return;
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (isDestroyed() || isFinishing()) {
                                    return;
                                }
                                KuGouLoginActivity.this.showTimeoutView();
                                // Sending message 0 runs updateCountdown at once: it shows 59 and
                                // schedules the next tick, so the label reaches 0 after 59 seconds
                                // and the button comes back on the tick at 60 seconds.
                                codeSent = true;
                                secondsLeft = COUNTDOWN_SECONDS;
                                countdownHandler.sendEmptyMessage(0);

                                showToastRes(R.string.settings_get_verification_code_succeed);
                                mVerificationCodeInput.getEditText().requestFocus();
                                mVerificationCodeInput.setSelection(
                                        mVerificationCodeInput.getTextString().length());
                            }
                        });
                    }

                    @Override
                    public void onFailed(@NonNull final String errorCode,
                                         @NonNull final String errorMessage) {
                        if (isDestroyed() || isFinishing()) {
                            return;
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (isDestroyed() || isFinishing()) {
                                    return;
                                }
                                KuGouLoginActivity.this.showTimeoutView();
                                // A server message is shown when there is one, otherwise the
                                // generic failure text; codeSent stays false, so the user can try
                                // again.
                                if (TextUtils.isEmpty(errorMessage)) {
                                    showToastRes(R.string.settings_get_verification_code_failed);
                                } else {
                                    showToast(errorMessage);
                                }
                            }
                        });
                    }
                });
            }
        });
        mLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.error("login clicked");
                submitLogin();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Drops queued ticks so that updateCountdown does not run after the activity is gone.
        countdownHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Static and holding only a WeakReference, so a queued tick does not keep the activity alive;
     * a tick that arrives after the activity is collected does nothing.
     */
    private static class CountdownHandler extends Handler {

        private final WeakReference<KuGouLoginActivity> activityRef;

        CountdownHandler(KuGouLoginActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (activityRef.get() != null) {
                activityRef.get().updateCountdown();
            }
        }
    }

    private void updateCountdown() {
        // At zero the countdown stops rescheduling, codeSent clears, and the button is enabled
        // again only if the phone field still holds 11 characters.
        if (secondsLeft == 0L) {
            codeSent = false;

            mGetVerificationCode.setText(R.string.settings_get_verification_code);
            mGetVerificationCode.setEnabled(hasValidPhone());
        } else {
            // Decrements first, so a countdown starting at 60 shows 59 on its first label.
            --secondsLeft;

            mGetVerificationCode.setText(
                    getString(R.string.settings_get_verification_code_wait, secondsLeft));
            mGetVerificationCode.setEnabled(false);

            // Each tick schedules the next one; removing messages in onDestroy is what ends a
            // countdown that has not finished.
            countdownHandler.sendEmptyMessageDelayed(0, TICK_MILLIS);
        }
    }

    private void initInputs() {
        mPhoneNumInput.getEditText().setHint(R.string.settings_phone_hint);
        // Both inputs use plain text input.
        mPhoneNumInput.setInputType(InputType.TYPE_CLASS_TEXT);
        mPhoneNumInput.getEditText().setImeActionLabel(getString(R.string.settings_next),
                EditorInfo.IME_ACTION_NEXT);

        // Stays disabled until the watcher sees a valid phone number.
        mGetVerificationCode.setEnabled(false);

        mVerificationCodeInput.getEditText().setHint(R.string.settings_verification_code_hint);
        mVerificationCodeInput
                .setInputType(InputType.TYPE_CLASS_TEXT);
        mVerificationCodeInput.getEditText().setImeActionLabel(getString(R.string.settings_login),
                EditorInfo.IME_ACTION_DONE);
        mVerificationCodeInput.getEditText()
                .setOnEditorActionListener(new TextView.OnEditorActionListener() {

                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        // Done on the code field submits the same way as the login button; other
                        // IME actions return false and fall through to default handling.
                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                            submitLogin();
                            return true;
                        } else {
                            return false;
                        }
                    }
                });
    }

    private void updateLoginButton() {
        String code = mVerificationCodeInput.getTextString().trim();
        // Enabled only with an 11-character phone number and a non-empty code, both trimmed.
        mLogin.setEnabled(hasValidPhone() && !TextUtils.isEmpty(code));
    }

    private void updateCodeButton() {
        if (hasValidPhone()) {
            // 倒计时结束前不能再次发送验证码
            mGetVerificationCode.setEnabled(!codeSent);
        } else {
            mGetVerificationCode.setEnabled(false);
        }
    }

    private void loginThirdParty(String authCode) {
        // A missing authorization code from the first step is treated as a failed login.
        if (authCode == null || TextUtils.isEmpty(authCode)) {
            showTimeoutView();
            showToastRes(R.string.settings_kugou_login_failed);
            return;
        }
        // The code is stored under the provider key through ThirdOauthManager; success shows a
        // toast and closes the page, while failure shows the error message and keeps the page
        // open.
        ThirdOauthManager.getInstance().saveThirdOauth("KUGOU", authCode, new Callback() {
            @Override
            public void onSucceed(Object result) {
                LogUtils.error("kugou login onSucceed: " + result);
                if (KuGouLoginActivity.this.isDestroyed() || KuGouLoginActivity.this.isFinishing()) {
                    return;
                }
                KuGouLoginActivity.this.showTimeoutView();
                KuGouLoginActivity.this.showToastRes(R.string.settings_kugou_login_succeed);
                KuGouLoginActivity.this.finish();
            }

            @Override
            public void onFailed(@NonNull String errorCode, @NonNull String errorMessage) {
                LogUtils.error("kugou login onFailed: " + errorCode + " " + errorMessage);
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                KuGouLoginActivity.this.showTimeoutView();
                KuGouLoginActivity.this.showToast(errorMessage);
            }
        });
    }

    private boolean hasValidPhone() {
        String phoneNum = mPhoneNumInput.getTextString().trim();
        return isValidPhone(phoneNum);
    }

    private boolean isValidPhone(@NonNull String phoneNumber) {
        // Only the length is checked: exactly 11 characters after trimming, whatever those
        // characters are.
        return phoneNumber.length() == 11;
    }

    /**
     * Reached from the login button and from IME Done; it checks only that both trimmed fields are
     * non-empty before calling LoginHelper.login.
     */
    private void submitLogin() {
        final String phone = mPhoneNumInput.getTextString().trim();
        final String verificationCode = mVerificationCodeInput.getTextString().trim();

        if (TextUtils.isEmpty(phone)) {
            showToastRes(R.string.settings_phone_empty);
            return;
        }

        if (TextUtils.isEmpty(verificationCode)) {
            showToastRes(R.string.settings_verification_code_empty);
            return;
        }

        showProgress();
        LoginHelper.login(phone, verificationCode, new Callback<String>() {
            @Override
            public void onSucceed(String s) {
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                // The returned string is passed on as the authorization code; loginThirdParty
                // handles a null or empty value.
                loginThirdParty(s);
            }

            @Override
            public void onFailed(@NonNull final String errorCode,
                                 @NonNull final String errorMessage) {
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                KuGouLoginActivity.this.showTimeoutView();
                // A server message is shown when there is one, otherwise the generic login failure
                // text.
                if (TextUtils.isEmpty(errorMessage)) {
                    showToastRes(R.string.settings_kugou_login_failed);
                } else {
                    showToast(errorMessage);
                }
            }
        });
    }

    @Override
    public String getPageName() {
        return "settings";
    }
}

package com.qualerix.mobile.account.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.qualerix.mobile.account.R;
import com.qualerix.mobile.account.R2;
import com.qualerix.mobile.appbase.mvp.BasePresenter;
import com.qualerix.mobile.appbase.util.PhoneNumberFormatter;
import com.qualerix.mobile.appbase.widget.IconTextView;
import com.qualerix.mobile.appbase.widget.MultiEditText;
import com.qualerix.mobile.appbase.widget.ScodeView;
import com.qualerix.mobile.appbase.widget.TitleBar;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.xbase.account.RKAccountCenter;
import com.qualerix.mobile.lib.xbase.account.callback.GetScodeCallback;
import com.qualerix.mobile.lib.xbase.account.callback.ScodeCheckCallback;

/**
 * Phone entry of register (qualerix://account/register) and forgot password
 * (qualerix://account/resetPassword): area code and phone number (and the agreement when
 * registering), then the SMS code typed into the ScodeView and checked. The checked code opens
 * RegisterPwdActivity or ResetPwdActivity with the extras newScode, phoneNum and area.
 */
public class EditPhoneNumCommonActivity extends AccountBaseActivity {

    /** Digits of the SMS code the account service sends. */
    private static final int SCODE_LENGTH = 6;

    @BindView(R2.id.account_activity_register_titleBar)
    TitleBar titleBar;
    @BindView(R2.id.account_activity_register_tips)
    IconTextView tipsTv;
    @BindView(R2.id.account_activity_register_et)
    MultiEditText editText;
    @BindView(R2.id.account_activity_register_areaTv)
    IconTextView areaTv;
    @BindView(R2.id.account_activity_register_area_layer)
    LinearLayout areaLayer;
    @BindView(R2.id.account_activity_register_deleteIcon)
    IconTextView deleteIcon;
    @BindView(R2.id.account_activity_register_btn)
    Button nextFab;
    @BindView(R2.id.account_activity_register_checkbox_layer)
    LinearLayout checkboxLayer;
    @BindView(R2.id.account_activity_register_checkbox)
    CheckBox checkBox;
    @BindView(R2.id.account_activity_register_agreement)
    TextView agreementTv;

    private ScodeView scodeView;
    // true for register, false for forgot password
    private boolean register;
    private String area = RKAccountCenter.PhoneType.CHINA;
    private String phoneNum;

    @Override
    protected BasePresenter initStatusView() {
        return null;
    }

    @Override
    protected int getPageLayoutId() {
        return R.layout.account_activity_register;
    }

    @Override
    protected void initPage(@Nullable Bundle savedInstanceState) {
        register = getUri() != null && "/register".equals(getUri().getPath());
        scodeView = findViewById(R.id.account_activity_register_scode);
        titleBar.setTitle(getString(register ? R.string.account_register_title : R.string.account_reset_title));
        tipsTv.setText(R.string.account_phone_tips);
        areaTv.setText(area);
        editText.setInputType(InputType.TYPE_CLASS_PHONE);
        editText.getEditText().setHint(R.string.account_login_top_hint);
        checkboxLayer.setVisibility(register ? View.VISIBLE : View.GONE);
        setProtocolSpans(getString(R.string.account_agreement_txt), agreementTv, 6, 12);
        setButtonUnclickable(nextFab);
    }

    @Override
    protected void initData() {
        editText.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                PhoneNumberFormatter.formatPhoneInput(s, start, before, editText);
                deleteIcon.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
                updateNextButton();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.getEditText().setText("");
            }
        });
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateNextButton();
            }
        });
        areaLayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String[] areas = {RKAccountCenter.PhoneType.CHINA, RKAccountCenter.PhoneType.AMERICA};
                createAlertDialog().setItems(areas, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        area = areas[which];
                        areaTv.setText(area);
                        updateNextButton();
                    }
                }).show();
            }
        });
        nextFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestScode();
            }
        });
        scodeView.setOnCompleteListener(new ScodeView.OnCompleteListener() {
            @Override
            public void onComplete(String code) {
                // Called on every change: the code is checked once all boxes are filled.
                if (code.length() == SCODE_LENGTH) {
                    checkScode(code);
                }
            }
        });
    }

    private String getPhone() {
        return PhoneNumberFormatter.removeSpaces(editText.getTextString().trim());
    }

    /**
     * Next is enabled for a valid number (a Chinese one is checked for its form) and, when
     * registering, the agreement accepted.
     */
    private void updateNextButton() {
        boolean valid = PhoneNumberFormatter.isValidPhone(RKAccountCenter.PhoneType.CHINA.equals(area), getPhone())
                && (!register || checkBox.isChecked());
        if (valid) {
            setButtonClickable(nextFab);
        } else {
            setButtonUnclickable(nextFab);
        }
    }

    private void requestScode() {
        phoneNum = getPhone();
        setButtonUnclickable(nextFab);
        showProgress(false);
        RKAccountCenter.getInstance().getScode(area, phoneNum, new GetScodeCallback() {
            @Override
            public void onSucceed() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showTimeoutView();
                        showScodeInput();
                    }
                });
            }

            @Override
            public void onFailed(final String errorCode, final String errorMsg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showTimeoutView();
                        showAccountError(errorCode, errorMsg);
                        setButtonClickable(nextFab);
                    }
                });
            }
        });
    }

    private void showScodeInput() {
        tipsTv.setText(getString(R.string.account_scode_tips, area + " " + phoneNum));
        areaLayer.setVisibility(View.GONE);
        editText.setVisibility(View.GONE);
        deleteIcon.setVisibility(View.GONE);
        checkboxLayer.setVisibility(View.GONE);
        nextFab.setVisibility(View.GONE);
        scodeView.setVisibility(View.VISIBLE);
        scodeView.getChildAt(0).requestFocus();
    }

    private void checkScode(String code) {
        showProgress(false);
        RKAccountCenter.getInstance().checkScode(phoneNum, code, new ScodeCheckCallback() {
            @Override
            public void onCheckScodeSucceed(final String scode) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showTimeoutView();
                        openPasswordPage(scode);
                    }
                });
            }

            @Override
            public void onFailed(final String errorCode, final String errorMsg) {
                LogUtils.error("check scode failed: " + errorCode);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showTimeoutView();
                        showAccountError(errorCode, errorMsg);
                    }
                });
            }
        });
    }

    private void openPasswordPage(String scode) {
        startActivity(new Intent(this, register ? RegisterPwdActivity.class : ResetPwdActivity.class)
                .putExtra("newScode", scode)
                .putExtra("phoneNum", phoneNum)
                .putExtra("area", area));
        finish();
    }

    @Override
    public String getPageName() {
        return "account";
    }
}

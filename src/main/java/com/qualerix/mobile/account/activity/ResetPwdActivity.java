/*
 * Password reset screen. It takes the verification code and phone number from the Intent and shows
 * a new-password field and a confirm field, each limited to 20 characters. When both hold at least
 * 6 characters and match, it passes phone number, password and code to ResetPwdPresenter. A text
 * watcher shared by both fields enables the button only while both have text, and it keeps
 * topPassword equal to the top field. A global layout listener scrolls the page so the button
 * stays above the soft keyboard, tracking the applied offset in scrollPosition.
 */
package com.qualerix.mobile.account.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.qualerix.mobile.account.R;
import com.qualerix.mobile.account.R2;
import com.qualerix.mobile.account.presenter.ResetPwdPresenter;
import com.qualerix.mobile.appbase.mvp.BasePresenter;
import com.qualerix.mobile.appbase.widget.IconTextView;
import com.qualerix.mobile.appbase.widget.MultiEditText;
import com.qualerix.mobile.appbase.widget.TitleBar;
import com.qualerix.mobile.lib.base.util.DisplayUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;

/**
 * @Description 重置密码
 */
public class ResetPwdActivity extends AccountBaseActivity {
    /**
     * 顶部标题栏
     */
    @BindView(R2.id.account_activity_common_titlebar)
    TitleBar titleBar;
    /**
     * 标题提示
     */
    @BindView(R2.id.account_activity_common_title)
    IconTextView tipsTv;

    /**
     * Caption above the new-password field, set in setupViewsFromIntent.
     */
    @BindView(R2.id.account_activity_couple_common_top_title)
    TextView topTitleTv;
    /**
     * 上方输入框
     */
    @BindView(R2.id.account_activity_common_top_edit)
    MultiEditText topEdit;

    @BindView(R2.id.account_activity_couple_common_bottom_title)
    TextView bottomTitleTv;
    /**
     * 下方输入框
     */
    @BindView(R2.id.account_activity_common_bottom_edit)
    MultiEditText bottomEdit;
    /**
     * 下一步按钮
     */
    @BindView(R2.id.account_activity_login_btn)
    Button nextBt;

    /**
     * Root layout whose visible frame the keyboard listener measures.
     */
    @BindView(R2.id.account_activity_rootView)
    RelativeLayout rootView;

    /**
     * Scrolled vertically to scrollPosition on each layout pass of rootView.
     */
    @BindView(R2.id.account_activity_common_sv)
    ScrollView scrollView;

    @BindView(R2.id.account_activity_agreement)
    TextView agreementTxt;

    /**
     * 注册标题
     */
    @BindView(R2.id.account_activity_register_tv)
    TextView registerTv;
    /**
     * Hidden here with registerTv and agreementTxt, since this page reuses the
     * account_activity_couple_input layout.
     */
    @BindView(R2.id.account_activity_forget_pwd)
    TextView forgetPwd;

    // 重置密码对应的验证码
    private String scode;
    // 手机号
    private String phoneNum;
    // 上方输入的密码内容
    private String topPassword;
    // 软键盘弹起时滚动距离
    private int scrollPosition = 0;
    // 屏幕高度
    private int screenHeight;
    // 屏幕高度的1/3
    private int oneThirdScreenHeight;

    /**
     * The presenter returned here must be a ResetPwdPresenter, because the click handler casts
     * getPresenter() to that type.
     */
    @Override
    protected BasePresenter initStatusView() {
        return createPresenter();
    }

    @Override
    protected int getPageLayoutId() {
        return R.layout.account_activity_couple_input;
    }

    protected ResetPwdPresenter createPresenter() {
        return new ResetPwdPresenter(this);
    }

    /**
     * screenHeight must be set before the keyboard listener runs, since it decides keyboard
     * visibility from screenHeight / 3. setupViewsFromIntent may finish the page when an extra is
     * missing.
     */
    @Override
    protected void initPage(@Nullable Bundle savedInstanceState) {
        // 获取屏幕高度(px)
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        oneThirdScreenHeight = screenHeight / 3;
        setupViewsFromIntent();
    }

    @Override
    protected void initData() {
        // Each field gets its own watcher, but both watchers read the two fields, so a change in
        // either one updates the button and topPassword alike.
        topEdit.getEditText().addTextChangedListener(new ResetPwdTextWatcher());
        topEdit.setEyesIconListener(new MultiEditText.EyesIconListener() {
            @Override
            public void onEyesIconChanged(boolean selected) {
                LogUtils.debug("top EditText isOpen=" + selected);
                // Mirrors the top field's eye icon on the confirm field: selected gives
                // MultiEditText.INPUT_VISIBLE, unselected gives MultiEditText.INPUT_PASSWORD.
                bottomEdit.setInputType(!selected ? MultiEditText.INPUT_PASSWORD : MultiEditText.INPUT_VISIBLE);
                // Moves the caret to the end of the confirm field's text after its input type
                // switches; nothing is done when the field is empty.
                Editable text = bottomEdit.getEditText().getText();
                if(!TextUtils.isEmpty(text)) {
                    bottomEdit.getEditText().setSelection(text.toString().length());
                }
            }
        });

        bottomEdit.getEditText().addTextChangedListener(new ResetPwdTextWatcher());
        nextBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disables the button before validating. On failure isPasswordValid turns it back
                // on; on success it stays off while resetPassword runs.
                clearErrorState();
                // Unlike registration, the arguments go in the order phone number, password, code,
                // and no area code is sent.
                if (isPasswordValid()) {
                    ((ResetPwdPresenter) getPresenter()).resetPassword(phoneNum, topPassword, scode);
                }
            }
        });

        // 监听软键盘
        addKeyboardScrollListener(rootView, nextBt);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Reads the extras newScode and phoneNum. If either is null or empty, the activity finishes
     * and returns before any view is configured. Otherwise it sets the reset title, hides the
     * registration, forgot-password and agreement texts, and sets both fields to hidden-password
     * input capped at 20 characters, with the eye icon only on the top field.
     */
    private void setupViewsFromIntent() {
        scode = getIntent().getStringExtra("newScode");
        phoneNum = getIntent().getStringExtra("phoneNum");
        LogUtils.debug("scode="+(TextUtils.isEmpty(scode) ? scode : "******")+" phoneNum="+phoneNum);
        if (TextUtils.isEmpty(scode) || TextUtils.isEmpty(phoneNum)){
            LogUtils.error("scode or phoneNum is null finish");
            finish();
            return;
        }
        registerTv.setVisibility(View.GONE);
        forgetPwd.setVisibility(View.GONE);
        agreementTxt.setVisibility(View.GONE);
        titleBar.setTitle(getString(R.string.account_reset_title));

        tipsTv.setText(getString(R.string.account_reset_tips));
        bottomEdit.setInputType(MultiEditText.INPUT_PASSWORD);
        bottomTitleTv.setText(getString(R.string.account_reset_bottom_title));
        bottomEdit.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        bottomEdit.getEditText().setTextSize(14);
        topEdit.getEditText().setTextSize(14);
        topEdit.setInputType(MultiEditText.INPUT_PASSWORD);
        topEdit.setShowPasswordIcon(true);
        topTitleTv.setText(getString(R.string.account_reset_top_title));
        topEdit.getEditText().setHint(getString(R.string.account_register_setpwd_edit_top_hint));
        topEdit.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});

        nextBt.setText(getString(R.string.account_next_btn));
    }

    /**
     * Checks length first, then equality, toasting and re-enabling the button on the first
     * failure. For example, "pass12" against "pass13" passes the length test (6 each) and then
     * fails on the mismatch, so valid input is 6 to 20 equal characters.
     */
    private boolean isPasswordValid() {
        String topPwd = topEdit.getEditText().getText().toString();
        String bottomPwd = bottomEdit.getEditText().getText().toString();
        if (topPwd.length() < 6 || bottomPwd.length() < 6) {
            showToastRes(R.string.account_pwd_length_error);
            showErrorState();
            return false;
        }
        if (!topPwd.equals(bottomPwd)) {
            showToastRes(R.string.account_pwd_diff_error);
            showErrorState();
            return false;
        }
        return true;
    }

    /**
     * 密码错误状态
     */
    public void clearErrorState() {
        // Disables nextBt; runs on every text change and every button press.
        setButtonUnclickable(nextBt);
    }

    /**
     * 密码正确状态
     */
    public void showErrorState() {
        // Enables nextBt; runs after a failed check or once both fields hold text.
        setButtonClickable(nextBt);
    }

    /**
     * 监听软键盘变化
     *
     * @param contentView 外层root布局
     * @param targetView  需要保持可见状态的view
     */
    private void addKeyboardScrollListener(final View contentView, final View targetView) {
        // Listens to every layout pass of contentView and treats the keyboard as open when the
        // height below the visible frame exceeds a third of screenHeight.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                //获取root在窗体的可视区域
                contentView.getWindowVisibleDisplayFrame(rect);
                //获取root在窗体的不可视区域高度(被遮挡的高度)
                int rootInvisibleHeight = contentView.getRootView().getHeight() - rect.bottom;
                LogUtils.debug("rootInvisibleHeight = " + rootInvisibleHeight);
                //若不可视区域高度大于1/3屏幕高度，则键盘显示
                if (rootInvisibleHeight > screenHeight / 3) {
                    // A positive scrollPosition means the page has already scrolled for the
                    // current keyboard showing, so later passes leave it where it is.
                    if (scrollPosition > 0) {
                        return;
                    }
                    //获取目标view绘制区域
                    int[] location = new int[2];
                    targetView.getLocationInWindow(location);
                    //计算root滚动高度，使目标view在可见区域
                    int scrollHeight = (location[1] + targetView.getHeight() + DisplayUtils.dpToPx(18)) - rect.bottom;
                    LogUtils.debug("scrollHeight = " + scrollHeight + ", scrollToPosition = " + scrollPosition);
                    scrollPosition += scrollHeight;
                } else {
                    //键盘隐藏
                    LogUtils.debug("键盘隐藏");
                    // Keyboard gone, so the offset is cleared and the next showing recomputes it;
                    // scrollTo(0, 0) below brings the page back to the top.
                    scrollPosition = 0;
                }
                LogUtils.debug("scrollToPosition = " + scrollPosition);
                scrollView.scrollTo(0, scrollPosition);
            }
        });
    }

    @Override
    public String getPageName() {
        return "account";
    }

    /**
     * Same watcher is used for both fields; it ignores which field changed and reads both
     * directly.
     */
    class ResetPwdTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // The button is off during typing and turns back on only when neither field is empty;
            // length and match wait for the button press.
            clearErrorState();
            String topPwd = topEdit.getEditText().getText().toString();
            String bottomPwd = bottomEdit.getEditText().getText().toString();
            // Assigned before the emptiness check, so topPassword always mirrors the top field and
            // is what resetPassword later receives.
            topPassword = topPwd;
            if (TextUtils.isEmpty(topPwd) || TextUtils.isEmpty(bottomPwd)) {
                return;
            }
            showErrorState();
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }
}

/*
 * Second step of registration. It reads the verification code, phone number and area code from the
 * Intent and shows two password fields, each limited to 20 characters. When the button is pressed,
 * it checks that both fields hold at least 6 characters and match, then passes phone number, code,
 * password and area code to RegisterPwdPresenter. A text watcher on both fields enables the button
 * only while both have text, and it records the top field's text as the password to send. A global
 * layout listener scrolls the page so the button stays above the soft keyboard, using screenHeight
 * from initPage and the scrollPosition state.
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
import com.qualerix.mobile.account.presenter.RegisterPwdPresenter;
import com.qualerix.mobile.appbase.mvp.BasePresenter;
import com.qualerix.mobile.appbase.widget.IconTextView;
import com.qualerix.mobile.appbase.widget.MultiEditText;
import com.qualerix.mobile.appbase.widget.TitleBar;
import com.qualerix.mobile.lib.base.util.DisplayUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.xbase.ut.UtTracker;

/**
 * @Description 注册设置密码
 */
public class RegisterPwdActivity extends AccountBaseActivity {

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
     * Caption above the top password field; its text is set in setupViewsFromIntent.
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
     * 确认按钮
     */
    @BindView(R2.id.account_activity_login_btn)
    Button nextBt;

    /**
     * Root layout the keyboard listener measures to find how much of the window is covered.
     */
    @BindView(R2.id.account_activity_rootView)
    RelativeLayout rootView;

    /**
     * Scrolled vertically to scrollPosition on every layout pass of rootView.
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
     * Hidden on this page together with registerTv and agreementTxt, because the layout
     * account_activity_couple_input is also used by ResetPwdActivity.
     */
    @BindView(R2.id.account_activity_forget_pwd)
    TextView forgetPwd;

    // 注册对应的验证码
    private String scode;
    // 手机号
    private String phoneNum;
    // 上方输入的密码内容
    private String topPassword;
    // 手机号区号
    private String areaCode;
    // 软键盘弹起时滚动距离
    private int scrollPosition = 0;
    // 屏幕高度
    private int screenHeight;
    // 屏幕高度的1/3
    private int oneThirdScreenHeight;

    /**
     * Supplies the page presenter through createPresenter. The click handler later casts
     * getPresenter() to RegisterPwdPresenter, so the object returned here must be of that type.
     */
    @Override
    protected BasePresenter initStatusView() {
        return createPresenter();
    }

    @Override
    protected int getPageLayoutId() {
        return R.layout.account_activity_couple_input;
    }

    protected RegisterPwdPresenter createPresenter() {
        return new RegisterPwdPresenter(this);
    }

    /**
     * Stores the screen height in pixels before the Intent is read, because the keyboard listener
     * compares the covered height with screenHeight / 3. setupViewsFromIntent may finish the page
     * if an extra is missing.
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
        // The same watcher class is attached to both fields, so typing in either one re-evaluates
        // the button and refreshes topPassword.
        topEdit.getEditText().addTextChangedListener(new RegisterPwdTextWatcher());

        topEdit.setEyesIconListener(new MultiEditText.EyesIconListener() {
            @Override
            public void onEyesIconChanged(boolean selected) {
                LogUtils.debug("top EditText isOpen=" + selected);
                // Keeps the confirm field's visibility in step with the top field's eye icon:
                // selected gives MultiEditText.INPUT_VISIBLE, unselected gives INPUT_PASSWORD, the
                // same type both fields start with.
                bottomEdit.setInputType(!selected ? MultiEditText.INPUT_PASSWORD : MultiEditText.INPUT_VISIBLE);
                // After the bottom field's input type changes, this moves the caret to the end of
                // any existing text; an empty field is left alone.
                Editable text = bottomEdit.getEditText().getText();
                if(!TextUtils.isEmpty(text)) {
                    bottomEdit.getEditText().setSelection(text.toString().length());
                }
            }
        });

        bottomEdit.getEditText().addTextChangedListener(new RegisterPwdTextWatcher());
        nextBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button is disabled first. isPasswordValid re-enables it on failure; on
                // success it stays disabled while the presenter runs.
                clearErrorState();
                // Only when both checks pass is the registration reported to UtTracker and sent,
                // with phone number, code, password and area code in that order.
                if (isPasswordValid()) {
                    // 注册
                    UtTracker.reportAccountRegister(getUriSite());
                    ((RegisterPwdPresenter) getPresenter()).register(phoneNum, scode, topPassword, areaCode);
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
     * Reads the extras newScode, phoneNum and area. If any is null or empty, the activity finishes
     * and returns before touching a view, so none of the setup below runs. Otherwise it hides the
     * registration, forgot-password and agreement texts, and configures both fields as
     * hidden-password inputs capped at 20 characters, with the eye icon shown on the top field
     * only.
     */
    private void setupViewsFromIntent() {
        scode = getIntent().getStringExtra("newScode");
        phoneNum = getIntent().getStringExtra("phoneNum");
        areaCode = getIntent().getStringExtra("area");
        LogUtils.debug("scode="+(TextUtils.isEmpty(scode) ? scode : "******")+" phoneNum="+phoneNum+" areaCode = "+areaCode);
        if (TextUtils.isEmpty(scode) || TextUtils.isEmpty(phoneNum) || TextUtils.isEmpty(areaCode)){
            LogUtils.error("scode or phoneNum or areaCode is null finish");
            finish();
            return;
        }
        titleBar.setTitle("");
        registerTv.setVisibility(View.GONE);
        forgetPwd.setVisibility(View.GONE);
        agreementTxt.setVisibility(View.GONE);

        tipsTv.setText(getString(R.string.account_register_setpwd_tips));
        topEdit.getEditText().setTextSize(14);
        topTitleTv.setText(getString(R.string.account_reset_top_title));
        topEdit.setInputType(MultiEditText.INPUT_PASSWORD);
        topEdit.getEditText().setHint(getString(R.string.account_register_setpwd_edit_top_hint));
        topEdit.setShowPasswordIcon(true);
        topEdit.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});

        bottomEdit.setInputType(MultiEditText.INPUT_PASSWORD);
        bottomTitleTv.setText(getString(R.string.account_reset_bottom_title));
        bottomEdit.getEditText().setTextSize(14);
        bottomEdit.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});

        nextBt.setText(getString(R.string.account_next_btn));
    }

    /**
     * 密码错误状态
     */
    public void clearErrorState() {
        // Disables nextBt; called at the start of every edit and every button press.
        setButtonUnclickable(nextBt);
    }

    /**
     * 密码正确状态
     */
    public void showErrorState() {
        // Enables nextBt again; used after a failed check and when both fields become non-empty.
        setButtonClickable(nextBt);
    }

    /**
     * Length is checked before equality, so a short entry gives the length toast even if the
     * fields differ. For example, top "abc12" (5 chars) and bottom "abc123" fail on length. The
     * 20-character cap comes from the LengthFilter, so valid passwords are 6 to 20 characters.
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
     * 监听软键盘变化
     *
     * @param contentView 外层root布局
     * @param targetView  需要保持可见状态的view
     */
    private void addKeyboardScrollListener(final View contentView, final View targetView) {
        // Runs on every layout pass of contentView. The keyboard counts as shown when the part of
        // the root view below the visible frame is taller than a third of screenHeight.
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
                    // The page has already scrolled for this keyboard showing, so it returns
                    // without scrolling again. scrollPosition only goes back to 0 when the
                    // keyboard is judged hidden.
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
                    // Reset so the next keyboard showing computes a fresh offset; the scrollTo
                    // below then returns the page to the top.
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
     * Two instances are attached, one per field. Each reads both fields directly rather than the
     * changed text, so edits in either field produce the same state.
     */
    class RegisterPwdTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Disables the button on every change and re-enables it only when both fields have
            // text; length and match are checked only on the button press.
            clearErrorState();
            String topPwd = topEdit.getEditText().getText().toString();
            String bottomPwd = bottomEdit.getEditText().getText().toString();
            // Recorded before the emptiness check, so topPassword follows the top field even while
            // the bottom one is empty; this is the password value register() sends.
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

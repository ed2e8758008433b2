/*
 * Lets the user enter a short word of four or five characters, checks it, and hands it to
 * DeviceVtWordPresenter together with a chosen pronunciation. The save action in the title bar
 * stays disabled while the field is empty, and a text watcher cuts any input to five characters.
 * On save, a cached ActiveWordBean from the presenter decides the next step: if it matches the
 * typed text and lists several spellings, the spelling dialog opens at once; otherwise the
 * presenter is asked to fetch the spelling. fillText and returnResult are public and are not
 * called inside this class; returnResult ends the page with the word as its result.
 */
package com.qualerix.mobile.settings.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import butterknife.BindView;

import com.qualerix.mobile.appbase.mvp.BasePresenter;
import com.qualerix.mobile.appbase.mvp.QualerixActivity;
import com.qualerix.mobile.appbase.widget.BottomBar;
import com.qualerix.mobile.appbase.widget.MultiEditText;
import com.qualerix.mobile.appbase.widget.TitleBar;
import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.base.util.StringUtils;
import com.qualerix.mobile.lib.entity.bean.device.ActiveWordBean;
import com.qualerix.mobile.lib.xbase.ut.UtTracker;
import com.qualerix.mobile.settings.R;
import com.qualerix.mobile.settings.R2;
import com.qualerix.mobile.settings.dialog.MultiSpellDialog;
import com.qualerix.mobile.settings.dialog.MultiSpellDialogFactory;
import com.qualerix.mobile.settings.presenter.DeviceVtWordPresenter;

public class DeviceVtWordActivity extends QualerixActivity {

    /**
     * Pinyin picked in the spelling dialog; it is set on OK just before being submitted along with
     * the dialog's text.
     */
    private String spellResult = "";

    @BindView(R2.id.settings_vtword_titleBar) TitleBar titleBar;
    @BindView(R2.id.settings_vtword_editText) MultiEditText editText;
    @BindView(R2.id.settings_vtword_bottomBar) BottomBar bottomBar;

    /**
     * Replaced each time showSpellDialog runs; the OK handler reads the text and pinyin through
     * this field.
     */
    MultiSpellDialog spellDialog;

    @Override protected BasePresenter initStatusView() {
        return newPresenter();
    }

    @Override protected int getPageLayoutId() {
        return R.layout.settings_activity_vtword;
    }

    /**
     * Protected so a subclass can supply a different presenter; initStatusView returns whatever
     * this builds.
     */
    protected DeviceVtWordPresenter newPresenter() {
        return new DeviceVtWordPresenter(this);
    }

    @Override protected void initPage(@Nullable Bundle savedInstanceState) {
        titleBar.setTitle(getString(R.string.settings_vtword_title));
        titleBar.setRightText(getString(R.string.settings_save));
        // Stays disabled until the text watcher sees at least one character.
        titleBar.setRightEnable(false);
    }

    @Override protected void initData() {

        titleBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });

        titleBar.setRightOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {

                // Empty text does nothing and shows no toast.
                if (TextUtils.isEmpty(editText.getTextString())) {
                    return;
                }

                // Accepted lengths are four or five, because the watcher never lets more than five
                // through; three characters, for example, reach this toast.
                if (editText.getTextString().length() < 4) {
                    showToastRes(R.string.settings_vtword_check_txt);
                    return;
                }

                if (!StringUtils.isChinese(editText.getTextString())) {
                    showToastRes(R.string.settings_vtword_check_txt);
                    return;
                }

                String txt = editText.getTextString();
                UtTracker.reportSettingsDeviceVtWord(getUriSite(), txt);

                // The bean is reused only when its txt equals the text being saved, so a spelling
                // fetched for an earlier word never feeds the dialog.
                ActiveWordBean bean = ((DeviceVtWordPresenter) getPresenter()).getActiveWordBean();
                // 判断是否存在多音字
                boolean multiSpell = (bean != null
                        && CollectionUtils.isNotEmpty(bean.getPy())
                        && bean.getPy().size() > 1
                        && CollectionUtils.isNotEmpty(bean.getPinyin())
                        && CollectionUtils.isNotEmpty(bean.getPinyin_display())
                        && bean.getTxt().equals(txt));

                // With a single spelling or no matching bean, the presenter fetches spellings for
                // txt instead of the dialog opening here.
                if (multiSpell) {
                    showSpellDialog();
                } else {
                    ((DeviceVtWordPresenter) getPresenter()).fetchSpelling(txt);
                }
            }
        });

        // fillText shows the bottom bar for non-empty text and hides it for empty text; its center
        // icon asks the presenter to cancel the word.
        bottomBar.setCenterIconOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                ((DeviceVtWordPresenter) getPresenter()).cancelVtWord();
            }
        });

        editText.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A sixth character, for example pasting six characters, leaves the first five,
                // puts the cursor after them and shows the length toast; if setText fires this
                // watcher again, the five-character text passes with no change.
                if (s.length() > 0) {
                    titleBar.setRightEnable(true);
                    if (s.length() > 5) {
                        editText.setText(s.toString().substring(0, 5));
                        editText.setSelection(5);
                        showToastRes(R.string.settings_vtword_check_txt_length);
                    }
                } else {
                    titleBar.setRightEnable(false);
                }
            }
        });
    }

    @Override public void onBackPressed() {
        super.onBackPressed();
    }

    public void fillText(String text) {
        // Null or empty text clears the field with the cursor at 0 and hides the bottom bar;
        // otherwise the cursor goes after the last character and the bar is shown.
        editText.setText(TextUtils.isEmpty(text) ? "" : text);
        editText.setSelection(TextUtils.isEmpty(text) ? 0 : text.length());
        bottomBar.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public void returnResult(String txt) {
        Intent intent = new Intent();
        intent.putExtra("vtWord", txt);
        // The caller of this page receives result code 2001 with the word under the key vtWord.
        setResult(2001, intent);
        finish();
    }

    public void showSpellDialog() {
        // Posted with runOnUiThread so the dialog can be requested from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                spellDialog = MultiSpellDialogFactory.create(DeviceVtWordActivity.this,
                        getString(R.string.settings_vt_word_multi_title),
                        ((DeviceVtWordPresenter) getPresenter()).getActiveWordBean(),
                        R.string.common_btn_ok,
                        new DialogInterface.OnClickListener() {
                            // OK stores the chosen pinyin in spellResult and submits the dialog's
                            // text with it through the presenter.
                            @Override public void onClick(DialogInterface dialog, int which) {
                                if (spellDialog != null) {
                                    spellResult = spellDialog.getPinyin();
                                    ((DeviceVtWordPresenter) getPresenter()).submitVtWord(spellDialog.getText(), spellResult);
                                }
                            }
                        },
                        R.string.common_btn_cancel,
                        new DialogInterface.OnClickListener() {
                            @Override public void onClick(DialogInterface dialog, int which) {

                            }
                        });

                spellDialog.show();
            }
        });
    }

    @Override public String getPageName() {
        return "settings";
    }
}

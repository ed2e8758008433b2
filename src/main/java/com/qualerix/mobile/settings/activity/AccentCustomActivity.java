/*
 * Screen for editing one custom accent. It has a name field, four seek bars for speed, formant,
 * tone and vibrato, and buttons to try, delete and save. Each action is handed to
 * AccentCustomPresenter, and the bound views are public fields.
 */
package com.qualerix.mobile.settings.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.OnClick;

import com.qualerix.mobile.appbase.mvp.BasePresenter;
import com.qualerix.mobile.appbase.mvp.QualerixActivity;
import com.qualerix.mobile.appbase.widget.MultiEditText;
import com.qualerix.mobile.appbase.widget.TitleBar;
import com.qualerix.mobile.settings.R;
import com.qualerix.mobile.settings.R2;
import com.qualerix.mobile.settings.presenter.AccentCustomPresenter;

public class AccentCustomActivity extends QualerixActivity {
    @BindView(R2.id.settings_accent_titleBar)
    public TitleBar titleBar;
    @BindView(R2.id.settings_accent_custom_name_edit)
    public MultiEditText nameEdit;
    @BindView(R2.id.settings_accent_speed_sb)
    public SeekBar speedSb;
    @BindView(R2.id.settings_accent_formant_sb)
    public SeekBar formantSb;
    @BindView(R2.id.settings_accent_tone_sb)
    public SeekBar toneSb;
    @BindView(R2.id.settings_accent_vibrato_sb)
    public SeekBar vibratoSb;
    @BindView(R2.id.settings_accent_custom_delete_btn)
    public Button deleteBtn;

    @Override
    protected BasePresenter initStatusView() {
        // newPresenter is the hook; every listener below casts getPresenter() back to
        // AccentCustomPresenter.
        return newPresenter();
    }

    @Override
    protected int getPageLayoutId() {
        return R.layout.settings_activity_accent_custom;
    }

    protected AccentCustomPresenter newPresenter() {
        return new AccentCustomPresenter(this);
    }

    @Override
    protected void initPage(@Nullable Bundle savedInstanceState) {
        titleBar.setRightText(getString(R.string.settings_save));
        titleBar.setTitle(R.string.settings_accent_edit);

        // Each seek bar runs from 0 to 10 in steps of one, which gives eleven positions.
        speedSb.setMax(10);
        vibratoSb.setMax(10);
        toneSb.setMax(10);
        formantSb.setMax(10);
    }

    @Override
    protected void initData() {
        // Saving is wired to the right title text, which initPage set to the save label.
        titleBar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AccentCustomPresenter) getPresenter()).saveAccent();
            }
        });
        // The left title button calls previewAccent on the presenter before finish closes the
        // screen, so the preview runs while the activity is still open.
        titleBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AccentCustomPresenter) getPresenter()).previewAccent();
                finish();
            }
        });
    }

    /**
     * The binding class attaches the click handlers named by these annotations.
     */
    @OnClick(R2.id.settings_accent_custom_try_btn)
    public void tryListening(View view) {
        ((AccentCustomPresenter) getPresenter()).applyAccent();
    }

    @OnClick(R2.id.settings_accent_custom_delete_btn)
    public void delete(View view) {
        ((AccentCustomPresenter) getPresenter()).deleteAccent();
    }

    @Override
    public String getPageName() {
        return "settings";
    }
}

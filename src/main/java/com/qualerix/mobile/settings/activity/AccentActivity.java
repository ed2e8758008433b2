/*
 * Lists accent choices in a two-section RecyclerView. Section 0 sits under a system header;
 * section 1 holds custom accents under a header with an edit toggle and an add footer. initData
 * uses the adapter that initPage creates, so it relies on initPage running first. Outside edit
 * mode, tapping an item unchecks every item and hands the accent to AccentPresenter; in edit mode,
 * a custom item opens the custom accent screen instead. That screen's results come back through
 * onActivityResult, where request code 100 is an edit and 200 an add.
 */
package com.qualerix.mobile.settings.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindView;

import com.qualerix.mobile.R;
import com.qualerix.mobile.appbase.mvp.BasePresenter;
import com.qualerix.mobile.appbase.mvp.QualerixActivity;
import com.qualerix.mobile.appbase.widget.TitleBar;
import com.qualerix.mobile.appbase.widget.recyclerview.adapter.BaseRVAdapter;
import com.qualerix.mobile.lib.base.util.Triple;
import com.qualerix.mobile.settings.R2;
import com.qualerix.mobile.settings.adatper.foot.SettingsCommonAddFootItem;
import com.qualerix.mobile.settings.adatper.head.SettingsAccentHeadItem;
import com.qualerix.mobile.settings.adatper.item.SettingsAccentItem;
import com.qualerix.mobile.settings.presenter.AccentPresenter;

import java.util.ArrayList;

public class AccentActivity extends QualerixActivity {

    /**
     * Kept as a field so refreshHeader can change its edit visibility after the custom list
     * changes.
     */
    private SettingsAccentHeadItem customHeadItem;
    /**
     * Edit mode flag, flipped by the custom header's edit button; it decides what an item tap
     * does.
     */
    private boolean isEditing = false;

    BaseRVAdapter<SettingsAccentItem> adapter;

    @BindArray(R.array.settings_accent_system)
    String[] systemAccentArray;
    @BindView(R2.id.settings_accent_titleBar)
    TitleBar titleBar;
    @BindView(R2.id.settings_accent_custom_rv)
    RecyclerView customRv;

    @Override
    protected BasePresenter initStatusView() {
        // Returns the AccentPresenter that the listeners below fetch back through getPresenter()
        // and cast.
        return newPresenter();
    }

    @Override
    protected int getPageLayoutId() {
        return com.qualerix.mobile.settings.R.layout.settings_activity_accent;
    }

    protected AccentPresenter newPresenter() {
        return new AccentPresenter(this);
    }

    @Override
    protected void initPage(@Nullable Bundle savedInstanceState) {
        titleBar.setTitle(getString(com.qualerix.mobile.settings.R.string.settings_accent_title));

        adapter = new BaseRVAdapter<>();
        customRv.setLayoutManager(new LinearLayoutManager(this));
        customRv.setAdapter(adapter);
        initItems();
    }

    @Override
    protected void initData() {
        adapter.setOnItemClickListener(new BaseRVAdapter.OnItemClickListener<SettingsAccentItem>() {
            @Override
            public void onItemClick(SettingsAccentItem item, int section, int position) {
                if (isEditing) {
                    // Section 0 holds the system accents, so taps there are ignored while editing.
                    if (section == 0) {
                        return;
                    }
                    // Sends the device ID, the tapped accent's name and the full custom list;
                    // request code 100 marks this as an edit.
                    openUri("qualerix://settings/device/accentCustom")
                            .addStringExtra("deviceId", getIntent().getStringExtra("deviceId"))
                            .addStringExtra("selected_accents", item.getData().getName())
                            .addParcelableArrayListExtra("custom_accents", ((AccentPresenter) getPresenter()).getAccentList())
                            .startForResult(100);
                } else {
                    // Both sections are unchecked first, so only the tapped item stays checked.
                    for (SettingsAccentItem accentItem : adapter.getSection(0)) {
                        accentItem.setChecked(false);
                    }
                    for (SettingsAccentItem accentItem : adapter.getSection(1)) {
                        accentItem.setChecked(false);
                    }
                    ((AccentPresenter) getPresenter()).selectAccent(item.getData());
                    item.setChecked(true);
                }
            }
        });
    }

    public void refreshHeader() {
        // The edit button shows only when the custom section has items; the head is then set on
        // section 1 again.
        customHeadItem.setEditVisible(getAdapter().getSection(1).size() > 0);
        adapter.setSectionHead(1, customHeadItem);
    }

    public BaseRVAdapter<SettingsAccentItem> getAdapter() {
        return adapter;
    }

    private void initItems() {
        SettingsAccentHeadItem systemHeadItem = new SettingsAccentHeadItem(new Triple<>(
                getString(com.qualerix.mobile.settings.R.string.settings_accent_system_header_title),
                getString(com.qualerix.mobile.settings.R.string.settings_accent_system_header_subtitle),
                false));

        customHeadItem = new SettingsAccentHeadItem(new Triple<>(
                getString(com.qualerix.mobile.settings.R.string.settings_accent_custom_header_title),
                getString(com.qualerix.mobile.settings.R.string.settings_accent_custom_header_subtitle), true));

        final SettingsCommonAddFootItem footItem =
                new SettingsCommonAddFootItem(getString(com.qualerix.mobile.settings.R.string.settings_accent_add));
        footItem.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Adding sends no selected accent name, unlike an edit, and uses request code 200.
                openUri("qualerix://settings/device/accentCustom")
                        .addStringExtra("deviceId", getIntent().getStringExtra("deviceId"))
                        .addParcelableArrayListExtra("custom_accents", ((AccentPresenter) getPresenter()).getAccentList())
                        .startForResult(200);
            }
        });

        customHeadItem.setEditClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label and the presenter's enabled state follow the old isEditing value, and
                // only then is the flag flipped. For example, from false the button shows the
                // complete text and custom items are enabled with true.
                TextView editBtn = (TextView) view;
                if (isEditing) {
                    editBtn.setText(getString(com.qualerix.mobile.settings.R.string.settings_edit));
                } else {
                    editBtn.setText(getString(com.qualerix.mobile.settings.R.string.settings_complete));
                }
                ((AccentPresenter) getPresenter()).setCustomItemsEnabled(!isEditing);
                isEditing = !isEditing;
            }
        });

        adapter.setSectionHead(0, systemHeadItem);
        adapter.setSectionHead(1, customHeadItem);
        adapter.addSection(1, footItem);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK change nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                // After an edit, the returned list goes in with true and the header is refreshed,
                // so the edit button tracks whether custom items remain. An add passes false and
                // skips the refresh.
                ArrayList customAccents = data.getParcelableArrayListExtra("result_custom_accents");
                ((AccentPresenter) getPresenter()).updateAccentList(customAccents, true);
                refreshHeader();
            }
            if (requestCode == 200) {
                ArrayList customAccents = data.getParcelableArrayListExtra("result_custom_accents");
                ((AccentPresenter) getPresenter()).updateAccentList(customAccents, false);
            }
        }
    }

    @Override
    public String getPageName() {
        return "settings";
    }
}

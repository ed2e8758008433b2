/*
 * Lists skills in a vertical RecyclerView, with an optional image head and a title bar, and opens
 * a skill's detail page when a row is tapped. initPage builds the adapter, and initData then
 * attaches the item-click listener to it, so the adapter must exist before initData runs.
 * setTitleText, addHeadImage and showSkills are the public calls that fill the page. A retry click
 * calls the presenter's loadSkills.
 */
package com.qualerix.mobile.skill.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.qualerix.mobile.appbase.mvp.BasePresenter;
import com.qualerix.mobile.appbase.mvp.QualerixActivity;
import com.qualerix.mobile.appbase.util.RecycleViewLastItemDecoration;
import com.qualerix.mobile.appbase.widget.TitleBar;
import com.qualerix.mobile.appbase.widget.recyclerview.adapter.BaseRVAdapter;
import com.qualerix.mobile.skill.R;
import com.qualerix.mobile.skill.R2;
import com.qualerix.mobile.skill.adapter.item.SkillCommonItem;
import com.qualerix.mobile.skill.adapter.item.SkillImgHeadItem;
import com.qualerix.mobile.skill.presenter.SkillProjectPresenter;

import java.util.List;

public class SkillProjectActivity extends QualerixActivity {

    @BindView(R2.id.skill_activity_project_title)
    TitleBar titleBar;
    @BindView(R2.id.skill_activity_project_rv)
    RecyclerView skillRv;
    private BaseRVAdapter<SkillCommonItem> adapter;
    /**
     * Created on the first showSkills call and kept afterwards, so the list carries a single end
     * decoration.
     */
    private RecycleViewLastItemDecoration lastItemDecoration;

    @Override
    protected BasePresenter initStatusView() {
        return createProjectPresenter();
    }

    @Override
    protected int getPageLayoutId() {
        return R.layout.skill_activity_list;
    }

    protected SkillProjectPresenter createProjectPresenter() {
        return new SkillProjectPresenter(this);
    }

    @Override
    protected void initPage(@Nullable Bundle bundle) {
        setupRecyclerView();
    }

    @Override
    protected void initData() {
        setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((SkillProjectPresenter) getPresenter()).loadSkills();
            }
        });
        // Each row opens the skill-detail URI, passing the row's skill id as the skillId query
        // parameter.
        adapter.setOnItemClickListener(new BaseRVAdapter.OnItemClickListener<SkillCommonItem>() {
            @Override
            public void onItemClick(SkillCommonItem skillItem, int section, int relativePosition) {
                openUri("qualerix://discovery/skillDetail")
                        .appendQueryParameter("skillId", skillItem.getData().getId()).start();
            }
        });
    }

    private void setupRecyclerView() {
        adapter = new BaseRVAdapter<>();
        skillRv.setLayoutManager(new LinearLayoutManager(this));
        skillRv.setAdapter(adapter);
    }

    public void setTitleText(String title) {
        titleBar.setTitle(title);
    }

    public void addHeadImage(String url) {
        // A null or empty URL adds no head, so the list begins directly with the skill rows.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        adapter.addHeadView(new SkillImgHeadItem(url));
    }

    public void showSkills(List<SkillCommonItem> skillItemList) {
        // New rows are appended after any already present rather than replacing them.
        adapter.addItemViewList(skillItemList);
        addLastItemDecoration();
    }

    private void addLastItemDecoration() {
        // This guard keeps repeated showSkills calls from stacking decorations. The value 25 is
        // passed only to the first decoration.
        if (lastItemDecoration == null) {
            lastItemDecoration = new RecycleViewLastItemDecoration(25);
            skillRv.addItemDecoration(lastItemDecoration);
        }
    }

    @Override
    public String getPageName() {
        return "app";
    }
}

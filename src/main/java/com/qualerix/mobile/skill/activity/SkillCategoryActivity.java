/*
 * Shows a paged list of skills in one category, with an optional header image, and opens a skill's
 * detail page on tap. SkillCategoryPresenter loads pages through loadSkills. The adapter's
 * load-more callback and the retry button both trigger it. The presenter pushes results back
 * through setTitle, addHeader and setSkillList. showLoading and hideLoading toggle the load-more
 * row, and isEmpty reports whether any rows exist yet.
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
import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.skill.R;
import com.qualerix.mobile.skill.R2;
import com.qualerix.mobile.skill.adapter.item.SkillCommonItem;
import com.qualerix.mobile.skill.adapter.item.SkillImgHeadItem;
import com.qualerix.mobile.skill.presenter.SkillCategoryPresenter;

import java.util.List;

public class SkillCategoryActivity extends QualerixActivity {

    @BindView(R2.id.skill_activity_project_title)
    TitleBar                titleBar;   // 标题栏

    @BindView(R2.id.skill_activity_project_rv)
    RecyclerView            skillRv;    // recyclerView

    private BaseRVAdapter<SkillCommonItem>      adapter;
    /**
     * Created once, on the first setSkillList, so later pages do not add the decoration again.
     */
    private RecycleViewLastItemDecoration      lastItemDecoration;

    @Override
    protected BasePresenter initStatusView() {
        return createPresenter();
    }

    @Override
    protected int getPageLayoutId() {
        return R.layout.skill_activity_list;
    }

    protected SkillCategoryPresenter createPresenter() {
        return new SkillCategoryPresenter(this);
    }

    @Override
    protected void initPage(@Nullable Bundle savedInstanceState) {
        setupRecyclerView();
    }

    @Override
    protected void initData() {
        adapter.setOnLoadMoreListener(new BaseRVAdapter.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                ((SkillCategoryPresenter) getPresenter()).loadSkills();
            }
        });

        setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches from the error state back to the list before reloading.
                showContent();
                ((SkillCategoryPresenter) getPresenter()).loadSkills();
            }
        });

        adapter.setOnItemClickListener(new BaseRVAdapter.OnItemClickListener<SkillCommonItem>() {
            @Override
            public void onItemClick(SkillCommonItem skillCommonItem, int position, int sectionItemPosition) {
                // Opens the detail page through a uri, passing the tapped skill's id as the
                // skillId query parameter.
                openUri("qualerix://discovery/skillDetail")
                        .appendQueryParameter("skillId", skillCommonItem.getData().getId())
                        .start();
            }
        });
    }

    private void setupRecyclerView() {
        adapter = new BaseRVAdapter<>();
        // Turns on the adapter's load-more support, which the listener set in initData relies on.
        adapter.enableLoadMore();
        skillRv.setLayoutManager(new LinearLayoutManager(this));
        skillRv.setAdapter(adapter);
    }

    public void setTitle(String title) {
        titleBar.setTitle(title);
    }

    /**
     * A header image is added only for a non-empty url; it stands above the rows.
     */
    public void addHeader(String title) {
        if (TextUtils.isEmpty(title)) {
            // 如果标题是空的就不加 head 了
            return;
        }
        adapter.addHeadView(new SkillImgHeadItem(title));
    }

    public void setSkillList(List<SkillCommonItem> itemList) {
        // The first page replaces the rows and later pages append.
        if (CollectionUtils.isEmpty(adapter.getItemViewList())) {
            adapter.setItemViewList(itemList);
        } else {
            adapter.addItemViewList(itemList);
        }

        addItemDecoration();
    }

    public void clearData() {
        if (adapter != null) {
            adapter.clearData();
        }
    }

    private void addItemDecoration() {
        // 设置行间距
        if (lastItemDecoration == null) {
            lastItemDecoration = new RecycleViewLastItemDecoration(25);
            skillRv.addItemDecoration(lastItemDecoration);
        }
    }

    public void showLoading() {
        if (adapter != null) {
            adapter.showLoadMoreView();
        }
    }

    public void hideLoading() {
        if (adapter != null) {
            adapter.hideLoadMoreView();
        }
    }

    public boolean isEmpty() {
        // A missing adapter counts as empty.
        return adapter == null || CollectionUtils.isEmpty(adapter.getItemViewList());
    }

    public void showRequestFailed() {
        // Failure is shown as a toast, and the list is left as it is.
        showToastRes(R.string.skill_data_request_failed);
    }

    @Override
    public String getPageName() {
        return "app";
    }
}

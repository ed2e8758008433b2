/*
 * Shows a paged list of text-correction records, each an origin text and its target text, and lets
 * the user modify or delete each one. A presenter fetches pages through loadAsrErrorList, started
 * by load-more and by the retry button, and sends results back through showAsrErrorList,
 * showEmptyView3, completeRefresh and completeLoadMore. A row's "more" button opens a popup whose
 * modify action leads to a correction dialog and whose delete action leads to a confirm dialog.
 * Both actions go through HomeCardManager, and on success they patch the adapter's list in place
 * by record id instead of reloading. The adapter is the shared state, and it exists only after
 * initPage has run.
 */
package com.qualerix.mobile.home.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.qualerix.mobile.R;
import com.qualerix.mobile.appbase.mvp.BasePresenter;
import com.qualerix.mobile.appbase.mvp.QualerixActivity;
import com.qualerix.mobile.appbase.util.FastClickGuard;
import com.qualerix.mobile.appbase.widget.TitleBar;
import com.qualerix.mobile.appbase.widget.recyclerview.adapter.BaseRVAdapter;
import com.qualerix.mobile.home.adapter.empty.AsrErrorHistoryEmptyItem;
import com.qualerix.mobile.home.adapter.item.AsrErrorCorrectItem;
import com.qualerix.mobile.home.data.HomeCardManager;
import com.qualerix.mobile.home.callback.AsrErrorOperateCallback;
import com.qualerix.mobile.home.presenter.AsrErrorHistoryPresenter;
import com.qualerix.mobile.home.view.AsrErrorCorrectDialog;
import com.qualerix.mobile.home.view.AsrErrorCorrectSuccessDialog;
import com.qualerix.mobile.home.view.AsrErrorManagePopupWindow;
import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.entity.bean.home.AsrErrorCorrectBean;
import com.qualerix.mobile.lib.xbase.storage.CacheManager;
import com.qualerix.mobile.lib.xbase.ut.UtTracker;
import com.qualerix.mobile.media.adapter.decoration.MediaListV3Decoration;

import java.util.ArrayList;
import java.util.List;

public class HomeAsrErrorHistoryActivity extends QualerixActivity {

    @BindView(R.id.home_activity_asr_error_history_titlebar)
    TitleBar titleBar;

    @BindView(R.id.home_activity_asr_error_history_rv)
    RecyclerView asrErrorRv;

    /**
     * Holds every loaded row; created in initPage, so methods that can run before then check it
     * for null.
     */
    private BaseRVAdapter<AsrErrorCorrectItem> adapter;

    /**
     * The most recent modify dialog; updateAsrError dismisses it on success, so it must be
     * assigned by showModifyDialog before any update runs.
     */
    private AsrErrorCorrectDialog correctDialog;

    @Override
    protected BasePresenter initStatusView() {
        return createAsrErrorPresenter();
    }

    @Override
    protected int getPageLayoutId() {
        return R.layout.home_activity_asr_error_history;
    }

    @Override
    public String getPageName() {
        return "home";
    }

    protected AsrErrorHistoryPresenter createAsrErrorPresenter() {
        return new AsrErrorHistoryPresenter(this);
    }

    @Override
    protected void initPage(@Nullable Bundle savedInstanceState) {
        titleBar.setTitle(getString(R.string.home_dialog_asr_error_correct_history_title));

        adapter = new BaseRVAdapter<>();
        adapter.enableLoadMore();
        asrErrorRv.setLayoutManager(new LinearLayoutManager(this));
        asrErrorRv.addItemDecoration(new MediaListV3Decoration());
        asrErrorRv.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // Each load-more request asks the presenter for the next page; the cast assumes the page
        // presenter is the one built by createAsrErrorPresenter.
        adapter.setOnLoadMoreListener(new BaseRVAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                ((AsrErrorHistoryPresenter) getPresenter()).loadAsrErrorList();
            }
        });

        setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restores the content view before reloading so the retry's result lands in a
                // visible list.
                showContent();
                ((AsrErrorHistoryPresenter) getPresenter()).loadAsrErrorList();
            }
        });
    }

    @Override
    public void showLoadingView() {
        // The full-page loading view appears only while nothing is listed, so fetching a later
        // page does not cover rows already shown.
        if (CollectionUtils.isEmpty(adapter.getItemList())) {
            LogUtils.debug("HomeAsrErrorHistoryActivity item list is empty, so show the error view.");
            super.showLoadingView();
        }
    }

    /**
     * The empty state is set as the adapter's empty item, not as a page-level view, so it lives
     * inside the list itself.
     */
    public void showEmptyView3() {
        LogUtils.debug("HomeAsrErrorHistoryActivity asrErrorHistoryList is empty,so show empty view");
        AsrErrorHistoryEmptyItem asrErrorHistoryEmptyItem = new AsrErrorHistoryEmptyItem();
        adapter.setEmptyItem(asrErrorHistoryEmptyItem);
    }

    public void showAsrErrorList(List<AsrErrorCorrectBean> beanList) {

        List<AsrErrorCorrectItem> asrErrorCorrectItemList = new ArrayList<>();
        // beanList must not be null because it is iterated directly; each new item gets its "more"
        // click listener before it is added.
        for (AsrErrorCorrectBean asrErrorCorrectBean : beanList) {
            AsrErrorCorrectItem asrErrorCorrectItem = new AsrErrorCorrectItem(asrErrorCorrectBean);
            asrErrorCorrectItemList.add(asrErrorCorrectItem);
            bindItemClick(asrErrorCorrectItem);
        }

        // The first page replaces the list and later pages append to it: with 10 rows showing, a
        // second page of 10 brings the list to 20.
        if (CollectionUtils.isEmpty(adapter.getItemList())) {
            adapter.setItemList(asrErrorCorrectItemList);
        } else {
            adapter.addItemList(asrErrorCorrectItemList);
        }
    }

    private void bindItemClick(AsrErrorCorrectItem asrErrorCorrectItem) {
        asrErrorCorrectItem.setMoreClickListener(new AsrErrorCorrectItem.OnMoreClickListener() {
            @Override
            public void onMoreClick(AsrErrorCorrectBean detail) {
                showManagePopup(detail);
            }
        });
    }

    private void showManagePopup(final AsrErrorCorrectBean bean) {
        AsrErrorManagePopupWindow.builder(getContext())
                .setBean(bean)
                .setListener(new AsrErrorManagePopupWindow.ActionListener() {
                    @Override
                    public void onModify(AsrErrorCorrectBean bean) {
                        showModifyDialog(bean);
                        UtTracker.reportAsrPopAlert(getString(R.string.home_dialog_asr_error_correct_history_modify));
                    }

                    @Override
                    public void onDelete(AsrErrorCorrectBean bean) {
                        showDeleteConfirm(bean);
                        UtTracker.reportAsrPopAlert(getString(R.string.home_dialog_asr_error_correct_history_delete));
                    }
                })
                .show();
    }

    private void showModifyDialog(AsrErrorCorrectBean bean) {
        correctDialog = AsrErrorCorrectDialog.builder()
                .create(getContext())
                .setOriginText(bean.getOriginText())
                .setContent(bean.getTargetText())
                .setCancelAction()
                .setOkAction(new AsrErrorCorrectDialog.TextCorrectListener() {
                    @Override
                    public void onTextCorrected(String targetText) {
                        if (TextUtils.isEmpty(targetText)) {
                            showToast(getString(R.string.home_dialog_asr_error_correct_char_limit_chinese));
                            return;
                        }
                        // The dialog reports "-1" as the text for its second length limit, which
                        // gets its own toast and also skips the update.
                        if ("-1".equals(targetText)) {
                            showToast(getString(R.string.home_dialog_asr_error_correct_char_limit_qualerix));
                            return;
                        }
                        // The update is skipped when FastClickGuard reports a fast click, so
                        // repeated quick presses do not send repeated requests.
                        if (!FastClickGuard.isFastClick()) {
                            updateAsrError(bean.getId(), bean.getOriginText(), targetText);
                        }
                    }
                })
                .show()
                .build();
    }

    private void updateAsrError(long id, String originText, final String targetText) {
        HomeCardManager.getInstance().updateAsrError(id, originText, targetText, new AsrErrorOperateCallback() {
            @Override
            public void onSucceed() {
                LogUtils.debug("update asr success ");

                // Only the first row whose record id matches gets the new target text.
                for (int i = 0; i < adapter.getItemList().size(); i++) {
                    if (adapter.getItemList().get(i).getData().getId() == id) {
                        LogUtils.debug("HomeAsrErrorHistoryActivity targetText =" + targetText);
                        adapter.getItemList().get(i).updateTargetText(targetText);
                        break;
                    }
                }

                correctDialog.dismiss();
                // While the cached "neverRemind" flag is false or absent, a success dialog is
                // shown; otherwise only a toast is shown.
                if (!CacheManager.getInstance().getBoolean("neverRemind", false)) {
                    AsrErrorCorrectSuccessDialog.builder().create(getContext()).setOriginText(targetText).setOkAction(new AsrErrorCorrectSuccessDialog.ConfirmListener() {
                        @Override
                        public void onConfirm(boolean isCheck) {
                        }
                    }).show();
                } else {
                    showToast(getString(R.string.home_dialog_asr_error_correct_success_toast));
                }
            }

            @Override
            public void onError(String code, String msg) {
                LogUtils.error("update asr failed, errorCode = " + code + " ,errorMsg = " + msg);
                showToast(getString(R.string.home_dialog_asr_error_correct_history_modify_failed));
            }
        });
    }


    private void showDeleteConfirm(AsrErrorCorrectBean bean) {
        createAlertDialog()
                .setTitle(getString(R.string.home_dialog_asr_error_correct_delete_message))
                .setNegativeButton(getString(R.string.home_dialog_asr_error_correct_cancel), null)
                .setPositiveButton(getString(R.string.home_dialog_asr_error_correct_delete_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteAsrError(bean.getId());
                    }
                })
                .show();
    }

    private void deleteAsrError(final long id) {
        HomeCardManager.getInstance().deleteAsrError(id, new AsrErrorOperateCallback() {
            @Override
            public void onSucceed() {
                LogUtils.debug("delete asr success ");
                // Removes at most one row, the first whose id matches; the break stops the loop
                // right after the removal.
                for (AsrErrorCorrectItem item : adapter.getItemList()) {
                    if (item.getData().getId() == id) {

                        adapter.removeItem(item);
                        adapter.notifyDataSetChanged();
                        showToast(getString(R.string.home_dialog_asr_error_correct_history_delete_success));
                        break;
                    }
                }
                // Deleting the last row, for example leaving 1 row at 0, switches the list to its
                // empty item.
                if (adapter.getItemList().size() == 0) {
                    showEmptyView3();
                }
            }

            @Override
            public void onError(String code, String msg) {
                LogUtils.error("delete asr failed, errorCode = " + code + " ,errorMsg = " + msg);
                showToast(getString(R.string.home_dialog_asr_error_correct_history_delete_failed));
            }
        });
    }

    /**
     * Safe to call before initPage, when it does nothing because the adapter is still null.
     */
    public void completeRefresh() {
        if (adapter != null) {
            adapter.refreshComplete();
        }
    }

    public void completeLoadMore() {
        if (adapter != null) {
            adapter.loadMoreComplete();
        }
    }

    /**
     * Reports empty when the adapter is not yet built or holds no rows.
     */
    public boolean isListEmpty() {
        return adapter == null || CollectionUtils.isEmpty(adapter.getItemList());
    }
}

/*
 * Shows an empty search-history row. The row holds a title taken from the SearchQueryBean and the
 * bean's tip lines joined into one multi-line text. bindContent reads the bean each time it runs
 * and sets both text views. Those views must already be filled in by
 * MediaSearchHistoryEmpty_ViewBinding.
 */
package com.qualerix.mobile.media.adapter.empty;

import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;

import com.qualerix.mobile.appbase.widget.recyclerview.item.BaseViewHolder;
import com.qualerix.mobile.appbase.widget.recyclerview.item.RandomViewTypeItemA;
import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.entity.bean.media.cloud.SearchQueryBean;
import com.qualerix.mobile.media.R;
import com.qualerix.mobile.media.R2;

import java.util.List;

public class MediaSearchHistoryEmpty extends RandomViewTypeItemA<SearchQueryBean> {

    @BindView(R2.id.media_item_history_empty_title_txt)
    TextView emptyTitleTxt;

    @BindView(R2.id.media_item_history_empty_tips_txt)
    TextView emptyTipsTxt;

    public MediaSearchHistoryEmpty(SearchQueryBean searchQueryBean) {
        super(searchQueryBean);
    }

    @Override
    public void bindContent(BaseViewHolder baseViewHolder) {
        emptyTitleTxt.setText(getData().getQueryTitle());
        emptyTipsTxt.setText(buildTipsText(getData().getQueryTips()));
    }

    @Override
    public int getLayoutId(int i) {
        return R.layout.media_item_history_empty_tips;
    }

    /**
     * Joins the non-empty tips, ending each with a line break, so tips "a", "" and "b" give
     * "a\nb\n", trailing break included.
     */
    private String buildTipsText(List<String> tips) {
        StringBuilder newLineTips = new StringBuilder();
        // A null or empty list is logged and yields an empty string, which blanks the tips view.
        if (CollectionUtils.isEmpty(tips)) {
            LogUtils.error("newLineTips tips is empty");
            return "";
        }
        for (String tip : tips) {
            // Null or empty entries are skipped so they add no blank lines.
            if (TextUtils.isEmpty(tip)) {
                continue;
            }
            newLineTips.append(tip).append("\n");
        }
        return newLineTips.toString();
    }

    /**
     * View type 92 identifies this row to the adapter.
     */
    @Override
    public int getItemViewType() {
        return 92;
    }
}

/*
 * Help tip row: fills a title and a content TextView from a GuideBean.HelpTips, reporting view
 * type 1001.
 */
package com.qualerix.mobile.binder.adatper.item;

import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;

import com.qualerix.mobile.appbase.widget.recyclerview.item.BaseViewHolder;
import com.qualerix.mobile.appbase.widget.recyclerview.item.RecyclerItem;
import com.qualerix.mobile.binder.R;
import com.qualerix.mobile.binder.R2;
import com.qualerix.mobile.lib.xbase.appserver.bean.GuideBean;

/**
 * Bind tip item
 * <p>
 * 报活帮助
 */
public class BindTipItem extends RecyclerItem<GuideBean.HelpTips> {
    @BindView(R2.id.binder_device_tip_title)
    TextView tipTitle;

    @BindView(R2.id.binder_device_tip_content)
    TextView tipContent;

    public BindTipItem(GuideBean.HelpTips tips) {
        super(tips);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.binder_item_tip;
    }

    @Override
    public int getItemViewType() {
        return 1001;
    }

    @Override
    public void onReleaseViews(BaseViewHolder holder, int position, int itemCount) {
        // Both texts are blanked so a reused row keeps no old tip.
        tipContent.setText("");
        tipTitle.setText("");
    }

    @Override
    public void onSetViewsData(BaseViewHolder holder, int position, int itemCount) {
        // An empty title or text is skipped, so that view keeps what it held, which is blank after
        // onReleaseViews.
        if (!TextUtils.isEmpty(getData().getTitle())) {
            tipTitle.setText(getData().getTitle());
        }

        if (!TextUtils.isEmpty(getData().getText())){
            tipContent.setText(getData().getText());
        }
    }
}

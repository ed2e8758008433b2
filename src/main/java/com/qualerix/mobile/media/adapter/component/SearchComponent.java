/*
 * Binds the home search header, which has a hint line that opens the all-search page and up to
 * three image buttons that each open their own link. resetViews clears the hint and hides every
 * button, so a reused view starts blank. bindData then fills the hint from getData().getSearch()
 * and the buttons from getData().getButtons(), and either step may return early on missing data.
 * The guideShown flag is shared across binds and across the three buttons, so the first button
 * whose bean has guide text is the one that gets the tip.
 */
package com.qualerix.mobile.media.adapter.component;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.qualerix.mobile.appbase.widget.component.BaseComponent;
import com.qualerix.mobile.appbase.widget.guide.GuideTipsView;
import com.qualerix.mobile.appbase.widget.recyclerview.item.BaseViewHolder;
import com.qualerix.mobile.lib.base.json.JsonUtils;
import com.qualerix.mobile.lib.base.imageload.ImageLoader;
import com.qualerix.mobile.lib.base.imageload.SimpleImageView;
import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.entity.bean.media.cloud.ButtonsBean;
import com.qualerix.mobile.lib.entity.bean.media.cloud.MediaAllInSearch;
import com.qualerix.mobile.lib.entity.bean.media.cloud.SearchBean;
import com.qualerix.mobile.lib.entity.bean.media.cloud.template.MediaHomeSearchTemplate;
import com.qualerix.mobile.lib.xbase.storage.CacheManager;
import com.qualerix.mobile.lib.xbase.ut.UtTracker;
import com.qualerix.mobile.media.R;
import com.qualerix.mobile.media.R2;

import java.util.List;

public class SearchComponent extends BaseComponent<MediaHomeSearchTemplate> {

    /**
     * These fields are package-private so SearchComponent_ViewBinding can assign them directly.
     */
    @BindView(R2.id.media_v3_template_home_search_hint_txt)
    TextView hintTxt;
    @BindView(R2.id.media_v3_template_home_search_button1)
    SimpleImageView button1;
    @BindView(R2.id.media_v3_template_home_search_button2)
    SimpleImageView button2;
    @BindView(R2.id.media_v3_template_home_search_button3)
    SimpleImageView button3;
    @BindView(R2.id.media_v3_template_hint_layer)
    LinearLayout hintLayer;
    /**
     * resetViews does not clear this flag, so it stays set across rebinds of the same instance.
     */
    private boolean guideShown;

    public SearchComponent(MediaHomeSearchTemplate bean) {
        super(bean);
    }


    @Override
    public int getLayoutId(int viewType) {
        return R.layout.media_v3_template_home_search;
    }

    @Override
    public void resetViews(BaseViewHolder holder, int position, int viewType) {
        // This clearing matters because bindSearch and bindButtons can return early; without it, a
        // reused view could keep the previous hint or buttons.
        hintTxt.setText("");
        button1.setVisibility(View.GONE);
        button2.setVisibility(View.GONE);
        button3.setVisibility(View.GONE);
    }

    @Override
    public void bindData(BaseViewHolder holder, int position, int viewType) {
        // The search line and the buttons are bound independently, so a missing search bean does
        // not stop the buttons from showing.
        bindSearch(getData().getSearch());
        bindButtons(getData().getButtons());
    }

    private void bindSearch(final SearchBean searchBean) {
        if (null == searchBean) {
            // The hint stays blank, as resetViews left it.
            LogUtils.error("HomeSearchItem searchBean empty");
            return;
        }
        hintTxt.setText(searchBean.getHint());
        hintLayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cached hot-search JSON is read when the user clicks rather than at bind
                // time, so the route gets the cache as it is at that moment.
                MediaAllInSearch str = JsonUtils.fromJson(CacheManager.getInstance().getString("hotSearchData"), MediaAllInSearch.class);
                route("qualerix://media/v3/allsearch").addParcelableExtra("hotSearchData", str).addStringExtra("appId", searchBean.getAppId()).start();
                // Each click sends two tracking events tagged "search", one of which carries the
                // route URL.
                UtTracker.reportMediaV3Search(moduleName, pageName, "search", cardName);

                UtTracker.reportSearchClick(cardName, moduleName, "search", "qualerix://media/v3/allsearch");
            }
        });
    }

    private void bindButtons(List<ButtonsBean> buttons) {
        // An empty list leaves all three buttons hidden, as set by resetViews.
        if (CollectionUtils.isEmpty(buttons)) {
            LogUtils.error("HomeSearchItem  " + "setButtons buttons is emtpty");
            return;
        }

        // Index 0 is known to exist after the empty check. A null entry skips only its own slot,
        // so a list of [null, b] shows button2 alone.
        final ButtonsBean buttonBean1 = buttons.get(0);
        if (buttonBean1 == null) {
            LogUtils.error("HomeSearchItem setButtons buttonBean1 null");
        } else {
            button1.setVisibility(View.VISIBLE);
            button1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    route(buttonBean1.getLinkUrl()).start();
                    UtTracker.reportMediaV3Search(moduleName, pageName, "button1", cardName);

                    UtTracker.reportSearchClick(cardName, moduleName, "button1", buttonBean1.getLinkUrl());
                }
            });
            // The icon is loaded only after the button is made visible and given its click
            // handler.
            ImageLoader.loadUri(buttonBean1.getImageUrl()).config().into(button1);
            // Tips are tried in button order 1, 2, 3, so an earlier button with guide text takes
            // the single tip.
            showGuideTips(buttonBean1, button1);
        }

        // These size checks guard get(1) and get(2), and any entries after the third are ignored;
        // a list of two binds button1 and button2 and leaves button3 hidden.
        if (buttons.size() >= 2) {
            final ButtonsBean buttonBean2 = buttons.get(1);
            if (buttonBean2 == null) {
                LogUtils.error("HomeSearchItem setButtons buttonBean2 null");
            } else {
                button2.setVisibility(View.VISIBLE);
                button2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        route(buttonBean2.getLinkUrl()).start();
                        UtTracker.reportMediaV3Search(moduleName, pageName, "button2", cardName);

                        UtTracker.reportSearchClick(cardName, moduleName, "button2", buttonBean2.getLinkUrl());
                    }
                });
                ImageLoader.loadUri(buttonBean2.getImageUrl()).config().into(button2);
                showGuideTips(buttonBean2, button2);
            }
        }

        if (buttons.size() >= 3) {
            final ButtonsBean buttonBean3 = buttons.get(2);
            if (buttonBean3 == null) {
                LogUtils.error("HomeSearchItem setButtons buttonBean3 null");
            } else {
                button3.setVisibility(View.VISIBLE);
                button3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        route(buttonBean3.getLinkUrl()).start();
                        UtTracker.reportMediaV3Search(moduleName, pageName, "button3", cardName);

                        UtTracker.reportSearchClick(cardName, moduleName, "button3", buttonBean3.getLinkUrl());
                    }
                });
                ImageLoader.loadUri(buttonBean3.getImageUrl()).config().into(button3);
                showGuideTips(buttonBean3, button3);
            }
        }
    }

    // Shows the guide tip at most once per component.
    private void showGuideTips(ButtonsBean bean, ImageView button1) {
        // TextUtils.isEmpty is true for both null and "", so a bean without guide text never uses
        // up the one-time tip.
        if (!TextUtils.isEmpty(bean.getGuideTips()) && !guideShown) {
            // The host context is cast to Activity, so this throws ClassCastException if the host
            // context is not an Activity.
            GuideTipsView.builder().setActivity((Activity) getHost().getContext()).setText(bean.getGuideTips()).setTarget(button1).setDismissOnTouch(true).setMaskColor(0xFFFFFF).setTargetClickable(true).show();
            // The flag is set only after show() is called, so later buttons and rebinds skip the
            // tip.
            guideShown = true;
        }
    }

    @Override
    public int getItemType() {
        // View type 120 is the value the search header reports, different from the category
        // components' 135 to 137.
        return 120;
    }
}

/*
 * Shows a set of tappable suggestion phrases taken from a SuggestSpeakCategories, with an optional
 * description line above them. newInstance stores the categories in the fragment arguments,
 * onCreate reads them back, and initViews then builds one HomeSuggestItem per suggestion inside
 * the flow layout. A tap passes through FastClickGuard and, if a SuggestClickListener has been
 * set, reaches it with the tapped SuggestBean. With no categories, no description or no
 * suggestions, the matching part of the view is skipped and an error is logged.
 */
package com.qualerix.mobile.home.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.qualerix.mobile.R;
import com.qualerix.mobile.appbase.mvp.BasePresenter2;
import com.qualerix.mobile.appbase.mvp.QualerixFragment;
import com.qualerix.mobile.appbase.util.FastClickGuard;
import com.qualerix.mobile.appbase.widget.FlowLayout;
import com.qualerix.mobile.home.adapter.item.HomeSuggestItem;
import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.entity.bean.SuggestBean;
import com.qualerix.mobile.lib.entity.bean.home.SuggestSpeakCategories;

import java.util.ArrayList;
import java.util.List;

/**
 * HomeCustomKeyboardFragment
 * <p>
 * 展示一系列自定模式发出的命令codes集合
 */

public class HomeCustomKeyboardFragment extends QualerixFragment {

    /**
     * Package-private rather than private so that the view binding class in this package can
     * assign it.
     */
    @BindView(R.id.home_fragment_custom_keyboard_suggest_layer)
    FlowLayout flowLayout;

    @BindView(R.id.home_fragment_custom_keyboard_describe)
    TextView describeTxt;

    private List<HomeSuggestItem> suggestItems = new ArrayList<>();
    private SuggestSpeakCategories suggestCategories;

    /**
     * The categories must be Parcelable. The "DATA" key has to match the lookup in onCreate, or
     * suggestCategories stays null.
     */
    public static HomeCustomKeyboardFragment newInstance(SuggestSpeakCategories categories) {
        HomeCustomKeyboardFragment fragment = new HomeCustomKeyboardFragment();
        Bundle arg = new Bundle();
        arg.putParcelable("DATA", categories);
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is created without newInstance. In that case
        // suggestCategories stays null and initViews shows nothing.
        if (getArguments() != null) {
            suggestCategories = getArguments().getParcelable("DATA");
        }
    }

    @Override
    protected int getPageLayoutId() {
        return R.layout.home_fragment_custom_keyboard;
    }

    @Override
    protected void initViews(View view, ViewGroup rootContainer, @Nullable Bundle savedInstanceState) {

        // Returning here leaves the description view in its layout state, because the description
        // check below never runs.
        if (suggestCategories == null) {
            LogUtils.error("HomeCustomKeyboardFragment suggestData is empty, so dont show anything");
            return;
        }

        // An empty or null description hides the text view, so it takes up no space above the
        // suggestions.
        if (!TextUtils.isEmpty(suggestCategories.getDescription())) {
            describeTxt.setText(suggestCategories.getDescription());
        } else {
            describeTxt.setText("");
            describeTxt.setVisibility(View.GONE);
        }

        // Only the suggestions are skipped here; a description set above is still shown.
        if (CollectionUtils.isEmpty(suggestCategories.getSuggests())) {
            LogUtils.error("HomeCustomKeyboardFragment suggests info is empty, so dont show anything");
            return;
        }

        for (final SuggestBean suggest : suggestCategories.getSuggests()) {
            // Items are added in list order, so the flow layout shows the suggestions in the order
            // the data gives them.
            final HomeSuggestItem suggestItem = new HomeSuggestItem(getContext());
            suggestItem.setSuggestText(suggest.getSpeak());
            suggestItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ignore repeated clicks within 3 seconds
                    if (!FastClickGuard.isFastClick(suggestItem.getId(), 3000L)) {

                        // The listener is read when the click happens, not when the item is built,
                        // so a listener set after initViews still receives clicks. Until one is
                        // set, clicks are ignored.
                        if (suggestClickListener == null) {
                            return;
                        }
                        suggestClickListener.onSuggestClick(suggest);
                    }
                }
            });
            // References are kept only in suggestItems; this class only ever adds to the list.
            suggestItems.add(suggestItem);
            flowLayout.addView(suggestItem);
        }

    }


    @Override
    protected BasePresenter2 createPresenter() {
        // This page has no presenter and returns null.
        return null;
    }

    @Override
    protected void initListeners() {
    }

    public SuggestClickListener suggestClickListener;

    public void setSuggestClickListener(@NonNull SuggestClickListener suggestClickListener) {
        this.suggestClickListener = suggestClickListener;
    }

    public interface SuggestClickListener {
        void onSuggestClick(SuggestBean suggest);
    }
}

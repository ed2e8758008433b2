/*
 * Hosts the home screen's card list with an input bar beneath it. The presenter from newPresenter
 * feeds cards through setCards, refreshCards, prependCards and addNativeCard; most of these change
 * the adapter inside runOnUiThreadSafely and then scroll to the last card. Input runs through a
 * HomeKeyboardController that links the EditText, the two icons, the host's bottom tab and a panel
 * of suggestion pages built by showSuggestCategories. The send key and suggestion taps both hand
 * text to the presenter's sendMessage. Flinging the list slides the input layer in or out, and
 * touches above the input row close both keyboards.
 */
package com.qualerix.mobile.home.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.qualerix.mobile.R;
import com.qualerix.mobile.appbase.mvp.BasePresenter2;
import com.qualerix.mobile.appbase.mvp.QualerixFragment;
import com.qualerix.mobile.appbase.util.MaxLengthInputFilter;
import com.qualerix.mobile.appbase.util.SoftKeyboardWatcher;
import com.qualerix.mobile.appbase.util.TabLayoutPadding;
import com.qualerix.mobile.appbase.util.VendorNameReplacer;
import com.qualerix.mobile.appbase.widget.MediaPlayAlbum;
import com.qualerix.mobile.appbase.widget.TitleBar;
import com.qualerix.mobile.appbase.widget.recyclerview.adapter.BaseRVAdapter;
import com.qualerix.mobile.appbase.widget.recyclerview.item.RecyclerItem;
import com.qualerix.mobile.appbase.widget.switchview.SwitchDeviceView;
import com.qualerix.mobile.home.activity.HomeIndexActivity;
import com.qualerix.mobile.home.adapter.HomeViewPagerAdapter;
import com.qualerix.mobile.home.presenter.HomeQualerixPresenter;
import com.qualerix.mobile.home.view.HomeKeyboardController;
import com.qualerix.mobile.lib.base.imageload.ImageLoader;
import com.qualerix.mobile.lib.base.imageload.SimpleImageView;
import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.base.util.DisplayUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.entity.bean.SuggestBean;
import com.qualerix.mobile.lib.entity.bean.device.RKDevice;
import com.qualerix.mobile.lib.entity.bean.home.SuggestSpeakCategories;
import com.qualerix.mobile.lib.xbase.device.DeviceManager;
import com.qualerix.mobile.lib.xbase.ut.UtTracker;
import com.qualerix.mobile.media.adapter.decoration.ListLastItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * The host must be a HomeIndexActivity, because initListeners, initInputViews and onDestroyView
 * all cast getActivity() to that type.
 */
public class HomeQualerixFragment extends QualerixFragment {
    /**
     * bottom tab view of the host activity
     */
    private TabLayout bottomTab;
    /**
     * titleBar widget
     */
    @BindView(R.id.home_qualerix_titleBar)
    TitleBar titleBar;
    /**
     * cards list
     */
    @BindView(R.id.home_qualerix_card_rv)
    RecyclerView mCardRv;
    /**
     * edit layer root
     */
    @BindView(R.id.home_qualerix_chat_layout)
    LinearLayout editRootLayer;
    /**
     * edit parent layout
     */
    @BindView(R.id.home_qualerix_edit_layer)
    LinearLayout editRl;
    /**
     * input frame
     */
    @BindView(R.id.home_qualerix_edit_frame_layer)
    LinearLayout editFrame;
    /**
     * inputEditText
     */
    @BindView(R.id.home_qualerix_editText)
    EditText editText;

    /**
     * Handed to the keyboard controller as its toggle button.
     */
    @BindView(R.id.home_qualerix_icon)
    ImageView moreIcon;
    /**
     * Handed to the keyboard controller as its ASR button; the controller's isAsrMode later
     * decides the hint, the background and the flag passed to sendMessage.
     */
    @BindView(R.id.home_qualerix_change_icon)
    ImageView changeIcon;
    /**
     * tabs of the custom keyboard
     */
    @BindView(R.id.home_qualerix_custom_keyboard_tab_view)
    TabLayout customTab;
    /**
     * 列表适配器
     */
    private BaseRVAdapter<RecyclerItem> cardAdapter;
    /**
     * viewPager of custom suggestion
     */
    @BindView(R.id.home_qualerix_custom_keyboard_container)
    ViewPager viewPager;

    /**
     * Holds one page per suggestion category and is rebuilt on each showSuggestCategories call;
     * initTabIcons walks it and reads tabIcons at the same index.
     */
    private List<HomeViewPagerAdapter.PageItem> keyboardPages;
    /**
     * softKeyboard visible
     */
    private boolean softKeyboardVisible;

    /**
     * set once the fragment has been paused
     */
    private boolean paused;


    /**
     * Icon URIs in category order, kept at the same indexes as keyboardPages.
     */
    private List<String> tabIcons = new ArrayList<>();

    /**
     * custom keyboard
     */
    private HomeKeyboardController keyboardController;
    /**
     * touch listener registered at the host activity
     */
    HomeIndexActivity.TouchListener touchListener;
    /**
     * media play album widget
     */
    private MediaPlayAlbum albumView;
    /**
     * last card item decoration for scroll bottom
     */
    private ListLastItemDecoration lastItemDecoration;

    /**
     * Reassigned for every tab touched in initTabIcons and in the selection listener, so it only
     * ever wraps the last tab view handled.
     */
    private TabHolder tabHolder;

    /**
     * Set when a slide starts and cleared when it ends, so animateEditLayer ignores flings while a
     * slide is running.
     */
    private boolean animating;

    @Override
    protected BasePresenter2 createPresenter() {
        // Goes through the overridable newPresenter.
        return newPresenter();
    }

    @Override
    public String getUriSite() {
        LogUtils.debug("UriSite: qualerix://home/index");
        return "qualerix://home/index";
    }

    /**
     * Every cast to HomeQualerixPresenter in this class relies on this type, so an override must
     * return a HomeQualerixPresenter or a subclass of it.
     */
    protected HomeQualerixPresenter newPresenter() {
        return new HomeQualerixPresenter(this);
    }

    @Override
    protected void initViews(View rootView, ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Order matters: initInputViews passes cardAdapter, which initCardList builds, to the
        // keyboard controller, and initListeners later uses both of them.
        initTitleBar();
        initCardList();
        initInputViews(rootView);
        initFlingListener();
    }

    @Override
    protected void initListeners() {
        // Fires only because initCardList called enableDropLoad; each trigger asks the presenter
        // for more cards.
        cardAdapter.setOnDropLoadListener(new BaseRVAdapter.OnDropLoadListener() {
            @Override
            public void onDropLoad() {
                LogUtils.debug("onDropLoading is called ");
                ((HomeQualerixPresenter) getPresenter()).loadCardList(true);
            }
        });

        // A touch whose y lies above the top of the edit row closes both the system keyboard and
        // the custom panel, while touches on or below the row are left alone. For example, with
        // the row top at 1600 px, a touch at y 900 closes them and a touch at y 1700 does not.
        touchListener = new HomeIndexActivity.TouchListener() {
            @Override
            public void onTouch(MotionEvent event) {
                //1、获取EditText当前显示TOP y1
                int[] editLocation = {0, 0};
                editRl.getLocationInWindow(editLocation);

                int top = editLocation[1];
                if (event.getY() < top) {
                    LogUtils.debug("hide home tab is called ...");
                    keyboardController.hideSoftInput();
                    keyboardController.hideCustomLayout(false);
                }
            }
        };
        ((HomeIndexActivity) getActivity()).addTouchListener(touchListener);

        // Keeps softKeyboardVisible in step, and each time the keyboard opens it scrolls to the
        // last card so the newest card stays in view above it.
        new SoftKeyboardWatcher().attach(getActivity())
                .setKeyboardListener(new SoftKeyboardWatcher.OnKeyboardStateListener() {
                    @Override
                    public void onKeyboardStateChanged(boolean isShowing) {
                        softKeyboardVisible = isShowing;
                        LogUtils.debug("HomeQualerixFragment softKeyBoard visible = " + isShowing);
                        if (isShowing) {
                            LogUtils.debug("HomeQualerixFragment softKeyBoard open so scroll to end");
                            mCardRv.scrollToPosition(cardAdapter.getItemCount() - 1);
                        }
                    }
                });

        // Only the IME send action is consumed; the current text and ASR mode go to sendMessage,
        // and the field is left as it is here.
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    LogUtils.debug("soft input send is called ");
                    ((HomeQualerixPresenter) getPresenter())
                            .sendMessage(HomeQualerixFragment.this.editText.getText().toString(), keyboardController.isAsrMode());
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        // The null check covers a stop that comes before initViews has built the controller;
        // otherwise the panel is closed without animation.
        if (keyboardController != null) {
            keyboardController.hideCustomLayout(false);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters from the host so the activity stops calling into this fragment's views once
        // they are gone, and detaches the album widget created in initRightTitleView.
        if (touchListener != null) {
            ((HomeIndexActivity) getActivity()).removeTouchListener(touchListener);
        }
        if (albumView != null) {
            albumView.detach();
        }
    }

    private void initFlingListener() {
        // Returning false keeps normal fling scrolling. A positive velocityY shows the input layer
        // and a zero or negative one hides it.
        mCardRv.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                LogUtils.debug("---------onFling velocityY=" + velocityY);
                animateEditLayer(velocityY > 0);
                return false;
            }
        });
    }

    /**
     * Does nothing while the custom panel is open, while a slide is running, or when the layer is
     * already in the requested state, so a slide always starts from the opposite state.
     */
    private void animateEditLayer(final boolean show) {
        if (keyboardController != null && keyboardController.isCustomLayoutShowing()) {
            LogUtils.debug("editLayer is CustomLayerShow hideCustom");
            return;
        }

        if (animating) {
            LogUtils.debug("editLayer animation is running so do nothing");
            return;
        }

        if (editRootLayer.getVisibility() == View.VISIBLE && show) {
            LogUtils.debug("move up editLayer is visible so do nothing ");
            return;
        }
        if (editRootLayer.getVisibility() == View.GONE && !show) {
            LogUtils.debug("move down editLayer is gone so do nothing ");
            return;
        }

        Animation editAnimation = AnimationUtils.loadAnimation(getContext(), show ? R.anim.home_edit_layer_up : R.anim.home_edit_layer_down);
        editRootLayer.clearAnimation();
        editRootLayer.startAnimation(editAnimation);
        editAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animating = false;
                LogUtils.debug("animation is end  isUp=" + show);
                // Visibility changes only here, once the slide has finished, so a down slide
                // leaves the layer GONE and it no longer takes space.
                setEditLayerVisible(show);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Children tagged "tab_tag" keep their own visibility, while the root and every other child
     * follow visible.
     */
    private void setEditLayerVisible(boolean visible) {
        editRootLayer.setVisibility(visible ? View.VISIBLE : View.GONE);
        for (int k = 0; k < editRootLayer.getChildCount(); k++) {
            if (!"tab_tag".equals(editRootLayer.getChildAt(k).getTag())) {
                editRootLayer.getChildAt(k).setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }
    }

    private void initTitleBar() {
        initLeftTitleView();
        initRightTitleView();
    }

    private void initLeftTitleView() {
        SwitchDeviceView switchDeviceView = new SwitchDeviceView(getActivity());
        switchDeviceView.setStyle();
        switchDeviceView.setSite(2);
        RelativeLayout.LayoutParams leftParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        leftParam.setMargins(DisplayUtils.dpToPx(24.0F), 0, 0, 0);
        titleBar.setLeftView(switchDeviceView, leftParam);
    }

    private void initRightTitleView() {
        // Kept in a field so that onDestroyView can detach it.
        albumView = new MediaPlayAlbum(getActivity());
        albumView.setStyle(MediaPlayAlbum.Style.NONE);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.rightMargin = DisplayUtils.dpToPx(6.0F);
        // Sits at the end edge of the title bar, 6 dp from it.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
        titleBar.setRightView(albumView, layoutParams);
    }

    /**
     * The root and the children hidden by setEditLayerVisible(false) are shown again.
     */
    public void showEditLayer() {
        runOnUiThreadSafely((Runnable) () -> setEditLayerVisible(true));
    }

    /**
     * init card list
     */
    private void initCardList() {
        // Drop load is turned on before the adapter is attached; initListeners registers the
        // listener that it triggers.
        cardAdapter = new BaseRVAdapter<>();
        cardAdapter.enableDropLoad();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mCardRv.setLayoutManager(layoutManager);
        mCardRv.setAdapter(cardAdapter);
    }

    /**
     * 初始化输入相关控件
     */
    private void initInputViews(View rootView) {
        // bottomTab belongs to the host activity's layout, not to this fragment's view, so it is
        // looked up through getActivity().
        bottomTab = getActivity().findViewById(R.id.home_activity_index_bottom_tab_view);

        editText.setHorizontallyScrolling(false);
        editText.setMaxLines(5);

        // Setting the filters replaces any existing ones with this single length filter of 200;
        // with a five-line limit and no horizontal scrolling, long text wraps instead.
        editText.setFilters(new InputFilter[]{new MaxLengthInputFilter(200, getActivity())});

        // The controller shares cardAdapter, mCardRv and the bound views with this fragment, so
        // all of them must exist before this chain runs.
        keyboardController = HomeKeyboardController.create((HomeIndexActivity) getActivity())
                .setCustomLayout(rootView.findViewById(R.id.home_qualerix_custom_keyboard_layout))
                .setBottomTab(bottomTab)
                .setRecyclerView(mCardRv)
                .setAdapter(cardAdapter)
                .setEditText(editText)
                .setEditContainer(editFrame)
                .setToggleButton(moreIcon)
                .setAsrButton(changeIcon)
                .setup();

        // Runs after the controller is assigned, because the ASR check and the offline branch both
        // read keyboardController.
        updateInputForDevice();
    }

    /**
     * init the tabs and pages of the custom keyboard
     */
    private void initCustomKeyboardTabs(List<SuggestSpeakCategories> categories) {
        customTab.setSelectedTabIndicatorColor(getColorCompat(R.color.qualerix_main_color));
        customTab.setSelectedTabIndicatorHeight(DisplayUtils.dpToPx(2.0F));
        customTab.setTabGravity(TabLayout.GRAVITY_CENTER);

        // tabIcons is cleared on each call, so it lines up with the new pages.
        keyboardPages = new ArrayList<>(categories.size());
        tabIcons.clear();

        // Each category gets a page fragment whose suggestion taps send bean.getSpeak(), with the
        // ASR flag set to the opposite of isTts(); a TTS suggestion therefore sends false.
        for (int k = 0; k < categories.size(); k++) {
            tabIcons.add(categories.get(k).getIcon());
            HomeCustomKeyboardFragment fragment = HomeCustomKeyboardFragment.newInstance(categories.get(k));
            fragment.setSuggestClickListener(new HomeCustomKeyboardFragment.SuggestClickListener() {
                @Override
                public void onSuggestClick(SuggestBean bean) {
                    ((HomeQualerixPresenter) getPresenter()).sendMessage(bean.getSpeak(), !bean.isTts());
                }
            });
            keyboardPages.add(new HomeViewPagerAdapter.PageItem("　　　", fragment));
        }

        // The pages use the activity's fragment manager, so the activity owns them.
        HomeViewPagerAdapter adapter = new HomeViewPagerAdapter(getActivity().getSupportFragmentManager(), keyboardPages);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        // The offscreen limit equals the page count, which keeps every page alive; with 4
        // categories, all 4 stay created.
        viewPager.setOffscreenPageLimit(keyboardPages.size());
        // onPageScrolled fires many times during one swipe, and each call reports a home shortcut
        // event.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                UtTracker.reportHomeShortcut(getUriSite());
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // setupWithViewPager builds the tabs from the adapter, so the custom views must be set
        // afterwards, in initTabIcons.
        customTab.setupWithViewPager(viewPager);

        initTabIcons();
    }

    /**
     * Gives each tab a custom layout and loads its icon from tabIcons with a placeholder. The
     * first tab is selected and tinted with the main colour; after that the listener tints a newly
     * selected icon with the main colour and an unselected one gray.
     */
    private void initTabIcons() {
        tabHolder = null;
        for (int k = 0; k < keyboardPages.size(); k++) {
            TabLayout.Tab tab = customTab.getTabAt(k);
            tab.setCustomView(R.layout.home_item_cutom_keyborad_tab);
            tabHolder = new TabHolder(tab.getCustomView());
            ImageLoader.loadUri(tabIcons.get(k)).withDefaults().placeholder(R.drawable.media_default_radius3).into(tabHolder.icon);
            if (k == 0) {
                tab.select();
                int tintColor = getColorCompat(R.color.qualerix_main_color);
                tabHolder.icon.setColorFilter(tintColor);
            }
        }
        TabLayoutPadding.adjustTabPadding(customTab);
        customTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tabHolder = new TabHolder(tab.getCustomView());
                int tintColor = getColorCompat(R.color.qualerix_main_color);
                tabHolder.icon.setColorFilter(tintColor);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tabHolder = new TabHolder(tab.getCustomView());
                int tintColor = getColorCompat(R.color.common_gray_text);
                tabHolder.icon.setColorFilter(tintColor);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


    @Override
    protected boolean isEmptyEnabled() {
        return true;
    }

    @Override
    public int getPageLayoutId() {
        return R.layout.home_fragment_qualerix;
    }

    /**
     * @param list card list
     */
    public void setCards(List<RecyclerItem> list) {
        // An empty or null list leaves the current cards unchanged. Otherwise the cards are
        // replaced directly on the calling thread, while the other card methods post their
        // changes.
        if (CollectionUtils.isEmpty(list)) {
            return;
        }
        cardAdapter.setItemList(list);
        scrollToLastItem();
    }

    /**
     * When the adapter is empty the items fill it; otherwise they are appended after the existing
     * cards. Empty input is logged and ignored.
     */
    public void refreshCards(List<RecyclerItem> items) {
        if (CollectionUtils.isEmpty(items)) {
            LogUtils.error("HomeQualerixFragment itemList is null do nothing");
            return;
        }
        runOnUiThreadSafely(new Runnable() {
            @Override
            public void run() {
                if (CollectionUtils.isEmpty(cardAdapter.getItemList())) {
                    cardAdapter.setItemList(items);
                } else {
                    cardAdapter.appendItemList(items);
                }
            }
        });
        scrollToLastItem();
    }

    /**
     * nativeItem.getData() must be non-null, because the log line calls toString on it.
     */
    public void addNativeCard(RecyclerItem nativeItem) {
        LogUtils.debug("HomeQualerixFragment addNativeCard item = " + nativeItem.getData().toString());
        runOnUiThreadSafely(new Runnable() {
            @Override
            public void run() {
                cardAdapter.addItem(nativeItem);
            }
        });
        scrollToLastItem();
    }

    /**
     * Stops the loading animation on the presenter's item and redraws that item in place. Change
     * animations are turned off so the update does not cross-fade, and then the presenter's send
     * flag is reset.
     */
    public void refreshCardAdapter() {
        runOnUiThreadSafely(new Runnable() {
            @Override
            public void run() {
                ((HomeQualerixPresenter) getPresenter()).getItemAdapter().stopLoadingAnim();
                cardAdapter.updateItem(((HomeQualerixPresenter) getPresenter()).getItemAdapter());
                ((SimpleItemAnimator) mCardRv.getItemAnimator()).setSupportsChangeAnimations(false);
                ((HomeQualerixPresenter) getPresenter()).resetSendFlag();
            }
        });
    }

    /**
     * An empty batch closes drop load. Otherwise the items are inserted at index 0, above the
     * current cards, and the list does not scroll.
     */
    public void prependCards(List<RecyclerItem> items) {
        if (CollectionUtils.isEmpty(items)) {
            closePullLoad();
            return;
        }
        runOnUiThreadSafely(new Runnable() {
            @Override
            public void run() {
                cardAdapter.addItemList(0, items);
            }
        });
    }

    /**
     * The null check lets this run before initCardList has created the adapter; hidePullLoadView
     * below uses the same guard.
     */
    public void closePullLoad() {
        LogUtils.debug("closePullLoad is called ");
        if (cardAdapter != null) {
            cardAdapter.closeDropLoad();
        }
    }

    public void hidePullLoadView() {
        LogUtils.debug("hidePullLoadView is called ");
        if (cardAdapter != null) {
            cardAdapter.hideDropLoadView();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Adds the decoration only once; later calls find the field set, so the decoration is never
     * stacked.
     */
    public void initLastItemDecoration() {
        if (lastItemDecoration == null) {
            lastItemDecoration = new ListLastItemDecoration(20);
            mCardRv.addItemDecoration(lastItemDecoration);
        }
    }

    public boolean isKeyboardShown() {
        // Throws if called before initViews has set up the controller. An open keyboard panel is
        // closed here, and the back press that asked is consumed.
        return keyboardController.dismissCustomLayout();
    }

    public void showSuggestCategories(List<SuggestSpeakCategories> categories) {
        initCustomKeyboardTabs(categories);
    }

    /**
     * change hint and decorate EditText
     */
    public void updateInputForDevice() {
        // For an online device, the hint and background follow ASR or TTS mode and the field takes
        // focus and long press. For a null or offline device, the text is cleared, the field stops
        // taking focus, the offline hint is shown and the custom panel is closed.
        RKDevice currentDevice = DeviceManager.getInstance().getCurrentDevice();
        if (currentDevice != null && currentDevice.isOnline()) {
            LogUtils.debug("initContent currentDevice is online");
            if (keyboardController != null && keyboardController.isAsrMode()) {
                editText.setHint(VendorNameReplacer.replaceVendorName(getContext(), getString(R.string.home_keyboard_asr_edit_hint)));
                editFrame.setBackgroundResource(R.drawable.home_qualerix_edit_asr_bg);
            } else {
                editText.setHint(VendorNameReplacer.replaceVendorName(getContext(), getString(R.string.home_keyboard_tts_edit_hint)));
                editFrame.setBackgroundResource(R.drawable.home_qualerix_edit_tts_bg);
            }
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.setLongClickable(true);
        } else {
            LogUtils.debug("initContent currentDevice is offline");
            editText.getEditableText().clear();
            if (keyboardController != null && keyboardController.isAsrMode()) {
                editFrame.setBackgroundResource(R.drawable.home_qualerix_edit_asr_bg);
            } else {
                editFrame.setBackgroundResource(R.drawable.home_qualerix_edit_tts_bg);
            }
            editText.setHint(getString(R.string.home_floating_offline_edit_hint));
            editText.setFocusable(false);
            editText.setFocusableInTouchMode(false);
            editText.setLongClickable(false);
            keyboardController.hideCustomLayout(false);
        }

    }

    public void clearEditText() {
        editText.getEditableText().clear();
    }

    /**
     * Returns early before the views and adapter exist. The scroll and the decoration run together
     * in the posted runnable; with 12 cards it scrolls to position 11.
     */
    public void scrollToLastItem() {
        if (mCardRv == null || cardAdapter == null) {
            return;
        }
        LogUtils.debug("scrollToLastItem is called");
        runOnUiThreadSafely((Runnable) () -> {
            mCardRv.scrollToPosition(cardAdapter.getItemCount() - 1);
            initLastItemDecoration();
        });
    }

    /**
     * Looks up the title and icon inside a tab's home_item_cutom_keyborad_tab view.
     */
    class TabHolder {
        SimpleImageView icon;
        TextView title;

        private TabHolder(View root) {
            title = root.findViewById(R.id.home_custom_keyboard_tab_title);
            icon = root.findViewById(R.id.home_custom_keyboard_tab_icon);
        }
    }

}

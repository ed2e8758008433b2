/*
 * Shows the Bluetooth devices found by the caller as swipeable pages in a bottom popup. Each
 * showDevice call inflates one page, fills in its type, image and name from the device's Bluetooth
 * name, and appends the page to pageViews, the list behind the pager adapter. Each page's connect
 * views are tagged with the running itemCount. Tapping a page's connect layer shows progress,
 * locks the layer and hands the device and current page index to the ConnectListener; the caller
 * later passes that index to resetConnectButton to unlock it. A downward swipe that is not a page
 * drag dismisses the popup, and resetPages starts a new round of pages.
 */
package com.qualerix.mobile.binder.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualerix.mobile.appbase.widget.banner.CommonBannerAdapter;
import com.qualerix.mobile.appbase.widget.banner.ScaleInPageTransformer;
import com.qualerix.mobile.appbase.widget.popwindows.BasePopupWindow;
import com.qualerix.mobile.binder.R;
import com.qualerix.mobile.lib.base.imageload.ImageLoader;
import com.qualerix.mobile.lib.base.imageload.SimpleImageView;
import com.qualerix.mobile.lib.base.util.DisplayUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.entity.bean.bluetooth.BTDeviceBean;
import com.qualerix.mobile.lib.xbase.app.AppInfoHolder;
import com.qualerix.mobile.lib.xbase.appserver.AppServerProvider;
import com.qualerix.mobile.lib.xbase.appserver.bean.DeviceTypeInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom popup that shows the found devices as swipeable pages.
 */
public class DeviceChoosePopWindow extends BasePopupWindow {

    /**
     * Popup height: 38% of the screen height.
     */
    private static final int popupHeight = (int) Math.round(DisplayUtils.getScreenHeight() * 0.38);

    private ViewPager viewPager;
    /**
     * Created when the first page is added, over pageViews; after that, new pages only need
     * notifyDataSetChanged.
     */
    private CommonBannerAdapter bannerAdapter;
    /**
     * Holds one inflated page per shown device, in the order the devices were added since the last
     * resetPages.
     */
    private List<View> pageViews = new ArrayList<>();
    /**
     * Y of the last ACTION_DOWN on the pager, compared with the ACTION_UP position to detect a
     * downward swipe.
     */
    private float touchDownY;
    /**
     * May be null; in that case taps on a connect layer do nothing at all.
     */
    private ConnectListener connectListener;
    private PagerTouchListener touchListener;
    /**
     * Index of the currently selected page.
     */
    private int currentPage;
    /**
     * Kept for inflating pages and reading string resources after construction.
     */
    private Context context;
    /**
     * True while the pager is being dragged, so a swipe does not dismiss the popup.
     */
    private boolean isDragging = false;


    public DeviceChoosePopWindow(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.binder_popup_window_device_choose;
    }

    @Override
    protected void configureWindow() {
        // With a 2000px screen height this gives Math.round(760.0) = 760px.
        setHeight(popupHeight);
        setAnimationStyle(R.style.toggle_dialog_anim);
        // A background drawable is set together with focusable and outside-touchable, so the popup
        // takes input and reacts to touches outside it.
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        setOutsideTouchable(true);

    }

    @Override
    protected void bindViews() {
        viewPager = (ViewPager) rootView.findViewById(R.id.binder_device_choose_viewpager);

        // Scales the neighbouring pages while swiping
        viewPager.setPageTransformer(true, new ScaleInPageTransformer());
        
        // The listener is built once here and attached to the pager in onViewReady.
        if (touchListener == null) {
            touchListener = new PagerTouchListener();
        }
    }

    @Override
    protected void onViewReady() {
        super.onViewReady();

        // Keeps currentPage and isDragging up to date; the touch listener reads isDragging to tell
        // a page drag from a dismiss swipe.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // isDragging is true only in the DRAGGING state and false again once the pager
                // settles or goes idle.
                isDragging = state == ViewPager.SCROLL_STATE_DRAGGING;
            }
        });

        // The listener returns false, so the pager still receives every touch and can page
        // normally.
        viewPager.setOnTouchListener(touchListener);

    }

    /**
     * Anchors the popup to the bottom edge with no x or y offset.
     */
    public void showAtBottom() {
        showAtPosition(Gravity.BOTTOM, 0, 0);
    }

    /**
     * Inflates a page for the device and adds it to the pager.
     *
     * @param bean the found device
     */
    private void addDeviceView(BTDeviceBean bean) {
        if (bean == null) {
            LogUtils.error("btDeviceBean is null");
            return;
        }
        // The page is inflated without a parent; the adapter is responsible for placing it in the
        // pager.
        final View view = LayoutInflater.from(context).inflate(R.layout.binder_item_device_connect, null);

        SimpleImageView imageView = (SimpleImageView) view.findViewById(R.id.binder_item_device_image);
        final TextView typeView = (TextView) view.findViewById(R.id.binder_item_device_type);
        final TextView nameView = (TextView) view.findViewById(R.id.binder_item_device_name);
        final TextView connectBtn = (TextView) view.findViewById(R.id.binder_item_device_connect_btn);
        // The three tags share the current itemCount, so the first page after a reset gets
        // "connect_text0", "connect_pb0" and "connect_layer0". resetConnectButton looks the views
        // up with these same strings.
        connectBtn.setTag("connect_text" + itemCount);

        final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.binder_item_device_connect_pb);
        progressBar.setTag("connect_pb" + itemCount);
        final RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.binder_item_device_connect_layer);
        rl.setTag("connect_layer" + itemCount);
        // Incremented only after all three tags are set, so every view on a page carries the same
        // index.
        itemCount++;

        // bindDeviceInfo can return early, and the page then keeps the layout's default type,
        // image and name.
        bindDeviceInfo(bean, typeView, imageView, nameView);
        // Start connecting: show progress and block further clicks until reset
        rl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Without a listener, the tap shows no progress and leaves the layer clickable.
                if (connectListener != null) {
                    LogUtils.debug("\u5f00\u59cb\u8fde\u63a5\u8bbe\u5907" + String.valueOf(bean) + ", \u6240\u5728\u9875index = " + viewPager.getCurrentItem() + ", \u603b\u9875\u6570 pagerIndex = " + itemCount);
                    progressBar.setVisibility(View.VISIBLE);
                    connectBtn.setText(context.getString(R.string.binder_home_connecting));
                    // Locks the layer against repeated taps until resetConnectButton is called
                    // with this page's index.
                    rl.setClickable(false);
                    // The index reported is the pager's visible page. It matches the tag index
                    // when pages were added in order since the last reset.
                    connectListener.onConnect(bean, viewPager.getCurrentItem());
                }
            }
        });

        pageViews.add(view);

        // Only the first added page creates the adapter, sets the page margin and attaches the
        // adapter to the pager.
        if (bannerAdapter == null) {
            bannerAdapter = new CommonBannerAdapter(pageViews);
            viewPager.setCurrentItem(currentPage);
            viewPager.setPageMargin(DisplayUtils.dpToPx(12f));
            viewPager.setAdapter(bannerAdapter);
        }

        // Lets the pager pick up the page that was just appended to pageViews.
        bannerAdapter.notifyDataSetChanged();
    }

    /**
     * Fills in the device type, image and name from the Bluetooth name.
     */
    private void bindDeviceInfo(BTDeviceBean bean, TextView typeView, SimpleImageView imageView, TextView nameView) {
        // For "Qualerix-Mini-ABC1234", split gives ["Qualerix","Mini","ABC1234"], and the type is
        // taken from the second part, "Mini".
        String btName = bean.getName();
        // With a vendor prefix "Qualerix", prefix is "Qualerix-", and the shown name is what follows it.
        String prefix = AppInfoHolder.Companion.getAppInfo().getVendorBlePrefix() + "-";
        String[] split = btName.split("-");
        // split drops trailing empty strings, so a name made only of dashes such as "-" yields an
        // empty array and nothing is filled in.
        if (split.length <= 0) {
            return;
        }
        String currentDeviceType = "";
        // A name with no dash, such as "Pebble", becomes its own type.
        if (split.length == 1) {
            currentDeviceType = split[0];
        } else {
            // The name has the form vendor-type-suffix
            currentDeviceType = bean.getName().split("-")[1];
        }
        // For "Qualerix--X" the second part is empty, so nothing is bound.
        if (TextUtils.isEmpty(currentDeviceType)) {
            LogUtils.debug("deviceType is empty");
            return;
        }
        // Any name containing this substring is treated as type "Mini", whatever the split
        // produced.
        if (bean.getName().contains("Qualerix-Pebble-L")) {
            currentDeviceType = "Mini";
        }

        // These defaults stay in place when the type manager has no entry for the type name.
        String typeName = context.getString(R.string.binder_common_unknown);
        String iconUrl = "";
        DeviceTypeInfoBean deviceTypeBean = AppServerProvider.getDeviceTypeManager().getDeviceTypeByName(currentDeviceType);
        if (deviceTypeBean != null) {
            typeName = deviceTypeBean.getCnName();
            iconUrl = deviceTypeBean.getImageUrl();
        }

        // With no icon URL, the bundled card drawable is shown instead.
        if (!TextUtils.isEmpty(iconUrl)) {
            ImageLoader.load(iconUrl).build().into(imageView);
        } else {
            ImageLoader.load(R.drawable.binder_device_qualerix_card).build().into(imageView);
        }
        LogUtils.debug("device typeName = " + typeName);
        typeView.setText(typeName);

        // Show the part of the name after the vendor prefix
        if (bean.getName().contains(prefix)) {
            // Splitting on the prefix gives the text after it; for "Qualerix-Mini-ABC1234" that is
            // "Mini-ABC1234".
            nameView.setText(bean.getName().split(prefix)[1]);
            // With fewer than three dash-separated parts there is no suffix to measure, so the
            // default text size is kept.
            if (bean.getName().split("-").length <= 2) {
                return;
            }
            // A suffix longer than six characters switches to 20sp, e.g. "ABC1234" (7) does,
            // "ABC123" (6) does not.
            if (6 < bean.getName().split("-")[2].length()) {
                nameView.setTextSize(20f);
            }

        }
    }

    /**
     * Adds a page for the device.
     *
     * @param bean the found device
     */
    public void showDevice(BTDeviceBean bean) {
        // A null device adds no page.
        if (bean == null) {
            return;
        }
        addDeviceView(bean);
    }

    /**
     * Clears all pages and page counters.
     */
    public void resetPages() {
        // After this, the next added page takes tag index 0 and page 0 again.
        pageViews.clear();
        itemCount = 0;
        currentPage = 0;
    }

    /**
     * Restores the connect button of the given page.
     *
     * @param btnContent text shown on the button
     */
    public void resetConnectButton(String btnContent, int pageIndex) {
        // Each of the three views is looked up on its own under the pager, and any that is not
        // found is skipped, so a partial reset is possible.
        LogUtils.debug("resetConnectBtn is called, \u6240\u5728\u9875 pageIndex = " + pageIndex + ", btnContent = " + btnContent);
        RelativeLayout rl = (RelativeLayout) viewPager.findViewWithTag("connect_layer" + pageIndex);
        if (rl != null) {
            rl.setClickable(true);
        }

        ProgressBar pb = (ProgressBar) viewPager.findViewWithTag("connect_pb" + pageIndex);
        if (pb != null) {
            pb.setVisibility(View.GONE);
        }

        TextView tv = (TextView) viewPager.findViewWithTag("connect_text" + pageIndex);
        if (tv != null) {
            tv.setText(btnContent);
        }

    }

    public void setConnectListener(ConnectListener connectListener) {
        this.connectListener = connectListener;
    }

    /**
     * Tag index for the next page, equal to the number of pages added since the last resetPages.
     */
    private int itemCount = 0;

    /**
     * Dismisses the popup on a vertical swipe down over the pager.
     */
    private class PagerTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            float currentY = event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchDownY = currentY;
                    break;
                case MotionEvent.ACTION_UP:
                    float currentUpY = currentY;
                    // Dismiss on a downward swipe that is not a page drag
                    if ((currentUpY - touchDownY) > 10 && !isDragging) {
                        dismiss();
                    }
                    break;
                default:
                    break;
            }
            // Returning false leaves the event unconsumed for the pager's own handling.
            return false;
        }

    }

    /**
     * Implemented by the caller to start a connection; it should later call resetConnectButton
     * with the given index.
     */
    public interface ConnectListener {

        /**
         * Called when the user taps connect on a device page.
         *
         * @param bean         the device to connect
         * @param currentIndex index of the current page
         */
        void onConnect(BTDeviceBean bean, int currentIndex);
    }
}

/*
 * Shows a swipeable carousel of banner images, with its height set to a fixed ratio of the screen
 * width. The constructor inflates the layout, reads the style and maximum-size attributes, and
 * registers a page listener that remembers the selected page. Each setData call trims the list to
 * the maximum size and builds one shadowed item view per entry. It loads each item's image and
 * wires the item's click to the listener with its link URL and index. It then installs a fresh
 * adapter and restores the remembered page. clearAdapter swaps in an adapter that has no pages.
 */
package com.qualerix.mobile.appbase.widget.banner;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.qualerix.mobile.appbase.R;
import com.qualerix.mobile.lib.base.imageload.ImageLoader;
import com.qualerix.mobile.lib.base.imageload.SimpleImageView;
import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.base.util.DisplayUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.entity.bean.BannerBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 轮播组件
 */
public class Banner extends RelativeLayout {

    /**
     * Height as a fraction of the screen width minus a 48dp inset; see adjustHeight.
     */
    private static final Double heightRatio = 0.376;
    private int bannerStyle;
    private List<BannerBean> bannerList;
    private ViewPager viewPager;
    /**
     * Last selected page, updated by the page listener and reapplied each time items are rebuilt.
     */
    private int currentPosition;
    private OnBannerItemClickListener itemClickListener;
    /**
     * Upper bound on shown entries, replaced by the bannerMaxSize attribute, which also defaults
     * to 10.
     */
    private int maxSize =10;

    public Banner(@NonNull Context context) {
        this(context, null);
    }

    public Banner(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.Banner);
        initView(context, a);
        // Recycled only after initView has finished reading the attributes.
        a.recycle();
        // Must follow initView, because viewPager is only assigned there.
        initPageListener();
    }

    /**
     * @description 初始化视图
     */
    private void initView(Context context, TypedArray attr) {
        LayoutInflater.from(context).inflate(R.layout.common_layout_banner, this, true);
        View rootView = findViewById(R.id.common_banner_rootLayer);
        adjustHeight(rootView);
        viewPager = findViewById(R.id.common_banner);
        bannerStyle = attr.getInt(R.styleable.Banner_bannerStyle, 0);
        maxSize = attr.getInt(R.styleable.Banner_bannerMaxSize,10);
        LogUtils.debug("banner initView style="+bannerStyle+" maxSize="+maxSize);

    }


    /**
     * 调整banner高度
     */
    private void adjustHeight(View rootView) {
        ViewGroup.LayoutParams params = rootView.getLayoutParams();
        // Example: with a screen width of 1080 and the 48dp inset coming to 144, (1080 - 144) *
        // 0.376 = 351.936, which the cast truncates to 351.
        params.height = (int) ((DisplayUtils.getScreenWidth() - DisplayUtils.dpToPx(48.0F)) * heightRatio);
        rootView.setLayoutParams(params);
    }

    /**
     * 给条目加阴影
     */
    private void applyShadow(View rootView) {
        rootView.setBackgroundResource(R.drawable.common_banner_shadow);
    }

    /**
     * 加载banner图
     */
    private void loadImage(SimpleImageView imageView, String imageUrl) {
        ImageLoader.loadUri(imageUrl)
                .placeholder(R.drawable.common_bg_square_gray_radius6)
                .radius(6.0F)
                .centerCrop()
                .build()
                .into(imageView);
    }

    /**
     * 构建banner条目
     */
    private void buildItems() {
        if (CollectionUtils.isEmpty(bannerList)) {
            LogUtils.error("Banner setData dataList is empty");
            return;
        }
        List<View> itemsList = new ArrayList<>();
        for(int i=0;i<bannerList.size();i++) {
            // Inflated without a parent; the pager's addView supplies the layout params when the
            // page is shown.
            View item = LayoutInflater.from(getContext()).inflate(R.layout.common_item_banner, null);
            SimpleImageView imageView = item.findViewById(R.id.common_item_banner_image);
            final BannerBean bannerBean = bannerList.get(i);
            applyShadow(item);
            loadImage(imageView, bannerBean.getImageUrl());
            // Copied into a final local so each click reports its own index in the trimmed list.
            final int position = i;
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dispatchItemClick(bannerBean.getLinkUrl(), position);
                }
            });
            itemsList.add(item);
        }

        CommonBannerAdapter adapter = new CommonBannerAdapter(itemsList);
        viewPager.setAdapter(adapter);
        // Restores the page selected before the rebuild; ViewPager clamps it into range if the new
        // list is shorter.
        viewPager.setCurrentItem(currentPosition);
        // Keeps every page attached, so swiping never destroys and re-instantiates items.
        viewPager.setOffscreenPageLimit(bannerList.size());
        // Adds a 12dp gap between adjacent pages.
        viewPager.setPageMargin(DisplayUtils.dpToPx(12.0F));
    }

    /**
     * 初始化page选中监听
     */
    private void initPageListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            /**
             * @description  页面选中
             */
            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {}

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {}
        });
    }

    /**
     * 分发条目点击事件
     */
    private void dispatchItemClick(String url, int position) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(url, position);
        }
    }

    /**
     * @description 对banner数据限长处理
     */
    private void trimDataToMaxSize() {
        LogUtils.debug(" Banner checkSize before size="+bannerList.size());
        if(CollectionUtils.isEmpty(bannerList)) return;
        // Example: 15 entries with maxSize 10 keep the first 10; 8 entries are left unchanged.
        if(bannerList.size()<=maxSize) return;
        // subList returns a view backed by the caller's list, not a copy.
        bannerList = bannerList.subList(0,maxSize);
        LogUtils.debug(" Banner checkSize after size="+bannerList.size());
    }

    public void setBannerItemClickListener(OnBannerItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * 设置banner数据
     */
    public void setData(List<BannerBean> dataList) {
        // A null or empty list is ignored, and the current pages stay as they are.
        if (CollectionUtils.isEmpty(dataList)) {
            LogUtils.error("Banner setData dataList is empty");
            return;
        }
        this.bannerList = dataList;
        trimDataToMaxSize();
        buildItems();
    }

    public void clearAdapter() {
        if (viewPager == null) {
            return;
        }
        // A null list makes getCount return zero, so the pager shows no pages.
        viewPager.setAdapter(new CommonBannerAdapter(null));
    }

    /**
     * 设置banner图点击监听器
     */
    public interface OnBannerItemClickListener {

        /**
         * Receives the clicked entry's link URL and its index in the trimmed list.
         */
        void onItemClick(String url, int index);
    }

}

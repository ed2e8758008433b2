/*
 * Home card row that shows one rounded image, sized to the image bean's aspect ratio when both
 * dimensions are given. Tapping it opens the bean's linked URL, and a long press opens the
 * feedback dialog.
 */
package com.qualerix.mobile.home.adapter.card;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.qualerix.mobile.R;
import com.qualerix.mobile.appbase.widget.recyclerview.item.BaseViewHolder;
import com.qualerix.mobile.home.bean.card.CardBean;
import com.qualerix.mobile.home.bean.card.CardImageBean;
import com.qualerix.mobile.lib.base.imageload.ImageLoader;
import com.qualerix.mobile.lib.base.imageload.SimpleImageView;
import com.qualerix.mobile.lib.base.util.DisplayUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.xbase.ut.UtTracker;

public class CardImageItem extends CardItem {

    @BindView(R.id.home_card_image_iv)
    SimpleImageView iv;

    public CardImageItem(CardBean cardBean) {
        super(cardBean);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.home_card_image;
    }

    @Override
    public int getItemViewType() {
        // View type 230 differs from the other card rows here (220 for GuideItem, 200 for
        // SummaryBriefItem).
        return 230;
    }

    /**
     * Nothing is reset, so layout params and listeners from an earlier bind stay on the view when
     * bindData returns early or skips resizing.
     */
    @Override
    public void resetViews(BaseViewHolder viewHolder, int section, int pos) {

    }

    @Override
    public void bindData(BaseViewHolder viewHolder, int section, int pos) {
        final CardImageBean imageBean = getData().getImageBean();
        // Without an image URL nothing is loaded and no listener is attached.
        if (null == imageBean || TextUtils.isEmpty(imageBean.getImageUrl())) {
            LogUtils.error("CardImageItem imageBean is empty or url is empty");
            return;
        }
        LogUtils.debug("imageBean = " + getData().getImageBean());
        // Resizing runs only when both dimensions are non-zero, which keeps the ratio from
        // dividing by zero; otherwise the layout's own size is kept.
        if (0d != imageBean.getHeight() && 0d != imageBean.getWidth()) {
            // 设置正确比例
            double width = DisplayUtils.getScreenWidth() - DisplayUtils.dpToPx(48.0F);
            ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();
            layoutParams.width = (int) width;
            layoutParams.height = (int) (width * (imageBean.getHeight() / imageBean.getWidth()));
            iv.setLayoutParams(layoutParams);
        }
        ImageLoader.loadUri(imageBean.getImageUrl())
                .placeholder(R.drawable.common_bg_square_gray)
                .radius(8.0F)
                .animate()
                .centerCrop()
                .into(iv);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleTrigger();
                // Reports the tap with fixed arguments and index 0; only the linked URL varies.
                UtTracker.reportCardItemList("", "", ""
                        , "guideImage", "", "0", imageBean.getLinkedUrl());
                buildRouter(imageBean.getLinkedUrl()).start();
            }
        });
        iv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showFeedbackDialog(v);
                // Returning true consumes the long press, so the click does not also fire.
                return true;
            }
        });
    }
}

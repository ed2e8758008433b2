/*
 * Builds a CopyPopupWindow anchored to the given view with left gravity. Of the many parameters,
 * only the context, the view, copyTip and ttsMode feed the builder: the copy text is copyTip in
 * tts mode and blank otherwise, and the right-hand text is always blank.
 */
package com.qualerix.mobile.home.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.qualerix.mobile.appbase.util.CopyPopupWindow;
import com.qualerix.mobile.appbase.widget.recyclerview.item.RecyclerItem;

import java.util.Date;

/**
 * @Name HomeTipHelper
 * @Description 首页气泡展示工具助手类
 */
public class HomeTipHelper {

    /**
     * 展示气泡的方法
     *
     * @param context 上下文
     * @param node    展示气泡的表达所在的node
     * @param view    控制气泡弹出的view
     * @param createTime 节点创建的时间
     */
    public static void show(Context context, RecyclerItem node, View view, String subTitle, String tip,
                     String copyTip, String holderText, String beginHolderText, Date createTime,
                     boolean ttsMode) {
        CopyPopupWindow.Builder copyPopupWindow = new CopyPopupWindow.Builder();
        copyPopupWindow.setContext(context).setAnchorView(view)
                .setCopyText(ttsMode ? copyTip : "").setRightText("")
                .setGravity(Gravity.LEFT).build();
    }
}

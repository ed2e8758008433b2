/*
 * List row for one EnvInfo entry. onSetViewsData writes the name, the value and an optional
 * summary into the debug_item layout, and onReleaseViews resets those same views. The reset
 * matters because RecyclerView reuses views: onSetViewsData only ever turns strike-through on and
 * makes the summary visible, and never undoes either.
 */
package com.qualerix.mobile.debug.item

import android.graphics.Paint
import android.view.View
import android.widget.TextView
import com.qualerix.mobile.appbase.util.SpanUtils
import com.qualerix.mobile.appbase.widget.IconTextView
import com.qualerix.mobile.appbase.widget.recyclerview.item.BaseViewHolder
import com.qualerix.mobile.appbase.widget.recyclerview.item.RecyclerItem
import com.qualerix.mobile.debug.R
import com.qualerix.mobile.debug.model.EnvInfo

/**
 * 调试
 *
 */
class DebugItem : RecyclerItem<EnvInfo> {

    companion object {
        const val TYPE_ITEM = 1
    }

    constructor(itemBean: EnvInfo) : super(itemBean)

    /**
     * 返回该 Item 的 ViewType。
     * @return viewType
     */
    override fun getViewType(): Int {
        // Every DebugItem reports this one fixed view type.
        return TYPE_ITEM
    }

    /**
     * 返回该 Item 的布局文件。
     * @param viewType viewType
     * @return 布局文件
     */
    override fun getLayoutId(viewType: Int): Int {
        return R.layout.debug_item
    }

    /**
     * 在这个方法里绑定空的 View。
     * @param holder   RecyclerView.ViewHolder
     * @param position 索引
     */
    override fun onReleaseViews(holder: BaseViewHolder, position: Int, childPosition: Int) {
        val itemView = holder.itemView
        val debugItemIconTv = itemView.findViewById<IconTextView>(R.id.debug_device_common_item_icon)
        debugItemIconTv.text = ""
        debugItemIconTv.setTextSize(15f)
        // A flag value of 0 clears the strike-through set for verbose rows, along with every other
        // paint flag.
        debugItemIconTv.paint.setFlags(0)

        val commonItemTitle = itemView.findViewById<TextView>(R.id.debug_device_common_item_title)
        commonItemTitle.text = ""

        val commonItemSummary = itemView.findViewById<TextView>(R.id.debug_device_common_item_summary)
        commonItemSummary.text = ""
        // Hidden by default; onSetViewsData shows the summary only when apiUrl is non-empty.
        commonItemSummary.visibility = View.GONE
    }

    /**
     * 在这个方法里绑定真实的数据。
     *
     * @param holder       RecyclerView.ViewHolder
     * @param position     索引
     */
    override fun onSetViewsData(holder: BaseViewHolder, position: Int, childPos: Int) {
        val itemView = holder.itemView
        val debugItemTitle = itemView.findViewById<TextView>(R.id.debug_device_common_item_title)
        debugItemTitle.text = getData().envName

        // Verbose rows get a strike-through title; the paint flags are replaced rather than
        // combined.
        if (getData().verbose) {
            val debugItemTitleTv = itemView.findViewById<TextView>(R.id.debug_device_common_item_title)
            val paint = debugItemTitleTv.paint
            paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        }

        // Enabled rows show the value formatted with debug_item_format plus an icon appended by
        // SpanUtils.appendNextIcon; disabled rows show the raw value.
        if (getData().enabled) {
            val iconView = itemView.findViewById<IconTextView>(R.id.debug_device_common_item_icon)
            iconView.text = SpanUtils.appendNextIcon(getString(R.string.debug_item_format, getData().envValue), 20)
        } else {
            val iconView = itemView.findViewById<IconTextView>(R.id.debug_device_common_item_icon)
            iconView.text = getData().envValue
        }
        val summaryView = itemView.findViewById<TextView>(R.id.debug_device_common_item_summary)
        // With an empty apiUrl the summary keeps the state onReleaseViews left, which is empty and
        // hidden.
        if (getData().apiUrl.isNotEmpty()) {
            summaryView.text = getData().apiUrl
            summaryView.visibility = View.VISIBLE
        }
    }
}

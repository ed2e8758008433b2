/*
 * Section header row for the debug list: it holds a title string and binds it into the text view
 * of the debug_head layout. Release needs no reset, because each bind overwrites that only text.
 */
package com.qualerix.mobile.debug.item

import android.widget.TextView
import com.qualerix.mobile.appbase.widget.recyclerview.item.BaseViewHolder
import com.qualerix.mobile.appbase.widget.recyclerview.item.RandomViewTypeItemD
import com.qualerix.mobile.debug.R

/**
 * 调试
 *
 */
class DebugHeadItem : RandomViewTypeItemD<String> {

    constructor(data: String) : super(data)

    /**
     * 返回该 Item 的布局文件。
     * @param viewType viewType
     * @return 布局文件
     */
    override fun getLayoutId(viewType: Int): Int {
        return R.layout.debug_head
    }

    override fun onSetViewsData(holder: BaseViewHolder, position: Int, childPosition: Int) {
        val itemView = holder.itemView
        val txtHead = itemView.findViewById<TextView>(R.id.debug_head_txt)
        txtHead.text = getData()
    }

    override fun onReleaseViews(holder: BaseViewHolder, position: Int, childPosition: Int) {}
}

/*
 * Shows one group of the wake-word spelling picker: a title from the bean's key and a nested
 * vertical list with one WordSelectItem per candidate spelling. Each bind builds a fresh inner
 * adapter from the bean's value list. Tapping a candidate marks it selected and every other
 * candidate unselected in that same list, redraws the inner list and reports the choice to the
 * listener set through setListener. The selection therefore lives in the beans and survives
 * rebinding.
 */
package com.qualerix.mobile.settings.adatper.item;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;

import com.qualerix.mobile.appbase.widget.recyclerview.adapter.BaseRVAdapter;
import com.qualerix.mobile.appbase.widget.recyclerview.item.BaseViewHolder;
import com.qualerix.mobile.appbase.widget.recyclerview.item.RecyclerItem;
import com.qualerix.mobile.settings.R;
import com.qualerix.mobile.settings.R2;
import com.qualerix.mobile.settings.bean.WordSelectBean;
import com.qualerix.mobile.settings.bean.WordSpellBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 唤醒词拼音选择
 **/
public class WordSpellItem extends RecyclerItem<WordSpellBean> {


    @BindView(R2.id.settings_vtword_title)
    TextView titleText;
    @BindView(R2.id.settings_vtword_multi_value)
    RecyclerView valueView;

    public void setListener(OnWordSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Must be set before a candidate is tapped, because the click handler calls it without
     * checking.
     */
    private OnWordSelectListener listener;
    /**
     * Replaced on every bind, so it refers to the inner list for the current data.
     */
    private BaseRVAdapter<WordSelectItem> adapter;

    public WordSpellItem(WordSpellBean wordSpellBean) {
        super(wordSpellBean);
    }

    @Override
    public int getViewType() {
        // View type 1, distinct from the 2 used by WordSelectItem.
        return 1;
    }

    @Override
    public int getLayoutId(int i) {
        return R.layout.settings_item_word_sepll;
    }

    @Override
    public void onReleaseViews(BaseViewHolder baseViewHolder, int i, int i1) {
        titleText.setText(getData().getKey());
        titleText.setTextSize(10);
        titleText.setText("");
    }

    @Override
    public void onSetViewsData(BaseViewHolder baseViewHolder, int i, int i1) {
        // This list is both the source of the inner items and the state that the click handler
        // edits, and it must not be null for the loop below.
        List<WordSelectBean> data = ((WordSpellBean) getData()).getValue();
        String hintStr = getData().getKey();
        // Non-empty keys get 15sp text; with an empty key the size stays as it was, for example 10
        // after onReleaseViews.
        if (!TextUtils.isEmpty(hintStr)) {
            titleText.setTextSize(15);
        }
        titleText.setText(hintStr);

        List<WordSelectItem> items = new ArrayList<>();
        for (WordSelectBean selectBean : data) {
            items.add(new WordSelectItem(selectBean));
        }
        // A new adapter and layout manager on each bind keep the inner list tied to this bind's
        // data.
        adapter = new BaseRVAdapter<>();
        valueView.setLayoutManager(new LinearLayoutManager(getContext()));
        valueView.setAdapter(adapter);
        adapter.setItemViewList(items);
        adapter.setOnItemClickListener(new BaseRVAdapter.OnItemClickListener<WordSelectItem>() {
            @Override
            public void onItemClick(WordSelectItem wordSelectItem, int position, int viewType) {
                // Matching uses the beans' equals, so if two candidates compare equal, both end up
                // selected.
                for (WordSelectBean selectBean : data) {
                    if (selectBean.equals(wordSelectItem.getData())) {
                        selectBean.setSelect(true);
                    } else {
                        selectBean.setSelect(false);
                    }
                }
                // A full refresh so every row redraws its icon from the updated flags.
                adapter.notifyDataSetChanged();
                // Passes on the same i this item was bound with, together with the group bean and
                // the chosen candidate.
                listener.onWordSelected(i, getData(), wordSelectItem.getData());
            }
        });


    }

    /**
     * Implemented by the code that hosts the picker, to learn of each selection.
     */
    public interface OnWordSelectListener {
        void onWordSelected(int i, WordSpellBean spellBean, WordSelectBean selectBean);
    }
}

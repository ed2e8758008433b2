/*
 * Turns an ActiveWordBean into list items for the characters that have several spellings, and
 * tracks the spelling chosen for each character. createSpellItems fills the display and store
 * spelling lists with each character's first option. Each item's listener replaces one entry when
 * the user picks another option, then pushes the joined results to the dialog and to the builder's
 * tips view.
 */
package com.qualerix.mobile.settings.dialog;

import android.text.TextUtils;

import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.entity.bean.device.ActiveWordBean;
import com.qualerix.mobile.settings.adatper.item.WordSpellItem;
import com.qualerix.mobile.settings.bean.WordSelectBean;
import com.qualerix.mobile.settings.bean.WordSpellBean;

import java.util.ArrayList;
import java.util.List;

public class SpellItemHelper {
    MultiSpellDialog dialog;
    MultiSpellDialog.Builder builder;
    ActiveWordBean wordBean;

    /**
     * Parallel lists with one entry per character whose display list is not empty, in character
     * order; createSpellItems appends to them, so calling it twice duplicates entries.
     */
    List<String> displaySpellings = new ArrayList<>();
    ArrayList<String> storeSpellings = new ArrayList<>();

    public SpellItemHelper(MultiSpellDialog dialog, MultiSpellDialog.Builder builder, ActiveWordBean wordBean) {
        this.dialog = dialog;
        this.builder = builder;
        this.wordBean = wordBean;
    }

    public List<String> getDisplaySpellings() {
        return displaySpellings;
    }

    public ArrayList<String> getStoreSpellings() {
        return storeSpellings;
    }

    public List<WordSpellItem> createSpellItems() {
        List<WordSpellBean> beans = new ArrayList<>();

        if (CollectionUtils.isNotEmpty(wordBean.getPy())) {
            // Splitting on an empty pattern yields one string per UTF-16 char, so a two-character
            // word gives two keys and needs at least two inner lists in both getPinyin_display()
            // and getPinyin().
            String[] txts = wordBean.getTxt().split("");
            // Character i is paired with the pinyin entries at index i.
            for (int i = 0; i < txts.length; i++) {
                WordSpellBean wordSpellBean = new WordSpellBean();
                wordSpellBean.setKey(txts[i]);
                List<List<String>> displayPy = wordBean.getPinyin_display();
                List<String> displayList = displayPy.get(i);
                List<List<String>> py = wordBean.getPinyin();
                List<String> spellList = py.get(i);

                List<WordSelectBean> list = new ArrayList<>();
                // The store list must be at least as long as the display list; option 0 is
                // preselected and becomes the character's default spelling.
                for (int j = 0; j < displayList.size(); j++) {
                    if (j == 0) {
                        displaySpellings.add(displayList.get(0));
                        storeSpellings.add(spellList.get(0));
                        list.add(new WordSelectBean(displayList.get(j), spellList.get(j), true));
                    } else {
                        list.add(new WordSelectBean(displayList.get(j), spellList.get(j), false));
                    }
                }

                wordSpellBean.setValue(list);
                beans.add(wordSpellBean);
            }

            // only characters with more than one possible spelling get a selectable item
            List<WordSpellItem> items = new ArrayList<>();
            for (WordSpellBean wordSpellBean : beans) {
                if (wordSpellBean.getValue().size() > 1) {
                    WordSpellItem item = new WordSpellItem(wordSpellBean);
                    items.add(item);

                    bindSelectListener(dialog, beans, item);
                }
            }

            return items;
        }

        // Returned when getPy() is empty, so callers get null rather than an empty list.
        return null;
    }

    void bindSelectListener(final MultiSpellDialog dialog, final List<WordSpellBean> beans, WordSpellItem item) {
        item.setListener(new WordSpellItem.OnWordSelectListener() {
            @Override
            public void onWordSelected(int position, WordSpellBean wordSpellBean, WordSelectBean selectBean) {
                // The bean's position in beans matches its entry in the spelling lists as long as
                // every character had at least one option.
                int index = beans.indexOf(wordSpellBean);
                displaySpellings.set(index, selectBean.getDisplaySpelling());
                storeSpellings.set(index, selectBean.getStoreSpelling());

                dialog.setPinyin(TextUtils.join("", storeSpellings));
                dialog.setSpelling(TextUtils.join(" ", displaySpellings));
                builder.setTipsValue(displaySpellings);
            }
        });

    }
}

/*
 * Builds a dialog that shows a word, lets the user choose a spelling for each character that has
 * several, and keeps the chosen spellings on the dialog. Builder.build inflates the layout, hands
 * the word to SpellItemHelper to create the list items and the default spellings, then wires the
 * two buttons and sizes the window. The dialog holds the word text, the stored spellings joined
 * with no separator, and the display spellings joined with spaces; SpellItemHelper rewrites the
 * last two after each selection.
 */
package com.qualerix.mobile.settings.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.qualerix.mobile.appbase.widget.recyclerview.adapter.BaseRVAdapter;
import com.qualerix.mobile.lib.base.util.DisplayUtils;
import com.qualerix.mobile.lib.entity.bean.device.ActiveWordBean;
import com.qualerix.mobile.settings.R;
import com.qualerix.mobile.settings.adatper.item.WordSpellItem;

import java.util.List;

public class MultiSpellDialog extends Dialog {
    /**
     * Computed once when the class loads: screen width minus dpToPx(40) on each side, so with
     * getScreenWidth() at 1080 and dpToPx(40.0F) at 120 the dialog is 840 px wide. Because the
     * field is static final, a later change of screen width does not update it.
     */
    private static final float dialogWidth = DisplayUtils.getScreenWidth() - DisplayUtils.dpToPx(40.0F) * 2;

    /**
     * Null until Builder.bindContent fills them; pinyin holds the stored spellings run together,
     * and spelling holds the display spellings separated by spaces.
     */
    private String pinyin = null;
    private String text = null;
    private String spelling = null;

    public MultiSpellDialog(Context context, int theme) {
        super(context, theme);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public void setSpelling(String spelling) {
        this.spelling = spelling;
    }

    /**
     * Collects the title, button texts, listeners and word, then build() creates the dialog;
     * setWordBean must be called before build(), because bindContent reads the word's text without
     * a null check.
     */
    public static class Builder {
        private Context context;
        private String title;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        private boolean cancelable = true;
        private View contentView = null;
        /**
         * Used as the window animation style in bindButtons, not as the dialog theme, which
         * build() passes to the constructor separately.
         */
        private int themeResId = R.style.Common_Theme;
        private SpellItemHelper spellItemHelper;

        TextView titleView;
        RecyclerView recyclerView;
        ActiveWordBean wordBean;
        TextView tipsValueView;
        private BaseRVAdapter<WordSpellItem> adapter;
        TextView tipsText;

        public Builder(Context context) {
            this.context = context;
            adapter = new BaseRVAdapter<>();
        }


        /**
         * initViews must run first because bindContent and bindButtons use the views it finds.
         * Each call inflates a new layout and creates a new SpellItemHelper, but it reuses the
         * same adapter.
         */
        public MultiSpellDialog build() {
            MultiSpellDialog dialog = new MultiSpellDialog(context, R.style.Multi_Spelling_Dialog);
            initViews();
            bindContent(dialog);
            bindButtons(dialog);

            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.width = (int) dialogWidth;
            // Shifts the window 42 px along the y axis from the position its gravity gives it.
            lp.y = 42;
            dialog.getWindow().setAttributes(lp);
            return dialog;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public void setWordBean(ActiveWordBean wordBean) {
            this.wordBean = wordBean;
        }


        public Builder setPositiveButton(int positiveButtonText, DialogInterface.OnClickListener listener) {
            // Only the plain text is kept; any styling of the resource is dropped.
            this.positiveText = context.getText(positiveButtonText).toString();
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(int negativeButtonText, DialogInterface.OnClickListener listener) {
            this.negativeText = context.getText(negativeButtonText).toString();
            this.negativeListener = listener;
            return this;
        }

        private void initViews() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            contentView = inflater.inflate(R.layout.settings_dialog_word_spell, null);

            titleView = contentView.findViewById(R.id.title);
            recyclerView = contentView.findViewById(R.id.settings_vt_multi_rv);
            tipsValueView = contentView.findViewById(R.id.vtWordTipsValue);
            tipsText = contentView.findViewById(R.id.vtWordTipsText);
        }

        private void bindContent(MultiSpellDialog dialog) {
            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
            } else {
                // INVISIBLE rather than GONE keeps the title's space in the layout when no title
                // is given.
                titleView.setVisibility(View.INVISIBLE);
            }
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setAdapter(adapter);

            spellItemHelper = new SpellItemHelper(dialog, this, wordBean);
            // This call also seeds the helper's display and store spelling lists with each
            // character's first spelling, so the joins below must come after it; it returns null
            // when the word has no pinyin.
            List<WordSpellItem> items = spellItemHelper.createSpellItems();

            adapter.setItems(items);

            dialog.setText(wordBean.getTxt());
            // Stored spellings are joined with no separator and display spellings with a space, so
            // display spellings ["a1", "b2"] give a spelling and tips text of "a1 b2".
            dialog.setPinyin(TextUtils.join("", spellItemHelper.getStoreSpellings()));
            dialog.setSpelling(TextUtils.join(" ", spellItemHelper.getDisplaySpellings()));
            tipsText.setText(wordBean.getTxt());
            tipsValueView.setText(TextUtils.join(" ", spellItemHelper.getDisplaySpellings()));

        }

        private void bindButtons(MultiSpellDialog dialog) {
            TextView negativeButton = contentView.findViewById(R.id.negativeButton);
            // A button is shown if either its text or its listener is set; without text it keeps
            // the layout's own text, and without a listener a click only dismisses the dialog.
            if (negativeText != null || negativeListener != null) {
                negativeButton.setVisibility(View.VISIBLE);
                if (negativeText != null) {
                    negativeButton.setText(negativeText);
                }
                if (negativeListener != null) {
                    negativeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The listener runs first, then the dialog closes unless the listener
                            // has already dismissed it.
                            negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                    });
                } else {
                    negativeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                    });
                }
            } else {
                negativeButton.setVisibility(View.GONE);
            }

            TextView positiveButton = contentView.findViewById(R.id.positiveButton);
            if (positiveText != null || positiveListener != null) {
                positiveButton.setVisibility(View.VISIBLE);
                if (positiveListener != null) {
                    positiveButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                    });
                } else {
                    positiveButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                    });

                }
                if (positiveText != null) {
                    positiveButton.setText(positiveText);
                }
            } else {
                positiveButton.setVisibility(View.GONE);
            }

            dialog.setContentView(contentView);
            dialog.setCancelable(cancelable);
            // When cancelable, any touch that reaches the root view dismisses the dialog and is
            // consumed by returning true.
            if (cancelable) {
                contentView.findViewById(R.id.rootView).setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        return true;
                    }
                });
            }
            dialog.getWindow().setWindowAnimations(themeResId);
        }

        /**
         * Called by SpellItemHelper after each selection to show the new display spellings,
         * separated by spaces.
         */
        public void setTipsValue(List<String> displaySpellings) {
            tipsValueView.setText(TextUtils.join(" ", displaySpellings));
        }
    }
}

package com.qualerix.mobile.appbase.widget.actionsheet;

/**
 * Names of the single-choice sheet (ToggleActionSheet) as its rows refer to them.
 */
public final class SelectionSheet {

    private SelectionSheet() {
    }

    /**
     * The sheet's data source; see provider.SelectionProvider.
     */
    public interface SelectionProvider<T> extends com.qualerix.mobile.appbase.widget.actionsheet.provider.SelectionProvider<T> {
    }
}

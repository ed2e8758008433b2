package com.qualerix.mobile.appbase.widget.recyclerview.item;

/**
 * A RandomViewTypeItem whose data is a String.
 */
public abstract class RandomViewTypeStringItem extends RandomViewTypeItem<String> {

    public RandomViewTypeStringItem(String data) {
        super(data);
    }
}

package com.qualerix.mobile.appbase.widget.actionsheet;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * One media source offered by the collection switcher: its name and the app that plays it.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class MediaCollectionBean {
    private String mediaName;
    private String appId;
}

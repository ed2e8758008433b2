package com.qualerix.mobile.lib.annotation;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * State of a list's load-more row: 0 hidden, 1 loading, 2 nothing more to load.
 */
@IntDef({0, 1, 2})
@Retention(RetentionPolicy.SOURCE)
public @interface LoadMoreStatus {
}

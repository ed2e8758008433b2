package com.qualerix.mobile.account.bean;

import com.qualerix.mobile.lib.entity.BaseBean;

/**
 * Error body of the account service; the page shows its message.
 */
public class ErrorBean extends BaseBean {

    private String message;

    public String getMessage() {
        return message;
    }
}

/*
 * Unchecked exception whose only state is the message handed to RuntimeException.
 */
package com.qualerix.mobile.lib.base.http.exception;

/**
 * Http请求响应码错误
 */
public class HttpException extends RuntimeException {

    public HttpException(String message) {
        super(message);
    }

}

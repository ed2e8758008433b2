package com.qualerix.mobile.lib.base.http.callback;

/**
 * HttpRequest Callback
 */
public interface HttpCallback<D> {

    /**
     * 请求成功
     *
     * @param data Response Success
     */
    void onSucceed(D data);

    /**
     * 请求结果失败，返回错误码/错误信息
     *
     * @param code Http Code(error，exception，400-500)
     * @param msg  错误信息
     */
    void onFailure(String code, String msg);
}

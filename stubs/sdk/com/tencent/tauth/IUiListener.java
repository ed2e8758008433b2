package com.tencent.tauth;

/**
 * Stand-in for the QQ open SDK's sign-in listener (see Tencent).
 */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}

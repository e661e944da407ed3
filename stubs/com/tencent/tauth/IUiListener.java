// Stand-in for the QQ connect SDK IUiListener: outcome of a login, user-info or share call.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);
    void onError(UiError error);
    void onCancel();
}

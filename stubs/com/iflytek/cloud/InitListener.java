// Stand-in for iFlytek MSC InitListener: engine init callback (0 = success).
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}

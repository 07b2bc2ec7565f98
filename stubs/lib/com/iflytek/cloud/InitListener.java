// Stand-in for iFlytek's com.iflytek.cloud.InitListener: told the recognizer's init code (0 = ok).
package com.iflytek.cloud;

public interface InitListener {

    void onInit(int code);
}

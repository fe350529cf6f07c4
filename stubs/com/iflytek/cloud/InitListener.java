// Stand-in for the iFlytek MSC speech SDK (not served): hears the end of an engine's start.
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}

/*
 * Declares a single onDestroy callback for objects that can be torn down.
 */
package com.prisalin.modulemarketbase.mvp;

/**
 * 可以销毁
 */
public interface Destroyable<V extends MvpView> {
    void onDestroy();
}

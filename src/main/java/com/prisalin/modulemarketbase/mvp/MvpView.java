package com.prisalin.modulemarketbase.mvp;

/**
 * 界面
 */
public interface MvpView {
}

package com.prisalin.modulemarketbase.mvp;

/**
 * MVP之P
 */
public interface Presenter<M extends MvpModel, V extends MvpView> {
    /**
     * 设置Model
     */
    void setModel(M model);

    /**
     * 销毁数据
     */
    void destroy();

    /**
     * 注册View
     */
    void registerView(V view);
}

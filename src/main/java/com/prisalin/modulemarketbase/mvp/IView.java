package com.prisalin.modulemarketbase.mvp;

/**
 * MVP 模式中的View 的标识及抽象层
 *
 *  这里只是普通的MVP 模式，View 主要是用来显示相应的UI和绑定用户行为，不反复做逻辑处理
 */
public interface IView extends MvpView {
}

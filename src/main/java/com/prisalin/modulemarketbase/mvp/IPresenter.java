package com.prisalin.modulemarketbase.mvp;

/**
 * 1，注意继承IPresenter 的对象不能持有View 的强引用，持有引用会引起内存泄漏
 * 2，需要保存View 的弱引用
 * 3，创建对象时关联Model 和View
 * 4，需要在页面销毁时调用 {@link #destroy()} 释放相关资源，包括Model，View 和其他资源的关联
 * 5，开发中需要调用{@link #getView()} 获取View 来做相应的逻辑处理，不支持链式调用，每次都需要调用{@link #getView()}
 * 6，注意这里没有View 的各种状态抽象，根据自己业务需求抽象一个，抽象对象建议命名为 XXXViewStatus
 * 7，持有Context 对象跟普通MVP 下注意事项相同，推荐使用 {@link android.app.Application} 的 Context
 *
 * 此接口主要做关联View 和Model 操作，有需要可以添加其他方法
 */
@SuppressWarnings("all")
public interface IPresenter<M extends IModel, V extends IView> {
    /**
     * 主要处理关联Model 和释放资源，也可以用来做一些特殊逻辑处理
     *
     * @param model
     */
    void registerModel(M model);

    /**
     * 保存相应的View 的弱引用
     *
     * @param view 相应的View，注意继承IPresenter 的对象不能持有View 的强引用，持有引用会引起内存泄漏
     */
    void registerView(V view);

    /**
     * 释放相关资源引用
     */
    void destroy();

    /**
     * @return 相应的View
     */
    V getView();
}

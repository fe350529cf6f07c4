package com.prisalin.agentapp2;

import android.animation.ValueAnimator;

/**
 * 构建动画的建造者模式
 */
public interface AnimatorBuilder {
    /**
     * 得到当前的刷新状态
     */
    RefreshLayout getState();
    /**
     * Every setter returns the builder so calls can chain. build, getState and createAnimator are
     * the only methods that return something else.
     */
    AnimationHandle build();

    /**
     * 设置延迟
     */
    AnimatorBuilder setDelay(int delay, boolean middleway);

    /**
     * 结束时的监听器
     *
     * @param listener 监听者
     */
    AnimatorBuilder setEndListener(PullRefreshHeader listener, boolean reverse);


    /**
     * 开始时的监听器
     *
     * @param listener 监听者
     */
    AnimatorBuilder setStartListener(PullRefreshHeader listener, boolean reverse);

    /**
     * 重置状态
     */
    AnimatorBuilder reset();

    /**
     * 更新时的监听器
     *
     * @param listener 监听者
     */
    AnimatorBuilder setUpdateListener(PullRefreshHeader listener, int interval);

    /**
     * 创建动画
     */
    ValueAnimator createAnimator(int start);

    /**
     * 设置方向
     *
     * @param reverse 反转
     */
    AnimatorBuilder setReverse(boolean reverse);

    /**
     * 设置持续时间
     */
    AnimatorBuilder setRange(int index, float duration, float middleway);

    /**
     * 设置动画加速器
     *
     * @param interpolator 加速器
     */
    AnimatorBuilder setInterpolator(ValueInterpolator interpolator);
}

package com.prisalin.modulemarketbase.mvp;

/**
 * 数据源
 */
public interface MvpModel {
}

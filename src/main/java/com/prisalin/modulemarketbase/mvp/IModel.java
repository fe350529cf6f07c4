package com.prisalin.modulemarketbase.mvp;

/**
 * MVP 模式中的Model 标识及抽象层
 * 这里只是普通的MVP 模式，数据相关操作抽象即可不需要实现
 */
public interface IModel extends MvpModel {
}

/*
 * Holds a DataSource, passed in through setDataSource, in a private field.
 */
package com.prisalin.agentapp2;

/**
 * 数据持有者：持有一个DataSource。
 */
public abstract class AbstractDataHolder {

    private DataSource dataSource;

    public void setDataSource(DataSource dataSource) {
        this.dataSource = dataSource;
    }

}

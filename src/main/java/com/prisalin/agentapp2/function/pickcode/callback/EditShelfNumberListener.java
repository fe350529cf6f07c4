/*
 * Three callbacks with no arguments, one each for adding, updating and deleting a shelf number.
 */
package com.prisalin.agentapp2.function.pickcode.callback;

public interface EditShelfNumberListener {

    /**
     *添加货架号
     */
    void onAddShelfNumber();


    /**
     *更新货架号
     */
    void onUpdateShelfNumber();


    /**
     *删除货架号
     */
    void onDeleteShelfNumber();

}

/*
 * Model contract for the bill date picker: a single call that returns today's date string.
 */
package com.prisalin.agentapp2.function.mine.activity.bill.mvp;

import com.prisalin.modulemarketbase.mvp.IModel;

public interface SelectBillDateModelImpl extends IModel {

    String getDate();
}

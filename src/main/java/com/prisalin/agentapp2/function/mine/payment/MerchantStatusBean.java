/*
 * Holds the merchant review status string that CourierManagerPresenter reads after a status query.
 */
package com.prisalin.agentapp2.function.mine.payment;

import java.io.Serializable;

/**
 * 网点审核状态实体类
 */

public class MerchantStatusBean implements Serializable {
    public String merchantStatus;//网点审核状态
}

/*
 * Serializable holder for one merchant status string, kept in a public field.
 */
package com.prisalin.agentapp2.function.mine.payment;

import java.io.Serializable;

public class MerchantInfo implements Serializable {

    public String merchantStatus;
}

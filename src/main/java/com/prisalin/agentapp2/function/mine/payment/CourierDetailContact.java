/*
 * Declares an empty contract for the courier detail screen, with no members.
 */
package com.prisalin.agentapp2.function.mine.payment;

public interface  CourierDetailContact {
}

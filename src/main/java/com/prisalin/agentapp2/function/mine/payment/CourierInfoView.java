package com.prisalin.agentapp2.function.mine.payment;

/** The courier cooperation screen as the detail presenter sees it. */
public interface CourierInfoView extends CourierDetailView {
}

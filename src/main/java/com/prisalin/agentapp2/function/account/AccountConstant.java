/*
 * Shared constants for the account screens: the withhold status codes sent as query filters, the
 * page size used for every paged request, and the event keys the screens use to notify each other.
 */
package com.prisalin.agentapp2.function.account;

public interface AccountConstant {

    String ACCOUNT_STATUS_INT = "1";

    String ACCOUNT_STATUS_SUCCESS = "2";

    String ACCOUNT_STATUS_FAILED = "3";

    String ACCOUNT_STATUS_ALL = "";

    /**
     * Page size for every paged account query; the daily list treats a returned page with fewer
     * than this many rows as the last page.
     */
    int PAGE_SIZE = 20;

    // 每日汇总界面 的 每日入库信息面板 跳转事件
    String EVENT_ACCOUNT_DAILY_GOTO_WITHHOLD_INFO = "event_account_daily_goto_withhold_info";
    // 代扣款成功事件
    String EVENT_ACCOUNT_WITHHOLD_SUCCESS = "event_account_withhold_success";

    // 全部
    String EVENT_ACCOUNT_ALL_COUNT = "event_account_all_count";
    // 成功
    String EVENT_ACCOUNT_SUCCESS_COUNT = "event_account_success_count";
    // 失败
    String EVENT_ACCOUNT_FAILED_COUNT = "event_account_failed_count";
    // 进行中
    String EVENT_ACCOUNT_ING_COUNT = "event_account_int_count";

}

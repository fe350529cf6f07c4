/*
 * Shared constants for the send package: intent keys, the identity-check request code, event names
 * and the list types. SendAddressListAdapter passes REQUEST_CODE_REAL_AUTH and BUNDLE_KEY_ORDER_ID
 * with its intents and posts EVENT_SEND_CANCEL with an order id.
 */
package com.prisalin.agentapp2.send;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * describe: 寄件包中用到的常量
 */

public interface SendConstant {

    int REQUEST_CODE_REAL_AUTH = 11;

    String BUNDLE_KEY_ORDER_ID = "orderId";

    String BUNDLE_KEY_SEND_ORDER_ID = "bundle_key_send_order_id";
    
    String EVENT_SEND_PRINT = "event_send_print";
    
    String EVENT_SEND_CANCEL = "event_send_cancel";
    
    String EVENT_CHECK_IDENTIFICATION = "event_check_identification";

    String EVENT_REFRESH_LIST = "event_refresh_list";

    String EVENT_SEND_COUNT_UNPRINTED = "event_send_count_unprinted";

    String EVENT_SEND_COUNT_PRINTED = "event_send_count_printed";

    String EVENT_SEND_COUNT_CANCELLED = "event_send_count_cancelled";

    int pageSize = 20;

    /**
     * 寄件的展示类型
     */
    @IntDef({
            // Source retention makes this a lint-only check; at runtime the types are plain ints,
            // which is why the adapter can compare against the literal 1.
            SendListType.un_printed,
            SendListType.printed,
            SendListType.canceled,
            })
    @Retention(RetentionPolicy.SOURCE)
    @interface SendListType {
        int un_printed = 1;
        int printed = 2;
        int canceled = 3;
    }
    
}

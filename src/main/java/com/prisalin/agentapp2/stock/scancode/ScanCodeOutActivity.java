package com.prisalin.agentapp2.stock.scancode;

import com.prisalin.agentapp2.stock.out.OutWarehouseActivity;

/**
 * "扫码取件" (scan a customer's pick-up code and take the parcels out): the out-warehouse scanning
 * screen, opened from the home menu, the home scan card and the push notice.
 */
public class ScanCodeOutActivity extends OutWarehouseActivity {
}

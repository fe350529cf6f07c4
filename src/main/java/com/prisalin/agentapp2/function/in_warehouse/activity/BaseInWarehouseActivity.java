package com.prisalin.agentapp2.function.in_warehouse.activity;

import com.prisalin.modulemarketbase.BaseActivity;

/** Common base of the in-warehouse scan screens (camera preview, PDA and album scan). */
public class BaseInWarehouseActivity extends BaseActivity {
}

package com.prisalin.agentapp2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** The mapper's binding of R.layout.activity_stock_signin_setting: the StockSignSettingBinding that StockSignSettingActivity uses. */
public class ActivityStockSigninSettingBinding extends StockSignSettingBinding {
    public ActivityStockSigninSettingBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}

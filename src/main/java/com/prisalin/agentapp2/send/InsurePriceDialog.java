/*
 * Dialog fragment that shows a price breakdown: the translation fee, the insured fee, the insured
 * value and the sum of the two fees, each followed by 元. The three-argument constructor puts the
 * values into the fragment arguments. onViewCreated then finds the views, fills them in bindPrices
 * and wires the OK text, so the views must be found before they are bound. The OK text only
 * dismisses the dialog.
 */
package com.prisalin.agentapp2.send;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.R;
import com.prisalin.modulemarketbase.widget.addressmvp.BaseDialogFragment;

import java.math.BigDecimal;

/**
 * 描述：保险费用信息
 */
public class InsurePriceDialog extends BaseDialogFragment {
    private TextView tvPriceAll;
    private TextView tvPriceTranslation;
    private TextView tvPriceInsured;
    private TextView tvValueInsured;
    private TextView tvOk;
    private String translationFee;
    private String insuredFee;
    private String insuredValue;

    /**
     * No-argument constructor used when the system recreates the fragment. bindPrices reads
     * getArguments(), so the arguments from the other constructor must be present.
     */
    public InsurePriceDialog() {
    }

    /**
     * translationFee and insuredFee must be decimal strings; null or non-numeric values throw when
     * the prices are bound. insuredValue is only displayed. The three are kept in the arguments, so
     * a dialog the system recreates shows them again.
     */
    public InsurePriceDialog(String translationFee, String insuredFee, String insuredValue) {
        Bundle args = new Bundle();
        args.putString("KEY_TRANSLATION_FEE", translationFee);
        args.putString("KEY_INSURED_FEE", insuredFee);
        args.putString("KEY_INSURED_VALUE", insuredValue);
        setArguments(args);
    }

    /**
     * The texts show the raw argument strings. The total uses BigDecimal for exact decimal
     * addition, so "12.5" plus "0.3" shows "12.8元".
     */
    private void bindPrices() {
        translationFee = getArguments().getString("KEY_TRANSLATION_FEE");
        insuredFee = getArguments().getString("KEY_INSURED_FEE");
        insuredValue = getArguments().getString("KEY_INSURED_VALUE");
        tvPriceTranslation.setText(String.valueOf(translationFee + "元"));
        tvPriceInsured.setText(String.valueOf(insuredFee + "元"));
        tvValueInsured.setText(String.valueOf(insuredValue + "元"));
        // The scale follows the more precise input, so "1.50" plus "2" gives "3.50元".
        tvPriceAll.setText(String.valueOf(new BigDecimal(translationFee).add(new BigDecimal(insuredFee)).toString() + "元"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_insure_price, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters here: bindPrices and setListener use the views that findViewById assigns.
        findViewById();
        bindPrices();
        setListener();
        // Lets the back key close the dialog as well as the OK text.
        setCancelable(true);
    }

    private void findViewById() {
        tvPriceAll = findViewById(R.id.tv_price_all);
        tvPriceTranslation = findViewById(R.id.tv_price_translation);
        tvPriceInsured = findViewById(R.id.tv_price_insured);
        tvValueInsured = findViewById(R.id.tv_value_insured);
        tvOk = findViewById(R.id.tv_ok);
    }

    private void setListener() {
        tvOk.setOnClickListener(v -> onOkClicked(v));
    }

    /**
     * Dismisses first, then records the click for analytics.
     */
    @SensorsDataInstrumented
    private void onOkClicked(View v) {
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}

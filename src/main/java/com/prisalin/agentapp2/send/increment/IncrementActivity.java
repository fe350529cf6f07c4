/*
 * Lets the user pick extra services for a shipment: declared-value insurance and two toggles
 * stored as the codes "PRI" and "ZCW". A caller opens it with launch, passing an IncrementBean
 * with the current choices. readIntent copies that bean into fields, and the refresh methods
 * redraw each checkbox from those fields. Each click changes a field and redraws only its own
 * control. The insurance pair is filled through InsuranceInputDialog's callback. finish packs the
 * fields into a new bean and returns it with RESULT_OK, so any exit through finish hands the
 * current choices back.
 */
package com.prisalin.agentapp2.send.increment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.bonree.agent.android.engine.external.ActivityInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.ActivityIncrementBinding;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.send.increment.bean.IncrementBean;
import com.prisalin.agentapp2.templatemodel.base.BaseActivitys;
import com.prisalin.agentapp2.templatemodel.base.BaseViewModel;

public class IncrementActivity extends BaseActivitys<ActivityIncrementBinding, BaseViewModel> {
    // 上一个页面传过来的参数
    public static final String KEY_DATA = "KEY_DATA";
    /**
     * Boolean extra; when absent it reads as false, so ZCW stays locked.
     */
    public static final String KEY_CAN_SEL_ZCW = "KEY_CAN_SEL_ZCW";
    /**
     * String extra holding the item type. The insurance dialog is refused while it is empty, and
     * it is forwarded to the premium query.
     */
    public static final String KEY_ITEM_NAME = "KEY_ITEM_NAME";

    // ==========定义参数============
    // 保价金额
    private String insurancePrice;
    // 输入的保价金额
    private String insuranceInputPrice;
    private String isIncrement;
    // 选中时为 PRI
    private String typePri;
    // 选中时为 ZCW
    private String typeZcw;

    // 只有完善收寄件人信息以后才能选 ZCW
    private boolean canSelZcw;

    /**
     * Set once in readIntent and only read afterwards.
     */
    private String itemName;

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_increment;
    }

    @Override
    public int getVariableId() {
        return 1;
    }

    @Override
    public void initView() {
        super.initView();

        // readIntent must run before the refresh calls, because they draw purely from the fields
        // it fills.
        readIntent();
        bindListeners();
        refreshInsurance();
        refreshPriCheck();
        refreshZcwCheck();
    }

    private void readIntent() {
        // With no bean passed, all five bean fields stay null, so every option starts unchecked.
        if (getIntent().hasExtra(KEY_DATA) &&
                getIntent().getSerializableExtra(KEY_DATA) != null) {
            IncrementBean bean = (IncrementBean) getIntent().getSerializableExtra(KEY_DATA);
            insurancePrice = bean.getInsurancePrice();
            insuranceInputPrice = bean.getInsuranceInputPrice();
            isIncrement = bean.getIsIncrement();
            typePri = bean.getTypePri();
            typeZcw = bean.getTypeZcw();
        }
        canSelZcw = getIntent().getBooleanExtra(KEY_CAN_SEL_ZCW, false);
        itemName = getIntent().getStringExtra(KEY_ITEM_NAME);
    }

    private void bindListeners() {
        binding.titleLayout.titleText.setText("增值服务");
        binding.titleLayout.backButton.setOnClickListener(this::onBackClick);
        binding.insuranceCheck.setOnClickListener(this::onInsuranceClick);
        binding.priCheck.setOnClickListener(this::onPriClick);
        binding.zcwCheck.setOnClickListener(this::onZcwClick);
    }

    /**
     * 刷新保价组件
     */
    private void refreshInsurance() {
        // Only the premium's emptiness decides the checked state; the typed value is just
        // displayed. Example: premium "5.00" and input "1000" show "物品价值：1000元" and a red
        // "保费：5.00元".
        if (StringUtils.isEmpty(insurancePrice)) {
            binding.insuranceCheck.setImageResource(R.drawable.kucun_gouxuanbutton_n);
            binding.goodsValueText.setText("物品价值：0.00");
            binding.premiumText.setText("保费：0.00");
        } else {
            binding.insuranceCheck.setImageResource(R.drawable.kucun_gouxuanbutton_h);
            binding.goodsValueText.setText("物品价值：" + insuranceInputPrice + "元");
            binding.premiumText.setText(Html.fromHtml("保费：<font color='#F81C1C'>" + insurancePrice + "元</font>"));
        }
    }

    /**
     * PRI 选项刷新
     */
    private void refreshPriCheck() {
        if ("PRI".equals(typePri)) {
            binding.priCheck.setImageResource(R.drawable.kucun_gouxuanbutton_h);
        } else {
            binding.priCheck.setImageResource(R.drawable.kucun_gouxuanbutton_n);
        }
    }

    /**
     * ZCW 选项刷新
     */
    private void refreshZcwCheck() {
        if ("ZCW".equals(typeZcw)) {
            binding.zcwCheck.setImageResource(R.drawable.kucun_gouxuanbutton_h);
        } else {
            binding.zcwCheck.setImageResource(R.drawable.kucun_gouxuanbutton_n);
        }
    }

    @Override
    public void finish() {
        ActivityInfo.finishActivity(getClass().getName());
        Intent intent = new Intent();
        IncrementBean bean = new IncrementBean();
        bean.setInsurancePrice(insurancePrice);
        bean.setInsuranceInputPrice(insuranceInputPrice);
        bean.setTypePri(typePri);
        bean.setTypeZcw(typeZcw);
        // The flag is recomputed rather than copied from the incoming bean. It becomes "1" when
        // any of premium, PRI or ZCW is non-empty, and null when all three are empty. For example,
        // only PRI checked gives "1".
        bean.setIsIncrement(StringUtils.isEmpty(typePri) && StringUtils.isEmpty(insurancePrice) && StringUtils.isEmpty(typeZcw) ? null : "1");
        intent.putExtra(KEY_DATA, bean);
        // The result must be set before super.finish so it reaches the caller.
        setResult(RESULT_OK, intent);
        super.finish();
    }

    /**
     * 保价选项点击
     */
    @SensorsDataInstrumented
    private void onInsuranceClick(View v) {
        if (StringUtils.isEmpty(itemName)) {
            ToastUtils.show("请先选择物品类型");
            // Tracked here too, because the early return skips the tracking call at the end.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        // The checkbox acts as a toggle. When no premium is set, the dialog opens; its callback
        // stores both strings and redraws. Closing the dialog without committing leaves the option
        // unchecked.
        if (StringUtils.isEmpty(insurancePrice)) {
            //增加保价弹窗
            InsuranceInputDialog.showInsuranceInput(this, new InsuranceInputDialog.InsuranceInputCallback() {
                @Override
                public void onSelected(String inputPrice, String price) {
                    insurancePrice = price;
                    insuranceInputPrice = inputPrice;
                    refreshInsurance();
                }
            }, insuranceInputPrice, insurancePrice, itemName);
        } else {
            // When a premium is already set, a tap clears both values instead of reopening the
            // dialog.
            insurancePrice = null;
            insuranceInputPrice = null;
            refreshInsurance();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 切换 PRI 选项
     */
    @SensorsDataInstrumented
    private void onPriClick(View v) {
        // Toggles between "PRI" and null; refreshPriCheck treats only the exact string "PRI" as
        // checked.
        if ("PRI".equals(typePri)) {
            typePri = null;
        } else {
            typePri = "PRI";
        }
        refreshPriCheck();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 切换 ZCW 选项
     */
    @SensorsDataInstrumented
    private void onZcwClick(View v) {
        // While locked, a tap only shows the toast and typeZcw keeps whatever value the incoming
        // bean gave it.
        if (canSelZcw) {
            if ("ZCW".equals(typeZcw)) {
                typeZcw = null;
            } else {
                typeZcw = "ZCW";
            }
            refreshZcwCheck();
        } else {
            ToastUtils.show("请先完善收寄件人信息");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onBackClick(View view) {
        // Leaves through onBackPressed, so the result path in finish is reused.
        onBackPressed();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * The caller must match request code 9019 in onActivityResult and read the bean back under
     * KEY_DATA.
     */
    public static void launch(Activity act, String itemName,IncrementBean bean, boolean canSelZcw) {
        Intent intent = new Intent(act, IncrementActivity.class);
        intent.putExtra(KEY_DATA, bean);
        intent.putExtra(KEY_CAN_SEL_ZCW, canSelZcw);
        intent.putExtra(KEY_ITEM_NAME,itemName);
        act.startActivityForResult(intent, 9019);
    }

    /**
     * Same extras as the Activity variant, but the result goes to the fragment's onActivityResult.
     */
    public static void launch(Fragment fragment, String itemName,IncrementBean bean, boolean canSelZcw) {
        Intent intent = new Intent(fragment.getContext(), IncrementActivity.class);
        intent.putExtra(KEY_DATA, bean);
        intent.putExtra(KEY_CAN_SEL_ZCW, canSelZcw);
        intent.putExtra(KEY_ITEM_NAME,itemName);
        fragment.startActivityForResult(intent, 9019);
    }

}

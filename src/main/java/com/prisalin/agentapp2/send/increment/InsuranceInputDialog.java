/*
 * Bottom dialog where the user types a goods value and sees the premium quoted for it.
 * showInsuranceInput stores the item name and any previous value pair in the arguments, then
 * onViewCreated finds the views, restores that pair and attaches listeners. Each edit clears the
 * field insurancePrice and, for an amount from 1 to 30000, sends
 * SendExpressManager.getInsurancePrice with a fresh callback. Only the latest callback may write
 * insurancePrice back. Commit hands the typed value and that premium to the caller's callback, and
 * it refuses while no premium is held.
 */
package com.prisalin.agentapp2.send.increment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import kotlin.Unit;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.ViewObservables;
import com.prisalin.agentapp2.send.InsuranceDescriptionActivity;
import com.prisalin.agentapp2.send.net.InsurancePriceReq;
import com.prisalin.agentapp2.send.net.InsurancePriceRes;
import com.prisalin.agentapp2.send.net.SendExpressManager;
import com.prisalin.modulemarketbase.widget.addressmvp.BaseDialogFragment;

import java.util.concurrent.TimeUnit;

/***
 * 保价输入弹窗
 */
public class InsuranceInputDialog extends BaseDialogFragment {
    /**
     * Holds the inflated layout; bindViews looks views up through it, so it must run after
     * onCreateView.
     */
    private View rootView;
    // 金额输入框
    private AppCompatEditText inputEdit;
    private AppCompatTextView countPriceText;
    // 认知了解
    private AppCompatTextView contentDesText;
    private AppCompatTextView commitText;
    private AppCompatImageView closeIcon;

    /**
     * Premium for the amount now in the box, or null while no answer for that amount has arrived.
     */
    private String insurancePrice;
    /**
     * Supplied through setListener, not the arguments; it receives the pair on commit.
     */
    private InsuranceInputCallback listener;
    private String itemName;

    public interface InsuranceInputCallback {
        void onSelected(String inputPrice, String price);
    }

    /**
     * The previous premium and typed value travel as arguments so initData can refill the box when
     * reopened.
     */
    public static void showInsuranceInput(Context ctx, InsuranceInputCallback callback,
                                          String inputPrice, String price, String itemName) {
        InsuranceInputDialog dialog = new InsuranceInputDialog();
        Bundle args = new Bundle();
        args.putBoolean("BUNDLE_KEY_WIDTH_MATCH", true);
        args.putBoolean("BUNDLE_KEY_OUTSIDE_CANCEL", true);
        args.putInt("BUNDLE_KEY_GRAVITY", Gravity.BOTTOM);
        args.putString("KEY_ITEM_NAME", itemName);
        args.putString("KEY_BACK_PRICE", price);
        args.putString("KEY_BACK_INPUT_PRICE", inputPrice);
        dialog.setArguments(args);
        dialog.setListener(callback);
        dialog.show(ctx);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_insurance_input_dialog, container, false);
        if (rootView != view) {
            rootView = view;
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData fills the box before bindListeners attaches the text watcher, so a restored
        // value keeps its premium and sends no new query.
        bindViews();
        initData();
        bindListeners();
    }

    private void bindViews() {
        inputEdit = rootView.findViewById(R.id.et_input_price);
        countPriceText = rootView.findViewById(R.id.tv_count_price);
        contentDesText = rootView.findViewById(R.id.tv_content_des);
        commitText = rootView.findViewById(R.id.tv_commit);
        closeIcon = rootView.findViewById(R.id.iv_close);
    }

    private void initData() {
        itemName = getArguments().getString("KEY_ITEM_NAME");
        String price = getArguments().getString("KEY_BACK_PRICE");
        String inputPrice = getArguments().getString("KEY_BACK_INPUT_PRICE");
        // Restores only when both strings are non-empty; a half pair leaves the box empty.
        if (!StringUtils.isAnyEmpty(price, inputPrice)) {
            inputEdit.setText(inputPrice);
            countPriceText.setText(price + "元");
            insurancePrice = price;
        }
    }

    /**
     * throttleFirst lets one commit tap through per two seconds and drops the rest.
     */
    private void bindListeners() {
        // 提交按钮
        ViewObservables.viewClicks(commitText)
                .throttleFirst(2L, TimeUnit.SECONDS)
                .subscribe(this::onCommitClick);

        closeIcon.setOnClickListener(this::onCloseClick);

        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any change, clearing included, drops the premium quoted before (the String
                // field, not the int local below), so commit is refused until the one for the
                // new amount arrives.
                insurancePrice = null;
                // The shown premium is cleared with the field, so the screen never shows a quote
                // for an older amount.
                countPriceText.setText("");
                // 不为空的时候去调口
                if (!StringUtils.isEmpty(s.toString())) {
                    // 看是否需要限制
                    int insurancePrice = Integer.parseInt(s.toString());
                    // 小于等于0的时候，设置成1
                    if (insurancePrice <= 0) {
                        // setText here calls onTextChanged again with "1", and that nested pass
                        // sends the query. The out-of-range outer pass falls past the range check.
                        // Typing "0" therefore queries for 1, and "45000" becomes "30000" and
                        // queries for 30000.
                        inputEdit.setText("1");
                    }
                    // 大于3万的时候设置为3万
                    else if (insurancePrice > 30000) {

                        inputEdit.setText("30000");
                    }
                    // 中间可以直接去调口
                    if (1 <= insurancePrice && insurancePrice <= 30000) {
                        // Replacing the stored callback makes any still-pending older request's
                        // answer be ignored.
                        priceCallback = newPriceCallback();
                        // The amount is sent as a string together with the item name from the
                        // arguments.
                        SendExpressManager.getInsurancePrice(priceCallback, itemName, String.valueOf(insurancePrice));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        contentDesText.setOnClickListener(this::onDescriptionClick);
    }


    private void onCommitClick(Unit event) throws Throwable {
        // Commit needs both a premium and non-empty text.
        if (StringUtils.isEmpty(insurancePrice) || (inputEdit.getText() == null || inputEdit.getText().length()<=0)) {
            ToastUtils.show("请提交保价金额");
        } else {
            // 向上返回
            listener.onSelected(inputEdit.getText().toString(), insurancePrice);
            // Dismisses only after the caller has received the pair.
            dismiss();
        }
    }

    @SensorsDataInstrumented
    private void onCloseClick(View view) {
        // Closing never calls the listener, so the caller keeps its previous values.
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onDescriptionClick(View view) {
        // Opening the description also dismisses the dialog, which drops whatever was typed.
        startActivity(new Intent(getContext(), InsuranceDescriptionActivity.class));
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    // 保费查询结果回调: each request gets its own callback, and only the latest one's answer is kept.
    private ResponseCallback2<InsurancePriceReq, InsurancePriceRes> priceCallback;

    private ResponseCallback2<InsurancePriceReq, InsurancePriceRes> newPriceCallback() {
        return new ResponseCallback2<InsurancePriceReq, InsurancePriceRes>() {
            @Override
            public void onTrueMsg(InsurancePriceReq reqBody, InsurancePriceRes resBody) {
                // An answer to an amount typed before the latest one is dropped.
                if (this != priceCallback) return;
                // A null body leaves no premium, so commit stays refused.
                if (resBody.getBody() == null) {
                    // The premium stays null, so commit keeps being refused.
                    ToastUtils.show("请求失败");
                } else {
                    if (resBody.getBody().isResult()) {
                        // If the box was cleared while the request was pending, the answer is not
                        // stored.
                        if (inputEdit.getText() != null && inputEdit.getText().length() != 0) {
                            insurancePrice = resBody.getBody().getData().getInsurancePrice();
                            countPriceText.setText(insurancePrice + "元");
                        }
                    } else {
                        // On a refused quote the server message is shown only when non-empty, and
                        // no premium is stored.
                        if (!StringUtils.isEmpty(resBody.getBody().getMessage())) {
                            ToastUtils.show(resBody.getBody().getMessage());
                        }
                    }
                }
            }
        };
    }

    public void setListener(InsuranceInputCallback listener) {
        this.listener = listener;
    }

    @Override
    protected int getThemeByGravity(int gravity) {
        // The gravity is ignored; every instance uses the same bottom-up style.
        return R.style.fragment_dialog_bottom_up_style;
    }
}

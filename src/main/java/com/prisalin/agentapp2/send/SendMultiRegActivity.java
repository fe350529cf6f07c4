/*
 * Lets the user paste several addresses separated by semicolons, then cleans and checks them and
 * sends them to TakeExpressManager.resolveMultiAddress. The maximum number of addresses arrives as
 * an intent extra written by launch and read in initData before the views and click handling are
 * set up. When the resolve call succeeds, entries missing any required field are removed from the
 * returned list. If any entries remain, the list is posted on the event bus under
 * "address_info_multi_reg" and the screen closes. Otherwise a dialog reports the failure.
 */
package com.prisalin.agentapp2.send;

import android.app.Activity;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gyf.immersionbar.ImmersionBar;
import com.prisalin.agentapp2.R;
import kotlin.Unit;
import com.prisalin.agentapp2.function.takeexpress.net.QueryAddressByCustomerRes;
import com.prisalin.agentapp2.function.takeexpress.net.ResolveMultiAddressRes;
import com.prisalin.agentapp2.function.takeexpress.net.manager.TakeExpressManager;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.EventBusUtil;
import com.prisalin.agentapp2.RouterHelper;
import com.prisalin.agentapp2.send.net.SendMultiRegReq;
import com.prisalin.agentapp2.DialogBuilder;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ViewObservables;
import com.prisalin.modulemarketbase.BaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@Route(path = "/send/activity/multisend/multireg")
public class SendMultiRegActivity extends BaseActivity {
    /**
     * This default of 10 applies only until initData runs, and initData also falls back to 10 when
     * the extra is absent.
     */
    private int mMaxCount = 10;

    /**
     * Opens this screen through the same route path declared on the class and passes the limit
     * under the key that initData reads back.
     */
    public static void launch(Activity activity, int maxCount) {
        RouterHelper.getInstance().build("/send/activity/multisend/multireg")
                .withInt("KEY_MAX_COUNT", maxCount)
                .navigation(activity);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBarLayout(R.layout.new_white_common_top_bar, R.color.white, R.color.white);
        setLeftBack(StringUtils.getString(R.string.smm_send_send_add_multi_title_reg));
        ImmersionBar.with(this).statusBarDarkFont(true).init();
    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_send_multi_reg);
    }

    @Override
    protected void initData() {
        super.initData();
        // Reading the limit here, before the button is subscribed, means every submission is
        // checked against the caller's value.
        mMaxCount = getIntent().getIntExtra("KEY_MAX_COUNT", 10);
        // The views have to be found before bindClickListeners subscribes to the button;
        // subscribing first would attach the listener to a null view.
        bindViews();
        bindClickListeners();
    }

    private void bindViews() {
        mStartRegButton = findViewById(R.id.tv_start_reg);
        mAddressInputEditText = findViewById(R.id.edt_input_info);
    }

    AppCompatTextView mStartRegButton;
    AppCompatEditText mAddressInputEditText;

    private void bindClickListeners() {
        // throttleFirst passes the first click in each two-second window and drops the rest, so a
        // quick double tap sends only one request.
        ViewObservables.clicks(mStartRegButton)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(this::onStartRegClick);
    }

    private void onStartRegClick(Unit clickEvent) throws Throwable {
        submitAddresses();
    }

    private void submitAddresses() {
        String address = mAddressInputEditText.getText().toString();
        if (StringUtils.isEmpty(address)) {
            ToastUtils.showToast(getString(R.string.please_input_address));
            return;
        }

        // Addresses are separated by ASCII or full-width semicolons
        String[] pattern = address.split(";|；");
        List<String> addressList = new ArrayList<>(Arrays.asList(pattern.clone()));
        // A string made only of separators, such as ";;", splits into no elements at all, so this
        // case needs its own check.
        if (addressList.size() == 0) {
            ToastUtils.showToast(getString(R.string.please_input_address));
            return;
        }
        // The loop walks backwards so that removing index i does not shift entries it has not yet
        // visited; "a;;b" ends up as two entries.
        for (int i = addressList.size() - 1; i >= 0; i--) {
            String addressInput = addressList.get(i);
            if (StringUtils.isEmpty(addressInput)) {
                addressList.remove(i);
            }
        }
        if (addressList.size() == 0) {
            ToastUtils.showToast(getString(R.string.please_input_address));
            return;
        }
        // With the default limit of 10, eleven non-empty entries are rejected here and no request
        // is sent.
        if (addressList.size() > mMaxCount) {
            ToastUtils.showToast(getString(R.string.smm_send_send_add_multi_max_reg_already));
            return;
        }

        TakeExpressManager.resolveMultiAddress(new ResponseCallback2<SendMultiRegReq, ResolveMultiAddressRes>(activity) {
            @Override
            public void onErrorMsg(SendMultiRegReq body) {
                super.onErrorMsg(body);
            }

            @Override
            public void onFalseMsg(SendMultiRegReq sendMultiRegReq, ResolveMultiAddressRes resolveMultiAddressRes) {
                super.onFalseMsg(sendMultiRegReq, resolveMultiAddressRes);
            }

            @Override
            public void onTrueMsg(SendMultiRegReq sendMultiRegReq, ResolveMultiAddressRes resolveMultiAddressRes) {
                //获取数据
                ResolveMultiAddressRes.Response response = resolveMultiAddressRes.getBody();
                // A missing body is reported with a fixed message instead of being dereferenced.
                if (response == null) {
                    ToastUtils.show("暂无数据");
                    return;
                }

                if (!response.isResult()) {
                    String tips = response.getMessage();
                    // If the server gives no message, a generic fixed message is shown instead of
                    // an empty toast.
                    tips = StringUtils.isEmpty(tips) ? "接口异常" : tips;
                    ToastUtils.show(tips);
                    return;
                }
                if (response.getData() == null || response.getData().isEmpty()) {
                    ToastUtils.showToast("返回异常");
                    return;
                }

                // Drop entries that lack any required address field
                List<QueryAddressByCustomerRes.Response.Data.ListBean> waybillResList = response.getData();
                // The loop walks backwards for the same reason as the earlier input loop, and a
                // single missing field removes the whole entry.
                for (int i = waybillResList.size() - 1; i >= 0; i--) {
                    QueryAddressByCustomerRes.Response.Data.ListBean addressBean = waybillResList.get(i);
                    if (addressBean == null || StringUtils.isAnyEmpty(addressBean.getName(), addressBean.getPhone(),
                            addressBean.getAddress(), addressBean.getProvince(),
                            addressBean.getCity(), addressBean.getCounty())) {
                        waybillResList.remove(i);
                    }
                }

                if (waybillResList.isEmpty()) {
                    DialogBuilder.create(SendMultiRegActivity.this.activity, getString(R.string.smm_send_send_multi_reg_false),
                            getString(R.string.store_button_ok)).build().show();
                } else {
                    // This re-reads response.getData(), the same list reference the loop filtered,
                    // so the posted data includes only complete entries.
                    EventBusUtil.postEventWithData("address_info_multi_reg", response.getData());
                    finish();
                }
            }
        }, addressList);
    }
}

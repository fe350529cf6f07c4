/*
 * Shows the shop home screen: it loads the agent's delivery address through ShopManager and fills
 * the name, phone and address views from the response. The loaded address is kept in dataBean,
 * which the click handler needs before it opens ShopChangeAddressActivity for a result. A
 * RESULT_OK reply with request code CHANGE_ADDRESS triggers another load, so the displayed address
 * refreshes. Each order-status label opens ShopOrderListActivity, and every label except the "all"
 * one passes a "tab" extra.
 */
package com.prisalin.agentapp2.function.shop.order.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bonree.agent.android.engine.external.Instrumented;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.shop.order.activity.ShopChangeAddressActivity;
import com.prisalin.agentapp2.function.shop.order.activity.ShopOrderListActivity;
import com.prisalin.agentapp2.function.shop.order.net.GetAddressReq;
import com.prisalin.agentapp2.function.shop.order.net.GetAddressRes;
import com.prisalin.agentapp2.function.shop.order.net.manager.ShopManager;
import com.prisalin.modulemarketbase.base.BaseFragment;
import com.prisalin.modulemarketbase.base.UserInfo;
import com.prisalin.modulemarketbase.http.HttpTask;
import com.prisalin.modulemarketbase.manager.SPManager;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;

/**
 * Description  商城主页
 */
@Instrumented
public class MainFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Set in onAttach from the attaching context and used as the inflation context in
     * setContentView.
     */
    private Activity activity;
    private TextView tv_all, tv_wait_pay, tv_wait_send, tv_wait_collect, tv_has_complete, tv_has_cancel;
    private TextView tv_name, tv_phone, tv_address;
    /**
     * Read from SPManager in init but not read anywhere else in this class.
     */
    private UserInfo userInfo;
    private LinearLayout ll_selectaddress;
    private ImageView iv_select;

    /**
     * Request code passed to startActivityForResult for the address change screen;
     * onActivityResult reloads only when it sees this code.
     */
    public final static int CHANGE_ADDRESS = 1;

    /**
     * 获取订单收货地址回调
     */
    private HttpTask<GetAddressReq, GetAddressRes> mGetAddressTask = new HttpTask<GetAddressReq, GetAddressRes>(mContext) {
        // A null body shows the "no data" toast. A body with result true and code 0 fills the
        // views. Any other body shows the server message, or the "接口异常" fallback when that message
        // is empty.
        @Override
        public void onTrueMsg(GetAddressReq req, GetAddressRes res) {
            GetAddressRes.Response body = res.getBody();

            if (null == body) {
                UIUtils.showToastSafe("暂无数据");
                return;
            }

            if (body.isResult() && (body.getCode() == 0)) {
                // Stored on the fragment before the null check, so a success carrying null data
                // leaves dataBean null. The address click then shows the error toast instead of
                // opening the change screen.
                dataBean = body.getData();
                if (dataBean == null) {
                    UIUtils.showToastSafe("暂无数据");
                    return;
                }

                // Parts are joined with no separator, so province "A", city "B", an empty county
                // and address "D" display as "ABD".
                String provinceNameStr = !StringUtils.isEmpty(dataBean.getProvinceName()) ? dataBean.getProvinceName() : "";
                String cityNameStr = !StringUtils.isEmpty(dataBean.getCityName()) ? dataBean.getCityName() : "";
                String countyNameStr = !StringUtils.isEmpty(dataBean.getCountyName()) ? dataBean.getCountyName() : "";
                String detailAddressStr = !StringUtils.isEmpty(dataBean.getAddress()) ? dataBean.getAddress() : "";

                tv_name.setText(!StringUtils.isEmpty(dataBean.getAgentName()) ? dataBean.getAgentName() : "");
                tv_phone.setText(!StringUtils.isEmpty(dataBean.getPhone()) ? dataBean.getPhone() : "");
                tv_address.setText(provinceNameStr + cityNameStr + countyNameStr + detailAddressStr);
            } else {
                UIUtils.showToastSafe(StringUtils.isEmpty(body.getMessage()) ? "接口异常" : body.getMessage());
            }
        }

        // Failure and error both defer entirely to HttpTask's default handling, and no view is
        // touched, so the previously shown address stays on screen.
        @Override
        public void onFalseMsg(GetAddressReq req, GetAddressRes res) {
            super.onFalseMsg(req, res);
        }

        @Override
        public void onErrorMsg(GetAddressReq req) {
            super.onErrorMsg(req);
        }
    };
    /**
     * Last loaded address. It is null until a successful load and is reset to null when a
     * successful response has no data; a null body leaves it unchanged.
     */
    private GetAddressRes.Response.DataBean dataBean;

    /**
     * 获取订单收货地址数据
     */
    private void getAddress() {
        // The load is asynchronous and its result arrives in mGetAddressTask, which writes to
        // views bound in initView. Those views must therefore be bound before a response comes
        // back.
        ShopManager.getOrderAddress(mGetAddressTask);
    }

    @Override
    protected View setContentView() {
        return UIUtils.inflate(activity, R.layout.fragment_shop_main);
    }

    @Override
    protected void initCreated(Bundle savedInstanceState) {

    }

    @Override
    protected void init() {
        // Triggers the first address load; later loads happen only after a successful return from
        // the change screen.
        userInfo = SPManager.getUser();
        getAddress();
    }

    @Override
    protected void initView(View view) {
        tv_all = (TextView) view.findViewById(R.id.tv_all);
        tv_wait_pay = (TextView) view.findViewById(R.id.tv_wait_pay);
        tv_wait_send = (TextView) view.findViewById(R.id.tv_wait_send);
        tv_wait_collect = (TextView) view.findViewById(R.id.tv_wait_collect);
        tv_has_complete = (TextView) view.findViewById(R.id.tv_has_complete);
        tv_has_cancel = (TextView) view.findViewById(R.id.tv_has_cancel);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_phone = (TextView) view.findViewById(R.id.tv_phone);
        tv_address = (TextView) view.findViewById(R.id.tv_address);
        ll_selectaddress = (LinearLayout) view.findViewById(R.id.ll_selectaddress);

        tv_all.setOnClickListener(this);
        tv_wait_pay.setOnClickListener(this);
        tv_wait_send.setOnClickListener(this);
        tv_wait_collect.setOnClickListener(this);
        tv_has_complete.setOnClickListener(this);
        tv_has_cancel.setOnClickListener(this);
        // tv_address and ll_selectaddress share one click branch, so tapping either opens the
        // address change screen.
        tv_address.setOnClickListener(this);
        ll_selectaddress.setOnClickListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and cancelled results are ignored, which keeps the shown address
        // when the user backs out of the change screen.
        if (CHANGE_ADDRESS == requestCode && Activity.RESULT_OK == resultCode) {
            getAddress();
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onClick(View v) {
        // Every path through this method calls onClickEventEnd exactly once, including the early
        // return below, to pair with this enter call.
        MethodInfo.onClickEventEnter(v, MainFragment.class);
        Intent intent;
        switch (v.getId()) {
            case R.id.tv_all:
                startActivity(new Intent(mContext, ShopOrderListActivity.class));
                break;
            case R.id.tv_wait_pay:
                intent = new Intent(mContext, ShopOrderListActivity.class);
                // Tab values: pay 1, send 2, collect 3, cancel 4, complete 5. Completed and
                // cancelled are not in the same order as their labels.
                intent.putExtra("tab", 1);
                startActivity(intent);
                break;
            case R.id.tv_wait_send:
                intent = new Intent(mContext, ShopOrderListActivity.class);
                intent.putExtra("tab", 2);
                startActivity(intent);
                break;
            case R.id.tv_wait_collect:
                intent = new Intent(mContext, ShopOrderListActivity.class);
                intent.putExtra("tab", 3);
                startActivity(intent);
                break;
            case R.id.tv_has_complete:
                intent = new Intent(mContext, ShopOrderListActivity.class);
                intent.putExtra("tab", 5);
                startActivity(intent);
                break;
            case R.id.tv_has_cancel:
                intent = new Intent(mContext, ShopOrderListActivity.class);
                intent.putExtra("tab", 4);
                startActivity(intent);
                break;
            case R.id.tv_address:
            case R.id.ll_selectaddress:
                // Without a loaded address there is nothing to hand to the change screen, so the
                // tap ends with a toast instead.
                if (dataBean == null) {
                    UIUtils.showToastSafe("接口异常");
                    MethodInfo.onClickEventEnd();
                    return;
                }
                intent = new Intent(getActivity(), ShopChangeAddressActivity.class);
                // Passing the DataBean as an extra requires it to be Serializable or Parcelable;
                // the change screen receives it under the "address" key.
                intent.putExtra("address", dataBean);
                startActivityForResult(intent, CHANGE_ADDRESS);
                break;

            default:
                break;
        }
        MethodInfo.onClickEventEnd();
    }
}

/*
 * Shows the store agreement screen and, once the user ticks the agreement box, sends the store
 * application. initView binds the views and then reads the StoreApplyBean passed in the Intent,
 * which sets the title and agentType. On "complete", the bean's coordinates and images kept in
 * GlobleConstant go into a request through StoreStandardNetManager. applyStoreTask receives the
 * reply and opens the submit-success screen.
 */
package com.prisalin.agentapp2.function.standardization;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.standardization.bean.StoreApplyBean;
import com.prisalin.agentapp2.function.standardization.common.ActivityManager;
import com.prisalin.agentapp2.function.standardization.net.StoreApplyReq;
import com.prisalin.agentapp2.function.standardization.net.StoreApplyRes;
import com.prisalin.agentapp2.function.standardization.net.manager.StoreStandardNetManager;
import com.prisalin.modulemarketbase.BaseActivity;
import com.prisalin.modulemarketbase.constant.GlobleConstant;
import com.prisalin.modulemarketbase.http.HttpTask;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class CooperationAgreementActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_cooperation;
    private CheckBox cb_cooperation;
    private Button btn_cancel;
    private Button btn_complete;

    /**
     * Comes from the "applyBean" Intent extra; its coordinates are read when "complete" is tapped,
     * so initData must have filled it by then.
     */
    private StoreApplyBean applyBean;

    /**
     * 0 for a standard application, 1 for any other applyType; it stays 0 if the Intent or bean is
     * missing, and it is passed on to the success screen.
     */
    private int agentType;
    private String applyType;

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_cooperation_agreement);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBar(R.layout.common_top_bar);
    }

    @Override
    protected void initView() {
        super.initView();
        tv_cooperation = (TextView) findViewById(R.id.tv_cooperation);
        cb_cooperation = (CheckBox) findViewById(R.id.cb_cooperation);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        btn_complete = (Button) findViewById(R.id.btn_complete);
        btn_cancel.setOnClickListener(this);
        btn_complete.setOnClickListener(this);
        // Runs after the views are bound because it sets the top bar title.
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent == null) return;
        applyBean = (StoreApplyBean) intent.getSerializableExtra("applyBean");
        if (applyBean == null) return;
        applyType = applyBean.getApplyType();
        // Only the exact "standard_apply" value picks the standard title; any other value,
        // including an unset one, falls to the cooperation branch.
        if (StringUtils.equals(applyType, "standard_apply")) {
            agentType = 0;
            setLeftAndRightTitle(getString(R.string.standard_apply));
        } else {
            agentType = 1;
            setLeftAndRightTitle(getString(R.string.cooperation_apply));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.btn_complete:
                // The agreement box must be ticked before anything is sent.
                if (!cb_cooperation.isChecked()) {
                    UIUtils.showToastSafe("请同意门店合作协议");
                    return;
                }
                String latitude = applyBean.getAgentLatitude();
                String longitude = applyBean.getAgentLongitude();
                // Sent as the type flag: 1 for a cooperation application, reset to 0 below for a
                // standard one.
                int q = 1;
                List<StoreApplyReq.Request.ImgsBean> imgsBeans = new ArrayList<>();
                StoreApplyReq.Request.ImgsBean imgsBean = new StoreApplyReq.Request.ImgsBean();
                // The store exterior image, type 3, goes into every application.
                imgsBean.setImgStream(GlobleConstant.IMG_STORE_OUTLOOK);
                imgsBean.setImgType(3);
                imgsBeans.add(imgsBean);
                // Coordinates are joined as text, e.g. latitude "30.1" and longitude "120.2" give
                // "(30.1,120.2)".
                String currentLocations = "(" + latitude + "," + longitude + ")";
                // A standard application repeats the same point three times, giving
                // "(30.1,120.2),(30.1,120.2),(30.1,120.2)". It also adds the cashier (type 1) and
                // operating-area (type 2) images, so it sends three images where a cooperation one
                // sends one.
                if (StringUtils.equals(applyType, "standard_apply")) {
                    q = 0;
                    currentLocations = "(" + latitude + "," + longitude + "),"
                            + "(" + latitude + "," + longitude + "),"
                            + "(" + latitude + "," + longitude + ")";
                    StoreApplyReq.Request.ImgsBean imgsBean1 = new StoreApplyReq.Request.ImgsBean();
                    imgsBean1.setImgStream(GlobleConstant.IMG_CASHIER);
                    imgsBean1.setImgType(1);
                    imgsBeans.add(imgsBean1);
                    StoreApplyReq.Request.ImgsBean imgsBean2 = new StoreApplyReq.Request.ImgsBean();
                    imgsBean2.setImgStream(GlobleConstant.IMG_OPERATING_AREA);
                    imgsBean2.setImgType(2);
                    imgsBeans.add(imgsBean2);
                }
                StoreStandardNetManager.applyStore(applyStoreTask, latitude, longitude, q, currentLocations, imgsBeans);
                break;
            default:
                break;
        }
    }


    /**
     * Either failure path ends the loading state before showing a toast. On success the loading
     * state is left for the next screen. The success screen always gets "standard_apply" and
     * "audit_waiting", and agentType tells it which kind of application was sent.
     */
    private HttpTask applyStoreTask = new HttpTask<StoreApplyReq, StoreApplyRes>(this) {
        @Override
        public void onTrueMsg(StoreApplyReq req, StoreApplyRes res) {
            StoreApplyRes.Response response = res.getBody();
            if (response == null) {
                endLoading();
                UIUtils.showToastSafe("接口异常");
                return;
            }
            if (!response.isResult()) {
                endLoading();
                String msg = "接口异常";
                // The server's message is shown when it has one; otherwise the generic "interface
                // error" text is used.
                if (!StringUtils.isEmpty(response.getMessage())) {
                    msg = response.getMessage();
                }
                UIUtils.showToastSafe(msg);
                return;
            }
            ActivityManager.gotoSubmitSuccess(CooperationAgreementActivity.this, "standard_apply",
                    agentType,"audit_waiting", "", "");
        }
    };
}

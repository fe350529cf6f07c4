/*
 * Shows the outcome of a store-information edit, chosen by the status extra. initData binds the
 * views, and for status 0 it shows the pending-review state and asks the server for the edit
 * details. resultCallback then renders those details into the agent info block, building the
 * region line with joinNonEmpty followed by the street address. Status 1 shows the failure state
 * and sends no request.
 */
package com.prisalin.loginmodule.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.prisalin.agentapp2.AgentRequests;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.loginmodule.bean.StoreAgentAddressReq;
import com.prisalin.loginmodule.bean.StoreAgentAddressRes;
import com.prisalin.modulemarketbase.BaseActivity;

public class EditStandResultActivity extends BaseActivity {
    private AppCompatImageView ivImage;
    private AppCompatTextView tvContentTitle;
    private AppCompatTextView tvContent;
    /**
     * Read in initData with 0 as the default, so a launch without the extra takes the
     * pending-review path and sends the request.
     */
    private int status;

    /**
     * Only the status int is passed; the screen fetches every detail itself.
     */
    public static void launch(Context context, int status) {
        Intent intent = new Intent(context, EditStandResultActivity.class);
        intent.putExtra("KEY_STATUS", status);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_edit_stand_addrerss_result);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setImmersiveActionBar(R.layout.common_top_bar);
        setLeftBack("修改门店信息");
    }

    /**
     * Bound in initData before the request is sent, so resultCallback can use them once the reply
     * arrives.
     */
    private ConstraintLayout agentInfoLayout;
    private AppCompatTextView tvLocation;
    private AppCompatTextView tvInputAddress;
    private AppCompatTextView tvGpsAddress;
    private AppCompatTextView tvTitleLocation;
    private AppCompatTextView tvTitleInputAddress;
    private AppCompatTextView tvTitleGpsAddress;

    @Override
    protected void initData() {
        super.initData();
        status = getIntent().getIntExtra("KEY_STATUS", 0);
        ivImage = (AppCompatImageView) findViewById(R.id.iv_img);
        tvContentTitle = (AppCompatTextView) findViewById(R.id.tv_content_title);
        tvContent = (AppCompatTextView) findViewById(R.id.tv_content);

        agentInfoLayout = (ConstraintLayout) findViewById(R.id.cl_agent_info);
        tvLocation = (AppCompatTextView) findViewById(R.id.tv_location);
        tvInputAddress = (AppCompatTextView) findViewById(R.id.et_input_address);
        tvGpsAddress = (AppCompatTextView) findViewById(R.id.tv_gps_address);

        tvTitleLocation = (AppCompatTextView) findViewById(R.id.tv_title_location);
        tvTitleInputAddress = (AppCompatTextView) findViewById(R.id.tv_title_input_address);
        tvTitleGpsAddress = (AppCompatTextView) findViewById(R.id.tv_title_gps_address);

        // Only 0 and 1 are handled; any other value leaves the image and texts as inflated and
        // sends no request.
        if (status == 0) {
            ivImage.setImageResource(R.drawable.xiugai_yitijiaoicon);
            tvContentTitle.setText("信息已提交，待审核");
            tvContent.setText("审核通过前，修改的信息不生效");
            AgentRequests.queryAddrEditDetail(resultCallback);
        } else if (1 == status) {
            ivImage.setImageResource(R.drawable.xiugai_shibaiicon);
            tvContentTitle.setText("修改失败");
            tvContent.setText("当前门店有正在认证中的门店身份，不能进行修改");
        }

    }

    /**
     * Concatenates the non-empty items in order with no separator, e.g. ("A", "", "C") gives "AC";
     * a null array or no arguments gives "".
     */
    private static String joinNonEmpty(String... arr) {
        if (arr == null || arr.length == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String item : arr) {
            if (!StringUtils.isEmpty(item)) {
                sb.append(item);
            }
        }
        return sb.toString();
    }

    /**
     * Runs when queryAddrEditDetail responds, and fills the agent info block only for a successful
     * result that carries data.
     */
    ResponseCallback2<StoreAgentAddressReq, StoreAgentAddressRes> resultCallback = new ResponseCallback2<StoreAgentAddressReq, StoreAgentAddressRes>() {
        @Override
        public void onTrueMsg(StoreAgentAddressReq reqInfo, StoreAgentAddressRes responseInfo) {
            StoreAgentAddressRes.Response response = responseInfo.getBody();
            if (response == null) {
                ToastUtils.showToast("暂无数据");
            } else {
                if (response.isResult()) {
                    // With no data the block keeps its current visibility and no message is shown.
                    if (response.getData() == null) {
                        return;
                    }
                    agentInfoLayout.setVisibility(View.VISIBLE);
                    StoreAgentAddressRes.Data data = response.getData();

                    // The agent-name row and its title are always shown or hidden together.
                    if (StringUtils.isEmpty(data.getAgentName())) {
                        tvTitleLocation.setVisibility(View.GONE);
                        tvLocation.setVisibility(View.GONE);
                    } else {
                        tvTitleLocation.setVisibility(View.VISIBLE);
                        tvLocation.setVisibility(View.VISIBLE);
                        tvLocation.setText(data.getAgentName());
                    }

                    // An empty address hides all four address views, including the settled address
                    // even when it has a value.
                    if (StringUtils.isEmpty(data.getAddress())) {
                        tvInputAddress.setVisibility(View.GONE);
                        tvTitleInputAddress.setVisibility(View.GONE);
                        tvGpsAddress.setVisibility(View.GONE);
                        tvTitleGpsAddress.setVisibility(View.GONE);
                    } else {
                        String cityName = StringUtils.emptyIfNull(data.getCityName());
                        String countyName = StringUtils.emptyIfNull(data.getCountyName());
                        String provinceName = StringUtils.emptyIfNull(data.getProvinceName());
                        String townName = StringUtils.emptyIfNull(data.getTown());
                        String address = StringUtils.emptyIfNull(data.getAddress());
                        String settledAddr = StringUtils.emptyIfNull(data.getSettledAddr());
                        String addrResult;
                        // For example, province "P", city "C", county "D", town "T" and address
                        // "No.5" give "PCDT", so the input row shows "PCDTNo.5"; with an empty
                        // town it shows "PCDNo.5".
                        if (StringUtils.isEmpty(townName)) {
                            addrResult = joinNonEmpty(provinceName, cityName, countyName);
                        } else {
                            addrResult = joinNonEmpty(provinceName, cityName, countyName, townName);
                        }
                        tvInputAddress.setVisibility(View.VISIBLE);
                        tvTitleInputAddress.setVisibility(View.VISIBLE);
                        tvGpsAddress.setVisibility(View.VISIBLE);
                        tvTitleGpsAddress.setVisibility(View.VISIBLE);
                        // The GPS row shows the settled address, while the input row shows the
                        // region parts followed by the street address.
                        tvGpsAddress.setText(settledAddr);
                        tvInputAddress.setText(addrResult + address);
                    }
                } else {
                    String msg = response.getMessage();
                    // Uses a generic error text when the server message is reported empty.
                    msg = StringUtils.isEmpty(msg) ? "接口异常" : msg;
                    ToastUtils.showToast(msg);
                }
            }
        }
    };
}

package com.prisalin.loginmodule.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.prisalin.agentapp2.AgentRequests;
import com.prisalin.agentapp2.ApiCallback;
import com.prisalin.agentapp2.ClickUtil;
import com.prisalin.agentapp2.StringUtils2;
import com.prisalin.agentapp2.ToastUtils3;
import com.prisalin.agentapp2.function.address.activity.ChooseAreaAddressActivity;
import com.prisalin.loginmodule.bean.RegisterBranch3ReqReq;
import com.prisalin.loginmodule.bean.Register1Res;

/**
 * Last step of registration: the store's name, contact, area, address and opening hours, sent
 * with the phone and password kept by the first step. Success opens RegisterResultActivity.
 */
public class RegisterFormFragment extends Fragment {

    private static final int REQUEST_AREA = 23;

    private EditText nameEdit, contactEdit, phoneEdit, townEdit, addressEdit, openFromEdit, openToEdit;
    private TextView areaText;
    private String provinceCode, provinceName, cityCode, cityName, countyCode, countyName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.login_fragment_register_form, container, false);
        nameEdit = view.findViewById(R.id.et_store_name);
        contactEdit = view.findViewById(R.id.et_contact_name);
        phoneEdit = view.findViewById(R.id.et_contact_phone);
        areaText = view.findViewById(R.id.tv_area);
        townEdit = view.findViewById(R.id.et_town);
        addressEdit = view.findViewById(R.id.et_address);
        openFromEdit = view.findViewById(R.id.et_open_from);
        openToEdit = view.findViewById(R.id.et_open_to);
        areaText.setOnClickListener(v -> startActivityForResult(new Intent(getActivity(), ChooseAreaAddressActivity.class), REQUEST_AREA));
        view.findViewById(R.id.tv_submit).setOnClickListener(v -> submit());
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The area picker answers with result code 13.
        if (requestCode == REQUEST_AREA && resultCode == 13 && data != null) {
            provinceCode = data.getStringExtra("extra_province_code");
            provinceName = data.getStringExtra("extra_province_name");
            cityCode = data.getStringExtra("extra_city_code");
            cityName = data.getStringExtra("extra_city_name");
            countyCode = data.getStringExtra("extra_county_code");
            countyName = data.getStringExtra("extra_county_name");
            areaText.setText(provinceName + "-" + cityName + "-" + countyName);
        }
    }

    private static String text(EditText edit) {
        return edit.getText().toString().trim();
    }

    private void submit() {
        if (StringUtils2.isEmpty(text(nameEdit))) {
            ToastUtils3.show("请输入门店名称");
        } else if (StringUtils2.isEmpty(text(contactEdit))) {
            ToastUtils3.show("请输入联系人");
        } else if (!ClickUtil.isMobile(text(phoneEdit), false)) {
            ToastUtils3.show("请输入正确的11位联系电话");
        } else if (StringUtils2.isEmpty(countyCode)) {
            ToastUtils3.show("请选择所在地区");
        } else if (StringUtils2.isEmpty(text(addressEdit))) {
            ToastUtils3.show("请输入详细地址");
        } else {
            Bundle args = getArguments();
            String userId = args == null ? "" : StringUtils2.nullToEmpty(args.getString("register_user_id"));
            AgentRequests.registerAgent(registerCallback, userId, text(nameEdit), provinceCode, provinceName,
                    cityCode, cityName, countyCode, countyName, text(townEdit), text(addressEdit), text(addressEdit),
                    "", "", text(phoneEdit), text(contactEdit), text(openFromEdit), text(openToEdit), "", "");
        }
    }

    private final ApiCallback<RegisterBranch3ReqReq, Register1Res> registerCallback = new ApiCallback<RegisterBranch3ReqReq, Register1Res>() {
        @Override
        public void onTrueMsg(RegisterBranch3ReqReq request, Register1Res response) {
            Register1Res.Response body = response.getBody();
            if (body == null) {
                ToastUtils3.show("暂无数据");
            } else if (body.isResult()) {
                RegisterResultActivity.launch(getActivity(), 1);
            } else {
                ToastUtils3.show(StringUtils2.isEmpty(body.getMessage()) ? "接口异常" : body.getMessage());
            }
        }
    };
}

/*
 * Collects the store's details and registers the agent. onViewCreated binds the inputs, prefills
 * the contact phone from the RegisterInfo singleton and wires the button. submit checks the
 * required fields in a fixed order, then calls registerAgent with the registration phone and the
 * trimmed texts by position. registerCallback turns the reply into a toast, or into the result
 * screen followed by finishing the host activity.
 */
package com.prisalin.loginmodule.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.prisalin.agentapp2.AgentRequests;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.loginmodule.bean.RegisterBranch3ReqReq;
import com.prisalin.loginmodule.bean.RegisterInfo;
import com.prisalin.modulemarketbase.bean.ResponseSimpleBean;

/**
 * Second registration step: the store's name, contact, address and opening hours, sent with the
 * phone and password of the first step. A registered store ends on the result screen.
 */
public class RegisterFormFragment extends Fragment {
    /**
     * Eleven inputs. Town and the detailed address are the only ones submit lets stay empty.
     */
    private EditText agentNameInput, contactNameInput, contactPhoneInput, provinceInput, cityInput, countyInput,
            townInput, settledAddressInput, addressInput, openTimeInput, closeTimeInput;

    /**
     * Null-safe equality, as Objects.equals.
     */
    public static boolean objectsEqual(Object a, Object b) {
        // a == b covers two nulls and the same instance; otherwise equals is called only on a
        // non-null a. (null, null) gives true, (null, "x") gives false.
        return a == b || (a != null && a.equals(b));
    }

    /**
     * Only one outcome leaves this screen: body.result true opens RegisterResultActivity with 1
     * and finishes the activity that holds this fragment.
     */
    private final ResponseCallback2 registerCallback = new ResponseCallback2<RegisterBranch3ReqReq, ResponseSimpleBean<Object>>() {
        @Override
        public void onTrueMsg(RegisterBranch3ReqReq request, ResponseSimpleBean<Object> response) {
            ResponseSimpleBean.Response<Object> body = response.getBody();
            if (body == null) {
                // A null body keeps the form open with its input kept.
                ToastUtils.show("暂无数据");
            } else if (body.result) {
                RegisterResultActivity.launch(getActivity(), 1);
                getActivity().finish();
            } else {
                ToastUtils.show(StringUtils.isEmpty(body.message) ? "接口异常" : body.message);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.login_fragment_register_form, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        agentNameInput = view.findViewById(R.id.et_agent_name);
        contactNameInput = view.findViewById(R.id.et_contact_name);
        contactPhoneInput = view.findViewById(R.id.et_contact_phone);
        provinceInput = view.findViewById(R.id.et_province);
        cityInput = view.findViewById(R.id.et_city);
        countyInput = view.findViewById(R.id.et_county);
        townInput = view.findViewById(R.id.et_town);
        settledAddressInput = view.findViewById(R.id.et_settled_address);
        addressInput = view.findViewById(R.id.et_address);
        openTimeInput = view.findViewById(R.id.et_open_time);
        closeTimeInput = view.findViewById(R.id.et_close_time);
        // A prefill the user can change. The registration phone sent in submit still comes from
        // RegisterInfo, not from this field.
        contactPhoneInput.setText(RegisterInfo.getRegisterInfo().getPhone());
        view.findViewById(R.id.tv_bottom_btn).setOnClickListener(v -> submit());
    }

    private static String text(EditText input) {
        // Trimmed, so an input of only spaces counts as empty and is sent without its edge spaces.
        return input.getText().toString().trim();
    }

    private void submit() {
        // Checked in this order: the first empty field shows its hint as the toast, takes focus
        // and stops the submit, so only one field is flagged per tap.
        EditText[] required = {agentNameInput, contactNameInput, contactPhoneInput, provinceInput, cityInput, countyInput,
                settledAddressInput, openTimeInput, closeTimeInput};
        for (EditText input : required) {
            if (text(input).isEmpty()) {
                // Concatenation with "" turns the CharSequence hint into the String that
                // ToastUtils.show takes.
                ToastUtils.show(input.getHint() + "");
                input.requestFocus();
                return;
            }
        }
        // Values are placed by position. The nulls fill fields this form does not collect, and the
        // first step's phone leads, apart from the contact phone typed here.
        AgentRequests.registerAgent(registerCallback, RegisterInfo.getRegisterInfo().getPhone(), text(agentNameInput),
                null, text(provinceInput), null, text(cityInput), null, text(countyInput), text(townInput),
                text(settledAddressInput), text(addressInput), null, null,
                text(contactPhoneInput), text(contactNameInput), text(openTimeInput), text(closeTimeInput), null, null);
    }
}

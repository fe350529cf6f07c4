/*
 * Checks the problem-shipment form in a fixed order and stops at the first failing check, showing
 * a toast and returning false; it returns true only when every check passes. The order is: waybill
 * number entered, express company label filled, trimmed waybill number accepted by
 * PasswordValidator.isValidShipNo, problem type label filled with a non-null selection, and a
 * problem reason, which is required for just one express code.
 */
package com.prisalin.agentapp2.function.problemexpress.activity;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.prisalin.agentapp2.PasswordValidator;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.function.problemexpress.net.GetProblemTypeRes;

public class ExpressFormValidator {

    public static boolean validateInput(EditText etShipNo, TextView tvExpressCompany,
                                        TextView tvProblemType, Activity activity,
                                        EditText etProblemReason, TextView tvProblemReason,
                                        GetProblemTypeRes.Response.DataBean.DataBean2 currentProblemType,
                                        GetProblemTypeRes.Response.DataBean.DataBean2 currentProblemReason,
                                        String expressCode) {
        String shipNo = etShipNo.getText().toString();

        // The untrimmed text is tested here; the trimmed form is what goes to the format check
        // below.
        if (StringUtils.isEmpty(shipNo)) {
            ToastUtils.showToast(activity.getResources().getString(R.string.scan_input_ship_no));
            return false;
        }

        if (StringUtils.isEmpty(tvExpressCompany.getText().toString().trim())) {
            ToastUtils.showToast(activity.getResources().getString(R.string.choose_express));
            return false;
        }

        if (!PasswordValidator.isValidShipNo(shipNo.trim())) {
            ToastUtils.showToast("请输入正确的运单号");
            return false;
        }

        // A label with text but a null held selection still fails, so both must be set.
        if (StringUtils.isEmpty(tvProblemType.getText().toString().trim()) || currentProblemType == null) {
            ToastUtils.showToast(activity.getResources().getString(R.string.choose_problem_type));
            return false;
        }

        String problemReason = tvProblemReason.getText().toString().trim();
        // For any other expressCode a missing reason passes this check.
        if (StringUtils.isEqual(expressCode, "express_zhongtong") && (StringUtils.isEmpty(problemReason) || currentProblemReason == null)) {
            ToastUtils.showToast(activity.getResources().getString(R.string.choose_problem_reason));
            return false;
        }

        return true;
    }
}

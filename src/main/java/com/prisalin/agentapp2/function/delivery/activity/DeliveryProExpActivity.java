/*
 * Records a problem parcel for one shipment and sends it to the server, either as a save or as a
 * return to the company. The shipment id, company key and state come from the launching Intent,
 * and initFromIntent uses them to fill the header. Tapping the type or reason field fetches
 * options with ProblemExpressManager.getProblemType. problemTypeCallback then opens a bottom-sheet
 * grid, and its confirm button stores the chosen item in fields shared with validation and
 * submission. The two buttons validate those fields, set operation and call submitProblemExpress;
 * the return path asks for confirmation first. saveCallback reports the outcome, posts the state
 * on the EventBus and finishes the activity unless the body is missing or the code is -1.
 */
package com.prisalin.agentapp2.function.delivery.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bonree.agent.android.engine.external.ActivityInfo;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.CollectionUtils;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.problemexpress.net.GetProblemTypeReq;
import com.prisalin.agentapp2.function.problemexpress.net.GetProblemTypeRes;
import com.prisalin.agentapp2.function.problemexpress.net.SaveOrBackProblemExpressReq;
import com.prisalin.agentapp2.function.problemexpress.net.SaveOrBackProblemExpressRes;
import com.prisalin.agentapp2.function.problemexpress.net.manager.ProblemExpressManager;
import com.prisalin.agentapp2.SingleChoiceAdapter;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.modulemarketbase.BaseActivity;
import com.prisalin.modulemarketbase.bean.MessageEvent;
import com.prisalin.modulemarketbase.widget.MaterialDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
* @description: 异常件录入 Activity
**/
public class DeliveryProExpActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvShipNo;
    private TextView tvExpress;
    private TextView tvProblemType;
    private TextView tvProblemReason;
    private LinearLayout llProblemReason;
    private EditText etProblemInfo;
    private Button btnSaveInfo;
    private Button btnBackToExpress;
    /**
     * Company key from the "company" extra. It is looked up in R.array.express for the header
     * label, decides whether a reason is required, and is sent with both requests.
     */
    private String company;

    /**
     * Either "save_problem_express" or "back_to_company", set in onClick before submitting.
     * saveCallback reads it when the response arrives to pick the success toast, so it has to hold
     * the value of the request in flight.
     */
    private String operation;

    /**
     * Reused list that problemTypeCallback clears and refills from data.getList(). The reason
     * dialog receives this same list object, so reason indices point into it.
     */
    private List<GetProblemTypeRes.Response.DataBean.DataBean2> problemTypes = new ArrayList<>();
    public SingleChoiceAdapter<GetProblemTypeRes.Response.DataBean.DataBean2> problemTypeAdapter;   //问题件类型数据适配器
    public SingleChoiceAdapter<GetProblemTypeRes.Response.DataBean.DataBean2> problemReasonAdapter;   //问题件原因数据适配器
    /**
     * -1 means nothing confirmed yet. The value is handed back to the adapter each time the dialog
     * opens so the last confirmed item stays highlighted, and saveCallback resets it to -1.
     */
    private int selectedTypeIndex = -1;    //选中的问题件类型的位置
    private int selectedReasonIndex = -1;   //选中的问题件原因的位置
    private GetProblemTypeRes.Response.DataBean.DataBean2 selectedProblemType = null;  //选中的问题件类型
    private GetProblemTypeRes.Response.DataBean.DataBean2 selectedProblemReason = null;  //选中的问题件原因
    /**
     * Both fields trigger the same request and share one callback, so this flag, set just before
     * the request, is the only thing that tells the callback which dialog to open.
     */
    private boolean isProblemType = true;  //true为类型 false 为原因
    /**
     * Passed through unchanged from the "state" extra to the "back_state" event posted after a
     * save.
     */
    private String state;

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setImmersiveActionBar(R.layout.common_top_bar);
        setLeftAndRightTitle(getResources().getString(R.string.handle_problem));
    }

    @Override
    protected void initData() {
        super.initData();
        tvShipNo = findViewById(R.id.tv_ship_no);
        tvExpress = findViewById(R.id.tv_express);
        tvProblemType = findViewById(R.id.tv_problem_type);
        tvProblemReason = findViewById(R.id.tv_problem_reason);
        llProblemReason = findViewById(R.id.ll_problem_reason);
        etProblemInfo = findViewById(R.id.et_problem_info);
        btnSaveInfo = findViewById(R.id.btn_save_info);
        btnBackToExpress = findViewById(R.id.btn_back_to_express);
        // The activity itself is the click listener, and onClick dispatches on the view id.
        tvProblemType.setOnClickListener(this);
        tvProblemReason.setOnClickListener(this);
        btnSaveInfo.setOnClickListener(this);
        btnBackToExpress.setOnClickListener(this);
    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_delivery_problem_express);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The tracing start and end calls bracket the whole creation, so they stay the first and
        // last statements.
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        // initFromIntent writes to views looked up in initData, so it must run after super.onCreate has
        // bound them.
        initFromIntent();
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    @Override
    protected void onResume() {
        ActivityInfo.resumeActivity(getClass().getName());
        super.onResume();
        ActivityInfo.endResumeTrace(getClass().getName());
    }

    /**
     * Adapters are created here, before any dialog can open, because both dialog methods bind and
     * fill them on every open.
     */
    private void initFromIntent() {
        problemTypeAdapter = new SingleChoiceAdapter<>(DeliveryProExpActivity.this);
        problemReasonAdapter = new SingleChoiceAdapter<>(DeliveryProExpActivity.this);
        String[] companyArray = getResources().getStringArray(R.array.company);
        String[] expressArray = getResources().getStringArray(R.array.express);
        Intent intent = getIntent();
        String shipId = intent.getStringExtra("shipId");
        company = intent.getStringExtra("company");
        state = intent.getStringExtra("state");
        tvShipNo.setText(shipId);
        List<String> expressList = Arrays.asList(expressArray);
        // The express array holds company keys and the company array holds display names at the
        // same index. For example, if company equals expressArray[2], the label shows
        // companyArray[2]. A key that is not found gives -1, and the label stays unset.
        if (!CollectionUtils.isEmpty(expressList)) {
            int position = expressList.indexOf(company);
            // The upper bound guards against the name array being shorter than the key array.
            if (position >= 0 && position <= companyArray.length - 1) {
                tvExpress.setText(companyArray[position]);
            }
        }
        // Only this company key shows the reason row, and validateInput applies the same key test
        // to require a reason.
        if (StringUtils.equals(company, "express_zhongtong")) {
            llProblemReason.setVisibility(View.VISIBLE);
        } else {
            llProblemReason.setVisibility(View.GONE);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        MethodInfo.onClickEventEnter(v, this);
        // Each branch that returns early repeats the two end-tracking calls, so every exit closes
        // the tracing bracket opened at entry.
        switch (v.getId()) {
            case R.id.tv_problem_type:
                isProblemType = true;
                requestProblemTypes();
                break;
            case R.id.tv_problem_reason:
                isProblemType = false;
                requestProblemTypes();
                break;
            case R.id.btn_save_info:   //保存信息，退回快递员
                if (!validateInput(tvProblemType)) {
                    MethodInfo.onClickEventEnd();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // Saving submits at once, while returning to the company goes through
                // showConfirmDialog first; both set operation before the request is sent.
                operation = "save_problem_express";
                submitProblemExpress();
                break;
            case R.id.btn_back_to_express:     //退回公司
                if (!validateInput(tvProblemType)) {
                    MethodInfo.onClickEventEnd();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                operation = "back_to_company";
                showConfirmDialog();
                break;
            default:
                break;
        }
        MethodInfo.onClickEventEnd();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Callers must pass validateInput first, because selectedProblemType is dereferenced without a
     * null check.
     */
    private void submitProblemExpress() {
        // The shipment id is read back from the header label that initFromIntent filled from the
        // Intent extra.
        String shipId = tvShipNo.getText().toString();
        String problemTypeIdx = selectedProblemType.getIdx();
        int problemTypeCode = selectedProblemType.getCode();
        String problemTypeDesc = selectedProblemType.getDesc();
        // With no reason chosen, which is the usual case outside the reason-row company, the
        // request carries code 0 (sent as "0") and an empty description.
        int problemReasonCode = 0;
        String problemReasonDesc = "";
        if (selectedProblemReason != null) {
            problemReasonCode = selectedProblemReason.getCode();
            problemReasonDesc = selectedProblemReason.getDesc();
        }
        String remark = etProblemInfo.getText().toString().trim();
        // The reason code is converted to a string here, while the type code is passed as an int.
        ProblemExpressManager.saveOrBackProblemExpress(saveCallback, company, shipId, problemTypeIdx, problemTypeCode, String.valueOf(problemReasonCode), problemReasonDesc, remark, operation, problemTypeDesc);
    }

    /**
     * 确认对话框
     */
    private void showConfirmDialog() {
        // Uses the activity field from BaseActivity as the context for the dialog and its
        // resources.
        final Dialog dialog = new Dialog(activity, R.style.SweetDialog);
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.layout_common_dialog, null);
        TextView cancelTv = dialogView.findViewById(R.id.tv_cancel);
        TextView sureTv = dialogView.findViewById(R.id.tv_sure);
        TextView msgTv = dialogView.findViewById(R.id.tv_msg);
        RelativeLayout dialogLayout = dialogView.findViewById(R.id.rl_dialog);
        dialog.setContentView(dialogView);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialogLayout.setBackground(ContextCompat.getDrawable(activity, R.drawable.dialog_common_pic));
        msgTv.setText(activity.getResources().getString(R.string.sure_back_title));
        // Cancelling only dismisses; operation keeps "back_to_company", but nothing is sent until
        // the next tap.
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, DeliveryProExpActivity.class);
                dialog.dismiss();
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Confirming dismisses first and then submits, relying on operation already set by
        // onClick.
        sureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, DeliveryProExpActivity.class);
                dialog.dismiss();
                submitProblemExpress();
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        dialog.show();
    }

    /**
     * The caller passes the type label as the view to check. Checks run in a fixed order (type,
     * remark, then reason), so only the first missing item is reported.
     */
    private boolean validateInput(TextView viewById) {
        String ifIn = viewById.getText().toString().trim();
        // The label and the selected object are both checked. Both are set when the dialog is
        // confirmed, but the label is cleared after a save while selectedProblemType is not, so
        // either one can be set without the other.
        if (StringUtils.isEmpty(ifIn) || selectedProblemType == null) {
            ToastUtils.showToast(getResources().getString(R.string.choose_problem_type));
            return false;
        }
        // The remark is checked untrimmed here, so text made only of spaces passes this check,
        // while submitProblemExpress sends it trimmed to empty.
        if (StringUtils.isEmpty(etProblemInfo.getText().toString())) {
            ToastUtils.showToast("请填写备注");
            return false;
        }
        String problemReason = tvProblemReason.getText().toString().trim();
        // A reason is required only for "express_zhongtong", the same company for which initFromIntent
        // shows the reason row.
        if (StringUtils.equals(company, "express_zhongtong")) {
            if (StringUtils.isEmpty(problemReason) || selectedProblemReason == null) {
                ToastUtils.showToast(getResources().getString(R.string.choose_problem_reason));
                return false;
            }
        }
        return true;
    }

    /**
     * 请求问题件类型
     */
    private void requestProblemTypes() {
        // Types and reasons share one request; the response carries types in getSet() and reasons
        // in getList(), and isProblemType decides which one is shown.
        ProblemExpressManager.getProblemType(problemTypeCallback, company, 1);
    }

    /**
     * Created with the activity as its argument, and only onTrueMsg is overridden here; a null
     * body or a false result ends with a toast and no dialog.
     */
    ResponseCallback2<GetProblemTypeReq, GetProblemTypeRes> problemTypeCallback = new ResponseCallback2<GetProblemTypeReq, GetProblemTypeRes>(this) {
        @Override
        public void onTrueMsg(GetProblemTypeReq request, GetProblemTypeRes response) {
            GetProblemTypeRes.Response body = response.getBody();
            String msg = "接口异常";
            if (body == null) {
                ToastUtils.showToast(msg);
                return;
            }
            if (body.isResult()) {   //成功
                // Types are passed to the dialog as the response's own list, while reasons are
                // copied into problemTypes after it is cleared. An empty reason list therefore
                // opens a dialog with no items.
                List<GetProblemTypeRes.Response.DataBean.DataBean2> set = body.getData().getSet();
                problemTypes.clear();
                if (!CollectionUtils.isEmpty(body.getData().getList())) {
                    problemTypes.addAll(body.getData().getList());
                }
                if (isProblemType) {
                    showProblemTypeDialog(set);
                } else {
                    showProblemReasonDialog(problemTypes);
                }
            } else {
                // Falls back to the generic message when the server gives none.
                ToastUtils.showToast(StringUtils.isEmpty(body.getMessage()) ? msg : body.getMessage());
            }
        }
    };

    /**
     * Both dialogs inflate the same grid layout; they differ only in adapter, stored index and
     * target fields.
     */
    public void showProblemTypeDialog(final List<GetProblemTypeRes.Response.DataBean.DataBean2> list) {
        final Dialog dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        View v = LayoutInflater.from(this).inflate(R.layout.layout_dialog_goods_type, null);
        GridView typeGv = (GridView) v.findViewById(R.id.gv_type);
        TextView cancelTv = (TextView) v.findViewById(R.id.tv_cancel);
        TextView ensureTv = (TextView) v.findViewById(R.id.tv_ensure);
        typeGv.setAdapter(problemTypeAdapter);
        // Data is set before the highlight is restored. If the fetched list changed since the last
        // confirm, the stored index is applied to the new list as it stands.
        problemTypeAdapter.setData(list);
        problemTypeAdapter.setSelectedPosition(selectedTypeIndex);
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, DeliveryProExpActivity.class);
                dialog.dismiss();
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        ensureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, DeliveryProExpActivity.class);
                // The index and selectedProblemType are stored only on confirm. Cancelling keeps
                // the previous choice.
                selectedTypeIndex = problemTypeAdapter.getSelectedPosition();
                if (-1 != selectedTypeIndex) {
                    // The index is looked up in the list this dialog was opened with, which
                    // matches the adapter data set above.
                    GetProblemTypeRes.Response.DataBean.DataBean2 bean2 = list.get(selectedTypeIndex);
                    if (bean2 != null) {
                        //回显
                        selectedProblemType = bean2;
                        tvProblemType.setText(bean2.getDesc());
                    }
                }
                dialog.dismiss();
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        typeGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MethodInfo.onItemClickEnter(view, position, DeliveryProExpActivity.class);
                // Tapping an item only moves the highlight; the selected object is set on confirm.
                problemTypeAdapter.setSelectedPosition(position);
                MethodInfo.onItemClickEnd();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
        dialog.setContentView(v);
        Window dialogWindow = dialog.getWindow();
        // Bottom gravity makes the dialog appear as an action sheet along the bottom edge.
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialog.show();
    }

    /**
     * Called with the problemTypes field itself, so a later refill by problemTypeCallback also
     * changes the list this dialog reads from on confirm.
     */
    public void showProblemReasonDialog(final List<GetProblemTypeRes.Response.DataBean.DataBean2> list) {
        final Dialog dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        View v = LayoutInflater.from(this).inflate(R.layout.layout_dialog_goods_type, null);
        GridView typeGv = (GridView) v.findViewById(R.id.gv_type);
        TextView cancelTv = (TextView) v.findViewById(R.id.tv_cancel);
        TextView ensureTv = (TextView) v.findViewById(R.id.tv_ensure);
        typeGv.setAdapter(problemReasonAdapter);
        problemReasonAdapter.setData(list);
        // Restores the last confirmed reason highlight; unlike the type index, saveCallback never
        // resets this one.
        problemReasonAdapter.setSelectedPosition(selectedReasonIndex);
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, DeliveryProExpActivity.class);
                dialog.dismiss();
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        ensureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, DeliveryProExpActivity.class);
                // Same rule as for types: the index and selectedProblemReason are kept only on
                // confirm.
                selectedReasonIndex = problemReasonAdapter.getSelectedPosition();
                if (-1 != selectedReasonIndex) {
                    GetProblemTypeRes.Response.DataBean.DataBean2 bean2 = list.get(selectedReasonIndex);
                    if (bean2 != null) {
                        //回显
                        selectedProblemReason = bean2;
                        tvProblemReason.setText(bean2.getDesc());
                    }
                }
                dialog.dismiss();
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        typeGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MethodInfo.onItemClickEnter(view, position, DeliveryProExpActivity.class);
                // Only moves the highlight; selectedProblemReason changes on confirm.
                problemReasonAdapter.setSelectedPosition(position);
                MethodInfo.onItemClickEnd();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
        dialog.setContentView(v);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialog.show();
    }

    /**
     * Handles the response to both operations; the value of operation at response time picks the
     * success message.
     */
    ResponseCallback2<SaveOrBackProblemExpressReq, SaveOrBackProblemExpressRes> saveCallback = new ResponseCallback2<SaveOrBackProblemExpressReq, SaveOrBackProblemExpressRes>(this) {
        @Override
        public void onTrueMsg(SaveOrBackProblemExpressReq request, SaveOrBackProblemExpressRes response) {
            SaveOrBackProblemExpressRes.Response body = response.getBody();
            // The form is cleared before the body is examined, so failed requests reset the
            // remark, type label and type index too. selectedProblemType and the reason fields
            // keep their values.
            etProblemInfo.setText("");
            tvProblemType.setText("");
            selectedTypeIndex = -1;
            String msg = "接口异常";
            if (body == null) {
                ToastUtils.showToast(msg);
                return;
            }
            if (body.isResult()) {   //成功
                // Compares against operation, which onClick set to one of these two strings before
                // the request.
                if (operation.equals("save_problem_express")) {
                    ToastUtils.showToast("请尽快联系快递员退回");
                } else if (operation.equals("back_to_company")) {
                    ToastUtils.showToast("退回成功");
                }
            } else {
                // Code -1 opens a dialog and returns early, so the activity stays open and no
                // event is posted for this case.
                if (body.getCode() == -1) {
                    final MaterialDialog materialDialog = new MaterialDialog(DeliveryProExpActivity.this);
                    materialDialog.setTitle("未绑定快递公司");
                    materialDialog.setMessage("前往PC端公司设置绑定");
                    materialDialog.setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            MethodInfo.onClickEventEnter(v, DeliveryProExpActivity.class);
                            if (materialDialog != null) {
                                materialDialog.dismiss();
                            }
                            MethodInfo.onClickEventEnd();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                    materialDialog.show();
                    return;
                } else if (body.getCode() == 701) {
                    ToastUtils.showToast("已退回，请勿重复操作");
                    playSound("has_out_of");
                } else if (body.getCode() == 702) {
                    ToastUtils.showToast("已出库，请勿重复");
                    playSound("entry_fail");
                } else {
                    // Any other failure shows the server message, or the generic text when that is
                    // empty.
                    ToastUtils.showToast(StringUtils.isEmpty(body.getMessage()) ? msg : body.getMessage());
                }
            }
            // Reached on success and on every failure except -1 and a null body. It posts the
            // Intent's state under "back_state" before the activity closes.
            org.greenrobot.eventbus.EventBus.getDefault().post(new MessageEvent<>("back_state", state));
            DeliveryProExpActivity.this.finish();
        }
    };
}

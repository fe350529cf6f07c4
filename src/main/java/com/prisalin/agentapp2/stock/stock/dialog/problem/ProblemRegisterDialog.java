/*
 * A bottom sheet dialog that either registers a problem parcel or returns it to its company; the
 * can-report flag in its arguments picks the mode. The arguments come from newInstance, usually
 * through showIfTypesLoaded, which fetches the problem types first and puts them in the bundle;
 * otherwise onViewCreated fetches them through getData. A tap on a type row reaches selectType
 * through TypeSelectAction. The upload button, or the return button after a confirmation, calls
 * submitProblem with an action string. handleSubmitResult then turns the reply into toasts,
 * EventBus events, a SubmitListener call and dismissal. The destroyed flag makes both instance
 * network callbacks do nothing once the fragment is gone.
 */
package com.prisalin.agentapp2.stock.stock.dialog.problem;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisalin.agentapp2.ApiCallback;
import kotlin.Unit;
import com.prisalin.agentapp2.EventBusUtil;
import com.prisalin.agentapp2.EventReporter;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastHelper;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.function.mine.activity.setting.SignCompanyActivity;
import com.prisalin.agentapp2.function.problemexpress.net.SaveOrBackProblemExpressReq;
import com.prisalin.agentapp2.kotlin.widget.auto.AutoScrollListViewGroup;
import com.prisalin.agentapp2.stock.bean.ProblemTypeBean;
import com.prisalin.agentapp2.stock.bean.ProblemTypeListBean;
import com.prisalin.agentapp2.stock.bean.req.ProblemTypeReq;
import com.prisalin.agentapp2.stock.common.dialog.CommonDialogFragment;
import com.prisalin.agentapp2.stock.stock.StockRequests;
import com.prisalin.modulemarketbase.bean.ResponseSimpleBean;
import com.prisalin.modulemarketbase.widget.addressmvp.BaseDialogFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProblemRegisterDialog extends BaseDialogFragment {
    private AutoScrollListViewGroup reasonRecycleView, typeRecycleView;
    private TextView cancelView, okView, typeView, returnView, uploadView, tipView;
    private TextView titleView;
    private final int maxItems = 3;
    /**
     * typeAdapter holds this list by reference, so it is refilled in place and followed by a
     * notify call, never reassigned.
     */
    private final List<ProblemTypeBean> problemTypes = new ArrayList<>();
    private ProblemTypeAdapter typeAdapter;
    private EditText remarkEdit;
    private TextView remarkTitleView;
    /**
     * Non-null only when the caller put the list into the arguments; when it is null,
     * onViewCreated fetches the types.
     */
    private ProblemTypeListBean typeListBean;
    private SubmitListener submitListener;
    /**
     * Both default to empty strings. shipId is also the id the branch field looks up when the
     * dialog opens.
     */
    private String companyCode, shipId;
    private boolean destroyed = false;
    /**
     * -1 means no type is chosen. checkSelection treats any index outside the list as unselected,
     * which blocks both submit paths.
     */
    private int selectedTypeIndex = -1;

    private final List<ProblemTypeBean> reasonTypes = new ArrayList<>();
    /**
     * Starts at 0 rather than -1, so a first tap on reason 0 changes nothing.
     */
    private int selectedReasonIndex = 0;
    private LinearLayout reasonLayout, messageLayout;
    private ProblemTypeAdapter reasonAdapter;
    private boolean canReport = false;
    private MessageNetEditText messageNetEditText;
    private final int invalidIndex = -1;

    public interface SubmitListener {
        void onSubmitted();
    }

    public ProblemRegisterDialog() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must exist, as newInstance always sets them; the type list inside them is
        // optional.
        Bundle bundle = getArguments();
        companyCode = bundle.getString(Key_Company, "");
        shipId = bundle.getString(Key_Ship_Id, "");
        canReport = bundle.getBoolean(Key_Can_Report, false);
        Serializable serializable = bundle.getSerializable(Key_Type_List);
        if (serializable != null)
            typeListBean = (ProblemTypeListBean) serializable;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.smm_stock_dialog_register_problem_1, container, false);
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views and adapters must exist before listeners are attached and before bindProblemTypes
        // notifies typeAdapter.
        findViewById();
        setListener();
        if (typeListBean == null) {
            getData();
        } else {
            bindProblemTypes(typeListBean);
        }
    }

    private void setListener() {
        cancelView.setOnClickListener(this::onCancelClick);
        // The confirm button only closes the dialog; it submits nothing.
        okView.setOnClickListener(v -> {
            dismissAllowingStateLoss();
        });
        // 类型选择监听
        typeAdapter.setOnItemClickListener(new TypeSelectAction(this));

        // 选择退回原因监听
        reasonAdapter.setOnItemClickListener(new ReasonSelectAction(this));

        // 退回
        returnView.setOnClickListener(this::onReturnClick);

        // 上报
        uploadView.setOnClickListener(this::onUploadClick);
    }

    private void onCancelClick(View view) {
        dismissAllowingStateLoss();
    }

    private void onReturnClick(View view) {
        // Returning a parcel asks for confirmation first, while uploading submits at once.
        confirmBack("back_to_company");
    }

    private void onUploadClick(View view) {
        if (!checkSelection()) {
            return;
        }
        submitProblem("save_problem_express");
    }

    /**
     * The selection is checked before the confirmation opens, so the user is not asked to confirm
     * a submission that cannot go ahead.
     */
    private void confirmBack(String action) {
        if (!checkSelection())
            return;
        // The positive button closes the confirmation and submits with the same action through
        // confirmBackCallback.
        CommonDialogFragment.newInstance()
                .setMessage(R.string.smm_stock_sure_to_back)
                .setNegativeButton(R.string.smm_stock_cancel, (view1, fragment) -> fragment.dismissAllowingStateLoss())
                .setPositiveButton(R.string.smm_stock_ok, (view1, fragment) -> confirmBackCallback(action, view1, fragment))
                .show(this);
    }

    /**
     * Moves the single select flag. For example, with type 0 selected, tapping 2 clears item 0's
     * flag and redraws it, sets the index to 2, then marks and redraws item 2. Tapping the
     * selected row again does nothing, so a choice can be changed but not cleared.
     */
    private void selectType(int pos) {
        if (selectedTypeIndex != pos) {
            // The bounds check skips the clearing step for the starting index of -1.
            if (selectedTypeIndex >= 0 && selectedTypeIndex < problemTypes.size()) {
                final ProblemTypeBean problemTypeBean = problemTypes.get(selectedTypeIndex);
                problemTypeBean.select = false;
                typeAdapter.notifyItemChanged(selectedTypeIndex);
            }
            selectedTypeIndex = pos;
            final ProblemTypeBean item = problemTypes.get(pos);
            item.select = true;
            typeAdapter.notifyItemChanged(selectedTypeIndex);
        }
    }

    /**
     * The same flag handling as selectType, applied to the reason list.
     */
    private void selectReason(int pos) {
        if (selectedReasonIndex != pos) {
            if (selectedReasonIndex >= 0 && selectedReasonIndex < reasonTypes.size()) {
                final ProblemTypeBean problemTypeBean = reasonTypes.get(selectedReasonIndex);
                problemTypeBean.select = false;
                reasonAdapter.notifyItemChanged(selectedReasonIndex);
            }
            selectedReasonIndex = pos;
            final ProblemTypeBean item = reasonTypes.get(pos);
            item.select = true;
            reasonAdapter.notifyItemChanged(selectedReasonIndex);
        }
    }

    private boolean isExpressPrisalin() {
        return StringUtils.isEqual(companyCode, "express_prisalin");
    }

    private boolean isZhongtong() {
        return StringUtils.isEqual(companyCode, "express_zhongtong");
    }

    /**
     * Entry point for the Kotlin-style click callback. Only the position is used, and null is
     * returned where Unit is declared.
     */
    public Unit selectTypeFromDialog(Integer pos, ProblemTypeBean item) {
        selectType(pos);
        return null;
    }

    public Unit selectReasonFromDialog(Integer pos, ProblemTypeBean item) {
        selectReason(pos);
        return null;
    }

    private void findViewById() {

        cancelView = findViewById(R.id.tv_cancel);
        okView = findViewById(R.id.tv_ok);
        typeView = findViewById(R.id.tv_type);
        typeRecycleView = findViewById(R.id.recycle_view);
        remarkEdit = findViewById(com.prisalin.AgentApp.R.id.et_remark);
        returnView = findViewById(R.id.tv_return);
        uploadView = findViewById(R.id.tv_upload);
        reasonLayout = findViewById(R.id.lin_reason);
        reasonRecycleView = findViewById(R.id.recycle_view_reason);
        titleView = findViewById(R.id.tv_title);

        // The decoration splits the item spacing above and below each item and puts dimen_15 on
        // the right. If dimen_10 gives 10 px and dimen_15 gives 15 px, that is Rect(0, 5, 15, 5).
        int itemLeft = getResources().getDimensionPixelSize(R.dimen.dimen_15);
        int itemSpace = getResources().getDimensionPixelSize(R.dimen.dimen_10);
        int offset = itemSpace / 2;
        Rect rect = new Rect(0, offset, itemLeft, offset);

        typeAdapter = new ProblemTypeAdapter(problemTypes);
        typeRecycleView.setAdapter(typeAdapter);
        typeRecycleView.setDecoration(rect);
        typeRecycleView.setDecorations(false, true);

        reasonAdapter = new ProblemTypeAdapter(reasonTypes);
        reasonRecycleView.setAdapter(reasonAdapter);
        reasonRecycleView.setDecoration(rect);
        reasonRecycleView.setDecorations(false, true);
        reasonLayout.setVisibility(View.GONE);
        typeView.setVisibility(View.GONE);

        // Report mode shows only the upload button and return mode only the return button. The
        // upload button's left margin is cleared on its existing params object, which takes effect
        // at the next layout.
        uploadView.setVisibility(canReport ? View.VISIBLE : View.GONE);
        final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) uploadView.getLayoutParams();
        if (canReport) {
            layoutParams.leftMargin = 0;
        }
        returnView.setVisibility(canReport ? View.GONE : View.VISIBLE);
        titleView.setText(canReport ? R.string.smm_stock_register_problem_piece : R.string.stock_more_back_out);


        messageLayout = findViewById(R.id.lin_message);
        messageNetEditText = findViewById(R.id.et_message);
        // Prefills the branch field from shipId after the 500 ms debounce; search ignores an empty
        // id.
        messageNetEditText.search(shipId);
        final boolean expressPrisalin = isExpressPrisalin();

        // The branch field appears only for Prisalin in report mode; the tip appears only for Prisalin
        // in return mode.
        messageLayout.setVisibility(expressPrisalin && canReport ? View.VISIBLE : View.GONE);

        remarkTitleView = findViewById(R.id.ssdrp1_remark_title_tv);

        tipView = findViewById(R.id.ssdrp1_cuofenjian_tip_tv);
        tipView.setVisibility(expressPrisalin && !canReport ? View.VISIBLE : View.GONE);
    }

    /**
     * The mode is sent as 1 for report and 2 for return, the same mapping showIfTypesLoaded uses.
     */
    private void getData() {
        StockRequests.queryShipBadTypes(new ApiCallback<ProblemTypeReq, ResponseSimpleBean<ProblemTypeListBean>>() {
            @Override
            public void onTrueMsg(ProblemTypeReq req, ResponseSimpleBean<ProblemTypeListBean> body) {
                if (destroyed) return;
                handleTypeResult(body);
            }
        }, companyCode, canReport ? 1 : 2);
    }

    /**
     * For the company matched by isZhongtong(), the set field holds the reasons and the list field
     * holds the types; for every other company, set holds the types. it.set must be non-null for
     * addAll. Only typeAdapter is notified here.
     */
    private void bindProblemTypes(ProblemTypeListBean it) {
        problemTypes.clear();
        if (isZhongtong()) {
            reasonTypes.clear();
            reasonTypes.addAll(it.set);
            problemTypes.addAll(it.list);
        } else {
            problemTypes.addAll(it.set);
        }
        typeAdapter.notifyDataSetChanged();
    }

    /**
     * The toast depends on the mode: report mode asks for a problem type, return mode asks for a
     * return reason.
     */
    private boolean checkSelection() {
        if (selectedTypeIndex >= 0 && selectedTypeIndex < problemTypes.size()) {
            return true;
        }
        if (canReport) {
            ToastUtils.showToastRes(R.string.smm_stock_choose_problem_type);
        } else {
            ToastUtils.showToast("请选择退回原因");
        }
        return false;
    }

    /**
     * Callers must have passed checkSelection, because the index is used unchecked. The request
     * carries the type's idx, code and desc, plus a reason code and desc. The reason is 0 and
     * empty unless isZhongtong() holds, in which case the first reason entry is taken. It also
     * carries the trimmed remark, the action and the picked branch id, or an empty string when no
     * branch was picked.
     */
    private void submitProblem(String action) {
        final ProblemTypeBean problemTypeBean = problemTypes.get(selectedTypeIndex);
        String code = problemTypeBean.idx;
        int typeCode = problemTypeBean.code;
        String handleType = problemTypeBean.desc;
        String desc = "";
        int reasonCode = 0;
        if (isZhongtong()) {
            final ProblemTypeBean problemTypeBean1 = reasonTypes.get(0);
            reasonCode = problemTypeBean1.code;
            desc = problemTypeBean1.desc;
        }
        final String remark = remarkEdit.getText().toString().trim();
        String netId = messageNetEditText.getBranchBean() != null ? messageNetEditText.getBranchBean().branchId : "";

        StockRequests.reportProblemExpress(new ApiCallback<SaveOrBackProblemExpressReq, ResponseSimpleBean<Object>>(mContext) {
            @Override
            public void onTrueMsg(SaveOrBackProblemExpressReq saveOrBackProblemExpressReq, ResponseSimpleBean<Object> body) {
                if (destroyed) return;
                handleSubmitResult(action, body);
            }
        }, companyCode, shipId, code, typeCode, String.valueOf(reasonCode), desc, remark, action, handleType, netId);
    }

    /**
     * A false result toasts the server message or the generic failure text, but any data in the
     * body is still bound.
     */
    private void handleTypeResult(ResponseSimpleBean<ProblemTypeListBean> body) {
        final ResponseSimpleBean.Response<ProblemTypeListBean> response = body.getBody();
        if (response != null && !response.result) {
            String msg = response.message;
            if (StringUtils.isEmpty(msg)) {
                msg = StringUtils.getString(R.string.smm_stock_result_false);
            }
            ToastUtils.showToast(msg);
        }
        if (body.getBody() != null && body.getBody().data != null) {
            bindProblemTypes(body.getBody().data);
        }
    }

    /**
     * Failures are handled by case. A missing body toasts the generic text. Code -1 shows the
     * message, as a dialog when it says no express company is bound, and nothing at all when the
     * message is empty. Codes 701 and 702 show their own toasts and report an analytics event. Any
     * other code toasts the message or the generic text. Only a success goes on to events and
     * dismissal.
     */
    private void handleSubmitResult(String action, ResponseSimpleBean<Object> body) {
        final ResponseSimpleBean.Response<Object> response = body.getBody();
        if (response == null) {
            ToastUtils.showToastRes(R.string.smm_stock_result_false);
            return;
        }
        if (!response.result) {
            final int code = response.code;
            if (code == -1) {
                final String message = response.message;
                if (!StringUtils.isEmpty(message)) {
                    if (message.contains("未绑定快递公司")) {
                        CommonDialogFragment.newInstance().setMessageText(message).setPositiveListener((v, f) -> f.dismissAllowingStateLoss()).show(this);
                    } else {
                        ToastUtils.showToast(message);
                    }
                }
                return;
            }
            if (code == 701) {
                ToastUtils.showToastRes(R.string.smm_stock_problem_has_back);
                EventReporter.onEvent("has_out_of");
            } else if (code == 702) {
                ToastUtils.showToastRes(R.string.smm_stock_problem_has_complete);
                EventReporter.onEvent("entry_fail");
            } else {
                ToastUtils.showToast(StringUtils.isEmpty(response.message) ? getString(R.string.smm_stock_result_false) : response.message);
            }
            return;
        }
        // On success the upload path just toasts. The return path also posts the out-warehouse
        // event with shipId and, when the dialog was opened from the many-packages list, a refresh
        // event for that page.
        if (action.equals("save_problem_express")) {
            ToastUtils.showToastRes(R.string.smm_stock_problem_back_quick);
        } else if (action.equals("back_to_company")) {
            EventBusUtil.postEventWithData(Event_Out_Warehouse_2, shipId);
            Bundle arguments = getArguments();
            if (arguments.getBoolean(Key_From_Many_Packages_List_Page, false)) {
                EventBusUtil.postEventWithData(Event_Many_Package_Back, "");
            }
            ToastUtils.showToastRes(R.string.smm_stock_back_success);
        }
        // Both paths then post either the upload or the returned event with shipId, notify the
        // listener if one is set, and close.
        EventBusUtil.postEventWithData("save_problem_express".equals(action) ? Event_Stock_Problem_Upload : Event_Stock_Problem_Returned, shipId);
        if (submitListener != null) {
            submitListener.onSubmitted();
        }
        dismissAllowingStateLoss();
    }

    /**
     * The confirmation closes before the request, so it does not sit above this dialog while the
     * reply is pending.
     */
    private void confirmBackCallback(String action, View v, BaseDialogFragment dialog) {
        dialog.dismissAllowingStateLoss();
        submitProblem(action);
    }

    @Override
    protected int getThemeByGravity(int gravity) {
        return R.style.fragment_dialog_bottom_up_style;
    }

    private static final String Key_Company = "bundle_key_company";
    private static final String Key_Ship_Id = "bundle_key_ship_id";
    private static final String Key_Can_Report = "bundle_key_can_report";
    private static final String Key_Type_List = "bundle_key_problem_type_list_bean";
    private static final String Key_From_Many_Packages_List_Page = "bundle_is_from_many_packages_list_page";

    private static final String Event_Many_Package_Back = "EVENT_REFRESH_BACK_FROM_MANY_PACKAGES_LIST_PAGE";
    private static final String Event_Stock_Problem_Upload = "EVENT_STOCK_PROBLEM_UPLOAD";
    private static final String Event_Stock_Problem_Returned = "EVENT_STOCK_PROBLEM_RETURNED";
    private static final String Event_Out_Warehouse_2 = "EVENT_OUT_WAREHOUSE2";

    /**
     * Copies the caller's conditions into a new bundle and adds full-width and bottom-gravity
     * keys. A null argument still gives a dialog, with empty company and shipment values and
     * return mode.
     */
    public static ProblemRegisterDialog newInstance(Bundle bundleOfConditions) {
        ProblemRegisterDialog dialog = new ProblemRegisterDialog();
        Bundle bundle = new Bundle();
        if (bundleOfConditions != null)
            bundle.putAll(bundleOfConditions);
        bundle.putBoolean("BUNDLE_KEY_WIDTH_MATCH", true);
        bundle.putInt("BUNDLE_KEY_GRAVITY", Gravity.BOTTOM);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Shown when the type query fails with code -5. Its positive button closes it and opens
     * SignCompanyActivity.
     */
    private static void showBindCompanyDialog(Context context) {
        CommonDialogFragment.newInstance().setTitle(R.string.check_credit_tip_title).setMessage(R.string.smm_stock_register_problem_tip)
                .setNegativeListener((v, f) -> f.dismissAllowingStateLoss())
                .setPositiveButton(R.string.smm_stock_go_to_bind, (v, f) -> {
                    f.dismissAllowingStateLoss();
                    context.startActivity(new Intent(context, SignCompanyActivity.class));
                }).show(context);
    }

    /**
     * Fetches the types before any dialog exists, so a failing or empty list ends here with a
     * toast. Code -5 offers binding a company, and other failures toast. When data is present its
     * set must be non-empty, and the list is written into the caller's own bundle before
     * newInstance copies it. When data is null, the dialog still opens and fetches the types
     * itself.
     */
    public static void showIfTypesLoaded(Bundle data, Context context) {
        String companyCode = data.getString(Key_Company, "");
        data.getString(Key_Ship_Id, "");
        boolean canReport = data.getBoolean(Key_Can_Report, false);
        StockRequests.queryShipBadTypes(new ApiCallback<ProblemTypeReq, ResponseSimpleBean<ProblemTypeListBean>>() {
            @Override
            public void onTrueMsg(ProblemTypeReq problemTypeReq, ResponseSimpleBean<ProblemTypeListBean> body) {
                final ResponseSimpleBean.Response<ProblemTypeListBean> response = body.getBody();
                if (response == null) {
                    ToastUtils.showToast("接口异常");
                    return;
                }
                if (!response.result) {
                    if (response.code == -5) {
                        showBindCompanyDialog(context);
                    } else {
                        final String message = response.message;
                        ToastUtils.showToast(StringUtils.isEmpty(message) ? "接口异常" : message);
                    }
                    return;
                }
                final ProblemTypeListBean data1 = response.data;
                if (data1 != null) {
                    if (data1.set == null || data1.set.isEmpty()) {
                        ToastHelper.show(R.string.stock_empty_dialog_type);
                        return;
                    }
                    data.putSerializable(Key_Type_List, (Serializable) response.data);
                }
                ProblemRegisterDialog sp_problemRegisterDialog;
                                sp_problemRegisterDialog = ProblemRegisterDialog.newInstance(data);
                                sp_problemRegisterDialog.show(context);
            }
        }, companyCode, canReport ? 1 : 2);
    }
}

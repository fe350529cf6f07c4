/*
 * Bottom-sheet dialog for reporting a problem parcel or sending one back, with the mode set by the
 * canReport argument. Problem types are either pre-fetched by tryShow and passed in the arguments,
 * or fetched by getData when none were passed. refreshData fills the type list, and fills the
 * reason list only for isZhongtong. Taps move currentPosition and reasonPosition, which check()
 * validates before saveOrBack builds the request from them, the remark and the chosen branch.
 * saveOrBackResult turns server codes into toasts and sounds; on success it posts an event, calls
 * the listener and dismisses.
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

import androidx.recyclerview.widget.GridLayoutManager;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.mine.activity.setting.SSMSignCompanyActivity;
import com.prisalin.agentapp2.function.problemexpress.net.SaveOrBackProblemExpressReq;
import com.prisalin.agentapp2.kotlin.widget.auto.AutoScrollListViewGroup;
import com.prisalin.agentapp2.stock.bean.OrderDetailInfoExp;
import com.prisalin.agentapp2.stock.bean.ProblemTypeBean;
import com.prisalin.agentapp2.stock.bean.ProblemTypeListBean;
import com.prisalin.agentapp2.stock.bean.req.ProblemTypeReq;
import com.prisalin.agentapp2.stock.common.dialog.CommonDialog;
import com.prisalin.agentapp2.stock.common.event.EventManager;
import com.prisalin.agentapp2.stock.common.util.SoundHelper;
import com.prisalin.agentapp2.stock.common.util.ToastUtils;
import com.prisalin.agentapp2.stock.stock.StockConstant;
import com.prisalin.agentapp2.stock.stock.StockManager;
import com.prisalin.modulemarketbase.bean.ResponseSimpleBean;
import com.prisalin.modulemarketbase.http.HttpTask;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;
import com.prisalin.modulemarketbase.widget.addressmvp.BaseDialogFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @description: 问题件上报
 */
public class StockRegisterProblemDialog  extends BaseDialogFragment implements StockConstant {
    /**
     * Key under which tryShow stores the pre-fetched type list; onCreate reads it back so the
     * dialog can skip its own fetch.
     */
    private static final String BUNDLE_KEY_PROBLEM_TYPE_LIST_BEAN = "bundle_key_problem_type_list_bean";

    private TextView tv_cancel;
    private TextView tv_ok;

    private String shipId;
    private String company;

    private AutoScrollListViewGroup recycler_view,recycler_view_reason;

    private GridLayoutManager manager,reasonManager;
    private ProblemTypeAdapter adapter;
    private final int spanCount = 3;
    private final List<ProblemTypeBean> list = new ArrayList<>();

    private boolean isDestroy = false;
    /**
     * Index of the chosen problem type in list; -1 means nothing is chosen yet, which check()
     * rejects.
     */
    private int currentPosition = -1;
    /**
     * Filled only when isZhongtong(); otherwise it stays empty and reasonPosition stays -1, which
     * check() ignores for other companies.
     */
    private final List<ProblemTypeBean> reasonList = new ArrayList<>();
    private ProblemTypeAdapter reasonAdapter;
    private int reasonPosition = -1;

    /**
     * Non-null only when the arguments carried a pre-fetched list; onViewCreated uses it to choose
     * between refreshData and getData.
     */
    private ProblemTypeListBean problemTypeListBean;

    private TextView tv_type;
    private EditText et_remark;
    /**
     * Taken from bundle_key_can_report: true shows the upload button and the report title, false
     * shows the return button and the back-out title.
     */
    private boolean canReport = false;
    private TextView tv_return, tv_upload;
    private LinearLayout lin_reason, lin_message;
    private TextView tv_title;
    private final int isForDetail = -1;
    private OrderDetailInfoExp orderInfo;
    private MessageNetEditText et_message;

    /**
     * Checks run in this order and stop at the first failure with a toast: a type is chosen, the
     * trimmed remark is non-blank, and for isZhongtong a reason is chosen. The bounds checks also
     * reject a stale index. saveOrBack indexes both lists directly, so both paths into it (upload
     * and return) call this first.
     */
    private boolean check() {
        if (currentPosition < 0 || currentPosition >= list.size()) {
            UIUtils.showToastSafe(R.string.smm_stock_choose_problem_type);
            return false;
        }
        if (StringUtils.isEmpty(et_remark.getText().toString().trim())) {
            UIUtils.showToastSafe(R.string.smm_stock_please_input_remark);
            return false;
        }
        if (isZhongtong()) {
            if (reasonPosition < 0 || reasonPosition >= reasonList.size()) {
                UIUtils.showToastSafe(R.string.smm_stock_choose_problem_reason_type);
                return false;
            }
        }
        return true;
    }

    private void findViewById() {
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_ok = findViewById(R.id.tv_ok);
        tv_type = findViewById(R.id.tv_type);
        recycler_view = findViewById(R.id.recycle_view);
        et_remark = (EditText) findViewById(R.id.et_remark);
        tv_return = findViewById(R.id.tv_return);
        tv_upload = findViewById(R.id.tv_upload);
        lin_reason = findViewById(R.id.lin_reason);
        recycler_view_reason = findViewById(R.id.recycle_view_reason);
        tv_title = findViewById(R.id.tv_title);

        // Example: if dimen_10 resolves to 21 px, integer division makes space2 10, so each item
        // gets 10 px above and below and space px on the right.
        final int space = getResources().getDimensionPixelSize(R.dimen.dimen_15);
        final int space2 = getResources().getDimensionPixelSize(R.dimen.dimen_10) / 2;
        final Rect rect = new Rect(0, space2, space, space2);

		// Both adapters read the same final list objects that refreshData clears and refills in
		// place before notifying them.
		adapter = new ProblemTypeAdapter(list);
        recycler_view.setAdapter(adapter);
        recycler_view.setDecoration(rect);
        recycler_view.setDecorations(false, true);
        
        reasonAdapter = new ProblemTypeAdapter(reasonList);
        recycler_view_reason.setAdapter(reasonAdapter);
        recycler_view_reason.setDecoration(rect);
        recycler_view_reason.setDecorations(false, true);

        // The reason picker and its label appear only for isZhongtong, matching check(), which
        // requires a reason only in that case.
        lin_reason.setVisibility(isZhongtong() ? View.VISIBLE : View.GONE);
        tv_type.setVisibility(isZhongtong() ? View.VISIBLE : View.GONE);
        tv_upload.setVisibility(canReport ? View.VISIBLE : View.GONE);
        // The cast relies on tv_upload's parent being a LinearLayout; otherwise it throws
        // ClassCastException. When canReport is true, tv_return is hidden and tv_upload's left
        // margin is cleared.
        final LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tv_upload.getLayoutParams();
        if (canReport) {
            lp.leftMargin = 0;
        }
        tv_return.setVisibility(canReport ? View.GONE : View.VISIBLE);
        tv_title.setText(canReport ? R.string.smm_stock_register_problem_piece : R.string.stock_more_back_out);
        lin_message = findViewById(R.id.lin_message);
        et_message = findViewById(R.id.et_message);
        et_message.search(shipId);
        // Shown only when isPrisaLin() and canReport both hold. The branch picked here becomes
        // branch_id in saveOrBack.
        lin_message.setVisibility(isPrisaLin() && canReport ? View.VISIBLE : View.GONE);
    }

    /**
     * Fallback fetch used when no list was passed in. The isDestroy guard drops a reply that
     * arrives after onDestroy, so it never touches a destroyed dialog.
     */
    private void getData() {
        StockManager.getProblemType(new HttpTask<ProblemTypeReq, ResponseSimpleBean<ProblemTypeListBean>>() {
            @Override
            public void onTrueMsg(ProblemTypeReq req, ResponseSimpleBean<ProblemTypeListBean> responseSimpleBean) {
                if (isDestroy) {
                    return;
                }
                getDataResult(responseSimpleBean);
            }
        }, company);
    }

    /**
     * A false result shows the server message or a default text, but data in the same reply is
     * still applied.
     */
    private void getDataResult(ResponseSimpleBean<ProblemTypeListBean> responseSimpleBean) {
        final ResponseSimpleBean.Response body = responseSimpleBean.getBody();
        if (body != null && !body.result) {
            final String defaultMsg = StringUtils.getString(R.string.smm_stock_result_false);
            final String msg = StringUtils.isEmpty(body.message) ? defaultMsg : body.message;
            UIUtils.showToastSafe(msg);
        }
        if (responseSimpleBean.getBody() == null || responseSimpleBean.getBody().data == null) {
            return;
        }
        refreshData(responseSimpleBean.getBody().data);
    }

    private boolean isPrisaLin() {
        return StringUtils.equals(company, "express_prisalin");
    }

    private boolean isZhongtong() {
        return StringUtils.equals(company, "express_zhongtong");
    }

    /**
     * Copies the caller's bundle into a new one so the two display flags are added without
     * changing it; a null bundle gives only those flags.
     */
    public static StockRegisterProblemDialog newInstance(Bundle bundle) {
        final StockRegisterProblemDialog dialog = new StockRegisterProblemDialog();
        final Bundle args = new Bundle();
        if (bundle != null) {
            args.putAll(bundle);
        }
        args.putBoolean("BUNDLE_KEY_WIDTH_MATCH", true);
        args.putInt("BUNDLE_KEY_GRAVITY", Gravity.BOTTOM);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * body.set, and for isZhongtong body.list, must be non-null because addAll throws on null.
     */
    private void refreshData(ProblemTypeListBean body) {
        list.clear();
        list.addAll(body.set);
        
        adapter.notifyDataSetChanged();

        if (isZhongtong()) {
			reasonList.clear();
			reasonList.addAll(body.list);
			reasonAdapter.notifyDataSetChanged();
			}
        
    }

    /**
     * Return path: validation first, then a confirm dialog. Only the positive button sends the
     * request, after it closes the confirm dialog.
     */
    private void returnToExpress(final String operate) {
		if (!check()) {
			return;
			}
        CommonDialog.newBuilder()
                .setMessage(R.string.smm_stock_sure_to_back)
                .setNegativeButton(R.string.smm_stock_cancel, (view, dialog) -> dialog.dismissAllowingStateLoss())
                .setPositiveButton(R.string.smm_stock_ok, (view, dialog) -> {
                    dialog.dismissAllowingStateLoss();
                    saveOrBack(operate);
                }).show(this);
        }

    /**
     * Assumes check() passed, so currentPosition (and for isZhongtong, reasonPosition) are valid
     * indexes. Other companies send reason code "0" and an empty reason description. The reason
     * code is sent as a string, e.g. 3 becomes "3". branch_id stays empty unless the message field
     * holds a selected branch.
     */
    private void saveOrBack(final String operate) {
        final ProblemTypeBean bean = list.get(currentPosition);

        final String idx = bean.idx;
        final int code = bean.code;
        final String desc = bean.desc;

        final int reason_code;
        final String reason_desc;
        if (isZhongtong()) {
            ProblemTypeBean reason_bean = reasonList.get(reasonPosition);
            reason_code = reason_bean.code;
            reason_desc = reason_bean.desc;
        } else {
			reason_code = 0;
			reason_desc = "";
        }

        String remark = et_remark.getText().toString().trim();
        String branch_id = "";
        if (et_message.getBranchBean()!=null) {
            branch_id = et_message.getBranchBean().branchId;
        }

        StockManager.saveOrBackProblemExpress(new HttpTask<SaveOrBackProblemExpressReq, ResponseSimpleBean<Object>>(mContext) {
            @Override
            public void onTrueMsg(SaveOrBackProblemExpressReq req, ResponseSimpleBean<Object> responseSimpleBean) {
                if (isDestroy) {
                    return;
                }
                saveOrBackResult(operate, responseSimpleBean);
            }
        }, company, shipId, idx, code, reason_code+"", reason_desc, remark, operate, desc, branch_id);
        }

    /**
     * Evaluation order: a missing body gives a default toast; a false result goes to code
     * handling; anything else counts as success.
     */
    private void saveOrBackResult(final String operate, ResponseSimpleBean<Object> responseSimpleBean) {
        final ResponseSimpleBean.Response body = responseSimpleBean.getBody();
        if (body == null) {
            UIUtils.showToastSafe(R.string.smm_stock_result_false);
            return;
        }
        if (!body.result) {
            final int code = body.code;
			// Code -1 with an empty message returns silently. A message containing the fixed
			// unbound-company text opens a notice dialog, and any other message is shown as a
			// toast.
			if (code == -1) {
				final String message = body.message;
				if (StringUtils.isEmpty(message)) {
					return;
					}
				if (message.contains("未绑定快递公司")) {
                    CommonDialog.newBuilder()
                            .setTitle(R.string.smm_stock_unbind_company)
                            .setMessage(R.string.smm_stock_tobind_company)
							.setPositiveButton((view, dialog) -> dialog.dismissAllowingStateLoss())
                            .show(this);
					} else {
					UIUtils.showToastSafe(message);
					}
				return;
				}
			// Codes 701 and 702 each pair a fixed toast with a sound; any other code shows the
			// server message or a default text.
			if (code == 701) {
                UIUtils.showToastSafe(R.string.smm_stock_problem_has_back);
                SoundHelper.playSound("has_out_of");
				} else if (code == 702) {
                UIUtils.showToastSafe(R.string.smm_stock_problem_has_complete);
				SoundHelper.playSound("entry_fail");
				} else {
				final String defaultMsg = getString(R.string.smm_stock_result_false);
				UIUtils.showToastSafe(StringUtils.isEmpty(body.message) ? defaultMsg : body.message);
					}
            return;
        }
		// The success toast depends on operate. Any other operate value gets no toast but still
		// gets the event, the listener call and the dismiss.
		if (operate.equals("save_problem_express")) {//上报成功
            UIUtils.showToastSafe(R.string.smm_stock_problem_back_quick);
        } else if (operate.equals("back_to_company")) {//退回成功
            UIUtils.showToastSafe(R.string.smm_stock_back_success);
        }
        // Example: "save_problem_express" posts EVENT_STOCK_PROBLEM_UPLOAD; "back_to_company", or
        // any other value, posts EVENT_STOCK_PROBLEM_RETURNED. shipId is the payload in both
        // cases.
        EventManager.post("save_problem_express".equals(operate) ? "EVENT_STOCK_PROBLEM_UPLOAD" : "EVENT_STOCK_PROBLEM_RETURNED", shipId);
        if (listener != null) {
            listener.onUploadProblemSuccess();
            }
        dismissAllowingStateLoss();
        }

    /**
     * Host callback, fired only after a successful save or return, just before the dialog
     * dismisses itself.
     */
    public interface OnEventListener {
        void onUploadProblemSuccess();
    }

    private OnEventListener listener;

    /**
     * Returns this for chaining, e.g. newInstance(b).setOnEventListener(l).
     */
    public StockRegisterProblemDialog setOnEventListener(OnEventListener listener) {
        this.listener = listener;
        return this;
        }

    private void setListener() {
		tv_cancel.setOnClickListener(view -> dismissAllowingStateLoss());
        tv_ok.setOnClickListener(view -> dismissAllowingStateLoss());

        // Item clicks only move the selection; the lambda returns null to satisfy the listener's
        // return type.
        adapter.setOnItemClickListener((position1, bean) -> {
			setSelected(position1);
			return null;
        });
        
        reasonAdapter.setOnItemClickListener((position1, bean) -> {
            setReasonSelected(position1);
            return null;
        });
        
        // Returning goes through a confirm dialog, while uploading sends directly once check()
        // passes.
        tv_return.setOnClickListener(view -> {
            returnToExpress("back_to_company");
        });
        tv_upload.setOnClickListener(view -> {
            if (check()) {
                saveOrBack("save_problem_express");
    }
        });
    }

    /**
     * Tapping the selected reason again does nothing, so a choice cannot be cleared this way.
     * Example: moving from 0 to 2 clears item 0, marks item 2, and sends two notifications with
     * payload 1. The old item is cleared only if its index is still in range.
     */
    private void setReasonSelected(final int position) {
		if (reasonPosition == position) {
			return;
			}
        if (reasonPosition >= 0 && reasonPosition < reasonList.size()) {
            reasonList.get(reasonPosition).select = false;
			reasonAdapter.notifyItemChanged(reasonPosition, 1);
            }
        reasonPosition = position;
        reasonList.get(reasonPosition).select = true;
        reasonAdapter.notifyItemChanged(reasonPosition, 1);
    }
    
    /**
     * Same single-choice logic as setReasonSelected, applied to the problem-type list and
     * currentPosition.
     */
    private void setSelected(final int position) {
        if (currentPosition == position) {
            return;
            }
		if (currentPosition >= 0 && currentPosition < list.size()) {
            list.get(currentPosition).select = false;
			adapter.notifyItemChanged(currentPosition, 1);
			}
        currentPosition = position;
        list.get(currentPosition).select = true;
        adapter.notifyItemChanged(currentPosition, 1);
    }

    /**
     * Shown by tryShow when the server answers with code -5; the positive button opens
     * SSMSignCompanyActivity from the given context.
     */
    private static void showSetCompanyDialog(Context context) {
        CommonDialog.newBuilder()
                .setTitle(R.string.check_credit_tip_title)
                .setMessage(R.string.smm_stock_register_problem_tip)
                .setNegativeButton((view, dialog) -> dialog.dismissAllowingStateLoss())
                .setPositiveButton(R.string.smm_stock_go_to_bind, (view, dialog) -> {
                    dialog.dismissAllowingStateLoss();
                    Intent intent = new Intent(context, SSMSignCompanyActivity.class);
                    context.startActivity(intent);
                }).show(context);
        }

    /**
     * Fetches types before any dialog exists, so failures never open it. A null body gives a
     * toast. A false result gives the bind dialog for -5, or else the message or a default text.
     * An empty set gives a toast. Otherwise the data goes into the bundle and the dialog opens. If
     * data is null, the dialog still opens and fetches by itself in onViewCreated.
     */
    public static void tryShow(final Bundle bundle, Context mContext) {
        final String company = bundle.getString("bundle_key_company", "");
        bundle.getString("bundle_key_ship_id", "");
        StockManager.getProblemType(new HttpTask<ProblemTypeReq, ResponseSimpleBean<ProblemTypeListBean>>() {
            @Override
            public void onTrueMsg(ProblemTypeReq req, ResponseSimpleBean<ProblemTypeListBean> responseSimpleBean) {
                final ResponseSimpleBean.Response body = responseSimpleBean.getBody();
                if (body == null) {
                    final String msg = "接口异常";
                    UIUtils.showToastSafe(msg);
                    return;
                }

                final int code = body.code;
                if (!body.result) {
                    if (code == -5) {
                        //快递公司异常，前往设置
                        showSetCompanyDialog(mContext);
                    } else {
                        final String defaultMsg = "接口异常";
                        UIUtils.showToastSafe(!StringUtils.isEmpty(body.message) ? body.message : defaultMsg);
                    }
                    return;
                }

                Object data = body.data;
                if (data != null) {
                    ProblemTypeListBean bean = (ProblemTypeListBean) data;
                    if (bean.set == null || bean.set.isEmpty()) {
                        ToastUtils.show(R.string.stock_empty_dialog_type);
                        return;
                    }

                    // Writes into the caller's bundle; the cast relies on ProblemTypeListBean
                    // being Serializable, and newInstance then copies the bundle.
                    bundle.putSerializable(BUNDLE_KEY_PROBLEM_TYPE_LIST_BEAN, (Serializable) body.data);
                }

                StockRegisterProblemDialog.newInstance(bundle).show(mContext);
            }
        }, company);
        }

    /**
     * Returns the bottom-up style whatever the gravity is.
     */
    @Override
    protected int getThemeByGravity(int gravity) {
        return R.style.fragment_dialog_bottom_up_style;
        }

    /**
     * getArguments() is treated as non-null, which holds when the dialog is built through
     * newInstance.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        final Bundle args = getArguments();
		company = args.getString("bundle_key_company", "");
		shipId = args.getString("bundle_key_ship_id", "");
        canReport = args.getBoolean("bundle_key_can_report", false);

        final Serializable serializable = args.getSerializable(BUNDLE_KEY_PROBLEM_TYPE_LIST_BEAN);
        if (serializable != null) {
            problemTypeListBean = (ProblemTypeListBean) serializable;
            }
        }

    @Override
    public void onDestroy() {
        // The flag is set before super so any network reply handled afterwards sees it and
        // returns.
        isDestroy = true;
		super.onDestroy();
        }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.smm_stock_dialog_register_problem_1, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        findViewById();
        setListener();

        // Views and adapters already exist at this point because refreshData notifies the
        // adapters.
        if (problemTypeListBean == null) {
			getData();
        } else {
            refreshData(problemTypeListBean);
        }
        }
    }

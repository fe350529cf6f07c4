/*
 * Lets an agent store bind or unbind a courier by name and staff number, and shows who is
 * currently bound. During setup the store's own branch is loaded into branchId and branchName. On
 * each resume the server is asked for the bind state, and bindStateCallback switches the cards
 * between the bound summary and the empty form. Tapping the send-net field fetches candidate
 * branches into a drop-down list, and the chosen entry fills etSendNet and sendNetName. The toggle
 * and the Ensure button both send agentBindCourier with bindingState, and bindCourierCallback
 * shows the result, using unbinding so the unbind toast appears once per bound period.
 */
package com.prisalin.agentapp2.function.takeexpress.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.bonree.agent.android.engine.external.ActivityInfo;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.AssignBranchAdapter;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.agentapp2.function.takeexpress.net.BindSalseManRes;
import com.prisalin.agentapp2.function.takeexpress.net.CheckBindBusinessReq;
import com.prisalin.agentapp2.function.takeexpress.net.OrderSourceNetRes;
import com.prisalin.agentapp2.function.takeexpress.net.SetOrderSourceRes;
import com.prisalin.agentapp2.function.takeexpress.net.manager.TakeExpressManager;
import com.prisalin.agentapp2.function.user.net.manager.UserNetManager;
import com.prisalin.loginmodule.bean.GetDotInfoReq;
import com.prisalin.loginmodule.bean.GetDotInfoRes;
import com.prisalin.loginmodule.bean.SearchBranchRes;
import com.prisalin.modulemarketbase.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 业务员绑定
 */
public class SalseManBindActivity extends BaseActivity {

    private TextView tvAuthorizationStatus;//未授权状态
    private TextView tvBuy;
    private TextView tvUpdateWhiteHorse;
    private TextView tvOrderFaceBalance;
    private TextView tvUpdateAuthorathon;
    private TextView tvEnsure;
    private TextView tvSendNets, tvWhiteHorses, tvInterfacePasswords;//绑定后的网点信息、业务员姓名、工号
    private TextView etSendNet;
    private EditText etWhiteHorse;
    private EditText etInterfacePassword;
    private ImageView ivIcon1, ivIcon2;
    private CardView cvAuthorization;//未授权模块
    private CardView cvHint;//提示模块
    private TextView tvRebind;//重新绑定
    private ImageView ivBinded;
    private CardView cvBindedInfo;

    private AssignBranchAdapter branchAdapter;
    /**
     * Holds the text of etSendNet, which after a list pick is the entry's assignId. When it is
     * empty, the store's own branch is sent as the courier branch.
     */
    private String sendNet;//寄件网点
    /**
     * Set only by a list pick, and sent alongside sendNet in the bind request.
     */
    private String sendNetName;//寄件网点名称
    /**
     * Sent as text in each bind request. Only the toggle and bindStateCallback write it, and it
     * starts at 0, so tapping Ensure before either has run sends 0.
     */
    private int bindingState;//绑定状态1绑定,其他为未绑定
    /**
     * Becomes true when the server reports no binding or an unbind reply is handled. Only a
     * successful bind sets it back to false. bindCourierCallback reads it to skip a repeated
     * unbind toast and reset.
     */
    private boolean unbinding;//标识是否处于未绑定状态
    private PopupWindow popupWindow;
    private View popupView;
    private ListView popupList;
    /**
     * The store's branch id, filled by dotInfoCallback. It stays null until that request succeeds.
     * It is sent as the agent branch in every bind, and as the courier branch when nothing is
     * picked.
     */
    private String branchId;
    private String branchName;
    /**
     * The last bound courier shown in the summary. These three fields are written from either the
     * bind-state reply or the bind reply.
     */
    private String courierBranchName;
    private String courierName;
    private String courierId;

    /**
     * One listener serves all six clickable views and dispatches on view id. The tracing calls run
     * around the switch for every click.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            MethodInfo.onClickEventEnter(v, SalseManBindActivity.class);
            switch (v.getId()) {
                case R.id.et_send_net:
                    //点击获取网点
                    TakeExpressManager.CheckBranchAndAssign(checkBranchCallback);
                    break;
                // The toggle's selected state mirrors the bound state. Turning it on only opens
                // the form with the button labelled to bind, and no request is sent until Ensure
                // is tapped. Turning it off sends an unbind straight away.
                case R.id.iv_binded:
                    if (!ivBinded.isSelected()) {
                        //保存修改的绑定状态 bindingState
                        bindingState = 1;
                        ivBinded.setSelected(true);
                        cvAuthorization.setVisibility(View.VISIBLE);
                        cvBindedInfo.setVisibility(View.GONE);
                        tvEnsure.setVisibility(View.VISIBLE);
                        tvEnsure.setText("绑定");
                    } else {
                        bindingState = 0;
                        ivBinded.setSelected(false);
                        cvAuthorization.setVisibility(View.GONE);
                        String whitHorse = etWhiteHorse.getText().toString();
                        String prisalin_code = etInterfacePassword.getText().toString();
                        tvEnsure.setVisibility(View.GONE);
                        // The unbind passes the store's branchId and branchName for both the agent
                        // and the courier branch, along with whatever name and number are typed.
                        TakeExpressManager.agentBindCourier(bindCourierCallback, branchName, branchId, branchId, branchName, bindingState + "", prisalin_code, whitHorse);
                    }

                    break;
                case R.id.tv_buy:
                    startActivity(new Intent(SalseManBindActivity.this, PrisalinYuQueActivity.class));
                    break;
                case R.id.tv_ensure:
                    // The name is checked before the staff number, so when both are empty only the
                    // name prompt shows and no request is sent.
                    sendNet = etSendNet.getText().toString();
                    String whitHorse = etWhiteHorse.getText().toString();
                    String prisalin_code = etInterfacePassword.getText().toString();
                    if (StringUtils.isEmpty(whitHorse)) {
                        ToastUtils.showToast("请输入业务员姓名");
                        break;
                    }
                    if (StringUtils.isEmpty(prisalin_code)) {
                        ToastUtils.showToast("请输入业务员工号");
                        break;
                    }
                    // bindingState is whatever the toggle or bindStateCallback last set. After
                    // toggling on, it is 1.
                    // The courier's branch is the send branch picked from the list, or the store's
                    // own branch when none is picked.
                    boolean picked = !StringUtils.isEmpty(sendNet);
                    TakeExpressManager.agentBindCourier(bindCourierCallback, branchName, branchId, picked ? sendNet : branchId, picked ? sendNetName : branchName, bindingState + "", prisalin_code, whitHorse);
                    break;
                case R.id.tv_rebind:
                    // Reopens the form for a new binding. The rebind link is greyed out and
                    // disabled until showBindedInfo enables it again.
                    cvAuthorization.setVisibility(View.VISIBLE);
                    tvEnsure.setVisibility(View.VISIBLE);
                    tvRebind.setTextColor(ContextCompat.getColor(activity, R.color.gray));
                    tvRebind.setEnabled(false);
                    break;
                case R.id.tv_update_authorathon:
                    // Reveals the form and hint cards so new details can be entered. No request is
                    // sent from here.
                    tvUpdateAuthorathon.setSelected(false);
                    tvAuthorizationStatus.setEnabled(false);
                    cvAuthorization.setVisibility(View.VISIBLE);
                    cvHint.setVisibility(View.VISIBLE);
                    tvEnsure.setVisibility(View.VISIBLE);
                    break;
            }
            MethodInfo.onClickEventEnd();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    /**
     * Stores the store's branch id and name for later bind requests. A missing body or a failed
     * result only shows a toast, either the server message or a fallback, and leaves the fields
     * unchanged.
     */
    private ResponseCallback2<GetDotInfoReq, GetDotInfoRes> dotInfoCallback = new ResponseCallback2<GetDotInfoReq, GetDotInfoRes>(this) {
        @Override
        public void onFalseMsg(GetDotInfoReq request, GetDotInfoRes response) {
            super.onFalseMsg(request, response);
        }

        @Override
        public void onTrueMsg(GetDotInfoReq request, GetDotInfoRes response) {
            GetDotInfoRes.Response body = response.getBody();
            if (body == null) {
                ToastUtils.showToast("暂无数据");
                return;
            }
            GetDotInfoRes.Response.DataBean data = body.getData();
            if (body.isResult() && data != null) {
                branchId = data.getBranchId();
                branchName = data.getBranchName();
                return;
            }
            String message = body.getMessage();
            ToastUtils.showToast(StringUtils.isEmpty(message) ? "接口异常" : message);
        }
    };
    /**
     * 寄件网点回调
     */
    private ResponseCallback2<CheckBindBusinessReq, OrderSourceNetRes> checkBranchCallback = new ResponseCallback2<CheckBindBusinessReq, OrderSourceNetRes>(this) {
        @Override
        public void onFalseMsg(CheckBindBusinessReq request, OrderSourceNetRes response) {
            super.onFalseMsg(request, response);
        }

        @Override
        public void onTrueMsg(CheckBindBusinessReq request, OrderSourceNetRes response) {
            OrderSourceNetRes.Response body = response.getBody();
            if (body == null) {
                ToastUtils.showToast("暂无数据");
                return;
            }
            OrderSourceNetRes.Response.DataBean data = body.getData();
            if (body.isResult() && data != null) {
                // Builds at most two entries: first the store branch from branchId and branchName,
                // then the assigned agent from assignId and agentName. Each entry is added only
                // when its id is non-empty, and a null name becomes an empty string. For example,
                // branchId "B1" with an empty assignId gives a one-entry list.
                List<SearchBranchRes.Response.DataBean> list = new ArrayList<>();
                if (!StringUtils.isEmpty(data.getBranchId())) {
                    SearchBranchRes.Response.DataBean dataBean = new SearchBranchRes.Response.DataBean();
                    dataBean.setAssignId(data.getBranchId() == null ? "" : data.getBranchId());
                    dataBean.setAssignName(data.getBranchName() == null ? "" : data.getBranchName());
                    list.add(dataBean);
                }
                if (!StringUtils.isEmpty(data.getAssignId())) {
                    SearchBranchRes.Response.DataBean dataBean = new SearchBranchRes.Response.DataBean();
                    dataBean.setAssignId(data.getAssignId() == null ? "" : data.getAssignId());
                    dataBean.setAssignName(data.getAgentName() == null ? "" : data.getAgentName());
                    list.add(dataBean);
                }
                // When both ids are empty, a toast shows and no list opens.
                if (list.size() <= 0) {
                    ToastUtils.showToast("暂无数据");
                    return;
                }
                // The adapter is set on the list before its data. The popup then opens below
                // etSendNet with no offset.
                popupList.setAdapter(branchAdapter);
                branchAdapter.setData(list);
                computePopupOffset(etSendNet, popupView);
                popupWindow.showAsDropDown(etSendNet, 0, 0, Gravity.START | Gravity.BOTTOM);
                return;
            }
            String message = body.getMessage();
            ToastUtils.showToast(StringUtils.isEmpty(message) ? "接口异常" : message);
        }

    };

    /**
     * Returns an x, y pair that places the popup against the right edge and above the anchor. x is
     * the screen width minus the popup's measured width, and y is the anchor's top on screen minus
     * the popup's measured height. For example, a 1080-pixel-wide screen, a popup measuring 1080
     * by 300 and an anchor top at 800 give {0, 500}. It also measures popupView as it runs.
     */
    private int[] computePopupOffset(View anchor, View popupView) {
        int[] result = new int[2];
        int[] anchorLocation = new int[2];

        // 获取锚点控件在屏幕中的位置
        anchor.getLocationOnScreen(anchorLocation);

        // 获取锚点控件的高度
        int anchorHeight = anchor.getHeight();

        // 获取屏幕的高度
        int screenHeight = getResources().getDisplayMetrics().heightPixels;

        // 获取屏幕的宽度
        int screenWidth = getResources().getDisplayMetrics().widthPixels;

        // 测量弹出列表的尺寸
        popupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int popupHeight = popupView.getMeasuredHeight();

        // 计算弹出列表的 x 偏移量
        result[0] = screenWidth - popupView.getMeasuredWidth();

        // 计算弹出列表的 y 偏移量，放在控件的上方
        result[1] = anchorLocation[1] - popupHeight;
        return result;
    }

    /**
     * Reads the bind state on each resume and sets both bindingState and the toggle from it. A
     * missing body or missing data leaves the screen as it is.
     */
    private ResponseCallback2<CheckBindBusinessReq, BindSalseManRes> bindStateCallback = new ResponseCallback2<CheckBindBusinessReq, BindSalseManRes>(activity) {
        @Override
        public void onErrorMsg(CheckBindBusinessReq request) {
            super.onErrorMsg(request);
        }

        @Override
        public void onFalseMsg(CheckBindBusinessReq request, BindSalseManRes response) {
            super.onFalseMsg(request, response);
        }

        @Override
        public void onTrueMsg(CheckBindBusinessReq request, BindSalseManRes response) {
            BindSalseManRes.Response body = response.getBody();
            if (body == null) {
                return;
            }
            BindSalseManRes.Response.DataBean data = body.getData();
            if (data != null) {
                //获取到绑定状态 bindingState,根据bindingState的结果显示页面ui
                bindingState = data.getBindingState();
                ivBinded.setSelected(bindingState == 1);

                // When bound, the courier's branch, name and number are saved and shown.
                // showBindedInfo then hides the form and Ensure again, so the bound summary is
                // what remains visible.
                if (1 == bindingState) {
                    cvBindedInfo.setVisibility(View.VISIBLE);
                    //绑定后的信息刷新值
                    cvAuthorization.setVisibility(View.VISIBLE);
                    tvEnsure.setVisibility(View.VISIBLE);

                    BindSalseManRes.Response.DataBean.MailAgentCourierBean mailAgentCourier =
                            data.getMailAgentCourier();
                    courierBranchName = mailAgentCourier.getCourierBranchName();
                    courierName = mailAgentCourier.getCourierName();
                    courierId = mailAgentCourier.getCourierId();
                    showBindedInfo(courierBranchName, courierName, courierId);
                } else {
                    // When not bound, unbinding is set before the reset, so a later unbind reply
                    // shows no toast. The summary and form are then hidden.
                    unbinding = true;
                    resetBindState();
                }
            }
        }
    };

    /**
     * Handles both bind and unbind replies. A body code other than 0 shows the server message.
     * With code 0, a returned bindingState of 1 counts as bound and refreshes the summary from the
     * reply; any other state, or no data at all, counts as unbound.
     */
    private ResponseCallback2<CheckBindBusinessReq, SetOrderSourceRes> bindCourierCallback = new ResponseCallback2<CheckBindBusinessReq, SetOrderSourceRes>(activity) {
        @Override
        public void onErrorMsg(CheckBindBusinessReq request) {
            super.onErrorMsg(request);
        }

        @Override
        public void onFalseMsg(CheckBindBusinessReq request, SetOrderSourceRes response) {
            super.onFalseMsg(request, response);
        }

        @Override
        public void onTrueMsg(CheckBindBusinessReq request, SetOrderSourceRes response) {
            SetOrderSourceRes.Response res = response.getBody();
            if (res == null) {
                ToastUtils.showToast("暂无数据");
                return;
            }
            if (res.getCode() == 0) {
                SetOrderSourceRes.Response.DataBean data = res.getData();
                if (data != null) {
                    if (1 == data.getBindingState()) {
                        unbinding = false;
                        ToastUtils.showToast("绑定成功");
                        //绑定后的信息刷新值
                        cvBindedInfo.setVisibility(View.VISIBLE);

                        ivBinded.setSelected(true);

                        courierBranchName = data.getAgentBranchName();
                        courierId = data.getCourierId();
                        courierName = data.getCourierName();

                        showBindedInfo(courierBranchName, courierName, courierId);
                    } else {
                        // An unbind reply that arrives while already unbound returns silently.
                        // Otherwise the flag is set, the toast shows once and the cards reset.
                        if (unbinding) {
                            return;
                        }
                        unbinding = true;
                        ToastUtils.showToast("解绑成功");
                        resetBindState();

                    }
                } else {
                    if (unbinding) {
                        return;
                    }
                    unbinding = true;
                    ToastUtils.showToast("解绑成功");
                    resetBindState();
                }

            } else {
                ToastUtils.showToast(res.getMessage());
            }
        }
    };

    /**
     * 获取网点信息
     */
    private void loadDotInfo() {
        // Uses the logged-in user's account and agent ids, and the reply is handled by
        // dotInfoCallback.
        UserNetManager.getDotInfoRequest(dotInfoCallback, UserManager.getUser().accountId, UserManager.getUser().agentId);
    }

    /**
     * 初始化网点adapter
     */
    private void initBranchAdapter() {
        branchAdapter = new AssignBranchAdapter(this);
        // The select listener is what links a list pick to the bind request: it fills the values
        // that the Ensure branch later reads.
        branchAdapter.setBranchSelectListener(new AssignBranchAdapter.BranchSelectListener() {
            @Override
            public void onBranchSelect(SearchBranchRes.Response.DataBean branch) {
                // Writes the entry's assignId, not its name, into the send-net field and keeps the
                // name for the bind request, then closes the list.
                etSendNet.setText(StringUtils.isEmpty(branch.getAssignId()) ? "" : branch.getAssignId());
                sendNetName = branch.getAssignName();
                popupWindow.dismiss();
            }
        });
    }

    /**
     * 初始化pop
     */
    private void initPopupWindow() {
        // The list layout is inflated once and reused each time the popup opens. popupList is
        // looked up here so checkBranchCallback can attach the adapter to it.
        popupView = LayoutInflater.from(this).inflate(R.layout.pop_dot_list, null);
        popupWindow = new PopupWindow(this);
        // Lets the popup work alongside the soft keyboard and have its window resized for it.
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setContentView(popupView);
        popupList = popupView.findViewById(R.id.pop_list);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent background together with outside touch lets a tap outside the list close
        // it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setOutsideTouchable(true);
    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_salse_man_bind);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        ActivityInfo.endTraceActivity(getClass().getName());

    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        int actionBarLayoutId = R.layout.common_top_bar;
        setImmersiveActionBar(actionBarLayoutId);
        setLeftBack("绑定业务员");
    }

    @Override
    protected void initData() {
        super.initData();
        tvAuthorizationStatus = (TextView) findViewById(R.id.tv_authorization_status);
        tvBuy = (TextView) findViewById(R.id.tv_buy);
        tvUpdateWhiteHorse = (TextView) findViewById(R.id.tv_update_white_horse);
        tvOrderFaceBalance = (TextView) findViewById(R.id.tv_order_face_blance);
        tvUpdateAuthorathon = (TextView) findViewById(R.id.tv_update_authorathon);
        tvEnsure = (TextView) findViewById(R.id.tv_ensure);

        etSendNet = (TextView) findViewById(R.id.et_send_net);
        etWhiteHorse = (EditText) findViewById(R.id.et_white_horse);
        etInterfacePassword = (EditText) findViewById(R.id.et_interface_password);

        ivIcon1 = (ImageView) findViewById(R.id.iv1);
        ivIcon2 = (ImageView) findViewById(R.id.iv2);
        cvAuthorization = (CardView) findViewById(R.id.cv_authorization);
        cvHint = (CardView) findViewById(R.id.cv_hint);
        tvRebind = (TextView) findViewById(R.id.tv_rebind);
        ivBinded = (ImageView) findViewById(R.id.iv_binded);
        tvSendNets = (TextView) findViewById(R.id.tv_send_nets);
        tvWhiteHorses = (TextView) findViewById(R.id.tv_white_horses);
        tvInterfacePasswords = (TextView) findViewById(R.id.tv_interface_passwords);
        cvBindedInfo = (CardView) findViewById(R.id.cv_binded_info);

        // Listeners are attached only after every view is found, because the shared listener
        // touches several of these fields.
        tvEnsure.setOnClickListener(clickListener);
        ivBinded.setOnClickListener(clickListener);
        tvRebind.setOnClickListener(clickListener);
        etSendNet.setOnClickListener(clickListener);
        tvBuy.setOnClickListener(clickListener);
        tvUpdateAuthorathon.setOnClickListener(clickListener);

        // The adapter and popup are built here so that both exist before checkBranchCallback can
        // use them after a tap on the send-net field.
        initBranchAdapter();
        initPopupWindow();
        loadDotInfo();
    }

    @Override
    protected void onResume() {
        ActivityInfo.resumeActivity(getClass().getName());
        super.onResume();
        // The bind state is re-read on each resume, for example after returning from
        // PrisalinYuQueActivity.
        TakeExpressManager.checkBindSalesman(bindStateCallback);
        ActivityInfo.endResumeTrace(getClass().getName());
    }

    /**
     * 展示绑定后的信息
     */
    private void showBindedInfo(String branchName, String courierName, String courierId) {
        // Fills the three summary labels and hides the form and Ensure. It enables the rebind link
        // in yellow and clears the typed name and number, so a rebind starts empty.
        tvSendNets.setText("寄件网点：" + branchName);
        tvWhiteHorses.setText("姓　　　　名：" + courierName);
        tvInterfacePasswords.setText("工　　　　号：" + courierId);
        cvAuthorization.setVisibility(View.GONE);
        tvEnsure.setVisibility(View.GONE);
        tvRebind.setTextColor(ContextCompat.getColor(activity, R.color.yellow));
        tvRebind.setEnabled(true);
        etWhiteHorse.setText("");
        etInterfacePassword.setText("");
    }

    /**
     * 恢复绑定状态
     */
    private void resetBindState() {
        //清空掉绑定信息
        cvBindedInfo.setVisibility(View.GONE);
        // Hides both the summary and the form and clears the inputs. It leaves the toggle and
        // bindingState as the caller set them.
        cvAuthorization.setVisibility(View.GONE);
        tvEnsure.setVisibility(View.GONE);
        etWhiteHorse.setText("");
        etInterfacePassword.setText("");
    }

}

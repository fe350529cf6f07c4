/*
 * Manages whether waybill numbers come from an authorized whiteHorse account, checking that state
 * on every resume and letting the user authorize or re-authorize. onResume queries the source, and
 * orderSourceCallback picks the unauthorized or authorized layout. When authorized, it fills the
 * inputs and requests the remaining balance, which faceBalanceCallback renders. The confirm button
 * checks the input and account type, then posts shipSource 1 with the account and password; on
 * success it switches to the authorized layout and reloads the balance. Tapping the branch field
 * fetches candidate branches and shows them in a popup, and the chosen one is written back into
 * that field.
 */
package com.prisalin.agentapp2.function.takeexpress.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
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

import com.bonree.agent.android.engine.external.ActivityInfo;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.AssignBranchAdapter;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.UserInfo;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.agentapp2.function.takeexpress.net.CheckBindBusinessReq;
import com.prisalin.agentapp2.function.takeexpress.net.OrderFaceBlanceRes;
import com.prisalin.agentapp2.function.takeexpress.net.OrderSourceNetRes;
import com.prisalin.agentapp2.function.takeexpress.net.OrderSourceRes;
import com.prisalin.agentapp2.function.takeexpress.net.SetOrderSourceRes;
import com.prisalin.agentapp2.function.takeexpress.net.manager.TakeExpressManager;
import com.prisalin.loginmodule.bean.SearchBranchRes;
import com.prisalin.modulemarketbase.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class OrderSourceActivity extends BaseActivity {
    private ImageView helpIcon;
    private TextView authStatusText;  // 授权状态
    private TextView buyText; // 立即购买
    private TextView whiteHorseText;  // 白马面单
    private TextView faceBalanceText;  // 面单余额
    private TextView updateAuthButton; // 更新授权按钮
    private TextView ensureText; // 确认
    private TextView hintText;   // 提示
    private TextView branchText;    // 分配网点
    private EditText whiteHorseInput; // 白马账号
    private EditText passwordInput;  // 接口密码
    private ImageView secondIcon;
    private ImageView passwordToggle;    // 输入密码栏小眼睛
    private View dividerView;  // 分割线
    private CardView authCard; // 白马面单授权的提示
    private CardView hintCard;


    /**
     * This is the order source code from the server. orderSourceCallback treats 0 as unauthorized,
     * and the confirm handler sets it to 1 before posting.
     */
    private int shipSource; // 接单来源
    /**
     * Parsed in faceBalanceCallback; a value of 100 or less adds the top-up warning.
     */
    private int remainNum; // 面单余额

    private String branchName; // 分配网点名称
    private String whiteHorseAccount; // 白马账号
    private OrderSourceRes.Response.DataBean.VipDataBean vipData;

    private boolean requesting = false;
    private AssignBranchAdapter branchAdapter;  // 网点列表Adapter
    private View popupView;
    private ListView popupList;
    private PopupWindow branchPopup;  // 网点选择弹窗

    /**
     * It is read once in init. The click handler compares its accountType with acctype_child to
     * block child accounts from authorizing.
     */
    private UserInfo userInfo;

    /**
     * One listener serves all seven clickable views wired in initData, and the switch picks the
     * action by view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // Every exit path, including the early returns below, must call onClickEventEnd and
            // trackViewOnClick to close the event opened here.
            MethodInfo.onClickEventEnter(v, OrderSourceActivity.class);
            switch (v.getId()) {
                case R.id.iv1: {
                    // The help icon only shows a toast that explains the binding.
                    ToastUtils.showToast("绑定网点授权白马账号，使用白马面单打单");
                    break;
                }
                case R.id.iv_hint_or_show: {
                    // The toggle's selected state tracks password visibility: selected means plain
                    // text and unselected means masked.
                    if (passwordToggle.isSelected()) {
                        passwordToggle.setSelected(false);  // 密码隐藏
                        passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    } else {
                        passwordToggle.setSelected(true);  // 密码可见
                        passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    }
                    break;
                }
                case R.id.tv_buy: {
                    Intent intent = new Intent(OrderSourceActivity.this, HowToPurchaseActivity.class);
                    // Opens the purchase guide. onResume queries the source again when the user
                    // comes back.
                    startActivity(intent);
                    break;
                }
                case R.id.et_send_net: {
                    // The popup is shown only after the branch check answers; see
                    // checkBranchCallback.
                    TakeExpressManager.CheckBranchAndAssign(checkBranchCallback);
                    break;
                }
                case R.id.tv_update_authorathon: { // 更新授权
                    // 如果是子账号，不能更新授权
                    if (StringUtils.isEqual("acctype_child", userInfo.accountType)) {
                        ToastUtils.showToast("子账号没有该功能的权限！");
                        MethodInfo.onClickEventEnd();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }

                    // Re-authorization shows the unauthorized-state cards and the confirm button
                    // on top of the authorized layout. It also deselects the button until a
                    // balance reload selects it again.
                    updateAuthButton.setSelected(false);
                    authCard.setVisibility(View.VISIBLE);
                    hintCard.setVisibility(View.VISIBLE);
                    ensureText.setVisibility(View.VISIBLE);
                    break;
                }
                case R.id.tv_hint: {
                    startActivity(new Intent(OrderSourceActivity.this, PrisalinYuQueActivity.class));
                    break;
                }
                case R.id.tv_ensure: {
                    // Values are read from the inputs when the button is tapped. whiteHorseAccount
                    // is kept in a field so faceBalanceCallback can show it after success.
                    String instfCode = passwordInput.getText().toString();
                    whiteHorseAccount = whiteHorseInput.getText().toString();
                    branchName = branchText.getText().toString();

                    // Checks run in the order account, password, then account type, so an empty
                    // account is reported first even for child accounts.
                    if (StringUtils.isEmpty(whiteHorseAccount)) {
                        ToastUtils.showToast("请输入白马账号");
                        MethodInfo.onClickEventEnd();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }

                    // The password is checked only for being empty; its text is sent as typed.
                    if (StringUtils.isEmpty(instfCode)) {
                        ToastUtils.showToast("请输入接口密码");
                        MethodInfo.onClickEventEnd();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }

                    // 如果是子账号，不能绑定网点授权白马账号
                    if (StringUtils.isEqual("acctype_child", userInfo.accountType)) {
                        ToastUtils.showToast("子账号没有该功能的权限！");
                        MethodInfo.onClickEventEnd();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }

                    // The source is marked before the request and goes out as the string "1".
                    shipSource = 1;
                    TakeExpressManager.setOrderSource(setSourceCallback, instfCode, shipSource + "",
                            whiteHorseAccount);
                    break;
                }
            }
            MethodInfo.onClickEventEnd();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setImmersiveActionBar(R.layout.common_top_bar);
        setLeftBack("单号来源");
    }

    @Override
    protected void initData() {
        super.initData();
        // Views are looked up in the layout set in init, so init must run first.
        authStatusText = findViewById(R.id.tv_authorization_status);
        buyText = findViewById(R.id.tv_buy);
        whiteHorseText = findViewById(R.id.tv_update_white_horse);
        faceBalanceText = findViewById(R.id.tv_order_face_blance);
        updateAuthButton = findViewById(R.id.tv_update_authorathon);
        ensureText = findViewById(R.id.tv_ensure);
        hintText = findViewById(R.id.tv_hint);
        branchText = findViewById(R.id.et_send_net);
        whiteHorseInput = findViewById(R.id.et_white_horse);
        passwordInput = findViewById(R.id.et_interface_password);
        helpIcon = findViewById(R.id.iv1);
        secondIcon = findViewById(R.id.iv2);
        passwordToggle = findViewById(R.id.iv_hint_or_show);
        dividerView = findViewById(R.id.view);
        authCard = findViewById(R.id.cv_authorization);
        hintCard = findViewById(R.id.cv_hint);

        ensureText.setOnClickListener(clickListener);
        branchText.setOnClickListener(clickListener);
        updateAuthButton.setOnClickListener(clickListener);
        hintText.setOnClickListener(clickListener);
        buyText.setOnClickListener(clickListener);
        passwordToggle.setOnClickListener(clickListener);
        helpIcon.setOnClickListener(clickListener);

        // The password starts masked with the toggle unselected, which matches the rule the click
        // handler relies on.
        passwordToggle.setSelected(false);  // 密码不可见

        // 密码不可见
        passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());

        // 初始化网点列表Adapter
        initBranchAdapter();

        // 初始化网点选择弹窗
        initPopupWindow();
    }

    // 计算popupwindow的X,Y坐标
    private int[] calculatePopupOffset(View anchor, View floatView) {
        // Returns {x, y} that put the popup against the right screen edge and just above the
        // anchor. For a screen 1080 px wide, a popup 400 by 300 and an anchor top at 900, the
        // result is {680, 600}.
        int[] offset = new int[2];

        // 获取锚点控件位置
        int[] anchorLocation = new int[2];
        anchor.getLocationOnScreen(anchorLocation);

        // 获取锚点控件大小
        int anchorHeight = anchor.getHeight();

        // 获取屏幕大小
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        int screenWidth = getResources().getDisplayMetrics().widthPixels;

        // 获取弹出窗口大小
        floatView.measure(View.MeasureSpec.UNSPECIFIED,
                View.MeasureSpec.UNSPECIFIED);
        // The popup has not been laid out yet, so measuring with UNSPECIFIED gives its natural
        // size.
        int floatViewHeight = floatView.getMeasuredHeight();
        int floatViewWidth = floatView.getMeasuredWidth();

        // 计算X坐标
        offset[0] = screenWidth - floatViewWidth;

        // 计算Y坐标：在上方弹出
        offset[1] = anchorLocation[1] - floatViewHeight;

        return offset;
    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_order_source);
        // userInfo is fetched here, so it reflects the user at creation time, not at each resume.
        userInfo = UserManager.getUser();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The trace markers wrap super.onCreate, so the trace covers the base class's setup.
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    /**
     * Handles the source query from onResume. A null body or null data returns silently, and a
     * nonzero code shows the server message. Otherwise shipSource picks the layout.
     */
    private ResponseCallback2<CheckBindBusinessReq, OrderSourceRes> orderSourceCallback = new ResponseCallback2<CheckBindBusinessReq, OrderSourceRes>(activity) {
        @Override
        public void onTrueMsg(CheckBindBusinessReq reqObj, OrderSourceRes res) {
            OrderSourceRes.Response resp = res.getBody();
            requesting = false;
            if (resp == null) {
                return;
            }
            if (resp.getCode() != 0) {
                ToastUtils.showToast(resp.getMessage());
                return;
            }
            OrderSourceRes.Response.DataBean data = res.getBody().getData();
            if (data == null) {
                return;
            }
            // Example: shipSource 0 shows the unauthorized cards. Any other value, such as 1,
            // shows the authorized rows and starts a balance query.
            shipSource = data.getShipSource();
            vipData = data.getVipData();
            if (shipSource == 0) {
                authStatusText.setText("未授权");
                showUnauthorizedState();

            } else {
                requesting = true;
                authStatusText.setText("已授权");
                showAuthorizedState();
                // The account is kept for faceBalanceCallback, which prints it in the whiteHorse
                // row.
                whiteHorseAccount = data.getVipData().getAccount();

                // 回填输入框
                whiteHorseInput.setText(data.getVipData().getAccount());
                // Both inputs are filled in so re-authorization starts from the saved credentials.
                passwordInput.setText(data.getVipData().getPassword());
                TakeExpressManager.queryOrderBlance(faceBalanceCallback);

            }
        }

        @Override
        public void onErrorMsg(CheckBindBusinessReq reqObj) {
            super.onErrorMsg(reqObj);
        }

        @Override
        public void onFalseMsg(CheckBindBusinessReq reqObj, OrderSourceRes res) {
            super.onFalseMsg(reqObj, res);
        }
    };

    @Override
    protected void onResume() {
        // Querying on each resume refreshes the state whenever the user returns, for example from
        // the purchase or help screens.
        ActivityInfo.resumeActivity(getClass().getName());
        super.onResume();

        /**
         * 查询是否绑定网点
         */
        TakeExpressManager.queryOrderSource(orderSourceCallback);
        ActivityInfo.endResumeTrace(getClass().getName());
    }


    // 展示已授权状态页面
    private void showAuthorizedState() {
        // Shows the account, balance and update rows and hides the authorization cards and the
        // confirm button; showUnauthorizedState does the exact reverse.
        whiteHorseText.setVisibility(View.VISIBLE);
        faceBalanceText.setVisibility(View.VISIBLE);
        updateAuthButton.setVisibility(View.VISIBLE);

        dividerView.setVisibility(View.VISIBLE);
        authCard.setVisibility(View.GONE);
        hintCard.setVisibility(View.GONE);
        ensureText.setVisibility(View.GONE);
    }

    // 展示未授权状态页面
    private void showUnauthorizedState() {
        // Hides the account, balance and update rows and shows the cards and the confirm button so
        // the user can enter credentials.
        whiteHorseText.setVisibility(View.GONE);
        faceBalanceText.setVisibility(View.GONE);
        updateAuthButton.setVisibility(View.GONE);

        dividerView.setVisibility(View.GONE);
        authCard.setVisibility(View.VISIBLE);
        hintCard.setVisibility(View.VISIBLE);
        ensureText.setVisibility(View.VISIBLE);
    }

    /**
     * Renders the balance. When data is null it returns before touching anything, so the previous
     * texts stay.
     */
    private ResponseCallback2<CheckBindBusinessReq, OrderFaceBlanceRes> faceBalanceCallback = new ResponseCallback2<CheckBindBusinessReq, OrderFaceBlanceRes>(activity) {
        @Override
        public void onTrueMsg(CheckBindBusinessReq reqObj, OrderFaceBlanceRes res) {
            OrderFaceBlanceRes.Response.DataBean data = res.getBody().getData();

            if (data != null) {
                shipSource = data.getShipSource();
                // remainNum arrives as a string and is parsed so it can be compared with the
                // threshold below.
                remainNum = Integer.parseInt(data.getRemainNum());
            } else
                return;

            whiteHorseText.setText("白马面单：" + whiteHorseAccount);
            // Example: a balance of 100 shows the red number plus the grey top-up note, while 101
            // shows only the number.
            if (100 >= remainNum) {
                String str = "面单余额：<font color='#F81C1C'>" + remainNum + "</font><font color='#919191'>(单号不足，请充值)</font>";
                faceBalanceText.setText(Html.fromHtml(str));
            } else {
                String str = "面单余额：<font color='#F81C1C'>" + remainNum + "</font>";
                faceBalanceText.setText(Html.fromHtml(str));
            }

            // The update button is selected and enabled only once a balance arrives, which undoes
            // the deselection made when re-authorization starts.
            updateAuthButton.setSelected(true);
            updateAuthButton.setEnabled(true);
        }

        @Override
        public void onErrorMsg(CheckBindBusinessReq reqObj) {
            super.onErrorMsg(reqObj);
        }

        @Override
        public void onFalseMsg(CheckBindBusinessReq reqObj, OrderFaceBlanceRes res) {
            super.onFalseMsg(reqObj, res);
        }
    };

    /**
     * Handles the authorization request from the confirm button. Code 0 switches to the authorized
     * layout and reloads the balance; any other code shows the server message and leaves the form
     * open.
     */
    private ResponseCallback2<CheckBindBusinessReq, SetOrderSourceRes> setSourceCallback = new ResponseCallback2<CheckBindBusinessReq, SetOrderSourceRes>(activity) {
        @Override
        public void onTrueMsg(CheckBindBusinessReq reqObj, SetOrderSourceRes res) {
            SetOrderSourceRes.Response data = res.getBody();
            if (data.getCode() == 0) {
                ToastUtils.showToast("授权成功");
                authStatusText.setText("已授权");
                showAuthorizedState();

                TakeExpressManager.queryOrderBlance(faceBalanceCallback);
            } else {
                ToastUtils.showToast(data.getMessage());
            }
        }

        @Override
        public void onErrorMsg(CheckBindBusinessReq reqObj) {
            super.onErrorMsg(reqObj);
        }

        @Override
        public void onFalseMsg(CheckBindBusinessReq reqObj, SetOrderSourceRes res) {
            super.onFalseMsg(reqObj, res);
        }
    };

    // 初始化网点列表Adapter，选中后回填网点并关闭弹窗
    private void initBranchAdapter() {

        // Choosing a branch writes its assign id, or an empty string, into the branch field and
        // closes the popup. branchPopup must exist by then, which initData ensures.
        branchAdapter = new AssignBranchAdapter(this);
        branchAdapter.setOnBranchSelectListener(new AssignBranchAdapter.BranchSelectListener() {
            @Override
            public void onBranchSelected(SearchBranchRes.Response.DataBean bean) {
                branchText.setText(StringUtils.isEmpty(bean.getAssignId()) ? "" : bean.getAssignId());
                branchPopup.dismiss();
            }
        });
    }

    /**
     * Builds at most two choices from one response: first the bound branch from branchId and
     * branchName, then the assigned entry from assignId and agentName.
     */
    private ResponseCallback2<CheckBindBusinessReq, OrderSourceNetRes> checkBranchCallback = new ResponseCallback2<CheckBindBusinessReq, OrderSourceNetRes>(this) {
        @Override
        public void onTrueMsg(CheckBindBusinessReq reqObj, OrderSourceNetRes res) {
            OrderSourceNetRes.Response data = res.getBody();
            if (data == null) {
                ToastUtils.showToast("暂无数据");
                return;
            }
            OrderSourceNetRes.Response.DataBean bean = data.getData();

            // A false result or missing data shows the server message, or 接口异常 when that message
            // is empty.
            if (!data.isResult() || bean == null) {
                String text = data.getMessage();
                text = StringUtils.isEmpty(text) ? "接口异常" : text;
                ToastUtils.showToast(text);
                return;
            }

            List<SearchBranchRes.Response.DataBean> arrayList = new ArrayList<>();

            // 如果网点编号不为空，则添加到列表中
            if (!StringUtils.isEmpty(bean.getBranchId())) {
                SearchBranchRes.Response.DataBean defaultBranch = new SearchBranchRes.Response.DataBean();
                // Null fields become empty strings, so the adapter never gets null ids or names.
                defaultBranch.setAssignId(bean.getBranchId() == null ? "" : bean.getBranchId());
                defaultBranch.setAssignName(bean.getBranchName() == null ? "" : bean.getBranchName());
                arrayList.add(defaultBranch);
            }

            // 如果分配编号不为空，则添加到列表中
            if (!StringUtils.isEmpty(bean.getAssignId())) {
                SearchBranchRes.Response.DataBean contactBranch = new SearchBranchRes.Response.DataBean();
                contactBranch.setAssignId(bean.getAssignId() == null ? "" : bean.getAssignId());
                contactBranch.setAssignName(bean.getAgentName() == null ? "" : bean.getAgentName());
                arrayList.add(contactBranch);
            }

            // Example: when both ids are empty the list is empty, so the 暂无数据 toast is shown
            // instead of an empty popup.
            if (arrayList.size() <= 0) {
                ToastUtils.showToast("暂无数据");
                return;
            }

            // The adapter is attached and refilled on every response, which replaces the earlier
            // choices.
            popupList.setAdapter(branchAdapter);
            branchAdapter.setData(arrayList);

            int[] offset = calculatePopupOffset(branchText, popupView);
            // The popup drops from the branch field and shows the rows just set.
            branchPopup.showAsDropDown(branchText, 0, 0, 0x800053);

        }

        @Override
        public void onFalseMsg(CheckBindBusinessReq reqObj, OrderSourceNetRes res) {
            super.onFalseMsg(reqObj, res);
        }
    };

    /**
     * Builds the branch popup once: full width, height fitted to the content, and a soft keyboard
     * that may resize it. The transparent background together with outside touch lets a tap
     * outside close the popup.
     */
    private void initPopupWindow() {
        popupView = LayoutInflater.from(this).inflate(R.layout.pop_dot_list, null);
        branchPopup = new PopupWindow(this);
        branchPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        branchPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        branchPopup.setContentView(popupView);
        popupList = popupView.findViewById(R.id.pop_list);
        branchPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        branchPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        branchPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
        branchPopup.setOutsideTouchable(true);
    }
}

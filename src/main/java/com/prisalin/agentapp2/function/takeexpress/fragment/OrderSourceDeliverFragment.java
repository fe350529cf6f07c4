/*
 * Binds a branch and one of its salespeople as the order source for the current user, and shows
 * the stored binding with its balance. Each resume queries the stored order source. The reply
 * chooses between the editable binding form and the bound-status panel, and pre-fills the form
 * through setDefaultText. Typing in the branch or salesperson field posts a delayed message to
 * MyHandler, which starts a search whose results fill a popup list; picking an entry stores its
 * code and name in the scan fields. The confirm button checks those fields and the SMS code, sends
 * the binding, and on success queries the order source again to redraw the view.
 */
package com.prisalin.agentapp2.function.takeexpress.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bonree.agent.android.engine.external.Instrumented;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.mine.SearchDotAdapter;
import com.prisalin.agentapp2.function.mine.SearchPersonAdapter;
import com.prisalin.agentapp2.function.takeexpress.net.CheckBindBusinessReq;
import com.prisalin.agentapp2.function.takeexpress.net.OrderFaceBlanceRes;
import com.prisalin.agentapp2.function.takeexpress.net.OrderSourceRes;
import com.prisalin.agentapp2.function.takeexpress.net.SetOrderSourceRes;
import com.prisalin.agentapp2.function.takeexpress.net.manager.TakeExpressManager;
import com.prisalin.agentapp2.function.user.bean.SearchPersonReq;
import com.prisalin.agentapp2.function.user.bean.SearchPersonRes;
import com.prisalin.agentapp2.function.user.net.manager.UserNetManager;
import com.prisalin.agentapp2.s20;
import com.prisalin.loginmodule.bean.GetVerifyCodeReq;
import com.prisalin.loginmodule.bean.GetVerifyCodeRes;
import com.prisalin.loginmodule.bean.SearchBranchReq;
import com.prisalin.loginmodule.bean.SearchBranchRes;
import com.prisalin.modulemarketbase.base.BaseFragment;
import com.prisalin.modulemarketbase.http.HttpTask;
import com.prisalin.modulemarketbase.manager.SPManager;
import com.prisalin.modulemarketbase.utils.CheckUtils;
import com.prisalin.modulemarketbase.utils.KeyBoardUtils;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;
import com.prisalin.modulemarketbase.widget.VerifyCodeView;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * The scan code and name fields are set only by a popup pick or by setDefaultText, and the text
 * watchers clear them on any edit. An empty scan code therefore means the text was typed rather
 * than chosen, which is what the confirm checks rely on.
 */
@Instrumented
public class OrderSourceDeliverFragment extends BaseFragment implements View.OnClickListener {
    private PopupWindow mPwMore;
    private PopupWindow personPopupWindow;
    private EditText et_point;
    private EditText et_deliver;
    private EditText et_phone;
    private EditText et_code;
    private VerifyCodeView get_code;
    private TextView tv_ensure;
    private TextView wait_auth;
    private TextView has_auth;
    private TextView tv_update_authorathon;
    private TextView no_auth;
    private TextView tip_text;
    private TextView wait_tip;
    /**
     * Message codes shared by the text watchers and MyHandler; separate values let each field's
     * pending search be cancelled without touching the other.
     */
    private int SEND_TEXT_EXPRESS = 5;
    private int SEND_TEXT_PERSON = 6;
    /**
     * Created in init(); both text watchers post to it, so init must run before the first text
     * change reaches them.
     */
    private Handler handler;
    private SearchDotAdapter searchDotAdapter;
    private ConstraintLayout default_layout;
    /**
     * Branch id and name from the last popup pick or stored binding; sent on confirm and used as
     * the scope of the salesperson search.
     */
    private String scanBranchCode;
    private String scanBranchName;
    /**
     * Salesperson code and name from the last pick or stored binding; sent on confirm.
     */
    private String scanPeopleCode;
    private String scanPeopleName;
    private TextView ywy_name_real;
    private TextView ywy_point_real;
    private ConstraintLayout success_layout;
    private TextView balance_real;
    private TextView balance_tv;
    private SearchPersonAdapter searchPersonAdapter;
    /**
     * Handles the stored order-source query started from onResume and after a successful binding;
     * it decides which layout is visible.
     */
    private HttpTask queryOrderSourceInnerTask = new HttpTask<CheckBindBusinessReq, OrderSourceRes>(mContext) {
        @Override
        public void onErrorMsg(CheckBindBusinessReq request) {
            super.onErrorMsg(request);

        }

        @Override
        public void onFalseMsg(CheckBindBusinessReq request, OrderSourceRes response) {
            super.onFalseMsg(request, response);

        }

        @Override
        public void onTrueMsg(CheckBindBusinessReq request, OrderSourceRes response) {
            // A null body shows a no-data toast, and a non-zero code shows the server message;
            // only code 0 changes the layout.
            OrderSourceRes.Response resp = response.getBody();
            if (resp != null) {
                if (resp.getCode() == 0) {
                    // shipSource 2 shows the stored salesperson binding in the success panel, and
                    // 1 shows the empty or pre-filled form; any other value leaves every view
                    // unchanged.
                    int shipSource = response.getBody().getData().getShipSource();
                    if (shipSource == 2) {
                        OrderSourceRes.Response.DataBean.MailAgentYwy mailAgentYwy = response.getBody().getData().getMailAgentYwy();
                        // Status 0 shows the panel with the waiting text and hides the balance; 1
                        // shows the balance and enables the update button; 2 returns to the form
                        // with a toast. Any other status keeps the current layout but still fills
                        // the labels below.
                        int status = mailAgentYwy.getStatus();
                        if (status == 0) {
                            default_layout.setVisibility(View.GONE);
                            tv_update_authorathon.setVisibility(View.INVISIBLE);
                            success_layout.setVisibility(View.VISIBLE);
                            has_auth.setVisibility(View.INVISIBLE);
                            balance_tv.setVisibility(View.GONE);
                            balance_real.setVisibility(View.GONE);
                            wait_auth.setVisibility(View.VISIBLE);
                            wait_tip.setVisibility(View.VISIBLE);
                        } else if (status == 1) {
                            default_layout.setVisibility(View.GONE);
                            success_layout.setVisibility(View.VISIBLE);
                            wait_auth.setVisibility(View.INVISIBLE);
                            has_auth.setVisibility(View.VISIBLE);
                            tv_update_authorathon.setVisibility(View.VISIBLE);
                            wait_tip.setVisibility(View.GONE);
                            balance_tv.setVisibility(View.VISIBLE);
                            balance_real.setVisibility(View.VISIBLE);
                            //余额表示
                            int banlance = mailAgentYwy.getBanlance();
                            // 100 or less counts as low and gets the recharge suffix, for example
                            // 100 shows the suffix and 101 shows only the number.
                            if (100 >= banlance) {
                                //余额不足
                                String s = "<font color='#F81C1C'>" + banlance + "</font><font color='#919191'>(单号不足，请充值)</font>";
                                balance_real.setText(Html.fromHtml(s));
                            } else {
                                //余额充足
                                String s = "<font color='#F81C1C'>" + banlance + "</font>";
                                balance_real.setText(Html.fromHtml(s));
                            }
                            // Selected and enabled together switch the button to its active look;
                            // onClick clears the selected state when the form is reopened.
                            tv_update_authorathon.setSelected(true);
                            tv_update_authorathon.setEnabled(true);
                        } else if (status == 2) { //需要重新绑定
                            default_layout.setVisibility(View.VISIBLE);
                            success_layout.setVisibility(View.GONE);
                            tv_update_authorathon.setVisibility(View.INVISIBLE);
                            UIUtils.showToastSafe(" 业务员绑定失效，请重新绑定");
                        }
                        // Labels read "name(id)", for example branch name "A" with id "123" gives
                        // "A(123)".
                        ywy_point_real.setText(String.format("%s(%s)", mailAgentYwy.getBranchName(), mailAgentYwy.getBranchId()));
                        ywy_name_real.setText(String.format("%s(%s)", mailAgentYwy.getYwyName(), mailAgentYwy.getYwyId()));
                        // Pre-fills the form with the current binding so that a re-bind starts
                        // from the stored values and the scan fields are already set.
                        setDefaultText(mailAgentYwy);
                    } else if (shipSource == 1) {
                        OrderSourceRes.Response.DataBean.MailAgentYwy mailAgentYwy = response.getBody().getData().getMailAgentYwy();
                        default_layout.setVisibility(View.VISIBLE);
                        success_layout.setVisibility(View.GONE);
                        tv_update_authorathon.setVisibility(View.INVISIBLE);
                        // Only this branch guards against a missing salesperson record, so an
                        // unbound source just shows the empty form.
                        if (mailAgentYwy != null) {
                            setDefaultText(mailAgentYwy);
                        }
                    }
                } else {
                    UIUtils.showToastSafe(resp.getMessage());
                }
            } else {
                UIUtils.showToastSafe("暂无数据");
            }
        }
    };

    @Override
    protected void init() {
        // MyHandler holds the fragment weakly, so delayed search messages do not keep the fragment
        // alive.
        handler = new MyHandler(this);
    }

    /**
     * Validates the phone and then the code, stopping at the first failure with a toast and focus
     * on that field. Passing null skips a field; onStartSend passes a null code so that only the
     * phone is checked before an SMS is requested.
     */
    private boolean checkInputDataValid(EditText et_phone, EditText et_code) {
        if (null != et_phone) {
            String phone;
            phone = et_phone.getText().toString().trim();
            if (StringUtils.isEmpty(phone)) {
                UIUtils.showToastSafe("请输入手机号");
                et_phone.requestFocus();
                return false;
            }
            // Runs only after the empty check, so an empty phone gets the empty-phone toast rather
            // than the invalid-number one.
            if (!CheckUtils.checkMobile(phone, false)) {
                UIUtils.showToastSafe("无效电话号码");
                et_phone.requestFocus();
                return false;
            }
        }
        if (et_code != null && StringUtils.isEmpty(et_code.getText().toString().trim())) {
            UIUtils.showToastSafe("验证码不能为空");
            et_code.requestFocus();
            return false;
        }
        return true;
    }

    @Override
    protected void initCreated(Bundle savedInstanceState) {
    }

    @Override
    protected void initView(View v) {
        et_point = (EditText) findViewById(R.id.et_point);
        et_deliver = (EditText) findViewById(R.id.et_deliver);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_code = (EditText) findViewById(R.id.et_code);
        get_code = (VerifyCodeView) findViewById(R.id.get_code);
        wait_auth = (TextView) findViewById(R.id.wait_auth);
        has_auth = (TextView) findViewById(R.id.has_auth);
        tv_ensure = (TextView) findViewById(R.id.tv_ensure);
        wait_tip = (TextView) findViewById(R.id.wait_tip);
        tv_update_authorathon = (TextView) findViewById(R.id.tv_update_authorathon);
        no_auth = (TextView) findViewById(R.id.no_auth);
        tip_text = (TextView) findViewById(R.id.tip_text);
        ywy_name_real = (TextView) findViewById(R.id.ywy_name_real);
        ywy_point_real = (TextView) findViewById(R.id.ywy_point_real);
        default_layout = (ConstraintLayout) findViewById(R.id.default_layout);
        success_layout = (ConstraintLayout) findViewById(R.id.success_layout);
        balance_real = (TextView) findViewById(R.id.balance_real);
        balance_tv = (TextView) findViewById(R.id.balance_tv);
        // Leaves the code button unclickable; it is enabled only when a salesperson pick or
        // setDefaultText fills the phone.
        initVerifyCodeView(get_code);

        // The shared listener consumes Enter key events on all four fields.
        et_point.setOnEditorActionListener(editorActionListener);
        // These watchers are removed and re-added around every programmatic setText, so only user
        // typing clears selections and starts searches.
        et_point.addTextChangedListener(pointTextWatcher);
        et_deliver.setOnEditorActionListener(editorActionListener);
        et_deliver.addTextChangedListener(personTextWatcher);
        et_phone.setOnEditorActionListener(editorActionListener);
        et_code.setOnEditorActionListener(editorActionListener);

        tv_ensure.setOnClickListener(this);
        tv_update_authorathon.setOnClickListener(this);
    }

    /**
     * Runs when the branch text changes. It always drops the branch selection, and if a salesperson
     * was entered it also drops the salesperson and phone and greys out the code button. A stale
     * salesperson cannot survive a branch change.
     */
    private void clearPersonData() {
        String workPerson = et_deliver.getText().toString();
        if (!StringUtils.isEmpty(workPerson)) {
            et_phone.setText("");
            get_code.setBackgroundResource(R.drawable.selector_button_verify_code_gray);
            get_code.setClickable(false);
            et_deliver.setText("");
            scanPeopleCode = "";
            scanPeopleName = "";
        }
        scanBranchCode = "";
        scanBranchName = "";
    }

    /**
     * Runs on every salesperson edit. The phone is cleared and the code button greyed only if a
     * phone was present, but the salesperson code and name are always dropped, so a typed name
     * never passes as chosen.
     */
    private void clearPhoneData() {
        String phone = et_phone.getText().toString();
        if (!StringUtils.isEmpty(phone)) {
            et_phone.setText("");
            get_code.setBackgroundResource(R.drawable.selector_button_verify_code_gray);
            get_code.setClickable(false);
        }
        scanPeopleCode = "";
        scanPeopleName = "";
    }

    @Override
    protected View setContentView() {
        return UIUtils.inflate(mContext, R.layout.fragment_deliver_source_order);
    }

    @Override
    public void onClick(View v) {
        // Every return path below calls onClickEventEnd so that each call to onClickEventEnter is
        // matched.
        MethodInfo.onClickEventEnter(v, OrderSourceDeliverFragment.class);
        if (v.getId() == R.id.tv_ensure) {
            // Sub-accounts are rejected before any other check, for both the confirm and the
            // update button.
            if (StringUtils.equals("acctype_child", SPManager.getUser().accType)) {
                UIUtils.showToastSafe("子账号没有该功能的权限！");
                MethodInfo.onClickEventEnd();
                return;
            }
            if (StringUtils.isEmpty(et_point.getText().toString())) {
                UIUtils.showToastSafe("业务员网点不能为空");
                MethodInfo.onClickEventEnd();
                return;
            }
            // Text typed without picking from the popup leaves the branch code empty, so this
            // rejects it even though the field has text.
            if (StringUtils.isEmpty(scanBranchCode)) {
                UIUtils.showToastSafe("请输入正确业务员网点");
                MethodInfo.onClickEventEnd();
                return;
            }
            if (StringUtils.isEmpty(et_deliver.getText().toString())) {
                UIUtils.showToastSafe("合作业务员不能为空");
                MethodInfo.onClickEventEnd();
                return;
            }
            // As with the branch, a salesperson name must come from the popup or the stored
            // binding to pass here.
            if (StringUtils.isEmpty(scanPeopleCode)) {
                UIUtils.showToastSafe("请输入正确合作业务员");
                MethodInfo.onClickEventEnd();
                return;
            }
            if (StringUtils.isEmpty(et_phone.getText().toString())) {
                UIUtils.showToastSafe("韵镖侠手机不能为空");
                MethodInfo.onClickEventEnd();
                return;
            }

            if (StringUtils.isEmpty(et_code.getText().toString())) {
                UIUtils.showToastSafe("短信验证码不能为空");
                MethodInfo.onClickEventEnd();
                return;
            }

            // The phone and code are sent as typed; the reply goes to setOrderSourceTask, which
            // refreshes the view on success.
            TakeExpressManager.setOrderSourceDeliver(setOrderSourceTask, scanBranchCode, scanBranchName, scanPeopleCode, scanPeopleName, et_phone.getText().toString(), et_code.getText().toString());
        } else if (v.getId() == R.id.tv_update_authorathon) {
            if (StringUtils.equals("acctype_child", SPManager.getUser().accType)) {
                UIUtils.showToastSafe("子账号没有该功能的权限！");
                MethodInfo.onClickEventEnd();
                return;
            }
            // Reopens the form over the current panel without clearing the pre-filled values, so
            // the user can change only what differs.
            tv_update_authorathon.setSelected(false);
            default_layout.setVisibility(View.VISIBLE);
            tip_text.setVisibility(View.GONE);
            no_auth.setVisibility(View.GONE);
        }

        MethodInfo.onClickEventEnd();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Queried on every resume so the panel shows the server's current status when the user
        // returns to the screen.
        TakeExpressManager.queryOrderSource(queryOrderSourceInnerTask);
    }

    private TextWatcher personTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // clearPhoneData runs before the length check, so even emptying the field drops the
            // chosen salesperson and phone.
            String person = s.toString();
            //输入清空逻辑
            clearPhoneData();
            // An empty field cancels nothing that is queued but hides the popup; MyHandler still
            // drops queued searches if the branch text is empty.
            if (person.length() <= 0) {
                if (personPopupWindow != null) {
                    personPopupWindow.dismiss();
                }
                return;
            } else {
                // Only the branch text is checked here; MyHandler later requires a chosen branch
                // code before searching.
                if (StringUtils.isEmpty(et_point.getText().toString())) {
                    UIUtils.showToastSafe("请选择扫描网点");
                    return;
                }
                Message msg = Message.obtain();
                msg.what = SEND_TEXT_PERSON;
                msg.obj = person;
                // Removing the queued message restarts the 500 ms wait, so typing "ab" and then
                // "abc" within that time sends a single search for "abc".
                if (handler.hasMessages(SEND_TEXT_PERSON)) {
                    handler.removeMessages(SEND_TEXT_PERSON);
                }
                handler.sendMessageDelayed(msg, 500);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
    private TextWatcher pointTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String point = s.toString();
            //输入清空逻辑
            clearPersonData();
            // Clearing the branch also hides its popup; clearPersonData has already dropped the
            // salesperson, since it depends on the branch.
            if (point.length() <= 0) {
                if (mPwMore != null) {
                    mPwMore.dismiss();
                }
                return;
            } else {
                // Uses the same debounce as the salesperson field: only the last text typed within
                // 500 ms is searched.
                Message msg = Message.obtain();
                msg.what = SEND_TEXT_EXPRESS;
                msg.obj = point;
                if (handler.hasMessages(SEND_TEXT_EXPRESS)) {
                    handler.removeMessages(SEND_TEXT_EXPRESS);
                }
                handler.sendMessageDelayed(msg, 500);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Static, holding the fragment through a WeakReference, so queued messages reference no outer
     * instance.
     */
    static class MyHandler extends Handler {
        private WeakReference<OrderSourceDeliverFragment> fragment;

        MyHandler(OrderSourceDeliverFragment fragment) {
            this.fragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Checked when the message is delivered, so if the branch field was cleared during the
            // delay, both kinds of search are dropped.
            if (StringUtils.isEmpty(fragment.get().et_point.getText().toString())) {
                return;
            }
            if (msg.what == fragment.get().SEND_TEXT_EXPRESS) {
                String content = (String) msg.obj;
                // Exactly six digits goes in as the first search argument and anything else as the
                // second; for example "123456" uses the first, while "12345" or a name uses the
                // second.
                if (content.length() == 6 && CheckUtils.checkNumber(content)) {
                    UserNetManager.searchDotByNameOrID(fragment.get().mSearchDotTask, content, "");
                } else {
                    UserNetManager.searchDotByNameOrID(fragment.get().mSearchDotTask, "", content);
                }
            } else if (msg.what == fragment.get().SEND_TEXT_PERSON) {
                // A salesperson search needs a picked branch; typed branch text alone is not
                // enough.
                if (StringUtils.isEmpty(fragment.get().scanBranchCode)) {
                    UIUtils.showToastSafe("必须点击选择网点");
                    return;
                }
                String content = (String) msg.obj;
                // All-digit input goes in as the third argument and other text as the second, with
                // the picked branch code always first.
                if (CheckUtils.checkNumber(content)) {
                    //工号
                    UserNetManager.searchPersonByBranchID(fragment.get().mSearchPersonTask, fragment.get().scanBranchCode, "", content);
                } else {
                    UserNetManager.searchPersonByBranchID(fragment.get().mSearchPersonTask, fragment.get().scanBranchCode, content, "");
                }
            }
        }
    }

    TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Returning true consumes Enter key events; other editor actions return false and keep
            // their default handling.
            if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                return true;
            return false;
        }
    };

    /**
     * Handles the SMS code request; only a successful result starts the button countdown, so a
     * failed send can be retried at once.
     */
    private HttpTask mGetVerifyCodeTask = new HttpTask<GetVerifyCodeReq, GetVerifyCodeRes>() {

        @Override
        public void onTrueMsg(GetVerifyCodeReq request, GetVerifyCodeRes response) {
            GetVerifyCodeRes.Response resp = response.getBody();
            if (resp == null) {
                UIUtils.showToastSafe("暂无数据");
                return;
            }
            if (!resp.isResult()) {
                String msg = resp.getMessage();
                // An empty server message is replaced by a generic error toast.
                UIUtils.showToastSafe(StringUtils.isEmpty(msg) ? "接口异常" : msg);
                return;
            }
            get_code.startToCountDown();
            UIUtils.showToastSafe("发送短信成功");
        }
    };

    /**
     * 初始化获取短信验证码控件
     */
    private void initVerifyCodeView(VerifyCodeView mGetVerifyCodeView) {
        // Countdown length passed to VerifyCodeView before another send is allowed.
        mGetVerifyCodeView.setMaxTime(60);
        mGetVerifyCodeView.setClickable(false);
        mGetVerifyCodeView.setSendCodeListener(new VerifyCodeView.OnSendCodeListener() {
            @Override
            public void onStartSend() {
                // Called by VerifyCodeView when the button is pressed. Sub-accounts are stopped
                // first, then the keyboard is hidden and only the phone is validated.
                if (StringUtils.equals("acctype_child", SPManager.getUser().accType)) {
                    UIUtils.showToastSafe("子账号没有该功能的权限！");
                    return;
                }
                KeyBoardUtils.hideKeyboard(et_phone);
                if (!checkInputDataValid(et_phone, null)) {
                    return;
                }
                String phone = et_phone.getText().toString().trim();
                // The phone is trimmed here, matching what checkInputDataValid validated.
                UserNetManager.fetchVerifyCodeRequest2(mGetVerifyCodeTask, "message_code01", phone);
            }
        });
    }

    /**
     * Handles the confirm request; field checks are done in onClick before it is sent.
     */
    private HttpTask setOrderSourceTask = new HttpTask<CheckBindBusinessReq, SetOrderSourceRes>(mContext) {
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
            SetOrderSourceRes.Response resp = response.getBody();
            if (resp == null) {
                UIUtils.showToastSafe("暂无数据");
                return;
            }
            if (resp.getCode() == 0) {
                //绑定成功，重新刷新一下
                TakeExpressManager.queryOrderSource(queryOrderSourceInnerTask);
            } else {
                UIUtils.showToastSafe(resp.getMessage());
            }
        }
    };

    //查询网点下的业务员
    public HttpTask mSearchPersonTask = new HttpTask<SearchPersonReq, SearchPersonRes>() {

        @Override
        public void onFalseMsg(SearchPersonReq request, SearchPersonRes response) {
            super.onFalseMsg(request, response);
        }

        @Override
        public void onTrueMsg(SearchPersonReq request, SearchPersonRes response) {
            //如果业务员为空，直接返回
            if (et_deliver.getText().toString().length() == 0) return;

            SearchPersonRes.Response resp = response.getBody();
            if (resp == null) {
                UIUtils.showToastSafe("暂无数据");
                return;
            }

            List<SearchPersonRes.Response.DataBean> data = resp.getData();
            // A false result or null list shows the server message, or a generic one if it is
            // empty.
            if (!resp.isResult() || data == null) {
                String msg = resp.getMessage();
                UIUtils.showToastSafe(StringUtils.isEmpty(msg) ? "接口异常" : msg);
                return;
            }
            // An empty list hides any open popup so stale results are not left on screen.
            if (data.size() <= 0) {
                UIUtils.showToastSafe("暂无数据");
                if (personPopupWindow != null) {
                    personPopupWindow.dismiss();
                }
                return;
            }

            // Built on the first non-empty result rather than in initView, because its size comes
            // from the field width, which is known only after layout.
            if (personPopupWindow == null) {
                initPersonPopupWindow();
            }
            // Each reply replaces the adapter data, and the same popup is shown again.
            searchPersonAdapter.setData(data);
            showUp(personPopupWindow, et_deliver);
        }
    };

    private void initPersonPopupWindow() {
        LayoutInflater mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout linearLayout = new LinearLayout(mContext);
        View contentView = mLayoutInflater.inflate(R.layout.layout_recycler_view, linearLayout);
        // Width equals the field width and height is half of it, for example a 600 px field gives
        // a 600 by 300 popup.
        personPopupWindow = new PopupWindow(contentView, et_deliver.getWidth(), et_deliver.getWidth() / 2);
        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.pot_recycler_view);

        // INPUT_METHOD_NEEDED keeps the keyboard usable while the list is open, so typing can
        // continue.
        personPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        personPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        personPopupWindow.setOutsideTouchable(true);
        personPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.GRAY));

        searchPersonAdapter = new SearchPersonAdapter(new s20<>());
        recyclerView.setAdapter(searchPersonAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        searchPersonAdapter.setClickListener(new SearchPersonAdapter.ClickListener() {
            @Override
            public void click(SearchPersonRes.Response.DataBean dataBean) {
                // The watcher is detached so that setting the picked name does not run
                // clearPhoneData or queue a new search; it is reattached after the dismiss.
                et_deliver.removeTextChangedListener(personTextWatcher);
                et_deliver.setText(dataBean.getYwyName());
                scanPeopleCode = dataBean.getYwyCode();
                scanPeopleName = dataBean.getYwyName();
                et_deliver.setSelection(dataBean.getYwyName().length());
                personPopupWindow.dismiss();
                et_deliver.addTextChangedListener(personTextWatcher);
                //填充手机号
                et_phone.setText(dataBean.getYwyPhone());
                get_code.setBackgroundResource(R.drawable.selector_button_verify_code_yellow);
                get_code.setClickable(true);
            }
        });
    }

    /**
     * 查询网点信息
     */
    public HttpTask mSearchDotTask = new HttpTask<SearchBranchReq, SearchBranchRes>() {

        @Override
        public void onFalseMsg(SearchBranchReq request, SearchBranchRes response) {
            super.onFalseMsg(request, response);
        }

        @Override
        public void onTrueMsg(SearchBranchReq request, SearchBranchRes response) {
            //如果网点为空，直接返回
            if (et_point.getText().toString().length() == 0) return;

            SearchBranchRes.Response resp = response.getBody();
            if (resp == null) {
                UIUtils.showToastSafe("暂无数据");
                return;
            }

            List<SearchBranchRes.Response.DataBean> data = resp.getData();
            if (!resp.isResult() || data == null) {
                String msg = resp.getMessage();
                UIUtils.showToastSafe(StringUtils.isEmpty(msg) ? "接口异常" : msg);
                return;
            }
            // An empty list hides any open branch popup.
            if (data.size() <= 0) {
                UIUtils.showToastSafe("暂无数据");
                if (mPwMore != null) {
                    mPwMore.dismiss();
                }
                return;
            }

            // Created lazily on the first results for the same sizing reason as the salesperson
            // popup.
            if (mPwMore == null) {
                initPopupWindow();
            }
            searchDotAdapter.setData(data);
            showUp(mPwMore, et_point);
        }
    };

    // PopupWindow显示在view上方，水平居中
    public void showUp(PopupWindow popupWindow, View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0] + view.getWidth() / 2 - et_point.getWidth() / 2, location[1] - et_point.getWidth() / 2);
    }

    private void initPopupWindow() {
        LayoutInflater mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout linearLayout = new LinearLayout(mContext);
        View contentView = mLayoutInflater.inflate(R.layout.layout_recycler_view, linearLayout);
        // Width equals the branch field width and height is half of it, matching the offset used
        // in showUp.
        mPwMore = new PopupWindow(contentView, et_point.getWidth(), et_point.getWidth() / 2);
        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.pot_recycler_view);

        mPwMore.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        mPwMore.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPwMore.setOutsideTouchable(true);
        mPwMore.setBackgroundDrawable(new ColorDrawable(Color.GRAY));

        searchDotAdapter = new SearchDotAdapter(new s20<>());
        recyclerView.setAdapter(searchDotAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        searchDotAdapter.setClickListener(new SearchDotAdapter.ClickListener() {
            @Override
            public void click(SearchBranchRes.Response.DataBean dataBean) {
                // The watcher is detached so that setting the picked name does not run
                // clearPersonData, which would wipe the code being set on the next lines.
                et_point.removeTextChangedListener(pointTextWatcher);
                et_point.setText(dataBean.getBranchName());
                scanBranchCode = dataBean.getBranchId();
                scanBranchName = dataBean.getBranchName();
                et_point.setSelection(dataBean.getBranchName().length());
                mPwMore.dismiss();
                et_point.addTextChangedListener(pointTextWatcher);
            }
        });
    }

    /**
     * Both watchers are detached first; otherwise setting the branch text would clear the
     * salesperson, and each setText would queue a search. The scan fields are set directly, and
     * the code button is enabled because a phone is now filled.
     */
    private void setDefaultText(OrderSourceRes.Response.DataBean.MailAgentYwy yw) {
        et_point.removeTextChangedListener(pointTextWatcher);
        et_deliver.removeTextChangedListener(personTextWatcher);

        et_point.setText(yw.getBranchName());
        scanBranchCode = yw.getBranchId();
        scanBranchName = yw.getBranchName();

        et_deliver.setText(yw.getYwyName());
        scanPeopleCode = yw.getYwyId();
        scanPeopleName = yw.getYwyName();

        et_phone.setText(yw.getYwyPhone());
        et_point.addTextChangedListener(pointTextWatcher);
        et_deliver.addTextChangedListener(personTextWatcher);
        get_code.setBackgroundResource(R.drawable.selector_button_verify_code_yellow);
        get_code.setClickable(true);
    }

    /**
     * Reads the remaining count as a string, shows 0 with the recharge suffix when it is empty,
     * and otherwise applies the same threshold as the order-source panel.
     */
    private HttpTask queryOrderBlanceTask = new HttpTask<CheckBindBusinessReq, OrderFaceBlanceRes>(mContext) {
        @Override
        public void onErrorMsg(CheckBindBusinessReq request) {
            super.onErrorMsg(request);
        }

        @Override
        public void onFalseMsg(CheckBindBusinessReq request, OrderFaceBlanceRes response) {
            super.onFalseMsg(request, response);
        }

        @Override
        public void onTrueMsg(CheckBindBusinessReq request, OrderFaceBlanceRes response) {
            OrderFaceBlanceRes.Response resp = response.getBody();
            OrderFaceBlanceRes.Response.DataBean data = resp.getData();
            if (data != null) {
                String remainNum = data.getRemainNum();
                if (StringUtils.isEmpty(remainNum)) {
                    balance_real.setText(Html.fromHtml("<font color='#F81C1C'>0</font><font color='#919191'>(单号不足，请充值)</font>"));
                    return;
                }
                // Parsed from the string, so "250" shows only the number, while "80" or "100" adds
                // the recharge suffix.
                int banlance = Integer.parseInt(remainNum);
                if (100 >= banlance) {
                    //余额不足
                    String s = "<font color='#F81C1C'>" + banlance + "</font><font color='#919191'>(单号不足，请充值)</font>";
                    balance_real.setText(Html.fromHtml(s));
                } else {
                    //余额充足
                    String s = "<font color='#F81C1C'>" + banlance + "</font>";
                    balance_real.setText(Html.fromHtml(s));
                }
            }
        }
    };
}

/*
 * Binds a store to a partner courier salesperson and shows the result of that binding. The user
 * types a branch, then a salesperson name. Each edit is debounced through WeakHandler, which
 * searches the server and shows the matches in a popup. Picking a match fills branchId/branchName
 * or ywyCode/ywyName, and any later edit clears those picks. After an SMS code is sent to the
 * salesperson's phone, the ensure button submits the binding, and setSourceCallback then
 * re-queries the binding status. orderSourceCallback shows either the input form (defaultLayout)
 * or the status panel (successLayout), and it runs on every onResume as well.
 */
package com.prisalin.agentapp2;

import android.annotation.SuppressLint;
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

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bonree.agent.android.engine.external.Instrumented;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.function.takeexpress.net.CheckBindBusinessReq;
import com.prisalin.agentapp2.function.takeexpress.net.OrderFaceBlanceRes;
import com.prisalin.agentapp2.function.takeexpress.net.OrderSourceRes;
import com.prisalin.agentapp2.function.takeexpress.net.SetOrderSourceRes;
import com.prisalin.agentapp2.function.takeexpress.net.manager.TakeExpressManager;
import com.prisalin.agentapp2.function.user.bean.SearchPersonReq;
import com.prisalin.agentapp2.function.user.bean.SearchPersonRes;
import com.prisalin.agentapp2.function.user.net.manager.UserNetManager;
import com.prisalin.loginmodule.bean.GetVerifyCodeReq;
import com.prisalin.loginmodule.bean.GetVerifyCodeRes;
import com.prisalin.loginmodule.bean.SearchBranchReq;
import com.prisalin.loginmodule.bean.SearchBranchRes;
import com.prisalin.modulemarketbase.widget.VerifyCodeView;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Fragment whose UI state is the four edit fields plus the selected branch and person ids. The ids
 * are set only by popup clicks and are cleared by the text watchers, so a non-empty id means the
 * current text came from a search result.
 */
@Instrumented
public class DeliverSourceOrderFragment extends BaseFragment implements View.OnClickListener
{
    // 编辑框
    private EditText pointEdit, deliverEdit, phoneEdit, codeEdit;
    // 展示认证状态的图片
    private AppCompatImageView waitAuthImage, noAuthIconImage;
    // 发送验证码按钮
    private VerifyCodeView getCodeView;
    // 确定按钮
    private TextView ensureButton;
    // 业务员网点和姓名
    private TextView ywyNameText, pointText;
    //重新授权按钮
    private TextView updateAuthButton;
    // 业务员网点信息查询
    private PopupWindow branchPopup;
    /**
     * Message code for a pending branch search. It must differ from personMsgWhat, because each
     * watcher cancels pending messages by code and equal codes would let one search cancel the
     * other.
     */
    private int branchMsgWhat = 5;
    private BranchSearchAdapter branchAdapter;

    //业务员姓名
    private PopupWindow personPopup;
    /**
     * Message code for a pending salesperson search. WeakHandler compares it with msg.what to
     * choose the search call.
     */
    private int personMsgWhat = 6;
    private PersonAdapter personAdapter;

    //初始默认布局，成功后显示的布局
    private ConstraintLayout defaultLayout;
    private ConstraintLayout successLayout;
    //余额信息布局
    private TextView balanceTotalText, balanceTotalContent, balanceUsedText, orderStatusText, balanceUsedContent, balanceRealText, balanceText;
    /**
     * Divider views beside the balance rows. orderSourceCallback hides or shows them together with
     * their rows.
     */
    private View balanceTotalLine, balanceUsedLine, balanceRealLine;

    //业务员选中的网点
    private String branchId, branchName;
    // 业务员信息
    private String ywyCode, ywyName;
    //网点、合作业务员输入后的延迟查询
    private Handler handler;

    @Override
    protected View createContentView()
    {
        // Inflates the fragment layout through the project's ToastUtils helper.
        return ToastUtils.inflate(mActivity, R.layout.fragment_deliver_source_order);
    }

    @Override
    protected void initData()
    {
        // The handler must exist before any text watcher fires, because both watchers call
        // hasMessages and sendMessageDelayed on it without a null check.
        handler = new WeakHandler(this);
    }

    /**
     * Nothing is restored from saved state. The status panel is rebuilt from the server on each
     * resume.
     */
    @Override
    protected void initData(Bundle savedInstanceState)
    {

    }

    /**
     * Looks up every view first and only then attaches listeners. The watchers and callbacks use
     * the other fields directly, so none of them may fire before all lookups are done.
     */
    @Override
    protected void initView(View rootView)
    {
        this.pointEdit = (EditText) findViewById(R.id.et_point);
        this.deliverEdit = (EditText) findViewById(R.id.et_deliver);
        this.phoneEdit = (EditText) findViewById(R.id.et_phone);
        this.codeEdit = (EditText) findViewById(R.id.et_code);
        this.getCodeView = (VerifyCodeView) findViewById(R.id.get_code);
        this.waitAuthImage = (AppCompatImageView) findViewById(R.id.wait_auth);
        this.ensureButton = (TextView) findViewById(R.id.tv_ensure);
        this.updateAuthButton = (TextView) findViewById(R.id.tv_update_authorathon);
        this.noAuthIconImage = (AppCompatImageView) findViewById(R.id.icon_bg_noauth);
        ywyNameText = (TextView) findViewById(R.id.ywy_name_real);
        pointText = (TextView) findViewById(R.id.ywy_point_real);
        defaultLayout = (ConstraintLayout) findViewById(R.id.default_layout);
        successLayout = (ConstraintLayout) findViewById(R.id.success_layout);
        balanceTotalText = (TextView) findViewById(R.id.tv_balance_total);
        balanceTotalContent = (TextView) findViewById(R.id.tv_balance_total_content);
        balanceUsedText = (TextView) findViewById(R.id.tv_balance_used);
        orderStatusText = (TextView) findViewById(R.id.tv_order_status);
        balanceUsedContent = (TextView) findViewById(R.id.tv_balance_used_content);
        balanceRealText = (TextView) findViewById(R.id.balance_real);
        balanceText = (TextView) findViewById(R.id.balance_tv);
        this.balanceUsedLine = findViewById(R.id.view_balance_used);
        this.balanceRealLine = findViewById(R.id.view_balance_real);
        this.balanceTotalLine = findViewById(R.id.view_balance_total);
        // Sets up the code button before any listener is attached, which leaves it unclickable
        // until a salesperson is picked or a status response arrives.
        initVerifyCode(getCodeView);
        pointEdit.setOnEditorActionListener(editorActionListener);
        pointEdit.addTextChangedListener(branchTextWatcher);
        deliverEdit.setOnEditorActionListener(editorActionListener);
        deliverEdit.addTextChangedListener(personTextWatcher);
        phoneEdit.setOnEditorActionListener(editorActionListener);
        codeEdit.setOnEditorActionListener(editorActionListener);
        ensureButton.setOnClickListener(this);
        updateAuthButton.setOnClickListener(this);
        // Default hint text. orderSourceCallback writes it again on each response, and the
        // status-1 branch replaces it.
        orderStatusText.setText("1、绑定后请业务员到星递通客户，协议客户进行审核；\n" +
                "2、门店可根据单日打单量，让业务员设置授权量；");

    }

    // 回车键操作
    TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener()
    {
        // Returns true only for Enter key events. IME action callbacks arrive with a null event
        // and return false, so the system's default action handling runs for them.
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
        {
            if (event == null)
            {
                return false;
            }
            //只处理回车键
            return event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
        }
    };

    /**
     * 校验输入信息
     */
    private boolean validateInputs(EditText phoneEdit, EditText codeEdit)
    {
        // Either argument may be null to skip that field; the code button passes null for the code
        // field. Checks stop at the first failure, which shows a toast, focuses the failing field
        // and returns false.
        if (phoneEdit != null)
        {
            String phone = phoneEdit.getText().toString().trim();
            // The text is trimmed first, so input made only of spaces counts as empty.
            if (StringUtils.isEmpty(phone))
            {
                ToastUtils.show("请输入手机号");
                phoneEdit.requestFocus();
                return false;
            }
            // 校验手机号
            if (!ClickUtil.isValidPhone(phone, false))
            {
                ToastUtils.show("无效电话号码");
                phoneEdit.requestFocus();
                return false;
            }
        }
        // The code is only checked for being non-empty; its format is not checked here.
        if (codeEdit != null)
        {
            String code = codeEdit.getText().toString().trim();
            if (StringUtils.isEmpty(code))
            {
                ToastUtils.show("验证码不能为空");
                codeEdit.requestFocus();
                return false;
            }
        }
        return true;
    }

    /**
     * 网点名称变化，业务员电话、姓名、验证码重置。
     */
    private void resetBranchSelection()
    {

        // Changing the branch text invalidates the chosen branch and person. The person fields are
        // cleared only when a person name is present. Clearing deliverEdit here fires
        // personTextWatcher, which closes the person popup.
        branchId = "";
        branchName = "";
        // This check works on the text of deliverEdit, not on ywyCode. A typed name that was never
        // picked from the popup therefore still causes a full reset.
        if (!StringUtils.isEmpty(deliverEdit.getText().toString()))
        {
            // The phone is cleared first. Once the deliverEdit change below fires
            // resetPhoneSelection, the phone is already empty, so that method does nothing.
            phoneEdit.setText("");
            // The grey background and setClickable(false) together disable sending a code until a
            // new salesperson is picked.
            getCodeView.setBackgroundResource(R.drawable.selector_button_verify_code_gray);
            getCodeView.setClickable(false);

            deliverEdit.setText("");
            // Clearing ywyCode makes the ensure button reject the form with the wrong-salesperson
            // toast until a new pick is made.
            ywyCode = "";
            ywyName = "";
            branchId = "";
            branchName = "";

        }
    }

    /**
     * 业务员姓名变化，业务员手机号，验证码重置
     */
    private void resetPhoneSelection()
    {
        // Runs on every change to deliverEdit, including each keystroke. The ids are cleared only
        // when the phone field still has text. After a popup pick the phone is filled, so the
        // first edit to the name clears the phone, disables the code button and drops ywyCode.
        if (!StringUtils.isEmpty(phoneEdit.getText().toString()))
        {
            phoneEdit.setText("");
            getCodeView.setBackgroundResource(R.drawable.selector_button_verify_code_gray);
            getCodeView.setClickable(false);
            ywyCode = "";
            ywyName = "";
        }
    }

    /**
     * Builds the salesperson popup once; the search callback calls this only while personPopup is
     * null, and later results only replace the adapter's data. The size comes from deliverEdit's
     * width at creation time. For example, a 600px-wide field gives a 600x300 popup.
     */
    private void showPersonPopup()
    {
        LayoutInflater mLayoutInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a non-null root, inflate attaches the layout to that root and returns the root. The
        // popup content is therefore the wrapping LinearLayout, and the RecyclerView is found
        // inside it.
        @SuppressLint("InflateParams") View mLayoutView = mLayoutInflater.inflate(R.layout.layout_recycler_view, new LinearLayout(mActivity));
        personPopup = new PopupWindow(mLayoutView, deliverEdit.getWidth(), deliverEdit.getWidth() / 2);
        RecyclerView searchRecycler = mLayoutView.findViewById(R.id.pot_recycler_view);
        //让Popupwindows可以得到焦点
        personPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        personPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //点击外部，让popupwindow消失
        personPopup.setOutsideTouchable(true);
        //设置背景颜色
        personPopup.setBackgroundDrawable(new ColorDrawable(Color.GRAY));
        // Starts with an empty list. The rows are filled by setPersons in searchPersonCallback
        // right after this method returns.
        personAdapter = new PersonAdapter(new DataList<SearchPersonRes.Response.DataBean>());
        searchRecycler.setAdapter(personAdapter);
        searchRecycler.setLayoutManager(new LinearLayoutManager(mActivity));
        personAdapter.setOnPersonClickListener(new PersonAdapter.PersonClickListener()
        {
            @Override
            public void onPersonClick(SearchPersonRes.Response.DataBean dataBean)
            {
                // The watcher is removed so that setting the picked name does not run
                // resetPhoneSelection or schedule another salesperson search.
                deliverEdit.removeTextChangedListener(personTextWatcher);
                deliverEdit.setText(dataBean.getYwyName());
                ywyCode = dataBean.getYwyCode();
                ywyName = dataBean.getYwyName();
                // Puts the cursor at the end of the picked name.
                deliverEdit.setSelection(dataBean.getYwyName().length());
                personPopup.dismiss();
                // The watcher is added back before the phone is filled. phoneEdit has no watcher,
                // so filling it does not trigger a reset.
                deliverEdit.addTextChangedListener(personTextWatcher);
                phoneEdit.setText(dataBean.getYwyPhone());
                // A picked salesperson has a phone number, so sending a code is enabled here.
                getCodeView.setBackgroundResource(R.drawable.selector_button_verify_code_yellow);
                getCodeView.setClickable(true);
            }
        });
    }

    /**
     * Handles the salesperson search result. It runs after the 500 ms debounce and the network
     * round trip.
     */
    public ResponseCallback2 searchPersonCallback = new ResponseCallback2<SearchPersonReq, SearchPersonRes>()
    {
        @Override
        public void onTrueMsg(SearchPersonReq request, SearchPersonRes responseInfo)
        {
            // If the name field was cleared while the request was in flight, the stale result is
            // dropped so the popup does not reopen over an empty field.
            if (deliverEdit.getText().toString().length() == 0)
            {
                return;
            }
            SearchPersonRes.Response response = responseInfo.getBody();
            if (response == null)
            {
                ToastUtils.show("暂无数据");
                return;
            }
            List<SearchPersonRes.Response.DataBean> listPerson = response.getData();
            // A list is shown only when the result flag is true and the data is non-null. A
            // non-null empty list shows a "no data" toast and closes any open popup.
            if (response.isResult() && listPerson != null)
            {
                if (listPerson.size() <= 0)
                {
                    ToastUtils.show("暂无数据");
                    if (personPopup != null)
                    {
                        personPopup.dismiss();
                    }
                } else
                {
                    // The popup is created lazily on the first non-empty result. It is sized from
                    // deliverEdit only at that moment.
                    if (personPopup == null)
                    {
                        showPersonPopup();
                    }
                    personAdapter.setPersons(listPerson);
                    // Shows or re-shows the popup each time, even if it is already open, with the
                    // refreshed rows.
                    showPopupAboveView(personPopup, deliverEdit);
                }
            } else
            {
                String msg = response.getMessage();
                // Uses the server message when there is one, otherwise a generic interface-error
                // toast.
                ToastUtils.show(StringUtils.isEmpty(msg) ? "接口异常" : msg);
            }
        }

        @Override
        public void onFalseMsg(SearchPersonReq request, SearchPersonRes responseInfo)
        {
            super.onFalseMsg(request, responseInfo);
        }
    };

    /**
     * Watches the salesperson name and turns typing into one delayed search. It also keeps ywyCode
     * consistent with the text.
     */
    private TextWatcher personTextWatcher = new TextWatcher()
    {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            String keyWords = s.toString();
            //业务员姓名变化，手机号、验证码重置。
            resetPhoneSelection();
            if (keyWords.length() <= 0)
            {
                if (personPopup != null)
                {
                    personPopup.dismiss();
                }
            } else
            {
                // A salesperson search needs branch text. Without it the method shows a toast and
                // schedules nothing; WeakHandler also requires a picked branchId.
                if(StringUtils.isEmpty(pointEdit.getText().toString())){
                    ToastUtils.show("请选择扫描网点");
                    return;
                }
                //延迟查询业务员
                Message message = Message.obtain();
                message.what = personMsgWhat;
                // The message carries a snapshot of the text at this keystroke. WeakHandler
                // searches with this value, not the field's text when the message runs.
                message.obj = keyWords;
                // Debounce step: any pending salesperson search is cancelled before a new one is
                // scheduled. For example, typing three characters 200 ms apart cancels the first
                // two messages. Only one search runs, 500 ms after the last keystroke, using the
                // full text.
                if (handler.hasMessages(personMsgWhat))
                {
                    handler.removeMessages(personMsgWhat);
                }
                handler.sendMessageDelayed(message, 500);
            }

        }

        @Override
        public void afterTextChanged(Editable s)
        {

        }
    };

    /**
     * Builds the branch popup the same way as showPersonPopup. It is created once on the first
     * non-empty branch result and sized from pointEdit's width, with height equal to half the
     * width.
     */
    private void showBranchPopup()
    {
        LayoutInflater mLayoutInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View mLayoutView = mLayoutInflater.inflate(R.layout.layout_recycler_view, new LinearLayout(mActivity));
        branchPopup = new PopupWindow(mLayoutView, pointEdit.getWidth(), pointEdit.getWidth() / 2);
        RecyclerView searchRecycler = mLayoutView.findViewById(R.id.pot_recycler_view);
        //让Popupwindows可以得到焦点
        branchPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        branchPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //点击外部，让popupwindow消失
        branchPopup.setOutsideTouchable(true);
        //设置背景颜色
        branchPopup.setBackgroundDrawable(new ColorDrawable(Color.GRAY));
        // The adapter is created empty. searchBranchCallback fills it through setBranches.
        branchAdapter = new BranchSearchAdapter(new DataList<SearchBranchRes.Response.DataBean>());
        searchRecycler.setAdapter(branchAdapter);
        searchRecycler.setLayoutManager(new LinearLayoutManager(mActivity));
        branchAdapter.setOnBranchClickListener(new BranchSearchAdapter.BranchClickListener()
        {
            @Override
            public void onBranchClick(SearchBranchRes.Response.DataBean dataBean)
            {
                // The branch watcher is removed for the same reason. A programmatic setText would
                // otherwise call resetBranchSelection, which clears branchId and branchName, and
                // would start another branch search.
                pointEdit.removeTextChangedListener(branchTextWatcher);
                pointEdit.setText(dataBean.getBranchName());
                branchId = dataBean.getBranchId();
                branchName = dataBean.getBranchName();
                // Moves the cursor to the end of the picked branch name.
                pointEdit.setSelection(dataBean.getBranchName().length());
                branchPopup.dismiss();
                // The watcher is added back only after the ids are stored and the popup is closed,
                // so later typing again invalidates the pick.
                pointEdit.addTextChangedListener(branchTextWatcher);
            }
        });

    }

    /**
     * Handles the branch search result in the same way as searchPersonCallback.
     */
    public ResponseCallback2 searchBranchCallback = new ResponseCallback2<SearchBranchReq, SearchBranchRes>()
    {
        @Override
        public void onTrueMsg(SearchBranchReq request, SearchBranchRes responseInfo)
        {
            // Drops results that arrive after the branch field has been cleared, so no popup
            // appears for an empty field.
            if (pointEdit.getText().toString().length() == 0)
            {
                return;
            }
            SearchBranchRes.Response response = responseInfo.getBody();
            if (response == null)
            {
                ToastUtils.show("暂无数据");
                return;
            }
            List<SearchBranchRes.Response.DataBean> listBranch = response.getData();
            if (response.isResult() && listBranch != null)
            {
                // An empty result list closes any open branch popup and shows a "no data" toast.
                if (listBranch.size() <= 0)
                {
                    ToastUtils.show("暂无数据");
                    if (branchPopup != null)
                    {
                        branchPopup.dismiss();
                    }
                } else
                {
                    // Lazy creation: the popup and its adapter exist only after the first
                    // non-empty result.
                    if (branchPopup == null)
                    {
                        showBranchPopup();
                    }
                    branchAdapter.setBranches(listBranch);
                    showPopupAboveView(branchPopup, pointEdit);
                }
            } else
            {
                String msg = response.getMessage();
                ToastUtils.show(StringUtils.isEmpty(msg) ? "接口异常" : msg);
            }
        }

        @Override
        public void onFalseMsg(SearchBranchReq request, SearchBranchRes responseInfo)
        {
            super.onFalseMsg(request, responseInfo);
        }
    };
    /**
     * Watches the branch field. Every change invalidates the picked branch and any picked
     * salesperson, then schedules a debounced branch search.
     */
    private TextWatcher branchTextWatcher = new TextWatcher()
    {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after)
        {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count)
        {
            String keyWords = charSequence.toString();

            // Runs on every change, before the length check. Even retyping the exact same branch
            // name leaves branchId empty until a popup row is clicked.
            resetBranchSelection();

            // Clearing the field only closes the popup. The pending search is left queued, and
            // WeakHandler ignores it because pointEdit is then empty.
            if (keyWords.length() <= 0)
            {
                if (branchPopup != null)
                {
                    branchPopup.dismiss();
                }
            } else
            {
                Message message = Message.obtain();
                message.what = branchMsgWhat;
                message.obj = keyWords;
                // Same debounce as the salesperson watcher, using branchMsgWhat. Only the last
                // text within 500 ms is searched.
                if (handler.hasMessages(branchMsgWhat))
                {
                    handler.removeMessages(branchMsgWhat);
                }
                handler.sendMessageDelayed(message, 500);
            }

        }

        @Override
        public void afterTextChanged(Editable editable)
        {

        }
    };

    /**
     * Places the popup above the anchor view. Its left edge is the anchor's centre minus half of
     * pointEdit's width, and its top is the anchor's top minus half of pointEdit's width. For
     * example, an anchor at screen (40, 800) that is 600px wide, with a 600px pointEdit, gives x =
     * 40+300-300 = 40 and y = 800-300 = 500. A popup 300 tall then spans 500 to 800 and ends at
     * the anchor's top.
     */
    public void showPopupAboveView( PopupWindow popup, View view) {
        int[] location =new int[2];
        view.getLocationOnScreen(location);
        popup.showAtLocation(view,Gravity.NO_GRAVITY,location[0] + view.getWidth() / 2 - pointEdit.getWidth() / 2,location[1] - pointEdit.getWidth() / 2);
    }

    /**
     * Each exit path calls onClickEventEnd and trackViewOnClick to pair with the onClickEventEnter
     * call below. Any new early return must make the same two calls.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v)
    {
        MethodInfo.onClickEventEnter(v, DeliverSourceOrderFragment.class);
        if (v.getId() == R.id.tv_ensure)
        {
            // Accounts whose accType equals "acctype_child" are refused both submit and
            // re-authorize.
            if (StringUtils.isEqual("acctype_child", UserManager.getUser().accType))
            {
                ToastUtils.show("子账号没有该功能的权限！");
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // The checks run from the top of the form down, each returning on its first failure.
            // Each picked field has two checks: first that its text is present, then that a popup
            // pick backs it.
            if (StringUtils.isEmpty(pointEdit.getText().toString()))
            {
                ToastUtils.show("业务员网点不能为空");
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // branchId is non-empty only after a branch popup click that was not followed by any
            // edit, because the branch watcher clears it on every change.
            if (StringUtils.isEmpty(branchId))
            {
                ToastUtils.show("请输入正确业务员网点");
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (StringUtils.isEmpty(deliverEdit.getText().toString()))
            {
                ToastUtils.show("合作业务员不能为空");
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // ywyCode is set only by onPersonClick. resetBranchSelection and resetPhoneSelection
            // clear it, so a hand-typed name fails here.
            if (StringUtils.isEmpty(ywyCode))
            {
                ToastUtils.show("请输入正确合作业务员");
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (StringUtils.isEmpty(phoneEdit.getText().toString()))
            {
                ToastUtils.show("星递通手机不能为空");
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (StringUtils.isEmpty(codeEdit.getText().toString()))
            {
                ToastUtils.show("短信验证码不能为空");
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // Submits the picked ids and names with the raw phone and code text. The result goes
            // to setSourceCallback, which re-queries the status on success.
            TakeExpressManager.setOrderSourceDeliver(setSourceCallback, branchId, branchName, ywyCode, ywyName, phoneEdit.getText().toString(), codeEdit.getText().toString());

        } else if (v.getId() == R.id.tv_update_authorathon)
        {
            if (StringUtils.isEqual("acctype_child", UserManager.getUser().accType))
            {
                ToastUtils.show("子账号没有该功能的权限！");
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // Re-authorize only switches back to the input form. It keeps the old field contents
            // and ids and sends no request.
            updateAuthButton.setSelected(false);
            defaultLayout.setVisibility(View.VISIBLE);
            successLayout.setVisibility(View.GONE);
            noAuthIconImage.setVisibility(View.GONE);

        }
        MethodInfo.onClickEventEnd();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Turns the binding-status response into the layout. Callers are onResume and
     * setSourceCallback.
     */
    private ResponseCallback2 orderSourceCallback = new ResponseCallback2<CheckBindBusinessReq, OrderSourceRes>(mActivity)
    {

        @Override
        public void onTrueMsg(CheckBindBusinessReq request, OrderSourceRes responseInfo)
        {
            OrderSourceRes.Response response = responseInfo.getBody();
            // The default hint is restored first, so only a status-1 response shows the alternate
            // text.
            orderStatusText.setText("1、绑定后请业务员到星递通客户，协议客户进行审核；\n" +
                    "2、门店可根据单日打单量，让业务员设置授权量；");
            if (response != null)
            {
                // A code of 0 is handled further; any other code shows the server message and
                // leaves the layout as it was.
                if (response.getCode() == 0)
                {
                    // Only shipSource values 2 and 1 change the layout. Any other value leaves the
                    // current layout and labels untouched.
                    int shipSource = response.getData().getShipSource();
                    if (shipSource == 2)
                    {
                        OrderSourceRes.Response.DataBean.MailAgentYwy agentYwy = responseInfo.getBody().getData().getMailAgentYwy();
                        int status = agentYwy.getStatus();
                        // Statuses 0 and 3 build the same panel with all balance rows hidden and
                        // differ only in the image shown. Status 1 shows the balances, and status
                        // 2 falls back to the input form.
                        if (status == 0)
                        {
                            defaultLayout.setVisibility(View.GONE);
                            updateAuthButton.setVisibility(View.VISIBLE);
                            successLayout.setVisibility(View.VISIBLE);
                            balanceTotalText.setVisibility(View.GONE);
                            balanceTotalContent.setVisibility(View.GONE);
                            balanceTotalLine.setVisibility(View.GONE);
                            balanceUsedText.setVisibility(View.GONE);
                            balanceUsedContent.setVisibility(View.GONE);
                            balanceUsedLine.setVisibility(View.GONE);
                            balanceText.setVisibility(View.GONE);
                            balanceRealText.setVisibility(View.GONE);
                            balanceRealLine.setVisibility(View.GONE);
                            waitAuthImage.setVisibility(View.VISIBLE);
                            waitAuthImage.setImageResource(R.drawable.muban_daishenheicon);
                            updateAuthButton.setSelected(true);
                            updateAuthButton.setEnabled(true);
                        } else if (status == 1)
                        {
                            defaultLayout.setVisibility(View.GONE);
                            successLayout.setVisibility(View.VISIBLE);
                            orderStatusText.setText("1、下单请不要使用业务员身份信息进行实名，会造成单子虚假实名；");
                            waitAuthImage.setVisibility(View.INVISIBLE);
                            updateAuthButton.setVisibility(View.VISIBLE);
                            balanceTotalText.setVisibility(View.VISIBLE);
                            balanceTotalContent.setVisibility(View.VISIBLE);
                            balanceTotalLine.setVisibility(View.VISIBLE);
                            balanceUsedText.setVisibility(View.VISIBLE);
                            balanceUsedContent.setVisibility(View.VISIBLE);
                            balanceUsedLine.setVisibility(View.VISIBLE);
                            balanceText.setVisibility(View.VISIBLE);
                            balanceRealText.setVisibility(View.VISIBLE);
                            balanceRealLine.setVisibility(View.VISIBLE);
                            // 认证成功金额变化
                            balanceTotalContent.setText(agentYwy.getAuthRemain());
                            balanceUsedContent.setText(agentYwy.getAuthRemianUsed());
                            // 显示余额情况
                            int remain = agentYwy.getRealRemain();
                            // At 100 or below a grey note is appended. For example, 80 renders as
                            // "80(单号不足，请充值)" with the note in grey, while 150 renders as plain
                            // "150". Html.fromHtml is needed so the font tag becomes styling
                            // rather than literal text.
                            if (100 >= remain)
                            {
                                StringBuilder builder = new StringBuilder();
                                builder.append(remain).append("<font color='#919191'>(单号不足，请充值)</font>");
                                balanceRealText.setText(Html.fromHtml(builder.toString()));
                            } else
                                {
                                    StringBuilder builder = new StringBuilder();
                                    builder.append(remain);
                                    balanceRealText.setText(Html.fromHtml(builder.toString()));
                                }
                            updateAuthButton.setSelected(true);
                            updateAuthButton.setEnabled(true);

                        } else if (status == 2)
                        {
                            // Status 2 shows the input form again with a toast and hides the
                            // re-authorize button.
                            defaultLayout.setVisibility(View.VISIBLE);
                            successLayout.setVisibility(View.GONE);
                            updateAuthButton.setVisibility(View.INVISIBLE);
                            ToastUtils.show(" 业务员绑定失效，请重新绑定");
                        } else if (status == 3)
                        {
                            defaultLayout.setVisibility(View.GONE);
                            updateAuthButton.setVisibility(View.VISIBLE);
                            successLayout.setVisibility(View.VISIBLE);
                            balanceTotalText.setVisibility(View.GONE);
                            balanceTotalContent.setVisibility(View.GONE);
                            balanceTotalLine.setVisibility(View.GONE);
                            balanceUsedText.setVisibility(View.GONE);
                            balanceUsedContent.setVisibility(View.GONE);
                            balanceUsedLine.setVisibility(View.GONE);
                            balanceText.setVisibility(View.GONE);
                            balanceRealText.setVisibility(View.GONE);
                            balanceRealLine.setVisibility(View.GONE);
                            waitAuthImage.setVisibility(View.VISIBLE);
                            updateAuthButton.setSelected(true);
                            updateAuthButton.setEnabled(true);
                            waitAuthImage.setImageResource(R.drawable.muban_yijujueicon);
                        }
                        // The labels are set for every status, including 2, and show as
                        // "name(id)". For example, a branch "A" with id "123" shows "A(123)".
                        pointText.setText(String.format("%s(%s)",agentYwy.getBranchName(),
                                agentYwy.getBranchId()));
                        ywyNameText.setText(String.format("%s(%s)",agentYwy.getYwyName(),agentYwy.getYwyId()));
                        // The code button is enabled for every shipSource-2 response, whatever its
                        // status.
                        enableGetCode(agentYwy);
                    } else if (shipSource == 1)
                    {
                        OrderSourceRes.Response data = responseInfo.getBody();
                        OrderSourceRes.Response.DataBean agentYwy = data.getData();
                        agentYwy.getMailAgentYwy();
                        // shipSource 1 shows the empty input form and hides the re-authorize
                        // button.
                        defaultLayout.setVisibility(View.VISIBLE);
                        successLayout.setVisibility(View.GONE);
                        updateAuthButton.setVisibility(View.INVISIBLE);
                        // Returns before the end of the method. The branch labels and the code
                        // button are left as they were.
                        return;
                    }
                } else
                    {
                        // A non-zero code shows the server message as a toast, without falling
                        // back to a default text.
                        ToastUtils.show(response.getMessage());
                    }
            } else
                {
                    ToastUtils.show("暂无数据");
                }
        }

        @Override
        public void onErrorMsg(CheckBindBusinessReq request)
        {
            super.onErrorMsg(request);
        }

        @Override
        public void onFalseMsg(CheckBindBusinessReq request, OrderSourceRes responseInfo)
        {
            super.onFalseMsg(request, responseInfo);
        }
    };

    // 面单余额查询
    private ResponseCallback2 faceBalanceCallback = new ResponseCallback2<CheckBindBusinessReq, OrderFaceBlanceRes>(mActivity)
    {

        @Override
        public void onTrueMsg(CheckBindBusinessReq request, OrderFaceBlanceRes responseInfo)
        {
            OrderFaceBlanceRes.Response.DataBean data = responseInfo.getBody().getData();
            if (data != null)
            {
                // A missing or empty count is shown as a red 0 with the top-up note.
                if (StringUtils.isEmpty(data.getRemainNum()))
                {
                    balanceRealText.setText(Html.fromHtml("<font color='#F81C1C'>0</font><font color='#919191'>(单号不足，请充值)</font>"));
                    return;
                }
                int remain = Integer.parseInt(data.getRemainNum());
                // Uses the same 100 threshold as orderSourceCallback. For example, 50 gives a red
                // "50" plus the grey note, and 101 gives only a red "101".
                if (100 >= remain)
                {
                    StringBuilder builder = new StringBuilder();
                    builder.append("<font color='#F81C1C'>").append(remain).append("</font><font color='#919191'>(单号不足，请充值)</font>");
                    balanceRealText.setText(Html.fromHtml(builder.toString()));
                } else
                    {
                        StringBuilder builder = new StringBuilder();
                        builder.append("<font color='#F81C1C'>").append(remain).append("</font>");
                        balanceRealText.setText(Html.fromHtml(builder.toString()));
                    }
            }
        }

        @Override
        public void onErrorMsg(CheckBindBusinessReq request)
        {
            super.onErrorMsg(request);
        }

        @Override
        public void onFalseMsg(CheckBindBusinessReq request, OrderFaceBlanceRes responseInfo)
        {
            super.onFalseMsg(request, responseInfo);
        }
    };


    /**
     * Configures the code button. It starts disabled, and clicking it validates only the phone
     * before requesting an SMS.
     */
    private void initVerifyCode(final VerifyCodeView getCodeView)
    {
        getCodeView.setMaxTime(60);
        // Stays unclickable until onPersonClick or enableGetCode makes it clickable; both reset
        // methods make it unclickable again.
        getCodeView.setClickable(false);
        getCodeView.setSendCodeListener(new VerifyCodeView.OnSendCodeListener()
        {
            @Override
            public void onStartSend()
            {

                // Child accounts get a toast and no request is sent.
                if (StringUtils.isEqual("acctype_child", UserManager.getUser().accType))
                {
                    ToastUtils.show("子账号没有该功能的权限！");
                } else
                    {
                        // The keyboard is hidden before validation, so the toast and focus change
                        // are not covered by it.
                        KeyboardUtils.hideKeyboard(phoneEdit);
                        // null skips the code-field check, because no code exists yet at this
                        // step.
                        if (!validateInputs(phoneEdit, null))
                        {
                            return;
                        }
                        String phone = phoneEdit.getText().toString().trim();
                        // The request uses the trimmed phone and a fixed template key.
                        // verifyCodeCallback handles the result.
                        UserNetManager.fetchVerifyCodeRequest3(verifyCodeCallback, "message_code01", phone);
                    }
            }
        });
    }

    /**
     * The countdown starts only after the server confirms the send. A failed or empty response
     * leaves the button ready to try again.
     */
    private ResponseCallback2 verifyCodeCallback = new ResponseCallback2<GetVerifyCodeReq, GetVerifyCodeRes>()
    {
        @Override
        public void onTrueMsg(GetVerifyCodeReq request, GetVerifyCodeRes responseInfo)
        {
            // A null body shows a "no data" toast and the countdown does not start.
            GetVerifyCodeRes.Response response = responseInfo.getBody();
            if (response == null)
            {
                ToastUtils.show("暂无数据");
                return;
            }
            if (!response.isResult())
            {
                String msg = response.getMessage();
                ToastUtils.show(StringUtils.isEmpty(msg) ? "接口异常" : msg);
                return;
            }
            getCodeView.startToCountDown();
            ToastUtils.show("发送短信成功");
        }
    };

    /**
     * 启用获取验证码按钮
     *
     * @param agentYwy
     */
    private void enableGetCode(OrderSourceRes.Response.DataBean.MailAgentYwy agentYwy)
    {
        getCodeView.setBackgroundResource(R.drawable.selector_button_verify_code_yellow);
        getCodeView.setClickable(true);
    }

    /**
     * A static class holding the fragment through a WeakReference, so delayed search messages do
     * not keep the fragment reachable after it is gone.
     */
    static class WeakHandler extends Handler
    {
        private WeakReference<DeliverSourceOrderFragment> activityRef;

        WeakHandler(DeliverSourceOrderFragment deliverSourceOrderFragment)
        {
            activityRef = new WeakReference<>(deliverSourceOrderFragment);
        }

        @Override
        public void handleMessage(final Message msg)
        {
            super.handleMessage(msg);
            DeliverSourceOrderFragment fragment = activityRef.get();
            // If the fragment has already been collected, the pending search is dropped.
            if (fragment == null)
            {
                return;
            }
            // Both kinds of message are dropped while the branch text is empty. This also covers a
            // search still queued after the branch field was cleared.
            if (StringUtils.isEmpty(activityRef.get().pointEdit.getText().toString()))
            {
                return;
            }
            if (msg.what == activityRef.get().branchMsgWhat)
            {
                // 开始查询操作
                String query = (String) msg.obj;
                // A 6-character query made only of digits is sent in the second argument of the
                // search call, and anything else in the third. For example, "123456" goes in the
                // second, while "12345" and a six-character non-numeric name go in the third.
                if (query.length() == 6)
                {
                    if (ClickUtil.isNumeric(query))
                    {
                        UserNetManager.searchDotByNameOrID(activityRef.get().searchBranchCallback, query, "");
                    } else
                        {
                            UserNetManager.searchDotByNameOrID(activityRef.get().searchBranchCallback, "", query);
                        }

                } else
                    {
                        UserNetManager.searchDotByNameOrID(activityRef.get().searchBranchCallback, "", query);
                    }
            } else if (msg.what == activityRef.get().personMsgWhat)
            {
                // A salesperson search needs a branch picked from the popup. A typed but unpicked
                // branch shows a toast and no search is made.
                if (StringUtils.isEmpty(activityRef.get().branchId))
                {
                    ToastUtils.show("必须点击选择网点");
                    return;
                }
                String query = (String) msg.obj;

                // A numeric query is sent in the last argument of the search call, and any other
                // text in the third; the picked branchId is always the second argument.
                if (ClickUtil.isNumeric(query))
                {
                    UserNetManager.searchPersonByBranchID(activityRef.get().searchPersonCallback, activityRef.get().branchId, "", query);
                } else
                    {
                        UserNetManager.searchPersonByBranchID(activityRef.get().searchPersonCallback, activityRef.get().branchId, query, "");
                    }
            }
        }
    }

    /**
     * After a successful submit, the status is queried again so that orderSourceCallback switches
     * from the form to the status panel.
     */
    private ResponseCallback2 setSourceCallback = new ResponseCallback2<CheckBindBusinessReq, SetOrderSourceRes>(mActivity)
    {

        @Override
        public void onTrueMsg(CheckBindBusinessReq request, SetOrderSourceRes responseInfo)
        {
            SetOrderSourceRes.Response response = responseInfo.getBody();
            // Reads getCode directly from the body; a non-zero code shows the server message and
            // keeps the form on screen.
            if (response.getCode() == 0)
            {
                TakeExpressManager.queryOrderSource(orderSourceCallback);
            } else
                {
                    ToastUtils.show(response.getMessage());
                }
        }

        @Override
        public void onErrorMsg(CheckBindBusinessReq request)
        {
            super.onErrorMsg(request);
        }

        @Override
        public void onFalseMsg(CheckBindBusinessReq request, SetOrderSourceRes responseInfo)
        {
            super.onFalseMsg(request, responseInfo);
        }
    };


    @Override
    public void onResume()
    {
        super.onResume();
        // Queries the binding status on every resume, so the panel reflects server-side changes
        // made while the fragment was in the background.
        TakeExpressManager.queryOrderSource(orderSourceCallback);
    }
}

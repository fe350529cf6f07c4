/*
 * Loads the current user's branch dot record into an edit form, lets the user change it with
 * type-ahead search lists, and posts the edited record back. Typing in the dot name or branch code
 * field schedules a debounced search through BranchSearchHandler. The matching search callback
 * fills one shared popup list, and picking a row writes the chosen values back into the fields
 * while that field's watcher is detached. Submitting validates the fields and sends the edit
 * request; on success the record is reloaded, and fillDotInfo sees registerPending, stores the new
 * name and code, and finishes with a result. The text watchers are attached only after the first
 * successful load, so filling the form does not start searches.
 */
package com.prisalin.agentapp2.function.mine.activity.setting;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bonree.agent.android.engine.external.ActivityInfo;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.AssignBranchAdapter;
import com.prisalin.agentapp2.BranchAdapter;
import com.prisalin.agentapp2.ClickUtil;
import com.prisalin.agentapp2.PasswordValidator;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.UserInfo;
import com.prisalin.agentapp2.AgentRequests;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.agentapp2.function.mine.net.BranchUpdateReq;
import com.prisalin.agentapp2.function.mine.net.GetBranchDotInfoRes;
import com.prisalin.loginmodule.bean.GetDotInfoReq;
import com.prisalin.loginmodule.bean.RegisterBranch2Res;
import com.prisalin.loginmodule.bean.SearchBranchReq;
import com.prisalin.loginmodule.bean.SearchBranchRes;
import com.prisalin.modulemarketbase.BaseActivity;
import com.prisalin.modulemarketbase.bean.RequestBean;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Screen state lives in the view fields below plus dotType and registerPending. The network
 * callbacks and the handler all call back into this instance and update those fields.
 */
public class BranchUpdateActivity extends BaseActivity implements View.OnClickListener {

    private EditText  dotNameEdit;
    private TextView  dotCodeView;
    private TextView  dotTab;
    private TextView  branchDotTab;
    private EditText  branchCodeEdit;

    private EditText  mainPersonEdit;
    private EditText  contactPhoneEdit;

    private ImageView clearButton;

    private Button    nextButton;

    /**
     * A single popup is shared by the dot-name results and the branch-code results. Whichever
     * search callback answers last sets its adapter and anchor.
     */
    private PopupWindow popupWindow;

    private View popupView;
    private ListView popupList;

    private BranchAdapter branchAdapter;
    private AssignBranchAdapter assignAdapter;

    /**
     * Debounces searches: each watcher posts a delayed message and cancels any still-pending
     * message with the same what code.
     */
    private Handler searchHandler;

    private UserInfo userInfo;

    /**
     * Copied from userInfo by loadDotInfo and reused unchanged by submitRegister for the edit
     * request.
     */
    private String userId;
    private String   agentId;

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setImmersiveActionBar(R.layout.common_top_bar);
        //标题
        setLeftBack("所属网点修改");
    }

    @Override
    protected void initData() {
        super.initData();
        dotNameEdit =  findViewById(R.id.et_dot_name);
        dotCodeView = findViewById(R.id.et_dot_code);
        dotTab = findViewById(R.id.tv_dot);
        branchDotTab = findViewById(R.id.tv_bra_dot);
        branchCodeEdit = findViewById(R.id.et_dot_branch);

        mainPersonEdit = findViewById(R.id.et_main_person);
        contactPhoneEdit = findViewById(R.id.et_contact_phone);

        clearButton = findViewById(R.id.iv_delete);
        nextButton = findViewById(R.id.btn_next_step);

        branchDotTab.setOnClickListener(this);
        dotTab.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        // Starts the asynchronous load. userInfo must already have been set by init, since
        // loadDotInfo reads its ids. The fields are filled and the watchers attached only when
        // dotInfoCallback succeeds.
        loadDotInfo();

        setupAdapters();
        initPopupWindow();
        // The dot tab stays selected until fillDotInfo applies the loaded badShipTag.
        dotTab.setSelected(true);
    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_branch_update);
        userInfo = UserManager.getUser();
        // The default Handler constructor binds to the looper of the thread calling init, so
        // delayed search messages are handled on that thread.
        searchHandler = new BranchSearchHandler(this);
    }

    /**
     * Returns an x, y screen position for placing popup against anchor. x right-aligns the popup
     * to the display width, and y puts its bottom edge at the anchor's top. Example: a display
     * 1080 wide, a popup measured 900 wide and 300 high, and an anchor top at 800 give {180, 500}.
     */
    private int[] computePopupPosition(View anchor, View popup) {
        int[] pos = new int[2];
        int[] anchorLoc = new int[2];
        anchor.getLocationOnScreen(anchorLoc);
        int anchorHeight = anchor.getHeight();
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        int popupWidth = getResources().getDisplayMetrics().widthPixels;
        // Measuring with unspecified specs gives the popup's natural content size, so the size is
        // known even before the popup has been laid out.
        popup.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int popupHeight = popup.getMeasuredHeight();

        pos[0] = popupWidth - popup.getMeasuredWidth();
        pos[1] = anchorLoc[1] - popupHeight;
        return pos;
    }

    /**
     * Checks the fields in screen order, stops at the first failure with a toast, and returns
     * false; a null view skips its check. The name must have at least 4 characters after trimming,
     * so " abc " fails. Code, main person and phone are required. The branch code is optional, but
     * when it is filled it must pass isValidBranchCode.
     */
    private boolean validateInput() {
        if (dotNameEdit != null) {
            String dotName = dotNameEdit.getText().toString().trim();
            if (StringUtils.isEmpty(dotName)) {
                ToastUtils.show(getResources().getString(R.string.hint_dot_name));
                return false;
            }
            if (dotName.length() < 4) {
                ToastUtils.show(getResources().getString(R.string.hint_dot_correct_name));
                return false;
            }
        }
        if (dotCodeView != null) {
            String dotCode = dotCodeView.getText().toString().trim();
            if (StringUtils.isEmpty(dotCode)) {
                ToastUtils.show(getResources().getString(R.string.hint_dot_code));
                return false;
            }
        }
        if (branchCodeEdit != null) {
            String branchCode = branchCodeEdit.getText().toString().trim();
            if (!StringUtils.isEmpty(branchCode)) {
                if (!PasswordValidator.isValidBranchCode(branchCode)) {
                    ToastUtils.show("请输入正确的分部编码");
                    return false;
                }
            }
        }
        if (mainPersonEdit != null) {
            String mainPerson = mainPersonEdit.getText().toString().trim();
            if (StringUtils.isEmpty(mainPerson)) {
                ToastUtils.show(getResources().getString(R.string.hint_main_person));
                return false;
            }
        }
        if (contactPhoneEdit != null) {
            String contactPhone = contactPhoneEdit.getText().toString().trim();
            if (StringUtils.isEmpty(contactPhone)) {
                ToastUtils.show(getResources().getString(R.string.hint_contact_phone));
                return false;
            }
            // After the empty check, the phone is also checked for format with false as the second
            // argument, so a non-empty but malformed number still fails.
            if (!ClickUtil.isValidPhone(contactPhoneEdit.getText().toString().trim(), false)) {
                ToastUtils.show(getResources().getString(R.string.hint_contact_current_phone));
                return false;
            }
        }
        return true;
    }

    /**
     * Reads the trimmed field values and sends them with the current dotType as the badShipTag.
     * The outcome arrives in registerCallback.
     */
    private void submitRegister() {
        String branchId = dotCodeView.getText().toString().trim();
        String branchName = dotNameEdit.getText().toString().trim();
        String assignId = branchCodeEdit.getText().toString().trim();
        String branchPerson = mainPersonEdit.getText().toString().trim();
        String branchPhone = contactPhoneEdit.getText().toString().trim();

        editBranch(registerCallback, userId, agentId, branchId, branchName, assignId, branchPerson, branchPhone, dotType);
    }

    /**
     * Static, so it can build and send the edit request without an activity instance; callback
     * both sends the request and receives its result. The dot code goes in as branchId and the
     * branch code as assignId. The post is asynchronous, so this returns before any response.
     */
    public static void editBranch(ResponseCallback2 callback, String userId, String agentId, String branchId, String branchName, String assignId, String branchPerson, String branchPhone, int badShipTag) {
        RequestBean<BranchUpdateReq.Request> bean = new BranchUpdateReq();
        BranchUpdateReq.Request  request = new BranchUpdateReq.Request();
        request.setUserId(userId);
        request.setBranchId(branchId);
        request.setBranchName(branchName);
        request.setAssignId(assignId);
        request.setBranchPerson(branchPerson);
        request.setBranchPhone(branchPhone);
        request.setBadShipTag(badShipTag);
        request.setAgentId(agentId);

        bean.setData(request);
        bean.setAction("appMarket.appMarket.agentInfo.editBranch");
        bean.setVersion("V1.0");

        callback.sendPostStringAsyncRequest(bean,false);
    }

    /**
     * registerCallback also calls this after a successful edit, so fillDotInfo reports the
     * reloaded record rather than the typed text.
     */
    private void loadDotInfo() {
        userId = userInfo.userId;
        agentId = userInfo.agentId;
        AgentRequests.queryBranchInfo(dotInfoCallback, userId, agentId);
    }

    /**
     * Both selection listeners detach their field's watcher while writing the picked value and
     * reattach it afterwards.
     */
    private void setupAdapters() {
        branchAdapter = new BranchAdapter(this);
        assignAdapter = new AssignBranchAdapter(this);

        branchAdapter.setOnBranchClickListener(new BranchAdapter.OnBranchClickListener() {
            @Override
            public void onBranchSelected(SearchBranchRes.Response.DataBean selected) {
                // Without removing dotNameWatcher here, setting the name would clear dotCodeView
                // and branchCodeEdit and queue a new name search.
                dotNameEdit.removeTextChangedListener(dotNameWatcher);
                dotNameEdit.setText(StringUtils.isEmpty(selected.getBranchName()) ? "" : selected.getBranchName());
                dotNameEdit.setSelection(dotNameEdit.getText().toString().length());
                dotCodeView.setText(StringUtils.isEmpty(selected.getBranchId()) ? "" : selected.getBranchId());
                dotNameEdit.addTextChangedListener(dotNameWatcher);

                dotType = 1;
                dotTab.setSelected(true);
                branchDotTab.setSelected(false);

                popupWindow.dismiss();
            }
        });

        assignAdapter.setOnAssignSelectListener(new AssignBranchAdapter.BranchSelectListener() {
            @Override
            public void onAssignSelected(SearchBranchRes.Response.DataBean selected) {
                // The same detach and reattach as the dot pick, so writing the assign id does not
                // start a branch-code search that would reopen the popup.
                branchCodeEdit.removeTextChangedListener(branchCodeWatcher);
                branchCodeEdit.setText(StringUtils.isEmpty(selected.getAssignId()) ? "" : selected.getAssignId());
                branchCodeEdit.setSelection(branchCodeEdit.getText().length());
                branchCodeEdit.addTextChangedListener(branchCodeWatcher);
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Builds the single popup once. INPUT_METHOD_NEEDED keeps the keyboard usable while the list
     * shows, so the user can keep typing in the anchored field. The transparent background
     * together with setOutsideTouchable lets a touch outside close the popup.
     */
    private void initPopupWindow() {
        popupView = LayoutInflater.from(this).inflate(R.layout.pop_dot_list, null);
        popupWindow = new PopupWindow(this);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setContentView(popupView);
        popupList = popupView.findViewById(R.id.pop_list);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setOutsideTouchable(true);
    }

    /**
     * The two what codes are distinct, so cancelling one kind of search never drops a pending
     * search of the other. branchSearchWhat is posted by branchCodeWatcher and answered by
     * queryAssign into branchSearchCallback.
     */
    private int branchSearchWhat = 5;

    /**
     * Posted by dotNameWatcher and answered by queryBranch into assignSearchCallback.
     */
    private int assignSearchWhat = 6;

    private TextWatcher dotNameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Any edit to the name drops the previously chosen code and branch code. dotCodeView
            // is cleared first, so the branchCodeWatcher fired by clearing branchCodeEdit hits its
            // empty-code early return and leaves dotType and the popup alone.
            dotCodeView.setText("");
            branchCodeEdit.setText("");
            String input = s.toString();
            clearButton.setVisibility(input.length() > 0 ? View.VISIBLE : View.GONE);
            // Empty name: no search is posted and the popup closes. A search that is still pending
            // may fire later, but BranchSearchHandler drops it because the name is empty.
            if(input.length() <= 0){
                dotTab.setSelected(false);
                if(popupWindow!=null){
                    popupWindow.dismiss();
                }
                return;
            }

            Message msg = Message.obtain();
            msg.what = assignSearchWhat;
            msg.obj = input;
            // Removing the pending message before sending restarts the 500 ms wait. Typing "abcd"
            // quickly therefore sends one search for "abcd" after the last key, not four searches.
            if (searchHandler.hasMessages(assignSearchWhat)) {
                searchHandler.removeMessages(assignSearchWhat);
            }
            searchHandler.sendMessageDelayed(msg, 500);
        }

        @Override
        public void afterTextChanged(Editable s) { }
    };

    private TextWatcher branchCodeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String input = s.toString();
            // Branch-code searches send the chosen dot code with the query, so typing here does
            // nothing while that code is empty.
            if(dotCodeView.getText().length() <= 0){
                return;
            }
            // Clearing the branch code forces the dot type back to 1, because onClick refuses the
            // branch-dot tab while the branch code is blank.
            if (input.length() <= 0) {
                branchDotTab.setSelected(false);
                dotTab.setSelected(true);
                dotType = 1;
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                return;
            }

            Message msg = Message.obtain();
            msg.what = branchSearchWhat;
            msg.obj = input;
            if (searchHandler.hasMessages(branchSearchWhat)) {
                searchHandler.removeMessages(branchSearchWhat);
            }
            searchHandler.sendMessageDelayed(msg, 500);
        }

        @Override
        public void afterTextChanged(Editable s) { }
    };

    /**
     * Static, with a weak reference, so queued delayed messages do not keep a finished activity
     * reachable. handleMessage returns early if the activity has been collected.
     */
    static class BranchSearchHandler extends Handler {

        private WeakReference<BranchUpdateActivity> activityRef;

        BranchSearchHandler(BranchUpdateActivity activity) {
            super();
            activityRef = new WeakReference<BranchUpdateActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityRef.get() == null) return;
            // This check applies to both kinds of message, so a branch-code search is also dropped
            // while the dot name is empty.
            if (StringUtils.isEmpty(activityRef.get().dotNameEdit.getText().toString())) return;
            // 六位数字按编码查询，否则按名称查询
            if (msg.what == activityRef.get().branchSearchWhat) {
                String input = (String) msg.obj;

                // Example: "123456" goes in the code slot with the name slot empty, while "12345"
                // or "abc123" goes in the name slot. In both cases the current dot code is passed
                // first.
                if(input.length() == 6 && ClickUtil.isDigits(input)){
                    AgentRequests.queryAssign(activityRef.get().branchSearchCallback, activityRef.get().dotCodeView.getText().toString(), input, "");
                }else{
                    AgentRequests.queryAssign(activityRef.get().branchSearchCallback, activityRef.get().dotCodeView.getText().toString(), "", input);
                }
            } else if (msg.what == activityRef.get().assignSearchWhat) {
                String input = (String) msg.obj;

                if(input.length() == 6 && ClickUtil.isDigits(input)){
                    AgentRequests.queryBranch(activityRef.get().assignSearchCallback, input, "");
                }else{
                    AgentRequests.queryBranch(activityRef.get().assignSearchCallback, "", input);
                }
            }
        }
    }

    /**
     * Answers the dot-name search by filling the popup with branchAdapter under dotNameEdit. A
     * true result with a null list falls to the else branch and shows the body message.
     */
    private ResponseCallback2 assignSearchCallback = new ResponseCallback2<SearchBranchReq, SearchBranchRes>(BranchUpdateActivity.this){
        @Override
        public void onFalseMsg(SearchBranchReq searchBranchReq, SearchBranchRes searchBranchRes) {
            super.onFalseMsg(searchBranchReq, searchBranchRes);
        }

        @Override
        public void onTrueMsg(SearchBranchReq request, SearchBranchRes response) {
            SearchBranchRes.Response mResponse = response.getBody();
            if (mResponse == null){
                ToastUtils.show("暂无数据");
                return;
            }
            List<SearchBranchRes.Response.DataBean> list = mResponse.getData();
            if (mResponse.isResult() && list != null) {
                // An empty list closes any popup left from an earlier search, so its stale rows
                // cannot be picked.
                if (list.size() <= 0) {
                    popupWindow.dismiss();
                    ToastUtils.show("暂无数据");
                    return;
                }
                popupList.setAdapter(branchAdapter);
                branchAdapter.setData(list);
                computePopupPosition(dotNameEdit, popupView);
                popupWindow.showAsDropDown(dotNameEdit, 0, 0, Gravity.BOTTOM | Gravity.START);
            } else {
                String message = mResponse.getMessage();
                ToastUtils.show(StringUtils.isEmpty(message) ? "接口异常" : message);
            }
        }
    };

    /**
     * Answers the branch-code search with the same checks as assignSearchCallback. It fills
     * assignAdapter and anchors under branchCodeEdit, and a pick there writes only the assign id.
     */
    private ResponseCallback2 branchSearchCallback = new ResponseCallback2<SearchBranchReq, SearchBranchRes>(BranchUpdateActivity.this){
        @Override
        public void onFalseMsg(SearchBranchReq searchBranchReq, SearchBranchRes response) {
            super.onFalseMsg(searchBranchReq, response);
        }

        @Override
        public void onTrueMsg(SearchBranchReq request, SearchBranchRes response) {
            SearchBranchRes.Response mResponse = response.getBody();
            if (mResponse == null){
                ToastUtils.show("暂无数据");
                return;
            }
            List<SearchBranchRes.Response.DataBean> list = mResponse.getData();
            if (mResponse.isResult() && list != null) {
                if (list.size() <= 0) {
                    popupWindow.dismiss();
                    ToastUtils.show("暂无数据");
                    return;
                }
                popupList.setAdapter(assignAdapter);
                assignAdapter.setData(list);
                computePopupPosition(branchCodeEdit, popupView);
                popupWindow.showAsDropDown(branchCodeEdit, 0, 0, Gravity.BOTTOM | Gravity.START);
            } else {
                String message = mResponse.getMessage();
                ToastUtils.show(StringUtils.isEmpty(message) ? "接口异常" : message);
            }
        }
    };

    /**
     * Only a true result with data reaches fillDotInfo. Otherwise the server message, or a
     * fallback text, is shown and the form is left as it was.
     */
    private ResponseCallback2 dotInfoCallback = new ResponseCallback2<GetDotInfoReq, GetBranchDotInfoRes>(BranchUpdateActivity.this) {
        @Override
        public void onFalseMsg(GetDotInfoReq request, GetBranchDotInfoRes response) {
            super.onFalseMsg(request, response);
        }

        @Override
        public void onTrueMsg(GetDotInfoReq request, GetBranchDotInfoRes response) {
            GetBranchDotInfoRes.Response mResponse = response.getBody();
            if (mResponse == null) {
                ToastUtils.show("暂无数据");
                return;
            }
            GetBranchDotInfoRes.Response.DataBean dataBean = mResponse.getData();
            if (mResponse.isResult() && dataBean != null) {
                fillDotInfo(dataBean);
            } else {
                String message = mResponse.getMessage();
                ToastUtils.show(StringUtils.isEmpty(message) ? "接口异常" : message);
            }
        }
    };

    private ResponseCallback2 registerCallback = new ResponseCallback2<BranchUpdateReq, RegisterBranch2Res>(this) {

        @Override
        public void onTrueMsg(final BranchUpdateReq request, final RegisterBranch2Res response) {
            RegisterBranch2Res.Response mResponse = response.getBody();
            if(mResponse == null){
                ToastUtils.show("暂无数据");
                return;
            }
            RegisterBranch2Res.Response.DataBean dataBean = mResponse.getData();
            // When the body has a result and data, registerPending is set and the dot info is
            // reloaded; fillDotInfo then hands the reloaded name and code back with result 1002
            // and closes the page. Otherwise the message is shown.
            if(mResponse.isResult() && dataBean != null){
                registerPending = true;
                loadDotInfo();
            }else{
                String message = mResponse.getMessage();
                ToastUtils.show(StringUtils.isEmpty(message) ? "接口异常" : message);
            }
        }
    };

    /**
     * Copies the record into the form, showing null or empty values as blank, then focuses the
     * name field with the cursor at its end.
     */
    private void fillDotInfo(GetBranchDotInfoRes.Response.DataBean dataBean) {
        if(dataBean ==null) return;

        dotNameEdit.setText(StringUtils.isEmpty(dataBean.getBranchName()) ? "" : dataBean.getBranchName());
        dotCodeView.setText(StringUtils.isEmpty(dataBean.getBranchId()) ? "" : dataBean.getBranchId());
        branchCodeEdit.setText(StringUtils.isEmpty(dataBean.getAssignId()) ? "" : dataBean.getAssignId());
        mainPersonEdit.setText(StringUtils.isEmpty(dataBean.getBranchPerson()) ? "" : dataBean.getBranchPerson());
        contactPhoneEdit.setText(StringUtils.isEmpty(dataBean.getBranchPhone()) ? "" : dataBean.getBranchPhone());

        dotNameEdit.requestFocus();
        dotNameEdit.setSelection(dotNameEdit.getText().length());

        // Any badShipTag other than 1 selects the branch-dot tab, and dotType keeps that raw value
        // for the next submit.
        dotType = dataBean.getBadShipTag();
        if(1 == dotType){
            dotTab.setSelected(true);
            branchDotTab.setSelected(false);
        }else{
            dotTab.setSelected(false);
            branchDotTab.setSelected(true);
        }

        // Besides setting the result, the reloaded name and code overwrite branchName and branchId
        // on the current user and in preferences. The watchers are not attached on this path.
        if(registerPending){
            Intent intent = new Intent();
            String dotName = dotNameEdit.getText().toString();
            String dotCode = dotCodeView.getText().toString();
            intent.putExtra("code", dotCode);
            intent.putExtra("name", dotName);

            UserManager.getUser().branchName = dotName;
            UserManager.getUser().branchId = dotCode;
            UserManager.getPrefs().putString("user_branch_name", dotName);
            UserManager.getPrefs().putString("user_branch_id", dotCode);
            setResult(1002, intent);
            finish();
        }else{
            // First load only: attaching the watchers after the fields are filled keeps the
            // setText calls above from clearing codes or starting searches.
            dotNameEdit.addTextChangedListener(dotNameWatcher);
            branchCodeEdit.addTextChangedListener(branchCodeWatcher);
        }
    }

    /**
     * 1 while the dot tab is selected, 2 for the branch-dot tab, or the raw badShipTag from the
     * loaded record; sent as badShipTag on submit.
     */
    private int dotType = 1;

    /**
     * 提交后重新加载网点信息时为 true，加载完成即返回结果并关闭页面
     */
    private boolean registerPending = false;

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Every exit path, including the two early returns, calls onClickEventEnd and
        // trackViewOnClick to pair with this enter call.
        MethodInfo.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.tv_dot:
                branchDotTab.setSelected(false);
                dotTab.setSelected(true);
                dotType = 1;
                break;
            case R.id.tv_bra_dot:
                // The branch-dot type is refused while the branch code is blank. This matches
                // branchCodeWatcher, which resets to type 1 when that field is cleared.
                if(StringUtils.isEmpty(branchCodeEdit.getText().toString().trim())){
                    ToastUtils.show("请填写分部编码");
                    MethodInfo.onClickEventEnd();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                branchDotTab.setSelected(true);
                dotTab.setSelected(false);
                dotType = 2;
                break;
            case R.id.iv_delete:
                // Clearing the name goes through dotNameWatcher, which also clears both codes,
                // hides this button and deselects the dot tab.
                dotNameEdit.setText("");
                break;
            case R.id.btn_next_step:
                // Submits only after validation passes; the response is handled in
                // registerCallback.
                if (!validateInput()) {
                    MethodInfo.onClickEventEnd();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                submitRegister();
                break;
            default:
                break;
        }
        MethodInfo.onClickEventEnd();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Brackets super.onCreate with start and end trace calls keyed by the class name, so the
        // trace spans the base class's creation work.
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(bundle);
        ActivityInfo.endTraceActivity(getClass().getName());
    }
}

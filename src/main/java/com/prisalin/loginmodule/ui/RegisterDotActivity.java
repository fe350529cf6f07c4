/*
 * Collects branch details for the second step of a three-step registration flow and stores them in
 * the shared RegisterBranch3ReqReq.Request singleton before opening the other-store page. initData
 * binds the views, reads the launch extras and may request existing branch data to prefill the
 * form. It also wires two search fields to one shared popup list and clears the singleton's branch
 * fields. Typing in the name field searches branches, and picking one fills the name and code. The
 * assign field only searches once a code is present. The next-step button validates the name and
 * code, copies all five fields into the singleton and moves on.
 */
package com.prisalin.loginmodule.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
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

import androidx.core.content.ContextCompat;

import com.bonree.agent.android.engine.external.Instrumented;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.AssignBranchAdapter;
import com.prisalin.agentapp2.BranchAdapter;
import com.prisalin.agentapp2.ApiCallback;
import com.prisalin.agentapp2.ClickUtil;
import com.prisalin.agentapp2.AgentRequests;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.loginmodule.R;
import com.prisalin.loginmodule.bean.GetDotInfoReq;
import com.prisalin.loginmodule.bean.GetDotInfoRes;
import com.prisalin.loginmodule.bean.RegisterBranch2Req;
import com.prisalin.loginmodule.bean.RegisterBranch2Res;
import com.prisalin.loginmodule.bean.RegisterBranch3ReqReq;
import com.prisalin.loginmodule.bean.SearchBranchReq;
import com.prisalin.loginmodule.bean.SearchBranchRes;
import com.prisalin.modulemarketbase.BaseActivity;

import java.util.List;

/**
 * 网点信息入住页面
 */
@Instrumented
public class RegisterDotActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Launch extras read in readIntentExtras. registerFrom decides whether existing branch data is
     * fetched, and the two ids are sent with that query.
     */
    private String registerFrom, registerUserId, registerAgentId;
    private ImageView step1Image, step2Image, step3Image;
    private TextView step1Text, step2Text, step3Text;

    /**
     * Each adapter backs the single popupList in turn; the search callbacks swap it in with
     * setAdapter, so the selection listener that fires is the one for whichever search answered
     * last.
     */
    private BranchAdapter dotNameAdapter;
    private AssignBranchAdapter dotBranchAdapter;

    private ListView popupList;// 网点名称弹出框列表
    /**
     * Created once in initPopupWindow and reused for both dropdowns; onDestroy dismisses it.
     */
    private PopupWindow popupWindow;
    private View popupView;// 弹出框的视图    

    private EditText dotNameEdit, dotCodeEdit, dotBranchEdit, mainPersonEdit, contactPhoneEdit;
    private Button nextStepButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Dismissing before super.onDestroy stops a still-visible popup from outliving the
        // activity window it is attached to.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setImmersiveActionBar(R.layout.common_top_bar);
        setLeftBack(getResources().getString(R.string.tab_register));
    }

    @Override
    protected void initData() {
        super.initData();
        // The lookups read the layout set in init, so that layout must already be in place when
        // this runs.
        dotNameEdit = (EditText) findViewById(R.id.et_dot_name);
        dotCodeEdit = (EditText) findViewById(R.id.et_dot_code);
        dotBranchEdit = (EditText) findViewById(R.id.et_dot_branch);
        mainPersonEdit = (EditText) findViewById(R.id.et_main_person);
        contactPhoneEdit = (EditText) findViewById(R.id.et_contact_phone);
        nextStepButton = (Button) findViewById(R.id.btn_next_step);
        step1Image = (ImageView) findViewById(R.id.iv_step1);
        step2Image = (ImageView) findViewById(R.id.iv_step2);
        step3Image = (ImageView) findViewById(R.id.iv_step3);
        step1Text = (TextView) findViewById(R.id.tv_step1);
        step2Text = (TextView) findViewById(R.id.tv_step2);
        step3Text = (TextView) findViewById(R.id.tv_step3);

        nextStepButton.setOnClickListener(this);

        // The order matters: readIntentExtras may start an async query whose callback fills the
        // fields, and initStepsAndAdapters is what attaches the watchers that react to those
        // fills.
        readIntentExtras();
        initStepsAndAdapters();
        initPopupWindow();

        // The request object is a shared singleton, so its branch fields are blanked here so
        // values from an earlier pass cannot reach the next step; saveDotInfoAndNext writes them
        // again.
        RegisterBranch3ReqReq.Request.getInstance().setBranchId("");
        RegisterBranch3ReqReq.Request.getInstance().setAssignId("");
        RegisterBranch3ReqReq.Request.getInstance().setBranchName("");
        RegisterBranch3ReqReq.Request.getInstance().setBranchPerson("");
        RegisterBranch3ReqReq.Request.getInstance().setBranchPhone("");

        // Only the main-person field gets this listener, so Enter is swallowed there but behaves
        // normally in the other fields.
        mainPersonEdit.setOnEditorActionListener(editorActionListener);
    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.login_activity_register_dot);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        MethodInfo.onClickEventEnter(view, R.class);
        int viewId = view.getId();
        if (viewId == R.id.btn_next_step) {
            // A failed check returns early, but the two tracking-end calls still run so each
            // tracked click is closed on both paths.
            if (!validateInput()) {
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            saveDotInfoAndNext();
        }
        MethodInfo.onClickEventEnd();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /****************************************************** Private Methods ***********************************************************/

    private void readIntentExtras() {
        Intent intent = getIntent();
        registerFrom = intent.getStringExtra("register_from"); //入住来源
        registerUserId = intent.getStringExtra("register_user_id"); // 当前账号
        registerAgentId = intent.getStringExtra("register_agent_id");
        // 从其他门店页或用户类型页进入时，需要加载网点信息
        if (StringUtils.isEqual("register_other_store", registerFrom)
                || StringUtils.isEqual("register_user_type", registerFrom)) {
            // Only the "register_other_store" and "register_user_type" sources trigger this query;
            // from any other source, or with no extra, the form starts empty.
            AgentRequests.queryBranchInfo(dotInfoCallback, registerUserId, registerAgentId);
        }
    }

    private void goToOtherStore() {
        // Carries the account id that saveDotInfoAndNext does not send.
        Intent intent = new Intent(this, RegisterOtherStoreActivity.class);
        intent.putExtra("register_from", "register_dot");
        intent.putExtra("register_user_id", registerUserId);
        startActivity(intent);
    }

    private void initStepsAndAdapters() {
        // Only step two gets the _h image and black text, while steps one and three use _n and
        // gray, so the second step reads as current.
        step1Image.setImageResource(R.drawable.register_step1_n);
        step2Image.setImageResource(R.drawable.register_step2_h);
        step3Image.setImageResource(R.drawable.register_step3_n);
        step1Text.setText(getResources().getString(R.string.text_account_info));
        step1Text.setTextColor(ContextCompat.getColor(this, R.color.text_gray_b));
        step2Text.setText(getResources().getString(R.string.text_dot_info));
        step2Text.setTextColor(ContextCompat.getColor(this, R.color.black));
        step3Text.setText(getResources().getString(R.string.text_store_info));
        step3Text.setTextColor(ContextCompat.getColor(this, R.color.text_gray_b));
        dotNameAdapter = new BranchAdapter(this);
        dotBranchAdapter = new AssignBranchAdapter(this);
        dotNameAdapter.setSelectListener(new BranchAdapter.BranchSelectListener() {
            @Override
            public void onBranchSelected(SearchBranchRes.Response.DataBean bean) {
                // 点击网点名称时，把搜索框内容设置为对应的网点名称和网点编码
                dotNameEdit.removeTextChangedListener(dotNameWatcher);
                // The name watcher is detached around this write; otherwise it would clear the
                // code just written and start another search with the chosen name.
                dotNameEdit.setText(StringUtils.isEmpty(bean.getBranchName()) ?
                        "" : bean.getBranchName());
                dotCodeEdit.setText(StringUtils.isEmpty(bean.getBranchId()) ?
                        "" : bean.getBranchId());
                dotNameEdit.setSelection(dotNameEdit.getText().length());
                dotNameEdit.addTextChangedListener(dotNameWatcher);
                // The list closes after every pick, so a new search must bring it back.
                popupWindow.dismiss();
            }

        });
        dotBranchAdapter.setSelectListener(new AssignBranchAdapter.BranchSelectListener() {
            @Override
            public void onBranchSelected(SearchBranchRes.Response.DataBean bean) {
                // 点击管理网点时，把搜索框内容设置为对应的站点信息
                dotBranchEdit.removeTextChangedListener(dotBranchWatcher);
                // Fills the assign field with the assign id, not a display name, under the same
                // detach-and-reattach guard so the watcher does not search again.
                dotBranchEdit.setText(StringUtils.isEmpty(bean.getAssignId()) ?
                        "" : bean.getAssignId());
                dotBranchEdit.setSelection(dotBranchEdit.getText().length());
                dotBranchEdit.addTextChangedListener(dotBranchWatcher);
                popupWindow.dismiss();
            }

        });
        // Puts the cursor at the end of any text already present, before the watchers are
        // attached.
        dotNameEdit.setSelection(dotNameEdit.getText().toString().trim().length());
        dotNameEdit.addTextChangedListener(dotNameWatcher);
        dotBranchEdit.addTextChangedListener(dotBranchWatcher);
    }

    private void initPopupWindow() {
        popupView = LayoutInflater.from(this).inflate
                (R.layout.login_pop_dot_list, null);
        popupWindow = new PopupWindow(this);
        // INPUT_METHOD_NEEDED keeps the soft keyboard usable while the list is shown, so the user
        // can keep typing into the search field under it.
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setContentView(popupView);
        popupList = (ListView) popupView.findViewById(R.id.pop_list);
        // 设置弹出框的宽度和高度
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable together with outside-touchable lets a tap outside the list
        // dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);

    }

    /**
     * Returns true only for a non-null key event whose code is Enter, which consumes that action.
     * Every other editor action returns false and keeps its default handling.
     */
    TextView.OnEditorActionListener editorActionListener =new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
            if (keyEvent != null) {
                if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    return true;
                }
            }
            return false;
        }
    };

    private TextWatcher dotNameWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // 网点名称变化时置空网点编码和站点信息
            dotCodeEdit.setText("");
            // Because the code field is cleared first, this write triggers dotBranchWatcher with
            // an empty code, and that watcher returns at once without searching.
            dotBranchEdit.setText("");
            String text = s.toString();
            if (text.length() <= 0) {
                if (popupWindow != null) {// 在未输入内容时把搜索框下拉菜单消除
                    popupWindow.dismiss();
                }
                return;
            }
            // Exactly six digits are treated as a branch id. For example "123456" is sent as the
            // id, while "12345" or any other text is sent as the name with an empty id.
            if (text.length() == 6 && ClickUtil.isNumber(text)) {// 数字搜索
                AgentRequests.queryBranch(dotNameSearchCallback, text, "");
            } else {// 中文搜索
                AgentRequests.queryBranch(dotNameSearchCallback, "", text);
            }
        }

        public void afterTextChanged(Editable textEdit) {

        }
    };

    /**
     * Searches assigns within the selected branch, always passing the current code as the scope.
     */
    private TextWatcher dotBranchWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String text = s.toString();
            // An empty code blocks every search here, including the clear that dotNameWatcher
            // triggers.
            if (dotCodeEdit.getText().length() <= 0) { // 在确定网点编码内容前不能搜索站点信息
                return;
            }
            if (text.length() <= 0) { // 在未输入内容时把搜索框下拉菜单消除
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                return;
            }
            // Uses the same six-digit rule as the name search to choose between searching by id
            // and searching by name.
            if (text.length() == 6 && ClickUtil.isNumber(text)) {
                AgentRequests.queryAssign(dotBranchSearchCallback,
                        dotCodeEdit.getText().toString(),
                        text,
                        "");
            } else { // 中文搜索
                AgentRequests.queryAssign(dotBranchSearchCallback,
                        dotCodeEdit.getText().toString(),
                        "",
                        text);
            }
        }

        public void afterTextChanged(Editable textEdit) {

        }
    };

    /**
     * Each check shows the matching hint toast and stops at the first failure. For example "abc"
     * fails the length check, and a name with no code fails on the code. The assign, person and
     * phone fields are not checked.
     */
    private boolean validateInput() {
        if (dotNameEdit != null) {
            String dotName = dotNameEdit.getText().toString().trim();
            if (StringUtils.isEmpty(dotName)) {
                ToastUtils.show(getResources().getString(R.string.hint_dot_name));
                return false;
            } else if (dotName.length() < 4) {
                ToastUtils.show(getResources().getString(R.string.hint_dot_correct_name));
                return false;
            }
        }
        if (dotCodeEdit != null) {
            String dotCode = dotCodeEdit.getText().toString().trim();
            if (StringUtils.isEmpty(dotCode)) {
                ToastUtils.show(getResources().getString(R.string.hint_dot_code));
                return false;
            }
        }
        return true;
    }

    /**
     * All five values are trimmed before they go into the singleton that the next page reads.
     */
    private void saveDotInfoAndNext() {
        String dotCode = dotCodeEdit.getText().toString().trim();
        String dotName = dotNameEdit.getText().toString().trim();
        String dotBranch = dotBranchEdit.getText().toString().trim();
        String mainPerson = mainPersonEdit.getText().toString().trim();
        String contactPhone = contactPhoneEdit.getText().toString().trim();
        RegisterBranch3ReqReq.Request.getInstance().setBranchId(dotCode);
        RegisterBranch3ReqReq.Request.getInstance().setAssignId(dotBranch);
        RegisterBranch3ReqReq.Request.getInstance().setBranchName(dotName);
        RegisterBranch3ReqReq.Request.getInstance().setBranchPerson(mainPerson);
        RegisterBranch3ReqReq.Request.getInstance().setBranchPhone(contactPhone);

        // Only the source marker is passed here; the branch data travels through the singleton.
        Intent intent = new Intent(this, RegisterOtherStoreActivity.class);
        intent.putExtra("register_from", "register_dot");
        startActivity(intent);
    }

    private void fillDotInfo(GetDotInfoRes.Response.DataBean dataBean) {
        if (dataBean == null) {
            return;
        }
        // The name is set first because this write triggers dotNameWatcher, which clears code and
        // assign. Code and assign are written afterwards so they survive; the name write also
        // starts a branch search.
        dotNameEdit.setText(StringUtils.isEmpty(dataBean.getBranchName()) ? "" : dataBean.getBranchName());
        dotCodeEdit.setText(StringUtils.isEmpty(dataBean.getBranchId()) ? "" : dataBean.getBranchId());
        dotBranchEdit.setText(StringUtils.isEmpty(dataBean.getAssignId()) ? "" : dataBean.getAssignId());
        mainPersonEdit.setText(StringUtils.isEmpty(dataBean.getBranchPerson()) ? "" : dataBean.getBranchPerson());
        contactPhoneEdit.setText(StringUtils.isEmpty(dataBean.getBranchPhone()) ? "" : dataBean.getBranchPhone());
    }

    /**
     * Returns {x, y} for a top-start placement that puts the popup above the anchor, right-aligned
     * to the screen edge.
     */
    private int[] computePopupPosition(View anchorView, View contentView) {
        int[] result = new int[2];
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        int anchorHeight = anchorView.getHeight();
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Measures the content at its natural size, since it has not been laid out yet.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int popupHeight = contentView.getMeasuredHeight();
        int popupWidth = contentView.getMeasuredWidth();

        // Example: on a 1080px-wide screen, a popup measured 1080 wide gives x = 0, while one 600
        // wide gives x = 480.
        result[0] = screenWidth - popupWidth;
        // Example: with the anchor top at y = 900 and a popup 400 tall, y = 500, so the popup's
        // bottom edge meets the top of the field.
        result[1] = location[1] - popupHeight;

        return result;
    }

    /****************************************************** Call Backs ***********************************************************/

    private ApiCallback dotNameSearchCallback = new ApiCallback<SearchBranchReq, SearchBranchRes>(this) {
        @Override
        public void onTrueMsg(SearchBranchReq request, SearchBranchRes response) {
            // A null body, and a successful result with an empty list, both show the same toast
            // and leave the popup as it was.
            SearchBranchRes.Response body = response.getBody();
            if (body == null) {
                ToastUtils.show("暂无数据");
                return;
            }
            List<SearchBranchRes.Response.DataBean> data = body.getData();
            if (body.isResult() && data != null) {
                if (data.size() <= 0) {
                    ToastUtils.show("暂无数据");
                    return;
                }
                // The name adapter is swapped in before the data update, so picks from this list
                // reach the name listener.
                popupList.setAdapter(dotNameAdapter);
                dotNameAdapter.updateData(data);

                // 计算弹框的位置
                int[] position = computePopupPosition(dotNameEdit, popupView);
                // 展示网点名称下拉框
                popupWindow.showAtLocation(dotNameEdit, Gravity.TOP | Gravity.START, position[0], position[1]);
            } else {
                // Any response without a success flag and data shows the server message, or a
                // fixed fallback text when the message is empty.
                String message = body.getMessage();

                ToastUtils.show(StringUtils.isEmpty(message) ? "接口异常" : message);
            }
        }

        @Override
        public void onFalseMsg(SearchBranchReq request, SearchBranchRes response) {
            super.onFalseMsg(request, response);
        }

    };

    /**
     * Same handling as the name search, but it drives dotBranchAdapter and anchors the popup to
     * the assign field.
     */
    private ApiCallback dotBranchSearchCallback = new ApiCallback<SearchBranchReq, SearchBranchRes>(this) {
        @Override
        public void onTrueMsg(SearchBranchReq request, SearchBranchRes response) {
            SearchBranchRes.Response body = response.getBody();
            if (body == null) {
                ToastUtils.show("暂无数据");
                return;
            }
            List<SearchBranchRes.Response.DataBean> data = body.getData();
            if (body.isResult() && data != null) {
                if (data.size() <= 0) {
                    ToastUtils.show("暂无数据");
                    return;
                }
                // The swap replaces the name adapter if a name search answered earlier.
                popupList.setAdapter(dotBranchAdapter);
                dotBranchAdapter.updateData(data);
                // 计算弹框的位置
                int[] position = computePopupPosition(dotBranchEdit, popupView);
                // 展示站点信息下拉框
                popupWindow.showAtLocation(dotBranchEdit, Gravity.TOP | Gravity.START, position[0], position[1]);
            } else {
                String message = body.getMessage();
                ToastUtils.show(StringUtils.isEmpty(message) ? "接口异常" : message);
            }
        }

        @Override
        public void onFalseMsg(SearchBranchReq request, SearchBranchRes response) {
            super.onFalseMsg(request, response);
        }

    };

    /**
     * Prefills the form from the query started in readIntentExtras, and shows a toast when the
     * body is missing or the result is not successful.
     */
    private ApiCallback dotInfoCallback = new ApiCallback<GetDotInfoReq, GetDotInfoRes>(this) {
        @Override
        public void onTrueMsg(GetDotInfoReq request, GetDotInfoRes response) {
            GetDotInfoRes.Response body = response.getBody();
            if (body == null) {
                ToastUtils.show("暂无数据");
                return;
            }
            GetDotInfoRes.Response.DataBean data = body.getData();
            if (body.isResult() && data != null) {
                fillDotInfo(data);
            } else {
                String message = body.getMessage();
                ToastUtils.show(StringUtils.isEmpty(message) ? "接口异常" : message);
            }
        }

        @Override
        public void onFalseMsg(GetDotInfoReq request, GetDotInfoRes response) {
            super.onFalseMsg(request, response);
        }

    };

    /**
     * On a successful result with data, this continues to the other-store page through
     * goToOtherStore.
     */
    private ApiCallback registerBranchCallback = new ApiCallback<RegisterBranch2Req, RegisterBranch2Res>(this) {
        @Override
        public void onTrueMsg(RegisterBranch2Req request, RegisterBranch2Res response) {
            RegisterBranch2Res.Response body = response.getBody();
            if (body == null) {
                ToastUtils.show("暂无数据");
                return;
            }
            RegisterBranch2Res.Response.DataBean data = body.getData();
            if (body.isResult() && data != null) {
                goToOtherStore();
            } else {
                String message = body.getMessage();
                ToastUtils.show(StringUtils.isEmpty(message) ? "接口异常" : message);
            }
        }

    };

}

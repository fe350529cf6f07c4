/*
 * Lets the user write a message or voice notification template: a name field, a content field that
 * takes placeholder codes from a grid of buttons, a live length and SMS-count line, and a preview.
 * Intent extras choose the template kind (type), a sub-kind (type2) and, optionally, an existing
 * template as JSON, which turns saving from an add into an update. A submit, whether from the
 * button or the preview dialog, runs local checks and then a server content check. Only a true
 * result from that check leads to saveTemplate, and a successful save opens the success screen and
 * finishes this one.
 */
package com.prisalin.agentapp2.templatemodel.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.prisalin.agentapp2.CharacterCheckUtils;
import com.prisalin.agentapp2.ClipboardUtils;
import com.google.gson.Gson;
import com.prisalin.agentapp2.ListItem;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.TemplateButtonAdapter;
import com.prisalin.agentapp2.ThrowingConsumer;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.ViewObservables;
import com.prisalin.agentapp2.common.ui.view.SpanEditText;
import com.prisalin.agentapp2.function.delivery.utils.TemplateUtil;
import com.prisalin.agentapp2.function.sendsms.net.AddTemplateReq;
import com.prisalin.agentapp2.function.sendsms.net.AddTemplateRes;
import com.prisalin.agentapp2.function.sendsms.net.UpdateTemplateReq;
import com.prisalin.agentapp2.function.sendsms.net.UpdateTemplateRes;
import com.prisalin.agentapp2.function.sendsms.net.manager.SendSmsNewNetManager;
import com.prisalin.agentapp2.templatemodel.entitiy.SmTmplateListRes;
import com.prisalin.modulemarketbase.BaseActivity;
import com.prisalin.modulemarketbase.widget.MaterialDialog;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class AddMsgVoiceTemplateActivity extends BaseActivity {
    /**
     * Template kind. It sets how many placeholder buttons are built, turns on the placeholder
     * checks in checkAndSubmit only when it is 0, and is sent to the server on both add and
     * update.
     */
    private int type = 0;
    /**
     * Picks which placeholder combination checkAndSubmit requires when type is 0. It is sent only
     * with the add request.
     */
    private int type2 = 0;
    /**
     * Template being edited, parsed from the intent JSON. Null means a new template, and
     * saveTemplate's null test on this field alone decides between add and update.
     */
    private SmTmplateListRes.Response.DataBean.RowsBean rowsBean;
    private EditText nameEditText;
    private SpanEditText contentEditText;
    private TextView contentNumTextView;
    private TextView previewTextView;
    private RecyclerView btnListRecyclerView;
    private TemplateButtonAdapter buttonAdapter;
    private TextView tipContentTextView;
    private TextView submitButton;

    /**
     * The same list object is handed to buttonAdapter. initTemplateData clears and refills it in
     * place and then notifies, so the adapter never needs a new list.
     */
    private ArrayList<ListItem> buttonItems = new ArrayList<>();

    /**
     * The context is cast to Activity for startActivityForResult with request code 1, so a
     * non-Activity context throws ClassCastException. Pass a null or empty rowsBeanJson to create
     * a new template.
     */
    public static void startActivity(Context context, int type, int type2, String rowsBeanJson) {
        Intent intent = new Intent();
        intent.setClass(context, AddMsgVoiceTemplateActivity.class);
        intent.putExtra("param_type", type);
        intent.putExtra("param_type_2", type2);
        intent.putExtra("param_default_rowsbean_json", rowsBeanJson);
        ((Activity) context).startActivityForResult(intent, 1);
    }

    /**
     * When editing, this prefills both fields. initData binds the text watcher before calling
     * this, so setText also fires onTextChanged with the trimmed text, and then the explicit call
     * recounts using the stored text untrimmed.
     */
    public void initTemplateData() {
        if (rowsBean != null) {
            nameEditText.setText(rowsBean.getTemplateTitle());
            String content = rowsBean.getTemplateContent();
            contentEditText.setText(SpanEditText.createSpannable(content));
            updateContentCount(content);
        }
        buttonItems.clear();
        // Type 0 builds seven buttons and type 1 builds two; any other type leaves the grid empty.
        // In the four-column grid, seven buttons lay out as a row of 4 and a row of 3.
        switch (type) {
            case 0:
                addButtonItem("");
                addButtonItem("");
                addButtonItem("");
                addButtonItem("");
                addButtonItem("");
                addButtonItem("");
                addButtonItem("");

                break;
            case 1:
                addButtonItem("");
                addButtonItem("");

                break;
        }
        // initData calls initViews first, so the adapter exists there. The guard covers a call
        // made before initViews.
        if (buttonAdapter != null) {
            buttonAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setImmersiveActionBar(R.layout.common_top_bar);
        setLeftBack("");
    }

    @Override
    protected void initData() {
        super.initData();
        initViews();
        bindListeners();
        initTemplateData();
    }

    private void initViews() {
        nameEditText = findViewById(R.id.aamvt_name_et);
        contentEditText = findViewById(R.id.aamvt_content_et);
        contentNumTextView = findViewById(R.id.aamvt_content_num_tv);
        previewTextView = findViewById(R.id.aamvt_content_preview_tv);
        btnListRecyclerView = findViewById(R.id.aamvt_btn_list_rv);

        // The adapter receives buttonItems itself, so edits to that list appear after a notify.
        buttonAdapter = new TemplateButtonAdapter(this, buttonItems, null);
        buttonAdapter.setSelectable(false);
        btnListRecyclerView.setAdapter(buttonAdapter);
        // Four columns per row, scrolling vertically.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        btnListRecyclerView.setLayoutManager(layoutManager);
        buttonAdapter.setOnItemClickListener((adapter, view, position) -> onButtonItemClick(adapter, view, position));

        tipContentTextView = findViewById(R.id.aamvt_tip_content_tv);
        submitButton = findViewById(R.id.aamvt_submit_btn);
    }

    /**
     * Acts only on items of view type 1420, the type addButtonItem assigns. The button text is
     * wrapped in square brackets, so text X becomes "[X]". If that code already appears in the
     * content a toast is shown; otherwise it is inserted as a span. Through this path each code
     * can be present at most once.
     */
    private void onButtonItemClick(BaseQuickAdapter adapter, View v, int position) {
        ListItem item = buttonAdapter.getItem(position);
        // This local shadows the field type; it holds the item's view type, not the template kind.
        int type = item.getItemType();
        switch (type) {
            case 1420:
                String content = (String) item.data;
                String code = "[" + content + "]";
                String title = "" + content + "";
                if (contentEditText.getText().toString().trim().contains(code)) {
                    ToastUtils.showToast("" + title + "\u6a21\u677f\u5185\u5bb9\u4e2d\u5df2\u5b58\u5728");
                } else {
                    contentEditText.insertSpan(code);
                }
                break;
        }
    }

    /**
     * Empty content greys and clears the counter and hides the preview link. Otherwise the length
     * is taken from the text TemplateUtil renders from the content, not from the raw content, and
     * is passed with getSmsCount's result into the counter's HTML format.
     */
    private void updateContentCount(String content) {
        if (StringUtils.isEmpty(content)) {
            contentNumTextView.setTextColor(ContextCompat.getColor(this, R
                    .color.color_smm_common_grey));
            contentNumTextView.setText("");
            previewTextView.setVisibility(View.GONE);
        } else {
            String templateText = TemplateUtil.getListColoredTitleTemplateContent(content, true, false).toString();
            int length = templateText.length ();
            int count = ClipboardUtils.getSmsCount(length);
            contentNumTextView.setTextColor(ContextCompat.getColor(this, R
                    .color.color_smm_common_grey));
            contentNumTextView.setText(Html.fromHtml(String.format("",
                    length, count)));
            previewTextView.setVisibility(View.VISIBLE);
        }
    }

    private void bindListeners() {
        contentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Recounts on every edit using trimmed text, so leading and trailing whitespace is
                // not counted.
                updateContentCount(s.toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // 删除按钮
        contentEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only DEL key-down is intercepted. When handleDelete returns true, returning true
                // consumes the key so the default one-character delete does not run as well;
                // otherwise false lets normal deletion go ahead.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    boolean isDelete = SpanEditText.handleDelete(contentEditText.getText());
                    if (isDelete)
                        return true;
                }
                return false;
            }
        });

        // 预览
        ViewObservables.viewClicks(previewTextView).throttleFirst(500,
                TimeUnit.MILLISECONDS).subscribe(new ThrowingConsumer<Object>() {
            // Only the first preview click in each 500 ms window is delivered, so a double tap
            // opens one dialog.
            @Override
            public void accept(Object o) throws Exception {
                String content = contentEditText.getText().toString().trim();

                // Any message the dialog sends to this Handler runs the full checkAndSubmit, so
                // submitting from the preview goes through the same validation as the submit
                // button.
                TemplateUtil.showPreViewDialog(AddMsgVoiceTemplateActivity.this, content, 1, new Handler(new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        checkAndSubmit();
                        return false;
                    }
                }));
            }
        });

        // 提交
        ViewObservables.viewClicks(submitButton).throttleFirst(500,
                TimeUnit.MILLISECONDS).subscribe(new ThrowingConsumer<Object>() {
            // Throttled the same way, so a double tap on submit starts only one validation and
            // server check.
            @Override
            public void accept(Object o) throws Exception {
                checkAndSubmit();
            }
        });
    }

    /**
     * Checks run in order: name, content, character count, then the placeholder rules for type 0.
     * The first failure shows a toast and returns before any request is sent, and the server check
     * is called with name and content only after every check passes.
     */
    private void checkAndSubmit() {
        String name = nameEditText.getText().toString().trim();
        String content = contentEditText.getText().toString().trim();
        if (StringUtils.isEmpty(name)) {
            ToastUtils.showToast("\u6a21\u677f\u540d\u79f0\u4e0d\u80fd\u4e3a\u7a7a");
            return;
        }
        if (StringUtils.isEmpty(content)) {
            ToastUtils.showToast("\u6a21\u677f\u5185\u5bb9\u4e0d\u80fd\u4e3a\u7a7a");
            return;
        }
        // Rejects the content when the count returned by CharCounter differs from the string's
        // length.
        if (content.length() != CharacterCheckUtils.CharCounter.count(content)) {
            ToastUtils.showToast("");
            return;
        }
        // Placeholder rules apply only to type 0; any other type goes straight to the server
        // check.
        if (type == 0) {
            Editable editable = contentEditText.getText();
            int length = contentEditText.getText().length();
            // Gathers every DataSpan across the whole content, meaning the placeholders inserted
            // from the button grid or rebuilt by createSpannable when prefilling.
            SpanEditText.DataSpan[] dataSpans = editable.getSpans(0, length, SpanEditText.DataSpan.class);

            boolean waybillHave = false;//运单号
            boolean contentHave = false; // 快件取件码
            boolean titleHave = false;  // 快递公司
            boolean phoneHave = false;
            boolean storeNameHave = false;//门店名称
            boolean storeAddressHave = false;//取件地址

            // Each span's value goes through an else-if chain, so one span sets at most one flag.
            // Flags only ever change from false to true.
            if (dataSpans != null) {
                for (int i = 0; i < dataSpans.length; i++) {
                    if (dataSpans[i] != null && !StringUtils.isEmpty(dataSpans[i].getValue())) {
                        if (dataSpans[i].getValue().contains("")) {
                            waybillHave = true;
                        } else if (!dataSpans[i].getValue().contains("")) {
                            if (dataSpans[i].getValue().contains("")
                                    || dataSpans[i].getValue().contains("")) {
                                storeNameHave = true;
                            } else if (dataSpans[i].getValue().contains("")) {
                                phoneHave = true;
                            } else if (dataSpans[i].getValue().contains("")) {
                                contentHave = true;
                            } else if (dataSpans[i].getValue().contains("")) {
                                titleHave = true;
                            } else if (dataSpans[i].getValue().contains("")) {
                                storeAddressHave = true;
                            }
                        }
                    }
                }
            }

            // For type2 0, 2 or 3, the content needs phoneHave, plus contentHave or waybillHave,
            // plus storeNameHave or storeAddressHave. For type2 1 it needs phoneHave plus
            // waybillHave or titleHave, so content with only phone and title spans passes. Any
            // other type2 skips these checks.
            switch (type2) {
                case 0:
                case 2:
                case 3:
                    if (!phoneHave) {
                        ToastUtils.showToast("");
                        return;
                    } else if (!contentHave && !waybillHave) {
                        ToastUtils.showToast("\u3010\u53d6\u4ef6\u7801\u3011\u548c\u3010\u8fd0\u5355\u53f7\u3011\u81f3\u5c11\u586b\u4e00\u4e2a");
                        return;
                    } else if (!storeNameHave && !storeAddressHave) {
                        ToastUtils.showToast("\u3010\u95e8\u5e97\u540d\u79f0\u3011\u548c\u3010\u53d6\u4ef6\u5730\u5740\u3011\u81f3\u5c11\u586b\u4e00\u4e2a");
                        return;
                    }
                    break;
                case 1:
                    if (!phoneHave) {
                        ToastUtils.showToast("");
                        return;
                    } else if (!waybillHave && !titleHave) {
                        ToastUtils.showToast("\u3010\u5feb\u9012\u516c\u53f8\u3011\u548c\u3010\u8fd0\u5355\u53f7\u3011\u81f3\u5c11\u586b\u4e00\u4e2a");
                        return;
                    }
                    break;
            }


        }
        // Only onTrueMsg is overridden. A true body result saves the template. A false result with
        // a non-empty data message shows a dialog whose one button just closes it. A false result
        // with an empty message shows nothing.
        SendSmsNewNetManager.sensitiveCheckResp(new ResponseCallback2<UpdateTemplateReq, UpdateTemplateRes>() {
            @Override
            public void onTrueMsg(UpdateTemplateReq request, UpdateTemplateRes response) {
                String msg = response.getBody().getData();
                boolean sensitive = response.getBody().isResult();
                if (sensitive) {
                    saveTemplate();
                } else {
                    if (!StringUtils.isEmpty(msg)) {
                        MaterialDialog dialog = new MaterialDialog(AddMsgVoiceTemplateActivity.this);
                        dialog.setTitle(getString(R.string.tip));
                        dialog.setMessageLeft();
                        dialog.setMessageHtml(true);
                        dialog.setMessage("");
                        dialog.setPositiveButton(getString(R.string.text_btn_back_to_edit_code), view -> {
                            dialog.dismiss();
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        });
                        dialog.show();
                    }
                }
            }
        }, name, content);
    }

    /**
     * Both fields are read again here rather than reusing the values validated in checkAndSubmit,
     * so whatever the fields hold when the server check returns is what gets saved. The two
     * requests take arguments in different orders: add takes name, content, type, type2, while
     * update takes id, type, name, content and no type2.
     */
    private void saveTemplate() {
        String name = nameEditText.getText().toString().trim();
        String content = contentEditText.getText().toString().trim();

        if (rowsBean == null) {
            SendSmsNewNetManager.addMsgOrVoiceTemplate(new ResponseCallback2<AddTemplateReq, AddTemplateRes>() {
                @Override
                public void onTrueMsg(AddTemplateReq request, AddTemplateRes response) {
                    AddTemplateRes.Response res = response.getBody();
                    if (res == null) {
                        ToastUtils.showToast("");
                    } else {
                        if (res.isResult()) {
                            // Finishing after starting the success screen means going back from it
                            // does not return to the filled-in form.
                            AddMsgVoiceTemplateSuccessActivity.startActivity(AddMsgVoiceTemplateActivity.this);
                            finish();
                        } else {
                            // Shows the server's message when there is one.
                            ToastUtils.showToast(StringUtils.isEmpty(res.getMessage()) ? "" : res.getMessage());
                        }
                    }
                }
            }, name, content, type, type2);
        } else {
            SendSmsNewNetManager.updateMsgOrVoiceTemplate(new ResponseCallback2<UpdateTemplateReq, UpdateTemplateRes>() {
                @Override
                public void onTrueMsg(UpdateTemplateReq request, UpdateTemplateRes response) {
                    UpdateTemplateRes.Response res = response.getBody();
                    if (res == null) {
                        ToastUtils.showToast("");
                    } else {
                        if (res.isResult()) {
                            AddMsgVoiceTemplateSuccessActivity.startActivity(AddMsgVoiceTemplateActivity.this);
                            finish();
                        } else {
                            // Same failure handling as the add branch.
                            ToastUtils.showToast(StringUtils.isEmpty(res.getMessage()) ? "" : res.getMessage());
                        }
                    }
                }
            }, rowsBean.getId(), type, name, content);
        }
    }

    /**
     * Every button gets view type 1420, the only type onButtonItemClick handles. The title stored
     * as data becomes the text inside the inserted code.
     */
    private void addButtonItem(String title) {
        ListItem item = new ListItem();
        item.setItemType(1420);
        item.data = title;
        buttonItems.add(item);
    }

    @Override
    protected void init() {
        super.init();
        // Both kinds default to 0 when the extra is missing.
        type = getIntent().getIntExtra("param_type", 0);
        type2 = getIntent().getIntExtra("param_type_2", 0);
        String rowsBeanJson = getIntent().getStringExtra("param_default_rowsbean_json");
        // With no JSON, rowsBean stays null and the screen works in add mode.
        if (!StringUtils.isEmpty(rowsBeanJson)) {
            Gson parser = new Gson();
            rowsBean = parser.fromJson(rowsBeanJson,
                    SmTmplateListRes.Response.DataBean.RowsBean.class);
        }

        ImmersionBar.with(this)
                .statusBarDarkFont(true).init();
        // initViews looks up its views in this layout, so the layout must be set before initData
        // runs.
        setContentView(R.layout.activity_add_msg_voice_template);
    }

}

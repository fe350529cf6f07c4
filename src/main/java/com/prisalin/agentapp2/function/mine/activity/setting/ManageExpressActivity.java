/*
 * Screen for one bound express company account. It either creates a new binding or, in edit mode,
 * loads the existing record and lets the user switch to editing or delete it. Two intent extras
 * steer it: "type" picks the mode and the top-right label, and "express_name" picks the displayed
 * company and goes with every save and delete request. The top-right label doubles as the state,
 * so each tap dispatches on its current text. Create, update and delete share mSetSignCompanyTask,
 * and loading the record uses mSetSignCompanyTask2.
 */
package com.prisalin.agentapp2.function.mine.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.mine.activity.dialog.IOSDialogFragment;
import com.prisalin.agentapp2.function.mine.net.GetCompanyListRes;
import com.prisalin.agentapp2.function.mine.net.GetSignCompanyRes;
import com.prisalin.agentapp2.function.mine.net.ManageExpressReq;
import com.prisalin.agentapp2.function.mine.net.manager.MineNetManager;
import com.prisalin.modulemarketbase.BaseActivity;
import com.prisalin.modulemarketbase.http.HttpTask;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;
import com.prisalin.modulemarketbase.widget.MaterialDialog;

import java.util.ArrayList;

public class ManageExpressActivity extends BaseActivity {

    private EditText company_code;
    private EditText man_code;
    private EditText store_code;
    private EditText et_power_name;
    private EditText password_text;
    /**
     * Mirrors the top-right label text. onClick switches on it, so a tap does something only while
     * it holds one of the two case labels; choosing modify reassigns it.
     */
    private String type;
    /**
     * Key from the intent that selects the company shown in initView and is sent with save and
     * delete requests; a null value makes the switch in initView throw.
     */
    private String express_name;
    /**
     * Record id from the company_id extra, 0 when absent; it is read only in edit mode and sent
     * with update and delete.
     */
    int id;
    LinearLayout code_layout;
    /**
     * Set only by the modify action; it decides whether save updates the loaded record or creates
     * a new one.
     */
    private boolean isEdit;
    /**
     * Looked up only in edit mode, which is also the only mode that loads the record that writes
     * to it.
     */
    private TextView statue_text;

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_express_manage);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBar(R.layout.common_top_bar);
        setLeftAndRightTitle("绑定公司设置");

        // Both extras are read here, and initView switches on express_name, so initView depends on
        // this having run first.
        type = getIntent().getStringExtra("type");
        express_name = getIntent().getStringExtra("express_name");
        setRightText(type);

        // In edit mode the record is fetched at once and the status row is shown; the fields are
        // locked when the data arrives.
        if (type.equals("编辑")) {
            mTopRightText.setVisibility(View.VISIBLE);
            id = getIntent().getIntExtra("company_id", 0);
            MineNetManager.manageExpressEdit(mSetSignCompanyTask2, id);

            LinearLayout statue_layout = (LinearLayout) findViewById(R.id.statue_layout);
            statue_text = (TextView) findViewById(R.id.statue_text);
            statue_layout.setVisibility(View.VISIBLE);
        }

        // One listener serves both modes by switching on the current type text.
        mTopRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                
                switch (type) {
                    case "编辑":
                        // Edit mode opens an action sheet with modify and delete choices, passed
                        // as a string list under the "list" key.
                        IOSDialogFragment iosDialogFragment = new IOSDialogFragment();
                        Bundle arguments = new Bundle();
                        ArrayList<String> list = new ArrayList<>();
                        list.add("修改");
                        list.add("删除");
                        arguments.putStringArrayList("list", list);
                        iosDialogFragment.setArguments(arguments);
                        iosDialogFragment.show(getSupportFragmentManager(), "ios");
                        
                        iosDialogFragment.setDismissListener(new IOSDialogFragment.OnDismissListener() {
                            @Override
                            public void onDismiss(String tag) {

                            }

                            @Override
                            public void deleteInfo() {
                                showDeleteDialog();
                            }

                            // Modify unlocks the fields and turns the button into save, so the
                            // next tap takes the save branch with isEdit true.
                            @Override
                            public void modify() {
                                isEdit = true;
                                setEditTextFocus(true);
                                type = "保存";
                                setRightText(type);
                            }
                        });
                        break;
                    // Only the company name is always required. The company code is required just
                    // for the one express key that shows the code row, and the other fields may be
                    // empty.
                    case "保存":
                        String company = et_power_name.getText().toString();
                        String code = company_code.getText().toString();
                        String man_codes = man_code.getText().toString();
                        String store_codes = store_code.getText().toString();
                        String passwords = password_text.getText().toString();

                        if (StringUtils.isEmpty(company)) {
                            UIUtils.showToastSafe("公司机构名称不能为空");
                            return;
                        }
                        if (StringUtils.equals(express_name, "express_prisalin") && StringUtils.isEmpty(code)) {
                            UIUtils.showToastSafe("公司编码不能为空");
                            return;
                        }

                        // Update sends the loaded id, and isEdit is only set after modify in edit
                        // mode, so a new binding always goes through create.
                        if (isEdit) {
                            MineNetManager.manageExpressCompanyUpdate(mSetSignCompanyTask, express_name, company, code, man_codes, store_codes, passwords, id);
                        } else {
                            MineNetManager.manageExpressCompany(mSetSignCompanyTask, express_name, company, code, man_codes, store_codes, passwords);
                        }
                        break;
                }
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();
        EditText name_text = (EditText) findViewById(R.id.et_user);
        // The company name field is display only, and setEditTextFocus never unlocks it.
        name_text.setFocusable(false);
        man_code = (EditText) findViewById(R.id.man_code);
        store_code = (EditText) findViewById(R.id.store_code);
        password_text = (EditText) findViewById(R.id.password_text);
        et_power_name = (EditText) findViewById(R.id.et_power_name);
        code_layout = (LinearLayout) findViewById(R.id.code_layout);
        company_code = (EditText) findViewById(R.id.company_code);
        View code_line = findViewById(R.id.code_line);
        TextView name_left = (TextView) findViewById(R.id.name_left);

        // Sets the read-only company name from express_name. Only one key also shows the code row,
        // its label and its divider; an unknown key leaves the name blank.
        switch (express_name) {
            case "express_prisalin":
                name_text.setText("韵达快递");
                name_left.setVisibility(View.VISIBLE);
                code_layout.setVisibility(View.VISIBLE);
                code_line.setVisibility(View.VISIBLE);
                break;
            case "express_tiantian":
                name_text.setText("天天快递");
                break;
            case "express_yuantong":
                name_text.setText("圆通快递");
                break;
            case "express_baishi":
                name_text.setText("百世快递");
                break;
            case "express_zhongtong":
                name_text.setText("中通快递");
                break;
            case "express_youzheng":
                name_text.setText("中国邮政");
                break;
            case "express_shentong":
                name_text.setText("申通快递");
                break;
            case "express_suning":
                name_text.setText("苏宁快递");
                break;
            case "express_debang":
                name_text.setText("德邦快递");
                break;
        }
    }

    /**
     * Result handler shared by create, update and delete.
     */
    private HttpTask mSetSignCompanyTask = new HttpTask<ManageExpressReq, GetSignCompanyRes>(this) {
        @Override
        public void onTrueMsg(ManageExpressReq req, GetSignCompanyRes res) {
            GetSignCompanyRes.Response body = res.getBody();
            if (body == null) {
                UIUtils.showToastSafe("暂无数据");
                return;
            }
            String message = body.getMessage();
            boolean result = body.isResult();
            // On failure it shows the server message, or a fallback text, and keeps the screen
            // open. On success it shows the message with the same fallback and finishes the
            // activity.
            if (!result) {
                UIUtils.showToastSafe(StringUtils.isEmpty(message) ? "接口异常" : message);
                return;
            }
            UIUtils.showToastSafe(StringUtils.isEmpty(message) ? "接口异常" : message);
            finish();
        }

    };


    /**
     * Fills the form from the loaded record.
     */
    private HttpTask mSetSignCompanyTask2 = new HttpTask<ManageExpressReq, GetCompanyListRes>(this) {
        @Override
        public void onTrueMsg(ManageExpressReq req, GetCompanyListRes res) {
            GetCompanyListRes.Response body = res.getBody();
            if (body == null) {
                UIUtils.showToastSafe("暂无数据");
                return;
            }
            GetCompanyListRes.DataBean data = body.getData();

            et_power_name.setText(data.getCorporateName());
            company_code.setText(data.getCorporateId());
            // Flag 0 shows a fixed success text, 2 shows the server's reason in red, and any other
            // value leaves the status text as laid out.
            if (data.getRegisterFlag() == 0) {
                statue_text.setText("注册成功");
            } else if (data.getRegisterFlag() == 2) {
                statue_text.setText(data.getReasonMsg());
                statue_text.setTextColor(getResources().getColor(R.color.red_01));
            }

            man_code.setText(data.getCorporateWorkCode());
            password_text.setText(data.getCorporatePassword());
            store_code.setText(data.getStoreCode());

            // The fields stay read-only until the user chooses modify.
            setEditTextFocus(false);
        }
    };


    /**
     * Locks or unlocks the five editable fields. Unlocking also enables touch-mode focus so taps
     * reach them, then puts the cursor in the name field.
     */
    private void setEditTextFocus(boolean isFocus) {
        et_power_name.setFocusable(isFocus);
        company_code.setFocusable(isFocus);
        man_code.setFocusable(isFocus);
        password_text.setFocusable(isFocus);
        store_code.setFocusable(isFocus);

        if (isFocus) {
            et_power_name.setFocusableInTouchMode(true);
            company_code.setFocusableInTouchMode(true);
            man_code.setFocusableInTouchMode(true);
            password_text.setFocusableInTouchMode(true);
            store_code.setFocusableInTouchMode(true);
            et_power_name.requestFocus();
        }
    }

    /**
     * Asks for confirmation before deleting; confirming sends the delete through
     * mSetSignCompanyTask, whose success path closes the screen.
     */
    private void showDeleteDialog() {
        MaterialDialog dialog = new MaterialDialog(mContext);
        dialog.setTitle(getString(R.string.tip));
        dialog.setMessage("确定删除该快递公司？（删除后将同步关闭物流记录上传）");
        dialog.setPositiveButton(getString(R.string.bt_confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MineNetManager.manageExpressCompanyDel(mSetSignCompanyTask, express_name, id);
            }
        });
        dialog.setNegativeButton(getString(R.string.bt_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog; no request is sent.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

}

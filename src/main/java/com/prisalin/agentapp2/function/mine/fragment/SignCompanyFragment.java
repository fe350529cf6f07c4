/*
 * Lets the user switch twelve courier companies on or off as a server-side setting. initView finds
 * the switches, fetches the current setting and turns on each switch whose key appears in the
 * returned string, then builds the shared set-company reply handler. A tap reaches switchOpen,
 * which sends that switch's key with 1 to turn it on or 0 to turn it off. It sends through a
 * per-request task that restores currentId to the tapped switch before passing the reply on. The
 * shared handler changes a switch image only when the server reports code 0.
 */
package com.prisalin.agentapp2.function.mine.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.modulemarketcommon.widget.ClearEditText;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.common.ui.widget.CompanySwitchLayout;
import com.prisalin.agentapp2.function.mine.net.GetSignCompanyReq;
import com.prisalin.agentapp2.function.mine.net.GetSignCompanyRes;
import com.prisalin.agentapp2.function.mine.net.SetSignCompanyReq;
import com.prisalin.agentapp2.function.mine.net.SetSignCompanyRes;
import com.prisalin.agentapp2.function.mine.net.manager.MineNetManager;
import com.prisalin.modulemarketbase.base.BaseFragment;
import com.prisalin.modulemarketbase.http.HttpTask;
import com.prisalin.modulemarketbase.utils.CheckUtils;
import com.prisalin.modulemarketbase.utils.InputMethodUtils;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;

/**
 * 签收公司设置
 */

public class SignCompanyFragment extends BaseFragment implements CompanySwitchLayout.SwitchOpenClickListener {
    /**
     * Set in onAttach, which Android calls before the fragment's view is created, so
     * setContentView, the dialog and both HttpTasks can use it.
     */
    private Context mContext;
    /**
     * The switch whose reply is being handled. The set-company response sets whichever switch
     * this names to the state its request asked for; the callback made in switchOpen writes it first.
     */
    private int currentId;//当前点击的开关ID

    /**
     * Fetch task for the current setting, created and sent once in initView.
     */
    private HttpTask mGetSignCompanyTask;//获取签收公司
    /**
     * Shared reply handler for set-company requests. The per-request tasks in switchOpen and the
     * code dialog both end in its onTrueMsg, so initView must assign it before any reply arrives.
     */
    private HttpTask mSetSignCompanyTask;//设置签收公司

    /**
     * One switch per company. Each is tied to a key string such as "express_shentong" in the fetch
     * handler and in switchOpen, and to its view id in the set reply handler.
     */
    private CompanySwitchLayout prisalin_layout=null;
    private CompanySwitchLayout shentong_layout=null;
    private CompanySwitchLayout zhongtong_layout=null;
    private CompanySwitchLayout yuantong_layout=null;
    private CompanySwitchLayout baishi_layout=null;
    private CompanySwitchLayout debang_layout=null;
    private CompanySwitchLayout youzheng_layout=null;
    private CompanySwitchLayout tiantian_layout=null;
    private CompanySwitchLayout suning_layout=null;
    private CompanySwitchLayout jitu_layout=null;
    private CompanySwitchLayout shunfeng_layout=null;
    private CompanySwitchLayout fengwang_layout=null;

    /**
     * 验证签收公司的对话框
     */
    private Dialog mDialogInputCode;
    /**
     * Builds a centered dialog with a code field. OK sends the entered code for express_zhongtong
     * with value 1 through the shared task. That task is not wrapped, so its reply sets whichever
     * switch currentId names when the reply arrives.
     */
    private void showInputCodeDialog() {
        mDialogInputCode = new Dialog(mContext, R.style.BottomDialog);
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_input_company_code, null);

        mDialogInputCode.setContentView(dialogView);
        ViewGroup.LayoutParams layoutParams = dialogView.getLayoutParams();
        // Example: a screen 1080 pixels wide gives a dialog 720 pixels wide.
        int width = getResources().getDisplayMetrics().widthPixels * 2 / 3;
        layoutParams.width=width;
        dialogView.setLayoutParams(layoutParams);
        mDialogInputCode.getWindow().setGravity(Gravity.CENTER);
        mDialogInputCode.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        mDialogInputCode.show();
        // With cancelling disabled, neither the back key nor a touch outside closes the dialog.
        // Only the cancel button below dismisses it.
        mDialogInputCode.setCancelable(false);//设置对话框不可取消
        mDialogInputCode.setCanceledOnTouchOutside(false);

        final ClearEditText edt_input_code= (ClearEditText) dialogView.findViewById(R.id.edt_input_company_code);
        edt_input_code.requestFocus();
        TextView tv_cancel= (TextView) dialogView.findViewById(R.id.tv_input_company_code_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the keyboard that the focused code field may have raised, since dismissing
                // the dialog alone does not.
                mDialogInputCode.dismiss();
                InputMethodUtils.hideKeyboard(getActivity());
            }
        });

        TextView tv_ok= (TextView) dialogView.findViewById(R.id.tv_input_company_code_ok);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When CheckUtils.isFastDoubleClick(1000) returns true, the tap sends nothing.
                if (CheckUtils.isFastDoubleClick(1000)) {
                    return;
                }
                String code=edt_input_code.getText().toString();
                // An empty code sends nothing and shows the prompt string instead. The dialog
                // stays open in both cases, because this handler never dismisses it.
                if(!StringUtils.isEmpty(code)) {
                    MineNetManager.setSignCompany(mSetSignCompanyTask, 1, "express_zhongtong", code);
                }else{
                    UIUtils.showToastSafe(getString(R.string.dialog_input_code_title));
                }
            }
        });

    }


    @Override
    protected void initView(View view) {

        // Each switch found here gets this fragment as its listener below, so every tap lands in
        // switchOpen with that switch's view id.
        prisalin_layout = (CompanySwitchLayout) findViewById(R.id.prisalin_layout);
        shentong_layout= (CompanySwitchLayout) findViewById(R.id.shentong_layout);
        zhongtong_layout= (CompanySwitchLayout) findViewById(R.id.zhongtong_layout);
        yuantong_layout= (CompanySwitchLayout) findViewById(R.id.yuantong_layout);
        baishi_layout= (CompanySwitchLayout) findViewById(R.id.baishi_layout);
        debang_layout= (CompanySwitchLayout) findViewById(R.id.debang_layout);
        youzheng_layout= (CompanySwitchLayout) findViewById(R.id.youzheng_layout);
        tiantian_layout= (CompanySwitchLayout) findViewById(R.id.tiantian_layout);
        suning_layout= (CompanySwitchLayout) findViewById(R.id.suning_layout);
        jitu_layout= (CompanySwitchLayout) findViewById(R.id.jitu_layout);
        shunfeng_layout= (CompanySwitchLayout) findViewById(R.id.shunfeng_layout);
        fengwang_layout= (CompanySwitchLayout) findViewById(R.id.fengwang_layout);

        //设置监听器
        prisalin_layout.setSwitchOpenClickListener(this);
        shentong_layout.setSwitchOpenClickListener(this);
        zhongtong_layout.setSwitchOpenClickListener(this);
        yuantong_layout.setSwitchOpenClickListener(this);
        baishi_layout.setSwitchOpenClickListener(this);
        debang_layout.setSwitchOpenClickListener(this);
        youzheng_layout.setSwitchOpenClickListener(this);
        tiantian_layout.setSwitchOpenClickListener(this);
        suning_layout.setSwitchOpenClickListener(this);
        jitu_layout.setSwitchOpenClickListener(this);
        shunfeng_layout.setSwitchOpenClickListener(this);
        fengwang_layout.setSwitchOpenClickListener(this);

        //获取当前状态
        mGetSignCompanyTask=new HttpTask<GetSignCompanyReq, GetSignCompanyRes>(mContext) {
            @Override
            public void onTrueMsg(GetSignCompanyReq req, GetSignCompanyRes res) {
                // A null body only toasts. A false result toasts the server message, or "接口异常"
                // when the message is empty, and no switch is touched.
                GetSignCompanyRes.Response response=res.getBody();
                if (response==null){
                    UIUtils.showToastSafe("暂无数据");
                    return;
                }
                if (!response.isResult()) {
                    String message=response.getMessage();
                    message=StringUtils.isEmpty(message)?"接口异常":message;
                    UIUtils.showToastSafe(message);
                    return;
                }
                // Matching is by substring and only ever turns switches on, so a switch whose key
                // is missing keeps its current state. Example: a string containing
                // express_shentong and express_jitu turns on those two switches only. An empty
                // string changes nothing.
                String code = response.getData();
                if(StringUtils.isEmpty(code)){
                    return;
                }
                if(code.contains("express_prisalin")){
                    prisalin_layout.setSwitchImageStatue(true);
                }
               if(code.contains("express_shentong")){
                   shentong_layout.setSwitchImageStatue(true);
                }
               if(code.contains("express_zhongtong")){
                   zhongtong_layout.setSwitchImageStatue(true);
                }
                if(code.contains("express_yuantong")){
                    yuantong_layout.setSwitchImageStatue(true);
                }
                if(code.contains("express_baishi")){
                    baishi_layout.setSwitchImageStatue(true);
                }
                if(code.contains("express_debang")){
                    debang_layout.setSwitchImageStatue(true);
                }
                if(code.contains("express_youzheng")){
                    youzheng_layout.setSwitchImageStatue(true);
                }
                if(code.contains("express_tiantian")){
                    tiantian_layout.setSwitchImageStatue(true);
                }
                if(code.contains("express_suning")){
                    suning_layout.setSwitchImageStatue(true);
                }
                if(code.contains("express_jitu")){
                    jitu_layout.setSwitchImageStatue(true);
                }
                if(code.contains("express_shunfeng")){
                    shunfeng_layout.setSwitchImageStatue(true);
                }
                if(code.contains("express_fengwang")){
                    fengwang_layout.setSwitchImageStatue(true);
                }
            }
        };
        // Sent once from initView, before the shared set handler below is assigned.
        MineNetManager.getSignCompany(mGetSignCompanyTask);


        //设置签收公司
        mSetSignCompanyTask = new HttpTask<SetSignCompanyReq, SetSignCompanyRes>(mContext) {
            @Override
            public void onTrueMsg(SetSignCompanyReq req, SetSignCompanyRes res) {
                SetSignCompanyRes.Response response = res.getBody();
                if (response == null) {
                    UIUtils.showToastSafe("暂无数据");
                    return;
                }
                // A false result toasts the server's message. A true result counts as success only
                // with code 0; any other code shows nothing and changes no switch.
                if (!response.isResult()) {
                    UIUtils.showToastSafe(response.getMessage());
                } else {
                    int code = response.getCode();
                    if (code==0) {
                        UIUtils.showToastSafe("设置成功");
                        // Sets the switch to the state this request asked for, so two replies
                        // for one switch both leave it as the server now holds it.
                        boolean switchOn = req.getData().getCorporateSwitch() == 1;
                        // At most one switch changes, picked by currentId. An id matching none of
                        // the twelve changes nothing. Example: tapping an open shentong switch
                        // sends 0, so on code 0 switchOn is false and shentong_layout is shown
                        // off.
                        if (currentId==R.id.prisalin_layout) {
                            prisalin_layout.setSwitchImageStatue(switchOn);
                        }else if (currentId==R.id.shentong_layout) {
                            shentong_layout.setSwitchImageStatue(switchOn);
                        }else if (currentId==R.id.zhongtong_layout) {
                            zhongtong_layout.setSwitchImageStatue(switchOn);
                        }else if (currentId==R.id.yuantong_layout) {
                            yuantong_layout.setSwitchImageStatue(switchOn);
                        }else if (currentId==R.id.baishi_layout) {
                            baishi_layout.setSwitchImageStatue(switchOn);
                        }else if (currentId==R.id.debang_layout) {
                            debang_layout.setSwitchImageStatue(switchOn);
                        }else if (currentId==R.id.youzheng_layout) {
                            youzheng_layout.setSwitchImageStatue(switchOn);
                        }else if (currentId==R.id.tiantian_layout) {
                            tiantian_layout.setSwitchImageStatue(switchOn);
                        }else if (currentId==R.id.suning_layout) {
                            suning_layout.setSwitchImageStatue(switchOn);
                        }else if (currentId==R.id.jitu_layout) {
                            jitu_layout.setSwitchImageStatue(switchOn);
                        }else if (currentId==R.id.shunfeng_layout) {
                            shunfeng_layout.setSwitchImageStatue(switchOn);
                        }else if (currentId==R.id.fengwang_layout) {
                            fengwang_layout.setSwitchImageStatue(switchOn);
                        }

                    }
                }
            }
        };
    }


    @Override
    protected void initCreated(Bundle savedInstanceState) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    protected void init() {

    }

    @Override
    protected View setContentView() {
        // Inflates the layout holding the twelve switches that initView looks up, using the
        // context saved in onAttach.
        return UIUtils.inflate(mContext, R.layout.fragment_sign_company_left);
    }



    @Override
    public void switchOpen(int id) {
        // A tap that CheckUtils.isFastDoubleClick(1000) flags sends nothing and leaves currentId
        // unchanged.
        if (CheckUtils.isFastDoubleClick(1000)) {
            return;
        }
        // The chain below picks the switch from this value. A later tap can overwrite it before an
        // earlier reply arrives, which is why each per-request task restores it.
        currentId=id;
        // Each request gets its own callback holding this id, so its reply sets this switch.
        final int clickedId = id;
        // This local variable shadows the field of the same name, so the forward inside must name
        // SignCompanyFragment.this.mSetSignCompanyTask to reach the shared handler.
        HttpTask<SetSignCompanyReq, SetSignCompanyRes> mSetSignCompanyTask = new HttpTask<SetSignCompanyReq, SetSignCompanyRes>(mContext) {
            @Override
            public void onTrueMsg(SetSignCompanyReq req, SetSignCompanyRes res) {
                // The shared handler chooses the switch from currentId, not from the request, so
                // the id is restored before forwarding.
                currentId = clickedId;
                SignCompanyFragment.this.mSetSignCompanyTask.onTrueMsg(req, res);
            }
        };
        // The value sent is the opposite of the switch's current state: an open switch sends 0 and
        // a closed one sends 1. The code argument is empty for every switch tap, and this method
        // itself changes no switch image.
        if (currentId==R.id.prisalin_layout) {
            MineNetManager.setSignCompany(mSetSignCompanyTask, !(prisalin_layout.isOpenStatue()) ? 1 : 0, "express_prisalin", "");
        }else if (currentId==R.id.shentong_layout) {
            MineNetManager.setSignCompany(mSetSignCompanyTask, !(shentong_layout.isOpenStatue()) ? 1 : 0, "express_shentong", "");
        }else if (currentId==R.id.zhongtong_layout) {
            MineNetManager.setSignCompany(mSetSignCompanyTask, !(zhongtong_layout.isOpenStatue()) ? 1 : 0, "express_zhongtong", "");
        }else if (currentId==R.id.yuantong_layout) {
            MineNetManager.setSignCompany(mSetSignCompanyTask, !(yuantong_layout.isOpenStatue()) ? 1 : 0, "express_yuantong", "");
        }else if (currentId==R.id.baishi_layout) {
            MineNetManager.setSignCompany(mSetSignCompanyTask, !(baishi_layout.isOpenStatue()) ? 1 : 0, "express_baishi", "");
        }else if (currentId==R.id.debang_layout) {
            MineNetManager.setSignCompany(mSetSignCompanyTask, !(debang_layout.isOpenStatue()) ? 1 : 0, "express_debang", "");
        }else if (currentId==R.id.youzheng_layout) {
            MineNetManager.setSignCompany(mSetSignCompanyTask, !(youzheng_layout.isOpenStatue()) ? 1 : 0, "express_youzheng", "");
        }else if (currentId==R.id.tiantian_layout) {
            MineNetManager.setSignCompany(mSetSignCompanyTask, !(tiantian_layout.isOpenStatue()) ? 1 : 0, "express_tiantian", "");
        }else if (currentId==R.id.suning_layout) {
            MineNetManager.setSignCompany(mSetSignCompanyTask, !(suning_layout.isOpenStatue()) ? 1 : 0, "express_suning", "");
        }else if (currentId==R.id.jitu_layout) {
            MineNetManager.setSignCompany(mSetSignCompanyTask, !(jitu_layout.isOpenStatue()) ? 1 : 0, "express_jitu", "");
        }else if (currentId==R.id.shunfeng_layout) {
            MineNetManager.setSignCompany(mSetSignCompanyTask, !(shunfeng_layout.isOpenStatue()) ? 1 : 0, "express_shunfeng", "");
        }else if (currentId==R.id.fengwang_layout) {
            MineNetManager.setSignCompany(mSetSignCompanyTask, !(fengwang_layout.isOpenStatue()) ? 1 : 0, "express_fengwang", "");
        }
    }
}

/*
 * Collects a waybill number (typed or scanned), a fee and a courier, then asks the server to start
 * an online collection and opens the next screen with the returned QR code. The next-step tap
 * validates the fields in order and sends the request only if a stored Alipay account exists;
 * otherwise it opens the wallet screen. The courier result comes back on request code 0 and is
 * turned into expressCode. requestMoney keeps the amount that receiveCallback passes on. A watcher
 * limits the fee to two decimals, and each lifecycle method is wrapped in ActivityInfo trace
 * calls.
 */
package com.prisalin.agentapp2.function.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bonree.agent.android.engine.external.ActivityInfo;
import com.bonree.agent.android.engine.external.Instrumented;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.example.modulemarketcommon.scan.BaseScannerActivity;
import com.example.modulemarketcommon.scan.camera.CaptureActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ClickUtil;
import com.prisalin.agentapp2.PasswordValidator;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.UserInfo;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.agentapp2.function.ex_warehouse.activity.ExpressCompanyActivity;
import com.prisalin.agentapp2.function.main.net.ReceiverMoneyReq;
import com.prisalin.agentapp2.function.main.net.ReceiverMoneyRes;
import com.prisalin.agentapp2.function.main.net.manager.MainNetManager;
import com.prisalin.agentapp2.function.mine.activity.MyWalletActivity;

/**
 * Extends BaseScannerActivity so the scan icon can start CaptureActivity and receive the decoded
 * text in onScanResult.
 */
@Instrumented
public class ReceiverMoneyActivity extends BaseScannerActivity implements View.OnClickListener
{

    private UserInfo userSession;
    private EditText waybillEdit;
    private EditText moneyEdit;
    /**
     * Server code for the courier. It is set only from a request-code-0 result and is null until
     * then.
     */
    private String expressCode;
    /**
     * Written just before each request is sent and read only by receiveCallback.
     */
    private String requestMoney;
    private TextView expressView;
    private final int initialState = 0;

    @SensorsDataInstrumented
    @Override
    public void onClick(View v)
    {
        // Opens click tracing. Each early return below repeats the two closing calls so the enter
        // call is always matched.
        MethodInfo.onClickEventEnter(v, this);
        switch(v.getId())
        {
            case R.id.iv_scan:
                //扫描
                startScanActivity(CaptureActivity.class);
                break;
            case R.id.tv_express:
                //快递公司
                startActivityForResult(new Intent(activity, ExpressCompanyActivity.class), 0);
                break;
            // Checks stop at the first failure with a toast, in this order: waybill present,
            // waybill format, fee present, fee format, courier chosen.
            case R.id.btn_next_step:
                //下一步
                if(StringUtils.isEmpty(waybillEdit.getText().toString()))
                {
                    ToastUtils.showToast("请输入或扫描运单号");
                    MethodInfo.onClickEventEnd();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // The format check runs on the trimmed text, and the request below sends the same
                // trimmed text.
                if(!PasswordValidator.isWaybillNo(waybillEdit.getText().toString().trim()))
                {
                    ToastUtils.showToast("请输入正确的运单号");
                    MethodInfo.onClickEventEnd();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if(StringUtils.isEmpty(moneyEdit.getText().toString()))
                {
                    ToastUtils.showToast("请输入快递费用");
                    MethodInfo.onClickEventEnd();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // ClickUtil.isValidAmount decides which amount text is accepted; the watcher in
                // onCreate already holds it to two decimals.
                if(!ClickUtil.isValidAmount(moneyEdit.getText().toString().trim()))
                {
                    ToastUtils.showToast("请输入正确的运费金额");
                    MethodInfo.onClickEventEnd();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // Only the displayed name is checked for emptiness here, since expressCode is set
                // together with that name in onActivityResult.
                if(StringUtils.isEmpty(expressView.getText().toString()))
                {
                    ToastUtils.showToast("请选择快递公司");
                    MethodInfo.onClickEventEnd();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                //检测是否有支付宝账号，有才可以进行下一步
                String aliPayAccount = UserManager.getPrefs().getString("ali_pay_Account", "");
                // The account is read from saved preferences with an empty default. A missing key
                // therefore counts as no account and leads to MyWalletActivity instead of a
                // request.
                if(StringUtils.isNotEmpty(aliPayAccount))
                {
                    requestMoney = moneyEdit.getText().toString();
                    MainNetManager.receiveMoneyOnLineRequest(receiveCallback, waybillEdit.getText().toString().trim(), expressCode, requestMoney, "1");
                }
                else
                {
                    // No request is sent on this path. After visiting the wallet screen, the user
                    // has to tap next step again.
                    startActivity(new Intent(activity, MyWalletActivity.class));
                }
                break;
            default:
                break;
        }
        MethodInfo.onClickEventEnd();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 在线收款请求
     */
    ResponseCallback2<ReceiverMoneyReq, ReceiverMoneyRes> receiveCallback = new ResponseCallback2<ReceiverMoneyReq, ReceiverMoneyRes>(this)
    {
        @Override
        public void onFalseMsg(ReceiverMoneyReq req, ReceiverMoneyRes res)
        {
            // Runs the base failure handling first, then shows the server's message.
            super.onFalseMsg(req, res);
            ToastUtils.showToast(res.getMsg());
        }

        @Override
        public void onTrueMsg(ReceiverMoneyReq req, ReceiverMoneyRes response)
        {
            // A missing body is reported as no data. Otherwise the body's result flag chooses
            // between opening the next screen and showing the body's message.
            if(response.getBody() == null)
            {
                ToastUtils.showToast("暂无数据");
                return;
            }
            if(response.getBody().isResult())
            {
                // The QR code string from the reply goes to ReceiverMoneyNextActivity under the
                // key code, alongside the amount.
                String code = response.getBody().getData().getQrCode();
                Intent intent = new Intent(activity, ReceiverMoneyNextActivity.class);
                intent.putExtra("code", code);
                // The amount is the one captured when the request was sent, so an edit made while
                // waiting does not reach the next screen.
                intent.putExtra("express_money", requestMoney);
                startActivity(intent);
            }
            else
            {
                String msg = response.getBody().getMessage();
                // An empty server message falls back to a generic interface error text.
                ToastUtils.showToast(StringUtils.isEmpty(msg) ? "接口异常" : msg);
            }
        }

    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // As on the freight screen, resultCode is not checked, and courier names not listed fall
        // back to express_prisalin.
        if(requestCode == 0)
        {
            //选择快递公司
            if(null != data)
            {
                // The displayed name and expressCode both come from the same express extra, so
                // they always describe the same courier.
                expressView.setText(data.getStringExtra("express"));
                switch(data.getStringExtra("express"))
                {
                    case "Ems":
                        expressCode = "express_ems";
                        break;
                    case "中通":
                        expressCode = "express_zhongtong";
                        break;
                    case "优速":
                        expressCode = "express_yousu";
                        break;
                    case "全峰":
                        expressCode = "express_quanfeng";
                        break;
                    case "其它":
                        expressCode = "express_other";
                        break;
                    case "国通":
                        expressCode = "express_guotong";
                        break;
                    case "圆通":
                        expressCode = "express_yuantong";
                        break;
                    case "天天":
                        expressCode = "express_tiantian";
                        break;
                    case "安能":
                        expressCode = "express_anneng";
                        break;
                    case "快捷":
                        expressCode = "express_kuaijie";
                        break;
                    case "德邦":
                        expressCode = "express_debang";
                        break;
                    case "百世":
                        expressCode = "express_baishi";
                        break;
                    case "申通":
                        expressCode = "express_shentong";
                        break;
                    case "速尔":
                        expressCode = "express_suer";
                        break;
                    case "顺丰":
                        expressCode = "express_shunfeng";
                        break;
                    case "E邮宝":
                        expressCode = "express_eyoubao";
                        break;
                    case "韵达":
                        expressCode = "express_prisalin";
                        break;
                    case "宅急送":
                        expressCode = "express_zhaijisong";
                        break;
                    case "中国邮政":
                        expressCode = "express_youzheng";
                        break;
                    default:
                        expressCode = "express_prisalin";
                        break;
                }
            }
        }
    }

    @Override
    protected void onScanResult(String result, byte[] rawBytes)
    {
        super.onScanResult(result, rawBytes);
        // The scanner's processing flag is cleared before the result is examined, whether or not
        // the result is accepted.
        setProcessing(false);
        if(!StringUtils.isEmpty(result))
        {
            // A non-empty scan fills the waybill box only if it passes the same format check as
            // typed input. An empty result is ignored without a message.
            if(PasswordValidator.isWaybillNo(result))
            {
                waybillEdit.setText(result);
            }
            else
            {
                ToastUtils.showToast("请输入正确的运单号");
            }
        }
    }

    @Override
    protected void initActionBar()
    {
        super.initActionBar();
        setImmersiveActionBar(R.layout.common_top_bar);
        setLeftBack("在线收款");
    }

    @Override
    protected void initData()
    {
        super.initData();
        // Views are looked up after init has set the layout. The scan icon and the button are kept
        // only long enough to attach this activity as their listener.
        waybillEdit = (EditText)findViewById(R.id.et_no);
        moneyEdit = (EditText)findViewById(R.id.et_money);
        expressView = (TextView)findViewById(R.id.tv_express);
        ImageView scanImg = (ImageView)findViewById(R.id.iv_scan);
        Button nextStepBtn = (Button)findViewById(R.id.btn_next_step);

        scanImg.setOnClickListener(this);
        expressView.setOnClickListener(this);
        nextStepBtn.setOnClickListener(this);

    }

    @Override
    protected void init()
    {
        super.init();
        // setContentView must run here, before the findViewById calls in initData.
        userSession = UserManager.getUser();
        setContentView(R.layout.activity_receiver_money);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        ActivityInfo.startTraceActivity(this.getClass().getName());
        super.onCreate(savedInstanceState);

        //运费输入框限制两位小数
        moneyEdit.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s)
            {
                // 获取小数点的位置
                String temp = s.toString();
                int posDot = temp.indexOf(".");
                if (posDot < 0)
                {
                    return;
                }
                // 小数点后最多保留2位
                try{
                    // Example: in 12.345 the dot sits at index 2, giving 6 - 2 - 1 = 3 digits
                    // after it, so the last one is removed and 12.34 remains. The deletion fires
                    // the watcher again, so a longer pasted tail is cut one digit per pass.
                    if (2 < temp.length() - posDot - 1)
                    {
                        s.delete(temp.length() - 1, temp.length());
                    }

                } catch (Exception e) {
                    ToastUtils.showToastRes(0);
                    e.printStackTrace();
                }

            }
        });
        ActivityInfo.endTraceActivity(this.getClass().getName());

    }

    @Override
    public void finish(){
        // The finish trace is reported after the base finish has run.
        super.finish();
        ActivityInfo.finishActivity(this.getClass().getName());
    }

    @Override
    public void onPause(){
        // As in the other lifecycle hooks, the base call sits between a start and an end trace
        // call named by this class.
        ActivityInfo.pauseActivity(this.getClass().getName());
        super.onPause();
        ActivityInfo.endPauseActivity(this.getClass().getName());
    }

    @Override
    public void onRestart() {
        ActivityInfo.onReStartTrace(this.getClass().getName());
        super.onRestart();
        ActivityInfo.endReStartTrace(this.getClass().getName());
    }

    @Override
    public void onResume()
    {
        ActivityInfo.resumeActivity(this.getClass().getName());
        super.onResume();
        ActivityInfo.endResumeTrace(this.getClass().getName());
    }

    @Override
    public void onStart()
    {
        ActivityInfo.onStartTrace(this.getClass().getName());
        super.onStart();
        ActivityInfo.endStartTrace(this.getClass().getName());
    }

    @Override
    public void onStop(){
        // The base method runs first and the stop is reported afterwards, with no class name
        // passed.
        super.onStop();
        ActivityInfo.stopActivity();
    }
}

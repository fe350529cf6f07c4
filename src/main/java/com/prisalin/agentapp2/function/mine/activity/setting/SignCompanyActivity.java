/*
 * Shows one on/off switch per express carrier used for signing, and sends each change to the
 * server. Every onResume fetches the company list into idsMap and resets all nine switch tags to
 * false. It then fetches the signed-company string; each express key found there turns that tag
 * true, and showSignCompany redraws the icons from the tags. Tapping a switch, or a row whose
 * switch is off, records expressName and requests the opposite status. A success applies the
 * status from the request. A refusal uses the carrier's registerFlag in idsMap to show a wait
 * toast, open ManageExpressActivity for editing, or offer to open it for saving.
 */
package com.prisalin.agentapp2.function.mine.activity.setting;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.mine.net.BalanceDetailReq;
import com.prisalin.agentapp2.function.mine.net.GetCompanyListRes;
import com.prisalin.agentapp2.function.mine.net.GetSignCompanyReq;
import com.prisalin.agentapp2.function.mine.net.GetSignCompanyRes;
import com.prisalin.agentapp2.function.mine.net.SetSignCompanyReq;
import com.prisalin.agentapp2.function.mine.net.SetSignCompanyRes;
import com.prisalin.agentapp2.function.mine.net.manager.MineNetManager;
import com.prisalin.modulemarketbase.BaseActivity;
import com.prisalin.modulemarketbase.base.UserInfo;
import com.prisalin.modulemarketbase.http.HttpTask;
import com.prisalin.modulemarketbase.manager.SPManager;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;
import com.prisalin.modulemarketbase.widget.MaterialDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 签收公司设置首页
 */
public class SignCompanyActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The nine switches keep their state as a Boolean tag. showSignCompany, onClick and
     * layoutClick cast the tag directly, so onResume sets every tag before any reply or tap reads
     * it.
     */
    private ImageView mIvSignPrisalin, mIvSignShentong, mIvSignZhongtong, mIvSignYuantong, mIvSignBaishi, mIvSignDebang
            , mIvSignYouzheng, mIvSignTiantian, mIvSignSuning;
    private Drawable drawableOff, drawableOn;
    /**
     * Company rows keyed by their corporate value, which is matched against express keys such as
     * expressName. It is refilled by mGetCompanyListTask and read only when a set request is
     * refused and for the company_id extra. A duplicate corporate value keeps the last row in the
     * list.
     */
    private Map<String, GetCompanyListRes.RowsBean> idsMap = new HashMap<>();
    /**
     * Express key of the carrier most recently tapped. It is set before each set request, so the
     * refusal branch, the dialog and goToManageExpress all act on that carrier.
     */
    private String expressName;
    private UserInfo userInfo;

    private HttpTask mGetSignCompanyTask = new HttpTask<GetSignCompanyReq, GetSignCompanyRes>(this) {

        @Override
        public void onTrueMsg(GetSignCompanyReq req, GetSignCompanyRes result) {
            // Reports empty or failed replies with a toast and changes no switch in those cases.
            GetSignCompanyRes.Response response = result.getBody();
            if (null == response) {
                UIUtils.showToastSafe("暂无数据");
            } else if (!response.isResult()) {
                String resMsg = response.getMessage();
                UIUtils.showToastSafe(StringUtils.isEmpty(resMsg) ? "接口异常" : resMsg);
            } else {
                // The data is one string naming the enabled keys, and contains is a substring
                // test. For example, a string holding two keys turns exactly those two tags true;
                // all others stay false from onResume. An empty string skips the redraw, leaving
                // the icons as last drawn.
                String resMsg = response.getData();
                if (!StringUtils.isEmpty(resMsg)) {
                    if (resMsg.contains("express_prisalin")) {
                        mIvSignPrisalin.setTag(true);
                    }
                    if (resMsg.contains("express_shentong")) {
                        mIvSignShentong.setTag(true);
                    }
                    if (resMsg.contains("express_zhongtong")) {
                        mIvSignZhongtong.setTag(true);
                    }
                    if (resMsg.contains("express_yuantong")) {
                        mIvSignYuantong.setTag(true);
                    }
                    if (resMsg.contains("express_baishi")) {
                        mIvSignBaishi.setTag(true);
                    }
                    if (resMsg.contains("express_debang")) {
                        mIvSignDebang.setTag(true);
                    }
                    if (resMsg.contains("express_youzheng")) {
                        mIvSignYouzheng.setTag(true);
                    }
                    if (resMsg.contains("express_tiantian")) {
                        mIvSignTiantian.setTag(true);
                    }
                    if (resMsg.contains("express_suning")) {
                        mIvSignSuning.setTag(true);
                    }

                    // Redraws once, after all tags are set, so the icons match the server string.
                    showSignCompany();
                }
            }
        }
    };

    /**
     * 企业列表
     */
    private HttpTask mGetCompanyListTask = new HttpTask<BalanceDetailReq, GetCompanyListRes>(this) {

        @Override
        public void onTrueMsg(BalanceDetailReq req, GetCompanyListRes result) {
            // Only a successful reply replaces idsMap; an empty or failed reply keeps the previous
            // rows.
            GetCompanyListRes.Response response = result.getBody();
            if (null == response) {
                UIUtils.showToastSafe("暂无数据");
            } else if (!response.isResult()) {
                String resMsg = response.getMessage();
                UIUtils.showToastSafe(StringUtils.isEmpty(resMsg) ? "接口异常" : resMsg);
            } else {
                List<GetCompanyListRes.RowsBean> list = response.getData().getRows();
                // Clearing first means a carrier dropped from the new list no longer maps to a
                // row.
                idsMap.clear();
                for (GetCompanyListRes.RowsBean t : list) {
                    idsMap.put(t.getCorporate(), t);
                }
            }
        }
    };

    /**
     * 获置签收公司
     */
    private HttpTask mSetSignCompanyTask = new HttpTask<SetSignCompanyReq, SetSignCompanyRes>(this) {

        @Override
        public void onTrueMsg(SetSignCompanyReq req, SetSignCompanyRes result) {
            // Handles the result of a single switch change sent from onClick.
            SetSignCompanyRes.Response response = result.getBody();
            if (null == response) {
                UIUtils.showToastSafe("暂无数据");
            } else if (!response.isResult()) {
                // Refusal handling depends on the tapped carrier's row. Flag 1 only shows a toast.
                // Flag 2 opens editing with the row's id. Any other flag, or no row at all, shows
                // the server message with an option to open saving.
                if (idsMap.containsKey(expressName)) {
                    if (idsMap.get(expressName).getRegisterFlag() == 1) {
                        UIUtils.showToastSafe("注册中，请稍后");
                    } else if (idsMap.get(expressName).getRegisterFlag() == 2) {
                        goToManageExpress("编辑");
                    } else {
                        String resMsg = response.getMessage();
                        showEnsureDialog(resMsg);
                    }
                } else {
                    String resMsg = response.getMessage();
                    showEnsureDialog(resMsg);
                }
            } else {
                // The success reply is not read for the new state; company and status come from
                // the request that was sent. So "open" sets the tag true, and any other status
                // sets it false.
                String company = req.getData().getCompany();
                String statusStr = req.getData().getStatus();
                boolean isOpen = false;
                if (StringUtils.equals("open", statusStr)) {
                    isOpen = true;
                }
                // A company key matching no case changes no tag, but showSignCompany still runs.
                switch (company) {
                    case "express_prisalin":
                        mIvSignPrisalin.setTag(isOpen);
                        break;
                    case "express_shentong":
                        mIvSignShentong.setTag(isOpen);
                        break;
                    case "express_zhongtong":
                        mIvSignZhongtong.setTag(isOpen);
                        break;
                    case "express_yuantong":
                        mIvSignYuantong.setTag(isOpen);
                        break;
                    case "express_baishi":
                        mIvSignBaishi.setTag(isOpen);
                        break;
                    case "express_debang":
                        mIvSignDebang.setTag(isOpen);
                        break;
                    case "express_youzheng":
                        mIvSignYouzheng.setTag(isOpen);
                        break;
                    case "express_tiantian":
                        mIvSignTiantian.setTag(isOpen);
                        break;
                    case "express_suning":
                        mIvSignSuning.setTag(isOpen);
                        break;
                }
                showSignCompany();
            }
        }
    };

    /**
     * Passes express_name and type to ManageExpressActivity. company_id is added only for "编辑" and
     * only when idsMap has a row for expressName, so an edit opened before the company list
     * arrives carries no id.
     */
    private void goToManageExpress(String type) {
        Intent intent = new Intent(SignCompanyActivity.this, ManageExpressActivity.class);
        intent.putExtra("express_name", expressName);
        if (type.equals("编辑") && idsMap.containsKey(expressName)) {
            intent.putExtra("company_id", idsMap.get(expressName).getId());
        }
        intent.putExtra("type", type);
        startActivity(intent);
    }

    /**
     * 初始化数据
     */
    protected void initData() {
        // 蓝牙打开
        drawableOn = ContextCompat.getDrawable(this, R.drawable.common_bluetoothturnon);
        // 蓝牙关闭
        drawableOff = ContextCompat.getDrawable(this, R.drawable.common_bluetoothturnoff);
        // Loads the stored user after the two drawables, which showSignCompany needs before any
        // reply is drawn.
        userInfo = SPManager.getUser();
    }

    /**
     * 是否需要编辑
     */
    private void showEnsureDialog(String msg) {
        // Confirming opens ManageExpressActivity in "保存" mode for the current expressName and then
        // dismisses the dialog; cancelling only dismisses it.
        final MaterialDialog dialog = new MaterialDialog(mContext);
        dialog.setTitle("");
        dialog.setMessage(msg);
        dialog.setPositiveButton(getString(R.string.bt_confirm), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                goToManageExpress("保存");
                dialog.dismiss();
            }
        });

        dialog.setNegativeButton(getString(R.string.bt_cancel), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 显示各签收公司开关状态
     */
    private void showSignCompany() {
        // Each line casts the tag to Boolean, so this must run only after onResume has given all
        // nine switches a tag. Tag true draws the on image, false the off image.
        mIvSignPrisalin.setImageDrawable((Boolean) mIvSignPrisalin.getTag() ? drawableOn : drawableOff);
        mIvSignShentong.setImageDrawable((Boolean) mIvSignShentong.getTag() ? drawableOn : drawableOff);
        mIvSignZhongtong.setImageDrawable((Boolean) mIvSignZhongtong.getTag() ? drawableOn : drawableOff);
        mIvSignYuantong.setImageDrawable((Boolean) mIvSignYuantong.getTag() ? drawableOn : drawableOff);
        mIvSignBaishi.setImageDrawable((Boolean) mIvSignBaishi.getTag() ? drawableOn : drawableOff);
        mIvSignDebang.setImageDrawable((Boolean) mIvSignDebang.getTag() ? drawableOn : drawableOff);
        mIvSignYouzheng.setImageDrawable((Boolean) mIvSignYouzheng.getTag() ? drawableOn : drawableOff);
        mIvSignTiantian.setImageDrawable((Boolean) mIvSignTiantian.getTag() ? drawableOn : drawableOff);
        mIvSignSuning.setImageDrawable((Boolean) mIvSignSuning.getTag() ? drawableOn : drawableOff);

    }

    @Override
    protected void init() {
        super.init();
        // Binds the layout that holds the switch ids and the row ids used by initView and
        // layoutClick.
        setContentView(R.layout.activity_sign_company);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBar(R.layout.common_top_bar);
        setTopTitleAndLeft(getResources().getString(R.string.sign_company_setting));
    }

    @Override
    protected void initView() {
        super.initView();
        // All nine switches share this activity as their click listener; onClick tells them apart
        // by view id.
        mIvSignPrisalin = findViewById(R.id.iv_sign_prisalin);
        mIvSignShentong = findViewById(R.id.iv_sign_shentong);
        mIvSignZhongtong = findViewById(R.id.iv_sign_zhongtong);
        mIvSignYuantong = findViewById(R.id.iv_sign_yuantong);
        mIvSignBaishi = findViewById(R.id.iv_sign_baishi);
        mIvSignDebang = findViewById(R.id.iv_sign_debang);
        mIvSignYouzheng = findViewById(R.id.iv_sign_youzheng);
        mIvSignTiantian = findViewById(R.id.iv_sign_tiantian);
        mIvSignSuning = findViewById(R.id.iv_sign_suning);
        mIvSignPrisalin.setOnClickListener(this);
        mIvSignShentong.setOnClickListener(this);
        mIvSignZhongtong.setOnClickListener(this);
        mIvSignYuantong.setOnClickListener(this);
        mIvSignBaishi.setOnClickListener(this);
        mIvSignDebang.setOnClickListener(this);
        mIvSignYouzheng.setOnClickListener(this);
        mIvSignTiantian.setOnClickListener(this);
        mIvSignSuning.setOnClickListener(this);
        // initData is called here, so the drawables and user are ready before onResume's replies
        // can reach showSignCompany.
        initData();
    }

    /**
     * A row tap checks its switch first. If the switch is on, it opens editing directly with no
     * request. If it is off, it reuses onClick on that switch, which requests "open". Each case
     * sets expressName first so goToManageExpress sees the right carrier.
     */
    public void layoutClick(View v) {
        switch (v.getId()) {
            case R.id.prisalin_layout:
                expressName = "express_prisalin";
                // For example, with this switch on, the tap opens ManageExpressActivity with type
                // "编辑". With it off, onClick sends status "open" for this key.
                if ((Boolean) mIvSignPrisalin.getTag()) {
                    goToManageExpress("编辑");
                } else {
                    onClick(mIvSignPrisalin);
                }
                break;
            case R.id.shentong_layout:
                expressName = "express_shentong";
                if ((Boolean) mIvSignShentong.getTag()) {
                    goToManageExpress("编辑");
                } else {
                    onClick(mIvSignShentong);
                }
                break;
            case R.id.zhongtong_layout:
                expressName = "express_zhongtong";
                if ((Boolean) mIvSignZhongtong.getTag()) {
                    goToManageExpress("编辑");
                } else {
                    onClick(mIvSignZhongtong);
                }
                break;
            case R.id.yuantong_layout:
                expressName = "express_yuantong";
                if ((Boolean) mIvSignYuantong.getTag()) {
                    goToManageExpress("编辑");
                } else {
                    onClick(mIvSignYuantong);
                }
                break;
            case R.id.baishi_layout:
                expressName = "express_baishi";
                if ((Boolean) mIvSignBaishi.getTag()) {
                    goToManageExpress("编辑");
                } else {
                    onClick(mIvSignBaishi);
                }
                break;
            case R.id.debang_layout:
                expressName = "express_debang";
                if ((Boolean) mIvSignDebang.getTag()) {
                    goToManageExpress("编辑");
                } else {
                    onClick(mIvSignDebang);
                }
                break;
            case R.id.youzheng_layout:
                expressName = "express_youzheng";
                if ((Boolean) mIvSignYouzheng.getTag()) {
                    goToManageExpress("编辑");
                } else {
                    onClick(mIvSignYouzheng);
                }
                break;
            case R.id.tiantian_layout:
                expressName = "express_tiantian";
                if ((Boolean) mIvSignTiantian.getTag()) {
                    goToManageExpress("编辑");
                } else {
                    onClick(mIvSignTiantian);
                }
                break;
            case R.id.suning_layout:
                expressName = "express_suning";
                if ((Boolean) mIvSignSuning.getTag()) {
                    goToManageExpress("编辑");
                } else {
                    onClick(mIvSignSuning);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // status is the opposite of the shown state: tag false gives "open", tag true gives "off".
        // The tag is not changed here; mSetSignCompanyTask changes it only on a successful reply.
        String status;
        switch (v.getId()) {
            case R.id.iv_sign_prisalin:
                // 更新签收公司以及状态
                status = !(Boolean) mIvSignPrisalin.getTag() ? "open" : "off";
                expressName = "express_prisalin";
                // Every switch uses the same task, so replies are matched to a carrier by the
                // company in the request, not by which view was tapped.
                MineNetManager.setSignCompany(mSetSignCompanyTask, status, expressName);
                break;
            case R.id.iv_sign_shentong:
                // 更新签收公司以及状态
                status = !(Boolean) mIvSignShentong.getTag() ? "open" : "off";
                expressName = "express_shentong";
                MineNetManager.setSignCompany(mSetSignCompanyTask, status, expressName);
                break;
            case R.id.iv_sign_zhongtong:
                // 更新签收公司以及状态
                status = !(Boolean) mIvSignZhongtong.getTag() ? "open" : "off";
                expressName = "express_zhongtong";
                MineNetManager.setSignCompany(mSetSignCompanyTask, status, expressName);
                break;
            case R.id.iv_sign_yuantong:
                // 更新签收公司以及状态
                status = !(Boolean) mIvSignYuantong.getTag() ? "open" : "off";
                expressName = "express_yuantong";
                MineNetManager.setSignCompany(mSetSignCompanyTask, status, expressName);
                break;
            case R.id.iv_sign_baishi:
                // 更新签收公司以及状态
                status = !(Boolean) mIvSignBaishi.getTag() ? "open" : "off";
                expressName = "express_baishi";
                MineNetManager.setSignCompany(mSetSignCompanyTask, status, expressName);
                break;
            case R.id.iv_sign_debang:
                // 更新签收公司以及状态
                status = !(Boolean) mIvSignDebang.getTag() ? "open" : "off";
                expressName = "express_debang";
                MineNetManager.setSignCompany(mSetSignCompanyTask, status, expressName);
                break;
            case R.id.iv_sign_youzheng:
                // 更新签收公司以及状态
                status = !(Boolean) mIvSignYouzheng.getTag() ? "open" : "off";
                expressName = "express_youzheng";
                MineNetManager.setSignCompany(mSetSignCompanyTask, status, expressName);
                break;
            case R.id.iv_sign_tiantian:
                // 更新签收公司以及状态
                status = !(Boolean) mIvSignTiantian.getTag() ? "open" : "off";
                expressName = "express_tiantian";
                MineNetManager.setSignCompany(mSetSignCompanyTask, status, expressName);
                break;
            case R.id.iv_sign_suning:
                // 更新签收公司以及状态
                status = !(Boolean) mIvSignSuning.getTag() ? "open" : "off";
                expressName = "express_suning";
                MineNetManager.setSignCompany(mSetSignCompanyTask, status, expressName);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both requests go out on every return to the screen, so changes made in
        // ManageExpressActivity show on coming back. The two replies may arrive in either order.
        MineNetManager.getCompanyList(mGetCompanyListTask);
        // Resetting every tag before the fetch means carriers absent from the reply show as off,
        // and no cast ever meets a missing tag.
        mIvSignPrisalin.setTag(false);
        mIvSignShentong.setTag(false);
        mIvSignZhongtong.setTag(false);
        mIvSignYuantong.setTag(false);
        mIvSignBaishi.setTag(false);
        mIvSignDebang.setTag(false);
        mIvSignYouzheng.setTag(false);
        mIvSignTiantian.setTag(false);
        mIvSignSuning.setTag(false);
        MineNetManager.getSignCompany(mGetSignCompanyTask);
    }
}

/*
 * Builds one row of a stock list searched by pickup code from an OrderDetailInfoExp, and turns
 * taps on the row into stock actions. bind() stores the order and its list position, then bindData
 * runs a fixed series of updaters that set text, images and visibility mostly from the order's
 * state string, such as "shipment_signed" or "shipment_back". Click handlers read the stored
 * orderInfo and position when tapped and go to dialogs (outgoing remark, re-stock, direct sign,
 * more menu), to StockRequests calls whose results end in toasts and EventBus events keyed by ship
 * id, or to other activities. Several actions write back into orderInfo (showPhone, realPhone,
 * realName, arrivePhoto), so those values survive when the row is rebound to the same order.
 */
package com.prisalin.agentapp2.function.delivery.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.DialogFragment;

import com.bonree.agent.android.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ErrorCodeHandler;
import com.prisalin.agentapp2.EditTextUtils;
import com.prisalin.agentapp2.ResourceUtils;
import com.prisalin.agentapp2.EventReporter;
import com.prisalin.agentapp2.function.delivery.net.AddCallPhoneRecordReq;
import com.prisalin.agentapp2.function.delivery.net.AddCallPhoneRecordRes;
import com.prisalin.agentapp2.function.delivery.net.SendMsgRes;
import com.prisalin.agentapp2.function.delivery.utils.TimeUtil;
import com.prisalin.agentapp2.function.ex_warehouse.net.SignScanReq;
import com.prisalin.agentapp2.function.in_warehouse.net.ReRukuReq;
import com.prisalin.agentapp2.function.in_warehouse.net.ReRukuRes;
import com.prisalin.agentapp2.LogUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.BaseLoadMoreAdapter;
import com.prisalin.agentapp2.ThrowingConsumer;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.ImagePicker;
import com.prisalin.agentapp2.EventBusUtil;
import com.prisalin.agentapp2.ActionPopupBuilder;
import com.prisalin.agentapp2.ColorUtils;
import com.prisalin.agentapp2.MenuItem;
import com.prisalin.agentapp2.stock.bean.CompanyBean;
import com.prisalin.agentapp2.stock.bean.OrderDetailInfoExp;
import com.prisalin.agentapp2.stock.bean.SignResultBean;
import com.prisalin.agentapp2.stock.bean.SignScanResponseBean2;
import com.prisalin.agentapp2.stock.bean.StockPhoneBean;
import com.prisalin.agentapp2.stock.bean.req.StockChangeStatusReq;
import com.prisalin.agentapp2.stock.bean.req.StockGetPhoneReq;
import com.prisalin.agentapp2.stock.bean.req.StockJustSignReq;
import com.prisalin.agentapp2.stock.common.widget.CompanyIconView;
import com.prisalin.agentapp2.stock.stock.ManyPackagesListActivity;
import com.prisalin.agentapp2.stock.stock.dialog.problem.ProblemRegisterDialog;
import com.prisalin.agentapp2.stock.stock.StockRequests;
import com.prisalin.agentapp2.stock.stock.info.StockOrderInfoActivity;
import com.prisalin.agentapp2.stock.stock.info.PhotoDetailHelper;
import com.prisalin.agentapp2.stock.stock.StockUtils;
import com.prisalin.agentapp2.stock.stock.takephoto.StockTakePhotoOutActivity;
import com.prisalin.agentapp2.stock.stock.widget.StockTagView;
import com.prisalin.agentapp2.stock.stock.widget.remark.OutRemarkDialogFragment;
import com.prisalin.agentapp2.stock.stock.widget.SignNoticeDialog;
import com.prisalin.agentapp2.stock.stock.widget.UnsupportedListDialog2;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ViewObservables;
import com.prisalin.agentapp2.FileUtil2;
import com.prisalin.agentapp2.PhotoFileHelper;
import com.prisalin.modulemarketbase.bean.ResponseSimpleBean;
import com.prisalin.modulemarketbase.widget.addressmvp.BaseDialogFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 快递库存【取货码查询】页面: Item View
 */
public class CodeSearchStockItemView extends FrameLayout {

    // region 字段

    private final Context context;

    /**
     * Child views looked up once by bindViews after inflation. The update methods only change
     * their text, images and visibility, so each layout id must exist in stock_view_item or the
     * field stays null and the first updater that touches it throws.
     */
    private ImageView choiceIcon;
    private TextView sangeyueText;
    private View line0;
    private FrameLayout leftRootLayout;
    private ImageView leftIcon;
    private CompanyIconView companyIcon;
    private ImageView companyIconImage;
    private TextView numText;
    private TextView statusText;
    private TextView nameText;
    private View blankView;
    private TextView telText;
    private ImageView eyeIcon;
    private ImageView callIcon;
    private TextView zhiliuTimeText;
    private LinearLayout inTimeLayout;
    private TextView inTimeText;
    private LinearLayout outTimeLayout;
    private TextView outTimeText;
    private LinearLayout erciInTimeLayout;
    private TextView erciInTimeText;
    private LinearLayout erciOutTimeLayout;
    private TextView erciOutTimeText;
    private LinearLayout backTimeLayout;
    private TextView backTimeText;
    private LinearLayout signDaysLayout;
    private TextView signDaysText;
    private LinearLayout codeLayout;
    private TextView codeText;
    private TextView noticeStateText;
    private RelativeLayout leavingLayout;
    private ImageView leavingImage;
    private LinearLayout operateLayout;
    private ImageView moreImage;
    private TextView outText;
    private TextView photoOutText;
    private TextView reRukuText;
    private StockTagView tagViewTop;
    private StockTagView tagViewBottom;
    private LinearLayout inRemarkLayout;
    private TextView inRemarkText;
    private LinearLayout outRemarkLayout;
    private TextView outRemarkText;
    private RelativeLayout leavingInLayout;
    private ImageView leavingInImage;
    private TextView manyPackagesText;
    private ImageView didanInShowBtn;
    private ImageView didanOutShowBtn;
    private View maskView;
    /**
     * Popup from showMoreMenu. It stays non-null while shown, so a second tap on the more icon can
     * find it, dismiss it and clear the field.
     */
    private ActionPopupBuilder popupMenu;

    // Data
    private OrderDetailInfoExp orderInfo;
    /**
     * List position passed to bind; handed unchanged to the action methods and to the
     * OperationListener.
     */
    private int position;
    /**
     * State of the checkbox in the re-stock dialog. showReRukuDialog sets it to true on each
     * opening, the checkbox toggles it, and submitReRuku passes it as the last argument of the
     * reRuku request.
     */
    private boolean choiceSelected = true;
    /**
     * One list instance reused by buildMenuItems, which clears and refills it on every menu
     * opening and returns this same list.
     */
    private final List<MenuItem> menuItems = new ArrayList<>();

    // Dialog and callback
    private Dialog reRukuDialog;
    /**
     * Receives taps on the left selection column and on the choice icon through notifyListener. If
     * none is set, those taps do nothing.
     */
    private OperationListener operationListener;
    private BaseLoadMoreAdapter<OrderDetailInfoExp> presenter;
    // endregion

    // region 构造函数

    public CodeSearchStockItemView(Context context) {
        // Code-created rows have no attributes; all constructors end in the three-argument one,
        // which inflates and wires the row.
        this(context, null);
    }

    public CodeSearchStockItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CodeSearchStockItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // context must be stored before initView, because inflate, the dialogs and the activity
        // launches all use this field.
        this.context = context;
        initView();
    }
    // endregion

    // region 初始化

    private void initView() {
        // Inflating with this view as root attaches the layout's children to this FrameLayout. It
        // must run before bindViews, since findViewById searches those children.
        inflate(context, R.layout.stock_view_item, this);
        // Views are bound before listeners are set, because setListeners calls methods on the
        // bound fields.
        bindViews();
        setListeners();
    }

    // region 自动配置Item小组建
    private void bindViews() {

        choiceIcon = findViewById(R.id.iv_choice);
        sangeyueText = findViewById(R.id.svi_sangeyue_tv);
        line0 = findViewById(R.id.svi_line0_v);
        leftRootLayout = findViewById(R.id.sv_left_root_fl);
        leftIcon = findViewById(R.id.sv_left_icon_iv);
        companyIcon = findViewById(R.id.iv_company);
        companyIconImage = findViewById(R.id.svi_company_icon_iv);
        numText = findViewById(R.id.tv_num);
        statusText = findViewById(R.id.tv_status);
        nameText = findViewById(R.id.tv_name);
        blankView = findViewById(R.id.siv_blank0_v);
        telText = findViewById(R.id.tv_tel);
        eyeIcon = findViewById(R.id.iv_eye);
        callIcon = findViewById(R.id.iv_call);
        zhiliuTimeText = findViewById(R.id.svi_zhiliu_time_tv);
        inTimeLayout = findViewById(R.id.lin_in_time);
        inTimeText = findViewById(R.id.tv_in_time);
        outTimeLayout = findViewById(R.id.lin_out_time);
        outTimeText = findViewById(R.id.tv_out_time);
        erciInTimeLayout = findViewById(R.id.lin_erci_in_time);
        erciInTimeText = findViewById(R.id.tv_erci_in_time);
        erciOutTimeLayout = findViewById(R.id.lin_erci_out_time);
        erciOutTimeText = findViewById(R.id.tv_erci_out_time);
        backTimeLayout = findViewById(R.id.lin_back_time);
        backTimeText = findViewById(R.id.tv_back_time);
        signDaysLayout = findViewById(R.id.lin_sign_days);
        signDaysText = findViewById(R.id.tv_sign_days);
        codeLayout = findViewById(R.id.lin_code);
        codeText = findViewById(R.id.tv_code);
        noticeStateText = findViewById(R.id.svi_notice_state_tv);
        leavingLayout = findViewById(R.id.lin_leaving);
        leavingImage = findViewById(R.id.iv_leaving);
        operateLayout = findViewById(R.id.lin_operate);
        moreImage = findViewById(R.id.iv_more);
        outText = findViewById(R.id.tv_out);
        photoOutText = findViewById(R.id.tv_photo_out);
        reRukuText = findViewById(R.id.tv_re_ruku);
        tagViewTop = findViewById(R.id.tag_view_t);
        tagViewBottom = findViewById(R.id.tag_view_n);
        inRemarkLayout = findViewById(R.id.lin_in_remark);
        inRemarkText = findViewById(R.id.svi_in_remark_tv);
        outRemarkLayout = findViewById(R.id.lin_out_remark);
        outRemarkText = findViewById(R.id.svi_out_remark_tv);
        leavingInLayout = findViewById(R.id.lin_leaving_in);
        leavingInImage = findViewById(R.id.iv_leaving_in);
        manyPackagesText = findViewById(R.id.tv_many_packages);
        didanInShowBtn = findViewById(R.id.svi_didan_in_show_btn_iv);
        didanOutShowBtn = findViewById(R.id.svi_didan_out_show_btn_iv);
        // Mask drawn over the row; updateSignTime shows it only for signed or returned orders.
        maskView = findViewById(R.id.svi_zhezhao_v);
    }

    // region 监听器

    private void setListeners() {
        // 整个Item
        setOnClickListener(this::onItemClick);
        // 左侧操作栏
        leftRootLayout.setOnClickListener(this::onLeftRootClick);
        // 选择框
        choiceIcon.setOnClickListener(this::onChoiceClick);
        // 拍照出库
        photoOutText.setOnClickListener(new View.OnClickListener() {
            // Anonymous listeners wrap the action between the MethodInfo enter and end calls and
            // then report the click for analytics. The method-reference listeners below only
            // report the click after the action.
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, CodeSearchStockItemView.class);
                // orderInfo and position are read when the tap happens, so the action uses the
                // latest bind, not the empty values present while setListeners ran.
                openTakePhotoOut(orderInfo, position);
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // 出库
        outText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, CodeSearchStockItemView.class);
                showOutgoingDialog(orderInfo, position);
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // 重新入库
        reRukuText.setOnClickListener(this::onReRukuClick);
        // 其他菜单
        moreImage.setOnClickListener(this::onMoreClick);
        // 拨打电话
        callIcon.setOnClickListener(this::onCallClick);
        // 电话号码
        telText.setOnClickListener(this::onTelClick);
        // 眼睛
        eyeIcon.setOnClickListener(this::onEyeClick);
        // 查看多单
        manyPackagesText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, CodeSearchStockItemView.class);
                // This text is only visible when updateButtons saw multiShipFlag set and a
                // non-empty ydUserId on an order that is neither signed nor returned.
                ManyPackagesListActivity.startActivity(context, orderInfo.ydUserId, orderInfo.recePhone);
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }
    // endregion

    // region 数据和界面

    public void updateChoice() {
        // The choice icon is always hidden. Selection is drawn only for orders where
        // isFromChukuPage() is true, through the left column, whose image and background follow
        // orderInfo.choice. This view never changes choice itself; it only redraws from it.
        choiceIcon.setVisibility(View.GONE);
        if (orderInfo.isFromChukuPage()) {
            leftRootLayout.setVisibility(View.VISIBLE);
            leftIcon.setImageResource(orderInfo.choice ? R.drawable.icon_gou_02_yellow : R.drawable.icon_gou_02_gray);
            leftRootLayout.setBackgroundColor(orderInfo.choice ? 0xFFF3B805 : 0xffd5d5d5);
        } else {
            leftRootLayout.setVisibility(View.GONE);
        }
    }

    // 顶部的：已超过三个月
    private void updateTopYigeyueVisibility() {
        // The top banner and the line0 divider are shown one at a time: the banner when
        // isShowTopYigeyue is set, otherwise the divider.
        if (orderInfo.isShowTopYigeyue) {
            sangeyueText.setVisibility(VISIBLE);
            line0.setVisibility(GONE);
        } else {
            sangeyueText.setVisibility(GONE);
            line0.setVisibility(VISIBLE);
        }
    }
    // 公司图标、运单号和状态(已签收，已退回，重新出库)
    public void updateCompanyAndStatus() {
        companyIcon.setCompanyName(orderInfo.company);
        // The icon resource is looked up in the company_icon array resource by the company value
        // through ResourceUtils.getArrayResId.
        int iconRes = ResourceUtils.getArrayResId(orderInfo.company, R.array.company_icon);
        companyIconImage.setImageResource(iconRes);
        numText.setText(orderInfo.shipId);

        // 已签收与已退回状态
        boolean signed = EditTextUtils.equalsAny(orderInfo.state, "shipment_signed", "shipment_back");
        statusText.setVisibility(signed ? View.VISIBLE : View.GONE);
        // The label text is chosen even when the label is hidden: delivered for "shipment_signed",
        // the returned text for anything else.
        statusText.setText(
                "shipment_signed".equals(orderInfo.state) ? R.string.smm_stock_delivered : R.string.has_back
        );

        // 重新出库状态
        if ("1".equals(orderInfo.retryArriveFlag)) {
            statusText.setText("重新出库");
        }
    }

    public void updateNoticeState() {
        // 取件码
        String pickCode = StringUtils.nonNull(orderInfo.pickCode);
        codeText.setText(pickCode);

        // region 取件码右侧 通知状态文字和颜色
        String sms; // 短信通知结果
        // smsStatus values 0 to 3 each pick a text and a color; 0 and 1 share the orange color.
        // Example: smsStatus 2 gives "发送成功" in green. Any other value shows "待通知" and leaves the
        // text color unchanged.
        switch (orderInfo.smsStatus) {
            case 0:
                sms = "待通知";
                noticeStateText.setTextColor(0xFFFB7A1C);// 橙色
                break;
            case 1:
                sms = "已发送";
                noticeStateText.setTextColor(0xFFFB7A1C);
                break;
            case 2:
                sms = "发送成功";
                noticeStateText.setTextColor(0xFF08A91B);// 绿色
                break;
            case 3:
                sms = "发送失败";
                noticeStateText.setTextColor(0xFFFB0101);// 红色
                break;
            default:
                sms = "待通知";
        }
        noticeStateText.setText(sms);
        // endregion
    }

    /**
     * Merges the name tags and then the title tags into one list keyed by nickName. Tags with an
     * empty nickName are skipped, and a later tag whose nickName is already in the list is
     * dropped, so the first one wins. Example: names [A, B] and titles [B, C] give [A, B, C],
     * where B is the object from the name list.
     */
    private void refreshTags() {
        List<CompanyBean> combineTags = new ArrayList<>();
        List<CompanyBean> name = orderInfo.getTagNameList();
        List<CompanyBean> title = orderInfo.getTagTitleList();
        if (null != name && name.size() > 0) {
            for (int k = 0; k < name.size(); k++) {
                CompanyBean tag = name.get(k);
                boolean flag = false;
                // Linear scan of the tags merged so far. The first check inside also skips entries
                // with an empty nickName, though none are ever added.
                for (int t = 0; t < combineTags.size(); t++) {
                    CompanyBean oldTag = combineTags.get(t);
                    if (!StringUtils.isEmpty(oldTag.nickName) && oldTag.nickName.equals(tag.nickName)) {
                        flag = true;
                        break;
                    }
                }
                if (!flag && !StringUtils.isEmpty(tag.nickName)){
                    combineTags.add(tag);
                }
            }
        }
        if (null != title && title.size() > 0) {
            for (int k = 0; k < title.size(); k++) {
                CompanyBean tag = title.get(k);
                boolean flag = false;
                for (int t = 0; t < combineTags.size(); t++) {
                    CompanyBean oldTag = combineTags.get(t);
                    if (!StringUtils.isEmpty(oldTag.nickName) && oldTag.nickName.equals(tag.nickName)) {
                        flag = true;
                        break;
                    }
                }
                if (!flag && !StringUtils.isEmpty(tag.nickName)){
                    combineTags.add(tag);
                }
            }
        }
        for (int i = 0; i < combineTags.size(); i++) {
            // Sets textColor on the CompanyBean objects that came from the order's tag lists, so
            // the change is made on those objects, not on copies made here.
            combineTags.get(i).textColor = 0xFFFF7E27;
        }
        // Both tag views get the same merged list; which one is visible is decided by the layout,
        // not here.
        tagViewTop.setTags(combineTags, R.layout.adapter_tag_view, 1);
        tagViewBottom.setTags(combineTags, R.layout.adapter_tag_view, 1);
    }

    public void updateInTime() {
        // An arrive time shorter than 10 characters is shown as blank. Example: a 9-character
        // value shows nothing, a 10-character value is shown as it is.
        String timeShow = StringUtils.isEmpty(orderInfo.getArriveTime()) || orderInfo.getArriveTime().length() < 10 ? "" : orderInfo.getArriveTime();
        inTimeText.setText(timeShow);
        // 已签收与已退回不显示入库时间
        boolean signed = EditTextUtils.equalsAny(orderInfo.state, "shipment_signed", "shipment_back");
        inTimeLayout.setVisibility(signed ? View.GONE : View.VISIBLE);
    }

    public void updateSignTime() {
        // 出库时间 对于签收状态的运单
        boolean signedOrBack = EditTextUtils.equalsAny(orderInfo.state, "shipment_signed", "shipment_back");
        // The retry sign time takes priority over signTime. If both are empty the label gets an
        // empty string, and the row is then hidden below.
        String timeShow = StringUtils.isEmpty(orderInfo.getRetrySignTime()) ? StringUtils.isEmpty(orderInfo.signTime) ? "" : orderInfo.signTime : orderInfo.getRetrySignTime();
        outTimeText.setText(timeShow);
        // The out time row needs both conditions. A signed order with no time recorded still hides
        // it.
        if (signedOrBack && !StringUtils.isEmpty(timeShow)) {
            // 签收运单，有签收时间
            outTimeLayout.setVisibility(VISIBLE);
        } else {
            outTimeLayout.setVisibility(GONE);
        }
        // 遮罩
        maskView.setVisibility(signedOrBack ? VISIBLE : GONE);
    }

    public void updateErciTimes() {
        // 退回时间一栏不显示
        backTimeLayout.setVisibility(GONE);
        String backTime = "";
        if (!StringUtils.isEmpty(orderInfo.getArriveTime()) && orderInfo.getArriveTime().length() >= 10) {
            backTime = orderInfo.signTime;
        }
        backTimeText.setText(backTime);
    }

    public void updateSignDays() {
        // 未签收
        boolean showSignDay = "shipment_notout".equals(orderInfo.state);
        signDaysLayout.setVisibility(showSignDay ? View.VISIBLE : View.GONE);
        signDaysText.setText(orderInfo.getSignTimeStr());

        // 未签收暂时不显示了
        signDaysLayout.setVisibility(View.GONE);
    }

    public void updatePhotoButtons() {
        // 已签收或已退回显示出库侧的照片按钮，其余显示入库侧的照片按钮
        boolean sign = EditTextUtils.equalsAny(orderInfo.state, "shipment_signed", "shipment_back");
        if (sign) {
            // 入库照片按钮隐藏
            didanInShowBtn.setVisibility(View.GONE);
            if (StringUtils.isEmpty(orderInfo.signPhoto) && StringUtils.isEmpty(orderInfo.arrivePhoto)) {
                // 入库照片，出库照片都不存在，按钮不显示
                didanOutShowBtn.setVisibility(View.GONE);
            } else {
                // 入库照片或是出库照片存在一个，显示照片查看按钮
                didanOutShowBtn.setVisibility(View.VISIBLE);
                // throttleFirst passes the first tap and drops any further taps in the next 500
                // ms, so a quick double tap opens a single viewer.
                ViewObservables.clicks(didanOutShowBtn).throttleFirst(500, TimeUnit.MILLISECONDS)
                        .subscribe(new ThrowingConsumer<Object>() {
                            @Override
                            public void accept(Object object1) throws Exception {
                                // orderInfo is read when the tap arrives, so the viewer opens for
                                // the order bound at that moment.
                                PhotoDetailHelper.launchFromOrder(getContext(), orderInfo, true);
                            }
                        });
            }
        } else {
            // 出库照片按钮隐藏
            didanOutShowBtn.setVisibility(View.GONE);
            if (StringUtils.isEmpty(orderInfo.signPhoto) && StringUtils.isEmpty(orderInfo.arrivePhoto)) {
                // 入库照片，出库照片都不存在，按钮不显示
                didanInShowBtn.setVisibility(View.GONE);
            } else {
                // 入库照片或是出库照片存在一个，显示照片查看按钮
                didanInShowBtn.setVisibility(View.VISIBLE);
                ViewObservables.clicks(didanInShowBtn).throttleFirst(500, TimeUnit.MILLISECONDS)
                        .subscribe(new ThrowingConsumer<Object>() {
                            @Override
                            public void accept(Object object1) throws Exception {
                                PhotoDetailHelper.launchFromOrder(getContext(), orderInfo, false);
                            }
                        });
            }
        }
    }

    /**
     * Sets the action area from the state. "shipment_unnotice", "shipment_sending" and
     * "shipment_sendself" show the more icon, photo-out and out. "shipment_signed" shows only
     * re-stock. "shipment_back" hides everything. "shipment_notout" shows photo-out and out
     * without the more icon. "shipment_bad" shows the area with none of these three buttons.
     */
    public void updateButtons() {
        String state = orderInfo.state;
        // With no state this returns before the three-month rule and the multi-package check
        // below.
        if (StringUtils.isEmpty(state)) {
            // 没有状态时隐藏操作栏
            operateLayout.setVisibility(View.GONE);
            return;
        }
        switch (state) {
            case "shipment_unnotice":
                moreImage.setVisibility(View.VISIBLE);
                operateLayout.setVisibility(View.VISIBLE);
                photoOutText.setVisibility(View.VISIBLE);
                reRukuText.setVisibility(View.GONE);
                outText.setVisibility(View.VISIBLE);
                break;
            case "shipment_sending":
                moreImage.setVisibility(View.VISIBLE);
                operateLayout.setVisibility(View.VISIBLE);
                photoOutText.setVisibility(View.VISIBLE);
                reRukuText.setVisibility(View.GONE);
                outText.setVisibility(View.VISIBLE);
                break;
            case "shipment_sendself":
                moreImage.setVisibility(View.VISIBLE);
                operateLayout.setVisibility(View.VISIBLE);
                photoOutText.setVisibility(View.VISIBLE);
                reRukuText.setVisibility(View.GONE);
                outText.setVisibility(View.VISIBLE);
                break;
            case "shipment_signed":
                moreImage.setVisibility(View.GONE);
                operateLayout.setVisibility(View.GONE);
                photoOutText.setVisibility(View.GONE);
                reRukuText.setVisibility(View.VISIBLE);
                outText.setVisibility(View.GONE);
                break;
            case "shipment_back":
                moreImage.setVisibility(View.GONE);
                operateLayout.setVisibility(View.GONE);
                reRukuText.setVisibility(View.GONE);
                photoOutText.setVisibility(View.GONE);
                outText.setVisibility(View.GONE);
                break;
            case "shipment_notout":
                moreImage.setVisibility(View.GONE);
                operateLayout.setVisibility(View.VISIBLE);
                photoOutText.setVisibility(View.VISIBLE);
                reRukuText.setVisibility(View.GONE);
                outText.setVisibility(View.VISIBLE);
                break;
            case "shipment_bad":
                moreImage.setVisibility(View.GONE);
                operateLayout.setVisibility(View.VISIBLE);
                photoOutText.setVisibility(View.GONE);
                reRukuText.setVisibility(View.GONE);
                outText.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        // 三个月以前的
        if (orderInfo.isThreeMonthEarlier()) {
            operateLayout.setVisibility(GONE); // 什么都不能操作
        }

        // 未签收、未退回，有多单标记且有用户id时显示多单入口
        boolean hide = EditTextUtils.equalsAny(orderInfo.state, "shipment_signed", "shipment_back");
        if (hide || !orderInfo.multiShipFlag || StringUtils.isEmpty(orderInfo.ydUserId)) {
            manyPackagesText.setVisibility(GONE);
        } else {
            manyPackagesText.setVisibility(VISIBLE);
        }

    }

    public void updateRemarks() {
        // Signed or returned rows can show only the out remark; every other state can show only
        // the in remark. Each remark is shown only when non-empty, and both texts are set either
        // way.
        boolean sign = EditTextUtils.equalsAny(orderInfo.state, "shipment_signed", "shipment_back");
        if (sign && !StringUtils.isEmpty(orderInfo.signRemark)) {
            outRemarkLayout.setVisibility(View.VISIBLE);
        } else {
            outRemarkLayout.setVisibility(View.GONE);
        }
        outRemarkText.setText(orderInfo.signRemark);
        if (!sign && !StringUtils.isEmpty(orderInfo.arriveRemark)) {
            inRemarkLayout.setVisibility(View.VISIBLE);
        } else {
            inRemarkLayout.setVisibility(View.GONE);
        }
        inRemarkText.setText(orderInfo.arriveRemark);
    }

    /**
     * 更新 收件人，电话，对应的操作按钮，电话下方的 滞留天数
     */
    public void refreshRecipient() {
        // isCanGetRealPhone() decides whether the eye and call icons are offered at all.
        boolean hasPhone = orderInfo.isCanGetRealPhone();

        // 收件人姓名  是否查看了手机号
        String reName = orderInfo.getReceName();
        // realName replaces the list name only while the real phone is revealed and a real name
        // has been fetched.
        if (orderInfo.showPhone && !StringUtils.isEmpty(orderInfo.realName)) {
            reName = orderInfo.realName;
        }
        // "未知" is treated the same as no name, so it is never displayed.
        if ("未知".equals(reName) || StringUtils.isEmpty(reName)) {
            reName = "";
        }
        // 空白符基于姓名
        if (StringUtils.isEmpty(reName)) {
            blankView.setVisibility(GONE);
        } else {
            blankView.setVisibility(VISIBLE);
        }
        // 姓名超过3个字时截断
        if (!StringUtils.isEmpty(reName) && reName.length() > 3) {
            reName = reName.substring(0, 3) + "...";
        }
        nameText.setText(reName);

        // 收件人手机号
        String mobile = "未知手机号";
        if (!StringUtils.isEmpty(orderInfo.getRecePhone())) {
            mobile = StringUtils.formatPhone(orderInfo.getRecePhone());
        }
        if (orderInfo.showPhone) {
            mobile = orderInfo.realPhone;
        }
        telText.setText(mobile);

        if (hasPhone) {
            orderInfo.isThreeMonthEarlier();
        }
        telText.setTextColor(ColorUtils.getColor(R.color.color_smm_common_black));

        // 能获取真实手机号时显示查看和拨号按钮
        eyeIcon.setVisibility(hasPhone ? View.VISIBLE : View.GONE);
        eyeIcon.setImageResource(orderInfo.showPhone ? R.drawable.icon_eye_01_open : R.drawable.icon_eye_01_close);
        callIcon.setVisibility(hasPhone ? View.VISIBLE : View.GONE);

        // 在库时间
        if (orderInfo.canShowZhiliuDayNum()) {
            long hours = TimeUtil.getZaikuDayNum(orderInfo.arriveTime);
            if (hours > 0) {
                zhiliuTimeText.setVisibility(View.VISIBLE);
            } else {
                zhiliuTimeText.setVisibility(View.GONE);
            }
            zhiliuTimeText.setText("在库" + hours + "天");
        } else {
            zhiliuTimeText.setVisibility(View.GONE);
        }
    }
    // endregion
    // endregion

    // region Data
    // region Setter
    public CodeSearchStockItemView bind(OrderDetailInfoExp data, int pos) {
        // Stores the order and position before redrawing, because every updater and every click
        // handler reads these fields. Returns this so a caller can chain setListener.
        this.orderInfo = data;
        this.position = pos;
        bindData();
        return this;
    }

    /**
     * Returns this for chaining with bind.
     */
    public CodeSearchStockItemView setListener(OperationListener listener) {
        this.operationListener = listener;
        return this;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        presenter = null;
    }

    /**
     * Redraws every section from orderInfo, one after another. hideErciTimes runs first so the
     * secondary in and out time rows start hidden on each bind.
     */
    private void bindData() {
        updateTopYigeyueVisibility();
        updateChoice();
        updateCompanyAndStatus();
        refreshRecipient();
        updateInTime();
        updateSignTime();
        hideErciTimes();
        updateErciTimes();
        updateSignDays();
        updateNoticeState();
        updatePhotoButtons();
        updateButtons();
        refreshTags();
        updateRemarks();
    }

    // endregion
    // endregion

    // region Methods
    // region 操作方法

    /**
     * 重新入库
     */
    private void onReRukuAction(OrderDetailInfoExp data, int pos) {
        // The order and position arguments are not used; the dialog and submitReRuku work on the
        // orderInfo field.
        showReRukuDialog();
    }

    /**
     * 发送短信
     */
    private void sendNoticeMessage(OrderDetailInfoExp data, int pos) {
        // 手机号为空或占位符，发送短信功能不可用并toast提示
        boolean validPhone = EditTextUtils.isValidPhone(data.recePhone, data.ydUserId);
        if (!validPhone) {
            ToastUtils.showRes(R.string.smm_stock_please_add_phone_first);
            return;
        }

        // The notice type comes from the order state through StockRequests.getNoticeType. Replies
        // arrive as Handler messages on the looper of the thread that made this call, which is the
        // main thread for a menu tap. Only what == 1 with a non-null obj leads on, to
        // handleSendMsgResult; other codes end here.
        StockRequests.sendMessage(getContext(), data, StockUtils.getNoticeType(data.state), new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg != null && msg.obj != null) {
                    switch (msg.what) {
                        case 1:
                            SendMsgRes sendMsgRes = (SendMsgRes) msg.obj;
                            handleSendMsgResult(sendMsgRes, pos, data.shipId);
                            break;
                        case 3:
                            SendMsgRes failRes = (SendMsgRes) msg.obj;
                            break;
                        case 4:
                            SignScanReq request = (SignScanReq) msg.obj;
                            break;
                        default:
                            break;
                    }

                }
                // Returning false also lets the Handler run its own handleMessage; the Handler
                // made here does not override it.
                return false;
            }
        }));
    }

    /**
     * 发送催取通知
     */
    private void sendPickupNotice(OrderDetailInfoExp data, int pos) {
        // 手机号为空或占位符，发送通知功能不可用并toast提示
        boolean validPhone = EditTextUtils.isValidPhone(data.recePhone, data.ydUserId);
        if (!validPhone) {
            ToastUtils.showRes(R.string.smm_stock_please_add_phone_first);
            return;
        }
        // Same phone check and reply handling as sendNoticeMessage, but through sendUrgeNotice
        // with 0 as its third argument.
        StockRequests.sendUrgeNotice(context, data, 0, new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg != null && msg.obj != null) {
                    switch (msg.what) {
                        case 1:
                            SendMsgRes sendMsgRes = (SendMsgRes) msg.obj;
                            handleSendMsgResult(sendMsgRes, pos, data.shipId);
                            break;
                        case 3:
                            SendMsgRes failRes = (SendMsgRes) msg.obj;
                            break;
                        case 4:
                            SignScanReq request = (SignScanReq) msg.obj;
                            break;
                        default:
                            break;
                    }

                }
                return false;
            }
        }));
    }

    /**
     * Confirming the dialog calls justSign for this order; the view and dialog arguments of the
     * confirm callback are not used.
     */
    private void showJustSignDialog(OrderDetailInfoExp data) {
        SignNoticeDialog.newInstance()
                .setOrderDetail(data)
                .setOnConfirmListener((v, dialogFragment) -> onJustSignConfirm(data, v, dialogFragment))
                .show(context);
    }

    /**
     * Tapping the more icon while the popup is open closes it instead of opening a second one.
     * Otherwise a new popup is built from buildMenuItems, so the menu reflects the order's current
     * state each time.
     */
    private void showMoreMenu(View v, OrderDetailInfoExp data, final int pos) {
        if (popupMenu != null && popupMenu.isShowing()) {
            popupMenu.dismiss();
            popupMenu = null;
            return;
        }
        // 是否在屏幕的下部，选择弹出方向
        int gravity = getPopupGravity(v);
        popupMenu = ActionPopupBuilder.create(v)
                .setPopupGravity(gravity)
                .setItems(buildMenuItems(data))
                .setOnItemClickListener((itemView, item) -> onMenuItemClick(data, pos, itemView, item))
                .showPopup();
    }
    // endregion

    // endregion


    // region 逻辑

    // region UI交互回调
    @SensorsDataInstrumented
    private void onItemClick(View v) {
        // Opens the detail screen with mode 0; the position is not passed on.
        openOrderInfo(orderInfo, position);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onLeftRootClick(View v) {
        // The left column and the choice icon both only notify the listener; any change to
        // orderInfo.choice and the redraw that shows it happen outside this view.
        notifyListener(orderInfo, position);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onChoiceClick(View v) {
        notifyListener(orderInfo, position);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onReRukuClick(View v) {
        onReRukuAction(orderInfo, position);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onMoreClick(View v) {
        showMoreMenu(v, orderInfo, position);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onCallClick(View v) {
        callPhone(orderInfo, position);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onTelClick(View v) {
        // Tapping the phone number opens the detail screen; dialing happens only through the call
        // icon.
        openOrderInfo(orderInfo, position);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onEyeClick(View v) {
        togglePhone(orderInfo, position);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onJustSignConfirm(OrderDetailInfoExp data, View v, DialogFragment dialogFragment) {
        justSign(data);
    }

    private void onMenuItemClick(OrderDetailInfoExp data, final int pos, View itemView, MenuItem item) {
        onMenuAction(data, item, pos);
    }

    // endregion

    // region Dialog方法
    /**
     * 显示出库弹窗
     *
     * @param data 当前运单数据
     * @param pos  当前运单在列表中的位置
     */
    private void showOutgoingDialog(OrderDetailInfoExp data, int pos) {
        // The analytics event is sent before the context check, so taps are counted even when no
        // dialog can be shown.
        EventReporter.onEvent("click_outgoing_buttoon_of_inventory");
        // check context is FragmentActivity
        if (!(context instanceof FragmentActivity)) {
            return;
        }

        int titleResId = StockUtils.getOutTipResId(0);

        // The remark box starts with the order's existing signRemark. The text entered is given to
        // onOutgoingConfirm as ok and becomes the sign remark sent by startSignScan.
        OutRemarkDialogFragment.newInstance()
                .setTitle(titleResId)
                .setRemark(data.signRemark)
                .setCancelButton(R.string.smm_stock_cancel,
                        (v, dialog) -> dialog.dismissAllowingStateLoss())
                .setOkButton(R.string.smm_stock_ok,
                        (v, dialog, ok) -> onOutgoingConfirm(data, pos, v, dialog, ok))
                .show(context);
    }

    private void onOutgoingConfirm(OrderDetailInfoExp data, int pos, View v, BaseDialogFragment dialogFragment, String ok) {
        // The dialog is closed before the request starts. dismissAllowingStateLoss avoids the
        // exception a normal dismiss throws once the activity state has been saved.
        dialogFragment.dismissAllowingStateLoss();
        startSignScan(data, pos, ok);
    }

    /**
     * 显示重新入库弹窗
     */
    private void showReRukuDialog() {
        // Resets the checkbox state on every opening, so an unchecked box from an earlier dialog
        // is not carried over.
        choiceSelected = true;
        reRukuDialog = new Dialog(getContext(), R.style.BottomDialog);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_re_ruku, null);
        reRukuDialog.setContentView(view);
        // The content view gets its layout params from setContentView, which is why the width is
        // changed only after that call.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Two thirds of the screen width. Example: a 1080-pixel-wide screen gives a 720-pixel
        // dialog.
        layoutParams.width = getResources().getDisplayMetrics().widthPixels * 2 / 3;
        view.setLayoutParams(layoutParams);
        reRukuDialog.getWindow().setGravity(Gravity.CENTER);
        reRukuDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        reRukuDialog.show();
        LinearLayout gouRootLL = view.findViewById(R.id.drrk_gou_root_ll);
        ImageView gouIV = view.findViewById(R.id.drrk_gou_iv);
        TextView cancelTV = view.findViewById(R.id.drrk_bottom_cancel_btn_tv);
        TextView okBtnTV = view.findViewById(R.id.drrk_bottom_ok_btn_tv);
        // Only flips choiceSelected and the check image; the value is read when submitReRuku
        // builds the request.
        gouRootLL.setOnClickListener(v -> {
            choiceSelected = !choiceSelected;
            if (choiceSelected) {
                gouIV.setImageResource(R.drawable.stock_choice_s);
            } else {
                gouIV.setImageResource(R.drawable.stock_choice_n);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        cancelTV.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                MethodInfo.onClickEventEnter(view, CodeSearchStockItemView.class);
                reRukuDialog.dismiss();
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // OK taps are throttled to one per 500 ms so a double tap sends one request. The dialog
        // stays open until the reRuku callback dismisses it.
        ViewObservables.clicks(okBtnTV).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new ThrowingConsumer<Object>() {
                    @Override
                    public void accept(Object object) throws Exception {
                        submitReRuku();
                    }
                });
    }
    // endregion

    // region 逻辑方法
    private String getCallPhone(OrderDetailInfoExp orderInfo) {
        // Prefers the fetched real phone and falls back to the list phone.
        return StringUtils.firstNonEmpty(orderInfo.realPhone, orderInfo.recePhone);
    }

    /**
     * Without a real number, the number is fetched first and dialing happens in the success
     * callback. If the fetch fails, the user sees only the error toast and no dialer opens.
     */
    private void callPhone(OrderDetailInfoExp data, int pos) {
        // 没有真实号码时先获取
        if (StringUtils.isEmpty(data.realPhone)) {
            // Passing a Runnable makes fetchRealPhone dial instead of revealing the number, so
            // showPhone is left unchanged.
            fetchRealPhone(data, pos, () -> callPhoneDirect(data, pos));
            return;
        }
        dialPhone(data, pos);
    }

    private void callPhoneDirect(OrderDetailInfoExp data, int pos) {
        dialPhone(data, pos);
    }

    private void dialPhone(OrderDetailInfoExp data, int pos) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_DIAL);
        // ACTION_DIAL only opens the dialer with the number filled in; the user places the call,
        // so no call permission is needed.
        intent.setData(Uri.parse("tel:" + getCallPhone(data)));
        context.startActivity(intent);
        // The call record is sent after the dialer is started, without waiting for a result, and
        // its outcome is only logged.
        recordCallPhone(data);
    }

    private void recordCallPhone(OrderDetailInfoExp orderInfo) {
        // Only orders whose tag contains one specific marker text get a call record; a null order
        // or an empty tag ends here.
        if (orderInfo == null) return;
        if (StringUtils.isEmpty(orderInfo.tag)) return;
        if (!orderInfo.tag.contains("抖音")) return;
        StockRequests.addCallPhoneRecord(new ResponseCallback2<AddCallPhoneRecordReq, AddCallPhoneRecordRes>() {
            @Override
            public void onErrorMsg(AddCallPhoneRecordReq mReq) {
                super.onErrorMsg(mReq);
            }

            @Override
            public void onFalseMsg(AddCallPhoneRecordReq mReq, AddCallPhoneRecordRes mRes) {
                super.onFalseMsg(mReq, mRes);
            }

            @Override
            public void onTrueMsg(AddCallPhoneRecordReq mReq, AddCallPhoneRecordRes mRes) {
                // A call record counts as added only when the body reports a true result; both
                // outcomes are only logged.
                if (mRes != null && mRes.getBody() != null && mRes.getBody().isResult()) {
                    LogUtils.log("添加电联记录成功");
                } else {
                    LogUtils.log("添加电联记录失败");
                }
            }

            @Override
            public boolean isShowLoading() {
                return false;
            }
        }, orderInfo.realPhone, orderInfo.encryPhone, orderInfo.ydUserId, orderInfo.shipId, orderInfo.idx, orderInfo.company);
    }

    /**
     * 显示或隐藏手机号
     */
    private void togglePhone(OrderDetailInfoExp data, final int pos) {
        // Hiding needs no request and keeps the fetched number on the order. Revealing always asks
        // the server again, even when realPhone is already set.
        if (data.showPhone) {
            // 当前显示真实号码，直接隐藏
            data.showPhone = false;
            refreshRecipient();
            return;
        }
        // 请求服务端获取真实号码
        fetchRealPhone(data, pos, null);
    }

    /**
     * On success the phone and name are written into the order object itself, so they remain after
     * rebinding. A null runnable means reveal: showPhone is set and the row is redrawn; otherwise
     * the runnable runs, with showPhone unchanged.
     */
    private void fetchRealPhone(OrderDetailInfoExp exp, int pos, Runnable runnable) {
        StockRequests.getRealPhone(new ResponseCallback2<StockGetPhoneReq, ResponseSimpleBean<StockPhoneBean>>() {
                   @Override
                   public void onErrorMsg(StockGetPhoneReq req) {
                       super.onErrorMsg(req);
                       ToastUtils.showText("网络异常");
                   }

                   @Override
                   public void onFalseMsg(StockGetPhoneReq req, ResponseSimpleBean<StockPhoneBean> res) {
                       super.onFalseMsg(req, res);
                       ToastUtils.showText("网络异常");
                   }

                   @Override
                   public void onTrueMsg(StockGetPhoneReq req, ResponseSimpleBean<StockPhoneBean> res) {
                       // A missing body or missing data counts as no number. The toast shows the
                       // server message when there is a body, otherwise the fixed no-phone text.
                       if (res.getBody() == null || res.getBody().data == null) {
                           String message = res.getBody() != null
                                   ? res.getBody().message
                                   : StringUtils.getString(R.string.stock_no_phone_toast);
                           ToastUtils.showText(message);
                       } else {
                           StockPhoneBean data = res.getBody().data;
                           exp.realPhone = data.phone;
                           exp.realName = data.name;
                           if (null == runnable) {
                               // 显示真实号码
                               exp.showPhone = true;
                               refreshRecipient();
                           } else {
                               runnable.run();
                           }
                       }
                   }
               }, exp.ydUserId,
                exp.idx);
    }

    /**
     * 免发免取接口
     *
     * @param data 数据
     */
    private void justSign(OrderDetailInfoExp data) {
        // A server-side failure shows the response message; success goes to handleJustSignResult.
        StockRequests.justSign(new ResponseCallback2<StockJustSignReq, ResponseSimpleBean<SignResultBean>>(context) {
            @Override
            public void onFalseMsg(StockJustSignReq req, ResponseSimpleBean<SignResultBean> res) {
                super.onFalseMsg(req, res);
                ToastUtils.showText(res.getMsg());
            }

            @Override
            public void onTrueMsg(StockJustSignReq req, ResponseSimpleBean<SignResultBean> res) {
                handleJustSignResult(data, res);
            }
        }, data);
    }

    private void changeStatus(OrderDetailInfoExp tmp, final int pos, String event) {
        // 运单尚未发送取件通知时，不支持当前操作
        if (tmp.smsStatus == 0) {
            ToastUtils.showText("运单尚未发送取件通知，不支持当前操作");
            return;
        }
        // event is both the new state sent to the server and, in onStatusChanged, the EventBus
        // event name posted with the ship id.
        StockRequests.changeStatus(new ResponseCallback2<StockChangeStatusReq, ResponseSimpleBean<Object>>(context) {
            @Override
            public void onFalseMsg(StockChangeStatusReq req, ResponseSimpleBean<Object> res) {
                super.onFalseMsg(req, res);
                ToastUtils.showText(res.getMsg());
            }

            @Override
            public void onTrueMsg(StockChangeStatusReq req, ResponseSimpleBean<Object> res) {
                onStatusChanged(res, tmp, pos, event);
            }
        }, event, tmp);
    }

    // endregion

    // region 内部方法
    private void hideErciTimes() {
        // Runs on every bind; nothing in this view shows these two rows again.
        erciInTimeLayout.setVisibility(View.GONE);
        erciOutTimeLayout.setVisibility(View.GONE);
    }

    /**
     * Type codes match those given by buildMenuItems. Types 0 and 3 open the same problem dialog,
     * with reporting allowed for 0 and not for 3; types 1 and 2 send the new state through
     * changeStatus.
     */
    private void onMenuAction(OrderDetailInfoExp data, MenuItem item, int pos) {
        switch (item.type) {
            case 0: // 登记问题件
                openProblemDialog(data, true);
                break;
            case 1: // 标记为外派件
                changeStatus(data, pos, "shipment_sending");
                break;
            case 2: // 标记为自提件
                changeStatus(data, pos, "shipment_sendself");
                break;
            case 3: // 退件出库
                openProblemDialog(data, false);
                break;
            case 4: // 直接签收
                showJustSignDialog(data);
                break;
            case 6: // 发送催取通知
                sendPickupNotice(data, pos);
                break;
            case 7: // 发送通知
                sendNoticeMessage(data, pos);
                break;
            case 8: // 拍照
                showPhotoPicker();
                break;
            default:
                break;
        }
    }

    /**
     * 填入当前运单的公司和单号等数据
     */
    private void openProblemDialog(OrderDetailInfoExp data, boolean canRegister) {
        // Like the outgoing dialog, the problem dialog is shown from a FragmentActivity context;
        // with any other context the menu choice does nothing.
        if (!(context instanceof FragmentActivity)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("bundle_key_company", data.getCompany());
        bundle.putString("bundle_key_ship_id", data.getShipId());
        bundle.putBoolean("bundle_key_can_report", canRegister);
        // The bundle carries the company, ship id and whether reporting is allowed, under fixed
        // keys.
        ProblemRegisterDialog.showIfTypesLoaded(bundle, context);
    }

    private void showPhotoPicker() {
        ImagePicker.newInstance()
                .setCallback(new ImagePicker.PickCallback() {
                    @Override
                    public void onPicked(Uri result, int code) {
                        onPhotoPicked(result);
                    }
                })
                .show(context);
    }

    private void onPhotoPicked(Uri result) {
        // A null Uri ends here without uploading or changing the order.
        if (result == null) {
            return;
        }
        // The content Uri is turned into a file path, which is uploaded with type 0 and also
        // stored on the order.
        String realPath = FileUtil2.getPath(context, result);
        PhotoFileHelper.uploadWithType(0, orderInfo.shipId, orderInfo.company, realPath, null);
        // 给运单对象赋值，列表滑动后数据不丢失
        orderInfo.arrivePhoto = realPath;
        // arrivePhoto is now non-empty, so updatePhotoButtons shows the viewer button for this
        // order's side.
        updatePhotoButtons();// 更新图片查看按钮
    }
    // endregion

    // endregion

    // region 工具方法

    private List<MenuItem> buildMenuItems(OrderDetailInfoExp data) {
        // Items are added in a fixed order: urge notice (6), problem (0), direct sign (4), one of
        // the two delivery marks (1 or 2), return (3). Example: deliverType 1, state
        // "shipment_unnotice", another company, no retry flag and canJustSign() true give types
        // [6, 4, 1, 3].
        menuItems.clear();

        // 外派件且待通知或自提状态时显示催取通知
        if (data.deliverType == 1
                && EditTextUtils.equalsAny(data.state,
                "shipment_unnotice", "shipment_sendself")) {
            menuItems.add(new MenuItem(StringUtils.getString(R.string.stock_send_urge), 6));
        }

        // express_prisalin 运单才显示登记问题件
        if ("express_prisalin".equals(data.company)) {
            menuItems.add(new MenuItem(StringUtils.getString(R.string.smm_stock_upload_problem_piece), 0));
        }

        // 非重新入库且可直接签收
        if (!"1".equals(data.getRetryArriveFlag()) && data.canJustSign()) {
            menuItems.add(new MenuItem(StringUtils.getString(R.string.stock_more_just_sign), 4));
        }

        // 根据当前投递方式显示 标记为外派件与标记为自提件
        if (1 == data.deliverType) {
            menuItems.add(new MenuItem(StringUtils.getString(R.string.smm_stock_change_to_send), 1));
        } else {
            menuItems.add(new MenuItem(StringUtils.getString(R.string.smm_stock_change_to_self_mention), 2));
        }

        // 待通知、问题件、外派、自提状态可以退件出库
        switch (data.state) {
            case "shipment_sendself":
            case "shipment_sending":
            case "shipment_bad":
            case "shipment_unnotice":
                menuItems.add(new MenuItem("退件出库", 3));
                break;
        }

        return menuItems;
    }

    private void startSignScan(final OrderDetailInfoExp data, final int pos, String signRemark) {
        // Null company, pickup code and phone are passed through StringUtils.nonNull; the empty
        // string and true are fixed arguments of signScan. Replies come back on a Handler like the
        // notice requests, and only what == 1 is acted on.
        StockRequests.signScan(context, data.getRetryArriveFlag(),
                StringUtils.nonNull(data.getCompany()),
                StringUtils.nonNull(data.getPickCode()),
                StringUtils.nonNull(data.getRecePhone()),
                data.getShipId(), "", signRemark,
                data.getIdx(), data.getArriveTime(),
                data.getSerialNum(), true,
                new Handler(new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message message) {
                        if (message != null && message.obj != null) {
                            switch (message.what) {
                                case 1:
                                    // Unchecked cast: it relies on StockRequests.signScan putting
                                    // this response type in obj for what == 1.
                                    ResponseSimpleBean<List<SignScanResponseBean2>> responseSimple = (ResponseSimpleBean<List<SignScanResponseBean2>>) message.obj;
                                    handleOutWarehouseResult(data, pos, responseSimple);
                                    break;
                                case 3:
                                    ResponseSimpleBean failResponse = (ResponseSimpleBean) message.obj;
                                    break;
                                case 4:
                                    SignScanReq request = (SignScanReq) message.obj;
                                    break;
                                default:
                                    break;
                            }

                        }
                        return false;
                    }
                }));
    }

    /**
     * Opens the popup upward when the anchor's top is below three fifths of the screen height,
     * otherwise downward. Example: with a 2000-pixel-high display the limit is 1200, so an anchor
     * at y 1500 gets Gravity.TOP and one at y 800 gets Gravity.BOTTOM.
     */
    private int getPopupGravity(View anchor) {
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        int displayHeight = anchor.getResources().getDisplayMetrics().heightPixels;
        return location[1] > displayHeight * 3 / 5 ? Gravity.TOP : Gravity.BOTTOM;
    }

    private void showSignResultDialog(SignResultBean data) {
        // A null result or one where isEmpty() is true shows no dialog.
        if (data == null || data.isEmpty()) {
            return;
        }
        UnsupportedListDialog2.newInstance()
                .setSignResult(data)
                .show(context);
    }

    private void handleSendMsgResult(SendMsgRes sendMsgRes, int pos, String shipId) {
        // Success needs a body whose result is true. It posts EVENT_STOCK_SEND_MESSAGE with the
        // ship id; this view does not redraw itself for it.
        if (sendMsgRes.getBody() != null && sendMsgRes.getBody().isResult()) {
            ToastUtils.showRes(R.string.smm_stock_ha_bean_sent);
            EventBusUtil.postEventWithData("EVENT_STOCK_SEND_MESSAGE", shipId);
        } else {
            ToastUtils.showText("发送失败");
        }
    }

    private void handleJustSignResult(OrderDetailInfoExp data, ResponseSimpleBean<SignResultBean> res) {
        // A null body is reported as an interface error. Code 0 means signed: a toast plus
        // EVENT_STOCK_JUST_SIGN with the ship id. Any other code goes first to ErrorCodeHandler,
        // and if it returns true nothing more is shown.
        ResponseSimpleBean.Response body = res.getBody();
        if (body == null) {
            ToastUtils.showText("接口异常");
            return;
        }
        if (body.code == 0) {// 签收成功
            ToastUtils.showRes(R.string.stock_just_sign_success);
            EventBusUtil.postEventWithData("EVENT_STOCK_JUST_SIGN", data.shipId);
        } else {
            if (ErrorCodeHandler.handle(body.code, context)) {
                return;
            }
            // Code 203 opens the list dialog from body.data, cast to SignResultBean, and also
            // shows the message when there is one; any other code shows only a non-empty message.
            if (body.code == 203) {
                showSignResultDialog((SignResultBean) body.data);
                if (!StringUtils.isEmpty(body.message)) {
                    ToastUtils.showText(body.message);
                }
            } else if (!StringUtils.isEmpty(body.message)) {
                ToastUtils.showText(body.message);
            }
        }
    }

    private void handleOutWarehouseResult(final OrderDetailInfoExp data, final int pos,
                                          ResponseSimpleBean<List<SignScanResponseBean2>> responseSimple) {
        // A missing body counts as a failed outgoing: a failure toast and an entry_fail analytics
        // event.
        ResponseSimpleBean.Response body = responseSimple.getBody();
        if (body == null) {
            ToastUtils.showRes(R.string.smm_stock_out_warehouse_failed);
            EventReporter.onEvent("entry_fail");
            return;
        }
        // A false result counts as success when the code is 603. Example: result false with code
        // 603 posts EVENT_OUT_WAREHOUSE and toasts the server message; result false with any other
        // code toasts the server message, or the fixed failure text when it is empty.
        if (!body.result && body.code != 603) {
            ToastUtils.showText(StringUtils.isEmpty(body.message) ? StringUtils.getString(
                    R.string.smm_stock_result_false) : body.message);
        } else {
            // 通知已出库
            EventBusUtil.postEventWithData("EVENT_OUT_WAREHOUSE", data.shipId);
            EventReporter.onEvent("outgoing_voice", "inventory");
            if (!body.result) {
                ToastUtils.showText(responseSimple.getBody().message);
            } else {
                ToastUtils.showRes(R.string.smm_stock_out_warehouse_success);
            }
            EventReporter.onEvent("ex_warehouse_success");
        }
    }

    private void onStatusChanged(ResponseSimpleBean<Object> res, OrderDetailInfoExp tmp, final int pos, String event) {
        // A missing body is reported as an interface error. A true result posts the event named
        // after the new state with the ship id; a false one toasts the server message.
        if (res.getBody() == null) {
            ToastUtils.showText("接口异常");
            return;
        }
        if (res.getBody().result) {
            ToastUtils.showRes(R.string.smm_stock_operate_success);
            event.equals("shipment_sending");
            EventBusUtil.postEventWithData(event, tmp.shipId);
        } else {
            ToastUtils.showText(res.getBody().message);
        }
    }

    private void notifyListener(OrderDetailInfoExp data, int pos) {
        // With no listener set, selection taps are silently ignored.
        if (operationListener != null) {
            operationListener.onOperate(data, pos);
        }
    }

    private void openOrderInfo(OrderDetailInfoExp data, int pos) {
        // Mode 0 is the same value used for both the row tap and the phone number tap.
        StockOrderInfoActivity.startActivity(context, 0, data);
    }

    private void openTakePhotoOut(OrderDetailInfoExp data, int pos) {
        EventReporter.onEvent("click_photo_outgoing_buttoon_of_inventory");
        // The whole order is passed as an extra so the photo-out screen gets the same data shown
        // in this row.
        Intent telIntent = new Intent(context, StockTakePhotoOutActivity.class);
        telIntent.putExtra("bundle_key_order_info", data);
        context.startActivity(telIntent);
    }

    private void submitReRuku() {
        // Builds a one-item request from the bound order, with an empty shelf number; the checkbox
        // state is sent as the last argument of reRuku.
        ReRukuReq.Request.ItemsBean data = new ReRukuReq.Request.ItemsBean();
        data.setArriveRemark(orderInfo.arriveRemark);
        data.setCompany(orderInfo.company);
        data.setDeliverType(orderInfo.deliverType);
        data.setPickCode(orderInfo.pickCode);
        data.setReceAddress(orderInfo.receAddress);
        data.setReceName(orderInfo.receName);
        data.setRecePhone(orderInfo.recePhone);
        data.setShelfNumber("");
        data.setShipId(orderInfo.shipId);
        data.setShipIdx(orderInfo.idx);
        data.setYdUserId(orderInfo.ydUserId);
        List<ReRukuReq.Request.ItemsBean> items = new ArrayList<>();
        items.add(data);
        // The ship id is copied before the request, so the success event carries the order that
        // was submitted even if this row is rebound before the reply arrives.
        final String shipId = orderInfo.shipId;
        StockRequests.reRuku(new ResponseCallback2<ReRukuReq, ReRukuRes>() {
                    @Override
                    public void onErrorMsg(ReRukuReq req) {
                        super.onErrorMsg(req);
                        // Network errors, failed replies and successful replies all dismiss the
                        // dialog, so it never stays open after a reply.
                        reRukuDialog.dismiss();
                    }

                    @Override
                    public void onFalseMsg(ReRukuReq req, ReRukuRes ruRes) {
                        super.onFalseMsg(req, ruRes);
                        ToastUtils.showText("重新入库失败!");
                        reRukuDialog.dismiss();
                    }

                    @Override
                    public void onTrueMsg(ReRukuReq req, ReRukuRes ruRes) {
                        reRukuDialog.dismiss();
                        ReRukuRes.Response res = ruRes.getBody();
                        String message = "重新入库失败!";
                        if (res == null) {
                            ToastUtils.showText(message);
                            return;
                        }
                        // ErrorCodeHandler gets the code first; when it returns true it has dealt
                        // with the reply and no toast is shown here.
                        if (ErrorCodeHandler.handle(res.getCode(), context)) {
                            res.getCode();
                            return;
                        }
                        // code 为 0 表示重新入库成功
                        if (res.getCode() == 0) {
                            // On success the server message is used when present, otherwise the
                            // default success text, and reInWare is posted with the ship id.
                            message = StringUtils.isEmpty(res.getMessage()) ? "重新入库成功!" : res.getMessage();
                            EventBusUtil.postEventWithData("reInWare", shipId);
                        } else {
                            // On failure the text comes from the first data item's failMessage if
                            // present, then the server message, else the default failure text.
                            // Example: code 1 with an empty data list and message "X" shows "X".
                            if (res.getData() != null && res.getData().size() > 0 && !StringUtils.isEmpty(((ReRukuRes.Data) res.getData().get(0)).getFailMessage())) {
                                message = ((ReRukuRes.Data) res.getData().get(0)).getFailMessage();
                            } else {
                                if (!StringUtils.isEmpty(res.getMessage())) {
                                    message = res.getMessage();
                                }
                            }
                        }
                        ToastUtils.showText(message);
                    }
                }
                , items, choiceSelected);
    }
    // endregion

    // region 接口和枚举
    public interface OperationListener {
        /**
         * Called with the bound order and position when the left column or the choice icon is
         * tapped.
         */
        void onOperate(OrderDetailInfoExp data, int pos);
    }
    // endregion

}

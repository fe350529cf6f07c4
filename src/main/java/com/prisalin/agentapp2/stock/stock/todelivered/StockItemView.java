/*
 * Renders one stock parcel row from an OrderDetailInfoExp and runs the per-parcel actions
 * reachable from it: revealing and dialing the receiver's number, signing a parcel out with a
 * remark, photo sign-out, re-entry into stock, state changes, reminders and problem reports. bind
 * stores the order and position and calls updateAll, whose update methods each derive one area's
 * text and visibility, mostly from orderInfo.state, where "shipment_signed" and "shipment_back"
 * form the finished group. Click listeners read the orderInfo and position fields at click time,
 * so they act on the last bound order. Network actions go through StockRequests with callbacks or
 * Handlers. Successful ones usually just toast and post an EventBusUtil event keyed by shipId,
 * while the phone lookup and the photo pick write back into orderInfo and redraw the row in place.
 */
package com.prisalin.agentapp2.stock.stock.todelivered;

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
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.PhotoFileHelper;
import com.prisalin.modulemarketbase.bean.ResponseSimpleBean;
import com.prisalin.modulemarketbase.widget.addressmvp.BaseDialogFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * A FrameLayout row that inflates its own layout when constructed. Callers must call bind before
 * the row is shown or clicked, because every update method and click handler reads orderInfo
 * without a null check.
 */
public class StockItemView extends FrameLayout {
    /**
     * Set to null when the view leaves the window.
     */
    private BaseLoadMoreAdapter<OrderDetailInfoExp> dataHolder; 

    /**
     * The order currently drawn. It is replaced by both bind and bindPayload, and it is mutated in
     * place by the phone lookup, the eye toggle and savePhoto.
     */
    private OrderDetailInfoExp orderInfo;
    /**
     * Adapter position handed to the item-action listener together with the order. Only bind
     * replaces it; bindPayload does not.
     */
    private int position;
    /**
     * Checkbox state of the re-entry dialog. It is reset to true each time the dialog opens,
     * flipped by toggleChoice, and sent as the last argument of the re-entry request.
     */
    private boolean choiceChecked = true;

    private FrameLayout leftRootLayout;
    private ImageView leftIcon;
    private ImageView chooseIcon;
    private View topLineView;
    private View maskView;
    private TextView topYigeyueText;
    private RelativeLayout leavingLayout;
    private RelativeLayout leavingInLayout;
    private LinearLayout codeLayout;
    private ImageView leavingIcon;
    private ImageView leavingInIcon;
    private TextView codeText;
    private ImageView callIcon;
    private CompanyIconView companyIcon;
    private ImageView companyIconImage; 
    private TextView numText;
    private TextView statusText;
    private TextView manyPackagesText;
    private TextView nameText;
    private TextView telText;
    private ImageView eyeIcon;
    private TextView noticeStateText;
    private StockTagView companyTagTopView;
    private StockTagView companyTagBottomView;
    private LinearLayout inRemarkLayout;
    private TextView inRemarkText;
    private LinearLayout outRemarkLayout;
    private TextView outRemarkText;
    private LinearLayout backTimeLayout;
    private TextView backTimeText;
    private LinearLayout signDaysLayout;
    private TextView signDaysText;
    private LinearLayout inTimeLayout;
    private TextView inTimeText;
    private TextView zhiliuTimeText;
    private LinearLayout outTimeLayout;
    private TextView outTimeText;
    private LinearLayout erciInLayout;
    private TextView erciInText;
    private LinearLayout erciOutLayout;
    private TextView erciOutText;


    private LinearLayout operateLayout;
    private TextView reRukuText;
    private ImageView didanInShowIcon;
    private ImageView didanOutShowIcon;
    private ImageView moreIcon;
    private TextView photoOutText;
    private TextView outText;

    private View blankView;
    /**
     * Held in a field so the re-entry request callbacks can dismiss the dialog on every outcome. A
     * new dialog replaces it on each open.
     */
    private Dialog reRukuDialog;
    private final Context context;
    /**
     * Reused by buildMenuItems, which clears and refills it for each popup, so the list handed to
     * the popup reflects only the latest order.
     */
    private final List<MenuItem> menuItems = new ArrayList<>();
    /**
     * Holds the last popup opened from this row. A second tap on the more icon while it is showing
     * dismisses it and resets this field to null instead of opening another popup.
     */
    private ActionPopupBuilder popupWindow;
    /**
     * Optional. notifyOperateCallback does nothing while it is null.
     */
    private OnItemActionListener itemActionListener;
    public StockItemView(Context context) {
        this(context, null);
    }

    public StockItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here. context is stored before initView because the inflate call, the
     * dialogs and the activity launches all use it.
     */
    public StockItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        // Attaches the layout as children of this FrameLayout. findViews must run after this, or
        // every lookup returns null.
        inflate(context, R.layout.stock_view_item, this);
        findViews();
        bindClickListeners();
    }

    private void findViews() {
        topYigeyueText = findViewById(R.id.svi_sangeyue_tv);
        topLineView = findViewById(R.id.svi_line0_v);
        chooseIcon = findViewById(R.id.iv_choice);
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
        erciInLayout = findViewById(R.id.lin_erci_in_time);
        erciInText = findViewById(R.id.tv_erci_in_time);
        erciOutLayout = findViewById(R.id.lin_erci_out_time);
        erciOutText = findViewById(R.id.tv_erci_out_time);

        backTimeLayout = findViewById(R.id.lin_back_time);
        backTimeText = findViewById(R.id.tv_back_time);
        signDaysLayout = findViewById(R.id.lin_sign_days);
        signDaysText = findViewById(R.id.tv_sign_days);
        codeLayout = findViewById(R.id.lin_code); 
        codeText = findViewById(R.id.tv_code); 

        noticeStateText = findViewById(R.id.svi_notice_state_tv);
        leavingLayout = findViewById(R.id.lin_leaving);
        leavingIcon = findViewById(R.id.iv_leaving);

        operateLayout = findViewById(R.id.lin_operate);
        moreIcon = findViewById(R.id.iv_more);
        outText = findViewById(R.id.tv_out);
        photoOutText = findViewById(R.id.tv_photo_out);
        reRukuText = findViewById(R.id.tv_re_ruku);

        companyTagTopView = findViewById(R.id.tag_view_t);
        companyTagBottomView = findViewById(R.id.tag_view_n);
        inRemarkLayout = findViewById(R.id.lin_in_remark);
        inRemarkText = findViewById(R.id.svi_in_remark_tv);
        outRemarkLayout = findViewById(R.id.lin_out_remark);
        outRemarkText = findViewById(R.id.svi_out_remark_tv);

        leavingInLayout = findViewById(R.id.lin_leaving_in);
        leavingInIcon = findViewById(R.id.iv_leaving_in);

        manyPackagesText = findViewById(R.id.tv_many_packages);

        didanInShowIcon = findViewById(R.id.svi_didan_in_show_btn_iv);
        didanOutShowIcon = findViewById(R.id.svi_didan_out_show_btn_iv);
        maskView = findViewById(R.id.svi_zhezhao_v);
    }

    /**
     * Listeners are registered once, but they read orderInfo and position at click time, so a
     * recycled row acts on whichever order was bound last. The row opens the order details, the
     * left strip notifies the listener, the more icon opens the action popup, the call icon dials,
     * and the eye icon toggles the real number.
     */
    private void bindClickListeners() {
        setOnClickListener(this::onItemClicked);
        leftRootLayout.setOnClickListener(this::onLeftRootClicked);
        // The anonymous listeners wrap the action in MethodInfo enter and end calls before the
        // Sensors click tracking. The method-reference handlers below do only the tracking.
        photoOutText.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, StockItemView.class);
                openTakePhoto(orderInfo, position);
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // This button opens the re-entry confirmation dialog through onMoreClicked.
        reRukuText.setOnClickListener(this::onMoreClicked);
        outText.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, StockItemView.class);
                showOutWarehouseDialog(orderInfo, position);
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The more icon opens the popup menu of per-order actions.
        moreIcon.setOnClickListener(this::onCallClicked);
        callIcon.setOnClickListener(this::onTelClicked);
        // Tapping the number text opens the details page, the same as tapping the row. Only the
        // icons act on the phone number.
        telText.setOnClickListener(this::onTelTextClicked);
        eyeIcon.setOnClickListener(this::onEyeClicked);
        manyPackagesText.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, StockItemView.class);
                // Opens the list of the receiver's other parcels, keyed by ydUserId and recePhone.
                // updateOperateButtons only makes this text visible when ydUserId is non-empty.
                ManyPackagesListActivity.startActivity(context, orderInfo.ydUserId, orderInfo.recePhone);
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @SensorsDataInstrumented
    private void onItemClicked(View v) {
        openOrderInfo(orderInfo, position);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onLeftRootClicked(View v) {
        // Forwards the left strip tap to the external listener. The strip's selected look is
        // redrawn only when updateChoice runs again.
        notifyOperateCallback(orderInfo, position);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onMoreClicked(View v) {
        showReRukuFromMenu(orderInfo, position);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onCallClicked(View v) {
        showPopupMenu(v, orderInfo, position);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onTelClicked(View v) {
        dialOrRequestPhone(orderInfo, position);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onTelTextClicked(View v) {
        openOrderInfo(orderInfo, position);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onEyeClicked(View v) {
        // Either hides the revealed number locally or starts a lookup. See togglePhone.
        togglePhone(orderInfo, position);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Returns this so the adapter can chain bind after it.
     */
    public StockItemView setOnItemActionListener(OnItemActionListener listener) {
        itemActionListener = listener;
        return this;
    }

    /**
     * Stores the order and the adapter position, then redraws every area.
     */
    public StockItemView bind(OrderDetailInfoExp info, int s) {
        orderInfo = info;
        position = s;
        updateAll();

        return this;
    }

    /**
     * Partial rebind. It only swaps orderInfo and ignores the payloads, so the views keep the
     * previous drawing and position keeps its old value until an update method or bind runs.
     */
    public StockItemView bindPayload(OrderDetailInfoExp info, int s, List<Object> payloads) {
        orderInfo = info;
        return this;
    }

    /**
     * Runs the refresh for every area. The public update methods can also be called on their own
     * after a single field of orderInfo changes, as togglePhone and savePhoto do with
     * updateReceiverInfo and updatePhotos.
     */
    private void updateAll() {
        updateTopYigeyue();
        updateChoice();
        updateCompanyInfo();
        updateReceiverInfo();
        updateInTime();
        updateSignTime();

        hideErciTimes();
        updateBackTime();

        updateSignDays();

        updateStatusNotice();

        updatePhotos();

        updateOperateButtons();
        updateTags();
        updateRemarks();
    }

    /**
     * The header text and the thin divider line are mutually exclusive. The flag shows the header
     * and hides the line.
     */
    private void updateTopYigeyue() {
        if (orderInfo.isShowTopYigeyue) {
            topYigeyueText.setVisibility(VISIBLE);
            topLineView.setVisibility(GONE);
        } else {
            topYigeyueText.setVisibility(GONE);
            topLineView.setVisibility(VISIBLE);
        }
    }

    /**
     * chooseIcon is always hidden here; the left strip shows selection instead. The strip is
     * hidden for finished parcels and whenever isThreeMonthEarlier is true. Its background color
     * and tick image follow orderInfo.choice.
     */
    public void updateChoice() {
        boolean any = EditTextUtils.equalsAny(orderInfo.state, "shipment_signed", "shipment_back");

        chooseIcon.setVisibility(GONE);
        if (any || orderInfo.isThreeMonthEarlier()) {
            leftRootLayout.setVisibility(View.GONE);
        } else {
            leftRootLayout.setVisibility(View.VISIBLE);
        }

        if (orderInfo.choice) {
            leftRootLayout.setBackgroundColor(0xffeabb40);
            leftIcon.setImageResource(R.drawable.icon_gou_02_yellow);
        } else {
            leftRootLayout.setBackgroundColor(0xffd5d5d5);
            leftIcon.setImageResource(R.drawable.icon_gou_02_gray);
        }
    }

    /**
     * Flips the dialog checkbox state and swaps its image. It is called from the re-entry dialog
     * with that dialog's own ImageView, not one of this row's views.
     */
    @SensorsDataInstrumented
    private void toggleChoice(ImageView iv, View v) {
        choiceChecked = !choiceChecked;
        if (choiceChecked) {
            iv.setImageResource(R.drawable.stock_choice_s);
        } else {
            iv.setImageResource(R.drawable.stock_choice_n);
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Fills the carrier name, icon and waybill number, plus a status badge that appears only for
     * finished parcels. The badge shows the delivered string for shipment_signed and the returned
     * string otherwise. A retryArriveFlag of "1" overrides either one with a fixed literal.
     */
    public void updateCompanyInfo() {
        companyIcon.setCompanyName(orderInfo.company);

        // ResourceUtils maps the company code to a drawable from the company_icon array.
        int resId = ResourceUtils.getResId(orderInfo.company, R.array.company_icon);
        companyIconImage.setImageResource(resId);

        String id = orderInfo.shipId;
        numText.setText(id);

        boolean any = EditTextUtils.equalsAny(orderInfo.state, "shipment_signed", "shipment_back");
        statusText.setVisibility(any ? View.VISIBLE : View.GONE);

        statusText.setText("shipment_signed".equals(orderInfo.state) ? R.string.smm_stock_delivered : R.string.has_back);
        if ("1".equals(orderInfo.retryArriveFlag)) {
            statusText.setText("重新出库");
        }
    }

    /**
     * Merges the name tags and then the title tags into one list. Duplicates are judged by
     * nickName, entries with an empty nickName are dropped, and first-seen order is kept. For
     * example, names [A, B] and titles [B, C] give [A, B, C].
     */
    private void updateTags() {
        List<CompanyBean> tagList = new ArrayList<>();

        List<CompanyBean> tagtagList = orderInfo.getTagNameList();
        List<CompanyBean> titletagList = orderInfo.getTagTitleList();

        if (tagtagList != null && tagtagList.size() > 0) {
            for (int i = 0; i < tagtagList.size(); i++) {
                CompanyBean addBean = tagtagList.get(i);
                boolean ishave = false;
                for (int p = 0; p < tagList.size(); p++) {
                    CompanyBean thisBean = tagList.get(p);
                    if (!StringUtils.isEmpty(thisBean.nickName)) {
                        if (thisBean.nickName.equals(addBean.nickName)) {
                            ishave = true;
                            break;
                        }
                    }
                }
                if (!ishave && !StringUtils.isEmpty(addBean.nickName)) {
                    tagList.add(addBean);
                }
            }
        }

        if (titletagList != null && titletagList.size() > 0) {
            for (int i = 0; i < titletagList.size(); i++) {
                CompanyBean addBean = titletagList.get(i);
                boolean ishave = false;
                for (int p = 0; p < tagList.size(); p++) {
                    CompanyBean thisBean = tagList.get(p);
                    if (!StringUtils.isEmpty(thisBean.nickName)) {
                        if (thisBean.nickName.equals(addBean.nickName)) {
                            ishave = true;
                            break;
                        }
                    }
                }
                if (!ishave && !StringUtils.isEmpty(addBean.nickName)) {
                    tagList.add(addBean);
                }
            }
        }

        // Sets the text color on the bean objects themselves, so any other holder of these same
        // bean instances sees the new color.
        for (int i = tagList.size() - 1; i >= 0; i--) {
            CompanyBean bean = tagList.get(i);
            bean.textColor = 0xffff7e27;
        }

        // The top and bottom tag views receive the identical list.
        companyTagTopView.setTags(tagList, R.layout.adapter_tag_view, 1);
        companyTagBottomView.setTags(tagList, R.layout.adapter_tag_view, 1);
    }

    /**
     * Draws the name, the phone, the reveal and call icons, and the days-in-stock label. When
     * showPhone is set, the looked-up realName and realPhone replace the normal values. Otherwise
     * the receiver phone is formatted, or a placeholder literal is shown when it is empty.
     */
    public void updateReceiverInfo() {
        boolean canGetPhone = orderInfo.isCanGetRealPhone();

        String name = orderInfo.getReceName();
        if (orderInfo.showPhone && !StringUtils.isEmpty(orderInfo.realName)) {
            name = orderInfo.realName;
        }
        // The placeholder literal is treated like an empty name, so no name text is shown for it.
        if ("未知".equals(name) || StringUtils.isEmpty(name)) {
            name = "";
        }
        if (!StringUtils.isEmpty(name)) {
            // Names are cut to three characters plus an ellipsis; for example, ABCDE becomes
            // ABC.... The blank spacer is hidden only when no name remains.
            if (name.length() > 3) {
                name = name.substring(0, 3) + "...";
            }
        }
        if (StringUtils.isEmpty(name)) {
            blankView.setVisibility(View.GONE);
        } else {
            blankView.setVisibility(View.VISIBLE);
        }
        nameText.setText(name);
        String tel;
        if (StringUtils.isEmpty(orderInfo.getRecePhone())) {
            tel = "未知手机号";
        } else {
            tel = StringUtils.formatPhone(orderInfo.getRecePhone());
        }
        // With showPhone on, realPhone is shown exactly as stored, replacing the formatted or
        // placeholder value.
        if (orderInfo.showPhone) {
            tel = orderInfo.realPhone;
        }
        telText.setText(tel);
        // The color is the common black in every branch; the empty three-month block leaves it
        // unchanged.
        int color = ColorUtils.getColor(R.color.color_smm_common_black);
        if (canGetPhone && orderInfo.isThreeMonthEarlier()) {

        }
        telText.setTextColor(color);
        // The eye and call icons share the isCanGetRealPhone gate. The eye image shows whether the
        // real number is currently revealed.
        eyeIcon.setVisibility(canGetPhone ? View.VISIBLE : View.GONE);
        eyeIcon.setImageResource(orderInfo.showPhone ? R.drawable.icon_eye_01_open : R.drawable.icon_eye_01_close);
        callIcon.setVisibility(canGetPhone ? View.VISIBLE : View.GONE);

        // Days in stock come from arriveTime through TimeUtil. The label is visible only for a
        // positive count: 0 hides it and 3 shows it, although the text is set either way.
        if (orderInfo.canShowZhiliuDayNum()) {
            long num = TimeUtil.getZaikuDayNum(orderInfo.arriveTime);
            if (num > 0) {
                zhiliuTimeText.setVisibility(View.VISIBLE);
            } else {
                zhiliuTimeText.setVisibility(View.GONE);
            }
            zhiliuTimeText.setText("在库" + num + "天");
        } else {
            zhiliuTimeText.setVisibility(View.GONE);
        }
    }

    /**
     * Dials at once when the real number is already cached on the item. Otherwise it looks the
     * number up and dials from the success callback. A failed or empty lookup only shows a toast,
     * so nothing is dialed.
     */
    private void dialOrRequestPhone(OrderDetailInfoExp item, int position) {
        if (StringUtils.isEmpty(item.realPhone)) {
            requestRealPhone(item, position, () -> dialPhone(item, position));
        } else {
            dial(item, position);
        }
    }

    /**
     * Hiding is local: it clears showPhone and redraws without a request. Showing always
     * re-requests the number, even when realPhone is cached, because requestRealPhone with a null
     * callback is what sets showPhone.
     */
    private void togglePhone(OrderDetailInfoExp item, int position) {
        LogUtils.debug("这里是  item.showPhone=" + item.showPhone + "  item.ydUserId=" + item.ydUserId + "  item.idx=" + item.idx);
        if (item.showPhone) {
            item.showPhone = false;
            updateReceiverInfo();
        } else {
            requestRealPhone(item, position, null);
        }
    }

    /**
     * Looks up the real receiver number by ydUserId and idx. On success it writes realPhone and
     * realName onto the item. With no callback, it reveals the number and redraws the row. With a
     * callback, only the callback runs and showPhone is left as it was.
     */
    private void requestRealPhone(OrderDetailInfoExp item, int position, Runnable callback) {
        StockRequests.getRealPhone(new ResponseCallback2<StockGetPhoneReq, ResponseSimpleBean<StockPhoneBean>>() {
            @Override
            public void onErrorMsg(StockGetPhoneReq req) {
                // Network errors, false responses, a missing body or data, and an empty phone each
                // end in a toast, and nothing is stored on the item.
                super.onErrorMsg(req);
                ToastUtils.showToast("网络异常");
            }

            @Override
            public void onFalseMsg(StockGetPhoneReq req, ResponseSimpleBean<StockPhoneBean> bean) {
                super.onFalseMsg(req, bean);
                ToastUtils.showToast("网络异常");
            }

            @Override
            public void onTrueMsg(StockGetPhoneReq req, ResponseSimpleBean<StockPhoneBean> bean) {
                if (bean.getBody() == null || bean.getBody().data == null) {
                    // A body without data shows the server message. A missing body falls back to
                    // the no-phone string.
                    ToastUtils.showToast(bean.getBody() != null ? bean.getBody().message : StringUtils.getString(R.string.stock_no_phone_toast));
                } else {
                    if (StringUtils.isEmpty(bean.getBody().data.phone)) {
                        ToastUtils.showToast("未查询到，建议补录完整");
                    } else {

                        item.realPhone = bean.getBody().data.phone;
                        item.realName = bean.getBody().data.name;

                        if (callback == null) {
                            item.showPhone = true;
                            updateReceiverInfo();
                        } else {
                            callback.run();
                        }
                    }
                }
            }
        }, item.ydUserId, item.idx);
    }

    /**
     * The last line overrides the state-based visibility set first, so the sign-days area stays
     * hidden for every state. Its text is still filled from getSignTimeStr.
     */
    public void updateSignDays() {
        signDaysLayout.setVisibility("shipment_notout".equals(orderInfo.state) ? VISIBLE : GONE);
        signDaysText.setText(orderInfo.getSignTimeStr());
        signDaysLayout.setVisibility(View.GONE);
    }

    /**
     * Shows the pickup code and the notice status. smsStatus 0 keeps the default text, and 1 to 3
     * each set their own text and color. Any other value keeps the default text and whatever color
     * the view already had, which on a recycled row is the previous order's color.
     */
    public void updateStatusNotice() {
        codeText.setText(StringUtils.nullToEmpty(orderInfo.pickCode));

        String sedNamStatus = "待通知";
        switch (orderInfo.smsStatus) {
            case 0:
                noticeStateText.setTextColor(0xfffb7a1c);
                break;
            case 1:
                noticeStateText.setTextColor(0xfffb7a1c);
                sedNamStatus = "已发送";
                break;
            case 2:
                noticeStateText.setTextColor(0xff08a91b);
                sedNamStatus = "发送成功";
                break;
            case 3:
                noticeStateText.setTextColor(0xfffb0101);
                sedNamStatus = "发送失败";
                break;
        }

        noticeStateText.setText(sedNamStatus);
    }

    public void updateInTime() {
        String inTime = "";
        // The arrival time is displayed only when it has at least 10 characters. A shorter
        // non-empty value shows as empty text.
        if (!StringUtils.isEmpty(orderInfo.getArriveTime())) {
            if (orderInfo.getArriveTime().length() >= 10) {
                inTime = orderInfo.getArriveTime();
            }
        }
        inTimeText.setText(inTime);

        boolean any = EditTextUtils.equalsAny(orderInfo.state, "shipment_signed", "shipment_back");
        // The arrival row is shown only for parcels still in stock.
        inTimeLayout.setVisibility(any ? GONE : VISIBLE);
    }

    /**
     * The out time prefers retrySignTime over signTime. The row is shown only for finished parcels
     * that have one of the two.
     */
    public void updateSignTime() {
        boolean any = EditTextUtils.equalsAny(orderInfo.state, "shipment_signed", "shipment_back");
        String out = "";
        if (!StringUtils.isEmpty(orderInfo.getRetrySignTime())) {
            out = orderInfo.getRetrySignTime();
        } else if (!StringUtils.isEmpty(orderInfo.signTime)) {
            out = orderInfo.signTime;
        }
        outTimeText.setText(out);

        boolean showOut = any && !StringUtils.isEmpty(out);
        outTimeLayout.setVisibility(showOut ? View.VISIBLE : View.GONE);
    }

    /**
     * The second-entry and second-exit time rows are hidden unconditionally, and their texts are
     * not filled anywhere in this class.
     */
    private void hideErciTimes() {

        erciInLayout.setVisibility(View.GONE);
        erciOutLayout.setVisibility(View.GONE);
    }

    /**
     * The return-time row is always hidden. Its text takes signTime, copied only when arriveTime
     * has at least 10 characters.
     */
    public void updateBackTime() {

        backTimeLayout.setVisibility(View.GONE);
        String time = "";
        if (!StringUtils.isEmpty(orderInfo.getArriveTime())) {

            if (orderInfo.getArriveTime().length() >= 10) {
                time = orderInfo.signTime;
            }
        }
        backTimeText.setText(time);
    }

    /**
     * At most one remark area is visible. Finished parcels show the sign remark and all other
     * states show the arrival remark, each only when it is non-empty. Both texts are set
     * regardless of visibility.
     */
    public void updateRemarks() {
        boolean any = EditTextUtils.equalsAny(orderInfo.state, "shipment_signed", "shipment_back");

        if (any && !StringUtils.isEmpty(orderInfo.signRemark)) {
            outRemarkLayout.setVisibility(View.VISIBLE);
        } else {
            outRemarkLayout.setVisibility(View.GONE);
        }
        outRemarkText.setText(orderInfo.signRemark);

        if (!any && !StringUtils.isEmpty(orderInfo.arriveRemark)) {
            inRemarkLayout.setVisibility(View.VISIBLE);
        } else {
            inRemarkLayout.setVisibility(View.GONE);
        }
        inRemarkText.setText(orderInfo.arriveRemark);
    }

    /**
     * Finished parcels use the out-side photo button and all others use the in-side button. Either
     * button appears when signPhoto or arrivePhoto is non-empty, and it opens PhotoDetailHelper
     * with true for the out side and false for the in side.
     */
    public void updatePhotos() {
        boolean any = EditTextUtils.equalsAny(orderInfo.state, "shipment_signed", "shipment_back");
        if (any) {
            didanInShowIcon.setVisibility(View.GONE);
            if (!(StringUtils.isEmpty(orderInfo.signPhoto) && StringUtils.isEmpty(orderInfo.arrivePhoto))) {
                didanOutShowIcon.setVisibility(View.VISIBLE);
                // throttleFirst passes the first tap and drops further taps for 500 ms. For
                // example, a double tap 200 ms apart opens the viewer once.
                ViewObservables.clicks(didanOutShowIcon)
                        .throttleFirst(500, TimeUnit.MILLISECONDS)
                        .subscribe(new ThrowingConsumer<Object>() {
                            @Override
                            public void accept(Object o) throws Exception {
                                PhotoDetailHelper.launchFromOrder(getContext(), orderInfo, true);
                            }
                        });
            } else {
                didanOutShowIcon.setVisibility(View.GONE);
            }
        } else {
            didanOutShowIcon.setVisibility(View.GONE);
            if (!(StringUtils.isEmpty(orderInfo.signPhoto) && StringUtils.isEmpty(orderInfo.arrivePhoto))) {
                didanInShowIcon.setVisibility(View.VISIBLE);
                ViewObservables.clicks(didanInShowIcon)
                        .throttleFirst(500, TimeUnit.MILLISECONDS)
                        .subscribe(new ThrowingConsumer<Object>() {
                            @Override
                            public void accept(Object o) throws Exception {
                                PhotoDetailHelper.launchFromOrder(getContext(), orderInfo, false);
                            }
                        });
            } else {
                didanInShowIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sets the action bar for each state. The sendself, sending and unnotice states show photo
     * sign-out, sign-out and the more icon. shipment_notout shows the same without the more icon,
     * and shipment_bad keeps the bar with every button hidden. shipment_signed hides the bar and
     * shows only the re-entry button, and shipment_back hides everything.
     */
    public void updateOperateButtons() {
        if (StringUtils.isEmpty(orderInfo.state)) {
            // An empty state hides the bar and skips the many-packages rules below. An unlisted
            // state falls to default and leaves the button visibility from earlier binds.
            operateLayout.setVisibility(View.GONE);
            return;
        }
        switch (orderInfo.state) {
            case "shipment_sendself":
                moreIcon.setVisibility(View.VISIBLE);
                operateLayout.setVisibility(View.VISIBLE);
                photoOutText.setVisibility(View.VISIBLE);
                reRukuText.setVisibility(View.GONE);
                outText.setVisibility(View.VISIBLE);
                break;
            case "shipment_sending":
                moreIcon.setVisibility(View.VISIBLE);
                operateLayout.setVisibility(View.VISIBLE);
                photoOutText.setVisibility(View.VISIBLE);
                reRukuText.setVisibility(View.GONE);
                outText.setVisibility(View.VISIBLE);
                break;
            case "shipment_unnotice":
                moreIcon.setVisibility(View.VISIBLE);
                operateLayout.setVisibility(View.VISIBLE);
                photoOutText.setVisibility(View.VISIBLE);
                reRukuText.setVisibility(View.GONE);
                outText.setVisibility(View.VISIBLE);
                break;
            case "shipment_notout":
                moreIcon.setVisibility(View.GONE);
                operateLayout.setVisibility(View.VISIBLE);
                photoOutText.setVisibility(View.VISIBLE);
                reRukuText.setVisibility(View.GONE);
                outText.setVisibility(View.VISIBLE);
                break;
            case "shipment_bad":
                moreIcon.setVisibility(View.GONE);
                operateLayout.setVisibility(View.VISIBLE);
                photoOutText.setVisibility(View.GONE);
                reRukuText.setVisibility(View.GONE);
                outText.setVisibility(View.GONE);
                break;
            case "shipment_signed":
                moreIcon.setVisibility(View.GONE);
                operateLayout.setVisibility(View.GONE);
                photoOutText.setVisibility(View.GONE);
                reRukuText.setVisibility(View.VISIBLE);
                outText.setVisibility(View.GONE);
                break;
            case "shipment_back":
                moreIcon.setVisibility(View.GONE);
                operateLayout.setVisibility(View.GONE);

                reRukuText.setVisibility(View.GONE);
                photoOutText.setVisibility(View.GONE);
                outText.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        // Runs after the switch so the three-month rule overrides every state.
        if (orderInfo.isThreeMonthEarlier()) {
            operateLayout.setVisibility(View.GONE);
        }

        boolean anySigned = EditTextUtils.equalsAny(orderInfo.state, "shipment_signed", "shipment_back");
        // The many-packages link needs an unfinished parcel, multiShipFlag set and a non-empty
        // ydUserId, the key the list page is opened with.
        boolean showMany = !anySigned && orderInfo.multiShipFlag && !StringUtils.isEmpty(orderInfo.ydUserId);
        if (showMany) {
            manyPackagesText.setVisibility(View.VISIBLE);

        } else {
            manyPackagesText.setVisibility(View.GONE);
        }

        // Hidden when the row is already inside the many-packages list page.
        if (getContext() instanceof ManyPackagesListActivity) {
            manyPackagesText.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        dataHolder = null;
    }

    /**
     * Opens problem registration with the company, the waybill, and whether reporting is allowed:
     * true from menu type 0 and false from type 3. A context that is not a FragmentActivity gets
     * nothing. ProblemRegisterDialog.showIfTypesLoaded makes the final decision to show.
     */
    private void showReportDialog(OrderDetailInfoExp item, boolean canReport) {
        if (!(context instanceof FragmentActivity)) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("bundle_key_company", item.getCompany());
        bundle.putString("bundle_key_ship_id", item.getShipId());
        bundle.putBoolean("bundle_key_can_report", canReport);
        // Marks the bundle when the row sits on the many-packages list page.
        if (getContext() instanceof ManyPackagesListActivity) {
            bundle.putBoolean("bundle_is_from_many_packages_list_page", true);
        }
        ProblemRegisterDialog.showIfTypesLoaded(bundle, context);
    }

    /**
     * Shows the sign notice for the item. Confirming calls justSign no matter which view or
     * fragment triggered the confirmation.
     */
    private void showJustSignDialog(OrderDetailInfoExp item) {
        SignNoticeDialog.newInstance()
                .setOrderDetail(item)
                .setOnConfirmListener((view, fragment) -> onJustSignConfirmed(item, view, fragment))
                .show(context);
    }

    /**
     * The click is reported before the context check, so it is counted even when no dialog can be
     * shown. The title comes from StockUtils with a fixed difference of 0, and the remark field is
     * prefilled with signRemark. Confirming passes the entered text to scanSign as arriveRemark.
     */
    private void showOutWarehouseDialog(OrderDetailInfoExp item, int position) {
        EventReporter.onEvent("click_outgoing_buttoon_of_inventory");

        if (!(context instanceof FragmentActivity)) {
            return;
        }

        int diff = 0;
        int defaultRemarkResId = StockUtils.getDefaultRemarkRes(diff);
        OutRemarkDialogFragment.newInstance()
                .setTitle(defaultRemarkResId)
                .setRemark(item.signRemark)
                .setNegativeButton(R.string.smm_stock_cancel, (view, dialog) -> dialog.dismissAllowingStateLoss())
                .setPositiveButton(R.string.smm_stock_ok, (view, dlg, content) -> onRemarkConfirmed(item, position, view, dlg, content))
                .show(context);
    }

    /**
     * Works as a toggle: a tap while the popup is showing only dismisses it. Otherwise the menu is
     * rebuilt from the current item and placed above or below the anchor by measurePopupGravity.
     */
    private void showPopupMenu(View anchor, OrderDetailInfoExp item, int position) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
            return;
        }

        int gravity = measurePopupGravity(anchor);
        popupWindow = ActionPopupBuilder.with(anchor)
                .gravity(gravity)
                .items(buildMenuItems(item))
                .onItemClick((view, menuItem) -> onPopupItemSelected(item, position, view, menuItem))
                .show();
    }

    /**
     * Builds a new centered dialog on every open, two thirds of the screen wide (a 1080 px screen
     * gives 720 px), and resets the checkbox to checked. Cancel dismisses the dialog. OK calls
     * reRuku, which dismisses it once the response arrives.
     */
    private void showReRukuDialog() {
        choiceChecked = true;
        reRukuDialog = new Dialog(getContext(), R.style.BottomDialog);
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_re_ruku, null);
        reRukuDialog.setContentView(contentView);
        // contentView was inflated without a parent, so it only has layout params after
        // setContentView attaches it. Reading them earlier would return null.
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels * 2 / 3;
        contentView.setLayoutParams(layoutParams);
        reRukuDialog.getWindow().setGravity(Gravity.CENTER);
        reRukuDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        reRukuDialog.show();

        LinearLayout llGou = contentView.findViewById(R.id.drrk_gou_root_ll);
        ImageView ivGou = contentView.findViewById(R.id.drrk_gou_iv);

        TextView cancelButton = contentView.findViewById(R.id.drrk_bottom_cancel_btn_tv);
        TextView okButton = contentView.findViewById(R.id.drrk_bottom_ok_btn_tv);

        llGou.setOnClickListener(v -> {
            toggleChoice(ivGou, v);
        });

        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, StockItemView.class);
                reRukuDialog.dismiss();
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // OK taps are throttled to one per 500 ms, so a quick double tap sends a single re-entry
        // request.
        ViewObservables.clicks(okButton)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new ThrowingConsumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        reRuku();
                    }
                });

    }

    private void onJustSignConfirmed(OrderDetailInfoExp item, View view, DialogFragment fragment) {
        justSign(item);
    }

    /**
     * The remark dialog is dismissed before the request starts. The typed remark is passed through
     * unchanged.
     */
    private void onRemarkConfirmed(OrderDetailInfoExp item, int position, View view, BaseDialogFragment dialog, String arriveRemark) {
        dialog.dismissAllowingStateLoss();
        scanSign(item, position, arriveRemark);
    }

    private void onPopupItemSelected(OrderDetailInfoExp item, int position, View anchor, MenuItem menuItem) {
        onPopupAction(item, menuItem, position);
    }

    /**
     * Prefers the looked-up realPhone and falls back to recePhone when realPhone is empty.
     */
    private String getCallPhone(OrderDetailInfoExp orderInfo) {
        String callPhone = orderInfo.realPhone;
        return StringUtils.firstNotEmpty(callPhone, orderInfo.recePhone);
    }

    private void dialPhone(OrderDetailInfoExp item, int position) {
        dial(item, position);
    }

    /**
     * Records the call only for orders whose tag contains the specific literal checked below; all
     * other orders return silently. The request shows no loading indicator, and its outcome is
     * only logged.
     */
    private void recordCallPhone(OrderDetailInfoExp orderInfo) {
        if (orderInfo == null) {
            return;
        }
        if (StringUtils.isEmpty(orderInfo.tag)) {
            return;
        }
        if (!orderInfo.tag.contains("抖音")) {
            return;
        }
        ResponseCallback2<AddCallPhoneRecordReq, AddCallPhoneRecordRes> callback = new ResponseCallback2<AddCallPhoneRecordReq, AddCallPhoneRecordRes>() {
            @Override
            public boolean isShowLoading() {
                return false;
            }

            @Override
            public void onErrorMsg(AddCallPhoneRecordReq req) {
                super.onErrorMsg(req);
            }

            @Override
            public void onFalseMsg(AddCallPhoneRecordReq req, AddCallPhoneRecordRes bean) {
                super.onFalseMsg(req, bean);
            }

            @Override
            public void onTrueMsg(AddCallPhoneRecordReq req, AddCallPhoneRecordRes bean) {
                if (bean != null && bean.getBody() != null && bean.getBody().isResult()) {
                    LogUtils.info("添加电联记录成功");
                } else {
                    LogUtils.info("添加电联记录失败");
                }
            }
        };
        StockRequests.addCallPhoneRecord(callback,
                orderInfo.realPhone,
                orderInfo.encryPhone,
                orderInfo.ydUserId,
                orderInfo.shipId,
                orderInfo.idx, orderInfo.company);
    }

    private void openOrderInfo(OrderDetailInfoExp item, int position) {
        StockOrderInfoActivity.startActivity(context, 0, item);
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in rather than placing the call, so no
     * call permission is needed. The call record request is sent as soon as the dialer launches,
     * whether or not the user then calls.
     */
    private void dial(OrderDetailInfoExp item, int position) {

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + getCallPhone(item)));
        context.startActivity(intent);
        recordCallPhone(item);
    }

    /**
     * Maps menu types to actions. 6 sends an urge, 0 opens a reportable problem, 1 changes the
     * state to shipment_sending and 2 to shipment_sendself. 3 opens a non-reportable problem, 4
     * opens the sign notice, 7 sends a message and 8 picks a photo.
     */
    private void onPopupAction(OrderDetailInfoExp item, MenuItem menuItem, int position) {
        switch (menuItem.type) {
            case 6:
                sendMessageByCall(item, position);
                break;
            case 0:
                showReportDialog(item, true);
                break;
            case 1:
                changeShipState(item, position, "shipment_sending");
                break;
            case 2:
                changeShipState(item, position, "shipment_sendself");
                break;
            case 3:
                showReportDialog(item, false);
                break;
            case 8:
                pickPhoto();
                break;
            case 4:
                showJustSignDialog(item);
                break;
            case 7:
                sendMessage(item, position);
                break;
            default:
                break;
        }
    }

    /**
     * Whatever uri the picker returns goes to savePhoto, and the type argument is ignored.
     */
    private void pickPhoto() {
        ImagePicker.newInstance().setPickCallback(new ImagePicker.PickCallback() {
            @Override
            public void onPicked(Uri uri, int type) {
                savePhoto(uri);
            }
        }).show(context);
    }

    /**
     * Refused with a toast while smsStatus is 0. A true response is checked again in
     * onStateChanged, which reads body.result.
     */
    private void changeShipState(OrderDetailInfoExp item, int position, String status) {
        if (item.smsStatus == 0) {
            ToastUtils.showToast("运单尚未发送取件通知，不支持当前操作");
            return;
        }
        StockRequests.changeStatus(new ResponseCallback2<StockChangeStatusReq, ResponseSimpleBean<Object>>(context) {
            @Override
            public void onFalseMsg(StockChangeStatusReq req, ResponseSimpleBean<Object> res) {
                super.onFalseMsg(req, res);
                ToastUtils.showToast(res.getMsg());
            }

            @Override
            public void onTrueMsg(StockChangeStatusReq req, ResponseSimpleBean<Object> res) {
                onStateChanged(res, item, position, status);
            }
        }, status, item);
    }

    /**
     * A false response toasts its message. A true response still goes to handleJustSignResult,
     * which inspects the body code.
     */
    private void justSign(OrderDetailInfoExp item) {
        StockRequests.justSign(new ResponseCallback2<StockJustSignReq, ResponseSimpleBean<SignResultBean>>(context) {

            @Override
            public void onFalseMsg(StockJustSignReq req, ResponseSimpleBean<SignResultBean> bean) {
                super.onFalseMsg(req, bean);
                ToastUtils.showToast(bean.getMsg());
            }

            @Override
            public void onTrueMsg(StockJustSignReq req, ResponseSimpleBean<SignResultBean> bean) {
                handleJustSignResult(item, bean);
            }
        }, item);
    }

    /**
     * Opens the popup upward when the anchor's top lies below three fifths of the screen height,
     * and downward otherwise. For a 2000 px screen the threshold is 1200, so an anchor at y 1500
     * gets TOP and one at 800 gets BOTTOM.
     */
    private int measurePopupGravity(View anchor) {
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        int screenHeight = anchor.getResources().getDisplayMetrics().heightPixels;
        int threshold = screenHeight * 3 / 5;
        int gravity = Gravity.BOTTOM;
        if (location[1] > threshold) {
            gravity = Gravity.TOP;
        }
        return gravity;
    }

    /**
     * Builds a single-item request from the bound order with an empty shelf number and sends
     * choiceChecked with it. Every outcome dismisses the dialog.
     */
    private void reRuku() {
        ReRukuReq.Request.ItemsBean itemsBean = new ReRukuReq.Request.ItemsBean();
        itemsBean.setArriveRemark(orderInfo.arriveRemark);
        itemsBean.setCompany(orderInfo.company);
        itemsBean.setDeliverType(orderInfo.deliverType);
        itemsBean.setPickCode(orderInfo.pickCode);
        itemsBean.setReceAddress(orderInfo.receAddress);
        itemsBean.setReceName(orderInfo.receName);
        itemsBean.setRecePhone(orderInfo.recePhone);
        itemsBean.setShelfNumber("");
        itemsBean.setShipId(orderInfo.shipId);
        itemsBean.setShipIdx(orderInfo.idx);
        itemsBean.setYdUserId(orderInfo.ydUserId);
        List<ReRukuReq.Request.ItemsBean> items = new ArrayList<>();
        items.add(itemsBean);
        // shipId is captured before the call, so the success event names the order that was sent
        // even if the row is rebound meanwhile.
        final String shipId = orderInfo.shipId;
        StockRequests.reRuku(new ResponseCallback2<ReRukuReq, ReRukuRes>() {
            @Override
            public void onErrorMsg(ReRukuReq req) {
                super.onErrorMsg(req);
                reRukuDialog.dismiss();
            }

            @Override
            public void onFalseMsg(ReRukuReq req, ReRukuRes reRukuRes) {
                super.onFalseMsg(req, reRukuRes);
                ToastUtils.showToast("重新入库失败!");
                reRukuDialog.dismiss();
            }

            @Override
            public void onTrueMsg(ReRukuReq req, ReRukuRes reRukuRes) {
                reRukuDialog.dismiss();
                String toast = "重新入库失败!";
                // Toast choice: a missing body gives the failure literal. Codes that
                // ErrorCodeHandler handles end silently. Code 0 uses the server message or the
                // success literal and posts reInWare. Any other code uses the first item's
                // failMessage, then the body message, then the failure literal; for example, code
                // 5 with an empty failMessage and message M shows M.
                ReRukuRes.Response body = reRukuRes.getBody();
                if (body == null) {
                    ToastUtils.showToast(toast);
                    return;
                }
                int code = body.getCode();
                if (ErrorCodeHandler.handle(code, context)) {
                    return;
                }
                if (code == 0) {
                    if (!StringUtils.isEmpty(body.getMessage())) {
                        toast = body.getMessage();
                    } else {
                        toast = "重新入库成功!";
                    }
                    EventBusUtil.postEventWithData("reInWare", shipId);
                } else if (body.getData() != null && body.getData().size() > 0) {
                    ReRukuRes.Data data = body.getData().get(0);
                    if (!StringUtils.isEmpty(data.getFailMessage())) {
                        toast = data.getFailMessage();
                    } else if (!StringUtils.isEmpty(body.getMessage())) {
                        toast = body.getMessage();
                    }

                } else if (!StringUtils.isEmpty(body.getMessage())) {
                    toast = body.getMessage();
                }
                ToastUtils.showToast(toast);

            }
        }, items, choiceChecked);
    }

    /**
     * The dialog and reRuku read the bound orderInfo, so the arguments are not needed here.
     */
    private void showReRukuFromMenu(OrderDetailInfoExp item, int position) {
        showReRukuDialog();
    }

    /**
     * Needs a receiver phone or a ydUserId. The send type comes from the state through StockUtils.
     * Only a Handler message with what 1 and a non-null obj leads to onSendResult.
     */
    private void sendMessage(OrderDetailInfoExp item, int position) {
        if (!EditTextUtils.anyNotEmpty(item.recePhone, item.ydUserId)) {
            ToastUtils.showToast(R.string.smm_stock_please_add_phone_first);
            return;
        }

        StockRequests.sendMessage(getContext(), item, StockUtils.getSendType(item.state), new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg != null && msg.obj != null) {
                    switch (msg.what) {
                        case 1:
                            SendMsgRes res = (SendMsgRes) msg.obj;
                            onSendResult(res, item);
                            break;
                        case 4:
                            SignScanReq req = (SignScanReq) msg.obj;
                            break;
                        case 3:
                            SendMsgRes res1 = (SendMsgRes) msg.obj;
                            break;
                    }
                }
                // Returning false leaves the message unconsumed by this callback.
                return false;
            }
        }));
    }

    /**
     * Same gate and result handling as sendMessage, but sends through sendUrge with type 0.
     */
    private void sendMessageByCall(OrderDetailInfoExp item, int position) {
        if (!EditTextUtils.anyNotEmpty(item.recePhone, item.ydUserId)) {
            ToastUtils.showToast(R.string.smm_stock_please_add_phone_first);
            return;
        }

        StockRequests.sendUrge(context, item, 0, new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg != null && msg.obj != null) {
                    switch (msg.what) {
                        case 1:
                            SendMsgRes res = (SendMsgRes) msg.obj;
                            onSendResult(res, item);
                            break;
                        case 4:
                            SignScanReq req = (SignScanReq) msg.obj;
                            break;
                        case 3:
                            SendMsgRes res1 = (SendMsgRes) msg.obj;
                            break;
                    }
                }
                return false;
            }
        }));
    }

    /**
     * Expects a non-null body. A true result toasts and posts EVENT_STOCK_SEND_MESSAGE with the
     * waybill number; a false result shows a fixed failure literal.
     */
    private void onSendResult(SendMsgRes res, OrderDetailInfoExp orderInfo) {
        if (res.getBody().isResult()) {
            ToastUtils.showToast(R.string.smm_stock_ha_bean_sent);
            EventBusUtil.postEventWithData("EVENT_STOCK_SEND_MESSAGE", orderInfo.shipId);
        } else {
            String message = "发送失败";
            ToastUtils.showToast(message);
        }
    }

    /**
     * The event depends on the target: shipment_sending posts EVENT_STOCK_SELF_TO_SEND, and any
     * other status posts EVENT_STOCK_SEND_TO_SELF.
     */
    private void onStateChanged(ResponseSimpleBean<Object> bean, OrderDetailInfoExp item, int position, String status) {
        if (bean.getBody().result) {
            ToastUtils.showToast(R.string.smm_stock_operate_success);
            EventBusUtil.postEventWithData(status.equals("shipment_sending") ? "EVENT_STOCK_SELF_TO_SEND" : "EVENT_STOCK_SEND_TO_SELF", item.shipId);
        } else {
            ToastUtils.showToast(bean.getBody().message);
        }
    }

    /**
     * A null uri does nothing. Otherwise the file is uploaded with type 0, arrivePhoto is set to
     * the local path right away, and the photo button is redrawn without waiting on any upload
     * result.
     */
    private void savePhoto(Uri uri) {
        if (uri == null) {
            return;
        }

        String path = FileUtil2.getPath(context, uri);

        PhotoFileHelper.uploadWithType(0, orderInfo.shipId, orderInfo.company, path, null);
        orderInfo.arrivePhoto = path;
        updatePhotos();
    }

    /**
     * Code 0 toasts success and posts EVENT_STOCK_JUST_SIGN. Codes that ErrorCodeHandler handles
     * stop there. Code 203 shows UnsupportedListDialog2 with the result data, then any message.
     * Other codes only toast a non-empty message.
     */
    private void handleJustSignResult(OrderDetailInfoExp item, ResponseSimpleBean<SignResultBean> response) {
        final ResponseSimpleBean.Response body = response.getBody();
        if (body == null) {
            ToastUtils.showToast("接口异常");
            return;
        }

        int code = body.code;
        if (code == 0) {
            ToastUtils.showToast(R.string.stock_just_sign_success);
            EventBusUtil.postEventWithData("EVENT_STOCK_JUST_SIGN", item.shipId);
        } else if (ErrorCodeHandler.handle(code, context)) {

        } else if (body.code == 203) {
            // body.data is cast to SignResultBean. showSignResultDialog skips the dialog when it
            // is null or empty.
            showSignResultDialog((SignResultBean) body.data);
            if (!StringUtils.isEmpty(body.message)) {
                ToastUtils.showToast(body.message);
            }
        } else {
            if (!StringUtils.isEmpty(body.message)) {
                ToastUtils.showToast(body.message);
            }
        }
    }

    private void notifyOperateCallback(OrderDetailInfoExp item, int position) {
        if (itemActionListener != null) {
            itemActionListener.onItemAction(item, position);
        }
    }

    /**
     * Signs one parcel out of the warehouse. A null company, pickup code or phone becomes an empty
     * string, and the typed remark is sent as arriveRemark. Only what 1 messages reach
     * onSignScanResult.
     */
    private void scanSign(OrderDetailInfoExp item, int position, String arriveRemark) {
        StockRequests.signScan(context, item.getRetryArriveFlag(),
                StringUtils.nullToEmpty(item.getCompany()),
                StringUtils.nullToEmpty(item.getPickCode()),
                StringUtils.nullToEmpty(item.getRecePhone()),
                item.getShipId(),
                "",
                arriveRemark,
                item.getIdx(), item.getArriveTime(), item.getSerialNum(), true, new Handler(new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        if (msg != null && msg.obj != null) {
                            switch (msg.what) {
                                case 1:
                                    ResponseSimpleBean<List<SignScanResponseBean2>> results = (ResponseSimpleBean<List<SignScanResponseBean2>>) msg.obj;
                                    onSignScanResult(item, position, results);
                                    break;
                                case 4:
                                    final SignScanReq req = (SignScanReq) msg.obj;

                                    break;
                                case 3:
                                    final ResponseSimpleBean<Object> body = (ResponseSimpleBean<Object>) msg.obj;
                                    break;
                            }
                        }
                        return false;
                    }
                }));
    }

    /**
     * Reports the click, then opens the photo sign-out screen with the order as an extra. It adds
     * a flag when launched from the many-packages page.
     */
    private void openTakePhoto(OrderDetailInfoExp item, int position) {
        EventReporter.onEvent("click_photo_outgoing_buttoon_of_inventory");

        Intent intent = new Intent(context, StockTakePhotoOutActivity.class);
        intent.putExtra("bundle_key_order_info", item);
        if (getContext() instanceof ManyPackagesListActivity) {
            intent.putExtra("bundle_is_from_many_packages_list_page", true);
        }
        context.startActivity(intent);
    }

    /**
     * A missing body toasts failure and reports entry_fail. A false result with a code other than
     * 603 only toasts the message, or a default string when the message is empty.
     */
    private void onSignScanResult(OrderDetailInfoExp item, int position, ResponseSimpleBean<List<SignScanResponseBean2>> results) {
        final ResponseSimpleBean.Response body = results.getBody();
        if (body == null) {
            ToastUtils.showToast(R.string.smm_stock_out_warehouse_failed);
            EventReporter.onEvent("entry_fail");
            return;
        }

        if (!body.result && body.code != 603) {

            String message = StringUtils.isEmpty(results.getBody().message) ? StringUtils.getString(R.string.smm_stock_result_false) : results.getBody().message;
            ToastUtils.showToast(message);
        } else {
            // A false result with code 603 reaches this branch too, so the events are posted for
            // it as well.
            EventBusUtil.postEventWithData("EVENT_OUT_WAREHOUSE", item.shipId);
            if (getContext() instanceof ManyPackagesListActivity) {
                EventBusUtil.postEventWithData("EVENT_REFRESH_BACK_FROM_MANY_PACKAGES_LIST_PAGE", "");
            }
            EventReporter.onEvent("outgoing_voice", "inventory");

            // For the 603 case the server message is toasted in place of the success string.
            if (!body.result) {
                ToastUtils.showToast(results.getBody().message);
            } else {
                ToastUtils.showToast(R.string.smm_stock_out_warehouse_success);
            }
            EventReporter.onEvent("ex_warehouse_success");
        }
    }

    private void showSignResultDialog(SignResultBean bean) {
        if (bean == null || bean.isEmpty()) {
            return;
        }

        UnsupportedListDialog2 dialog = UnsupportedListDialog2.newInstance()
                .setSignResult(bean);
        dialog.show(context);
    }

    /**
     * Builds the menu for the current item, in this order. An urge when deliverType is 1 and the
     * state is unnotice or sendself. A problem report only for express_prisalin. The sign notice
     * when retryArriveFlag is not "1" and canJustSign is true. Then one delivery-mode switch and,
     * for four states, the return report.
     */
    private List<MenuItem> buildMenuItems(OrderDetailInfoExp item) {
        menuItems.clear();
        int deliverType = item.deliverType;
        if (deliverType == 1
                && EditTextUtils.equalsAny(item.state,
                "shipment_unnotice",

                "shipment_sendself")) {
            menuItems.add(new MenuItem(StringUtils.getString(R.string.stock_send_urge), 6));
        }

        if ("express_prisalin".equals(item.company)) {
            menuItems.add(new MenuItem(StringUtils.getString(R.string.smm_stock_upload_problem_piece), 0));
        }
        if (!"1".equals(item.getRetryArriveFlag())) {
            if (item.canJustSign()) {
                menuItems.add(new MenuItem(StringUtils.getString(R.string.stock_more_just_sign), 4));
            }
        }

        // Exactly one switch entry is added: type 1 when deliverType is 1, type 2 otherwise.
        if (1 == item.deliverType) {
            menuItems.add(new MenuItem(StringUtils.getString(R.string.smm_stock_change_to_send), 1));
        } else {
            menuItems.add(new MenuItem(StringUtils.getString(R.string.smm_stock_change_to_self_mention), 2));
        }
        // A switch on a String needs a non-null state. For example, deliverType 2 in shipment_bad
        // with another company and no sign option gives only type 2 and type 3.
        switch (item.state) {

            case "shipment_unnotice":
            case "shipment_sending":
            case "shipment_sendself":
            case "shipment_bad":
                menuItems.add(new MenuItem("退件出库", 3));
                break;
        }
        return menuItems;
    }

    /**
     * Implemented by the list owner to receive the left strip tap, with the order and its adapter
     * position.
     */
    public interface OnItemActionListener {
        void onItemAction(OrderDetailInfoExp item, int position);
    }

}

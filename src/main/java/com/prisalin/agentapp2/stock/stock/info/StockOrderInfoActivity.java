/*
 * Shows and manages the details of one stored shipment. At startup, init registers for bus events,
 * reads the intent and attaches a StockInfoPresenter. initData then builds the views, wires the
 * listeners and calls refreshOrderData. The presenter returns the detail through showShipDetail,
 * which stores it in shipDetail and has bindOrderData render the header, the phone row, the tab
 * pages and the bottom bar. Actions such as revealing the phone, editing the name and phone,
 * calling, sending notices, changing the send type, adding remarks and photos, and re-entry into
 * the warehouse go to the presenter or to StockRequests. Their results come back through view
 * callbacks or Handler messages and update shipDetail in place, reload the data, or post a bus
 * event and finish.
 */
package com.prisalin.agentapp2.stock.stock.info;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.bonree.agent.android.engine.external.ActivityInfo;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.ActionPopupBuilder;
import com.prisalin.agentapp2.ClickUtil;
import com.prisalin.agentapp2.ClipboardUtils;
import com.prisalin.agentapp2.ColorUtils;
import com.prisalin.agentapp2.CollectionUtils;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import com.prisalin.agentapp2.EditTextUtils;
import com.prisalin.agentapp2.ErrorCodeHandler;
import com.prisalin.agentapp2.EventBusUtil;
import com.prisalin.agentapp2.FileUtil2;
import com.prisalin.agentapp2.FragmentListAdapter;
import com.prisalin.agentapp2.ImagePicker;
import com.prisalin.agentapp2.ImageUploader;
import com.prisalin.agentapp2.LabelPrintHelper;
import com.prisalin.agentapp2.LogUtils;
import com.prisalin.agentapp2.MenuItem;
import com.prisalin.agentapp2.PhotoFileHelper;
import com.prisalin.agentapp2.PrintSettingHelper;
import com.prisalin.agentapp2.PrintTaskHandler;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.prisalin.agentapp2.ResourceUtils;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.ResultListener;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ThrowingConsumer;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.UploadCallback2;
import com.prisalin.agentapp2.ViewObservables;
import com.prisalin.agentapp2.function.camera.CameraUtils;
import com.prisalin.agentapp2.function.delivery.net.AddCallPhoneRecordReq;
import com.prisalin.agentapp2.function.delivery.net.AddCallPhoneRecordRes;
import com.prisalin.agentapp2.function.delivery.net.ModifyShipNamePhoneReq;
import com.prisalin.agentapp2.function.delivery.net.ModifyShipNamePhoneRes;
import com.prisalin.agentapp2.function.delivery.net.SendMsgRes;
import com.prisalin.agentapp2.function.ex_warehouse.net.SignScanReq;
import com.prisalin.agentapp2.function.in_warehouse.net.ReRukuReq;
import com.prisalin.agentapp2.function.in_warehouse.net.ReRukuRes;
import com.prisalin.agentapp2.stock.bean.CompanyBean;
import com.prisalin.agentapp2.stock.bean.OrderDetailInfoExp;
import com.prisalin.agentapp2.stock.bean.ShipDetailBean;
import com.prisalin.agentapp2.stock.bean.StockPhoneBean;
import com.prisalin.agentapp2.stock.bean.req.StockGetPhoneReq;
import com.prisalin.agentapp2.stock.common.dialog.CommonDialogFragment;
import com.prisalin.agentapp2.stock.common.tab.MySlidingTabLayout2;
import com.prisalin.agentapp2.stock.stock.StockRequests;
import com.prisalin.agentapp2.stock.stock.StockUtils;
import com.prisalin.agentapp2.stock.stock.dialog.problem.ProblemRegisterDialog;
import com.prisalin.agentapp2.stock.stock.takephoto.StockTakePhotoOutActivity;
import com.prisalin.agentapp2.stock.stock.widget.SignNoticeDialog;
import com.prisalin.agentapp2.stock.stock.widget.StockTagView;
import com.prisalin.agentapp2.stock.stock.widget.remark.OutRemarkDialogFragment;
import com.prisalin.modulemarketbase.BaseActivity;
import com.prisalin.modulemarketbase.bean.MessageEvent;
import com.prisalin.modulemarketbase.bean.ResponseSimpleBean;
import com.prisalin.modulemarketbase.widget.addressmvp.BaseDialogFragment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StockOrderInfoActivity extends BaseActivity implements StockInfoView {

    /**
     * Rebuilt by buildActionItems each time the more menu opens. Each item's type code is the
     * value that dispatchAction switches on.
     */
    private final List<MenuItem> actionItems = new ArrayList<>();
    /**
     * Holds the four tab pages created in initViews. bindOrderData calls loadItems on each page
     * after every bind.
     */
    private final List<OrderBottomFragment> pageFragments = new ArrayList<>();
    /**
     * Default tab used when the opening state is signed or returned.
     */
    private final int pageIndexOne = 1;
    private final int pageIndexTwo = 2;
    private final int pageIndexThree = 3;
    private SmartRefreshLayout refreshLayout;
    private ImageView companyIcon;
    private ImageView copyIcon;
    private ImageView printIcon;
    private ImageView eyeIcon;
    private ImageView editIcon;
    private ImageView callPhoneIcon;
    private TextView statusText;
    private TextView companyNameText;
    private TextView shipIdText;
    private TextView pickCodeText;
    private TextView noticeStateText;
    private TextView zhiliuDayNumText;
    private TextView receiverText;
    private TextView phoneText;
    private TextView sendTypeText;
    private View dividerView;
    private TextView reRukuButton;
    private StockTagView tagView;
    private StockOrderInfoInfoView infoView;
    private StockOrderInfoBottomView bottomView;
    private MySlidingTabLayout2 tabLayout;
    private ViewPager2 viewPager;
    private ConstraintLayout reRukuRootLayout;
    private FragmentListAdapter pagerAdapter;
    /**
     * Holds the lookup keys that refreshOrderData sends to the presenter. It is filled from one of
     * two intent extras in readIntentData.
     */
    private StockOrderIntentBean intentBean;
    /**
     * The loading dialog for a name and phone change. While it is showing, submitNamePhone starts
     * no second request.
     */
    private BaseDialogFragment loadingDialogFragment;
    /**
     * Kept as a field so the re-entry request callbacks can dismiss it.
     */
    private Dialog reRukuDialog;
    private CompositeDisposable sessionHelper;
    private List<String> pageTitles = new ArrayList<>();
    private int currentPageIndex = 0;
    private int defaultPageIndex = 0;
    /**
     * Time in milliseconds of the last successful name and phone change; 0 means there has been
     * none. showShipDetail uses it for a 10 second window and onBackPressed for a 1.2 second
     * window.
     */
    private long lastPhoneUpdateTime = 0;
    /**
     * Set when a call record is stored. onResume then reloads the detail once and clears it.
     */
    private boolean callRecordAdded = false;
    private StockInfoPresenter presenter;
    /**
     * Checkbox state of the re-entry dialog. It is reset to true each time the dialog opens and is
     * sent with the re-entry request.
     */
    private boolean isSendNoticeChecked = true;
    /**
     * Stays null until the first showShipDetail, which is why most handlers return early on null.
     * Callbacks change its fields in place, so the screen shows local edits before any reload.
     */
    public ShipDetailBean shipDetail;
    private ActionPopupBuilder morePopupWindow;
    private PrintTaskHandler handlerHolder = new PrintTaskHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            return false;
        }
    });

    /**
     * Runs the action for a more-menu item picked by its type code. For example, an order with
     * deliverType 1 gets an item of type 1, which asks to switch the send type to
     * "shipment_sending". Unknown codes do nothing.
     */
    private void dispatchAction(MenuItem item) {
        switch (item.type) {
            case 0:
                // The second argument becomes the "can report" flag in the problem dialog's
                // bundle; case 3 passes false for the same dialog.
                showProblemReport(shipDetail, true);
                return;
            case 1:
                changeSendType(OrderDetailInfoExp.fromShipDetailBean(shipDetail), "shipment_sending");
                return;
            case 2:
                changeSendType(OrderDetailInfoExp.fromShipDetailBean(shipDetail), "shipment_sendself");
                return;
            case 3:
                showProblemReport(shipDetail, false);
                return;
            case 4:
                showProblemDialog(OrderDetailInfoExp.fromShipDetailBean(shipDetail));
                return;
            case 8:
                showPhotoChoice();
                return;
            case 7:
                resendNotice();
                return;
            case 6:
                sendNoticeMessage();
                return;
            default:
                return;
        }
    }

    /**
     * 重新通知
     */
    private void resendNotice() {
        if (shipDetail == null) return;
        // A notice needs a receiver phone, so with none the user is asked to add one first and no
        // request is sent.
        if (StringUtils.isEmpty(shipDetail.recePhone)) {
            ToastUtils.showRes(com.prisalin.agentapp2.R.string.smm_stock_please_add_phone_first);
            return;
        }
        presenter.sendMsg(OrderDetailInfoExp.fromShipDetailBean(shipDetail));
    }

    // 上传底单
    private void uploadArriveBill(Uri uri, int uriType) {
        // Resolves the picked Uri to a file path so the uploader can read the file. The same path
        // is deleted later in one case.
        String path = FileUtil2.getPath(activity, uri);
        ImageUploader.builder().setPath(path).setShipId(shipDetail.shipId).setCompany(shipDetail.company).setCallback(new UploadCallback2() {
            @Override
            public void onUploaded(int i, ImageUploader.UploadResult uploadResult, String str) {
                // When the picker reported type 256, the local file is deleted in the background
                // once the upload has finished.
                if (uriType == 256) {
                    PhotoFileHelper.deleteAsync(path);
                }
                // Submits the uploaded file reference for this shipment. The reply Message carries
                // the stored photo path in obj, and an empty or missing obj is treated as a failed
                // upload.
                LabelPrintHelper.submitPhoto(activity, shipDetail.shipId, shipDetail.company, str, 0, 1, new Handler(new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        if (msg != null && !StringUtils.isEmpty((String) msg.obj)) {
                            String photoPath = (String) msg.obj;
                            try {
                                // Sends the loaded image to bus listeners. An IOException here is
                                // only printed, and the local path and preview below are still
                                // updated.
                                EventBusUtil.post("EVENT_STOCK_ORDER_RUKU_DIDAN_PATH", CameraUtils.loadImage(photoPath));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // Keeps the new path on the local detail and shows it at once, without
                            // waiting for a reload.
                            shipDetail.arriveTempPhoto = photoPath;
                            infoView.showInPhoto(0, photoPath);
                        } else {
                            ToastUtils.show("上传底单失败");
                        }
                        return false;
                    }
                }));
            }
        }).build().upload();
    }

    // 签收备注
    private void submitSignRemark(String remark) {
        presenter.submitSignRemark(OrderDetailInfoExp.fromShipDetailBean(shipDetail), remark);
    }

    // 保存名字手机号
    private void submitNamePhone(Dialog dialog, String name, String phone, boolean flag) {
        // Works on shipDetail, so nothing happens before the first load.
        if (shipDetail == null) return;
        String content = phone;
        // An invalid phone only shows a toast and leaves the edit dialog open so the user can
        // correct it.
        if (!ClickUtil.isPhone(content, false)) {
            ToastUtils.show("请输入正确手机号");
        } else {
            if (dialog != null) {
                dialog.dismiss();
            }
            // If the loading dialog is still up, an earlier change is in flight and this call
            // stops here, so only one request runs at a time.
            if (loadingDialogFragment != null && loadingDialogFragment.isShowing()) {
                return;
            }

            // Every callback path below hides this dialog. The success path hides it through
            // onModifyResult in each of its branches.
            loadingDialogFragment = CommonDialogFragment.newInstance()
                    .setTitle(com.prisalin.agentapp2.R.string.tip)
                    .setMessage(com.prisalin.agentapp2.R.string.smm_stock_changing_name_phone_num)
                    .show(this);
            ResponseCallback2<ModifyShipNamePhoneReq, ModifyShipNamePhoneRes> callback = new ResponseCallback2<ModifyShipNamePhoneReq, ModifyShipNamePhoneRes>() {
                @Override
                public void onErrorMsg(ModifyShipNamePhoneReq req) {
                    super.onErrorMsg(req);
                    dismissLoadingDialogAllowingStateLoss();
                    ToastUtils.show(StringUtils.getString(com.prisalin.agentapp2.R.string.smm_stock_change_failed));
                }

                @Override
                public void onFalseMsg(ModifyShipNamePhoneReq req, ModifyShipNamePhoneRes res) {
                    super.onFalseMsg(req, res);
                    dismissLoadingDialogAllowingStateLoss();
                    ToastUtils.show(StringUtils.getString(com.prisalin.agentapp2.R.string.smm_stock_change_failed));
                }

                @Override
                public void onTrueMsg(ModifyShipNamePhoneReq req, ModifyShipNamePhoneRes res) {
                    onModifyResult(res, name, phone, flag);
                }
            };
            // The final flag comes from the button the user pressed: true for save and notify,
            // false for save only.
            StockRequests.updateRecipientNamePhone(callback,
                    name, phone, shipDetail.company,
                    shipDetail.getShipId(), shipDetail.idx, shipDetail.ydUserId, shipDetail.pickCode,
                    shipDetail.deliverType + "", shipDetail.serialNum, flag);
        }
    }

    // 编辑信息窗口
    private void showEditNamePhoneDialog() {
        // Builds a centred edit dialog that is not cancelable. Only the close icon, or a save with
        // a valid phone, dismisses it.
        Dialog dialog = new Dialog(this, com.prisalin.agentapp2.R.style.BottomDialog);
        View inflate = LayoutInflater.from(this).inflate(com.prisalin.agentapp2.R.layout.dialog_tip_message_modify_name_phone, null);
        dialog.setContentView(inflate);

        ViewGroup.LayoutParams layoutParams = inflate.getLayoutParams();
        // The dialog is three quarters of the screen width; for example, a 1080 px wide screen
        // gives 810 px.
        layoutParams.width = getResources().getDisplayMetrics().widthPixels * 3 / 4;
        inflate.setLayoutParams(layoutParams);

        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(com.prisalin.agentapp2.R.style.BottomDialog_Animation);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        ImageView closeIcon = inflate.findViewById(com.prisalin.agentapp2.R.id.dtmmnp_xiaocha_iv);

        TextView tipsView = inflate.findViewById(com.prisalin.agentapp2.R.id.dtmmnp_tips_tv);
        EditText nameEdit = inflate.findViewById(com.prisalin.agentapp2.R.id.dtmmnp_name_et);
        String nameText = StringUtils.formatName(shipDetail.getReceiverName());
        // Prefills the name with realName when it is known, and otherwise with the formatted
        // receiver name.
        nameEdit.setText(!StringUtils.isEmpty(shipDetail.realName) ? shipDetail.realName : nameText);
        ImageView clearName = inflate.findViewById(com.prisalin.agentapp2.R.id.dtmmnp_clear_name_iv);
        EditText phoneEdit = inflate.findViewById(com.prisalin.agentapp2.R.id.dtmmnp_phone_et);
        // Raw input type 2 is InputType.TYPE_CLASS_NUMBER, so the keyboard is numeric while the
        // text shown stays unchanged.
        phoneEdit.setRawInputType(2);
        ImageView clearPhone = inflate.findViewById(com.prisalin.agentapp2.R.id.dtmmnp_clear_phone_iv);
        String phoneText = StringUtils.formatPhone(shipDetail.recePhone);
        // Prefers the plain phone over the formatted one. When both are empty, a placeholder text
        // is shown in the field instead.
        phoneText = !StringUtils.isEmpty(shipDetail.realPhone) ? shipDetail.realPhone : phoneText;
        phoneEdit.setText(StringUtils.isEmpty(phoneText) ? "未知手机号" : phoneText);
        TextView onlySaveButton = inflate.findViewById(com.prisalin.agentapp2.R.id.dtmmnp_only_save_btn_tv);
        TextView saveNoticeButton = inflate.findViewById(com.prisalin.agentapp2.R.id.dtmmnp_save_notice_btn_tv);
        // While canEditPhone is true, the tip is shown and the save-only button is hidden, so a
        // change can only be saved together with a notice.
        boolean canEdit = canEditPhone();
        if (canEdit) {
            tipsView.setVisibility(View.VISIBLE);
            onlySaveButton.setVisibility(View.GONE);
        } else {
            tipsView.setVisibility(View.GONE);
            onlySaveButton.setVisibility(View.VISIBLE);
        }

        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon shows only while the field has focus and text. The text watcher
                // and the focus listener apply the same rule, so the icon follows both typing and
                // focus changes.
                if (nameEdit.isFocused() && !StringUtils.isEmpty(s.toString())) {
                    clearName.setVisibility(View.VISIBLE);
                } else {
                    clearName.setVisibility(View.GONE);
                }
            }
        });

        nameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (nameEdit.isFocused() && !StringUtils.isEmpty(nameEdit.getText().toString())) {
                    clearName.setVisibility(View.VISIBLE);
                } else {
                    clearName.setVisibility(View.GONE);
                }
            }
        });
        // throttleFirst lets through the first tap in each 500 ms window and drops the rest, so
        // fast repeated taps act once.
        ViewObservables.clicks(clearName).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new ThrowingConsumer<Object>() {
            @Override
            public void accept(Object obj) throws Exception {
                nameEdit.setText("");
            }
        });
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (phoneEdit.isFocused() && !StringUtils.isEmpty(s.toString())) {
                    clearPhone.setVisibility(View.VISIBLE);
                } else {
                    clearPhone.setVisibility(View.GONE);
                }
            }
        });

        phoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (phoneEdit.isFocused() && !StringUtils.isEmpty(phoneEdit.getText().toString())) {
                    clearPhone.setVisibility(View.VISIBLE);
                } else {
                    clearPhone.setVisibility(View.GONE);
                }
            }
        });
        ViewObservables.clicks(clearPhone).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new ThrowingConsumer<Object>() {
            @Override
            public void accept(Object obj) throws Exception {
                phoneEdit.setText("");
            }
        });
        ViewObservables.clicks(closeIcon).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new ThrowingConsumer<Object>() {
            @Override
            public void accept(Object obj) throws Exception {
                dialog.dismiss();
            }
        });
        ViewObservables.clicks(onlySaveButton).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new ThrowingConsumer<Object>() {
            @Override
            public void accept(Object obj) throws Exception {
                // Both values are trimmed before validation. false selects saving without a
                // notice.
                submitNamePhone(dialog, nameEdit.getText().toString().trim(), phoneEdit.getText().toString().trim(), false);
            }
        });
        ViewObservables.clicks(saveNoticeButton).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new ThrowingConsumer<Object>() {
            @Override
            public void accept(Object obj) throws Exception {
                submitNamePhone(dialog, nameEdit.getText().toString().trim(), phoneEdit.getText().toString().trim(), true);
            }
        });
    }

    /**
     * Returns true only when the state is one of the three pending states and smsStatus is 0,
     * meaning no notice has been sent yet. Returns false while shipDetail is null.
     */
    private boolean canEditPhone() {
        if (shipDetail == null) return false;
        boolean stateMatch = EditTextUtils.equalsAny(shipDetail.state, "shipment_unnotice", "shipment_sendself", "shipment_sending");
        return stateMatch && shipDetail.smsStatus == 0;
    }

    /**
     * Confirming the dialog passes the same order to onSignOutConfirm, which forwards it to
     * presenter.justSign.
     */
    private void showProblemDialog(OrderDetailInfoExp orderDetailInfoExp) {
        SignNoticeDialog.newInstance()
                .setOrderDetail(orderDetailInfoExp)
                .setOnConfirmListener((v, dialog) -> onSignOutConfirm(orderDetailInfoExp, v, dialog))
                .show(activity);
    }

    // 抖音电话记录
    private void recordCallPhone() {
        // Stores a record of a phone call, but only for shipments whose tag contains a specific
        // marker text. The request runs without a loading indicator, and failures are only logged.
        if (shipDetail == null) return;

        // 空，或者没有抖音标志
        if (StringUtils.isEmpty(shipDetail.tag) || !shipDetail.tag.contains("抖音")) {
            return;
        }

        ResponseCallback2<AddCallPhoneRecordReq, AddCallPhoneRecordRes> callback = new ResponseCallback2<AddCallPhoneRecordReq, AddCallPhoneRecordRes>() {
            @Override
            public void onErrorMsg(AddCallPhoneRecordReq req) {
                super.onErrorMsg(req);
            }

            @Override
            public void onFalseMsg(AddCallPhoneRecordReq req, AddCallPhoneRecordRes res) {
                super.onFalseMsg(req, res);
            }

            @Override
            public void onTrueMsg(AddCallPhoneRecordReq req, AddCallPhoneRecordRes res) {
                if (res != null && res.getBody() != null && res.getBody().isResult()) {
                    LogUtils.log("添加电联记录成功");
                    // onResume checks this flag and reloads the detail once the user comes back
                    // from the dialer.
                    callRecordAdded = true;
                } else {
                    LogUtils.log("添加电联记录失败");
                }
            }

            @Override
            public boolean isShowLoading() {
                return false;
            }
        };
        StockRequests.addCallRecord(callback, shipDetail.realPhone, shipDetail.encryPhone, shipDetail.ydUserId,
                shipDetail.shipId, shipDetail.idx, shipDetail.company);
    }

    /**
     * Opens the re-entry confirm dialog. The notice checkbox starts checked each time, and OK is
     * throttled to one tap per 500 ms.
     */
    private void showReRukuDialog() {
        isSendNoticeChecked = true;
        reRukuDialog = new Dialog(this, com.prisalin.agentapp2.R.style.BottomDialog);
        View view = LayoutInflater.from(this).inflate(com.prisalin.agentapp2.R.layout.dialog_re_ruku, null);
        reRukuDialog.setContentView(view);

        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Two thirds of the screen width; for example, 1080 px gives 720 px.
        layoutParams.width = getResources().getDisplayMetrics().widthPixels * 2 / 3;
        view.setLayoutParams(layoutParams);

        Window window = reRukuDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(com.prisalin.agentapp2.R.style.BottomDialog_Animation);
        reRukuDialog.show();

        LinearLayout checkLayout = view.findViewById(com.prisalin.agentapp2.R.id.drrk_gou_root_ll);
        ImageView checkIcon = view.findViewById(com.prisalin.agentapp2.R.id.drrk_gou_iv);
        TextView cancelButton = view.findViewById(com.prisalin.agentapp2.R.id.drrk_bottom_cancel_btn_tv);
        TextView okButton = view.findViewById(com.prisalin.agentapp2.R.id.drrk_bottom_ok_btn_tv);

        checkLayout.setOnClickListener(v -> onCheckToggle(checkIcon, v));

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The click-tracking hooks wrap the dismiss call, once on entry and once on exit.
                MethodInfo.onClickEventEnter(v, StockOrderInfoActivity.class);
                reRukuDialog.dismiss();
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }

        });

        ViewObservables.clicks(okButton).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new ThrowingConsumer<Object>() {
            @Override
            public void accept(Object obj) throws Exception {
                reEnterWarehouse();
            }
        });
    }

    /**
     * 重新入库
     */
    private void reEnterWarehouse() {
        // Builds a one-item request list from the current shipDetail. The checkbox value is read
        // when the request is sent, not when the dialog opened.
        if (shipDetail == null) return;
        List<ReRukuReq.Request.ItemsBean> list = new ArrayList<>();
        ReRukuReq.Request.ItemsBean itemsBean = new ReRukuReq.Request.ItemsBean();
        itemsBean.setArriveRemark(shipDetail.arriveRemark);
        itemsBean.setCompany(shipDetail.company);
        itemsBean.setDeliverType(shipDetail.deliverType);
        itemsBean.setPickCode(shipDetail.pickCode);
        itemsBean.setReceAddress(shipDetail != null ? shipDetail.receAddress : "");
        itemsBean.setReceName(shipDetail.receiverName);
        itemsBean.setRecePhone(shipDetail.recePhone);
        itemsBean.setShelfNumber(shipDetail.shelfNumber);
        itemsBean.setShipId(shipDetail.shipId);
        itemsBean.setShipIdx(shipDetail.idx);
        itemsBean.setYdUserId(shipDetail.ydUserId);
        list.add(itemsBean);
        StockRequests.sendTwiceArrive(new ResponseCallback2<ReRukuReq, ReRukuRes>() {
            @Override
            public void onTrueMsg(ReRukuReq req, ReRukuRes res) {
                // The dialog is dismissed in all three callback paths.
                reRukuDialog.dismiss();
                ReRukuRes.Response body = res.getBody();
                String tip = "重新入库失败!";
                if (body == null) {
                    ToastUtils.show(tip);
                    return;
                }
                // When ErrorCodeHandler handles the code, this method only plays a sound and
                // returns, and it plays no sound for code -5.
                if (ErrorCodeHandler.handle(body.getCode(), activity)) {
                    boolean isVoiceError = body.getCode() == -5;
                    if (!isVoiceError) {
                        playSound("yuyin_buzu");
                    }
                    return;
                }
                // Code 0 means success. The server message is used if present, otherwise a default
                // text. A "reInWare" event is posted and the screen finishes, and the toast below
                // still shows.
                if (body.getCode() == 0) {
                    tip = !StringUtils.isEmpty(body.getMessage()) ? body.getMessage() : "重新入库成功!";
                    EventBusUtil.post("reInWare", shipDetail.shipId);
                    finish();
                } else {
                    // On failure the first item's failMessage wins, then the body message, and
                    // only then the default text.
                    if (body.getData() != null && body.getData().size() > 0 &&
                            !StringUtils.isEmpty(body.getData().get(0).getFailMessage())) {
                        tip = body.getData().get(0).getFailMessage();
                    } else {
                        tip = !StringUtils.isEmpty(body.getMessage()) ? body.getMessage() : tip;
                    }
                }
                ToastUtils.show(tip);
            }

            @Override
            public void onErrorMsg(ReRukuReq req) {
                super.onErrorMsg(req);
                playSound("entry_fail");
                reRukuDialog.dismiss();
            }

            @Override
            public void onFalseMsg(ReRukuReq req, ReRukuRes response) {
                super.onFalseMsg(req, response);
                ToastUtils.show("重新入库失败!");
                playSound("entry_fail");
                reRukuDialog.dismiss();
            }
        }, list, isSendNoticeChecked);
    }

    /**
     * Switches between the two send types through the presenter, whose success callback is
     * onStockChangeSuccess. A shipment with smsStatus 0 is refused with a toast.
     */
    private void changeSendType(OrderDetailInfoExp stockOrder, String newSendType) {
        // 尚未发送取件通知时不支持切换
        if (stockOrder.smsStatus == 0) {
            ToastUtils.show("运单尚未发送取件通知，不支持当前操作");
            return;
        }
        presenter.changeStockStatus(stockOrder, newSendType, this);
    }

    /**
     * Opens the problem dialog with the company, the ship id and a flag saying whether reporting
     * is allowed. Nothing happens unless the host is a FragmentActivity.
     */
    private void showProblemReport(ShipDetailBean shipDetail, boolean message) {
        if (!(activity instanceof FragmentActivity)) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("bundle_key_company", shipDetail.company);
        bundle.putString("bundle_key_ship_id", shipDetail.getShipId());
        bundle.putBoolean("bundle_key_can_report", message);
        ProblemRegisterDialog.showIfTypesLoaded(bundle, activity);
    }


    /**
     * Applies a name and phone change. A missing response or body counts as a failure. Success
     * needs both the result flag and a data part; otherwise the server message, or a default text,
     * is shown.
     */
    private void onModifyResult(ModifyShipNamePhoneRes res, String name, String phone, boolean flag) {
        if (res == null || res.getBody() == null) {
            dismissLoadingDialogAllowingStateLoss();
            ToastUtils.show(StringUtils.getString(com.prisalin.agentapp2.R.string.smm_stock_change_failed));
            return;
        }

        if (res.getBody().isResult() && res.getBody().getData() != null) {
            // Starts the windows in which showShipDetail keeps these local values and back presses
            // are ignored.
            lastPhoneUpdateTime = System.currentTimeMillis();
            shipDetail.receiverName = name;
            shipDetail.realName = name;
            shipDetail.contactPhone = phone;
            shipDetail.recePhone = phone;
            // Resets showPhone so the eye returns to its closed state. The new ydUserId and
            // encryPhone from the server replace the old ones, so later phone queries use the new
            // receiver.
            shipDetail.showPhone = false;
            shipDetail.realPhone = phone;
            shipDetail.ydUserId = res.getBody().getData().getYdUserId();
            shipDetail.encryPhone = res.getBody().getData().getEncryPhone();
            // canEditPhone is still checked against smsStatus 0 here. That is why smsStatus is
            // changed to 2 only after the check, and only when the user chose save and notify.
            if (flag && canEditPhone()) {
                // 先暂时判断为已发送
                shipDetail.smsStatus = 2;
            }
            refreshPhoneView();
            dismissLoadingDialogAllowingStateLoss();
            ToastUtils.show("修改成功");
        } else {
            dismissLoadingDialogAllowingStateLoss();
            String message = !StringUtils.isEmpty(res.getBody().getMessage()) ? res.getBody().getMessage() : StringUtils.getString(com.prisalin.agentapp2.R.string.smm_stock_change_failed);
            ToastUtils.show(message);
        }
    }


    /**
     * ACTION_DIAL opens the dialer with the number filled in and does not place the call itself. A
     * call record is stored right afterwards.
     */
    private void dialPhone() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + shipDetail.realPhone));
        activity.startActivity(intent);
        recordCallPhone();
    }

    private void onSendMsgResult(SendMsgRes res) {
        // On success, other screens are told through a bus event. On failure only a toast is
        // shown.
        if (res.getBody().isResult()) {
            ToastUtils.showRes(com.prisalin.agentapp2.R.string.smm_stock_ha_bean_sent);

            EventBusUtil.post("EVENT_STOCK_SEND_MESSAGE", shipDetail.shipId);
        } else {
            ToastUtils.show("发送失败");
        }
    }

    /**
     * Sends a pickup notice. It needs a phone or user id according to EditTextUtils.hasPhone and
     * refuses repeat taps within 5000 ms. Only a reply with what 1 is acted on.
     */
    private void sendNoticeMessage() {
        if (shipDetail == null) {
            return;
        }
        boolean valid = EditTextUtils.hasPhone(shipDetail.recePhone, shipDetail.ydUserId);
        if (!valid) {
            ToastUtils.showRes(com.prisalin.agentapp2.R.string.smm_stock_please_add_phone_first);
            return;
        }
        if (ClickUtil.isFastClick(5000)) {
            ToastUtils.show("点击太频繁");
            return;
        }

        StockRequests.urgeNoticeOrder(activity,
                OrderDetailInfoExp.fromShipDetailBean(shipDetail),
                0,
                new Handler(new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        // Replies with a null obj are ignored. Codes 3 and 4 are read but have no
                        // effect here.
                        if (msg != null && msg.obj != null) {
                            switch (msg.what) {
                                case 1:
                                    SendMsgRes sendMsgRes = (SendMsgRes) msg.obj;
                                    onSendMsgResult(sendMsgRes);
                                    break;
                                case 3:
                                    SendMsgRes problemRes = (SendMsgRes) msg.obj;
                                    break;
                                case 4:
                                    SignScanReq signSuccess = (SignScanReq) msg.obj;
                                    break;
                            }
                        }
                        return false;
                    }
                }));
    }

    /**
     * Reprints the last pick code only when this shipment is the one the print settings last
     * printed.
     */
    private void printLastPickCode() {
        if (shipDetail == null) return;
        if (StringUtils.isEqual(shipDetail.shipId, PrintSettingHelper.getInstance().getCurrentPrintShipId())) {
            PrintSettingHelper.getInstance().printLastPickCode(shipDetail.shelfNumber,
                    shipDetail.pickCode, shipDetail.shipId);
        }
    }

    @SensorsDataInstrumented
    private void onCopyClick(View view) {
        copyShipId();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onCheckToggle(ImageView checkIcon, View view) {
        // Flips the checkbox flag and swaps the icon to match. The dialog sends this flag when OK
        // is pressed.
        boolean toChecked = !isSendNoticeChecked;
        isSendNoticeChecked = toChecked;
        if (toChecked) {
            checkIcon.setImageResource(com.prisalin.agentapp2.R.drawable.stock_choice_s);
        } else {
            checkIcon.setImageResource(com.prisalin.agentapp2.R.drawable.stock_choice_n);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * @param onResult 为 true 时走 queryUnencryptedPhoneDirect，否则走 queryUnencryptedPhoneChecked
     */
    private void fetchRealPhone(boolean toggleShow, boolean showToastIfEmpty, boolean onResult, Handler handler) {
        if (shipDetail == null) {
            return;
        }

        ResponseCallback2<StockGetPhoneReq, ResponseSimpleBean<StockPhoneBean>> callback =
                new ResponseCallback2<StockGetPhoneReq, ResponseSimpleBean<StockPhoneBean>>() {
                    @Override
                    public void onTrueMsg(StockGetPhoneReq req, ResponseSimpleBean<StockPhoneBean> simpleBean) {
                        // Obtained from the shared pool. Its what value is set in each branch
                        // before sending.
                        Message message = Message.obtain();
                        // 查到
                        if (simpleBean != null && simpleBean.getBody() != null && simpleBean.getBody().data != null) {
                            // 需要判空
                            if (!StringUtils.isEmpty(simpleBean.getBody().data.phone)) {
                                StockPhoneBean phoneBean = simpleBean.getBody().data;
                                shipDetail.realPhone = phoneBean.phone;
                                shipDetail.realName = phoneBean.name;
                                if (toggleShow) {
                                    shipDetail.showPhone = !shipDetail.showPhone;
                                }
                                refreshPhoneView();

                                message.what = 1;
                            } else {
                                ToastUtils.show("未查询到，建议补录完整");
                                message.what = 2;
                            }
                            // 未查到明文
                        } else {
                            if (showToastIfEmpty) {
                                // Shows the server message when there is a body, otherwise a
                                // default not-found text.
                                ToastUtils.show(simpleBean.getBody() != null ?
                                        simpleBean.getBody().message : StringUtils.getString(com.prisalin.agentapp2.R.string.stock_no_phone_toast2));
                            }
                            message.what = 2;
                        }

                        if (handler != null) {
                            handler.sendMessage(message);
                        }
                    }

                    @Override
                    public void onErrorMsg(StockGetPhoneReq req) {
                        super.onErrorMsg(req);

                        // Failed and rejected requests both end as what 3, so callers only act on
                        // 1.
                        ToastUtils.show("网络异常");
                        Message message = Message.obtain();
                        message.what = 3;
                        if (handler != null) {
                            handler.sendMessage(message);
                        }
                    }

                    @Override
                    public void onFalseMsg(StockGetPhoneReq req, ResponseSimpleBean<StockPhoneBean> simpleBean) {
                        super.onFalseMsg(req, simpleBean);

                        ToastUtils.show("网络异常");
                        Message message = Message.obtain();
                        message.what = 3;
                        if (handler != null) {
                            handler.sendMessage(message);
                        }
                    }
                };

        if (onResult) {
            StockRequests.queryUnencryptedPhoneDirect(callback,
                    shipDetail.ydUserId, shipDetail.idx);
        } else {
            StockRequests.queryUnencryptedPhoneChecked(callback,
                    shipDetail.ydUserId, shipDetail.idx);
        }
    }

    @SensorsDataInstrumented
    private void onMoreClick(View view) {
        showMoreMenu();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onResendClick(View view) {
        resendNotice();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onRemarkClick(View view) {
        onEmptyAction();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    private void buildActionItems() {
        actionItems.clear();
        if ("express_prisalin".equals(shipDetail.company)) {
            actionItems.add(new MenuItem(StringUtils.getString(com.prisalin.agentapp2.R.string.smm_stock_upload_problem_piece), 0));
        }

        if (!"1".equals(shipDetail.getRetryArriveFlag()) && shipDetail.canJustSign()) {
            actionItems.add(new MenuItem(StringUtils.getString(com.prisalin.agentapp2.R.string.stock_more_just_sign), 4));
        }

        if (1 == shipDetail.deliverType) {
            actionItems.add(new MenuItem(StringUtils.getString(com.prisalin.agentapp2.R.string.smm_stock_change_to_send), 1));
        } else {
            actionItems.add(new MenuItem(StringUtils.getString(com.prisalin.agentapp2.R.string.smm_stock_change_to_self_mention), 2));
        }

        if (shipDetail.canChongxinTongzhi()) {
            actionItems.add(new MenuItem(StringUtils.getString(com.prisalin.agentapp2.R.string.smm_stock_resend_notice), 7));
        }

        if (!"1".equals(shipDetail.getRetryArriveFlag())) {
            actionItems.add(new MenuItem(StringUtils.getString(com.prisalin.agentapp2.R.string.smm_stock_return_out_ware), 3));
        }
    }

    private void onActionSelected(View anchor, MenuItem item) {
        dispatchAction(item);
    }

    private void onSignOutConfirm(OrderDetailInfoExp orderDetailInfoExp, View v, androidx.fragment.app.DialogFragment dialog) {
        sendPickupNotice(orderDetailInfoExp);
    }

    private void onSignRemarkConfirm(View v, BaseDialogFragment dialog, String remark) {
        dialog.dismissAllowingStateLoss();
        submitSignRemark(remark);
    }

    @SensorsDataInstrumented
    private void onNoticeClick(View view) {
        sendNoticeMessage();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void sendPickupNotice(OrderDetailInfoExp orderDetailInfoExp) {
        presenter.justSign(orderDetailInfoExp);
    }

    /**
     * Shows or hides the plain phone. Hiding, or showing when realPhone is already known, only
     * redraws the row. Otherwise the phone is fetched with toggleShow. For example, a tap while
     * hidden with no realPhone flips showPhone from false to true once the number arrives.
     */
    private void togglePhoneVisibility(boolean doRealQuery, Handler handler) {
        if (!doRealQuery) {
            shipDetail.showPhone = doRealQuery;
            refreshPhoneView();
        } else if (doRealQuery) {
            if (!StringUtils.isEmpty(shipDetail.realPhone)) {
                shipDetail.showPhone = doRealQuery;
                refreshPhoneView();
            } else {
                fetchRealPhone(true, true, false, handler);
            }
        }
    }

    //修改信息
    private void editReceiverInfo() {
        boolean directShow = false;
        if (shipDetail != null && !StringUtils.isEmpty(shipDetail.realPhone)) {
            directShow = true;
        }

        if (directShow) {
            showEditNamePhoneDialog();
        } else {
            fetchRealPhone(false, false, true, new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    showEditNamePhoneDialog();
                    return false;
                }
            }));
        }
    }

    /**
     * Wires the view events once after initViews. Pull to refresh reloads the detail, and load
     * more is turned off because there is only one record.
     */
    private void bindListeners() {
        ResultListener refreshListener = new ResultListener() {
            @Override
            public void onResult(RefreshLayout refreshLayout) {
                refreshOrderData();
            }
        };
        refreshLayout.setOnRefreshListener(refreshListener::onResult);
        refreshLayout.setEnableLoadMore(false);
        copyIcon.setOnClickListener(this::onCopyClick);

        bottomView.setMoreClickListener(this::onMoreClick)
                .setOutClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        MethodInfo.onClickEventEnter(v, StockOrderInfoActivity.class);
                        showRemarkDialog();
                        MethodInfo.onClickEventEnd();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                })
                .setPhotoOutClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        MethodInfo.onClickEventEnter(v, StockOrderInfoActivity.class);
                        openTakePhoto();
                        MethodInfo.onClickEventEnd();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                })
                .setResendNoticeClickListener(this::onResendClick)
                .setMakeUpPhotoClickListener(this::onRemarkClick)
                .setUrgeClickListener(this::onNoticeClick);

        // The info view reports its actions to a listener that gets this activity.
        infoView.setOnInfoActionListener(new StockOrderInfoListener(this));

        // Printing is throttled to one tap per 2000 ms, so a double tap does not print the same
        // pick code twice.
        ViewObservables.clicks(printIcon).throttleFirst(2000, TimeUnit.MILLISECONDS)
                .subscribe(new ThrowingConsumer<Object>() {
                    @Override
                    public void accept(Object obj) throws Exception {
                        if (null != shipDetail) {
                            PrintSettingHelper.getInstance().printSinglePickCode(activity,
                                    shipDetail.shelfNumber, shipDetail.pickCode, shipDetail.shipId);
                        }
                    }
                });

        ViewObservables.clicks(reRukuButton).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new ThrowingConsumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                showReRukuDialog();
            }
        });

        ViewObservables.clicks(eyeIcon).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new ThrowingConsumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // Passes the opposite of the current state, so each tap switches between shown and
                // hidden.
                togglePhoneVisibility(!shipDetail.showPhone, null);
            }
        });

        ViewObservables.clicks(editIcon).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new ThrowingConsumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                editReceiverInfo();
            }
        });

        ViewObservables.clicks(callPhoneIcon).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new ThrowingConsumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                callPhone();
            }
        });
    }

    /**
     * Dials at once when the plain phone is known. Otherwise it queries first and dials only on
     * what 1, so not found or a failure places no call.
     */
    private void callPhone() {
        if (shipDetail != null && !StringUtils.isEmpty(shipDetail.realPhone)) {
            dialPhone();
        } else {
            fetchRealPhone(false, true, false, new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    if (msg != null && msg.what == 1) {
                        dialPhone();
                    }
                    return false;
                }
            }));
        }
    }

    private void showCompanyNotice(String path, boolean isSign) {
        infoView.loadPhoto(path, isSign);
    }

    /**
     * Opens the screen from an order detail. readIntentData converts it to a StockOrderIntentBean.
     */
    public static void startActivity(Context context, int pageIndex, OrderDetailInfoExp shipDetail) {
        Intent intent = new Intent();
        intent.setClass(context, StockOrderInfoActivity.class);
        intent.putExtra("bundle_key_order_info", shipDetail);
        intent.putExtra("bundle_key_default_page_index", pageIndex);
        context.startActivity(intent);
    }

    public static void startActivity(Context context, int fragmentType, int pageIndex, OrderDetailInfoExp shipDetail) {
        Intent intent = new Intent();
        intent.setClass(context, StockOrderInfoActivity.class);
        intent.putExtra("bundle_key_order_info", shipDetail);
        intent.putExtra("bundle_key_fragment_type", fragmentType);
        intent.putExtra("bundle_key_default_page_index", pageIndex);
        context.startActivity(intent);
    }

    /**
     * Opens the screen from a ready intent bean, which readIntentData uses only when there is no
     * order detail extra.
     */
    public static void startActivity(Context context, int pageIndex, StockOrderIntentBean intentOrder) {
        Intent intent = new Intent();
        intent.setClass(context, StockOrderInfoActivity.class);
        intent.putExtra("BUNDLE_KEY_STOCK_ORDER_INTENT_BEAN", intentOrder);
        intent.putExtra("bundle_key_default_page_index", pageIndex);
        context.startActivity(intent);
    }

    /**
     * A tap while the menu is open closes it and drops the reference, so the next tap opens it
     * again. The items are rebuilt from the current shipDetail before each check.
     */
    private void showMoreMenu() {
        if (shipDetail == null) return;
        buildActionItems();
        if (morePopupWindow != null && morePopupWindow.isShowing()) {
            morePopupWindow.dismiss();
            morePopupWindow = null;
            return;
        }

        View anchor = bottomView.moreView;
        morePopupWindow = ActionPopupBuilder.create(anchor)
                .setItems(actionItems)
                .setGravity(Gravity.TOP)
                .setOnItemClickListener(this::onActionSelected)
                .show();
    }

    private void onEmptyAction() {

    }

    private void showRemarkDialog() {
        if (shipDetail == null) return;
        int stockRemarkTitle = StockUtils.getTitleRes(1000);
        // Prefills the existing sign remark. OK closes the dialog and sends the text through
        // submitSignRemark, while cancel only closes it.
        OutRemarkDialogFragment.newInstance()
                .setTitle(stockRemarkTitle)
                .setContent(shipDetail.signRemark)
                .setNegativeButton(com.prisalin.agentapp2.R.string.smm_stock_cancel, (v, dialog) -> dialog.dismissAllowingStateLoss())
                .setPositiveButton(com.prisalin.agentapp2.R.string.smm_stock_ok, (v, dialog, remark) -> onSignRemarkConfirm(v, dialog, remark))
                .show(activity);
    }

    /**
     * Opens the photo screen with a converted copy of the current detail.
     */
    private void openTakePhoto() {
        if (shipDetail == null) return;
        Intent intent = new Intent(this, StockTakePhotoOutActivity.class);
        intent.putExtra("bundle_key_order_info", OrderDetailInfoExp.fromShipDetailBean(shipDetail));
        startActivity(intent);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onExWarehouseSuccess(OrderDetailInfoExp stockOrder) {
        // Other screens are told that this shipment left the warehouse before this screen closes.
        EventBusUtil.post("EVENT_OUT_WAREHOUSE", stockOrder.shipId);
        finish();
    }

    /**
     * Reloads by the keys from the intent, not from shipDetail, so a reload always asks for the
     * shipment that opened the screen. The result arrives in showShipDetail, and hideLoading stops
     * the pull to refresh.
     */
    private void refreshOrderData() {
        presenter.queryShipDetail(intentBean.shipId, StringUtils.nullToEmpty(intentBean.ydUserId),
                intentBean.company, intentBean.arriveTime, intentBean.idx, intentBean.serialNum);

    }

    /**
     * Replaces shipDetail with fresh data. For 10 seconds after a local name and phone change, it
     * puts the local values back. For example, a change at t=0 survives a reload at t=4 s, but one
     * at t=12 s shows the server values.
     */
    @Override
    public void showShipDetail(ShipDetailBean t) {
        String receiverBefore = "";
        String nameBeofre = "";
        String phoneBefore = "";
        String ydUserId = "";
        String encryPhone = "";
        // Takes the snapshot only when a local change has happened. Otherwise the empty defaults
        // are never written back.
        if (shipDetail != null && lastPhoneUpdateTime > 0) {
            receiverBefore = shipDetail.receiverName;
            nameBeofre = shipDetail.realName;
            phoneBefore = shipDetail.realPhone;
            ydUserId = shipDetail.ydUserId;
            encryPhone = shipDetail.encryPhone;
        }

        shipDetail = t;
        // 修改后十秒内保留本地修改的信息
        if (shipDetail != null && lastPhoneUpdateTime > 0 && System.currentTimeMillis() - lastPhoneUpdateTime <= 10 * 1000) {
            shipDetail.receiverName = receiverBefore;
            shipDetail.realName = nameBeofre;
            shipDetail.realPhone = phoneBefore;
            // recePhone is restored from the plain phone, just as onModifyResult set both to the
            // same value.
            shipDetail.recePhone = phoneBefore;
            shipDetail.ydUserId = ydUserId;
            shipDetail.encryPhone = encryPhone;
        }
        bindOrderData();
    }

    private void bindOrderData() {
        int statusText = stateToTextRes(shipDetail);
        this.statusText.setText(statusText);
        // Signed and returned shipments get a grey status; every other state gets orange.
        boolean tipStatus = "shipment_signed".equals(shipDetail.getState()) || "shipment_back".equals(shipDetail.getState());
        this.statusText.setTextColor(ColorUtils.getColor(tipStatus ? com.prisalin.agentapp2.R.color.color_smm_common_grey : com.prisalin.agentapp2.R.color.color_smm_common_orange));

        String ydUserId;
        int icon = ResourceUtils.getResId(shipDetail.company, com.prisalin.agentapp2.R.array.company_icon);
        companyIcon.setImageResource(icon);
        // Two parallel resource arrays are used: the company's index in the code array picks the
        // display name at the same index. If the code is missing, or its index is past the end of
        // the name array, the name is empty and only the suffix shows.
        String[] companyList = activity.getResources().getStringArray(com.prisalin.agentapp2.R.array.company);
        List<String> companyArray = Arrays.asList(activity.getResources().getStringArray(com.prisalin.agentapp2.R.array.express));

        String companyShow = CollectionUtils.isEmpty(companyArray) ? "" : (companyArray.indexOf(shipDetail.company) >= 0 &&
                companyArray.indexOf(shipDetail.company) < companyList.length ?
                companyList[companyArray.indexOf(shipDetail.company)] : "");
        companyNameText.setText(companyShow + "快递");
        List<CompanyBean> tagList = shipDetail.getTagListGray();
        tagView.setTags(tagList, com.prisalin.agentapp2.R.layout.adapter_tag_view_2, 0);
        if (tagList != null && tagList.size() > 0) {
            tagView.setVisibility(View.VISIBLE);
        } else {
            tagView.setVisibility(View.GONE);
        }

        shipIdText.setText(shipDetail.getShipId());
        pickCodeText.setText(StringUtils.nullToEmpty(shipDetail.getPickCode()));
        // Maps smsStatus 0 to 3 to a label and colour. Any other value shows the pending label and
        // keeps the current colour. The label is held in the local named ydUserId.
        switch (shipDetail.smsStatus) {
            case 0:
                noticeStateText.setTextColor(0xFFFB7A1C);
                ydUserId = "待通知";
                break;
            case 1:
                noticeStateText.setTextColor(0xFFFB7A1C);
                ydUserId = "已发送";
                break;
            case 2:
                noticeStateText.setTextColor(0xFF08A91B);
                ydUserId = "发送成功";
                break;
            case 3:
                noticeStateText.setTextColor(0xFFFB0101);
                ydUserId = "发送失败";
                break;
            default:
                ydUserId = "待通知";
                break;
        }

        noticeStateText.setText(ydUserId);

        zhiliuDayNumText.setVisibility(View.GONE);

        // 手机号电话
        refreshPhoneView();
        sendTypeText.setText(StringUtils.getString(shipDetail.deliverType == 1 ? com.prisalin.agentapp2.R.string.stock_sent_type_self : com.prisalin.agentapp2.R.string.stock_sent_type_send));
        // Asks each tab page to reload so the pages follow the new detail.
        for (int i = 0; i < pageFragments.size(); i++) {
            pageFragments.get(i).loadItems();
        }
        // When isThreeMonthEarlier is true, both the action bar and the re-entry bar are hidden.
        // Otherwise returned shipments hide both, and signed shipments hide the bar but offer
        // re-entry unless the retry flag is "1".
        if (shipDetail.isThreeMonthEarlier()) {
            bottomView.setVisibility(View.GONE);
            reRukuRootLayout.setVisibility(View.GONE);
        } else {
            bottomView.setVisibility(View.VISIBLE);
            // 重新入库
            reRukuRootLayout.setVisibility(View.GONE);
            if (!StringUtils.isEmpty(shipDetail.state)) {
                switch (shipDetail.state) {
                    case "shipment_back":
                        bottomView.setVisibility(View.GONE);
                        reRukuRootLayout.setVisibility(View.GONE);
                        break;
                    case "shipment_signed":
                        bottomView.setVisibility(View.GONE);
                        if ("1".equals(shipDetail.getRetryArriveFlag())) {
                            reRukuRootLayout.setVisibility(View.GONE);
                        } else {
                            reRukuRootLayout.setVisibility(View.VISIBLE);
                        }
                        break;
                }
            }
        }
        bottomView.bindShipDetail(shipDetail);

        // Each stored photo is requested through the presenter, and its result comes back through
        // showSignPhoto.
        if (StringUtils.isNotEmpty(shipDetail.getSignPhoto())) {
            presenter.viewSignPhoto(shipDetail.shipId, shipDetail.company, true, shipDetail.signPhoto);
        }
        if (!StringUtils.isEmpty(shipDetail.arrivePhoto)) {
            presenter.viewSignPhoto(shipDetail.shipId, shipDetail.company, false, shipDetail.arrivePhoto);
        }
        // Only one company code gets a right-side link that opens the logistics tracking screen.
        if ("express_prisalin".equals(shipDetail.company)) {
            setRightText("物流轨迹");
            ViewObservables.clicks(actionBarContent.findViewById(com.prisalin.agentapp2.R.id.tv_right))
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(new ThrowingConsumer<Object>() {
                        @Override
                        public void accept(Object obj) throws Exception {
                            WuliuGuijiActivity.startActivity(StockOrderInfoActivity.this, shipDetail.shipId, shipDetail.company);
                        }
                    });
        }
    }

    /**
     * Redraws the name and phone from shipDetail. While showPhone is set, the plain name and phone
     * replace the formatted ones, and an empty phone shows a placeholder. The eye and call icons
     * show only when isCanGetRealPhone is true, and editing is hidden for shipments where
     * isThreeMonthEarlier is true.
     */
    public void refreshPhoneView() {
        if (shipDetail == null) return;
        String receiverText = StringUtils.formatName(shipDetail.getReceiverName());
        receiverText = shipDetail.showPhone && !StringUtils.isEmpty(shipDetail.realName) ? shipDetail.realName : receiverText;
        this.receiverText.setText(StringUtils.ellipsize(receiverText, 3));

        String phoneText = StringUtils.formatPhone(shipDetail.recePhone);
        phoneText = shipDetail.showPhone && !StringUtils.isEmpty(shipDetail.realPhone) ? shipDetail.realPhone : phoneText;
        phoneText = StringUtils.isEmpty(phoneText) ? "未知手机号" : phoneText;
        this.phoneText.setText(phoneText);

        if (shipDetail.isCanGetRealPhone()) {
            eyeIcon.setVisibility(View.VISIBLE);
        } else {
            eyeIcon.setVisibility(View.GONE);
        }
        if (shipDetail.showPhone) {
            eyeIcon.setImageResource(com.prisalin.agentapp2.R.drawable.icon_eye_01_open);
        } else {
            eyeIcon.setImageResource(com.prisalin.agentapp2.R.drawable.icon_eye_01_close);
        }

        if (shipDetail.isCanGetRealPhone()) {
            callPhoneIcon.setVisibility(View.VISIBLE);
        } else {
            callPhoneIcon.setVisibility(View.GONE);
        }

        if (shipDetail.isThreeMonthEarlier()) {
            editIcon.setVisibility(View.GONE);
        } else {
            editIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Maps the state to a label. The three pending states share one text, returned and
     * "shipment_notout" have their own, and every other state, signed included, falls back to the
     * signed text.
     */
    private int stateToTextRes(ShipDetailBean shipDetail) {
        int txt;
        switch (shipDetail.getState()) {
            case "shipment_unnotice":
            case "shipment_sendself":
            case "shipment_sending":
                txt = com.prisalin.agentapp2.R.string.smm_stock_to_be_delivered;
                break;
            case "shipment_back":
                txt = com.prisalin.agentapp2.R.string.smm_stock_returned;
                break;
            case "shipment_notout":
                txt = com.prisalin.agentapp2.R.string.smm_stock_just_sign;
                break;

            default:
                txt = com.prisalin.agentapp2.R.string.smm_stock_signed;
                break;
        }
        return txt;
    }

    @Override
    public void onMsgSent(OrderDetailInfoExp stockOrder) {
        EventBusUtil.post("EVENT_STOCK_SEND_MESSAGE", stockOrder.shipId);
        refreshOrderData();
    }

    @Override
    public void showSignPhoto(String photoPath, boolean isSignPhoto) {
        // Posted to the main thread so the view is updated there, whatever thread the presenter
        // calls from.
        runOnUiThread(() -> showCompanyNotice(photoPath, isSignPhoto));
    }

    @Override
    public void onJustSignSuccess() {
        finish();
    }

    @Override
    public void onStockChangeSuccess(OrderDetailInfoExp stockOrder, String newSendType) {
        // The event name depends on the new type: switching to "shipment_sending" posts one event,
        // and any other type posts the other.
        EventBusUtil.post(newSendType.equals("shipment_sending") ? "EVENT_STOCK_SELF_TO_SEND" : "EVENT_STOCK_SEND_TO_SELF",
                stockOrder.shipId);
        refreshOrderData();
    }

    @Override
    public void hideLoading() {
        // Ends the pull-to-refresh animation once a load has finished.
        refreshLayout.finishRefresh();
    }

    public void showPhotoChoice() {
        // The picked image goes straight to uploadArriveBill, together with the type code the
        // picker reports.
        ImagePicker.newInstance().setPickCallback(new ImagePicker.PickCallback() {
            @Override
            public void onPicked(Uri uri, int uriType) {
                uploadArriveBill(uri, uriType);
            }
        }).show(activity);
    }

    public void dismissLoadingDialogAllowingStateLoss() {
        // dismissAllowingStateLoss lets the callbacks hide the dialog even after the activity
        // state has been saved.
        if (loadingDialogFragment != null && loadingDialogFragment.isShowing()) {
            loadingDialogFragment.dismissAllowingStateLoss();
        }
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBarLayout(com.prisalin.agentapp2.R.layout.new_white_common_top_bar,
                com.prisalin.agentapp2.R.color.white, com.prisalin.agentapp2.R.color.white);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();
        setLeftBack(StringUtils.getString(com.prisalin.agentapp2.R.string.smm_stock_express_info));
    }

    @Override
    protected void initData() {
        // Views are looked up before the listeners are attached to them, and the first load starts
        // only after both.
        super.initData();
        initViews();
        bindListeners();
        refreshOrderData();
    }

    @Override
    protected void init() {
        // readIntentData runs here, before initData's initViews, because initViews selects the tab
        // from defaultPageIndex. The presenter must also exist before the first refreshOrderData.
        super.init();
        EventBusUtil.registerSubscriber(this);
        setContentView(com.prisalin.agentapp2.R.layout.smm_stock_activity_order_info);
        readIntentData();
        presenter = new StockInfoPresenter().attachView(this);
        sessionHelper = new CompositeDisposable();
    }

    private void copyShipId() {
        // Copies the text shown on screen, which holds the ship id once the detail is bound.
        String goodsTitle = shipIdText.getText().toString();
        ClipboardUtils.copy(activity, goodsTitle);
    }

    /**
     * 修改名字手机号后 1.2 秒内不响应返回，之后返回时发送更新事件
     */
    @Override
    public void onBackPressed() {
        // Back presses within 1.2 seconds of a change are ignored. Later ones post a copy of the
        // changed detail so the calling screen can update, then leave. For example, a press 0.8 s
        // after the change does nothing, and one at 2 s posts and closes.
        if (lastPhoneUpdateTime > 0) {
            if (System.currentTimeMillis() - lastPhoneUpdateTime <= 1200) {
                return;
            }
            EventBusUtil.post("EVENT_STOCK_SIGN_PHONE_UPDATE", shipDetail.toClone());
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Unregisters from the bus and releases the presenter before the activity goes away.
        EventBusUtil.unregisterSubscriber(this);
        presenter.onDestroy();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent msgEvent) {
        // A print event reprints the pick code. The listed events close the screen only when their
        // content equals this shipment's id.
        switch (msgEvent.getTitle()) {
            case "EVENT_PRINT":
                printLastPickCode();
                break;
            case "EVENT_STOCK_PROBLEM_UPLOAD":
            case "EVENT_STOCK_JUST_SIGN":
            case "EVENT_OUT_WAREHOUSE":
            case "EVENT_STOCK_PROBLEM_RETURNED":
            case "EVENT_PHONE_OUT_WAREHOUSE":
                if (shipDetail != null && shipDetail.getShipId().equals(msgEvent.getContent())) {
                    finish();
                }
                break;
        }
    }

    /**
     * Prefers the order detail extra and falls back to the intent bean extra. The first tab is the
     * default, unless the state is signed or returned, which selects tab 1.
     */
    private void readIntentData() {
        Intent intent = getIntent();
        OrderDetailInfoExp fromExpress = (OrderDetailInfoExp) intent.getSerializableExtra("bundle_key_order_info");
        if (fromExpress == null) {
            intentBean = (StockOrderIntentBean) intent.getSerializableExtra("BUNDLE_KEY_STOCK_ORDER_INTENT_BEAN");
        } else {
            intentBean = new StockOrderIntentBean(fromExpress);
        }

        // 是否默认选中已签收
        if (intentBean != null && !StringUtils.isEmpty(intentBean.state)) {
            defaultPageIndex = EditTextUtils.equalsAny(intentBean.state,
                    "shipment_signed",
                    "shipment_back") ?
                    pageIndexOne : 0;
        } else {
            defaultPageIndex = 0;
        }
    }

    /**
     * Finds the views and builds the tabs. The adapter is given the list before it is filled, so
     * notifyDataSetChanged is needed once the four pages are added.
     */
    private void initViews() {
        refreshLayout = findViewById(com.prisalin.agentapp2.R.id.refreshLayout);
        companyIcon = findViewById(com.prisalin.agentapp2.R.id.iv_company);
        companyNameText = findViewById(com.prisalin.agentapp2.R.id.ssaoi_company_name_tv);
        shipIdText = findViewById(com.prisalin.agentapp2.R.id.tv_num);
        copyIcon = findViewById(com.prisalin.agentapp2.R.id.iv_copy);
        statusText = findViewById(com.prisalin.agentapp2.R.id.tv_status);
        tagView = findViewById(com.prisalin.agentapp2.R.id.tv_tag);
        pickCodeText = findViewById(com.prisalin.agentapp2.R.id.ssaoi_pickcode_content_tv);
        noticeStateText = findViewById(com.prisalin.agentapp2.R.id.ssaoi_notice_state_tv);
        zhiliuDayNumText = findViewById(com.prisalin.agentapp2.R.id.ssaoi_zhiliu_day_num_tv);
        printIcon = findViewById(com.prisalin.agentapp2.R.id.ssaoi_dayin_iv);
        receiverText = findViewById(com.prisalin.agentapp2.R.id.ssaoi_shoujianren_content_tv);
        phoneText = findViewById(com.prisalin.agentapp2.R.id.ssaoi_phone_content_tv);
        eyeIcon = findViewById(com.prisalin.agentapp2.R.id.ssaoi_eye_iv);
        editIcon = findViewById(com.prisalin.agentapp2.R.id.ssaoi_bianji_iv);
        callPhoneIcon = findViewById(com.prisalin.agentapp2.R.id.ssaoi_call_phone_iv);
        sendTypeText = findViewById(com.prisalin.agentapp2.R.id.ssaoi_sendtype_content_tv);

        infoView = findViewById(com.prisalin.agentapp2.R.id.info_view);
        bottomView = findViewById(com.prisalin.agentapp2.R.id.bottom_view);

        dividerView = findViewById(com.prisalin.agentapp2.R.id.ssaoi_line1_v);

        tabLayout = findViewById(com.prisalin.agentapp2.R.id.ssaoi_tab_layout);
        viewPager = findViewById(com.prisalin.agentapp2.R.id.ssaoi_view_pager);
        pageTitles = Arrays.asList(getResources().getStringArray(com.prisalin.agentapp2.R.array.stock_order_title_list));
        // 创建嵌套的fragment
        pagerAdapter = new FragmentListAdapter(this, pageFragments);
        viewPager.setAdapter(pagerAdapter);
        // Each page gets its index 0 to 3, in the same order as the title array used by the tabs.
        OrderBottomFragment outboundFragment = OrderBottomFragment.newInstance(0);
        OrderBottomFragment phoneNoticeFragment = OrderBottomFragment.newInstance(1);
        OrderBottomFragment phoneNoticeDoneFragment = OrderBottomFragment.newInstance(2);
        OrderBottomFragment itOpFragment = OrderBottomFragment.newInstance(3);

        pageFragments.clear();
        Collections.addAll(pageFragments, outboundFragment, phoneNoticeFragment,
                phoneNoticeDoneFragment, itOpFragment);

        pagerAdapter.notifyDataSetChanged();

        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                currentPageIndex = position;
            }
        });
        // The limit is one more than the page count, so all four pages are created and kept, and
        // loadItems in bindOrderData reaches each one.
        viewPager.setOffscreenPageLimit(pageFragments.size() + 1);

        tabLayout.setViewPager(viewPager, pageTitles);
        // Applied after the tabs are bound, so the tab strip and the pager start on the same page.
        viewPager.setCurrentItem(defaultPageIndex);

        // Looked up here because bindListeners, which runs next, attaches a click handler to the
        // re-entry button.
        reRukuRootLayout = findViewById(com.prisalin.agentapp2.R.id.ssaoi_reruku_root_cl);
        reRukuButton = findViewById(com.prisalin.agentapp2.R.id.ssaoi_reruku_btn_tv);
    }

    @Override
    protected void onResume() {
        ActivityInfo.resumeActivity(getClass().getName());
        super.onResume();
        // Reloads once after a call record was stored. This usually happens on the return from the
        // dialer, so the detail shows the updated record state.
        if (callRecordAdded) {
            callRecordAdded = false;
            refreshOrderData();
        }
        ActivityInfo.endResumeTrace(getClass().getName());
    }
}

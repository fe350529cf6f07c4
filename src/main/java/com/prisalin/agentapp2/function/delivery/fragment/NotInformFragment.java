/*
 * Shows one server-paged list of shipments in the "shipment_unnotice" state and lets the user tick
 * rows and act on the ticked set: a bulk SMS, a bulk sign-out or a delete. Six parallel lists
 * (ShipIdList and its siblings) hold the fields of the ticked rows at matching indexes, while the
 * adapter's isSelected map holds the tick for each position, so both must change together whenever
 * rows are ticked, removed or reloaded. Row buttons send one SMS, sign out one shipment, open
 * other screens, or change the recipient phone; each phone change request goes through
 * mAddPhoneTask, which waits three seconds and then reloads with changePhone set, so mDeliveryTask
 * can report success and close the progress dialog. Most successful actions reset pageNum to 1 and
 * call initData, which clears all ticks and requests the first page again. EventBus events trigger
 * reloads, and the list posts its total and state changes back out.
 */
package com.prisalin.agentapp2.function.delivery.fragment;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.modulemarketcommon.ui.BaseFragment;
import com.example.modulemarketcommon.widget.LoadMoreListView;
import com.example.modulemarketcommon.widget.LoadingLayout;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.database.service.DeliveryListService;
import com.prisalin.agentapp2.function.delivery.activity.DeliveryListActivity;
import com.prisalin.agentapp2.function.delivery.activity.DeliveryProExpActivity;
import com.prisalin.agentapp2.function.delivery.activity.NotInformDetailActivity;
import com.prisalin.agentapp2.function.delivery.net.AddPhoneReq;
import com.prisalin.agentapp2.function.delivery.net.AddPhoneRes;
import com.prisalin.agentapp2.function.delivery.net.DeleteShipReq;
import com.prisalin.agentapp2.function.delivery.net.DeleteShipRes;
import com.prisalin.agentapp2.function.delivery.net.DeliveryReq;
import com.prisalin.agentapp2.function.delivery.net.DeliveryRes;
import com.prisalin.agentapp2.function.delivery.net.SendMsgReq;
import com.prisalin.agentapp2.function.delivery.net.SendMsgRes;
import com.prisalin.agentapp2.function.delivery.net.manager.DeliveryNetManager;
import com.prisalin.agentapp2.function.ex_warehouse.activity.PhoneNewWarehouseActivity;
import com.prisalin.agentapp2.function.ex_warehouse.net.SignScanReq;
import com.prisalin.agentapp2.function.ex_warehouse.net.SignScanRes;
import com.prisalin.agentapp2.function.ex_warehouse.net.manager.SignNetManager;
import com.prisalin.agentapp2.function.in_warehouse.activity.RecognizePhoneNewActivity2;
import io.reactivex.rxjava3.core.Observable;
import com.prisalin.agentapp2.stock.common.util.CommonDialogUtils;
import com.prisalin.agentapp2.tf;
import com.prisalin.agentapp2.uf;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import com.prisalin.modulemarketbase.base.MyBaseAdapter;
import com.prisalin.modulemarketbase.base.UserInfo;
import com.prisalin.modulemarketbase.bean.DeliveryInfo;
import com.prisalin.modulemarketbase.bean.MessageEvent;
import com.prisalin.modulemarketbase.bean.OrderDetailInfo;
import com.prisalin.modulemarketbase.http.HttpTask;
import com.prisalin.modulemarketbase.manager.SPManager;
import com.prisalin.modulemarketbase.utils.CheckUtils;
import com.prisalin.modulemarketbase.utils.EditTextUtils;
import com.prisalin.modulemarketbase.utils.LogUtils;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;
import com.prisalin.modulemarketbase.widget.MaterialDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 未通知列表详情
 */

public class NotInformFragment extends BaseFragment implements View.OnClickListener, LoadMoreListView.OnRefreshListener {

    private SwipeRefreshLayout swipeRefreshLayout;
    private LoadMoreListView lv_no_inform;
    private RelativeLayout rl_empty;
    private TextView tv_all;
    private TextView tv_delete;
    private Button btn_all;
    private CheckBox ck_all;
    private Button btn_ex_warehouse;

    private NotInformAdapter adapter;
    /**
     * Rows currently shown. A first-page response replaces this reference with the response's own
     * row list, and later pages are appended to it.
     */
    private List<OrderDetailInfo> list = new ArrayList<OrderDetailInfo>();
    private List<OrderDetailInfo> removeList = new ArrayList<OrderDetailInfo>();
    private Activity activity;
    private UserInfo userInfo;
    private String company;
    private String date;
    /**
     * Parallel lists: index i of ShipIdList, expressList, phoneList, pickUpCodeList, idList and
     * timeList all describe the same ticked shipment. Every add and removal touches all six at
     * once (see removeChecked), so their sizes stay equal and sendAllMsg can read them by one
     * index.
     */
    private List<String> ShipIdList = new ArrayList<>();
    private List<String> expressList = new ArrayList<>();
    private List<String> phoneList = new ArrayList<>();
    private List<String> pickUpCodeList = new ArrayList<>();
    private List<String> idList = new ArrayList<>();
    private List<String> timeList = new ArrayList<>();
    /**
     * Row whose single SMS request is in flight. mSmsTask looks it up by identity in the adapter
     * data once the send succeeds and removes that row.
     */
    private OrderDetailInfo removeSendMsgInfo;
    /**
     * Pending three-second delay started after a phone change succeeds; disposed in onDestroy so
     * the delayed reload cannot run after the fragment is gone.
     */
    private Disposable phoneChangeTimer;
    /**
     * Row whose recognize button was tapped last; onActivityResult reads it when the recognized
     * phone number comes back.
     */
    private OrderDetailInfo currentInfo;
    private DeliveryListService deliveryService;
    private uf speechRecProxy;
    /**
     * Set before each request to speechRecProxy and cleared by the first callback that arrives, so
     * one tap handles at most one result.
     */
    private boolean isRequestVoice = false;
    /**
     * Paging state: pageNum counts from 1, pageSize rows are asked per page, and hasMore stays
     * true while the last page came back full.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    private boolean hasMore = true;
    /**
     * Built in initCountTimer but started only after a successful bulk SMS.
     */
    private CountDownTimer countDownTimer = null;

    //是否修改运单手机号
    private boolean    changePhone;
    /**
     * Progress dialog from showChangePhoneDialog; the task callbacks dismiss it. showEnsureDialog
     * uses its own local dialog and leaves this one alone.
     */
    MaterialDialog dialog;

    @Override
    protected boolean isNeedLoadEveryTime() {
        return true;
    }

    @Override
    protected View setContentView() {
        return UIUtils.inflate(R.layout.fragment_no_inform);
    }

    @Override
    protected void init() {
        // Reads the stored user and creates the list service once per fragment instance.
        userInfo = SPManager.getUser();
        deliveryService = new DeliveryListService();
    }

    @Override
    protected void initCreated(Bundle savedInstanceState) {
        // initRefreshLayout uses swipeRefreshLayout and lv_no_inform, so initView must already
        // have run.
        initRefreshLayout();
        speechRecProxy = new uf(mContext, true);
        // Only builds the 60-second countdown; nothing starts it here.
        initCountTimer();
    }

    @Override
    protected void initView(View view) {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        lv_no_inform = (LoadMoreListView) view.findViewById(R.id.lv_no_inform);
        rl_empty = (RelativeLayout) view.findViewById(R.id.rl_empty);
        tv_all = (TextView) view.findViewById(R.id.tv_all);
        tv_delete = (TextView) view.findViewById(R.id.tv_delete);
        btn_all = (Button) view.findViewById(R.id.btn_all);
        btn_ex_warehouse = (Button) view.findViewById(R.id.btn_ex_warehouse);
        ck_all = (CheckBox) view.findViewById(R.id.ck_all);
        tv_all.setOnClickListener(this);
        tv_delete.setOnClickListener(this);
        btn_all.setOnClickListener(this);
        btn_ex_warehouse.setOnClickListener(this);

        // The select-all box rebuilds the selection from scratch. Ticking it clears the six lists
        // and refills them from every adapter row, so rows ticked one by one earlier are not added
        // twice; unticking only clears them. isAll then sets the box from the real counts, e.g. 10
        // rows give 10 entries and the box stays ticked.
        ck_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ck_all.isChecked()) {
                    ShipIdList.clear();
                    expressList.clear();
                    phoneList.clear();
                    pickUpCodeList.clear();
                    idList.clear();
                    timeList.clear();
                    // Marks positions 0 to size-1 as ticked, so rebound rows draw their boxes
                    // ticked after notifyDataSetChanged.
                    adapter.configCheckMap(true);
                    for (int i = 0; i < adapter.getData().size(); i++) {
                        ShipIdList.add(adapter.getItem(i).getShipId());
                        expressList.add(adapter.getItem(i).getCompany());
                        phoneList.add(adapter.getItem(i).getRecePhone());
                        pickUpCodeList.add(adapter.getItem(i).getPickCode());
                        idList.add(adapter.getItem(i).getIdx());
                        timeList.add(adapter.getItem(i).getArriveTime());
                    }
                    adapter.notifyDataSetChanged();
                    // While everything is ticked the "all" text is disabled; unticking enables it
                    // again.
                    tv_all.setClickable(false);
                } else {
                    ShipIdList.clear();
                    expressList.clear();
                    phoneList.clear();
                    pickUpCodeList.clear();
                    idList.clear();
                    timeList.clear();
                    adapter.configCheckMap(false);
                    adapter.notifyDataSetChanged();
                    tv_all.setClickable(true);
                }
                isAll();
            }
        });

        // activity is set in onAttach, which Android runs before the view is created, so it is
        // available here.
        adapter = new NotInformAdapter(activity);
        lv_no_inform.setAdapter(adapter);
    }

    @Override
    protected void load() {
        // Restarts paging so initData clears the selection and asks for the first page.
        pageNum = 1;
        hasMore = true;
        initData(company, date);
    }

    /**
     * Inner adapter, so row listeners can edit the fragment's parallel lists and fields directly.
     * Ticks are kept by list position, not by shipment, so when a row is removed from the middle
     * the map must be shifted (see mSmsTask).
     */
    public class NotInformAdapter extends MyBaseAdapter<OrderDetailInfo> {

        /**
         * Position to tick state. setData only grows it and initData clears it, so it can hold
         * more keys than there are rows.
         */
        private HashMap<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();

        /**
         * Position of the row whose phone field was opened with the edit button, or -1 for none;
         * only that row attaches the text watcher on focus.
         */
        private int lastSelectEditText = -1;

        public NotInformAdapter(Context context) {
            super(context);

            configCheckMap(false);
        }

        /**
         * Writes the same value for positions 0 to mList.size()-1; keys past the current data size
         * keep their old values.
         */
        public void configCheckMap(boolean bool) {
            for (int i = 0; i < mList.size(); i++) {
                isSelected.put(i, bool);
            }
        }


        @Override
        protected int setLayoutRes() {
            return R.layout.item_no_inform;
        }

        @Override
        public void setData(List<OrderDetailInfo> data) {
            super.setData(data);
            if (isSelected.size() < data.size()) {
                for (int i = isSelected.size(); i < data.size(); i++) {
                    isSelected.put(i, false);
                }
            }
        }

        @Override
        protected View getView(final int position, View convertView, ViewGroup parent, ViewHolder holder) {
            final OrderDetailInfo info = getItem(position);
            LinearLayout ll_group = (LinearLayout) convertView.findViewById(R.id.ll_group);
            ImageView iv_common = (ImageView) convertView.findViewById(R.id.iv_common);
            TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            TextView tv_no = (TextView) convertView.findViewById(R.id.tv_no);
            TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            TextView tv_take_code = (TextView) convertView.findViewById(R.id.tv_take_code);
            final EditText et_phone = convertView.findViewById(R.id.et_phone);
            TextView tv_address = (TextView) convertView.findViewById(R.id.tv_address);
            ImageView iv_send_sms = (ImageView) convertView.findViewById(R.id.iv_send_sms);
            ImageView iv_ocr = (ImageView) convertView.findViewById(R.id.iv_ocr);
            ImageView iv_voice = (ImageView) convertView.findViewById(R.id.iv_voice);
            ImageView iv_change_phone = (ImageView) convertView.findViewById(R.id.iv_change_phone);
            ImageView iv_question_piece = (ImageView) convertView.findViewById(R.id.iv_question_piece);
            ImageView iv_ex_warehouse = (ImageView) convertView.findViewById(R.id.iv_ex_warehouse);
            ImageView iv_phone_out = (ImageView) convertView.findViewById(R.id.iv_phone_out);
            // Picks the carrier icon from the company code; codes not listed fall back to the same
            // icon as "express_other".
            switch (info.getCompany()) {
                case "express_prisalin":
                    iv_common.setImageResource(R.drawable.express_prisalin);
                    break;
                case "express_shentong":
                    iv_common.setImageResource(R.drawable.express_shentong);
                    break;
                case "express_zhongtong":
                    iv_common.setImageResource(R.drawable.express_zhongtong);
                    break;
                case "express_yuantong":
                    iv_common.setImageResource(R.drawable.express_yuantong);
                    break;
                case "express_shunfeng":
                    iv_common.setImageResource(R.drawable.express_shunfeng);
                    break;
                case "express_baishi":
                    iv_common.setImageResource(R.drawable.express_baishi);
                    break;
                case "express_youzheng":
                    iv_common.setImageResource(R.drawable.express_youzheng);
                    break;
                case "express_ems":
                    iv_common.setImageResource(R.drawable.express_ems);
                    break;
                case "express_tiantian":
                    iv_common.setImageResource(R.drawable.express_tiantian);
                    break;
                case "express_zhaijisong":
                    iv_common.setImageResource(R.drawable.express_zhaijisong);
                    break;
                case "express_yousu":
                    iv_common.setImageResource(R.drawable.express_yousu);
                    break;
                case "express_quanfeng":
                    iv_common.setImageResource(R.drawable.express_quanfeng);
                    break;
                case "express_kuaijie":
                    iv_common.setImageResource(R.drawable.express_kuaijie);
                    break;
                case "express_guotong":
                    iv_common.setImageResource(R.drawable.express_guotong);
                    break;
                case "express_debang":
                    iv_common.setImageResource(R.drawable.express_debang);
                    break;
                case "express_anneng":
                    iv_common.setImageResource(R.drawable.express_anneng);
                    break;
                case "express_suer":
                    iv_common.setImageResource(R.drawable.express_suer);
                    break;
                case "express_eyoubao":
                    iv_common.setImageResource(R.drawable.express_eyoubao);
                    break;
                case "express_suning":
                    iv_common.setImageResource(R.drawable.express_suning);
                    break;
                case "express_jitu":
                    iv_common.setImageResource(R.drawable.express_jitu);
                    break;
                case "express_danniao":
                    iv_common.setImageResource(R.drawable.express_danniao);
                    break;
                case "express_other":
                    iv_common.setImageResource(R.drawable.express_other);
                    break;
                default:
                    iv_common.setImageResource(R.drawable.express_other);
                    break;
            }
            final CheckBox ck_message = (CheckBox) convertView.findViewById(R.id.ck_message);

            tv_no.setText(info.getShipId());
            // Shows the first 10 characters of the arrival time, e.g. "2016-09-01 12:30" gives
            // "2016-09-01"; empty or shorter values show nothing instead of failing in substring.
            if (StringUtils.isEmpty(info.getArriveTime()) || info.getArriveTime().length() < 10) {
                tv_time.setText("");
            } else {
                tv_time.setText(info.getArriveTime().substring(0, 10));//个位数为不加0显示日期 ，如2016-09-1
            }
            tv_take_code.setText(StringUtils.isEmpty(info.getPickCode()) ? "" : info.getPickCode());
            // Missing name, phone or address get placeholder text. Name and address are cut with
            // subStringEndDot at 10 and 20, and the phone is masked with hidePhone.
            tv_name.setText(StringUtils.isEmpty(info.getReceName()) ? "未知姓名" : StringUtils.subStringEndDot(info.getReceName(), 10));
            et_phone.setText(StringUtils.isEmpty(info.getRecePhone()) ? "未知手机号" : StringUtils.hidePhone(info.getRecePhone()));
            tv_address.setText(StringUtils.isEmpty(info.getReceAddress()) ? "未知地址" : StringUtils.subStringEndDot(info.getReceAddress(), 20));

            // The listener is set before setChecked below restores the stored state, so that
            // restore also fires it; the isPressed guard drops any change not made by a touch,
            // which keeps rebinding from adding duplicate entries to the parallel lists.
            ck_message.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (!buttonView.isPressed()) {
                        return;
                    }
                    // Records the tick for this position first, then adds or removes the row's
                    // fields in all six lists.
                    isSelected.put(position, isChecked);

                    if (isChecked) {
                        ShipIdList.add(info.getShipId());
                        expressList.add(info.getCompany());
                        phoneList.add(info.getRecePhone());
                        pickUpCodeList.add(info.getPickCode());
                        idList.add(info.getIdx());
                        timeList.add(info.getArriveTime());
                    } else {
                        removeChecked(info.getShipId());
                    }
                    isAll();
                }
            });
            // Restores this position's tick. It is skipped when the map is empty, as it is right
            // after initData clears it for a first-page load.
            if (isSelected.size() != 0) {
                ck_message.setChecked(isSelected.get(position));
            }

            iv_send_sms.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A single SMS needs a phone number; without one only a toast is shown.
                    if (StringUtils.isEmpty(info.getRecePhone())) {
                        UIUtils.showToastSafe("请先添加手机号");
                        return;
                    }
                    //在真正发短信之前都不要remove,否则短信条数次数不统一
                    removeSendMsgInfo = info;
                    // Sends this row through mSmsTask with the same mode string the bulk send
                    // uses.
                    DeliveryNetManager.sendSmsRequest(mSmsTask, getItem(position), "3");
                }
            });

            iv_ex_warehouse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Single sign-out goes through a confirmation dialog first.
                    showEnsureDialog(info);
                }
            });

            iv_phone_out.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Request code 101 equals SIGN_NO_INFORM, so onActivityResult handles what
                    // this screen returns.
                    Intent intent = new Intent(activity, PhoneNewWarehouseActivity.class);
                    intent.putExtra("signShipId", info.getShipId());
                    startActivityForResult(intent, 101);
                }
            });

            ll_group.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the row cannot be converted, nothing opens.
                    DeliveryInfo deliveryInfo = DeliveryListService.convertNetDataToInfo(getItem(position));
                    if (deliveryInfo == null) {
                        return;
                    }
                    Intent intent = new Intent(activity, NotInformDetailActivity.class);
                    intent.putExtra("DeliveryInfo", deliveryInfo);
                    // On API 21 and later the carrier icon is shared with the detail screen
                    // through a scene transition; older versions start the screen plainly.
                    if (Build.VERSION.SDK_INT >= 21) {
                        String transView = getResources().getString(R.string.transition_delivery_item);
                        ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(activity, iv_common, transView);
                        startActivity(intent, options.toBundle());
                    } else {
                        startActivity(intent);
                    }
                }
            });

            // 11位确认修改
            final TextWatcher textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Fires when the field holds exactly 11 characters, e.g. while the 11th digit
                    // is typed. The keyboard is hidden, the number validated, and a valid one is
                    // sent at once.
                    if (s.length() == 11) {
                        EditTextUtils.hideSoftInput(et_phone, activity);
                        String changePhoneNumber = s.toString().trim();
                        if (!CheckUtils.checkMobile(changePhoneNumber, false)) {
                            UIUtils.showToastSafe("请输入正确的手机号");
                            // The watcher is detached while the masked original is written back,
                            // otherwise that setText would call this method again.
                            et_phone.removeTextChangedListener(this);
                            et_phone.setText(StringUtils.isEmpty(info.getRecePhone()) ? "未知手机号" : StringUtils.hidePhone(info.getRecePhone()));
                            et_phone.addTextChangedListener(this);
                            return;
                        }
                        // The progress dialog opens before the request; mAddPhoneTask closes it on
                        // failure, and mDeliveryTask closes it after the reload that follows
                        // success.
                        showChangePhoneDialog();
                        DeliveryNetManager.addPhoneRequest(mAddPhoneTask, changePhoneNumber, info.getCompany(), info.getShipId(), info.getIdx());
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };

            // Only the row recorded in lastSelectEditText attaches the watcher on focus and
            // detaches it on blur, so focus moving through other or recycled rows never sends a
            // phone change.
            et_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (position != lastSelectEditText) {
                        return;
                    }
                    if (hasFocus) {//获取焦点
                        LogUtils.e(position + "是否获取了焦点：" + hasFocus);
                        et_phone.addTextChangedListener(textWatcher);
                    } else {
                        et_phone.removeTextChangedListener(textWatcher);
                    }
                }
            });
            // Toggles editing for this row. When the field has no focus, it puts the cursor at the
            // end, opens the keyboard and records this position. When it has focus, it hides the
            // keyboard and checks the number: an invalid one restores the masked original, a valid
            // one only clears lastSelectEditText, since sending happens in the text watcher.
            iv_change_phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (et_phone.hasFocus()) {
                        EditTextUtils.hideSoftInput(et_phone, activity);
                        LogUtils.e(position + "失去焦点了");
                        String changePhoneNumber = et_phone.getText().toString().trim();
                        if (!CheckUtils.checkMobile(changePhoneNumber, false)) {
                            UIUtils.showToastSafe("请输入正确的手机号");
                            et_phone.setText(StringUtils.isEmpty(info.getRecePhone()) ? "未知手机号" : StringUtils.hidePhone(info.getRecePhone()));
                            return;
                        }
                        lastSelectEditText = -1;
                    } else {
                        LogUtils.e(position + "获取焦点了");
                        //设置光标的位置为最后
                        et_phone.setSelection(et_phone.getText().toString().length());
                        EditTextUtils.showSoftInputFromWindow(et_phone);
                        lastSelectEditText = position;
                    }
                }
            });

            iv_voice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is raised before the request so the callback below can tell a fresh
                    // result from a stray one.
                    isRequestVoice = true;
                    speechRecProxy.a(new tf() {
                        @Override
                        public void onSuccess(String recognizationWord) {
                            if (!isRequestVoice) {
                                return;
                            }
                            // Cleared at once, so a second callback for the same tap is ignored.
                            isRequestVoice = false;
                            // The result is passed through filterNumber before the mobile-number
                            // check; a failing result shows a toast unless isFastDoubleClick(3000)
                            // returns true.
                            recognizationWord = StringUtils.filterNumber(recognizationWord);
                            if (!CheckUtils.checkMobile(recognizationWord, false)) {
                                if (!CheckUtils.isFastDoubleClick(3000)) {
                                    UIUtils.showToastSafe("请说出正确的手机号码！");
                                }
                                return;
                            }
                            // A valid result takes the same path as a typed number: progress
                            // dialog, then the add-phone request for this row.
                            showChangePhoneDialog();
                            DeliveryNetManager.addPhoneRequest(mAddPhoneTask, recognizationWord, info.getCompany(), info.getShipId(), info.getIdx());
                        }
                    });
                }
            });

            iv_ocr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row is saved because the result arrives later in onActivityResult;
                    // request code 1 equals REQ_RECOGNIZE_PHONE.
                    currentInfo = info;
                    Intent intent = new Intent(activity, RecognizePhoneNewActivity2.class);
                    //启动识别页面，返回识别到的手机号后自动上传
                    startActivityForResult(intent, 1);
                }
            });

            iv_question_piece.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, DeliveryProExpActivity.class);
                    intent.putExtra("shipId", info.getShipId());
                    intent.putExtra("company", info.getCompany());
                    // Passes the same state string that initData uses to query this list.
                    intent.putExtra("state", "shipment_unnotice");
                    startActivity(intent);
                }
            });
            return convertView;
        }


    }

    /**
     * Sends every ticked ship id, setting only the ship id on each item; onClick refuses an empty
     * selection before calling this.
     */
    private void exWareHouse() {
        List<SignScanReq.Request.ItemsBean> itemsBeanList = new ArrayList<>();
        for (int i = 0; i < ShipIdList.size(); i++) {
            SignScanReq.Request.ItemsBean itemsBean = new SignScanReq.Request.ItemsBean();
            itemsBean.setShipId(ShipIdList.get(i));
            itemsBeanList.add(itemsBean);
        }
        SignNetManager.signScanRequest(mExWarehouseTask, itemsBeanList);
    }

    /**
     * Handles list-page responses for first loads, reloads and load-more.
     */
    private HttpTask mDeliveryTask = new HttpTask<DeliveryReq, DeliveryRes>(activity) {
        @Override
        public void onErrorMsg(DeliveryReq request) {
            // On a network error or a false response the phone-change flag is cleared and the
            // progress dialog closed, so a failed reload after a phone change does not leave the
            // dialog open.
            super.onErrorMsg(request);
            changePhone = false;

            if (dialog != null) {
                dialog.dismiss();
            }
        }

        @Override
        public void onFalseMsg(DeliveryReq request, DeliveryRes response) {
            super.onFalseMsg(request, response);
            UIUtils.showToastSafe(response.getMsg());
            changePhone = false;

            if (dialog != null) {
                dialog.dismiss();
            }
        }

        @Override
        public void onTrueMsg(DeliveryReq request, DeliveryRes response) {
            // A negative result or missing data closes the dialog and stops the refresh spinner,
            // leaving the shown rows unchanged.
            if (!response.getBody().isResult() || response.getBody().getData() == null) {
                changePhone = false;
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                return;
            }
            DeliveryRes.DeliveryResponse.DataBean bean = response.getBody().getData();

            // A full page means there may be more. With pageSize 10, 10 rows give true and 7 give
            // false; a total of exactly 10 costs one extra request that comes back empty.
            hasMore = bean.getRows().size() >= pageSize;
            // Page 1 replaces the list; later pages reset the load-more footer and append.
            if (1 == pageNum) {
                list = bean.getRows();
            } else {
                lv_no_inform.resetFooter();
                list.addAll(bean.getRows());
            }
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
            refresh();

            show(check(list));
            // setData also extends isSelected for new positions, and isAll then matches the
            // select-all box to the new row count.
            adapter.setData(list);
            isAll();
            // Posts the server's total under the title "NotInform".
            MessageEvent event = new MessageEvent<>("NotInform", bean.getTotal());
            EventBus.getDefault().post(event);

            // Only the reload started by the phone-change delay has changePhone set, so only that
            // one shows the success toast and closes the dialog.
            if (changePhone) {
                changePhone = false;
                UIUtils.showToastSafe("修改手机号成功");

                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        }
    };

    /**
     * 未通知出库
     */
    HttpTask mExWarehouseTask = new HttpTask<SignScanReq, SignScanRes>(activity) {

        @Override
        public void onTrueMsg(SignScanReq request, SignScanRes response) {
            SignScanRes.Response body = response.getBody();
            if (body == null) {
                UIUtils.showToastSafe("出库失败");
                EventBus.getDefault().post(new MessageEvent<String>("ex_warehouse_state", "entry_fail"));
                return;
            }
            if (body.isResult()) {
                if (body.getCode() == 0) {
                    pageNum = 1;
                    hasMore = true;
                    initData(company, date);
                    adapter.configCheckMap(false);
                    ck_all.setChecked(false);
                    UIUtils.showToastSafe("出库成功");
                    EventBus.getDefault().post(new MessageEvent<String>("ex_warehouse_state", "ex_warehouse_success"));
                }
            } else {
                UIUtils.showToastSafe(StringUtils.isEmpty(body.getMessage()) ? "接口异常" : body.getMessage());
            }
        }
    };

    /**
     *
     * 删除数据库运单
     */
    private HttpTask mDeleteTask = new HttpTask<DeleteShipReq, DeleteShipRes>(activity) {
        @Override
        public void onTrueMsg(DeleteShipReq request, DeleteShipRes response) {
            // A missing body only shows a toast.
            DeleteShipRes.Response body = response.getBody();
            if (body == null) {
                UIUtils.showToastSafe("接口异常");
                return;
            }
            if (body.isResult()) {
                // On success the shown rows are emptied at once, then page 1 is requested again
                // and all ticks are cleared.
                UIUtils.showToastSafe("删除成功");

                list.clear();
                adapter.setData(list);
                pageNum = 1;
                hasMore = true;
                initData(company, date);
                adapter.configCheckMap(false);
                ck_all.setChecked(false);
            } else {
                UIUtils.showToastSafe(StringUtils.isEmpty(body.getMessage()) ? "接口异常" : body.getMessage());
            }
        }
    };


    /**
     * Response to the bulk SMS. When showMsgRechargeDialog returns true for the body's code,
     * nothing else happens.
     */
    private HttpTask mSmsAllTask = new HttpTask<SendMsgReq, SendMsgRes>(activity) {

        @Override
        public void onFalseMsg(SendMsgReq request, SendMsgRes response) {
            super.onFalseMsg(request, response);
            UIUtils.showToastSafe(response.getMsg());
        }

        @Override
        public void onTrueMsg(SendMsgReq request, SendMsgRes response) {
            SendMsgRes.SendMsgResponse body = response.getBody();
            if (body == null) {
                UIUtils.showToastSafe("接口异常");
                return;
            }

            if (CommonDialogUtils.showMsgRechargeDialog(body.getCode(), mContext)) {
                return;
            }
            if (body.isResult()) {
                // Starts the 60-second countdown, which disables the bulk button and reloads the
                // list when it ends; page 1 is also reloaded now and the ticks cleared.
                countDownTimer.start();
                UIUtils.showToastSafe("已发送");

                pageNum = 1;
                hasMore = true;
                initData(company, date);
                adapter.configCheckMap(false);
                ck_all.setChecked(false);
            } else {
                UIUtils.showToastSafe(StringUtils.isEmpty(body.getMessage()) ? "发送失败" : body.getMessage());
            }
        }
    };

    /**
     * Response to a phone change from any of the three entry points: typed, from speechRecProxy,
     * or from the recognize screen.
     */
    private HttpTask mAddPhoneTask = new HttpTask<AddPhoneReq, AddPhoneRes>(activity) {
        @Override
        public void onErrorMsg(AddPhoneReq request) {
            super.onErrorMsg(request);
            if (dialog != null) {
                dialog.dismiss();
            }
        }

        @Override
        public void onFalseMsg(AddPhoneReq request, AddPhoneRes response) {
            super.onFalseMsg(request, response);
            if (dialog != null) {
                dialog.dismiss();
            }
        }

        @Override
        public void onTrueMsg(AddPhoneReq request, AddPhoneRes response) {
            // Every failure path closes the progress dialog here; on success it stays open until
            // the delayed reload reaches mDeliveryTask.
            if (response.getBody() == null) {
                UIUtils.showToastSafe("修改手机号失败");
                if (dialog != null) {
                    dialog.dismiss();
                }
                return;
            }
            if (response.getBody().isResult()) {
                pageNum = 1;
                hasMore = true;

                //等待三秒再请求列表
                phoneChangeTimer = Observable.timer(3, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) throws Exception {
                                // changePhone is raised just before the reload so mDeliveryTask
                                // can tell this reload apart from any other.
                                changePhone = true;
                                initData(company, date);
                            }
                        });
            } else {
                UIUtils.showToastSafe(StringUtils.isEmpty(response.getBody().getMessage()) ? "修改手机号失败" : response.getBody().getMessage());

                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        }
    };

    /**
     * Response to the single SMS from a row's send button.
     */
    private HttpTask mSmsTask = new HttpTask<SendMsgReq, SendMsgRes>(activity) {
        @Override
        public void onFalseMsg(SendMsgReq request, SendMsgRes response) {
            super.onFalseMsg(request, response);
            UIUtils.showToastSafe(response.getMsg());
        }

        @Override
        public void onTrueMsg(SendMsgReq request, SendMsgRes response) {
            SendMsgRes.SendMsgResponse body = response.getBody();
            if (body == null) {
                UIUtils.showToastSafe("接口异常");
                return;
            }

            // As in the bulk send, a true return from showMsgRechargeDialog stops here.
            if (CommonDialogUtils.showMsgRechargeDialog(body.getCode(), mContext)) {
                return;
            }
            if (response.getBody().isResult()) {
                UIUtils.showToastSafe("已发送");
                // Removes the row saved when the send started, found by identity so a shifted or
                // reloaded list never loses a different row.
                int pos = adapter.getData().indexOf(removeSendMsgInfo);
                if (pos >= 0) {
                    // The check map is shifted first, so the redraw from adapter.remove sees it.
                    int last = adapter.getData().size() - 1;
                    // Example: 4 rows and pos 1, so keys 1 and 2 take the values of keys 2 and 3,
                    // and key 3 is removed. Boolean.TRUE.equals reads a missing key as unticked
                    // instead of failing on null.
                    for (int i = pos; i < last; i++) {
                        adapter.isSelected.put(i, Boolean.TRUE.equals(adapter.isSelected.get(i + 1)));
                    }
                    adapter.isSelected.remove(last);
                    adapter.remove(removeSendMsgInfo);
                    // Drops the row's entries from the parallel lists if it was ticked (a no-op
                    // otherwise), then isAll matches the select-all box to the smaller list.
                    removeChecked(removeSendMsgInfo.getShipId());
                    isAll();
                }
                // Posts "NotInformChange" whether or not the row was still in the list.
                MessageEvent<String> event = new MessageEvent<String>("NotInformChange", "");
                EventBus.getDefault().post(event);
            } else {
                UIUtils.showToastSafe("发送失败");
            }
        }
    };

    @Override
    public void onDeliverySearch(String destination, String date) {
        company = destination;
        this.date = date;
        load();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Keeps the host activity for intents and dialogs. EventBus is registered here and
        // unregistered in onDestroy.
        activity = (Activity) context;
        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Same selection rebuild as the select-all box, but the box is set by comparing the
            // ticked count with the size of isSelected rather than with the row count.
            case R.id.tv_all: {
                ShipIdList.clear();
                expressList.clear();
                phoneList.clear();
                pickUpCodeList.clear();
                idList.clear();
                timeList.clear();
                adapter.configCheckMap(true);
                for (int i = 0; i < adapter.getData().size(); i++) {
                    ShipIdList.add(adapter.getItem(i).getShipId());
                    expressList.add(adapter.getItem(i).getCompany());
                    phoneList.add(adapter.getItem(i).getRecePhone());
                    pickUpCodeList.add(adapter.getItem(i).getPickCode());
                    idList.add(adapter.getItem(i).getIdx());
                    timeList.add(adapter.getItem(i).getArriveTime());
                }

                if (ShipIdList.size() == adapter.isSelected.size()) {
                    ck_all.setChecked(true);
                } else {
                    ck_all.setChecked(false);
                }
                adapter.notifyDataSetChanged();
            }
            break;
            case R.id.btn_all: {
                // The bulk SMS needs at least one ticked row.
                if (ShipIdList.size() == 0) {
                    UIUtils.showToastSafe(getResources().getString(R.string.check_info_list));
                    return;
                }
                sendAllMsg();
            }
            break;
            case R.id.btn_ex_warehouse: {
                if (ShipIdList.size() == 0) {
                    UIUtils.showToastSafe(getResources().getString(R.string.check_warehouse_list));
                    return;
                }
                exWareHouse();
            }
            break;
            case R.id.tv_delete: {
                // Checks idList but sends ShipIdList; both lists always change together, so they
                // have the same size.
                if (idList.size() == 0) {
                    UIUtils.showToastSafe("请选择要删除的运单");
                    return;
                }
                DeliveryNetManager.deleteShip(mDeleteTask, ShipIdList);
            }
            break;
            default:
                break;
        }
    }

    private void initRefreshLayout() {
        lv_no_inform.setOnRefreshListener(this);
        // Pull-to-refresh resets paging, shows the LOADING state, empties the rows, reloads page 1
        // and clears every tick, the select-all box and the lock on the "all" text.
        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.background_dark,
                android.R.color.holo_red_dark,
                android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark);
        swipeRefreshLayout.setDistanceToTriggerSync(100);
        swipeRefreshLayout.setProgressBackgroundColorSchemeColor(ContextCompat.getColor(activity, R.color.bg_white));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                hasMore = true;
                show(LoadingLayout.LoadingState.LOADING);
                list.clear();
                adapter.setData(list);
                initData(company, date);
                adapter.configCheckMap(false);
                tv_all.setClickable(true);
                ck_all.setChecked(false);
            }
        });
    }

    /**
     * Shows the list when it has rows, otherwise the empty view.
     */
    private void refresh() {
        if (list.size() > 0) {
            rl_empty.setVisibility(View.GONE);
            lv_no_inform.setVisibility(View.VISIBLE);
        } else {
            lv_no_inform.setVisibility(View.GONE);
            rl_empty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected View createLoadedView() {
        return setContentView();
    }

    private void sendAllMsg() {
        List<SendMsgReq.SendMsgRequest.ItemsBean> itemsBeanList = new ArrayList<>();
        // An oversized selection is refused before any item is built.
        if (ShipIdList.size() > 1500) {
            UIUtils.showToastSafe("一键通知不得超过500条");
            return;
        }

        // Builds one item per ticked row from the parallel lists at the same index. A single row
        // without a phone aborts the whole send, so nothing is sent in part.
        for (int i = 0; i < ShipIdList.size(); i++) {
            //判断是否有手机号
            if (StringUtils.isEmpty(phoneList.get(i))) {
                UIUtils.showToastSafe(getResources().getString(R.string.has_not_phone));
                return;
            }
            SendMsgReq.SendMsgRequest.ItemsBean itemsBean = new SendMsgReq.SendMsgRequest.ItemsBean();
            itemsBean.setCompany(expressList.get(i));
            itemsBean.setRecePhone(phoneList.get(i));
            itemsBean.setShipId(ShipIdList.get(i));
            itemsBean.setPickCode(pickUpCodeList.get(i));
            itemsBean.setArriveTime(timeList.get(i));
            itemsBeanList.add(itemsBean);
        }

        DeliveryNetManager.sendSmsRequest(mSmsAllTask, itemsBeanList, "3");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        String title;
        // A null event is ignored. "NotInformRefresh" reloads page 1; "back_state" reloads through
        // load only when its content is "shipment_unnotice".
        if (StringUtils.notNull(event)) {
            title = event.getTitle();
            switch (title) {
                case "NotInformRefresh":
                    pageNum = 1;
                    hasMore = true;
                    initData(company, date);
                    break;
                case "back_state":
                    // Reloads the list from the first page.
                    if (StringUtils.equals(String.valueOf(event.getContent()), "shipment_unnotice")) {
                        load();
                    }
                    break;
            }
        }
    }

    /** 按同一下标从各列表移除该运单，保持各列表一一对应 */
    private void removeChecked(String shipId) {
        // Removes only the first entry with this ship id at the same index in all six lists; an id
        // that is not ticked changes nothing.
        int index = ShipIdList.indexOf(shipId);
        if (index >= 0) {
            ShipIdList.remove(index);
            expressList.remove(index);
            phoneList.remove(index);
            pickUpCodeList.remove(index);
            idList.remove(index);
            timeList.remove(index);
        }
    }

    /**
     * Ticks the select-all box only when every shown row is ticked, e.g. 10 of 10; 9 of 10 clears
     * it. setChecked does not fire the box's click listener, so the lists are left alone.
     */
    private void isAll() {
        if (ShipIdList.size() == adapter.getData().size()) {
            ck_all.setChecked(true);
        } else {
            ck_all.setChecked(false);
        }
    }

    @Override
    protected void onInVisible() {
        // Unticks the box when the fragment leaves view; only the box changes, while the lists and
        // the map keep their ticks.
        if (ck_all != null) {
            ck_all.setChecked(false);
        }
        super.onInVisible();
    }

    private void initData(String company, String date) {
        // A first-page load drops every tick and clears the map, so selection always starts empty
        // after a reload; later pages keep the current ticks.
        if (1 == pageNum) {
            ShipIdList.clear();
            expressList.clear();
            phoneList.clear();
            pickUpCodeList.clear();
            idList.clear();
            timeList.clear();
            adapter.isSelected.clear();
        }
        // The query always uses company and date from the host, which must be a
        // DeliveryListActivity or the cast fails.
        company = ((DeliveryListActivity) getActivity()).getCompany();
        date = ((DeliveryListActivity) getActivity()).getDate();
        DeliveryNetManager.getDeliveryList(mDeliveryTask, "shipment_unnotice", String.valueOf(pageNum), String.valueOf(pageSize), company, date);
    }

    @Override
    public void onDestroy() {
        // Unregisters from EventBus, clears the shared lists, releases speechRecProxy, stops both
        // timers, and then marks all six tasks with setActivityFinish(true).
        EventBus.getDefault().unregister(this);

        if (list != null) {
            this.list.clear();
        }
        if (ShipIdList != null) {
            this.ShipIdList.clear();
        }
        if (expressList != null) {
            this.expressList.clear();
        }
        if (phoneList != null) {
            this.phoneList.clear();
        }
        if (pickUpCodeList != null) {
            this.pickUpCodeList.clear();
        }
        if (idList != null) {
            this.idList.clear();
        }
        if (timeList != null) {
            this.timeList.clear();
        }
        if (speechRecProxy != null) {
            this.speechRecProxy.a();
        }
        if(countDownTimer!=null){
            countDownTimer.cancel();
            countDownTimer=null;
        }
        if (phoneChangeTimer != null) {
            phoneChangeTimer.dispose();
        }
        super.onDestroy();

        mDeliveryTask.setActivityFinish(true);
        mAddPhoneTask.setActivityFinish(true);
        mDeleteTask.setActivityFinish(true);
        mExWarehouseTask.setActivityFinish(true);
        mSmsAllTask.setActivityFinish(true);
        mSmsTask.setActivityFinish(true);
    }

    /**
     * Matches the request code used by the recognize button in the adapter.
     */
    private static final int REQ_RECOGNIZE_PHONE = 0x01;//手机号识别请求码

    /**
     * Matches the request code used by the phone-out button in the adapter.
     */
    private static final int SIGN_NO_INFORM = 101; //签收未通知请求码

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns before any case when there is no result intent, so even a RESULT_OK without data
        // neither reloads nor shows a toast.
        if (data == null) {
            return;
        }

        switch (requestCode) {
            case SIGN_NO_INFORM:
                // A successful sign-out from the phone screen reloads page 1, clears ticks and
                // posts the same success event that mExWarehouseTask posts.
                if (resultCode == Activity.RESULT_OK) {
                    pageNum = 1;
                    hasMore = true;
                    initData(company, date);
                    adapter.configCheckMap(false);
                    ck_all.setChecked(false);

                    UIUtils.showToastSafe("出库成功");
                    EventBus.getDefault().post(new MessageEvent<String>("ex_warehouse_state", "ex_warehouse_success"));
                }
                break;
            case REQ_RECOGNIZE_PHONE://手机号识别返回，
                // No saved row means there is nothing to attach the number to.
                if (currentInfo == null) {
                    return;
                }
                // The recognized number must pass the mobile check before it is sent for
                // currentInfo's shipment.
                String number = data.getStringExtra("phone");
                if (!CheckUtils.checkMobile(number, false)) {
                    UIUtils.showToastSafe("手机号识别失败");
                    return;
                }
                showChangePhoneDialog();
                DeliveryNetManager.addPhoneRequest(mAddPhoneTask, number, currentInfo.getCompany(), currentInfo.getShipId(), currentInfo.getIdx());
                break;
        }
    }

    private void showEnsureDialog(OrderDetailInfo info) {
        // A local dialog that hides the field of the same name, so confirming a sign-out never
        // replaces the phone-change progress dialog.
        MaterialDialog dialog = new MaterialDialog(activity);
        dialog.setTitle("提示");
        dialog.setMessage(activity.getResources().getString(R.string.tip_ensure_all_send));
        dialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

                // Signs out only this row's ship id through mExWarehouseTask, the same callback
                // the bulk sign-out uses.
                SignNetManager.signScanRequest(mExWarehouseTask, "", "", "", info.getShipId());
            }
        });

        dialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void showChangePhoneDialog() {
        // Replaces the shared dialog field and cannot be cancelled by the user, so only the task
        // callbacks close it.
        dialog = new MaterialDialog(mContext);
        dialog.setTitle(getString(R.string.tip));
        dialog.setMessage("正在修改手机号，请稍等...");
        dialog.setCancelable(false);
        dialog.show();
    }

    private void initCountTimer(){
        // Counts 60 seconds in 1-second ticks, showing the remaining seconds on the bulk button,
        // e.g. 59 then 58, while keeping it disabled.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                btn_all.setEnabled(false);
                btn_all.setText((millisUntilFinished / 1000) + "s后点击");
            }

            @Override
            public void onFinish() {
                // When the countdown ends the list reloads from page 1 and the bulk button is
                // enabled with its normal label.
                pageNum = 1;
                hasMore = true;
                initData(company, date);
                btn_all.setEnabled(true);
                btn_all.setText("一键通知");
            }
        };
    }

    @Override
    public void onLoadMore() {
        // After a full first page pageNum becomes 2 and the next page is appended; once a short
        // page has arrived, only the footer is reset.
        if (hasMore) {
            pageNum++;
            initData(company, date);
        } else {
            lv_no_inform.resetFooter();
        }
    }

}

/*
 * Shows the details of one customer complaint and lets the agent call either party, report
 * progress or mark it done. The "idx" extra from the launching intent (0 when absent) keys every
 * presenter request: loading detail, dialing, reporting progress and confirming completion. The
 * presenter answers through the view callbacks. onDetailLoaded fills the views, starts a single
 * countdown from the remaining time, and picks the status label and which action controls are
 * visible. Pull-to-refresh and the reload and refresh callbacks all re-request the same detail,
 * and pull-to-refresh works only while the scroll view is at its top.
 */
package com.prisalin.agentapp2.function.complaints;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bonree.agent.android.engine.external.ActivityInfo;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ScheduleAdapter;
import com.prisalin.agentapp2.common.ui.view.NoVerticalScrollManager;
import com.prisalin.agentapp2.CollectionUtils;
import com.prisalin.agentapp2.function.complaints.bean.ComplaintsDetailRes;
import androidx.core.content.res.ResourcesCompat;
import com.prisalin.agentapp2.function.complaints.mvp.complaintsdetail.ComplaintsDetailPresenter;
import com.prisalin.agentapp2.function.complaints.mvp.complaintsdetail.ComplaintsDetailModel;
import com.prisalin.agentapp2.function.complaints.mvp.complaintsdetail.ComplaintsDetailView;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.modulemarketbase.mvp.BaseMvpActivity;
import com.prisalin.modulemarketbase.widget.MaterialDialog;

import java.util.List;

/**
 * 文 件 名: ComplaintsDetailActivity
 */

public class ComplaintsDetailActivity extends BaseMvpActivity<ComplaintsDetailModel, ComplaintsDetailView, ComplaintsDetailPresenter> implements ComplaintsDetailView, View.OnClickListener {
    private TextView shipmentIdText;
    private TextView complaintsTypeIcon;
    private TextView complaintsTypeText;
    private TextView addresseePhoneText;
    private TextView callAddresseeIcon;
    private TextView complainantPhoneText;
    private TextView callComplainantIcon;
    private TextView complainTimeText;
    private TextView sourceFromText;
    private TextView complainantContentText;
    private RecyclerView handleScheduleList;
    private TextView remainingTimeText;
    private TextView handleButton;
    private LinearLayout handleBottomLayout;
    private SwipeRefreshLayout swipeRefreshLayout;
    private NestedScrollView detailScrollView;


    /**
     * Created once in initRecyclerView and reused; onDetailLoaded pushes new process items into it
     * only while it is non-null.
     */
    private ScheduleAdapter processAdapter;
    private AppCompatImageView logoImage;
    private TextView reportProgressText;
    private AppCompatImageView secureComplainantIcon;
    private AppCompatImageView secureReceiverIcon;

    /**
     * Read from the intent in initRefreshAndLoad and sent to the presenter as a decimal string, so
     * a missing extra sends "0".
     */
    private int complaintIdx;
    /**
     * Unmasked numbers from the last loaded detail. The text views start masked, the eye toggles
     * swap between these values and their masked form, and dialing always uses these raw values.
     */
    private String receiverPhone;
    private String complainantPhone;
    /**
     * The source code of the last loaded detail; "1" changes both the reason format and the
     * wording of the completion warning.
     */
    private String complaintSource;

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setImmersiveActionBar(R.layout.common_top_bar);
        setLeftBack("客户投诉详情");
    }

    /**
     * The view lookups need the layout set in init() to be in place already. initRecyclerView runs
     * before initRefreshAndLoad, so the list has its adapter before the first detail request goes
     * out.
     */
    @Override
    protected void initData() {
        super.initData();
        // 关联真实布局的id
        shipmentIdText = findViewById(R.id.tv_ship_no);            // 运单号
        complaintsTypeIcon = findViewById(R.id.iv_complaints_type); // 状态
        complaintsTypeText = findViewById(R.id.tv_complaints_type); // 类型
        addresseePhoneText = findViewById(R.id.tv_addressee_phone); // 收件人电话
        callAddresseeIcon = findViewById(R.id.iv_call_addressee);  // 拨打收方电话
        complainantPhoneText = findViewById(R.id.tv_complainant_phone); // 投诉人电话
        callComplainantIcon = findViewById(R.id.iv_call_complainant);  // 拨打客户电话
        complainTimeText = findViewById(R.id.tv_complain_time);     // 投诉时间
        sourceFromText = findViewById(R.id.tv_source_from);         // 投诉来源
        complainantContentText = findViewById(R.id.tv_complainant_content); // 投诉详情
        handleScheduleList = findViewById(R.id.rv_handle_schedule); // 处理进度
        remainingTimeText = findViewById(R.id.tv_remaining_time);   // 倒计时
        handleButton = findViewById(R.id.btn_handle);               // 完成处理
        handleBottomLayout = findViewById(R.id.ll_handle_bottom);   // 底部处理栏
        swipeRefreshLayout = findViewById(R.id.swipelayout_detail);
        detailScrollView = findViewById(R.id.scrollview_detail);
        logoImage = findViewById(R.id.tv_logo);
        reportProgressText = findViewById(R.id.tv_report_progress);
        secureComplainantIcon = findViewById(R.id.iv_sec_complainer); // 隐号
        secureReceiverIcon = findViewById(R.id.iv_sec_receiver);

        callAddresseeIcon.setOnClickListener(this);
        callComplainantIcon.setOnClickListener(this);
        handleButton.setOnClickListener(this);
        reportProgressText.setOnClickListener(this);
        secureComplainantIcon.setOnClickListener(this);
        secureReceiverIcon.setOnClickListener(this);

        swipeRefreshLayout.setOnRefreshListener(refreshListener);
        // Keeps pull-to-refresh from firing while the content is scrolled down.
        detailScrollView.getViewTreeObserver().addOnScrollChangedListener(scrollChangedListener);

        initRecyclerView();
        initRefreshAndLoad();
    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_complaints_detail);
    }

    @Override
    public ComplaintsDetailModel getModel() {
        return new ComplaintsDetailModel(this);
    }

    @Override
    public ComplaintsDetailPresenter createPresenter() {
        return new ComplaintsDetailPresenter();
    }

    /**
     * Both reload and refresh callbacks go through reloadIfNeeded, so a false flag does nothing.
     */
    @Override
    public void onRefreshRequested(boolean refresh) {
        reloadIfNeeded(refresh);
    }

    /**
     * Closes the screen only when the flag is true; false leaves it open.
     */
    @Override
    public void onFinishRequested(boolean refreshList) {
        if (refreshList) {
            finish();
        }
    }

    /**
     * A null detail returns at once and leaves every view as it was.
     */
    @Override
    public void onDetailLoaded(ComplaintsDetailRes.Response.DataBean data) {
        if (data == null) return;

        // Stops the spinner started by a pull-to-refresh once fresh data arrives.
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }

        // 设置公司Logo
        logoImage.setImageDrawable(ResourcesCompat.getDrawable(getResources(),
                ComplaintsUtils.getCompanyIcon(this, data.getCompany()), null));

        // 设置单号
        shipmentIdText.setText(data.getShipmentId());

        // 设置投诉原因
        complaintSource = data.getSource();
        // Source "1" always shows "reason:duty". Other sources prefer metaReason with each "-"
        // replaced by two spaces, so "A-B" becomes "A  B". When metaReason and the reason
        // description are both null, the text keeps its previous value.
        if ("1".equals(complaintSource)) {
            complaintsTypeText.setText(data.getComplainReasonDesc() + ":" + data.getDutyTypeDesc());
        } else {
            if (data.getMetaReason() != null) {
                complaintsTypeText.setText(data.getMetaReason().replace("-", "  "));
            } else if (data.getComplainReasonDesc() != null) {
                complaintsTypeText.setText(data.getComplainReasonDesc() + ":" + data.getDutyTypeDesc());
            }
        }

        // Both dial icons follow the same callFlag, so they are shown or hidden together.
        callAddresseeIcon.setVisibility(data.isCallFlag() ? View.VISIBLE : View.GONE);

        callComplainantIcon.setVisibility(data.isCallFlag() ? View.VISIBLE : View.GONE);

        // 设置收件人手机号
        receiverPhone = data.getReceiverPhone();
        // The number starts masked, and the eye toggles in onClick treat text containing "*" as
        // the masked state.
        String receiverPhoneStr = StringUtils.maskPhone(receiverPhone);
        addresseePhoneText.setText(receiverPhoneStr);

        // 设置投诉人手机号
        complainantPhone = data.getComplaintPhone();
        String complainantPhoneStr = StringUtils.maskPhone(complainantPhone);
        complainantPhoneText.setText(complainantPhoneStr);

        // 设置投诉时间
        complainTimeText.setText(data.getComplainTime());

        // 设置投诉来源
        sourceFromText.setText(data.getSourceDesc());

        // 设置投诉详情
        complainantContentText.setText(data.getComplaintContent());

        // 处理剩余时间
        String remainTime = data.getRemainTime();
        // For remainTime "01:02:03" the split gives three parts, so "倒计时:01:02:03" shows at once.
        // toMillis then yields 3723000 ms, and the timer overwrites the text on each tick. A value
        // without exactly three parts skips the immediate text.
        if (!StringUtils.isEmpty(remainTime)) {
            String[] arrays = remainTime.split(":");
            if (arrays.length == 3) {
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append(arrays[0]).append(":").append(arrays[1]).append(":").append(arrays[2]);
                remainingTimeText.setText(Html.fromHtml("倒计时:" + stringBuffer.toString()));
            }

            // 获得剩余时间
            long millisUntilFinished = ComplaintsUtils.toMillis(remainTime);

            // 仅在没有运行中的倒计时且剩余时间大于0时开启倒计时
            if (countDownTimer == null && millisUntilFinished > 0) {
                // Ticks once per second. A tick at 3722500 ms formats as "倒计时:01:02:02" because
                // formatCountDown drops partial seconds.
                countDownTimer = new CountDownTimer(millisUntilFinished, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        remainingTimeText.setText(ComplaintsUtils.formatCountDown(millisUntilFinished));
                    }

                    @Override
                    public void onFinish() {
                        remainingTimeText.setText("倒计时:" + "00:00:00");
                        // Clearing the field lets a later detail load start a fresh countdown.
                        countDownTimer = null;
                    }
                };
                countDownTimer.start();
            }
        }

        // 设置状态标签和按钮状态
        String status = data.getStatus();
        // Only "0" and "1" show the report link and the bottom handle bar. "2", "3" and any
        // unknown code hide both, and an unknown code is still labeled 待处理.
        switch (status) {
            case "0":
            case "1": // 待处理
                complaintsTypeIcon.setText("待处理");
                reportProgressText.setVisibility(View.VISIBLE);
                handleBottomLayout.setVisibility(View.VISIBLE);
                break;
            case "2": // 已处理
                complaintsTypeIcon.setText("已处理");
                reportProgressText.setVisibility(View.GONE);
                handleBottomLayout.setVisibility(View.GONE);
                break;
            case "3": // 已超时
                complaintsTypeIcon.setText("已超时");
                reportProgressText.setVisibility(View.GONE);
                handleBottomLayout.setVisibility(View.GONE);
                break;
            default:
                complaintsTypeIcon.setText("待处理");
                reportProgressText.setVisibility(View.GONE);
                handleBottomLayout.setVisibility(View.GONE);
                break;
        }

        // 处理超时状态
        if ("1".equals(data.getTimeout())) {
            complaintsTypeIcon.setText("已超时");
            reportProgressText.setVisibility(View.GONE);
            handleBottomLayout.setVisibility(View.GONE);
        }

        // 设置进度列表
        List<ComplaintsDetailRes.Response.DataBean.ProcessListBean> processList = data.getProcessList();
        // A null or empty list returns here, so the adapter keeps the items it showed before.
        if (CollectionUtils.isEmpty(processList)) return;
        if (processAdapter != null) {
            processAdapter.setItems(processList);
        }
    }

    @Override
    public void onReloadRequested(boolean reload) {
        reloadIfNeeded(reload);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        MethodInfo.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.iv_call_addressee: // 拨打收方
                if (presenter != null) presenter.callPhone(receiverPhone, String.valueOf(complaintIdx), "2");
                break;

            case R.id.iv_call_complainant: // 拨打客户
                if (presenter != null) presenter.callPhone(complainantPhone, String.valueOf(complaintIdx), "1");
                break;

            case R.id.btn_handle: // 完成处理按钮
                showHandleDialog();
                break;

            case R.id.iv_sec_complainer: // 投诉人隐号
                // The toggle does nothing while the number text is empty. Text containing "*"
                // counts as masked and is replaced with the raw number and the open icon;
                // otherwise the number is masked again and the closed icon is restored.
                if (complainantPhoneText.getText() == null || StringUtils.isEmpty(complainantPhoneText.getText().toString())) {
                    break;
                }

                if (complainantPhoneText.getText().toString().contains("*")) {
                    complainantPhoneText.setText(complainantPhone);
                    secureComplainantIcon.setImageResource(R.drawable.icon_complain_phone_unsec);
                } else {
                    complainantPhoneText.setText(StringUtils.maskPhone(complainantPhone));
                    secureComplainantIcon.setImageResource(R.drawable.icon_complain_phone_sec);
                }
                break;

            case R.id.iv_sec_receiver: // 收方隐号
                // The same toggle as above, applied to the receiver's number.
                if (addresseePhoneText.getText() == null || StringUtils.isEmpty(addresseePhoneText.getText().toString())) {
                    break;
                }

                if (addresseePhoneText.getText().toString().contains("*")) {
                    addresseePhoneText.setText(receiverPhone);
                    secureReceiverIcon.setImageResource(R.drawable.icon_complain_phone_unsec);
                } else {
                    addresseePhoneText.setText(StringUtils.maskPhone(receiverPhone));
                    secureReceiverIcon.setImageResource(R.drawable.icon_complain_phone_sec);
                }
                break;

            case R.id.tv_report_progress: // 上报进度
                showReportDialog();
                break;

            default:
                break;
        }
        MethodInfo.onClickEventEnd();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    /**
     * The timer is cancelled here because a CountDownTimer keeps ticking after the activity is
     * gone and would keep writing to its views.
     */
    @Override
    protected void onDestroy() {
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
            swipeRefreshLayout = null;
        }
        if (processAdapter != null) {
            processAdapter = null;
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    /**
     * Sends the first detail request, with the index taken from the launching intent.
     */
    private void initRefreshAndLoad() {
        swipeRefreshLayout.setColorSchemeResources(R.color.bg_blue2, R.color.bg_blue1, R.color.bg_blue); // 设置刷新动画的颜色

        Intent intent = getIntent();
        complaintIdx = intent.getIntExtra("idx", 0);

        if (presenter != null) {
            presenter.getComplaintDetail(String.valueOf(complaintIdx));
        }
    }

    /**
     * The adapter is created only when absent, so calling this again would reattach the same
     * instance.
     */
    private void initRecyclerView() {
        LayoutInflater inflater = LayoutInflater.from(this);
        if (processAdapter == null) {
            processAdapter = new ScheduleAdapter(this, inflater);
        }
        handleScheduleList.setLayoutManager(new NoVerticalScrollManager(this));
        handleScheduleList.setItemAnimator(new DefaultItemAnimator());
        handleScheduleList.setAdapter(processAdapter);
    }

    /**
     * Input that is blank after trimming shows a toast and returns, leaving the dialog open for
     * editing. Otherwise the report is sent, the field is cleared and the dialog is dismissed; the
     * dismiss happens even when there is no presenter.
     */
    @SensorsDataInstrumented
    private void submitComplaint(EditText editText, Dialog dialog, View v){
        String reportContext = editText.getText().toString().trim();
        if (StringUtils.isEmpty(reportContext)) {
            ToastUtils.show("请填写上报内容");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        if (presenter != null) {
            presenter.reportProgress(reportContext, String.valueOf(complaintIdx));
            editText.setText("");
        }
        dialog.dismiss();

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    /**
     * The warning wording depends on complaintSource. Only the positive button calls
     * confirmComplete; the negative one just closes the dialog.
     */
    private void showHandleDialog() {
        String tipText = "1".equals(complaintSource) ? "盲目处理导致客户评价不满意的,将产生二次投诉！" : "盲目处理导致客户评价不满意的，将产生罚款！";
        MaterialDialog dialog = new MaterialDialog(activity);
        dialog.setTitle("温馨提示");
        dialog.setMessage(tipText);
        dialog.setNegativeButton("再等一下", new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, ComplaintsDetailActivity.class);
                dialog.dismiss();
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        dialog.setPositiveButton("确认完成", new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, ComplaintsDetailActivity.class);
                if (presenter != null) presenter.confirmComplete(String.valueOf(complaintIdx));
                dialog.dismiss();
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        dialog.show();
    }

    /**
     * Enables the swipe layout only at scroll offset 0. The null check covers onDestroy, which may
     * clear the layout field.
     */
    ViewTreeObserver.OnScrollChangedListener scrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setEnabled(detailScrollView.getScrollY() == 0);
            }
        }
    };

    /**
     * Opens a bottom sheet with a text box; tapping the commit view hands the text and this dialog
     * to submitComplaint.
     */
    public void showReportDialog() {
        final Dialog dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.layout_dialog_complain_tip, null);
        final TextView sendReportText = view.findViewById(R.id.tv_commit);
        final EditText reportContext = view.findViewById(R.id.et_edit);

        View.OnClickListener listener = v -> {
            submitComplaint(reportContext, dialog, v);
        };
        sendReportText.setOnClickListener(listener);
        dialog.setContentView(view);

        // 设置弹出框大小
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Removing the decor padding, together with MATCH_PARENT width, lets the sheet span the
        // full screen width.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 内容高度
        window.setAttributes(lp);
        dialog.show();
    }

    /**
     * A pull gesture reloads the same complaint; onDetailLoaded later stops the spinner.
     */
    SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            if (presenter != null) {
                presenter.getComplaintDetail(String.valueOf(complaintIdx));
            }
        }
    };

    /**
     * Only a true flag triggers a fresh detail request for the current index.
     */
    private void reloadIfNeeded(boolean reload) {
        if (!reload) return;

        if (presenter != null) {
            presenter.getComplaintDetail(String.valueOf(complaintIdx));
        }
    }

    @Override
    public ComplaintsDetailView getView() {
        return this;
    }

    /**
     * Stops parent views from intercepting the touch stream until ACTION_UP. It returns false so
     * the touched view still handles the event itself.
     */
    View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
            if (event.getAction() == MotionEvent.ACTION_UP) {
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }
            return false;
        }
    };

    /**
     * Holds at most one running countdown, and is null when none runs, which lets onDetailLoaded
     * start a new one.
     */
    private CountDownTimer countDownTimer;
}

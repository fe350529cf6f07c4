/*
 * Runs the screen where pending SMS notices are collected and sent as one batch: each recipient
 * phone number, typed, spoken or scanned, is stored as an UnSendMsg row through
 * UnSendMsgModelService. The rows are mirrored in unSendMsgList and shown in a RecyclerView.
 * Changing the letter spinner or the shelf field rewrites every pending row on an IO thread. The
 * send button checks the rows, builds request items with a pick code and confirms before posting
 * them with the current template text. The current template is fetched and the list reloaded from
 * the database on each resume, except the one right after the voice permission request.
 */
package com.prisalin.agentapp2.function.sendsms.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DefaultItemAnimator;

import com.bonree.agent.android.engine.external.ActivityInfo;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.example.modulemarketcommon.ui.FakePermissionActivity;
import com.example.modulemarketcommon.widget.SpinnerPopupWindow;
import com.gyf.immersionbar.ImmersionBar;
import com.prisalin.agentapp2.R;
import io.reactivex.rxjava3.schedulers.Schedulers;
import com.prisalin.agentapp2.common.helper.ShaPreHelper;
import com.prisalin.agentapp2.common.ui.view.FloatButton;
import androidx.core.content.res.ResourcesCompat;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import com.prisalin.agentapp2.function.database.bean.UnSendMsg;
import com.prisalin.agentapp2.function.database.service.UnSendMsgModelService;
import com.prisalin.agentapp2.function.sendsms.adapter.LetterSpinnerAdapter;
import com.prisalin.agentapp2.function.sendsms.adapter.SendMsgPhoneAdapter;
import com.prisalin.agentapp2.function.sendsms.bean.MsgPhoneBean;
import com.prisalin.agentapp2.function.sendsms.callback.OnPhoneModifyListener;
import com.prisalin.agentapp2.function.sendsms.net.GetCurrentTemplateReq;
import com.prisalin.agentapp2.function.sendsms.net.GetCurrentTemplateRes206;
import com.prisalin.agentapp2.function.sendsms.net.SendSmsNewReq;
import com.prisalin.agentapp2.function.sendsms.net.SendSmsNewRes;
import com.prisalin.agentapp2.function.sendsms.net.manager.SendSmsNewNetManager;
import com.prisalin.agentapp2.function.sendsms.utils.SmsUtils;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.core.Observable;
import com.prisalin.agentapp2.RecognizeCallback;
import com.prisalin.agentapp2.stock.common.util.CommonDialogUtils;
import com.prisalin.agentapp2.templatemodel.ui.NoticeTemplateKotlinActivity;
import io.reactivex.rxjava3.core.ObservableEmitter;
import com.prisalin.agentapp2.PhoneRecognizer;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.Observer;
import com.prisalin.modulemarketbase.BaseActivity;
import com.prisalin.modulemarketbase.base.MyBaseAdapter;
import com.prisalin.modulemarketbase.base.UserInfo;
import com.prisalin.modulemarketbase.http.HttpTask;
import com.prisalin.modulemarketbase.manager.SPManager;
import com.prisalin.modulemarketbase.utils.CheckUtils;
import com.prisalin.modulemarketbase.utils.DateFormatUtils;
import com.prisalin.modulemarketbase.utils.ListUtils;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.TextViewUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;
import com.prisalin.modulemarketbase.utils.WeakHandler;
import com.prisalin.modulemarketbase.widget.MaterialDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

/**
 * 功能描述:媒件群发短信主界面
 */
public class SendSmsNewActivity extends BaseActivity implements View.OnClickListener, OnPhoneModifyListener {

    public static final String SEND_MSG_INFO = "send_msg_info";

    private RelativeLayout rl_msg_template;

    private TextView tv_letter;

    private EditText et_shelf_number, et_flow_number;

    private LinearLayout ll_phone;

    private ImageView iv_camera_phone;

    private GifImageView iv_voice_phone;

    private TextView tv_template_title, tv_msg_template_content, tv_phone_count;

    private FloatButton btn_send_msg;

    private SendMsgPhoneAdapter msgPhoneAdapter;

    private LayoutInflater inflater;
    private EditText et_phone;

    private UserInfo userInfo;

    /**
     * In-memory mirror of the pending rows. Its contents are replaced in place (clear, then
     * addAll) rather than swapping the reference, so the adapter and the send loop always see the
     * same list instance.
     */
    private List<UnSendMsg> unSendMsgList = new ArrayList<>();

    private RecyclerView rv_phone_list;

    /**
     * Stays null until initSmsData runs, so the watchers and showPhoneListByDB may only be used
     * after initView.
     */
    private UnSendMsgModelService unSendMsgModelService = null;

    /**
     * Starts empty and is replaced in initSmsData by a fixed-size list from Arrays.asList.
     * initSpinnerPop hands this reference to the popup, so it must run after initSmsData.
     */
    private List<String> letterList = new ArrayList<>();

    /**
     * Toggled by the voice button and reset to false whenever the handler closes voice input.
     */
    private boolean isRecord;

    private PhoneRecognizer speechRecProxy;


    /**
     * Message code that closes voice input; posted after each recognizer result, success or
     * failure.
     */
    private static final int HANDLE_VOICE_PHONE = 1;

    /**
     * Message code that reloads the list from the database; posted 100 ms after a row's phone is
     * edited.
     */
    private static final int UPDATE_MSG = 2;

    private SpinnerPopupWindow<String> mSpinnerPopWindow;

    /**
     * Null until a template response contains an entry of type 0. The send dialog reads it when
     * its confirm button is pressed.
     */
    private String templateContent;

    /**
     * 记录是否检测过权限
     */
    private boolean isCheckPermission;

    /**
     * Both cases run on the main thread. After onDestroy sets mHandler to null, the recognizer
     * callbacks check for null before posting.
     */
    private WeakHandler mHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLE_VOICE_PHONE:
                    if (mHandler != null) {
                        // Drops any further close messages already queued, so several recognizer
                        // callbacks in a row close voice input only once.
                        mHandler.removeMessages(HANDLE_VOICE_PHONE);
                    }
                    isRecord = false;
                    UIUtils.showToastSafe("语音录入已关闭");
                    SmsUtils.closeVoice(mHandler, HANDLE_VOICE_PHONE, speechRecProxy, iv_voice_phone, SendSmsNewActivity.this);
                    break;

                case UPDATE_MSG:
                    // Delayed reload requested by updateUnSendMsg.
                    showPhoneListByDB();
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    /**
     * 功能描述：填充数据
     */
    private void initSmsData() {
        // Stores today's date for this agent under "send_msg_sp". It reads userInfo, which init
        // sets, so init must have run first.
        ShaPreHelper.writeShaPre(userInfo.agentId, "send_msg_sp", "" + DateFormatUtils.getDataDay());
        unSendMsgModelService = new UnSendMsgModelService();
        initRecycle();
        // 初始化自取码字母list
        String[] array = getResources().getStringArray(R.array.pick_up_code_letter);
        // With an empty resource array letterList stays the empty ArrayList, and the spinner popup
        // then has no letters to offer.
        if (array.length > 0) {
            MyBaseAdapter<String> spinnerAdapter = new LetterSpinnerAdapter(this);
            letterList = Arrays.asList(array);
            spinnerAdapter.setData(letterList);
        }
        SmsUtils.setPieceCode(et_flow_number);
        setGifDrawable(); // 加载语音录入动图
    }

    /**
     * 功能描述：初始化RecycleView
     */
    private void initRecycle() {
        inflater = LayoutInflater.from(this);
        // The adapter is built once and kept, so a second initRecycle call reuses it with its
        // current rows.
        if (msgPhoneAdapter == null) {
            msgPhoneAdapter = new SendMsgPhoneAdapter(this, inflater, "send_msg");
        }
        // Routes row callbacks (batchModify, deletePhone, updateUnSendMsg) back to this activity.
        msgPhoneAdapter.setPhoneModifyListener(this);
        rv_phone_list.setLayoutManager(new LinearLayoutManager(this));
        rv_phone_list.setItemAnimator(new DefaultItemAnimator());
        rv_phone_list.setAdapter(msgPhoneAdapter);
    }

    /**
     * 功能描述：初始化下拉弹框
     * 1.初始化数据列表
     */
    private void initSpinnerPop() {
        // The popup receives the letterList reference as it is at this moment.
        mSpinnerPopWindow = new SpinnerPopupWindow<>(this, letterList);
        TextViewUtils.setTextDrawable(this, tv_letter, R.drawable.arrow_down_gray);
        mSpinnerPopWindow.setOnItemSelectListener(new SpinnerPopupWindow.OnItemSelectListener() {
            @Override
            public void onItemSelected(String s, int position) {
                tv_letter.setText(TextUtils.isEmpty(s) ? "" : s);
                // Every pending row takes the newly chosen letter, both in memory and in the
                // database.
                updateAllMsg(s, "update_letter"); // 批量更新列表信息
            }
        });
        mSpinnerPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Restores the down arrow; onClick shows the up arrow while the popup is open.
                TextViewUtils.setTextDrawable(SendSmsNewActivity.this, tv_letter, R.drawable.arrow_down_gray);
            }
        });
    }

    /**
     * 功能描述：设置语音录入时的laoding图
     */
    private void setGifDrawable() {
        iv_voice_phone.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ruku_yuyinbutton, null));
    }


    /**
     * 功能描述：模版View的填充（title和content）
     *
     * @param title 模版标题
     * @param content 模版内容
     */
    private void setTemplate(String title, String content) {
        tv_template_title.setText(TextUtils.isEmpty(title) ? "" : title);
        tv_msg_template_content.setText(TextUtils.isEmpty(content) ? "" : content);
    }


    /**
     * 功能描述：删除全部当前未发送信息弹框
     */
    private void showDeleteAllDialog() {
        final MaterialDialog dialog = new MaterialDialog(mContext); // 创建对话框对象
        dialog.setTitle(getString(R.string.tip));
        dialog.setMessage("是否删除全部未发送信息？");

        dialog.setPositiveButton(getString(R.string.bt_confirm), new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                MethodInfo.onClickEventEnter(view, SendSmsNewActivity.class);
                // If the database delete fails, the list and the count are left as they were and
                // the dialog stays open.
                if (!unSendMsgModelService.deleteAll()) {
                    UIUtils.showToastSafe("删除失败");
                    MethodInfo.onClickEventEnd();
                    return;
                }
                // The database is cleared first, so the in-memory list is emptied only after
                // deleteAll succeeded.
                unSendMsgList.clear();
                msgPhoneAdapter.setPhoneList(unSendMsgList);
                SmsUtils.setUnSendCount(tv_phone_count, unSendMsgList, btn_send_msg);
                dialog.dismiss();
                MethodInfo.onClickEventEnd();
            }
        });

        dialog.setNegativeButton(getString(R.string.bt_cancel), new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                MethodInfo.onClickEventEnter(view, SendSmsNewActivity.class);
                dialog.dismiss();
                MethodInfo.onClickEventEnd();
            }
        });

        dialog.show(); // 显示对话框
    }

    /**
     * 功能描述：将号码添加到控件上显示
     * 1.查询数据库中最新信息
     * 2.将实体添加到list中
     * 3.给adapter赋值
     * 4.设置未发送人数
     */
    private void showPhoneListByDB() {
        // The database is the source of truth. The displayed order is whatever findAll returns,
        // and any in-memory edits that were not saved are replaced.
        List<UnSendMsg> newInfoList = unSendMsgModelService.findAll();
        if (!ListUtils.isEmpty(unSendMsgList)) {
            unSendMsgList.clear();
        }
        unSendMsgList.addAll(newInfoList);
        // The same list instance is passed again so the adapter redraws it, and the count and send
        // button are then updated from it.
        msgPhoneAdapter.setPhoneList(unSendMsgList);
        SmsUtils.setUnSendCount(tv_phone_count, unSendMsgList, btn_send_msg);
    }

    /**
     * 功能描述：发送消息弹框
     */
    private void showSendMsgDialog(final List<SendSmsNewReq.Request.ItemsBean> items) {
        // items arrive already checked and in the order built by onClick. Nothing is sent until
        // the user confirms.
        final MaterialDialog dialog = new MaterialDialog(mContext); // 创建对话框对象
        dialog.setTitle(getString(R.string.tip));
        dialog.setMessage("是否使用当前模版发送？");

        dialog.setPositiveButton(getString(R.string.bt_confirm), new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                MethodInfo.onClickEventEnter(view, SendSmsNewActivity.class);
                // templateContent is read here at confirm time, so a template that arrives while
                // the dialog is open is the one sent.
                SendSmsNewNetManager.sendMsg(mSendMsgTask, items, templateContent); // 发送短信网络请求
                dialog.dismiss();
                MethodInfo.onClickEventEnd();
            }
        });

        dialog.setNegativeButton(getString(R.string.bt_cancel), new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                MethodInfo.onClickEventEnter(view, SendSmsNewActivity.class);
                dialog.dismiss();
                MethodInfo.onClickEventEnd();
            }
        });

        dialog.show(); // 显示对话框
    }

    /**
     * 功能描述：条目修改编号回调
     * 1.执行条目修改操作
     * 2.更新展示list
     */
    @Override
    public void batchModify(int viewPosition) {
        // Uses the inflater that initRecycle set, so it depends on initView having run.
        SmsUtils.batchModifyFlow(viewPosition, unSendMsgModelService, unSendMsgList, inflater, this, msgPhoneAdapter);
    }

    /**
     * 功能描述：删除条目
     */
    @Override
    public void deletePhone(UnSendMsg unMsg) {
        SmsUtils.deletePhone(unMsg,unSendMsgModelService,unSendMsgList);
        // Reloads from the database instead of trusting the in-memory removal, so the screen
        // matches what was stored.
        showPhoneListByDB();
    }

    /**
     * 功能描述：更新条目手机号
     */
    @Override
    public void updateUnSendMsg(String phone, UnSendMsg unMsg) {
        SmsUtils.updateUnSendMsg(unSendMsgModelService, phone, unMsg);
        // The refresh is queued 100 ms later through the handler instead of running straight after
        // the update.
        mHandler.sendEmptyMessageDelayed(UPDATE_MSG, 100);
    }

    /**
     * 初始化数据
     */
    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_send_sms_new);
        // initSmsData later reads userInfo.agentId from this value.
        userInfo = SPManager.getUser(); // 获取保存的用户信息
    }

    /**
     * 设置特殊的actionBar
     */
    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBar(R.layout.new_white_common_top_bar);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(true);
        immersionBar.init();

        setLeftAndRightTitle(getResources().getString(R.string.title_send_sms));
        // The top-right image is the control whose clicks reach onClick through mTopRight, and it
        // opens the delete-all dialog.
        setTopRightImage(R.drawable.common_deletebutton);
    }

    /**
     * 功能描述：initView 初始化View
     * 1.布局View初始化
     * 2.所需控件设置监听
     * 3.数据初始化
     * 4.语音录入proxy设置
     */
    @Override
    protected void initView() {
        super.initView();
        rl_msg_template = (RelativeLayout) findViewById(R.id.rl_msg_template);
        tv_letter = (TextView) findViewById(R.id.tv_letter);
        et_shelf_number = (EditText) findViewById(R.id.et_shelf_number);
        et_flow_number = (EditText) findViewById(R.id.et_flow_number);
        ll_phone = (LinearLayout) findViewById(R.id.ll_phone);
        et_phone = (EditText) findViewById(R.id.et_phone);
        iv_camera_phone = (ImageView) findViewById(R.id.iv_camera_phone);
        rv_phone_list = (RecyclerView) findViewById(R.id.rv_phone_list);
        iv_voice_phone = (GifImageView) findViewById(R.id.iv_voice_phone);
        tv_template_title = (TextView) findViewById(R.id.tv_template_title);
        tv_msg_template_content = (TextView) findViewById(R.id.tv_msg_template_content);
        tv_phone_count = (TextView) findViewById(R.id.tv_phone_count);
        btn_send_msg = (FloatButton) findViewById(R.id.btn_send_msg);

        // The activity handles all of these clicks in onClick, switching on the view id.
        rl_msg_template.setOnClickListener(this);
        iv_camera_phone.setOnClickListener(this);
        iv_voice_phone.setOnClickListener(this);
        mTopRight.setOnClickListener(this);
        tv_letter.setOnClickListener(this);
        // The send control is a FloatButton, so it uses its own move-aware click setter.
        btn_send_msg.setMoveOnClickListener(this);
        // Every edit of the shelf field is applied to all pending rows. The phone watcher decides
        // when a number is added.
        et_shelf_number.addTextChangedListener(shelfWatcher);
        et_phone.addTextChangedListener(textWatcher);

        // One recognizer instance is kept for the screen's whole lifetime, and onPause and the
        // handler close it through SmsUtils.closeVoice.
        speechRecProxy = new PhoneRecognizer(this, true);

        // Order matters: initSmsData fills letterList and the adapter before initSpinnerPop builds
        // the popup from that list.
        initSmsData(); // 控件初始化
        initSpinnerPop();// 自取码弹框初始化
    }

    /**
     * 功能描述：监听并自动更新的逻辑
     */
    TextWatcher shelfWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Runs on every keystroke, deletions included. Clearing the field writes an empty
            // shelf number to every pending row.
            updateAllMsg(s.toString(), "update_shelf");
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() == 0) {
                // A gray border when the field is empty and a blue one once it holds input.
                ll_phone.setBackground(androidx.core.content.ContextCompat.getDrawable(SendSmsNewActivity.this, R.drawable.shape_border_gray));
            } else {
                ll_phone.setBackground(androidx.core.content.ContextCompat.getDrawable(SendSmsNewActivity.this, R.drawable.shape_border_blue));
            }

            // Only a length of exactly 11 tries to add a number. For example, typing the eleventh
            // digit triggers it, while a pasted 12-character string does not.
            if (11 != s.length()) {
                return;
            }

            if (!SmsUtils.checkPhone(et_phone, et_flow_number)) {
                return;
            }

            String shelf_letter = tv_letter.getText().toString().trim();
            // The letter is taken from the spinner's label, and the shelf and flow numbers from
            // their fields. A null result means nothing was stored, and the typed number stays in
            // the field.
            UnSendMsg unSendMsg = SmsUtils.addPhoneToDB(unSendMsgModelService, et_phone, et_shelf_number, et_flow_number, shelf_letter);
            if (unSendMsg == null) {
                return;
            }
            showPhoneListByDB();
            // Clearing the field re-enters this watcher with length 0, which only resets the
            // border to gray and returns at the length check.
            et_phone.setText("");
            SmsUtils.setPickCodeAdd(et_flow_number);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };


    /**
     * 功能描述：通过letter更新所有信息
     *
     * @param letter 字母
     * @param type 更新的类型 字母和货架号都执行同一个方法，需要给出不同的类型
     */
    private void updateAllMsg(final String letter, final String type) {
        // With no pending rows, neither memory nor the database is touched.
        if (ListUtils.isEmpty(unSendMsgList)) {
            return;
        }
        int listSize = unSendMsgList.size();
        for (int i = 0; i < listSize; i++) {
            UnSendMsg unMsg = unSendMsgList.get(i);
            // Any type other than "update_letter" is treated as a shelf-number change, and the
            // setter is skipped when the value already matches.
            if (StringUtils.equals("update_letter", type)) {
                if (!StringUtils.equals(unMsg.getLetter(), letter)) {
                    unMsg.setLetter(letter);
                }
            } else {
                if (!StringUtils.equals(unMsg.getShelfNumber(), letter)) {
                    unMsg.setShelfNumber(letter);
                }
            }

        }
        // A copy of the list structure for the background thread, so a clear or reload on the main
        // thread cannot change what it iterates. The UnSendMsg objects themselves are shared.
        final List<UnSendMsg> updateList = new ArrayList<>(unSendMsgList);
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                // Because of subscribeOn(Schedulers.io()) this batch write runs off the main
                // thread. The results are delivered on the main thread.
                boolean updateState = unSendMsgModelService.batchUpdateMsgInfo(letter, updateList, type);
                emitter.onNext(updateState);
                emitter.onComplete();
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer<Boolean>() {

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {
                UIUtils.showToastSafe("保存失败");
                // On an exception the list is reloaded from the database, which discards the
                // in-memory changes that were not saved.
                showPhoneListByDB();
            }

            @Override
            public void onNext(Boolean updateState) {
                // On a false result the adapter is not given the list again, even though the
                // entries in memory already hold the new values. Errors reload the list from the
                // database.
                if (!updateState) {
                    return;
                }
                msgPhoneAdapter.setPhoneList(unSendMsgList);
            }

            @Override
            public void onSubscribe(Disposable disposable) {

            }
        });
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onClick(View view) {
        // Every early return below calls onClickEventEnd before returning, to keep the Enter/End
        // pair balanced. Any new exit path needs the same.
        MethodInfo.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.rl_msg_template: // 短信模版点击事件
                startActivity(new Intent(this, NoticeTemplateKotlinActivity.class));
                break;
            case R.id.tv_letter: // 字母下拉选择弹框
                // The popup is as wide as the letter label and opens directly under it.
                mSpinnerPopWindow.setWidth(tv_letter.getWidth());
                mSpinnerPopWindow.showAsDropDown(tv_letter);
                TextViewUtils.setTextDrawable(this, tv_letter, R.drawable.arrow_up_gray);
                break;
            case R.id.iv_camera_phone: //扫码领件手机号
                // A second tap that CheckUtils.isFastDoubleClick(1500) reports as too fast is
                // dropped, so the scanner is not opened twice.
                if (CheckUtils.isFastDoubleClick(1500)) {
                    MethodInfo.onClickEventEnd();
                    return;
                }
                // The scanner screen gets the current flow number, shelf number and letter in a
                // MsgPhoneBean under the extra "phoneBean".
                Intent intent = new Intent(this, ScanTelActivity.class);
                MsgPhoneBean bean = new MsgPhoneBean();
                bean.setFlowNumber(et_flow_number.getText().toString().trim());
                bean.setShelfNumber(et_shelf_number.getText().toString().trim());
                bean.setLetter(tv_letter.getText().toString().trim());
                intent.putExtra("phoneBean", bean);
                startActivity(intent);
                break;
            case R.id.iv_voice_phone: // 语音输入
                // Set before the permission screen opens, so the onResume that follows its return
                // skips the template fetch and list reload.
                isCheckPermission = true;
                FakePermissionActivity.runActivity(mContext, new String[]{"android.permission.RECORD_AUDIO"}, new FakePermissionActivity.PermissionCallback() {
                    @Override
                    public void onSuccess() {
                        // Each granted tap flips voice input: the first starts recognition, the
                        // next closes it.
                        if (!isRecord) {
                            isRecord = true;
                            UIUtils.showToastSafe("语音录入已开启");
                            speechRecProxy.start(recognizerResultListener);
                        } else {
                            isRecord = false;
                            UIUtils.showToastSafe("语音录入已关闭");
                            SmsUtils.closeVoice(mHandler, HANDLE_VOICE_PHONE, speechRecProxy, iv_voice_phone, SendSmsNewActivity.this);
                        }
                    }

                    @Override
                    public void onDenied() {

                    }
                });
                break;
            case R.id.btn_send_msg: // 发送短信
                // With nothing pending, no dialog and no request.
                if (ListUtils.isEmpty(unSendMsgList)) {
                    MethodInfo.onClickEventEnd();
                    return;
                }
                List<SendSmsNewReq.Request.ItemsBean> paramList = new ArrayList<>();
                int listSize = unSendMsgList.size();
                // The loop walks from the last row to the first, so paramList holds the rows in
                // reverse list order. index counts from the end: with 3 rows, i = 2 gives index 0
                // and i = 0 gives index 2, and that is the position scrolled to.
                for (int i = listSize - 1; i >= 0; i--) {
                    UnSendMsg unMsg = unSendMsgList.get(i);
                    String phone = unMsg.getPhone();
                    String flowNumber = unMsg.getFlowNumber();

                    //判断数组下标越界
                    int index = listSize - i - 1;

                    if (index < 0 || index >= listSize) {
                        MethodInfo.onClickEventEnd();
                        return;
                    }

                    // The first row with an invalid number stops the whole batch and scrolls to
                    // it, and no request is built.
                    if (!CheckUtils.checkMobile(phone, false)) {
                        rv_phone_list.scrollToPosition(index);
                        UIUtils.showToastSafe("发送失败，手机号格式不正确");
                        MethodInfo.onClickEventEnd();
                        return;
                    }

                    // An empty flow number is allowed, but a non-empty one must be exactly 4
                    // characters or the batch stops here.
                    if (!StringUtils.isEmpty(flowNumber)) {
                        if (flowNumber.length() != 4) {
                            rv_phone_list.scrollToPosition(index);
                            UIUtils.showToastSafe("发送失败，手机号格式不正确");
                            MethodInfo.onClickEventEnd();
                            return;
                        }
                    }

                    String letter = unMsg.getLetter();
                    String shelfNumber = unMsg.getShelfNumber();
                    // The pick code is the three parts joined with no separator; for example
                    // letter "A", shelf "12" and flow "0034" give "A120034".
                    String pickCode = letter + shelfNumber + flowNumber;
                    SendSmsNewReq.Request.ItemsBean itemsBean = new SendSmsNewReq.Request.ItemsBean();
                    itemsBean.setRecePhone(phone);
                    itemsBean.setPickCode(pickCode);
                    paramList.add(itemsBean);
                }
                // All rows passed the checks, and the batch goes out only if the dialog is
                // confirmed.
                showSendMsgDialog(paramList);
                break;
            case R.id.right: // 删除全部
                // With nothing pending, the delete-all dialog is not shown.
                if (ListUtils.isEmpty(unSendMsgList)) {
                    MethodInfo.onClickEventEnd();
                    return;
                }
                showDeleteAllDialog();
                break;
            default:
                break;
        }
        MethodInfo.onClickEventEnd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The spinner letter and the shelf and flow fields are saved through SmsUtils, and
        // onResume restores them through SmsUtils.showInfoBySp.
        ListUtils.releaseList(unSendMsgList);
        SmsUtils.saveSmsInfo(tv_letter, et_shelf_number, et_flow_number);
        if (mHandler != null) {
            mHandler.removeMessages(HANDLE_VOICE_PHONE);
            // Clearing the handler makes the null checks in the recognizer callbacks skip posting
            // after the activity is destroyed.
            mHandler = null;
        }
    }

    /**
     * 功能描述：语音输入结果监听
     */
    RecognizeCallback recognizerResultListener = new RecognizeCallback() {

        @Override
        public void onSuccess(String number) {
            // Only the digits kept by filterNumber are checked. A valid result is put into
            // et_phone, and the phone watcher adds it once it is 11 characters long.
            number = StringUtils.filterNumber(number); // 过滤特殊符号
            if (!CheckUtils.checkMobile(number, false)) {
                // The warning toast is suppressed when CheckUtils.isFastDoubleClick(3000) reports
                // a repeat within that window.
                if (!CheckUtils.isFastDoubleClick(3000)) {
                    UIUtils.showToastSafe("请说出正确的手机号码！");
                }
            } else {
                et_phone.setText(number);
            }
            if (mHandler != null) {
                // Recognition is one-shot: after any result, voice input is closed through the
                // handler.
                mHandler.sendEmptyMessage(HANDLE_VOICE_PHONE);
            }
        }

        @Override
        public void onFail() {
            if (mHandler != null) {
                // A failed recognition also closes voice input.
                mHandler.sendEmptyMessage(HANDLE_VOICE_PHONE);
            }
        }
    };

    @Override
    protected void onPause() {
        ActivityInfo.pauseActivity(SendSmsNewActivity.class.getName());
        super.onPause();
        // Voice input is closed on every pause, for example when the template or scanner screen
        // opens.
        SmsUtils.closeVoice(mHandler, HANDLE_VOICE_PHONE, speechRecProxy, iv_voice_phone, SendSmsNewActivity.this);
        ActivityInfo.endPauseActivity(SendSmsNewActivity.class.getName());
    }

    @Override
    protected void onResume() {
        ActivityInfo.resumeActivity(SendSmsNewActivity.class.getName());
        super.onResume();
        // Skips only the one resume that follows the permission screen; the flag is cleared so the
        // next resume reloads normally.
        if (isCheckPermission) {
            isCheckPermission = false;
            ActivityInfo.endResumeTrace(SendSmsNewActivity.class.getName());
            return;
        }
        // The template is requested on every normal resume, so a change made in
        // NoticeTemplateKotlinActivity shows up on return.
        SendSmsNewNetManager.getCurrentTemplate(mCurrentTemplateTask); // 自动获取当前模板

        if (mSpinnerPopWindow != null) {
            // Closes a spinner popup that was left open when the screen was left.
            mSpinnerPopWindow.dismiss();
        }

        // Reloads from the database so the list matches what is stored after another screen was
        // shown.
        showPhoneListByDB(); // 更新手机号显示

        SmsUtils.showInfoBySp(tv_letter, et_shelf_number, et_flow_number);
        ActivityInfo.endResumeTrace(SendSmsNewActivity.class.getName());
    }

    /**
     * 功能描述： 获取当前模版请求
     */
    private HttpTask mCurrentTemplateTask = new HttpTask<GetCurrentTemplateReq, GetCurrentTemplateRes206>(this) {
        @Override
        public void onTrueMsg(GetCurrentTemplateReq request, GetCurrentTemplateRes206 result) {
            GetCurrentTemplateRes206.Response response = result.getBody();
            // An empty body leaves the current template on screen.
            if (response == null) {
                UIUtils.showToastSafe("暂无数据");
                return;
            }
            List<GetCurrentTemplateRes206.Response.DataBean> data = response.getData();
            // A false result or a null data list shows the server message, or a fallback when it
            // is empty, and leaves the template unchanged.
            if (!response.isResult() || (data == null)) {
                UIUtils.showToastSafe(StringUtils.isEmpty(response.getMessage()) ? "接口异常" : response.getMessage());
                return;
            }

            // Only entries of type 0 are used. If several match, the last one wins; if none match,
            // the title, content and templateContent keep their previous values.
            for (GetCurrentTemplateRes206.Response.DataBean templateBean : data) {
                int templateType = templateBean.getTemplateType();
                if (templateType != 0) { // 非常用模板跳过掉
                    continue;
                }
                String templateTitle = templateBean.getTemplateTitle();
                templateContent = templateBean.getTemplateContent();
                setTemplate(templateTitle, templateContent); // 填充模板内容
            }
        }
    };

    /**
     * 功能描述：发送消息网络请求
     */
    private HttpTask mSendMsgTask = new HttpTask<SendSmsNewReq, SendSmsNewRes>(this) {

        @Override
        public void onTrueMsg(SendSmsNewReq request, SendSmsNewRes result) {
            SendSmsNewRes.Response response = result.getBody();
            // An empty body leaves all pending rows in place.
            if (response == null) {
                UIUtils.showToastSafe("暂无数据");
                return;
            }

            int code = response.getCode();
            // When showMsgRechargeDialog returns true for this code, nothing else is done and the
            // rows stay pending.
            if (CommonDialogUtils.showMsgRechargeDialog(code, mContext)) {
                return;
            }

            boolean responseResult = response.isResult();
            // On success the pending rows are removed from the database and the screen, and the
            // count is reset. On failure they stay, so the batch can be sent again.
            if (responseResult) {
                UIUtils.showToastSafe("发送短信成功");
                unSendMsgModelService.deleteAll();
                unSendMsgList.clear();
                msgPhoneAdapter.setPhoneList(unSendMsgList);
                SmsUtils.setUnSendCount(tv_phone_count, unSendMsgList, btn_send_msg);
            } else {
                UIUtils.showToastSafe(StringUtils.isEmpty(response.getMessage()) ? "接口异常" : response.getMessage());
            }
        }
    };
}

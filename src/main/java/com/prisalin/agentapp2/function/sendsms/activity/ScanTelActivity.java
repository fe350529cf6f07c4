/*
 * Collects phone numbers over a camera scan screen and stores each one as an unsent-message
 * record. A number can arrive from OCR (handleOcrPhone posts message 1 to handleScannedPhone),
 * from voice (voiceCallback) or from typing. Every route ends in phoneEdit, whose watcher creates
 * a record through SendMsgHelper once the input is 11 characters and passes the checks. The
 * watcher then reloads the list from the DAO, clears the field and advances the flow number. Edits
 * to the letter or shelf fields rewrite every listed record in memory and then save them on an IO
 * thread. The handler field is the shared message path, and onDestroy nulls it so later posts from
 * the voice callbacks are skipped.
 */
package com.prisalin.agentapp2.function.sendsms.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bonree.agent.android.engine.external.ActivityInfo;
import com.bonree.agent.android.engine.external.Instrumented;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.example.modulemarketcommon.ui.FakePermissionActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.PhoneModifyListener;
import com.prisalin.agentapp2.SendMsgHelper;
import com.prisalin.agentapp2.MessageHandler;
import com.prisalin.agentapp2.CollectionUtils;
import com.prisalin.agentapp2.function.database.bean.UnSendMsg;
import com.prisalin.agentapp2.function.sendsms.bean.MsgPhoneBean;
import com.prisalin.agentapp2.VoiceCallback;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import androidx.core.content.res.ResourcesCompat;
import com.prisalin.agentapp2.PhoneRecognizer;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import com.prisalin.agentapp2.ClickUtil;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import com.prisalin.agentapp2.StringUtils;
import io.reactivex.rxjava3.disposables.Disposable;
import com.prisalin.agentapp2.function.database.dao.UnSendMsgDao;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.PhoneAdapter;
import com.prisalin.modulemarketbase.orc.ScanMainActivity;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

@Instrumented
public class ScanTelActivity extends ScanMainActivity
        implements View.OnClickListener, PhoneModifyListener {

    private TextView pickcodeDelView;
    private TextView pickcodeAddView;
    private EditText letterEdit;
    private EditText shelfEdit;
    private EditText flowEdit;
    private EditText phoneEdit;
    private Button voiceButton;
    private GifImageView voiceGifView;
    private RecyclerView phoneListView;
    private TextView phoneCountView;
    private Button submitButton;

    private LayoutInflater inflater;
    private PhoneRecognizer voiceHelper;

    /**
     * Set while a voice session is running. The voice button toggles it and message 2 clears it.
     * While it is set, both pickcode buttons stay disabled.
     */
    private boolean recording;

    /**
     * A single list instance, created in the constructor, is refilled by refreshList and handed to
     * the adapter each time.
     */
    private ArrayList<UnSendMsg> unSentMsgs;
    private UnSendMsgDao msgManager = null;
    private PhoneAdapter phoneAdapter;

    /**
     * Holds the last OCR number accepted, so a number the camera keeps reading frame after frame
     * is entered only once. onPause resets it.
     */
    private String lastScannedPhone = null;

    public ScanTelActivity() {
        unSentMsgs = new ArrayList<>();
    }

    /**
     * Invalid numbers and repeats of the last accepted one are dropped. If the scanner reports the
     * same number three times, only the first sets the text. Setting the text triggers
     * phoneWatcher, which creates the record.
     */
    private void handleScannedPhone(String str) {
        if (!ClickUtil.isValidPhone(str, false)) return;
        if (StringUtils.isEqual(str, lastScannedPhone)) return;
        lastScannedPhone = str;
        phoneEdit.setText(str);
    }

    private MessageHandler handler =
            new MessageHandler(
                    new Handler.Callback() {
                        @Override
                        public boolean handleMessage(Message msg) {
                            // Message codes: 1 carries an OCR phone in obj, 2 ends a voice
                            // session, and 3 reloads the list from the DAO.
                            switch (msg.what) {
                                case 1:
                                    String phone = (String) msg.obj;
                                    handleScannedPhone(phone);
                                    break;
                                case 2:
                                    if (handler != null) {
                                        // onVoiceEnd and onSuccess both post message 2. Removing
                                        // queued copies lets one of them run the shutdown while
                                        // the copy still queued is dropped.
                                        handler.removeMessages(2);
                                    }
                                    recording = false;
                                    ToastUtils.showToast("语音录入已关闭");
                                    pickcodeDelView.setEnabled(true);
                                    pickcodeAddView.setEnabled(true);
                                    SendMsgHelper.refreshItem(
                                            handler,
                                            2,
                                            voiceHelper,
                                            voiceGifView,
                                            ScanTelActivity.this);
                                    break;
                                case 3:
                                    refreshList();
                                    break;
                            }

                            return false;
                        }
                    });

    TextWatcher phoneWatcher = new TextWatcher() {

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The border is gray for empty input and blue otherwise.
            if (s.length() == 0) {
                phoneEdit.setBackground(ContextCompat.getDrawable(ScanTelActivity.this, R.drawable.shape_border_gray));
            } else {
                phoneEdit.setBackground(ContextCompat.getDrawable(ScanTelActivity.this, R.drawable.shape_border_blue));
            }
            int length = 11;
            // Only exactly 11 characters go on. While "13800138000" is being typed, the first ten
            // keystrokes return here and the eleventh continues.
            if (length != s.length()) {
                return;
            }

            if (!SendMsgHelper.checkPhoneAndShelf(phoneEdit, flowEdit)) {
                return;
            }

            UnSendMsg unSendMsg = SendMsgHelper.createUnSendMsg(msgManager, phoneEdit, shelfEdit, flowEdit,
                    letterEdit.getText().toString().trim());
            // A null record stops here and leaves the typed number in the field.
            if (unSendMsg == null) {
                return;
            }

            refreshList();
            // Clearing the field fires this watcher again with length 0. That pass only sets the
            // gray border and returns at the length check.
            phoneEdit.setText("");
            SendMsgHelper.incrementFlowField(flowEdit);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

    };

    TextWatcher letterWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The letter is trimmed before it is applied, but the shelf value below is used as
            // typed.
            String newLetter = s.toString().trim();
            // The "update_letter" key selects the letter branch in updateField; any other key
            // updates the shelf number.
            updateField(newLetter, "update_letter");
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    TextWatcher shelfWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String newShelf = s.toString();
            updateField(newShelf, "shelf");
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Both outcomes post message 2, so each recognition attempt ends the voice session.
     */
    VoiceCallback voiceCallback =
            new VoiceCallback() {
                @Override
                public void onVoiceEnd() {
                    if (handler != null) {
                        handler.sendEmptyMessage(2);
                    }
                }

                @Override
                public void onSuccess(String num) {
                    String phone = StringUtils.formatPhone(num);
                    if (!ClickUtil.isValidPhone(phone, false)) {
                        // The 3000 passed to checkInterval limits how often this toast can show
                        // when recognition keeps failing.
                        int gapTime = 3000;
                        if (ClickUtil.checkInterval(gapTime)) {
                            ToastUtils.showToast("请说出正确的手机号码！");
                        }
                    } else {
                        // A valid number goes into phoneEdit, and its watcher then creates the
                        // record.
                        phoneEdit.setText(phone);
                    }

                    if (handler != null) {
                        handler.sendEmptyMessage(2);
                    }
                }
            };

    /**
     * Must run after initViews, because it writes into the edit fields and refreshList uses
     * phoneAdapter. The start intent must carry a MsgPhoneBean under "phoneBean".
     */
    private void initData() {
        voiceHelper = new PhoneRecognizer(this, true);
        msgManager = new UnSendMsgDao();

        Intent startIntent = getIntent();
        MsgPhoneBean phoneBean = (MsgPhoneBean) startIntent.getSerializableExtra("phoneBean");
        String shelf = phoneBean.getShelfNumber();
        String flow = phoneBean.getFlowNumber();
        String area = phoneBean.getLetter();

        // Setting the letter and shelf text fires their watchers. unSentMsgs is still empty at
        // this point, since refreshList runs afterwards, so updateField returns early.
        letterEdit.setText(StringUtils.isEmpty(area) ? "" : area);
        shelfEdit.setText(StringUtils.isEmpty(shelf) ? "" : shelf);
        flowEdit.setText(StringUtils.isEmpty(flow) ? "" : flow);
        loadVoiceIcon();
        refreshList();
    }

    private void initAdapter() {
        inflater = LayoutInflater.from(this);
        // The adapter is created once. This activity is registered as its modify listener and
        // receives onPhoneModify and onPhoneSubmit.
        if (phoneAdapter == null) {
            phoneAdapter = new PhoneAdapter(this, inflater, "scan_tel");
        }
        phoneAdapter.setPhoneModifyListener(this);

        phoneListView.setLayoutManager(new LinearLayoutManager(this));
        phoneListView.setItemAnimator(new DefaultItemAnimator());
        phoneListView.setAdapter(phoneAdapter);
    }

    private void initViews() {
        pickcodeDelView = findViewById(R.id.tv_pickcode_del);
        pickcodeAddView = findViewById(R.id.tv_pickcode_add);
        letterEdit = findViewById(R.id.et_letter);
        shelfEdit = findViewById(R.id.et_shelf);
        flowEdit = findViewById(R.id.et_flow);
        phoneEdit = findViewById(R.id.et_phone);
        voiceButton = findViewById(R.id.btn_voice);
        voiceGifView = findViewById(R.id.iv_voice_phone);
        phoneListView = findViewById(R.id.rv_phone_list);
        phoneCountView = findViewById(R.id.tv_phone_count);
        submitButton = findViewById(R.id.btn_phone_submit);
        pickcodeAddView.setOnClickListener(this);
        pickcodeDelView.setOnClickListener(this);
        voiceButton.setOnClickListener(this);
        voiceGifView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        // The watchers are attached here, before initData, so the initial setText calls in
        // initData reach them.
        phoneEdit.addTextChangedListener(phoneWatcher);
        letterEdit.addTextChangedListener(letterWatcher);
        shelfEdit.addTextChangedListener(shelfWatcher);
        initAdapter();
    }

    private void loadVoiceIcon() {
        Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.ruku_yuyinbutton, null);
        voiceGifView.setImageDrawable(drawable);
    }

    /**
     * Replaces the contents of unSentMsgs with every record from the DAO and updates the count
     * label.
     */
    private void refreshList() {
        List<UnSendMsg> list = msgManager.queryAll();
        if (!CollectionUtils.isEmpty(unSentMsgs)) {
            unSentMsgs.clear();
        }

        unSentMsgs.addAll(list);

        phoneAdapter.setData(unSentMsgs);
        SendMsgHelper.showCount(phoneCountView, unSentMsgs);
    }

    /**
     * First updates, in memory, every record whose letter or shelf differs from value. It then
     * saves a copy of the list on the IO scheduler and handles the result on the main thread. The
     * copy keeps the list the background work sees fixed even if refreshList refills unSentMsgs
     * meanwhile. The records inside it are still the same objects.
     */
    private void updateField(final String value, final String field) {
        if (CollectionUtils.isEmpty(unSentMsgs)) {
            return;
        }

        int size = unSentMsgs.size();
        for (int i = 0; i < size; i++) {
            UnSendMsg item = unSentMsgs.get(i);
            if (StringUtils.isEqual("update_letter", field)) {
                if (!StringUtils.isEqual(item.getLetter(), value)) {
                    item.setLetter(value);
                }
            } else {
                if (!StringUtils.isEqual(item.getShelfNumber(), value)) {
                    item.setShelfNumber(value);
                }
            }
        }

        final ArrayList<UnSendMsg> snapshot = new ArrayList<>(unSentMsgs);
        Observable.create(
                new ObservableOnSubscribe<Boolean>() {
                    @Override
                    public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                        Boolean result = msgManager.updateRecords(value, snapshot, field);
                        e.onNext(result);
                        e.onComplete();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                        new Observer<Boolean>() {
                            @Override
                            public void onNext(Boolean result) {
                                // On a false result the in-memory items keep the new value but the
                                // adapter is not refreshed. Errors reload the list from the database.
                                if (!result) {
                                    return;
                                }

                                // Hands the adapter the list whose records were already changed
                                // above.
                                phoneAdapter.setData(unSentMsgs);
                            }

                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onError(Throwable e) {
                                ToastUtils.showToast("保存失败");
                                refreshList();
                            }

                            @Override
                            public void onComplete() {
                            }
                        });
    }

    @Override
    public void onPhoneModify(UnSendMsg msg) {
        // Clears the repeat mark through the DAO, then reloads so the list matches the stored
        // records.
        SendMsgHelper.clearRepeatMark(msg, msgManager, unSentMsgs);
        refreshList();
    }

    @Override
    protected void attachOverlay(RelativeLayout layout) {
        // The form layout fills the scan overlay in both directions.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The form is inflated without a parent; addView supplies the layout parameters.
        View view = this.getLayoutInflater().inflate(R.layout.activity_scan_tel, null);
        layout.addView(view, params);
    }

    @Override
    protected void handleOcrPhone(String phone) {
        // Passes the OCR result on as message 1, so handleScannedPhone runs through the handler
        // rather than in this callback.
        Message msg = handler.obtainMessage();
        msg.what = 1;
        msg.obj = phone;
        handler.sendMessage(msg);
    }

    @Override
    public void onPhoneSubmit(String phone, UnSendMsg unSendMsg) {
        SendMsgHelper.saveUnSendMsg(msgManager, phone, unSendMsg);
        // After the record is saved, message 3 reloads the list 100 ms later.
        handler.sendEmptyMessageDelayed(3, 100L);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Every exit from onClick pairs MethodInfo.onClickEventEnd with trackViewOnClick. The
        // early returns below make both calls themselves for that reason.
        MethodInfo.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.tv_pickcode_del:
                // Both pickcode buttons change the flow field only when checkFlowNumber accepts
                // its current value.
                if (!SendMsgHelper.checkFlowNumber(flowEdit)) {
                    MethodInfo.onClickEventEnd();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                SendMsgHelper.decrementFlowField(flowEdit);
                break;
            case R.id.tv_pickcode_add:
                if (!SendMsgHelper.checkFlowNumber(flowEdit)) {
                    MethodInfo.onClickEventEnd();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                SendMsgHelper.incrementFlowInput(flowEdit, true);
                break;
            case R.id.iv_voice_phone:
                // The voice toggle runs only after RECORD_AUDIO is granted through
                // FakePermissionActivity; a denial leaves everything unchanged.
                String permission = Manifest.permission.RECORD_AUDIO;
                FakePermissionActivity.PermissionCallback callback =
                        new FakePermissionActivity.PermissionCallback() {
                            @Override
                            public void onSuccess() {
                                if (!recording) {
                                    recording = true;
                                    ToastUtils.showToast("语音录入已开启");
                                    pickcodeDelView.setEnabled(false);
                                    pickcodeAddView.setEnabled(false);
                                    voiceHelper.start(voiceCallback);
                                } else {
                                    recording = false;
                                    ToastUtils.showToast("语音录入已关闭");
                                    pickcodeDelView.setEnabled(true);
                                    pickcodeAddView.setEnabled(true);
                                    SendMsgHelper.refreshItem(
                                            handler, 2, voiceHelper, voiceGifView, ScanTelActivity.this);
                                }
                            }

                            @Override
                            public void onDenied() {
                            }
                        };
                FakePermissionActivity.runActivity(this, new String[]{permission}, callback);
                break;
            case R.id.btn_phone_submit:
                // Submitting only closes the screen, since every record was already written to the
                // DAO when it was created.
                finish();
                break;
            default:
                break;
        }
        MethodInfo.onClickEventEnd();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onPositionChanged(int position) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(this.getClass().getName());
        super.onCreate(savedInstanceState);
        this.initViews();
        this.initData();
        ActivityInfo.endTraceActivity(this.getClass().getName());
    }

    @Override
    protected void onDestroy() {
        // Detaching the callback and nulling handler turns later onVoiceEnd and onSuccess posts
        // into no-ops through their null checks.
        super.onDestroy();
        CollectionUtils.clearList(unSentMsgs);
        if (handler != null) {
            handler.setCallback(null);
            handler = null;
        }
    }

    @Override
    protected void onPause() {
        ActivityInfo.pauseActivity(this.getClass().getName());
        super.onPause();
        // Stops any voice session, saves the letter, shelf and flow values, and resets
        // lastScannedPhone so the same number can be scanned again after resuming.
        SendMsgHelper.refreshItem(handler, 2, voiceHelper, voiceGifView, this);
        SendMsgHelper.saveSendMsgInfo(letterEdit, shelfEdit, flowEdit);
        lastScannedPhone = null;
        ActivityInfo.endPauseActivity(this.getClass().getName());
    }

    public void finish() {
        super.finish();
        ActivityInfo.finishActivity(this.getClass().getName());
    }

    public void onRestart() {
        ActivityInfo.onReStartTrace(this.getClass().getName());
        super.onRestart();
        ActivityInfo.endReStartTrace(this.getClass().getName());
    }

    public void onResume() {
        ActivityInfo.resumeActivity(this.getClass().getName());
        super.onResume();
        ActivityInfo.endResumeTrace(this.getClass().getName());
    }

    public void onStart() {
        ActivityInfo.onStartTrace(this.getClass().getName());
        super.onStart();
        ActivityInfo.endStartTrace(this.getClass().getName());
    }

    public void onStop() {
        super.onStop();
        ActivityInfo.stopActivity();
    }
}

/*
 * Lets the user enter a ship number, phone and name by hand, or fill them from a camera scan, a
 * phone-number recognition screen or speech. The camera and recognition screens are started for a
 * result, and their answers arrive in onActivityResult, keyed by request code; speech results
 * arrive in a callback instead. A text watcher on the ship number shows or hides its clear icon,
 * rejects the LP prefix and empties phone and name fields whose tag is true. The speech recognizer
 * is created in initView and released in onDestroy.
 */
package com.prisalin.agentapp2.function.in_warehouse.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisalin.agentapp2.RecognizeCallback;
import com.prisalin.agentapp2.PhoneRecognizer;
import com.example.modulemarketcommon.scan.camera.CaptureActivity;
import com.gyf.immersionbar.ImmersionBar;
import com.prisalin.agentapp2.R;
import com.prisalin.modulemarketbase.BaseActivity;
import com.prisalin.modulemarketbase.utils.CheckHelper;
import com.prisalin.modulemarketbase.utils.CheckUtils;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;

/**
 * 手动输入页面
 */
public class ManualInputActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request codes 10 and 1 must stay distinct, because onActivityResult tells the two returning
     * screens apart only by these values.
     */
    private static final int REQ_RECOGNIZE_PHONE = 10;
    public static final int REQUEST_SCAN = 1;
    public static final String EXTRA_SCAN_RESULT = "scan_result";
    /**
     * Only a camera-scan result carrying this code (11) is accepted; other result codes for
     * REQUEST_SCAN are ignored.
     */
    public final int RESULT_SCAN = 11;
    private PhoneRecognizer speechRecProxy;// 语音识别
    private EditText et_name;
    private EditText et_ship_no;
    private EditText et_phone;
    private ImageView iv_clearship;
    private boolean can_switch;

    /**
     * A Boolean true tag marks a field to be wiped; wiping clears the text, resets the tag to
     * false and, for the phone, makes it editable by touch again. A null or false tag leaves the
     * field untouched.
     */
    private void clearPhoneAName() {
        if (null != et_phone && null != et_phone.getTag() && (Boolean) et_phone.getTag()) {
            et_phone.setText("");
            et_phone.setTag(false);
            et_phone.setFocusableInTouchMode(true);
            et_phone.setFocusable(true);
        }
        if (null != et_name && null != et_name.getTag() && (Boolean) et_name.getTag()) {
            et_name.setText("");
            et_name.setTag(false);
        }
    }

    private TextWatcher mShipChangedListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The clear icon is visible only while the ship number has text; INVISIBLE keeps its
            // space in the layout.
            if (s.length() <= 0) {
                iv_clearship.setVisibility(View.INVISIBLE);
            } else {
                iv_clearship.setVisibility(View.VISIBLE);
            }
            // The check runs once at least two characters are present; when
            // CheckHelper.checkStartLP passes, the toast shows and the field is emptied, and that
            // setText re-enters this watcher with empty text, which hides the clear icon.
            if (et_ship_no.getText().toString().length() >= 2 && CheckHelper.checkStartLP(et_ship_no.getText().toString())) {
                UIUtils.showToastSafe("单号格式不能以LP开头");
                et_ship_no.setText("");
            }
            // Any edit to the ship number, including the emptying above, wipes phone and name
            // fields whose tag is true.
            clearPhoneAName();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_input_manual);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBar(R.layout.new_white_common_top_bar);
        setTopTitleAndLeft("手动录入");

        ImmersionBar bar = ImmersionBar.with(this);
        bar.statusBarDarkFont(true);
        bar.init();
    }

    @Override
    protected void initView() {
        super.initView();
        ImageView iv_camera = findViewById(R.id.iv_camera);
        ImageView iv_scan = findViewById(R.id.iv_scan);
        ImageView iv_video = findViewById(R.id.iv_video);
        ImageView express_right = findViewById(R.id.express_right);
        et_name = findViewById(R.id.et_name);
        et_ship_no = findViewById(R.id.et_ship_no);
        iv_clearship = findViewById(R.id.iv_clearship);
        TextView tv_express = findViewById(R.id.tv_express);
        et_phone = findViewById(R.id.et_phone);
        iv_camera.setOnClickListener(this);
        iv_scan.setOnClickListener(this);
        iv_video.setOnClickListener(this);
        tv_express.setOnClickListener(this);
        express_right.setOnClickListener(this);
        // 初始化语音识别代理
        speechRecProxy = new PhoneRecognizer(mContext, true);
        et_ship_no.addTextChangedListener(mShipChangedListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //获取返回值
        if (requestCode == REQ_RECOGNIZE_PHONE) {
            // The recognition screen's result code is not checked; only a non-empty "phone" extra
            // replaces the phone field, so an empty reply keeps what was typed.
            if (null == data) {
                return;
            }
            String phone = data.getStringExtra("phone");
            if (!TextUtils.isEmpty(phone)) {
                et_phone.setText(phone);
            }
        } else if (requestCode == REQUEST_SCAN && resultCode == RESULT_SCAN) {
            String scanResult = data.getStringExtra(EXTRA_SCAN_RESULT);
            // An empty or missing scan plays the failure feedback and leaves the ship number
            // unchanged; otherwise setText triggers the ship-number watcher.
            if (TextUtils.isEmpty(scanResult)) {
                playSoundOrVibrate("SCAN_FAIL");
                return;
            }
            et_ship_no.setText(scanResult);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_camera) {
            Intent intent = new Intent(mContext, CaptureActivity.class);
            startActivityForResult(intent, REQUEST_SCAN);
        } else if (v.getId() == R.id.iv_scan) {
            // Taps within 1000 ms of the last one are dropped, so the recognition screen is not
            // opened twice.
            if (CheckUtils.isFastDoubleClick(1000)) {
                return;
            }
            Intent scanIntent = new Intent(this, RecognizePhoneNewActivity.class);
            startActivityForResult(scanIntent, REQ_RECOGNIZE_PHONE);
        } else if (v.getId() == R.id.iv_video) {
            speechRecProxy.startListening(new RecognizeCallback() {
                @Override
                public void onSuccess(String text) {
                    // Recognized speech goes through StringUtils.filterNumber and then
                    // CheckUtils.checkMobile; only text that passes is written to the phone field,
                    // with the cursor at the end.
                    text = StringUtils.filterNumber(text);
                    boolean isPhone = CheckUtils.checkMobile(text, false);
                    if (!isPhone) {
                        // The retry toast is guarded by isFastDoubleClick(3000), so failures in
                        // quick succession do not pile up toasts.
                        if (!CheckUtils.isFastDoubleClick(3000)) {
                            UIUtils.showToastSafe("请说出正确的手机号码！");
                        }
                    } else {
                        et_phone.setText(text);
                        et_phone.setSelection(et_phone.length());
                    }
                }
            });
        } else if (v.getId() == R.id.express_right || v.getId() == R.id.tv_express) {
            ExpressSelectDialogFragment selectDialog = new ExpressSelectDialogFragment();
            selectDialog.show(getSupportFragmentManager(), "select");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check and reset guard against a missing recognizer and keep release from being
        // called on the same instance twice.
        if (null != speechRecProxy) {
            speechRecProxy.release();
            speechRecProxy = null;
        }
    }
}

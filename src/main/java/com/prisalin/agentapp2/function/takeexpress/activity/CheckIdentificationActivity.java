/*
 * Lets the user fill in a real name and identity number, optionally read from a photographed or
 * picked document, and submit them with a phone number for an identity check. A camera result
 * (request 1001) or gallery result (request 512) is compressed with Luban and posted as a
 * multipart form to an OCR endpoint through OkHttp. A recognised name and number are then written
 * into the edit fields on the UI thread. Submitting validates both fields and calls
 * TakeExpressManager.checkId; a successful reply posts an event bus message, sets RESULT_OK and
 * finishes. A connectivity receiver registered in init and unregistered in onDestroy keeps
 * networkInfo current and dismisses the loading dialog when the network drops.
 */
package com.prisalin.agentapp2.function.takeexpress.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bonree.agent.android.engine.external.ActivityInfo;
import com.bonree.agent.android.engine.external.Instrumented;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.bonree.agent.android.engine.external.OkHttp3Instrumentation;
import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.prisalin.agentapp2.Base64Utils;
import com.prisalin.agentapp2.BitmapUtil;
import com.prisalin.agentapp2.ClickUtil;
import io.reactivex.rxjava3.disposables.Disposable;
import com.prisalin.agentapp2.EnvironmentConfig;
import com.prisalin.agentapp2.EventBusUtil;
import com.prisalin.agentapp2.IdCardAuthHelper;
import com.prisalin.agentapp2.JsonUtils2;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.Observer;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ResponseCallback2;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import com.prisalin.agentapp2.SingleChoiceAdapter;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.UriUtils;
import com.prisalin.agentapp2.function.mine.activity.CameraActivity;
import com.prisalin.agentapp2.function.camera.CameraResultBinder;
import com.prisalin.agentapp2.function.ocridentify.activity.CameraIdentifyActivity;
import com.prisalin.agentapp2.function.standardization.net.QueryAuthenticationInfoRes;
import com.prisalin.agentapp2.function.takeexpress.net.CheckIdReq;
import com.prisalin.agentapp2.function.takeexpress.net.CheckIdRes;
import com.prisalin.agentapp2.function.takeexpress.net.GetIdTypeReq;
import com.prisalin.agentapp2.function.takeexpress.net.GetIdTypeRes;
import com.prisalin.agentapp2.function.takeexpress.net.manager.TakeExpressManager;
import com.prisalin.agentapp2.stock.common.dialog.LoadingDialog;
import com.prisalin.modulemarketbase.BaseActivity;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * The view fields are bound in initData with findViewById, so that lookup needs the layout that
 * init sets with setContentView to be in place already.
 */
@Instrumented
public class CheckIdentificationActivity extends BaseActivity implements View.OnClickListener {
    private EditText realNameEdit;
    private EditText idNumberEdit;
    private TextView idTypeView;
    private Button submitButton;
    private ImageView photoView;
    private ImageView cameraView;
    private TextView hintView;
    /**
     * Index of the last confirmed ID type, or -1 when none has been confirmed; it only changes
     * when the dialog's ensure button is pressed.
     */
    private int selectedTypeIndex = -1;
    /**
     * Set on every grid tap, even when the dialog is later cancelled.
     */
    private GetIdTypeRes.Response.DataBean selectedType = null;
    /**
     * showIdTypeDialog calls methods on this adapter directly, so it must hold an adapter before
     * the ID type view is clicked.
     */
    public SingleChoiceAdapter<GetIdTypeRes.Response.DataBean> typeAdapter;
    /**
     * Filled by idTypeCallback on a successful reply; until then it is null when passed to
     * showIdTypeDialog.
     */
    private List<GetIdTypeRes.Response.DataBean> idTypes;
    /**
     * Read only by showPhotoPopup to decide whether the gallery entry shows; at -1 no branch
     * matches and the layout's own visibility stays.
     */
    private int uploadMode = -1;
    /**
     * Holds the captured bitmap from request 1001 so the compress callback can show it as the
     * preview.
     */
    private Bitmap photoBitmap;
    /**
     * Reused for each capture; it is closed right after the PNG is written when no IOException
     * occurs.
     */
    BufferedOutputStream photoOutputStream;
    private ConnectivityReceiver connectivityReceiver;
    /**
     * Snapshot taken in init and replaced on every connectivity broadcast; uploadIdCard reads it
     * to decide whether to show the loading dialog.
     */
    private NetworkInfo networkInfo;
    /**
     * Read from the launching intent's "phone" extra at submit time, so it may be null if the
     * caller did not supply it.
     */
    String phone;


    /**
     * Error and false outcomes are left to the base callback; only the true outcome has
     * screen-specific handling.
     */
    private final ResponseCallback2 checkIdCallback = new ResponseCallback2<CheckIdReq, CheckIdRes>(activity) {
        @Override
        public void onErrorMsg(CheckIdReq baseRequest) {
            super.onErrorMsg(baseRequest);
        }

        @Override
        public void onFalseMsg(CheckIdReq baseRequest, CheckIdRes baseResponse) {
            super.onFalseMsg(baseRequest, baseResponse);
        }

        @Override
        public void onTrueMsg(CheckIdReq baseRequest, CheckIdRes baseResponse) {
            CheckIdRes.Response body = baseResponse.getBody();
            if (body == null) {
                ToastUtils.show("暂无数据");
                return;
            }
            // Both the result flag and a code of 0 are required; for example result true with code
            // 1 falls into the toast branch.
            boolean success = body.isResult() && 0 == body.getCode();
            if (success) {
                // mark verified
                EventBusUtil.postEventWithData("event_check_identification", body.isData());
                // finish
                Intent intent = new Intent();
                // The empty intent with RESULT_OK tells the caller the check passed, and finish
                // closes the screen right after the event is posted.
                setResult(RESULT_OK, intent);
                finish();
            } else {
                // Shows the server message, or a fixed fallback text when that message is null or
                // empty.
                ToastUtils.show(StringUtils.isEmpty(body.getMessage()) ? "接口异常" : body.getMessage());
            }
        }
    };

    /**
     * Same result-and-code rule as checkIdCallback, but success only stores the list; nothing is
     * shown until the type view is clicked.
     */
    private final ResponseCallback2 idTypeCallback = new ResponseCallback2<GetIdTypeReq, GetIdTypeRes>(activity) {
        @Override
        public void onErrorMsg(GetIdTypeReq baseRequest) {
            super.onErrorMsg(baseRequest);
        }

        @Override
        public void onFalseMsg(GetIdTypeReq baseRequest, GetIdTypeRes baseResponse) {
            super.onFalseMsg(baseRequest, baseResponse);
        }

        @Override
        public void onTrueMsg(GetIdTypeReq baseRequest, GetIdTypeRes baseResponse) {
            GetIdTypeRes.Response body = baseResponse.getBody();
            if (body == null) {
                ToastUtils.show("暂无数据");
                return;
            }
            boolean success = body.isResult() && 0 == body.getCode();
            if (success) {
                // Replaces the whole list, so a later dialog shows the newest types while
                // selectedTypeIndex still refers to a position in the old order.
                idTypes = body.getData();
            } else {
                ToastUtils.show(StringUtils.isEmpty(body.getMessage()) ? "接口异常" : body.getMessage());
            }
        }
    };

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setImmersiveActionBar(R.layout.common_top_bar);
        setLeftBack(getResources().getString(R.string.order_certification));
    }

    @Override
    protected void initData() {
        super.initData();
        realNameEdit = findViewById(R.id.et_real_name);
        idNumberEdit = findViewById(R.id.et_identity_id);
        idTypeView = findViewById(R.id.tv_id_type);
        cameraView = findViewById(R.id.iv_camera);
        submitButton = findViewById(R.id.btn_ensure);
        photoView = findViewById(R.id.iv_photo);
        hintView = findViewById(R.id.text_hint);

        submitButton.setOnClickListener(this);
        idTypeView.setOnClickListener(this);
        photoView.setOnClickListener(this);
        // Initial hint in gray at 14sp; analyzeIdCard restores exactly this styling after a good
        // recognition and switches to red at 12sp after a poor one.
        hintView.setText(getString(R.string.check_identification_hint_1));
        hintView.setTextColor(ContextCompat.getColor(CheckIdentificationActivity.this, R.color.color_gray_959));
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        // Filters the name field as the user types, so any non-Chinese character is removed
        // immediately.
        realNameEdit.addTextChangedListener(new TextWatcher() {
            String content;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // keep only Chinese characters in the name field
                String text = realNameEdit.getText().toString();
                // Reads the whole field rather than the changed slice, so pasted text is filtered
                // too; e.g. a field holding a Chinese name plus "a" comes back without the "a".
                content = allowChinese(text);
                // setText fires onTextChanged again, but on that pass the text already equals the
                // filtered content, so the equality check stops the recursion.
                if (!text.equals(content)) {
                    realNameEdit.setText(content);
                    // setText puts the cursor at the start, so it is moved back to the end of the
                    // filtered text.
                    realNameEdit.setSelection(content.length());
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_check_identification);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        connectivityReceiver = new ConnectivityReceiver();
        // Listens for CONNECTIVITY_ACTION so the loading dialog can be closed if the network goes
        // away during an upload.
        registerReceiver(connectivityReceiver, intentFilter);
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Takes an initial snapshot so uploadIdCard has a value to read before any connectivity
        // change arrives.
        networkInfo = connMgr.getActiveNetworkInfo();
    }

    /**
     * 网络不可用时关闭加载框
     */
    class ConnectivityReceiver extends BroadcastReceiver {

        /**
         * Refreshes the shared networkInfo field that uploadIdCard reads when deciding whether to
         * show loading.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            networkInfo = connMgr.getActiveNetworkInfo();
            // A null, unavailable or disconnected network each dismiss the dialog; when the
            // network comes back nothing is re-shown.
            if (networkInfo == null || !networkInfo.isAvailable() || !networkInfo.isConnected()) {
                LoadingDialog.dismissCurrent();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String picturePath = "";
        // 1001 is the request code used by openCameraCapture (0x03e9); the captured bitmap arrives
        // through a binder extra named "bitmap", not through a file.
        if (requestCode == 1001 && data != null) {
            CameraResultBinder cameraResultBinder = (CameraResultBinder) data.getExtras().getBinder("bitmap");
            File folder = new File(getBaseContext().getFilesDir() + "/picture");
            // mkdir is called whenever the path is not a plain file; on an existing directory it
            // just returns false and the code carries on.
            if (!folder.isFile()) {
                folder.mkdir();
            }
            // The fixed file name means each capture overwrites the previous one.
            File photoFile = new File(folder, "photo.png");
            try {
                photoOutputStream = new BufferedOutputStream(new FileOutputStream(photoFile));
                // PNG is lossless, so the quality value of 100 has no effect on the written file.
                cameraResultBinder.getBitmap().compress(Bitmap.CompressFormat.PNG, 100, photoOutputStream);
                photoOutputStream.close();
                photoBitmap = cameraResultBinder.getBitmap();
                // The path is set only after the write succeeds, so an IOException leaves it empty
                // and the compression step below is skipped.
                picturePath = photoFile.getPath();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (requestCode == 512 && data != null) {
            // The gallery URI is turned into a file path; it can come back null, which the check
            // below handles.
            picturePath = UriUtils.getPath(activity, data.getData());
        }

        // Neither branch matched, or the path could not be resolved, when this is null or empty,
        // and then no upload or preview happens.
        if (picturePath != null && !picturePath.isEmpty()) {
            try {
                // Effectively final copy so the anonymous listener can use the path in its error
                // fallback.
                String finalPicturePath = picturePath;
                // Luban compresses asynchronously and reports through the listener; onStart needs
                // no action here.
                Luban.with(this).load(picturePath).setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        // A missing compressed file or an empty Base64 encoding stops both the
                        // upload and the preview; the encoded string itself is only used for this
                        // check.
                        if (file == null) {
                            return;
                        }
                        String code = Base64Utils.encode(file);
                        if (StringUtils.isEmpty(code)) {
                            return;
                        }
                        // Upload starts before the preview is set, so the camera view is hidden
                        // and loading shown while the preview is still loading.
                        uploadIdCard(file);
                        // Camera results show the in-memory bitmap; gallery results load the
                        // compressed file with Glide and fall back to a placeholder drawable on
                        // error.
                        if (requestCode == 1001) {
                            photoView.setImageBitmap(photoBitmap);
                        } else {
                            Glide.with(CheckIdentificationActivity.this).load(file).error(R.drawable.common_negativepic).into(photoView);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Compression failure only shows a local preview; the photo is not
                        // uploaded in this path.
                        loadPhotoPreview(finalPicturePath);
                    }
                }).launch();
            } catch (Exception e) {
                e.printStackTrace();
                // Exceptions thrown while setting up Luban take the same preview-only fallback.
                loadPhotoPreview(picturePath);
            }
        }
    }

    private void loadPhotoPreview(String path) {
        // Decodes a sampled bitmap with the 150 and 90 size arguments, then compresses it with
        // 200; a null from either step leaves the current preview untouched.
        Bitmap bitmap = BitmapUtil.decodeSampledBitmap(path, 150, 90);
        if (bitmap == null) {
            return;
        }
        Bitmap compressedBitmap = BitmapUtil.compressBitmap(bitmap, 200);
        if (compressedBitmap == null) {
            return;
        }
        photoView.setImageBitmap(compressedBitmap);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        MethodInfo.onClickEventEnter(v, this);
        // Dispatches on view id; clicks on any other id fall through to the tracking calls only.
        switch (v.getId()) {
            case R.id.btn_ensure:
                submitCheck();
                break;
            case R.id.tv_id_type:
                // Passes the current idTypes, which is null until idTypeCallback has stored a
                // list.
                showIdTypeDialog(idTypes);
                break;
            case R.id.iv_photo:
                // 展示照片更改
                showPhotoPopup();
                break;
            case R.id.iv_camera:
                startIdentifyCamera();
                break;
        }
        MethodInfo.onClickEventEnd();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void startIdentifyCamera() {
        Intent intent = new Intent(activity, CameraIdentifyActivity.class);
        startActivityForResult(intent, 1111);
    }

    /**
     * Builds a new bottom dialog on each call but reuses the shared typeAdapter, restoring the
     * last confirmed position so taps made in a cancelled dialog are not kept as the highlight.
     */
    public void showIdTypeDialog(final List<GetIdTypeRes.Response.DataBean> dataBeanList) {
        final Dialog dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        View view = LayoutInflater.from(this).inflate(R.layout.layout_dialog_goods_type, null);
        GridView gv = view.findViewById(R.id.gv_type);
        TextView tvCancel = view.findViewById(R.id.tv_cancel);
        final TextView tvEnsure = view.findViewById(R.id.tv_ensure);
        gv.setAdapter(typeAdapter);
        //reset data
        typeAdapter.setData(dataBeanList);
        // Resets the highlight to the confirmed index, or -1 when none has been confirmed.
        typeAdapter.setSelectedPosition(selectedTypeIndex);
        tvCancel.setOnClickListener(v -> {
            dialog.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Confirmation reads the adapter's current position and indexes into the same list that
        // was shown.
        tvEnsure.setOnClickListener(v -> onIdTypeConfirmed(dataBeanList, dialog, v));
        gv.setOnItemClickListener(this::onIdTypeItemClick);
        dialog.setContentView(view);
        // Anchors the dialog to the bottom of the window like an action sheet.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
    }

    /**
     * 识别客户身份证照片
     *
     * @param file 照片
     */
    private void uploadIdCard(final File file) {
        // 开始识别清空界面显示
        cameraView.setVisibility(View.GONE);
        // Loading is shown only when the last-known network is connected; without a network the
        // upload is still attempted, just without a dialog.
        if (networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected()) {
            showLoading();
        }

        // The emitter is driven from OkHttp's callback thread; observeOn moves each emission to
        // the main thread, where the loading dialog is dismissed.
        Observable.<QueryAuthenticationInfoRes.Response.Data>create(emitter -> analyzeIdCardAsObservable(file, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<QueryAuthenticationInfoRes.Response.Data>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(QueryAuthenticationInfoRes.Response.Data data) {
                        // Dismisses loading on the first emission, whether recognition succeeded
                        // or not; field updates are done separately inside analyzeIdCard.
                        LoadingDialog.dismissCurrent();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LoadingDialog.dismissCurrent();
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Builds and enqueues the OCR request, then returns a new empty Data object at once; the real
     * result reaches the caller only through the callback.
     */
    private QueryAuthenticationInfoRes.Response.Data analyzeIdCard(File file,
                                                                   IdCardAuthHelper.IdCardAnalysisCallback callback) {
        final QueryAuthenticationInfoRes.Response.Data data = new QueryAuthenticationInfoRes.Response.Data();
        // The file is sent under form field "file" with a fixed file name and an image/jpg media
        // type, whatever format the compressed file is in.
        RequestBody imgBody = RequestBody.create(MediaType.parse("image/jpg"), file);
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", "head_image.jpg", imgBody)
                .addFormDataPart("imagetype", "multipart/form-data")
                .build();
        String url;
        // EnvironmentConfig.isTestMode picks the test endpoint, otherwise the production endpoint
        // is used.
        if (EnvironmentConfig.isTestMode) {
            url = "http://uat.ocr-service.example:16234/pictureMarket/support/analysisIdCard";
        } else {
            url = "http://pic.ocr-service.example:11114/pictureMarket/support/analysisIdCard";
        }
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();
        // The client is built through an instrumentation helper, which also creates the call
        // whenever the returned object is an OkHttpClient.
        OkHttpClient mOkHttpClient = OkHttp3Instrumentation.builderInit(new OkHttpClient.Builder());
        Call okHttpCall = !(mOkHttpClient instanceof OkHttpClient) ? mOkHttpClient.newCall(request) : OkHttp3Instrumentation.newCall(mOkHttpClient, request);
        // enqueue runs the callbacks on an OkHttp background thread, which is why all view updates
        // below go through runOnUiThread.
        okHttpCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure();
            }

            @Override
            public void onResponse(Call call, Response response) throws
                    IOException {
                // The body is read fully as a string before parsing; it can only be read once.
                String responseText = response.body().string();
                QueryAuthenticationInfoRes.Response authResponse = null;
                try {
                    // A parse exception or a null result are both reported as failure to the
                    // callback.
                    authResponse = JsonUtils2.fromJson(responseText, QueryAuthenticationInfoRes.Response.class);
                } catch (Exception e) {
                    // 解析身份证出错所有情况都考虑为身份证解析出错
                    e.printStackTrace();
                    callback.onFailure();
                    return;
                }
                if (authResponse == null) {
                    callback.onFailure();
                    return;
                }
                if (authResponse.isResult()) {
                    final QueryAuthenticationInfoRes.Response.Data authInfo = authResponse.getData();
                    // Success is reported before the name and number are checked, so loading is
                    // dismissed even when recognition found nothing usable.
                    callback.onSuccess(authInfo);
                    // Both name and number must be non-empty; if either is missing, both fields
                    // are cleared and the camera view shows a close icon with a red 12sp hint.
                    if (authInfo == null || StringUtils.isEmpty(authInfo.getName()) || StringUtils.isEmpty(authInfo.getNumber())) {
                        // 识别不出姓名和证件号码提示对方重新识别
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                realNameEdit.setText("");
                                idNumberEdit.setText("");
                                cameraView.setVisibility(View.VISIBLE);
                                cameraView.setImageResource(R.drawable.ic_close);
                                hintView.setText(getString(R.string.check_identification_hint_2));
                                hintView.setTextColor(ContextCompat.getColor(CheckIdentificationActivity.this, R.color.color_red_fc06));
                                hintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                            }
                        });
                    } else {
                        // 识别成功
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Fills the form from the recognised data and resets the hint to
                                // the initial gray 14sp styling.
                                realNameEdit.setText(authInfo.getName());
                                idNumberEdit.setText(authInfo.getNumber());
                                cameraView.setVisibility(View.GONE);
                                hintView.setText(getString(R.string.check_identification_hint_1));
                                hintView.setTextColor(ContextCompat.getColor(CheckIdentificationActivity.this, R.color.color_gray_959));
                                hintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                            }
                        });
                    }
                } else {
                    // A false result flag counts as failure, and the server message, when present,
                    // is shown as a toast on the UI thread.
                    callback.onFailure();
                    if (authResponse.getMessage() != null) {
                        final String message = authResponse.getMessage();
                        runOnUiThread(() -> ToastUtils.show(message));
                    }
                }
            }

        });
        return data;
    }

    /**
     * Turns the callback into emissions: success emits the parsed data and failure emits null,
     * both through onNext.
     */
    private void analyzeIdCardAsObservable(File file, ObservableEmitter emitter) throws Throwable {
        IdCardAuthHelper.IdCardAnalysisCallback callback = new IdCardAuthHelper.IdCardAnalysisCallback() {
            @Override
            public void onFailure() {
                emitter.onNext(null);
            }

            @Override
            public void onSuccess(QueryAuthenticationInfoRes.Response.Data data) {
                emitter.onNext(data);
            }
        };
        analyzeIdCard(file, callback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null check covers the case where init never ran, so the receiver was never created or
        // registered.
        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);
        }
    }

    @Override
    protected void onPause() {
        ActivityInfo.pauseActivity(getClass().getName());
        // Hides the soft keyboard before the base pause handling runs.
        hideSoftInput();
        super.onPause();
        ActivityInfo.endPauseActivity(getClass().getName());
    }

    /**
     * Checks run in order (name non-empty, number non-empty, number format) and the first failure
     * shows its toast and returns false.
     */
    private boolean validateInput() {
        String realName = realNameEdit.getText().toString().trim();
        if (StringUtils.isEmpty(realName)) {
            ToastUtils.show("请输入姓名");
            return false;
        }
        String cardId = idNumberEdit.getText().toString().trim();
        if (StringUtils.isEmpty(cardId)) {
            ToastUtils.show("请输入身份证号");
            return false;
        }
        // ClickUtil.validateIdCard returns an empty string for a valid number and an error message
        // otherwise.
        String validateResult = ClickUtil.validateIdCard(cardId);
        if (!StringUtils.isEmpty(validateResult)) {
            ToastUtils.show(validateResult);
            return false;
        }
        return true;
    }

    private void submitCheck() {
        if (!validateInput()) {
            return;
        }
        // Reads the fields again after validation, with the same trimming used there.
        String realName = realNameEdit.getText().toString().trim();
        String cardId = idNumberEdit.getText().toString().trim();
        phone = getIntent().getStringExtra("phone");
        // The reply is handled by checkIdCallback, which finishes the screen on success.
        TakeExpressManager.checkId(checkIdCallback, cardId, realName, phone);
    }

    @SensorsDataInstrumented
    private void onIdTypeConfirmed(final List dataBeanList, Dialog dialog, View v) {
        // Stores the adapter's position as the confirmed index; -1 leaves the type label
        // unchanged.
        selectedTypeIndex = typeAdapter.getSelectedPosition();
        if (-1 != selectedTypeIndex) {
            // Indexes the list that the dialog showed, so the position matches the displayed item.
            GetIdTypeRes.Response.DataBean type = (GetIdTypeRes.Response.DataBean) dataBeanList.get(selectedTypeIndex);
            if (null != type) {
                idTypeView.setText(type.getDesc());
            }
        }
        dialog.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onIdTypeItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Records the tapped item and moves the highlight, but the label only changes on confirm.
        selectedType = typeAdapter.getItem(position);
        typeAdapter.setSelectedPosition(position);
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }

    @SensorsDataInstrumented
    private void onPickPhotoOption(PopupWindow popupWindow, View v) {
        // Starts the gallery picker, then closes the popup.
        openGalleryPicker();
        popupWindow.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onTakePhotoOption(PopupWindow popupWindow, View v) {
        // Starts the camera, then closes the popup.
        openCameraCapture();
        popupWindow.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void showLoading() {
        // The loading dialog shows the recognition tip text from resources.
        LoadingDialog.getWithResId(R.string.check_identification_refresh_tip)
                .show(activity);
    }

    private void showPhotoPopup() {
        View contentView = this.getLayoutInflater().inflate(R.layout.pop_standard_upload, null);
        // Full-screen and focusable, so the popup takes touches and the back key while it is open.
        PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        TextView photoUpload = contentView.findViewById(R.id.tv_photo_upload);
        TextView pictureUpload = contentView.findViewById(R.id.tv_picture_upload);
        TextView cancel = contentView.findViewById(R.id.tv_cancel);
        // the gallery entry is hidden only for upload mode 3
        if (uploadMode == 1) {
            pictureUpload.setVisibility(View.VISIBLE);
        } else if (uploadMode == 3) {
            pictureUpload.setVisibility(View.GONE);
        } else if (uploadMode == 2) {
            pictureUpload.setVisibility(View.VISIBLE);
        } else if (uploadMode == 0) {
            pictureUpload.setVisibility(View.VISIBLE);
        }

        photoUpload.setOnClickListener(v -> {
            onTakePhotoOption(popupWindow, v);
        });

        pictureUpload.setOnClickListener(v -> {
            onPickPhotoOption(popupWindow, v);
        });

        cancel.setOnClickListener(v -> {
            popupWindow.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // Shown at the bottom of the window, using photoView only to supply the window token.
        popupWindow.showAtLocation(photoView, Gravity.BOTTOM, 0, 0);
    }

    private void openCameraCapture() {
        Intent intent = new Intent(CheckIdentificationActivity.this, CameraActivity.class);
        File filesDirectory = getApplicationContext().getFilesDir();
        // Passes an output file and content type to the camera screen, while onActivityResult
        // reads the bitmap from the binder extra.
        intent.putExtra("outputFilePath", new File(filesDirectory, "2.jpg"));
        intent.putExtra("contentType", "IDCardFront");
        // 0x03e9 equals 1001, the camera branch in onActivityResult.
        startActivityForResult(intent, 0x03e9);
    }

    private void openGalleryPicker() {
        // Opens the system album to pick an image
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // 512 is matched in onActivityResult, which resolves the returned URI to a file path.
        CheckIdentificationActivity.this.startActivityForResult(intent, 512);
    }

    public static String allowChinese(String str) throws PatternSyntaxException {
        // Matches any single character outside U+4E00 to U+9FA5, the common CJK ideograph range,
        // and compiles the pattern on each call.
        Pattern p = Pattern.compile("[^\u4e00-\u9fa5]");
        Matcher m = p.matcher(str);
        // Removes every matched character and then trims; for example "Li 3" becomes an empty
        // string, since none of its characters are in the range.
        return m.replaceAll("").trim();
    }
}

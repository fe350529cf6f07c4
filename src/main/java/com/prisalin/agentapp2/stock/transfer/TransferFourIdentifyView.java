/*
 * Handles ID verification in the transfer flow. The user picks front and back photos of an ID
 * card, which are compressed and shown; picking the front photo also runs recognition that fills
 * the name and number fields. On next, the inputs are validated and a real-name check is sent with
 * both fields and both image paths. On success, the fields and the image URLs it returns are
 * written into the apply bean received in onStepEvent, and the application is submitted; a true
 * result moves the flow forward. Verification and recognition requests share a CompositeDisposable
 * that is cleared on detach.
 */
package com.prisalin.agentapp2.stock.transfer;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ImagePicker;
import com.prisalin.agentapp2.IdCardAuthHelper;
import com.prisalin.agentapp2.ClickUtil;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import com.prisalin.modulemarketbase.http.BaseObserver;
import io.reactivex.rxjava3.disposables.Disposable;
import com.prisalin.agentapp2.ImageLoader;
import com.prisalin.agentapp2.LogUtils;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.common.app.AgentAPP;
import com.prisalin.agentapp2.stock.common.dialog.LoadingDialog;
import com.prisalin.agentapp2.stock.transfer.bean.TransferApplyBean;
import com.prisalin.agentapp2.stock.transfer.bean.TransferAuthBean;
import com.prisalin.agentapp2.stock.transfer.net.TransferApplyReq;
import com.prisalin.modulemarketbase.bean.ResponseSimpleBean;

import java.io.File;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class TransferFourIdentifyView extends ScrollView implements TransferStepView {

    private final Context context;

    // 视图组件
    private TransferProgressView progressView;
    private TextView backButton;
    private TextView nextButton;
    private ImageView frontImageView;
    private ImageView backImageView;
    private EditText nameEdit;
    private EditText idNumberEdit;

    // 数据
    private String frontImagePath;
    private String backImagePath;
    /**
     * Set only by onStepEvent from the incoming Bundle; submitApply calls setters on it without a
     * null check.
     */
    private TransferApplyBean applyBean;
    private TransferStepListener stepListener;
    /**
     * True from onDetachedFromWindow until the next attach; the submit callback checks it so it
     * does not act once the view has left the window.
     */
    private boolean detached;

    /**
     * clear(), unlike dispose(), leaves the container usable, which matters because the activity
     * reattaches this cached view later.
     */
    private CompositeDisposable requestManager;

    public TransferFourIdentifyView(Context context) {
        this(context, null);
    }

    public TransferFourIdentifyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TransferFourIdentifyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        initRequestManager();
        initViews();
    }

    // ===================== 初始化 =====================

    private void initViews() {
        inflate(context, R.layout.transfer_4_identify_view, this);

        progressView = findViewById(R.id.tp);
        backButton = findViewById(R.id.tv_back);
        nextButton = findViewById(com.prisalin.AgentApp.R.id.tv_next);
        frontImageView = findViewById(R.id.img_card_front);
        backImageView = findViewById(R.id.img_card_back);
        nameEdit = findViewById(R.id.et_name);
        idNumberEdit = findViewById(R.id.et_id_code);

        // Index 3 is the last of the four progress nodes, so every node and line is drawn active.
        progressView.setStep(3);

        bindClickListeners();
    }

    private void initRequestManager() {
        requestManager = new CompositeDisposable();
    }

    // ===================== 事件绑定 =====================

    private void bindClickListeners() {
        backButton.setOnClickListener(this::onBackClick);
        frontImageView.setOnClickListener(this::onFrontImageClick);
        backImageView.setOnClickListener(this::onBackImageClick);
        nextButton.setOnClickListener(this::onNextClick);
    }

    // ===================== 外部设置 =====================

    public TransferFourIdentifyView setStepListener(TransferStepListener listener) {
        this.stepListener = listener;
        return this;
    }

    // ===================== 生命周期 =====================

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        detached = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        // The flag is set first, then pending verification and recognition requests are disposed,
        // and the loading dialog is closed.
        detached = true;
        requestManager.clear();
        LoadingDialog.dismissCurrent();
        super.onDetachedFromWindow();
    }

    // ===================== 事件处理 =====================

    @SensorsDataInstrumented
    private void onBackClick(View v) {
        notifyStepBack();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onFrontImageClick(View v) {
        pickImage(frontImageView);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onBackImageClick(View v) {
        pickImage(backImageView);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onNextClick(View v) {
        onSubmitClick();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onSubmitClick() {
        // Nothing is sent unless every check passes.
        if (!validateInputs()) return;
        authenticate();
    }

    private void notifyStepBack() {
        if (stepListener != null) {
            stepListener.onEvent(false, null);
        }
    }

    private void notifyStepDone() {
        if (stepListener != null) {
            stepListener.onEvent(true, null);
        }
    }

    // ===================== 业务逻辑 =====================

    private boolean validateInputs() {
        // Checks run in this order: front image, back image, name, ID number present, ID number
        // format. The first failure shows its toast and stops the rest.
        if (StringUtils.isEmpty(frontImagePath)) {
            ToastUtils.showRes(R.string.transfer_please_upload_id_card_front);
            return false;
        }

        if (StringUtils.isEmpty(backImagePath)) {
            ToastUtils.showRes(R.string.transfer_please_upload_id_card_back);
            return false;
        }

        if (StringUtils.isEmpty(nameEdit.getText().toString().trim())) {
            ToastUtils.showRes(R.string.transfer_please_input_name);
            return false;
        }

        String idCard = idNumberEdit.getText().toString().trim();
        if (StringUtils.isEmpty(idCard)) {
            ToastUtils.showRes(R.string.transfer_please_input_id_code);
            return false;
        }

        // A non-empty result from validateIdCard is treated as an error message and shown; an
        // empty result means the number passed.
        String validateIdCardResult = ClickUtil.validateIdCard(idCard);
        if (!TextUtils.isEmpty(validateIdCardResult)) {
            ToastUtils.show(validateIdCardResult);
            return false;
        }

        return true;
    }

    private void authenticate() {
        // The fields are read and trimmed again here, so they match what validateInputs checked
        // unless edited in between.
        TransferAuthManager.verifyRealName(
                nameEdit.getText().toString().trim(),
                idNumberEdit.getText().toString().trim(),
                frontImagePath,
                backImagePath,
                new BaseObserver<ResponseSimpleBean.Response<TransferAuthBean>>(requestManager) {
                    @Override
                    public void onNext(ResponseSimpleBean.Response<TransferAuthBean> response) {
                        super.onNext(response);
                        // Success needs both a true result and non-null data; otherwise the server
                        // message is shown, or the default failure text if it is missing.
                        if (response.result && response.data != null) {
                            TransferAuthBean authBean = response.data;
                            submitApply(authBean);
                        } else {
                            ToastUtils.show(StringUtils.orDefault(response.message, StringUtils.getString(R.string.authentication_fail)));
                        }
                        // Closed after every response, whether or not it succeeded. The follow-up
                        // submitApply request shows no dialog from this class.
                        LoadingDialog.dismissCurrent();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        LoadingDialog.dismissCurrent();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A fixed network error message is shown whatever the exception is.
                        ToastUtils.show("网络异常，请稍后重试");
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // This dialog is closed in onNext and onComplete (which onError runs), and also on detach.
                        LoadingDialog.getDefault().show(context);
                    }
                }
        );
    }

    private void submitApply(TransferAuthBean authBean) {
        // The bean receives the trimmed fields plus the image URLs from the verification result,
        // not the local file paths.
        applyBean.setName(nameEdit.getText().toString().trim())
                .setIdNumber(idNumberEdit.getText().toString().trim())
                .setFontImageUrl(authBean.frontImageUrl)
                .setBackImageUrl(authBean.backImageUrl);

        TransferRequests.submitApply(new ResponseCallback2<TransferApplyReq, ResponseSimpleBean<Integer>>(context) {
            @Override
            public void onTrueMsg(TransferApplyReq req, ResponseSimpleBean<Integer> bean) {
                // A response after detach, or one with no body, is dropped without any message.
                if (TransferFourIdentifyView.this.isDetached()) return;
                if (bean == null || bean.getBody() == null) {
                    return;
                }

                // A true result moves forward, which the activity maps to step 5. A false result
                // shows the server message only when there is one.
                if (bean.getBody().result) {
                    notifyStepDone();
                } else {
                    if (!StringUtils.isEmpty(bean.getBody().message)) {
                        ToastUtils.show(bean.getBody().message);
                    }
                }
            }
        }, applyBean);
    }

    private boolean isDetached() {
        return detached;
    }

    /**
     * The target ImageView is passed through the picker and compression callbacks, so the result
     * knows which side of the card it belongs to.
     */
    private void pickImage(final ImageView imgView) {
        ImagePicker.newInstance().setPickCallback(new ImagePicker.PickCallback() {
            @Override
            public void onPicked(Uri uri, int fromWho) {
                // 选择图片
                compressImage(imgView, uri);
            }
        }).show(context);
    }

    private void compressImage(final ImageView imgView, Uri uri) {
        // A cancelled or empty pick gives a null uri, which is ignored.
        if (uri == null) return;

        // Uses the application context. Files below the ignoreBy threshold, 100 in Luban's
        // kilobyte units, are passed through without compression.
        Luban.with(AgentAPP.getInstance())
                .load(uri)
                .ignoreBy(100)
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        LogUtils.log("refresh", "fileSize=" + file.length());
                        onImageUploaded(imgView, file.getAbsolutePath());
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        ToastUtils.show("图片压缩失败");
                    }
                })
                .launch();
    }

    private void onImageUploaded(ImageView imgView, String imgPath) {
        ImageLoader.load(imgView, imgPath, R.drawable.ic_take_photo_bg);
        // Compared by identity: only the front view sets frontImagePath and triggers recognition.
        // Any other view is treated as the back.
        if (imgView == frontImageView) {
            frontImagePath = imgPath;

            identifyIdCard(imgPath);
        } else {
            backImagePath = imgPath;
        }

    }

    private void identifyIdCard(String path) {
        // Uses the shared requestManager, so detaching cancels an unfinished recognition. If the
        // name or number is empty, a toast is shown and the fields are left unchanged.
        TransferAuthManager.loadIdCardInfo(path, requestManager, new IdCardAuthHelper.EmptyAuthCallback() {
            @Override
            public void onIdentityInfo(String name, String number_nuban) {
                // 识别结果成功和回传，直接填充到输入框
                if (StringUtils.isEmpty(name) || StringUtils.isEmpty(number_nuban)) {
                    ToastUtils.showRes(R.string.transfer_id_card_identify_failed);
                    return;
                }

                fillIdentifyResult(name, number_nuban);
            }
        });
    }

    private void fillIdentifyResult(String name, String number) {
        nameEdit.setText("" + name);
        idNumberEdit.setText("" + number);
    }

    @Override
    public void onStepEvent(boolean forfard, Bundle data) {
        // Whoever navigates here must pass a non-null Bundle, or getSerializable throws. If the
        // key is missing, applyBean stays null and submitApply later fails.
        applyBean = (TransferApplyBean) data.getSerializable("bundle_key_apply_bean");
    }

    @Override
    public int getStep() {
        return 4;
    }
}

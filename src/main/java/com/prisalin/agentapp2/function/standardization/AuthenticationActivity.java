package com.prisalin.agentapp2.function.standardization;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;

import com.prisalin.agentapp2.BitmapUtil;
import com.prisalin.agentapp2.FileUtil2;
import com.prisalin.agentapp2.IdCardAuthHelper;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.UploadPresenter;
import com.prisalin.agentapp2.UploadView;
import com.prisalin.modulemarketbase.mvp.BaseMvpActivity;

import java.io.File;

/**
 * Real-name authentication of the store keeper: the front of the ID card is photographed, the name
 * and number read from it fill the form, and the form is sent for the real-name check. A passed
 * check returns RESULT_OK; when the store has no standard type yet, the standardisation screen
 * follows.
 */
public class AuthenticationActivity extends BaseMvpActivity<IdCardAuthHelper, UploadView, UploadPresenter>
        implements UploadView {

    /** 1: from the real-name dialog, 2: from the certification list. */
    public static final String EXTRA_FROM_TYPE = "from_type";
    /** Whether the store already has a standard type. */
    public static final String EXTRA_HAS_NORM_TYPE = "has_norm_type";
    /**
     * Request code for the camera capture; onActivityResult ignores any result carrying a
     * different code.
     */
    private static final int REQUEST_TAKE_PHOTO = 769;

    /**
     * The front-of-card preview; tapping it starts a new capture.
     */
    private ImageView frontImage;
    private EditText nameEdit;
    private EditText idCardEdit;
    /**
     * Output location handed to the camera; it stays set after capture so the result can be
     * resolved.
     */
    private Uri photoUri;
    /**
     * Empty until a captured file is confirmed to exist, and submit refuses to send while it is
     * empty.
     */
    private String frontPath = "";

    /**
     * Starts the screen with its two extras; fromType is stored but not read back in this class.
     */
    public static void startActivity(Context context, int fromType, boolean hasNormType) {
        Intent intent = new Intent(context, AuthenticationActivity.class);
        intent.putExtra(EXTRA_FROM_TYPE, fromType);
        intent.putExtra(EXTRA_HAS_NORM_TYPE, hasNormType);
        // A non-Activity context has no task to join, so Android requires FLAG_ACTIVITY_NEW_TASK
        // before starting from it.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Inflates the layout first, because initData looks up views in it.
     */
    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_authentication);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setImmersiveActionBar(R.layout.common_top_bar);
        setLeftAndRightTitle(getString(R.string.authentication_title));
    }

    /**
     * Wires the photo tap to takePhoto and the submit button to submit; nothing else runs until
     * the user acts.
     */
    @Override
    protected void initData() {
        super.initData();
        frontImage = findViewById(R.id.iv_authentication_front);
        nameEdit = findViewById(R.id.et_authentication_name);
        idCardEdit = findViewById(R.id.et_authentication_id_card);
        frontImage.setOnClickListener(v -> takePhoto());
        findViewById(R.id.tv_authentication_submit).setOnClickListener(v -> submit());
    }

    /**
     * Creates a fresh output Uri before each capture, so a new photo replaces the previous one
     * rather than writing into the same file.
     */
    private void takePhoto() {
        photoUri = BitmapUtil.createImageFile(activity, "ID");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    /**
     * Handles only a completed capture of this screen's request; cancellations and other request
     * codes leave the form unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_TAKE_PHOTO || resultCode != RESULT_OK || photoUri == null) {
            return;
        }
        // Resolves the Uri to a file path; an unresolved or missing file returns early, keeping
        // the previous photo and frontPath.
        String path = FileUtil2.getRealPath(activity, photoUri);
        if (StringUtils.isEmpty(path) || !new File(path).exists()) {
            return;
        }
        // Records the path before the upload so submit can send it. Upload success is reported
        // separately through onIdentityInfo, onNoData or onFailed.
        frontPath = path;
        frontImage.setImageURI(photoUri);
        // Sends the photo to be read; a readable card comes back through onIdentityInfo and fills
        // the two fields.
        presenter.upload(new File(path));
    }

    /** Name, number and the card photo are all needed; nothing is sent while one is missing. */
    private void submit() {
        // Trimmed, so leading or trailing spaces never reach the check.
        String name = nameEdit.getText().toString().trim();
        String idCard = idCardEdit.getText().toString().trim();
        if (StringUtils.isEmpty(name) || StringUtils.isEmpty(idCard)) {
            ToastUtils.show(getString(R.string.authentication_fill_tip));
            return;
        }
        if (StringUtils.isEmpty(frontPath)) {
            ToastUtils.show(getString(R.string.authentication_take_photo_tip));
            return;
        }
        // Sends the form with the front image path; the outcome arrives in onSuccess or onFailed.
        presenter.submitForm(frontPath, name, idCard, "");
    }

    @Override
    public void onIdentityInfo(String userName, String idCardNum) {
        nameEdit.setText(userName);
        idCardEdit.setText(idCardNum);
    }

    @Override
    public void onNoData() {
        ToastUtils.show(getString(R.string.authentication_no_data));
    }

    /**
     * A passed check sets RESULT_OK for the caller. The standardisation screen opens only when the
     * extra is present and false; a missing extra defaults to true and just finishes.
     */
    @Override
    public void onSuccess() {
        ToastUtils.show(getString(R.string.authentication_success));
        setResult(RESULT_OK);
        if (!getIntent().getBooleanExtra(EXTRA_HAS_NORM_TYPE, true)) {
            startActivity(new Intent(this, StoreStandardizationActivity.class));
        }
        finish();
    }

    @Override
    public void onFailed(String message) {
        // Prefers the service's message and falls back to the generic failure text when it is
        // empty.
        ToastUtils.show(StringUtils.isEmpty(message) ? getString(R.string.authentication_failed) : message);
    }

    /**
     * Builds the model with this activity as its context.
     */
    @Override
    public IdCardAuthHelper getModel() {
        return new IdCardAuthHelper(this);
    }

    @Override
    public UploadView getView() {
        return this;
    }

    @Override
    public UploadPresenter createPresenter() {
        return new UploadPresenter();
    }
}

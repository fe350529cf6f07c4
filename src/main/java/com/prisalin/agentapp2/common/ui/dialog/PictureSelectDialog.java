/*
 * Bottom sheet dialog that lets the user take a photo with the camera or pick an existing image,
 * and reports the result as a file Uri. onViewCreated finds the views, applies the show type and
 * wires the clicks. Each action first checks storage and camera permissions, then starts an
 * external activity whose result comes back to onActivityResult. There the path is resolved,
 * wrapped with Uri.fromFile, handed to the callback, and the dialog is dismissed; cancelling hands
 * the callback null instead.
 */
package com.prisalin.agentapp2.common.ui.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.prisalin.agentapp2.R;
import com.prisalin.modulemarketbase.utils.DrawableUtils;
import com.prisalin.modulemarketbase.utils.FileUtils;
import com.prisalin.modulemarketbase.utils.PictureUtils;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.widget.addressmvp.BaseDialogFragment;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class PictureSelectDialog extends BaseDialogFragment {

    /**
     * Request code sent with the missing permissions in hasPermission; this class does not
     * override the permission-result callback, so after granting, the user has to tap the option
     * again.
     */
    public static final int REQUEST_PERMISSION_CODE = 1;
    // 拍照请求码.
    public static final int PHOTO_CODE = 0x100;
    // 选择照片的请求码.
    public static final int PICTURE_CODE = 0x200;
    /**
     * 显示的类型
     */
    private int type = ShowType.TYPE_ALL;
    /**
     * 拍照来源
     */
    private Uri imageUri;
    /**
     * 拍照路径或照片路径
     */
    private String imgPath;
    private TextView tv_photo_upload;
    private TextView tv_picture_upload;
    private TextView tv_cancel;
    private View view_line;
    /**
     * Receives the selected file Uri, or null when no path was resolved or the user cancelled; it
     * may itself be null, and every call site checks it first.
     */
    private OnPictureSelectCallback listener;

    private void findViewById() {
        tv_photo_upload = (TextView) findViewById(R.id.tv_photo_upload);
        tv_picture_upload = (TextView) findViewById(R.id.tv_picture_upload);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        view_line = findViewById(R.id.view_line);
    }

    private boolean hasPermission() {
        String[] opList = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        List<String> lackOfList = new ArrayList<>();
        for (String op : opList) {
            if (ContextCompat.checkSelfPermission(mContext, op) != PackageManager.PERMISSION_GRANTED) {
                lackOfList.add(op);
            }
        }
        // Any missing permission triggers a system request for just those permissions and aborts
        // the current action by returning false.
        if (lackOfList.size() > 0) {
            requestPermissions(lackOfList.toArray(new String[lackOfList.size()]), REQUEST_PERMISSION_CODE);
            return false;
        }
        return true;
    }

    /**
     * 根据类型初始化显示的布局
     */
    private void initView() {
        // Example: TYPE_PHOTO (1) keeps the camera option but hides the gallery option and the
        // divider; the divider shows only with TYPE_ALL, where both options are visible.
        tv_photo_upload.setVisibility(type == ShowType.TYPE_PICTURE ? View.GONE : View.VISIBLE);
        tv_picture_upload.setVisibility(type == ShowType.TYPE_PHOTO ? View.GONE : View.VISIBLE);
        view_line.setVisibility(type == ShowType.TYPE_ALL ? View.VISIBLE : View.GONE);
    }

    /**
     * New builder
     *
     * @return the picture select dialog
     */
    public static PictureSelectDialog newBuilder() {
        return newInstance(null);
    }

    private static PictureSelectDialog newInstance(Bundle args) {
        final PictureSelectDialog selectDialog = new PictureSelectDialog();
        Bundle dataArgs = new Bundle();
        if (null != args) {
            dataArgs.putAll(args);
        }
        // Full width and bottom placement are always set, and they override any caller argument
        // with the same key.
        dataArgs.putBoolean("BUNDLE_KEY_WIDTH_MATCH", true);
        dataArgs.putInt("BUNDLE_KEY_GRAVITY", Gravity.BOTTOM);
        selectDialog.setArguments(dataArgs);
        selectDialog.setCancelable(true);
        return selectDialog;
    }

    private void setListener() {
        tv_photo_upload.setOnClickListener(v -> {
            tryTakePhoto();
        });

        tv_picture_upload.setOnClickListener(v -> {
            trySelectPicture();
        });

        tv_cancel.setOnClickListener(v -> {
            // Cancel goes through the back handling, so the callback also receives null here.
            onBackPressed();
        });
    }


    private void trySelectPicture() {
        if (!hasPermission()) {
            return;
        }

        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // The action is replaced with GET_CONTENT, while the image data Uri and type set above
        // stay on the intent; the reply returns with PICTURE_CODE.
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, PICTURE_CODE);
        onSave();
    }


    /**
     * 调起摄像头进行拍照
     */
    private void tryTakePhoto() {
        if (!hasPermission()) {
            return;
        }

        // Kept in a field because the camera writes the picture to this Uri instead of returning
        // it, and onActivityResult resolves the path from it later.
        imageUri = DrawableUtils.createImageUri(mContext, "ID");

        Intent cameraIntent = new Intent();
        cameraIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra("orientation", 0);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(cameraIntent, PHOTO_CODE);
        onSave();
    }

    public PictureSelectDialog build() {
        // Before the view exists, onViewCreated applies the type; once the dialog is resumed, a
        // later setShowType needs build to refresh the visibility.
        if (this.isResumed()) {
            initView();
        }
        return this;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A camera result is used only on RESULT_OK, while a gallery result is used whenever data
        // is present, whatever the result code.
        if (requestCode == PHOTO_CODE) {
            //拍照
            if (resultCode == Activity.RESULT_OK) {
                imgPath = FileUtils.getRealFilePath(mContext, imageUri);
            }
        } else if (requestCode == PICTURE_CODE) {
            //选照片
            if (data != null) {
                imgPath = PictureUtils.getPath(mContext, data.getData());
            }
        }

        // A null or empty path leaves uri null, so the callback then reports no picture.
        Uri uri = null;
        if (!StringUtils.isEmpty(imgPath)) {
            uri = Uri.fromFile(new File(imgPath));
        }

        if (listener != null) {
            listener.onPictureCallback(uri);
        }
        // Allowing state loss lets the dismissal run even if this result arrives after the host
        // has saved its state.
        dismissAllowingStateLoss();
    }

    @Override
    protected boolean onBackPressed() {
        if (listener != null) {
            listener.onPictureCallback(null);
        }
        return super.onBackPressed();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_picture_select, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        findViewById();
        initView();
        setListener();
    }

    @Override
    protected int getThemeByGravity(int gravity) {
        // Ignores the gravity and always uses the bottom-up style, which matches the BOTTOM
        // gravity set in newInstance.
        return R.style.fragment_dialog_bottom_up_style;
    }

    public PictureSelectDialog setOnPictureSelectCallback(OnPictureSelectCallback listener) {
        this.listener = listener;
        return this;
    }

    /**
     * 设置展示的类型
     *
     * @param type 展示的类型
     * @return the show type
     */
    public PictureSelectDialog setShowType(int type) {
        this.type = type;
        return this;
    }

    public interface OnPictureSelectCallback {
        void onPictureCallback(Uri uri);
    }

    /**
     * Values accepted by setShowType; the annotation is kept only in source, so nothing checks the
     * int at run time.
     */
    @IntDef({ShowType.TYPE_ALL, ShowType.TYPE_PHOTO, ShowType.TYPE_PICTURE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ShowType {
        /**
         * 拍照和照片 都显示
         */
        int TYPE_ALL = 0;
        /**
         * 仅显示拍照
         */
        int TYPE_PHOTO = 1;
        /**
         * 仅显示照片
         */
        int TYPE_PICTURE = 2;
    }
}

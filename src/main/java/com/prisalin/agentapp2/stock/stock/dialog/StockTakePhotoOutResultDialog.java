/*
 * Shows the result of a photo-out scan: the expected waybill from the given order, the scanned
 * waybill, the uploaded photo and a remark editor. onCreate reads the order and the scan result
 * from the arguments. onViewCreated then looks up the views, wires the buttons and fills the
 * views, in that order, because initViewData needs the views. The scanned number is black when
 * there is no order, green when it matches the order's waybill, and red with a mismatch sound
 * otherwise. The dialog cannot be cancelled, and both buttons only notify the listener, so closing
 * it is left to that listener.
 */
package com.prisalin.agentapp2.stock.stock.dialog;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.stock.bean.OrderDetailInfoExp;
import com.prisalin.agentapp2.stock.common.glide.GlideUtil;
import com.prisalin.agentapp2.stock.common.util.SoundHelper;
import com.prisalin.agentapp2.stock.stock.StockUtils;
import com.prisalin.agentapp2.stock.stock.widget.remark.OutRemarkView;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.widget.addressmvp.BaseDialogFragment;

import java.io.Serializable;

/**
 * 拍照离柜结果显示
 */
public class StockTakePhotoOutResultDialog extends BaseDialogFragment {

    private TextView tv_company;
    private TextView tv_order_num;
    private ImageView img;
    private OutRemarkView remark_view;
    private TextView tv_cancel;
    private TextView tv_ok;
    private OnEventListener listener;

    private OrderDetailInfoExp orderInfo;
    /**
     * Stays empty rather than null when no order was passed, so the comparisons and the visibility
     * check see an empty id.
     */
    private String currentShipId;
    private String result;
    private Bitmap bitmap;

    public static final String BUNDLE_KEY_SCAN_DATA = "bundle_key_scan_data";
    public static final String BUNDLE_KEY_SCAN_SIZE = "bundle_key_scan_size";
    public static final String BUNDLE_KEY_SCAN_RESULT = "bundle_key_scan_result";
    public static final String BUNDLE_KEY_ORDER_INFO = "bundle_key_order_info";

    private void findViewById() {
        tv_company = (TextView) findViewById(R.id.tv_company);
        tv_order_num = (TextView) findViewById(R.id.tv_order_num);
        img = (ImageView) findViewById(R.id.img);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_ok = (TextView) findViewById(R.id.tv_ok);
        remark_view = (OutRemarkView) findViewById(R.id.remark_view);

        // The default remarks are shown first; initViewData replaces them with the order's
        // signRemark when there is an order.
        remark_view.showDefaultRemarks();
    }

    private void initViewData() {
        // For example, with a ship id "A1" this shows the label, then ": A1"; the line is hidden
        // when there is no order or the id is empty.
        tv_company.setText(orderInfo != null ? getString(R.string.smm_stock_piece_ship_id) + ": " + currentShipId : "");
        tv_company.setVisibility(orderInfo != null && !TextUtils.isEmpty(currentShipId) ? View.VISIBLE : View.GONE);

        if (!StringUtils.isEmpty(result)) {
            //运单号
            tv_order_num.setText(getString(R.string.smm_stock_scan_order_num_str, result));
        }

        // The photo is read from StockUtils' shared upload file path, not from the arguments, with
        // a corner radius of 5.
        String filePath = StockUtils.getUploadBitmapFilePath();
        GlideUtil.loadCornerNoCache(img, filePath, 5.0F);

        // For example, with an order whose ship id is "123", a scan of "123" is green and a scan
        // of "124" is red; without an order the scan is black.
        tv_order_num.setTextColor(getColor(orderInfo == null ? R.color.color_smm_common_black : StringUtils.equals(currentShipId, result) ? R.color.color_smm_common_text_green : R.color.color_smm_common_red));
        tv_order_num.setVisibility(!StringUtils.isEmpty(result) ? View.VISIBLE : View.GONE);

        // The sound plays only when there is an order, a non-empty scan and a mismatch, which is
        // the same case that makes the text red.
        if (orderInfo != null && !StringUtils.isEmpty(result) && !StringUtils.equals(currentShipId, result)) {
            SoundHelper.playSound("ship_disaccord");
        }

        if (orderInfo != null) {
            remark_view.setRemark(orderInfo.signRemark);
        }
    }

    public static StockTakePhotoOutResultDialog newInstance(Bundle bundle) {
        StockTakePhotoOutResultDialog fragment = new StockTakePhotoOutResultDialog();
        // The caller's bundle is copied into a fresh one, so it is not modified; the width flag is
        // then forced to true, overriding any value the caller gave.
        Bundle defaultBundle = new Bundle();
        if (bundle != null) {
            defaultBundle.putAll(bundle);
        }
        defaultBundle.putBoolean("BUNDLE_KEY_WIDTH_MATCH", true);
        fragment.setArguments(defaultBundle);
        return fragment;
    }

    public static StockTakePhotoOutResultDialog newInstance(OrderDetailInfoExp orderInfo, String result) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(BUNDLE_KEY_ORDER_INFO, orderInfo);
        bundle.putString(BUNDLE_KEY_SCAN_RESULT, result);

        return newInstance(bundle);
    }

    private void setListener() {
        tv_cancel.setOnClickListener(view -> {
            if (listener != null) {
                // The dialog itself is passed so the listener can dismiss it; nothing in this
                // class dismisses it.
                listener.onCancel(view, this);
            }
        });
        tv_ok.setOnClickListener(view -> {
            if (listener != null) {
                // The remark is read when the button is tapped, so it includes any edits made in
                // the remark view.
                listener.onConfirm(view, this, remark_view.getRemark());
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With cancelable false, the back key and taps outside the dialog do not close it.
        setCancelable(false);
        Bundle bundle = getArguments();
        // The arguments are non-null for instances built by newInstance, which always sets a
        // bundle; a missing order leaves orderInfo null.
        Serializable serializable = bundle.getSerializable(BUNDLE_KEY_ORDER_INFO);
        if (serializable != null) {
            orderInfo = (OrderDetailInfoExp) serializable;
        }
        currentShipId = orderInfo != null ? orderInfo.getShipId() : "";
        result = bundle.getString(BUNDLE_KEY_SCAN_RESULT);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.smm_stock_dialog_take_photo_out_result, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // recycle frees the bitmap's pixel memory, and the field is nulled so the recycled bitmap
        // is not used again.
        if (bitmap != null) {
            bitmap.recycle();
        }
        bitmap = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViewById();
        setListener();
        initViewData();
    }


    public StockTakePhotoOutResultDialog setOnEventListener(OnEventListener listener) {
        this.listener = listener;
        return this;
    }

    public interface OnEventListener {

        void onCancel(View v, DialogFragment dialog);

        void onConfirm(View v, DialogFragment dialog, String remark);
    }
}

/*
 * A non-cancelable dialog that shows a waybill number, the order's company name, pick code and
 * receiver phone, and the photo at a file path. Cancel goes to OnDialogClickListener.onCancel if
 * set, else ConfirmListener.onConfirm, else simply dismisses. OK passes the photo path to
 * OnDialogClickListener.onConfirm, else ConfirmListener.onInput. Create it through newInstance so
 * the number and path are also stored as arguments.
 */
package com.prisalin.agentapp2;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.prisalin.agentapp2.stock.bean.OrderDetailInfoExp;
import com.prisalin.agentapp2.stock.stock.StockUtils;
import com.prisalin.modulemarketbase.widget.addressmvp.BaseDialogFragment;

/**
 * Shows a parcel about to be signed out with the photo taken of it: "rescan" drops the photo,
 * "sign out" hands its path on.
 */
public class ConfirmDialogFragment extends BaseDialogFragment {

    /** Rescan (onConfirm) or sign out with the photo's path (onInput). */
    public interface ConfirmListener {
        void onConfirm(View view, DialogFragment dialog);

        void onInput(View view, DialogFragment dialog, String str);
    }

    /** Rescan (onCancel) or sign out with the photo's path (onConfirm). */
    public interface OnDialogClickListener {
        void onCancel(View view, DialogFragment dialog);

        void onConfirm(View view, DialogFragment dialog, String result);
    }

    private static final String ARG_WAYBILL_NO = "waybill_no";
    private static final String ARG_PHOTO_PATH = "photo_path";

    private OrderDetailInfoExp order;
    private String waybillNo;
    private String photoPath;
    private ConfirmListener confirmListener;
    private OnDialogClickListener clickListener;

    public static ConfirmDialogFragment newInstance(OrderDetailInfoExp order, String waybillNo, String photoPath) {
        ConfirmDialogFragment dialog = new ConfirmDialogFragment();
        // The order is kept only in a field, not in the arguments, so after the fragment is
        // recreated it is null and the info line keeps its layout text.
        dialog.order = order;
        dialog.waybillNo = waybillNo;
        dialog.photoPath = photoPath;
        Bundle args = new Bundle();
        args.putString(ARG_WAYBILL_NO, waybillNo);
        args.putString(ARG_PHOTO_PATH, photoPath);
        dialog.setArguments(args);
        // Back presses and outside taps cannot close it; only a button or the listener code that
        // handles it can.
        dialog.setCancelable(false);
        return dialog;
    }

    public ConfirmDialogFragment setListener(ConfirmListener listener) {
        this.confirmListener = listener;
        return this;
    }

    public void setOnDialogClickListener(OnDialogClickListener listener) {
        this.clickListener = listener;
    }

    public void showAllowingStateLoss(FragmentManager manager) {
        // Skips the add when the fragment is already added; commitAllowingStateLoss lets it show
        // even after the host has saved its state, at the cost of not being restored.
        if (!isAdded()) {
            manager.beginTransaction().add(this, getClass().getName()).commitAllowingStateLoss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.out_dialog_sign_confirm, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Argument values take precedence over the fields and survive recreation; a field is
            // used only as the default when its key is absent.
            waybillNo = args.getString(ARG_WAYBILL_NO, waybillNo);
            photoPath = args.getString(ARG_PHOTO_PATH, photoPath);
        }
        ((TextView) view.findViewById(R.id.tv_out_confirm_waybill)).setText(waybillNo);
        if (order != null) {
            ((TextView) view.findViewById(R.id.tv_out_confirm_info)).setText(
                    StockUtils.getCompanyName(order.getCompany()) + "  " + StringUtils.nullToEmpty(order.getPickCode())
                            + "  " + StringUtils.nullToEmpty(order.getRecePhone()));
        }
        // decodeFile gives null for an unreadable file, which leaves the image empty; the bitmap
        // is decoded at full size on the main thread.
        if (photoPath != null) {
            ((ImageView) view.findViewById(R.id.iv_out_confirm_photo)).setImageBitmap(BitmapFactory.decodeFile(photoPath));
        }
        view.findViewById(R.id.tv_out_confirm_cancel).setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onCancel(v, this);
            } else if (confirmListener != null) {
                confirmListener.onConfirm(v, this);
            } else {
                dismissAllowingStateLoss();
            }
        });
        // With no listener set, OK does nothing and the dialog stays open, unlike cancel.
        view.findViewById(R.id.tv_out_confirm_ok).setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onConfirm(v, this, photoPath);
            } else if (confirmListener != null) {
                confirmListener.onInput(v, this, photoPath);
            }
        });
    }
}

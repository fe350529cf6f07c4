/*
 * Backs a swipeable list of offline warehouse records waiting to be sent, drawing each row's
 * shipment id, formatted phone, pick-up code and company icon from an internal list that setItems
 * replaces. Swiping a row reveals three actions: delete through OfflineInWarehouseDao, or open a
 * dialog that edits the phone or the pick-up code and saves through the same dao before updating
 * the in-memory model. The dialog's views are kept in fields that are reassigned each time a
 * dialog is built, so fillPhone and voice recognition always write into the field of the most
 * recently opened dialog. fillPhone therefore needs a dialog to have been opened first, because
 * inputEdit is null until then.
 */
package com.prisalin.agentapp2;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.prisalin.agentapp2.function.database.bean.OfflineInWarehouseModel;
import com.prisalin.agentapp2.function.in_warehouse.activity.RecognizePhoneNewActivity2;
import com.prisalin.agentapp2.function.in_warehouse.activity.WaitForSendActivity;
import com.prisalin.modulemarketbase.widget.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

public class WaitForSendAdapter extends BaseAdapterHelper {

    /**
     * Every delete and update goes through this dao, and its boolean result decides whether the
     * row and model change.
     */
    private OfflineInWarehouseDao dao;
    /**
     * Owned list. setItems copies the given elements in, so later changes to the caller's list
     * reach the adapter only on the next setItems call.
     */
    private List<OfflineInWarehouseModel> items = new ArrayList<>();
    private DeleteListener deleteListener = null;
    private ChangeCodeListener changeCodeListener = null;
    private ChangePhoneListener changePhoneListener = null;
    /**
     * Set only when a pick-up-code dialog is built, and read by saveEdit for editType 2.
     */
    private EditText shelfEdit;
    /**
     * Points at the phone field or the code field of whichever dialog was built last. It is shared
     * by fillPhone, recognizePhone and saveEdit.
     */
    private EditText inputEdit;
    private Context context;
    private PhoneRecognizer recognizer;
    private View dialogView;
    private ImageView recognizeIcon;
    private ImageView cameraIcon;
    private LayoutInflater inflater;

    public WaitForSendAdapter(Context context, LayoutInflater inflater) {
        this.context = context;
        this.inflater = inflater;
        dao = new OfflineInWarehouseDao();
    }

    /**
     * Writes into the latest dialog's input and moves the caret to the end. It needs
     * showEditDialog to have run at least once.
     */
    public void fillPhone(String result) {
        inputEdit.setText(result);
        inputEdit.setSelection(inputEdit.length());
    }

    @Override
    public int getSwipeViewId(int position) {
        // The helper uses this id to find each row's SwipeLayout when opening and closing rows.
        return R.id.swipelayout;
    }

    @Override
    public View newView(int position, ViewGroup parent) {
        return inflater.inflate(R.layout.item_wait_for_send, parent, false);
    }

    @Override
    public void bindView(int position, View view) {
        LinearLayout llContent = view.findViewById(R.id.ll_content);
        ImageView ivCompany = view.findViewById(R.id.iv_company);
        TextView tvShipNo = view.findViewById(R.id.tv_ship_no);
        TextView tvPhone = view.findViewById(R.id.tv_phone);
        TextView tvPickCode = view.findViewById(R.id.tv_pick_code);
        final SwipeLayout swipeLayout = (SwipeLayout) view.findViewById(R.id.swipelayout);
        TextView tvDelete = view.findViewById(R.id.tv_delete);
        ImageView ivChangePhone = view.findViewById(R.id.iv_change_phone);
        TextView tvChangeCode = view.findViewById(R.id.tv_change_code);
        // With no items, the row keeps whatever views it was inflated with.
        if (CollectionUtils.isEmpty(items)) {
            return;
        }
        final OfflineInWarehouseModel model = items.get(position);
        if (model == null) {
            return;
        }
        String companyCode = model.getCompany();
        String shipNo = model.getShipmentId();
        String phone = model.getPhone();
        String pickCode = model.getPickUpCode();
        tvShipNo.setText(shipNo);
        tvPhone.setText(StringUtils.formatPhone(phone));
        tvPickCode.setText(pickCode);
        // The company must be non-null, because a switch on a String throws on null. Any code not
        // listed falls to the generic icon.
        switch (companyCode) {
            case "express_youzheng":
                ivCompany.setImageResource(R.drawable.express_youzheng);
                break;
            case "express_eyoubao":
                ivCompany.setImageResource(R.drawable.express_eyoubao);
                break;
            case "express_danniao":
                ivCompany.setImageResource(R.drawable.express_danniao);
                break;
            case "express_kuaijie":
                ivCompany.setImageResource(R.drawable.express_kuaijie);
                break;
            case "express_ems":
                ivCompany.setImageResource(R.drawable.express_ems);
                break;
            case "express_zhongtong":
                ivCompany.setImageResource(R.drawable.express_zhongtong);
                break;
            case "express_shentong":
                ivCompany.setImageResource(R.drawable.express_shentong);
                break;
            case "express_shunfeng":
                ivCompany.setImageResource(R.drawable.express_shunfeng);
                break;
            case "express_yuantong":
                ivCompany.setImageResource(R.drawable.express_yuantong);
                break;
            case "express_prisalin":
                ivCompany.setImageResource(R.drawable.express_prisalin);
                break;
            case "express_quanfeng":
                ivCompany.setImageResource(R.drawable.express_quanfeng);
                break;
            case "express_jingdong":
                ivCompany.setImageResource(R.drawable.express_jingdong);
                break;
            case "express_baishi":
                ivCompany.setImageResource(R.drawable.express_baishi);
                break;
            case "express_jitu":
                ivCompany.setImageResource(R.drawable.express_jitu);
                break;
            case "express_debang":
                ivCompany.setImageResource(R.drawable.express_debang);
                break;
            case "express_guotong":
                ivCompany.setImageResource(R.drawable.express_guotong);
                break;
            case "express_suning":
                ivCompany.setImageResource(R.drawable.express_suning);
                break;
            case "express_yousu":
                ivCompany.setImageResource(R.drawable.express_yousu);
                break;
            case "express_tiantian":
                ivCompany.setImageResource(R.drawable.express_tiantian);
                break;
            case "express_zhaijisong":
                ivCompany.setImageResource(R.drawable.express_zhaijisong);
                break;
            case "express_suer":
                ivCompany.setImageResource(R.drawable.express_suer);
                break;
            case "express_anneng":
                ivCompany.setImageResource(R.drawable.express_anneng);
                break;
            default:
                ivCompany.setImageResource(R.drawable.express_other);
                break;
        }
        // A tap on an open row closes its swipe.
        swipeLayout.setClickToClose(true);

        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each action collapses any open swiped row before acting, so no row stays open
                // behind a dialog.
                closeAllItems();
                // The listener is called only when the dao reports the delete succeeded. It is
                // called without a null check, so setDeleteListener must be called before any
                // delete can succeed.
                boolean result = dao.deleteByShipmentId(model.getShipmentId());
                if (result) {
                    ToastUtils.showToast("删除成功");
                    deleteListener.onDelete(model);
                }
            }
        });

        ivChangePhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeAllItems();
                if (changePhoneListener != null) {
                    // The dialog opens only when a listener is registered. The listener is
                    // notified right after the dialog is requested, not after the edit is saved.
                    showEditDialog(model, 1);
                    changePhoneListener.onChangePhone(model);
                }
            }
        });

        tvChangeCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeAllItems();
                if (changeCodeListener != null) {
                    showEditDialog(model, 2);
                    changeCodeListener.onChangeCode(model);
                }
            }
        });

        llContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeAllItems();
            }
        });

    }

    @Override
    public int getCount() {
        // Null and empty both count as zero rows.
        return CollectionUtils.isEmpty(items) ? 0 : items.size();
    }

    @Override
    public OfflineInWarehouseModel getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids are not stable across setItems calls.
        return position;
    }

    /**
     * Replaces the contents in place rather than the list reference, then redraws.
     */
    public void setItems(List<OfflineInWarehouseModel> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    public void setDeleteListener(DeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public void setChangePhoneListener(ChangePhoneListener changePhoneListener) {
        this.changePhoneListener = changePhoneListener;
    }

    public void setChangeCodeListener(ChangeCodeListener changeCodeListener) {
        this.changeCodeListener = changeCodeListener;
    }

    /**
     * 修改手机号（editType 1）或取件码（editType 2）
     */
    private void showEditDialog(final OfflineInWarehouseModel model, final int editType) {
        // Phone edits are refused, before any view is inflated, when the phone ends in "0000" or
        // fastArrive equals one of the listed markers. fastArrive must be non-null because equals
        // is called on it. Code edits skip these checks.
        if ((model.getPhone().endsWith("0000") || model.getFastArrive().equals("CaiNiao")) && editType == 1) {
            ToastUtils.showToast("淘系订单，不支持修改");
            return;
        }
        if (model.getFastArrive().equals("Pinduoduo") && editType == 1) {
            ToastUtils.showToast("拼多多订单，不支持修改");
            return;
        }
        // Each open inflates fresh views and repoints the shared fields at them.
        if (editType == 1) {
            dialogView = LayoutInflater.from(context).inflate(R.layout.item_change_phone, null);
            recognizeIcon = dialogView.findViewById(R.id.iv_video);
            cameraIcon = dialogView.findViewById(R.id.iv_camera);
            inputEdit = dialogView.findViewById(R.id.et_phone);
            recognizeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    recognizePhone();
                }
            });
            cameraIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 点击了打开摄像头按钮
                    if (ClickUtil.isFastClick(1000)) {
                        return;
                    }
                    Intent intent = new Intent(context, RecognizePhoneNewActivity2.class);
                    ((WaitForSendActivity) context).startActivityForResult(intent, 10);
                }
            });
        } else {
            dialogView = LayoutInflater.from(context).inflate(R.layout.item_change_code, null);
            shelfEdit = (EditText) dialogView.findViewById(R.id.et_shelf_number);
            inputEdit = (EditText) dialogView.findViewById(R.id.et_code);
            // The shelf field is prefilled from UDF3, the stored shelf prefix.
            shelfEdit.setText(StringUtils.isEmpty(model.getUDF3()) ? "" : model.getUDF3());
            String shipNo = model.getPickUpCode();
            if (!StringUtils.isEmpty(shipNo)) {
                if (StringUtils.isEmpty(model.getUDF3())) {
                    inputEdit.setText(model.getPickUpCode());
                } else {
                    // 取件码去掉货架号前缀
                    inputEdit.setText(model.getPickUpCode().substring(model.getUDF3().length()));
                }
            } else {
                inputEdit.setText("");
            }
            // The caret goes to the end of the prefilled text. For empty text both branches give
            // 0.
            inputEdit.setSelection(StringUtils.isEmpty(inputEdit.getText().toString()) ? 0 : inputEdit.getText().toString().length());
        }
        inputEdit.requestFocus();
        // Back presses and outside taps cannot close it, so only the two buttons end the dialog.
        final MaterialDialog dialog = new MaterialDialog(context);
        dialog.setView(dialogView);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On a failed save the dialog stays open so the user can correct the input.
                boolean result = saveEdit(model, editType);
                if (result) {
                    dialog.dismiss();
                }
            }
        });
        dialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.showWithInput();
    }

    private void recognizePhone() {
        recognizer = new PhoneRecognizer(context, true);
        // When the input's tag is Boolean true, no recognition starts. The cast requires any
        // non-null tag to be a Boolean.
        if (inputEdit.getTag() != null && (boolean) inputEdit.getTag()) {
            return;
        }
        recognizer.startRecognize(new RecognizeCallback() {
            @Override
            public void onSuccess(String result) {
                String phone = StringUtils.extractNumber(result);
                // Only digits that pass isMobile are written. Otherwise the error toast is shown
                // at most once in 3000 ms (ClickUtil.isFastClick(3000) returns false).
                if (ClickUtil.isMobile(phone, false)) {
                    inputEdit.setText(phone);
                    inputEdit.setSelection(inputEdit.length());
                } else {
                    if (!ClickUtil.isFastClick(3000)) {
                        ToastUtils.showToast("请说出正确的手机号码！");
                    }
                }
            }
        });
    }

    /**
     * Returns true only when the dao update succeeds. Only then are the model and list refreshed.
     * Validation failures show a toast and return false.
     */
    private boolean saveEdit(OfflineInWarehouseModel model, int editType) {
        if (editType == 1) {
            // 修改手机号逻辑
            String phone = inputEdit.getText().toString().trim();
            if (StringUtils.isEmpty(phone)) {
                ToastUtils.showToast("请输入手机号");
                return false;
            } else if (!ClickUtil.isMobile(phone, false)) {
                ToastUtils.showToast("请输入正确的手机号");
                return false;
            } else {
                // The trimmed text is stored, and the same trimmed value is mirrored into the
                // model.
                boolean result = dao.updatePhone(model.getShipmentId(), inputEdit.getText().toString().trim());
                if (result) {
                    model.setPhone(inputEdit.getText().toString().trim());
                    notifyDataSetChanged();
                    return true;
                } else {
                    return false;
                }
            }
        } else if (editType == 2) {
            // 修改取件码逻辑
            String code = inputEdit.getText().toString().trim();
            if (StringUtils.isEmpty(code)) {
                ToastUtils.showToast("取件码不能为空");
                return false;
            } else if (!InputValidator.isInteger(code)) {
                ToastUtils.showToast(context.getString(R.string.num_template_input_number_tip));
                return false;
            } else if (code.substring(0, 1).equals("-")) {
                ToastUtils.showToast(context.getString(R.string.num_template_input_first_check_tip));
                return false;
            } else {
                // The dao gets shelf and code separately, while the model's pick-up code joins
                // them. For example, shelf "A1" and code "2305" give "A12305"; an empty shelf
                // leaves "2305". UDF3 keeps the shelf and UDF4 the bare code.
                boolean result = dao.updatePickUpCode(model.getShipmentId(), shelfEdit.getText().toString().trim(), inputEdit.getText().toString().trim());
                if (result) {
                    model.setPickUpCode(StringUtils.isEmpty(shelfEdit.getText().toString().trim()) ? inputEdit.getText().toString().trim() :
                            shelfEdit.getText().toString().trim() + inputEdit.getText().toString().trim());
                    model.setUDF3(shelfEdit.getText().toString().trim());
                    model.setUDF4(inputEdit.getText().toString().trim());
                    notifyDataSetChanged();
                    return true;
                } else {
                    return false;
                }
            }
        }
        // Any other editType saves nothing and keeps the dialog open.
        return false;
    }

    /**
     * Called with the removed model after the dao delete succeeds.
     */
    public interface DeleteListener {
        void onDelete(OfflineInWarehouseModel model);
    }

    /**
     * Called with the row's model as the phone dialog opens.
     */
    public interface ChangePhoneListener {
        void onChangePhone(OfflineInWarehouseModel model);
    }

    /**
     * Called with the row's model as the pick-up-code dialog opens.
     */
    public interface ChangeCodeListener {
        void onChangeCode(OfflineInWarehouseModel model);
    }
}

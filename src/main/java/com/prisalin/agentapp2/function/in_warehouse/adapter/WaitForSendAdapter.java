/*
 * Binds stored WaitForModel records into swipeable list rows and lets the user delete a row or
 * edit its phone number or pick-up code through a dialog. fillValues fills each row and hooks its
 * delete, change-phone and change-code buttons to the row's model. showPhoneAndCodeDialog builds
 * the dialog and stores its input views in fields that phoneWriteBySpeak, phoneWriteByCamera and
 * updatePhoneAndCode then use. On confirm, updatePhoneAndCode validates the input and saves it
 * through WaitForSendService. Only after the save succeeds does it change the in-memory model and
 * refresh the list.
 */
package com.prisalin.agentapp2.function.in_warehouse.adapter;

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
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.SpeechRecProxy;
import com.prisalin.agentapp2.SpeechRecognizeCallback;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.prisalin.agentapp2.function.database.bean.WaitForModel;
import com.prisalin.agentapp2.function.database.service.WaitForSendService;
import com.prisalin.agentapp2.function.in_warehouse.activity.RecognizePhoneNewActivity2;
import com.prisalin.agentapp2.function.in_warehouse.activity.WaitForSendActivity;
import com.prisalin.agentapp2.function.in_warehouse.callback.ChangeCodeListener;
import com.prisalin.agentapp2.function.in_warehouse.callback.ChangePhoneListener;
import com.prisalin.agentapp2.function.in_warehouse.callback.DeleteSuccessListener;
import com.prisalin.modulemarketbase.utils.CheckNumUtil;
import com.prisalin.modulemarketbase.utils.CheckUtils;
import com.prisalin.modulemarketbase.utils.ListUtils;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;
import com.prisalin.modulemarketbase.widget.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

public class WaitForSendAdapter extends BaseSwipeAdapter {

    /**
     * The adapter owns this list. setData clears it and adds every element of the caller's list,
     * so later changes to the caller's list object are not seen here.
     */
    private List<WaitForModel> templateList = new ArrayList<>();
    /**
     * Created in the constructor and used for the delete and the two update calls. Each call
     * reports success as a boolean that decides whether the UI and model change.
     */
    private WaitForSendService waitForSendService;
    private Context context;
    private LayoutInflater mInflater;

    /**
     * Set through setDeleteListener and told about the deleted model after a successful delete.
     * The adapter does not remove that model from templateList itself.
     */
    private DeleteSuccessListener deleteSuccessListener = null;

    /**
     * Whether each of these change listeners is non-null decides whether its button opens the
     * dialog at all.
     */
    private ChangeCodeListener changeCodeListener = null;
    private ChangePhoneListener changePhoneListener = null;

    /**
     * Both type values are passed into showPhoneAndCodeDialog and then into updatePhoneAndCode.
     * There they choose the layout that is inflated and the validation branch that runs.
     */
    private static final int DIALOG_TYPE_PHONE = 0X01;
    private static final int DIALOG_TYPE_CODE = 0X02;

    public WaitForSendAdapter(Context context, LayoutInflater mInflater) {
        this.context = context;
        this.mInflater = mInflater;
        waitForSendService = new WaitForSendService();
    }


    @Override
    public View generateView(int position, ViewGroup parent) {
        // The row is inflated without attaching it to the parent. BaseSwipeAdapter gives it back
        // to fillValues to be filled.
        View v = mInflater.inflate(R.layout.item_wait_for_send, parent, false);
        return v;
    }

    @Override
    public void fillValues(int position, View convertView) {
        // Views are looked up on every fill because this adapter keeps no holder. They are looked
        // up before the empty-list guard, so a row is never left half-bound.
        final LinearLayout ll_content = (LinearLayout) convertView.findViewById(R.id.ll_content);
        ImageView iv_company = (ImageView) convertView.findViewById(R.id.iv_company);
        TextView tv_ship_no = (TextView) convertView.findViewById(R.id.tv_ship_no);
        TextView tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
        TextView tv_pick_code = (TextView) convertView.findViewById(R.id.tv_pick_code);
        SwipeLayout swipeLayout = (SwipeLayout) convertView.findViewById(R.id.swipelayout);
        TextView tv_delete = (TextView) convertView.findViewById(R.id.tv_delete);
        ImageView iv_change_phone = (ImageView) convertView.findViewById(R.id.iv_change_phone);
        TextView tv_change_code = (TextView) convertView.findViewById(R.id.tv_change_code);

        if (ListUtils.isEmpty(templateList)) {
            return;
        }
        // Final, so that each click listener below acts on the model this row was bound to.
        final WaitForModel dataBean = templateList.get(position);

        if (dataBean == null) {
            return;
        }

        String company = dataBean.getCompany();
        String shipNo = dataBean.getShipmentId();
        String phone = dataBean.getPhone();
        String pickCode = dataBean.getPickUpCode();

        tv_ship_no.setText(shipNo);
        tv_phone.setText(StringUtils.hidePhone(phone));
        tv_pick_code.setText(pickCode);
        // Each known company key selects the drawable with the same name. Any other value falls to
        // the default, which reuses express_other.
        switch (company) {
            case "express_prisalin":
                iv_company.setImageResource(R.drawable.express_prisalin);
                break;
            case "express_shentong":
                iv_company.setImageResource(R.drawable.express_shentong);
                break;
            case "express_zhongtong":
                iv_company.setImageResource(R.drawable.express_zhongtong);
                break;
            case "express_yuantong":
                iv_company.setImageResource(R.drawable.express_yuantong);
                break;
            case "express_shunfeng":
                iv_company.setImageResource(R.drawable.express_shunfeng);
                break;
            case "express_baishi":
                iv_company.setImageResource(R.drawable.express_baishi);
                break;
            case "express_youzheng":
                iv_company.setImageResource(R.drawable.express_youzheng);
                break;
            case "express_ems":
                iv_company.setImageResource(R.drawable.express_ems);
                break;
            case "express_tiantian":
                iv_company.setImageResource(R.drawable.express_tiantian);
                break;
            case "express_zhaijisong":
                iv_company.setImageResource(R.drawable.express_zhaijisong);
                break;
            case "express_jingdong":
                iv_company.setImageResource(R.drawable.express_jingdong);
                break;
            case "express_yousu":
                iv_company.setImageResource(R.drawable.express_yousu);
                break;
            case "express_quanfeng":
                iv_company.setImageResource(R.drawable.express_quanfeng);
                break;
            case "express_kuaijie":
                iv_company.setImageResource(R.drawable.express_kuaijie);
                break;
            case "express_guotong":
                iv_company.setImageResource(R.drawable.express_guotong);
                break;
            case "express_debang":
                iv_company.setImageResource(R.drawable.express_debang);
                break;
            case "express_anneng":
                iv_company.setImageResource(R.drawable.express_anneng);
                break;
            case "express_suer":
                iv_company.setImageResource(R.drawable.express_suer);
                break;
            case "express_eyoubao":
                iv_company.setImageResource(R.drawable.express_eyoubao);
                break;
            case "express_other":
                iv_company.setImageResource(R.drawable.express_other);
                break;
            case "express_suning":
                iv_company.setImageResource(R.drawable.express_suning);
                break;
            case "express_jitu":
                iv_company.setImageResource(R.drawable.express_jitu);
                break;
            case "express_danniao":
                iv_company.setImageResource(R.drawable.express_danniao);
                break;
            default:
                iv_company.setImageResource(R.drawable.express_other);
        }

        // Tapping a row that has been swiped open closes it instead of passing the click on.
        swipeLayout.setClickToClose(true);

        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Open rows are collapsed before the delete runs. The toast and the listener call
                // happen only when the service reports the delete succeeded.
                closeAllItems();
                if (waitForSendService.deleteByShipId(dataBean.getShipmentId())) {
                    UIUtils.showToastSafe("删除成功");
                    deleteSuccessListener.deleteSuccess(dataBean);
                }
            }
        });

        iv_change_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeAllItems();
                // The dialog opens only if a listener is registered. changePhone is called
                // straight after the dialog is requested, not from the confirm button, so the
                // listener cannot tell whether the user saved a change.
                if (changePhoneListener != null) {
                    showPhoneAndCodeDialog(dataBean, DIALOG_TYPE_PHONE);
                    changePhoneListener.changePhone(dataBean);
                }
            }
        });

        tv_change_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeAllItems();
                if (changeCodeListener != null) {
                    showPhoneAndCodeDialog(dataBean, DIALOG_TYPE_CODE);
                    changeCodeListener.changeCode(dataBean);
                }
            }
        });

        // Tapping the row content only collapses any swiped-open rows.
        ll_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeAllItems();
            }
        });
    }

    /**
     * These dialog views are overwritten each time a dialog opens. Speech, camera and update
     * therefore always work on the most recently built dialog.
     */
    private View changePhoneView;

    private EditText edtShelfNumber;
    private EditText et_input;
    private ImageView iv_video;
    private ImageView iv_camera;

    /**
     * The host WaitForSendActivity receives this request code in its result callback and must pass
     * the recognized number to phoneWriteByCamera.
     */
    private static final int REQ_RECOGNIZE_PHONE = 10;

    /**
     * A new proxy is built on every voice-input click.
     */
    private SpeechRecProxy speechRecProxy;

    // 修改手机号或取件码的弹窗
    private void showPhoneAndCodeDialog(final WaitForModel waitForModel, final int type) {

        // Phone edits are refused when the phone ends in "0000" or FastArrive has one of two
        // specific values. Code edits always reach the dialog. For example, a phone ending in 0000
        // with type DIALOG_TYPE_CODE still opens the code dialog.
        if (waitForModel.getPhone().endsWith("0000") || waitForModel.getFastArrive().equals("CaiNiao")) {
            if (type == DIALOG_TYPE_PHONE) {
                UIUtils.showToastSafe("淘系订单，不支持修改");
                return;
            }
        }
        if (waitForModel.getFastArrive().equals("Pinduoduo")) {
            if (type == DIALOG_TYPE_PHONE) {
                UIUtils.showToastSafe("拼多多订单，不支持修改");
                return;
            }
        }

        if (type == DIALOG_TYPE_PHONE) {
            changePhoneView = LayoutInflater.from(context).inflate(R.layout.item_change_phone, null);
            iv_video = (ImageView) changePhoneView.findViewById(R.id.iv_video);
            iv_camera = (ImageView) changePhoneView.findViewById(R.id.iv_camera);
            et_input = (EditText) changePhoneView.findViewById(R.id.et_phone);
            et_input.setText(waitForModel.getPhone());
            // Puts the cursor after the existing phone number, or at 0 when it is empty.
            et_input.setSelection(StringUtils.isEmpty(waitForModel.getPhone()) ? 0 : waitForModel
                    .getPhone().length());
            // 语音输入
            iv_video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    phoneWriteBySpeak();
                }
            });

            iv_camera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clicks within 1000 ms of the previous one are ignored, so the recognizer
                    // does not start twice.
                    if (CheckUtils.isFastDoubleClick(1000)) {
                        return;
                    }

                    // Casting the context means this adapter must be constructed with a
                    // WaitForSendActivity, or this click throws ClassCastException.
                    Intent intent = new Intent(context, RecognizePhoneNewActivity2.class);
                    ((WaitForSendActivity)context).startActivityForResult(intent, REQ_RECOGNIZE_PHONE);
                }
            });
        } else {
            changePhoneView = LayoutInflater.from(context).inflate(R.layout.item_change_code, null);

            // The stored pick-up code is the shelf number (UDF2) followed by the rest of the code,
            // so the dialog splits them into two fields. For example, UDF2 "A1" with pickUpCode
            // "A1023" shows shelf "A1" and code "023".
            edtShelfNumber = (EditText) changePhoneView.findViewById(R.id.et_shelf_number);
            et_input = (EditText) changePhoneView.findViewById(R.id.et_code);
            edtShelfNumber.setText(StringUtils.isEmpty(waitForModel.getUDF2()) ? "" : waitForModel.getUDF2());
            if (!StringUtils.isEmpty(waitForModel.getPickUpCode())) {
                if (StringUtils.isEmpty(waitForModel.getUDF2())) {
                    et_input.setText(waitForModel.getPickUpCode());
                } else {
                    // 去掉货架号前缀
                    et_input.setText(waitForModel.getPickUpCode().substring(waitForModel.getUDF2().length()));
                }
            } else {
                et_input.setText("");
            }

            // Puts the cursor at the end of whatever text the code field was given.
            et_input.setSelection(StringUtils.isEmpty(et_input.getText().toString()) ? 0 : et_input
                    .getText().toString().length());
        }
        // Focus is requested before showWithInput so that the field being edited is the one that
        // receives input.
        et_input.requestFocus();
        final MaterialDialog dialog = new MaterialDialog(context);
        dialog.setView(changePhoneView);
        // Both ways to dismiss are turned off, so only the two buttons can close the dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes only when the update returns true. When validation or the save
                // fails, a toast shows and the dialog stays open for correction.
                if (updatePhoneAndCode(waitForModel, type)) {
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

    private void phoneWriteBySpeak() {
        speechRecProxy = new SpeechRecProxy(context, true);
        // A Boolean tag of true on the input field suppresses speech input.
        if (et_input.getTag() != null && (boolean) et_input.getTag()) {
            return;
        }
        speechRecProxy.start(new SpeechRecognizeCallback() {
            @Override
            public void onSuccess(String text) {
                // Keeps only the digits from the recognized text and then checks them as a mobile
                // number. A valid number replaces the field content. An invalid one shows a toast,
                // limited to one per 3000 ms window.
                String phone = StringUtils.filterNumber(text);
                if (CheckUtils.checkMobile(phone, false)) {
                    et_input.setText(phone);
                    et_input.setSelection(et_input.length());
                } else {
                    if (!CheckUtils.isFastDoubleClick(3000)) {
                        UIUtils.showToastSafe("请说出正确的手机号码！");
                    }
                }
            }
        });
    }

    /**
     * The host calls this with the recognized number. The number is written into the latest
     * dialog's input without validation, which happens only when the user confirms.
     */
    public void phoneWriteByCamera(String phoneNumber) {
        et_input.setText(phoneNumber);
        et_input.setSelection(et_input.length());
    }

    /**
     * Returns true only if the service saved the change. The caller uses that result to decide
     * whether to dismiss the dialog.
     */
    private boolean updatePhoneAndCode(WaitForModel waitForModel, int type) {
        if (type == DIALOG_TYPE_PHONE) {
            String phone = et_input.getText().toString().trim();
            if (StringUtils.isEmpty(phone)) {
                UIUtils.showToastSafe("请输入手机号");
                return false;
            }
            if (!CheckUtils.checkMobile(phone, false)) {
                UIUtils.showToastSafe("请输入正确的手机号");
                return false;
            }
            // The save comes first. The model's phone is changed only when the save succeeds, and
            // YdUserId is cleared alongside it. notifyDataSetChanged redraws the masked phone.
            if (waitForSendService.changePhoneByShipId(waitForModel.getShipmentId(), et_input.getText()
                    .toString().trim())) {
                waitForModel.setPhone(et_input.getText().toString().trim());
                waitForModel.setYdUserId("");
                notifyDataSetChanged();
                return true;
            }
            return false;
        }

        if (type == DIALOG_TYPE_CODE) {
            String pickCode = et_input.getText().toString().trim();

            // Checks run in order: empty, then numeric, then leading minus. The first failure
            // shows its toast and stops.
            if (StringUtils.isEmpty(pickCode)) {
                UIUtils.showToastSafe("取件码不能为空");
                return false;
            }

            if (!CheckNumUtil.isNum(pickCode)) {
                UIUtils.showToastSafe(context.getString(R.string.num_template_input_number_tip));
                return false;
            }

            // pickCode is known to be non-empty here, so taking its first character cannot go out
            // of range.
            if (pickCode.substring(0, 1).equals("-")) {
                UIUtils.showToastSafe(context.getString(R.string.num_template_input_first_check_tip));
                return false;
            }

            // The service gets the shelf and the code separately, while the model's pickUpCode
            // stores them joined. For example, shelf "A1" and code "023" give "A1023", with UDF2
            // "A1" and UDF3 "023". An empty shelf gives just "023".
            if (waitForSendService.changeCodeByShipId(waitForModel.getShipmentId(), edtShelfNumber.getText().toString().trim(), et_input.getText().toString().trim())) {
                String code = StringUtils.isEmpty(edtShelfNumber.getText().toString().trim()) ?
                        et_input.getText().toString().trim()
                        :
                        edtShelfNumber.getText().toString().trim() + et_input.getText().toString().trim();
                waitForModel.setPickUpCode(code);
                waitForModel.setUDF2(edtShelfNumber.getText().toString().trim());
                waitForModel.setUDF3(et_input.getText().toString().trim());
                notifyDataSetChanged();
                return true;
            }
        }
        // Reached when the code save fails or the type matches neither constant.
        return false;
    }

    @Override
    public int getCount() {
        // Returns 0 for an empty list, which makes the list draw no rows.
        return ListUtils.isEmpty(templateList) ? 0 : templateList.size();
    }

    @Override
    public WaitForModel getItem(int position) {
        return templateList.get(position);
    }

    @Override
    public long getItemId(int i) {
        // Uses the position as the ID, so IDs are not stable across setData calls.
        return i;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Tells BaseSwipeAdapter which child of each row is the SwipeLayout it should control.
        return R.id.swipelayout;
    }


    /**
     * Replaces all rows with the given list and redraws. A null dataList throws
     * NullPointerException in addAll.
     */
    public void setData(List<WaitForModel> dataList) {
        templateList.clear();
        templateList.addAll(dataList);
        notifyDataSetChanged();
    }

    public void setEmpty() {
        templateList.clear();
        notifyDataSetChanged();
    }

    public void setDeleteListener(DeleteSuccessListener listener) {
        this.deleteSuccessListener = listener;
    }

    public void setCodeListener(ChangeCodeListener listener) {
        this.changeCodeListener = listener;
    }

    public void setPhoneListener(ChangePhoneListener listener) {
        this.changePhoneListener = listener;
    }

}

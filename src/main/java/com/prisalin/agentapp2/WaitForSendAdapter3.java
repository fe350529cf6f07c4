/*
 * Swipe-list adapter over a private list of WaitForModel rows. fillValues binds each row: shipment
 * id, formatted phone, pick-up code and a company icon, plus delete, change-phone and change-code
 * actions. Deleting and editing write through a DuplicateChecker (waitForDb). The in-memory model
 * changes only when that write returns true, and then every row is redrawn. The change dialogs
 * share the fields dialog_change, et_input and et_shelf_number, which always point at the most
 * recently built dialog. So pastePhoneNumber, setInputText and submitChange work correctly only
 * after showChangeDialog has built the matching dialog.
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

import com.bonree.agent.android.engine.external.MethodInfo;
import com.daimajia.swipe.SwipeLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.function.database.bean.WaitForModel;
import com.prisalin.agentapp2.function.in_warehouse.activity.RecognizePhoneNewActivity2;
import com.prisalin.agentapp2.function.in_warehouse.activity.WaitForSendActivity;
import com.prisalin.agentapp2.function.in_warehouse.callback.ChangeCodeListener;
import com.prisalin.agentapp2.function.in_warehouse.callback.ChangePhoneListener;
import com.prisalin.agentapp2.function.in_warehouse.callback.DeleteSuccessListener;
import com.prisalin.modulemarketbase.widget.MaterialDialog;

import java.util.ArrayList;
import java.util.List;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;

public class WaitForSendAdapter3 extends BaseSwipeAdapter {

    private Context context;
    /**
     * Never null: setItems and clearItems change its contents but never replace it.
     */
    private List<WaitForModel> items = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * Set only when a phone dialog is built, and replaced each time one is.
     */
    private ImageView iv_video, iv_camera;
    /**
     * Created once in the constructor and used for every delete and update made from this adapter.
     */
    private DuplicateChecker waitForDb;
    /**
     * Must be set before a delete succeeds, because the delete handler calls it without a null
     * check.
     */
    private DeleteSuccessListener deleteListener = null;
    /**
     * While this is null, tapping the change-code control opens no dialog.
     */
    private ChangeCodeListener changeCodeListener = null;
    /**
     * While this is null, tapping the change-phone control opens no dialog.
     */
    private ChangePhoneListener changePhoneListener = null;

    public WaitForSendAdapter3(Context context, LayoutInflater inflater) {
        this.context = context;
        this.inflater = inflater;
        waitForDb = new DuplicateChecker();
    }

    /**
     * A new PhoneRecognizer replaces this on every pastePhoneNumber call.
     */
    private PhoneRecognizer mPhoneNumberService;

    /**
     * Starts voice recognition and writes a recognized phone number into the current et_input. It
     * requires that a phone dialog has already been built, so et_input is not null.
     */
    private void pastePhoneNumber() {
        mPhoneNumberService = new PhoneRecognizer(context, true);
        // A tag, if set, must be a Boolean. true means skip listening entirely; false behaves the
        // same as having no tag.
        if (et_input.getTag() != null) {
            if ((boolean) et_input.getTag()) {
                return;
            } else {
                mPhoneNumberService.startListening(new RecognizeCallback() {
                    @Override
                    public void onSuccess(String text) {
                        // If the extracted text fails the phone check, the field stays unchanged.
                        // The toast shows only when isFastClick(3000) returns false, which limits
                        // repeated warnings.
                        String phone = StringUtils.extractPhone(text);
                        if (!ClickUtil.isPhoneNumber(phone, false)) {
                            if (!ClickUtil.isFastClick(3000)) {
                                ToastUtils.show("请说出正确的手机号码！");
                                return;
                            } else {
                                return;
                            }
                        }
                        // Puts the cursor at the end of the pasted number.
                        et_input.setText(phone);
                        et_input.setSelection(et_input.length());
                    }
                });
            }
        } else {
            // A missing tag starts listening, the same way a false tag does.
            mPhoneNumberService.startListening(new RecognizeCallback() {
                @Override
                public void onSuccess(String text) {
                    String phone = StringUtils.extractPhone(text);
                    if (!ClickUtil.isPhoneNumber(phone, false)) {
                        if (!ClickUtil.isFastClick(3000)) {
                            ToastUtils.show("请说出正确的手机号码！");
                            return;
                        } else {
                            return;
                        }
                    }
                    et_input.setText(phone);
                    et_input.setSelection(et_input.length());
                }
            });
        }
    }

    /**
     * Root view of the latest change dialog; each showChangeDialog call overwrites it.
     */
    private View dialog_change;

    /**
     * et_input is the phone field for type 1 and the code field for type 2. et_shelf_number is set
     * only by type 2 dialogs. submitChange and setInputText read whichever dialog was built last.
     */
    private EditText et_shelf_number, et_input;

    /**
     * 修改手机号（type 为 1）或取件码（type 为 2）
     */
    private void showChangeDialog(WaitForModel waitForModel, int type) {
        // Only phone edits (type 1) are blocked here, for phones ending in "0000" or for CaiNiao
        // and Pinduoduo orders; code edits always continue. getFastArrive must not be null here.
        if (waitForModel.getPhone().endsWith("0000") || waitForModel.getFastArrive().equals("CaiNiao")) {
            if (type == 1) {
                ToastUtils.show("淘系订单，不支持修改");
                return;
            }
        } else if (waitForModel.getFastArrive().equals("Pinduoduo")) {
            if (type == 1) {
                ToastUtils.show("拼多多订单，不支持修改");
                return;
            }
        }

        if (type == 1) {
            // Inflated with no parent because MaterialDialog hosts the view.
            dialog_change = LayoutInflater.from(context).inflate(R.layout.item_change_phone, null);
            iv_video = dialog_change.findViewById(R.id.iv_video);
            iv_camera = dialog_change.findViewById(R.id.iv_camera);
            et_input = dialog_change.findViewById(R.id.et_phone);
            et_input.setText(waitForModel.getPhone());
            // Puts the cursor after the prefilled phone, or at 0 when the phone is empty.
            int length = StringUtils.isEmpty(waitForModel.getPhone()) ? 0 : waitForModel.getPhone().length();
            et_input.setSelection(length);

            iv_video.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    MethodInfo.onClickEventEnter(view, WaitForSendAdapter3.class);
                    pastePhoneNumber();
                    MethodInfo.onClickEventEnd();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            iv_camera.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, WaitForSendAdapter3.class);
                    // A tap that isFastClick(1000) flags ends early, but the tracking end calls
                    // still run so each enter has a matching end.
                    if (ClickUtil.isFastClick(1000)) {
                        MethodInfo.onClickEventEnd();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    // context must be a WaitForSendActivity for this cast. The recognition screen
                    // is started for a result with request code 10.
                    Intent intent = new Intent(context, RecognizePhoneNewActivity2.class);
                    ((WaitForSendActivity) context).startActivityForResult(intent, 10);
                    MethodInfo.onClickEventEnd();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            dialog_change = LayoutInflater.from(context).inflate(R.layout.item_change_code, null);
            et_shelf_number = dialog_change.findViewById(R.id.et_shelf_number);

            et_input = dialog_change.findViewById(R.id.et_code);
            // The shelf field gets UDF2, or empty text when UDF2 is empty.
            et_shelf_number.setText(StringUtils.isEmpty(waitForModel.getUDF2()) ? "" : waitForModel.getUDF2());
            // The stored pick-up code is the shelf prefix plus the code, so the prefix is cut off
            // for editing. For example, UDF2 "A3" and code "A3105" give "105". The stored code
            // must be at least as long as UDF2.
            if (!StringUtils.isEmpty(waitForModel.getPickUpCode())) {
                if (StringUtils.isEmpty(waitForModel.getUDF2())) {
                    et_input.setText(waitForModel.getPickUpCode());
                } else {
                    et_input.setText(waitForModel.getPickUpCode().substring(waitForModel.getUDF2().length()));
                }
            } else {
                et_input.setText("");
            }
            // Puts the cursor at the end of whatever code was prefilled.
            int length = StringUtils.isEmpty(et_input.getText().toString()) ? 0 : et_input.getText().toString().length();
            et_input.setSelection(length);
        }
        // Focus goes to et_input, which is the phone field or the code field depending on type,
        // before showWithInput.
        et_input.requestFocus();
        MaterialDialog dialog = new MaterialDialog(context);
        dialog.setView(dialog_change);
        // Only the two buttons can close the dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                MethodInfo.onClickEventEnter(view, WaitForSendAdapter3.class);
                // The dialog closes only on a successful save. A validation or database failure
                // leaves it open so the user can correct the input.
                if (submitChange(waitForModel, type)) {
                    dialog.dismiss();
                }
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        dialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                MethodInfo.onClickEventEnter(view, WaitForSendAdapter3.class);
                dialog.dismiss();
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        dialog.showWithInput();
    }

    /**
     * Writes into the et_input of the most recently built dialog and puts the cursor at the end.
     * If no dialog has been built yet, et_input is null and this throws.
     */
    public void setInputText(String text) {
        et_input.setText(text);
        et_input.setSelection(et_input.length());
    }

    /**
     * Validates the current dialog input, writes it through waitForDb, then updates the model and
     * redraws. It returns true only when the database write succeeds; types other than 1 and 2
     * return false.
     */
    private boolean submitChange(WaitForModel waitForModel, int type) {
        if (type == 1) {
            String phone = et_input.getText().toString().trim();
            if (StringUtils.isEmpty(phone)) {
                ToastUtils.show("请输入手机号");
                return false;
            }
            if (!ClickUtil.isPhoneNumber(phone, false)) {
                ToastUtils.show("请输入正确的手机号");
                return false;
            }
            // The model is changed only when the database update reports success. YdUserId is
            // cleared whenever the phone is saved.
            if (waitForDb.updatePhone(waitForModel.getShipmentId(), et_input.getText().toString().trim())) {
                waitForModel.setPhone(et_input.getText().toString().trim());
                waitForModel.setYdUserId("");
                notifyDataSetChanged();
                return true;
            } else {
                return false;
            }
        } else if (type == 2) {
            String pickUpCode = et_input.getText().toString().trim();
            if (StringUtils.isEmpty(pickUpCode)) {
                ToastUtils.show("取件码不能为空");
                return false;
            }
            // A minus sign still passes the integer check, so it gets its own rule. For example,
            // "-5" is rejected by the second check.
            if (!InputValidator.isInteger(pickUpCode)) {
                ToastUtils.show(context.getString(R.string.num_template_input_number_tip));
                return false;
            } else if (pickUpCode.substring(0, 1).equals("-")) {
                ToastUtils.show(context.getString(R.string.num_template_input_first_check_tip));
                return false;
            }
            // The shelf and code are saved as separate values, and the model stores them joined.
            // For example, shelf "A3" and code "105" store pick-up code "A3105", UDF2 "A3" and
            // UDF3 "105", which matches how the dialog splits them later.
            if (waitForDb.updatePickUpCode(waitForModel.getShipmentId(), et_shelf_number.getText().toString().trim(), et_input.getText().toString().trim())) {
                waitForModel.setPickUpCode(StringUtils.isEmpty(et_shelf_number.getText().toString().trim()) ? et_input.getText().toString().trim() : et_shelf_number.getText().toString().trim() + et_input.getText().toString().trim());
                waitForModel.setUDF2(et_shelf_number.getText().toString().trim());
                waitForModel.setUDF3(et_input.getText().toString().trim());
                notifyDataSetChanged();
                return true;
            } else {
                return false;
            }
        }

        return false;
    }

    /**
     * Only inflates the row; fillValues fills in the data and handlers.
     */
    @Override
    public View generateView(int position, ViewGroup parent) {
        return inflater.inflate(R.layout.item_wait_for_send, parent, false);
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // This id must exist inside item_wait_for_send for the swipe to work.
        return R.id.swipelayout;
    }

    /**
     * Looks up the views and rebinds every handler on each call, so a reused row's handlers act on
     * the model at this position.
     */
    @Override
    public void fillValues(int position, View convertView) {
        LinearLayout ll_content = (LinearLayout) convertView.findViewById(R.id.ll_content);
        ImageView iv_company = (ImageView) convertView.findViewById(R.id.iv_company);
        TextView tv_ship_no = (TextView) convertView.findViewById(R.id.tv_ship_no);
        TextView tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
        TextView tv_pick_code = (TextView) convertView.findViewById(R.id.tv_pick_code);
        SwipeLayout swiplayout = (SwipeLayout) convertView.findViewById(R.id.swipelayout);
        TextView delete_text = (TextView) convertView.findViewById(R.id.tv_delete);
        ImageView iv_change_phone = (ImageView) convertView.findViewById(R.id.iv_change_phone);
        TextView tv_change_code = (TextView) convertView.findViewById(R.id.tv_change_code);

        // Returns before any binding, so a reused view keeps its previous text.
        if (CollectionUtils.isEmpty(items)) {
            return;
        }
        WaitForModel waitForModel = items.get(position);
        // A null entry is skipped the same way and leaves the row unchanged.
        if (waitForModel == null) {
            return;
        }
        String company = waitForModel.getCompany();
        String shipmentNo = waitForModel.getShipmentId();
        String phone = waitForModel.getPhone();
        String pickCode = waitForModel.getPickUpCode();

        tv_ship_no.setText(shipmentNo);
        tv_phone.setText(StringUtils.formatPhone(phone));
        tv_pick_code.setText(pickCode);

        // The company key must not be null, because a string switch on null throws. Unknown keys
        // fall through to the generic icon.
        switch (company) {
            case "express_zhongtong":
                iv_company.setImageResource(R.drawable.express_zhongtong);
                break;
            case "express_debang":
                iv_company.setImageResource(R.drawable.express_debang);
                break;
            case "express_ems":
                iv_company.setImageResource(R.drawable.express_ems);
                break;
            case "express_kuaijie":
                iv_company.setImageResource(R.drawable.express_kuaijie);
                break;
            case "express_shentong":
                iv_company.setImageResource(R.drawable.express_shentong);
                break;
            case "express_suning":
                iv_company.setImageResource(R.drawable.express_suning);
                break;
            case "express_baishi":
                iv_company.setImageResource(R.drawable.express_baishi);
                break;
            case "express_danniao":
                iv_company.setImageResource(R.drawable.express_danniao);
                break;
            case "express_eyoubao":
                iv_company.setImageResource(R.drawable.express_eyoubao);
                break;
            case "express_jingdong":
                iv_company.setImageResource(R.drawable.express_jingdong);
                break;
            case "express_jitu":
                iv_company.setImageResource(R.drawable.express_jitu);
                break;
            case "express_tiantian":
                iv_company.setImageResource(R.drawable.express_tiantian);
                break;
            case "express_prisalin":
                iv_company.setImageResource(R.drawable.express_prisalin);
                break;
            case "express_yousu":
                iv_company.setImageResource(R.drawable.express_yousu);
                break;
            case "express_other":
                iv_company.setImageResource(R.drawable.express_other);
                break;
            case "express_quanfeng":
                iv_company.setImageResource(R.drawable.express_quanfeng);
                break;
            case "express_shunfeng":
                iv_company.setImageResource(R.drawable.express_shunfeng);
                break;
            case "express_suer":
                iv_company.setImageResource(R.drawable.express_suer);
                break;
            case "express_youzheng":
                iv_company.setImageResource(R.drawable.express_youzheng);
                break;
            case "express_yuantong":
                iv_company.setImageResource(R.drawable.express_yuantong);
                break;
            case "express_guotong":
                iv_company.setImageResource(R.drawable.express_guotong);
                break;
            case "express_zhaijisong":
                iv_company.setImageResource(R.drawable.express_zhaijisong);
                break;
            case "express_anneng":
                iv_company.setImageResource(R.drawable.express_anneng);
                break;
            default:
                iv_company.setImageResource(R.drawable.express_other);
                break;
        }

        // Tapping the open swiped row closes it.
        swiplayout.setClickToClose(true);

        delete_text.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, WaitForSendAdapter3.class);
                // Closes any open swiped row before acting on the tap.
                closeAllItems();
                // The adapter's own list is not changed here. After the database delete succeeds,
                // the listener receives the removed model.
                if (waitForDb.deleteByShipmentId(waitForModel.getShipmentId())) {
                    ToastUtils.show("删除成功");
                    deleteListener.deleteSuccess(waitForModel);
                }
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        iv_change_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, WaitForSendAdapter3.class);
                closeAllItems();
                // The dialog is shown first, and then the listener is told about the model.
                if (changePhoneListener != null) {
                    showChangeDialog(waitForModel, 1);
                    changePhoneListener.changePhone(waitForModel);
                }
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        tv_change_code.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, WaitForSendAdapter3.class);
                closeAllItems();
                if (changeCodeListener != null) {
                    showChangeDialog(waitForModel, 2);
                    changeCodeListener.changeCode(waitForModel);
                }
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // A tap on the row content only closes any open swiped row.
        ll_content.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, WaitForSendAdapter3.class);
                closeAllItems();
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    public void setChangeCodeListener(ChangeCodeListener changeCodeListener) {
        this.changeCodeListener = changeCodeListener;
    }

    public void setChangePhoneListener(ChangePhoneListener changePhoneListener) {
        this.changePhoneListener = changePhoneListener;
    }

    public void setDeleteListener(DeleteSuccessListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    /**
     * Copies the caller's elements, so later changes to that list are not seen. A null argument
     * throws from addAll.
     */
    public void setItems(List<WaitForModel> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void clearItems() {
        this.items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // items is never null, so this returns 0 when empty and the size otherwise.
        return CollectionUtils.isEmpty(items) ? 0 : items.size();
    }

    @Override
    public WaitForModel getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids change whenever items shift.
        return position;
    }
}

/*
 * Feeds a swipeable list of offline shipment records, showing each row's company icon, masked
 * phone, pick-up code, tag image and send checkbox, and lets the user delete a record or edit its
 * phone, or its shelf number and pick-up code. setData copies the caller's list into templateList
 * and pads isSelected so each position has a checked flag, and fillValues reads both by position.
 * Edits go through showPhoneAndCodeDialog, which builds a dialog around the shared fields et_input
 * and edtShelfNumber. updatePhoneAndCode then checks the input, writes it through
 * OfflineSpecialService, and only after that updates the in-memory model. Phone text can also come
 * from speech or from a camera recognition screen; both write into whichever et_input the last
 * dialog created.
 */
package com.prisalin.agentapp2.function.offLineMode.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.database.bean.OfflineSpecialModel;
import com.prisalin.agentapp2.function.database.service.OfflineSpecialService;
import com.prisalin.agentapp2.function.in_warehouse.activity.RecognizePhoneNewActivity2;
import com.prisalin.agentapp2.function.in_warehouse.activity.WaitForSendActivity;
import com.prisalin.agentapp2.SpeechResultCallback;
import com.prisalin.agentapp2.SpeechRecProxy;
import com.prisalin.modulemarketbase.utils.CheckNumUtil;
import com.prisalin.modulemarketbase.utils.CheckUtils;
import com.prisalin.modulemarketbase.utils.ListUtils;
import com.prisalin.modulemarketbase.utils.LogUtils;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;
import com.prisalin.modulemarketbase.widget.MaterialDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Rows come from templateList. The swipe base class opens and closes each row's delete panel,
 * which it finds through the id returned by getSwipeLayoutResourceId.
 */
public class OfflineSpecialAdapter extends BaseSwipeAdapter {
    /**
     * The adapter's own copy of the rows. setData and setEmpty clear it in place rather than
     * replace it, so the reference is never null.
     */
    private List<OfflineSpecialModel> templateList = new ArrayList<>();
    private LayoutInflater mInflater;
    private Context context;
    private DeleteSuccessListener deleteSuccessListener = null;
    private ChangeCodeListener changeCodeListener = null;
    private ChangePhoneListener changePhoneListener = null;
    /**
     * fillValues passes every checkbox change to this listener, so it must be set before rows are
     * bound.
     */
    protected OnCheckedChangedListener mOnCheckedChangedListener;//选择发送listener

    /**
     * Checked state by row position, with keys counting up from 0. fillValues unboxes the entry
     * for its position, so each bound position needs a key; setData adds false for new ones.
     */
    public HashMap<Integer, Boolean> isSelected;//存放 Item是否选中

    /**
     * Request code used when the phone dialog starts the recognition screen; the hosting activity
     * gets the result under this code.
     */
    private static final int REQ_RECOGNIZE_PHONE = 10;//识别照片电话号码 请求码
    /**
     * Values for the type argument of showPhoneAndCodeDialog and updatePhoneAndCode; any type
     * other than DIALOG_TYPE_PHONE builds the code dialog.
     */
    private static final int DIALOG_TYPE_PHONE = 1;
    private static final int DIALOG_TYPE_CODE = 2;
    /**
     * Input of the dialog built last: the phone field for DIALOG_TYPE_PHONE, otherwise the pick-up
     * code field. updatePhoneAndCode, phoneWriteBySpeak and phoneWriteByCamera all act on it.
     */
    private EditText et_input;
    private ImageView iv_video;
    private ImageView iv_camera;
    private SpeechRecProxy speechRecProxy;
    private View changePhoneView;
    private OfflineSpecialService offlineSpecialService;
    /**
     * Set only when a code dialog is built; updatePhoneAndCode reads it only for DIALOG_TYPE_CODE.
     */
    private EditText edtShelfNumber;

    /**
     * templateList is still empty here, so configCheckMap(false) adds no entries; setData fills
     * isSelected later.
     */
    public OfflineSpecialAdapter(Context context, LayoutInflater mInflater) {
        this.mInflater = mInflater;
        this.context = context;
        offlineSpecialService = new OfflineSpecialService();
        isSelected = new HashMap<>();
        configCheckMap(false);
    }

    /**
     * Each call makes a new speech proxy. If et_input's tag is a true Boolean, no callback is
     * registered. Otherwise the filtered result is placed in et_input with the cursor at the end
     * if it passes the mobile check. A result that fails shows a toast at most once per 3000 ms.
     */
    private void phoneWriteBySpeak() {
        speechRecProxy = new SpeechRecProxy(context, true);
        if (et_input.getTag() != null && (boolean) et_input.getTag()) {
        } else {
            speechRecProxy.setCallback(new SpeechResultCallback() {
                @Override
                public void onSuccess(String result) {
                    result = StringUtils.filterNumber(result);
                    if (CheckUtils.checkMobile(result, false)) {
                        et_input.setText(result);
                        et_input.setSelection(et_input.length());
                    } else {
                        if (!CheckUtils.isFastDoubleClick(3000)) {
                            UIUtils.showToastSafe("请说出正确的手机号码！");
                        }
                    }
                }
            });
        }
    }

    /**
     * Phone edits are refused when the phone ends with "0000" or getFastArrive equals either of
     * the two checked platform values; code edits still go ahead for those records. For example,
     * phone "13800000000" with type DIALOG_TYPE_PHONE shows a toast and returns, while
     * DIALOG_TYPE_CODE continues. Both getPhone and getFastArrive must be non-null, since methods
     * are called on them.
     */
    private void showPhoneAndCodeDialog(final OfflineSpecialModel waitForModel, final int type) {
        //手机号码后面是四个0或菜鸟订单时为淘系订单，不支持修改手机号
        if (!waitForModel.getPhone().endsWith("0000") && !waitForModel.getFastArrive().equals("CaiNiao")) {
            //拼多多订单不能修改手机号
            if (waitForModel.getFastArrive().equals("Pinduoduo") && DIALOG_TYPE_PHONE == type) {
                UIUtils.showToastSafe("拼多多订单，不支持修改");
                return;
            }
        } else if (DIALOG_TYPE_PHONE == type) {
            UIUtils.showToastSafe("淘系订单，不支持修改");
            return;
        }

        // A new view is inflated on every call, and the shared fields are pointed at the new
        // view's widgets.
        if (type == DIALOG_TYPE_PHONE) {
            changePhoneView = LayoutInflater.from(context).inflate(R.layout.item_change_phone, null);
            iv_video = (ImageView) changePhoneView.findViewById(R.id.iv_video);
            iv_camera = (ImageView) changePhoneView.findViewById(R.id.iv_camera);
            et_input = (EditText) changePhoneView.findViewById(R.id.et_phone);
            iv_video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    phoneWriteBySpeak();
                }
            });

            iv_camera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps that come within 1000 ms of the last one are ignored, so the screen is
                    // not launched twice.
                    if (CheckUtils.isFastDoubleClick(1000))
                        return;

                    // The cast requires the adapter's context to be a WaitForSendActivity; that
                    // activity gets the recognition result.
                    Intent intent = new Intent(context, RecognizePhoneNewActivity2.class);
                    ((WaitForSendActivity) context).startActivityForResult(intent, REQ_RECOGNIZE_PHONE);
                }
            });
        } else {
            changePhoneView = LayoutInflater.from(context).inflate(R.layout.item_change_code, null);
            // The code dialog also has a shelf number field, which is filled from UDF3.
            edtShelfNumber = (EditText) changePhoneView.findViewById(R.id.et_shelf_number);
            et_input = (EditText) changePhoneView.findViewById(R.id.et_code);

            //设置货架号、取件码
            edtShelfNumber.setText(StringUtils.isEmpty(waitForModel.getUDF3()) ? "" : waitForModel.getUDF3());
            // The stored pick-up code is the shelf number followed by the code, so as many leading
            // characters as UDF3 has are cut off. For example, UDF3 "A1" and code "A1023" put
            // "023" in the field. The stored code must be at least as long as UDF3.
            if (!StringUtils.isEmpty(waitForModel.getPickUpCode())) {
                //有货架号时取件码去掉货架号前缀
                if (StringUtils.isEmpty(waitForModel.getUDF3())) {
                    et_input.setText(waitForModel.getPickUpCode());
                } else {
                    et_input.setText(waitForModel.getPickUpCode().substring(waitForModel.getUDF3().length()));
                }
            } else {
                et_input.setText("");
            }
        }

        // Focus is set before the dialog is shown, so showWithInput opens with the cursor in the
        // input.
        et_input.requestFocus();
        final MaterialDialog dialog = new MaterialDialog(context);
        dialog.setView(changePhoneView);
        // Back and outside taps cannot close the dialog; only the two buttons can.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes only when the update succeeds. A failed check or a failed
                // write leaves it open with the input kept.
                if (updatePhoneAndCode(waitForModel, type)) {
                    dialog.dismiss();
                }
            }
        });
        dialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.showWithInput();
    }

    /**
     * 更新运单收件人电话和取件码
     */
    private boolean updatePhoneAndCode(OfflineSpecialModel waitForModel, int type) {
        if (type == DIALOG_TYPE_PHONE) {
            String phone = et_input.getText().toString().trim();
            if (StringUtils.isEmpty(phone)) {
                UIUtils.showToastSafe("请输入手机号");
                return false;
            }
            // An empty phone and a phone that fails the check get separate toasts, and nothing is
            // written.
            if (!CheckUtils.checkMobile(phone, false)) {
                UIUtils.showToastSafe("请输入正确的手机号");
                return false;
            }

            // The trimmed text is written both to the database and to the model.
            if (offlineSpecialService.changePhoneByShipId(waitForModel.getShipmentId(), et_input.getText().toString().trim())) {
                waitForModel.setPhone(et_input.getText().toString().trim());
                notifyDataSetChanged();
                return true;
            }
        } else if (type == DIALOG_TYPE_CODE) {
            String code = et_input.getText().toString().trim();
            if (StringUtils.isEmpty(code)) {
                UIUtils.showToastSafe("取件码不能为空");
                return false;
            }
            // The code must pass CheckNumUtil.isNum.
            if (!CheckNumUtil.isNum(code)) {
                UIUtils.showToastSafe(context.getString(R.string.num_template_input_number_tip));
                return false;
            }
            // If the code reached this point starting with "-", for example "-12", it is refused
            // here.
            if (code.substring(0, 1).equals("-")) {
                UIUtils.showToastSafe(context.getString(R.string.num_template_input_first_check_tip));
                return false;
            }

            // The shelf number may be empty; the code is still stored with it.
            if (offlineSpecialService.changeCodeByShipId(waitForModel.getShipmentId(), edtShelfNumber.getText().toString().trim(), et_input.getText().toString().trim())) {
                //离线订单时，这个字段直接就等于货架号和取件码
                waitForModel.setPickUpCode((StringUtils.isEmpty(edtShelfNumber.getText().toString().trim()) ? "" : edtShelfNumber.getText().toString().trim()) + et_input.getText().toString().trim());
                waitForModel.setUDF3(edtShelfNumber.getText().toString().trim());
                waitForModel.setUDF4(et_input.getText().toString().trim());
                notifyDataSetChanged();
                return true;
            }
        }
        return false;
    }

    //初始化isSelected的数据
    public void configCheckMap(boolean bool) {
        for (int i = 0; i < templateList.size(); i++) {
            isSelected.put(i, bool);
        }
    }

    @Override
    public void fillValues(final int position, View convertView) {
        RelativeLayout mContentLayout = (RelativeLayout) convertView.findViewById(R.id.ll_content);
        ImageView mImageView = (ImageView) convertView.findViewById(R.id.iv_company);
        TextView tv_code = (TextView) convertView.findViewById(R.id.tv_ship_no);
        TextView tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
        TextView tv_pick_code = (TextView) convertView.findViewById(R.id.tv_pick_code);
        SwipeLayout mSwipeLayout = (SwipeLayout) convertView.findViewById(R.id.swipelayout);
        TextView tv_Delete = (TextView) convertView.findViewById(R.id.tv_delete);
        ImageView iv_tag = (ImageView) convertView.findViewById(R.id.iv_tag);
        CheckBox ck_send = (CheckBox) convertView.findViewById(R.id.ck_send);

        if (ListUtils.isEmpty(templateList)) return;

        final OfflineSpecialModel dataBean = templateList.get(position);

        if (dataBean == null) return;

        String company = dataBean.getCompany();
        String code = dataBean.getShipmentId();
        String phone = dataBean.getPhone();
        String pickUpCode = dataBean.getPickUpCode();

        tv_code.setText(code);
        // Only a masked form of the phone is shown; the full number stays in the model.
        tv_phone.setText(StringUtils.hidePhone(phone));
        tv_pick_code.setText(pickUpCode);

        LogUtils.e("----------" + company + "---" + code);
        // Switching on a String throws on null, so company must be non-null. Unknown keys get the
        // same generic icon as "express_other".
        switch (company) {
            case "express_prisalin":
                mImageView.setImageResource(R.drawable.express_prisalin);
                break;
            case "express_shentong":
                mImageView.setImageResource(R.drawable.express_shentong);
                break;
            case "express_zhongtong":
                mImageView.setImageResource(R.drawable.express_zhongtong);
                break;
            case "express_yuantong":
                mImageView.setImageResource(R.drawable.express_yuantong);
                break;
            case "express_shunfeng":
                mImageView.setImageResource(R.drawable.express_shunfeng);
                break;
            case "express_baishi":
                mImageView.setImageResource(R.drawable.express_baishi);
                break;
            case "express_youzheng":
                mImageView.setImageResource(R.drawable.express_youzheng);
                break;
            case "express_ems":
                mImageView.setImageResource(R.drawable.express_ems);
                break;
            case "express_tiantian":
                mImageView.setImageResource(R.drawable.express_tiantian);
                break;
            case "express_zhaijisong":
                mImageView.setImageResource(R.drawable.express_zhaijisong);
                break;
            case "express_jingdong":
                mImageView.setImageResource(R.drawable.express_jingdong);
                break;
            case "express_yousu":
                mImageView.setImageResource(R.drawable.express_yousu);
                break;
            case "express_quanfeng":
                mImageView.setImageResource(R.drawable.express_quanfeng);
                break;
            case "express_kuaijie":
                mImageView.setImageResource(R.drawable.express_kuaijie);
                break;
            case "express_guotong":
                mImageView.setImageResource(R.drawable.express_guotong);
                break;
            case "express_debang":
                mImageView.setImageResource(R.drawable.express_debang);
                break;
            case "express_anneng":
                mImageView.setImageResource(R.drawable.express_anneng);
                break;
            case "express_suer":
                mImageView.setImageResource(R.drawable.express_suer);
                break;
            case "express_eyoubao":
                mImageView.setImageResource(R.drawable.express_eyoubao);
                break;
            case "express_suning":
                mImageView.setImageResource(R.drawable.express_suning);
                break;
            case "express_jitu":
                mImageView.setImageResource(R.drawable.express_jitu);
                break;
            case "express_danniao":
                mImageView.setImageResource(R.drawable.express_danniao);
                break;
            case "express_other":
                mImageView.setImageResource(R.drawable.express_other);
                break;
            default:
                mImageView.setImageResource(R.drawable.express_other);
                break;

        }

        // Code "101" gets the repeat tag; any other value, null included, gets the special tag.
        if (StringUtils.equals(dataBean.getCode(), "101")) {
            iv_tag.setImageResource(R.drawable.offline_in_repeat);
        } else {
            iv_tag.setImageResource(R.drawable.offline_in_special);
        }

        // Tapping an open row closes its swipe panel.
        mSwipeLayout.setClickToClose(true);

        tv_Delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row is not removed here. On a successful delete, deleteSuccessListener gets
                // the model, so it must be set, and the caller updates the list.
                closeAllItems();
                if (offlineSpecialService.deleteByShipId(dataBean.getShipmentId())) {
                    UIUtils.showToastSafe("删除成功");
                    deleteSuccessListener.deleteSuccess(dataBean);
                }

            }
        });

        mContentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeAllItems();
            }
        });
        //选择发送的监听
        ck_send.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mOnCheckedChangedListener.onCheckedChanged(buttonView, isChecked, position);
            }
        });

        // This only checks that the map is non-empty. A position with no key gives null, and
        // unboxing null throws.
        if (isSelected.size() != 0) {
            ck_send.setChecked(isSelected.get(position));
        }
    }

    @Override
    public OfflineSpecialModel getItem(int position) {
        return templateList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipelayout;
    }

    @Override
    public View generateView(int position, ViewGroup viewGroup) {
        // The parent is passed with attachToRoot false, so the row gets layout params from the
        // list without being added to it.
        View view = mInflater.inflate(R.layout.item_offlinein_special, viewGroup, false);
        return view;
    }

    /**
     * Existing keys keep their values and new positions get false. For example, a map of 3 and a
     * new list of 5 adds keys 3 and 4 only. If the new list is shorter, no keys are removed.
     */
    public void setData(List<OfflineSpecialModel> list) {
        templateList.clear();
        templateList.addAll(list);
        //为新增的条目补充未选中状态
        if (isSelected.size() < templateList.size())
            for (int i = isSelected.size(); i < templateList.size(); i++) {
                isSelected.put(i, false);
            }
        notifyDataSetChanged();
    }

    /**
     * Only the rows are cleared; isSelected keeps its entries.
     */
    public void setEmpty() {
        this.templateList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return ListUtils.isEmpty(templateList) ? 0 : templateList.size();
    }

    /**
     * Called after a record is removed from the database, with the removed model.
     */
    public interface DeleteSuccessListener {
        void deleteSuccess(OfflineSpecialModel waitForModel);
    }

    public void setDeleteListener(DeleteSuccessListener deleteSuccessListener) {
        this.deleteSuccessListener = deleteSuccessListener;
    }

    /**
     * Callback type stored by setCodeListener; it takes the model whose code is involved.
     */
    public interface ChangeCodeListener {
        void changeCode(OfflineSpecialModel waitForModel);
    }

    public void setCodeListener(ChangeCodeListener changeCodeListener) {
        this.changeCodeListener = changeCodeListener;
    }

    /**
     * Callback type stored by setPhoneListener; it takes the model whose phone is involved.
     */
    public interface ChangePhoneListener {
        void changePhone(OfflineSpecialModel waitForModel);
    }

    public void setPhoneListener(ChangePhoneListener changePhoneListener) {
        this.changePhoneListener = changePhoneListener;
    }

    /**
     * Writes into the et_input of the last dialog built, with the cursor at the end. A dialog must
     * have been created first, or et_input is null. If the last dialog was a code dialog, the text
     * goes into its code field.
     */
    public void phoneWriteByCamera(String phone) {
        et_input.setText(phone);
        et_input.setSelection(et_input.length());
    }

    /**
     * 发送选择监听
     */
    public interface OnCheckedChangedListener {
        /**
         * Receives the checkbox, its new state and the row position, which indexes templateList
         * and isSelected.
         */
        void onCheckedChanged(CompoundButton buttonView, boolean isChecked, int position);
    }

    public void setOnCheckedChangedListener(OnCheckedChangedListener listener) {
        mOnCheckedChangedListener = listener;
    }
}

/*
 * Binds offline in-warehouse records to swipeable list rows and lets the user delete a record or
 * edit its phone number or pickup code through a dialog. setData fills templateList, and
 * fillValues draws each row from it and wires the delete, change-phone and change-code buttons.
 * Those buttons call showPhoneAndCodeDialog, whose confirm button calls updatePhoneAndCode. That
 * method writes through OfflineInWarehouseService, then updates the model in memory and redraws.
 * The dialog's views live in shared fields, so updatePhoneAndCode, phoneWriteBySpeak and
 * phoneWriteByCamera all act on the dialog that was built most recently.
 */
package com.prisalin.agentapp2.function.offLineMode.adapter;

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
import com.prisalin.agentapp2.R;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.prisalin.agentapp2.function.database.bean.OfflineInWarehouseModel;
import com.prisalin.agentapp2.function.database.service.OfflineInWarehouseService;
import com.prisalin.agentapp2.function.in_warehouse.activity.RecognizePhoneNewActivity2;
import com.prisalin.agentapp2.function.in_warehouse.activity.WaitForSendActivity;
import com.prisalin.agentapp2.tf;
import com.prisalin.agentapp2.uf;
import com.prisalin.modulemarketbase.utils.CheckNumUtil;
import com.prisalin.modulemarketbase.utils.CheckUtils;
import com.prisalin.modulemarketbase.utils.ListUtils;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;
import com.prisalin.modulemarketbase.widget.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

public class OfflineInWarehouseAdapter extends BaseSwipeAdapter {

    /**
     * Sent with startActivityForResult on the hosting WaitForSendActivity. The result goes to that
     * activity, not to this adapter, and phoneWriteByCamera is the way the recognized text gets
     * back into the dialog.
     */
    final static private int REQ_RECOGNIZE_PHONE = 0x000a;        //拍照识别手机号的请求码
    private Context context;
    private LayoutInflater mInflater;
    /**
     * The view of the last dialog built. It is replaced each time showPhoneAndCodeDialog runs.
     */
    private View changePhoneView;
    /**
     * et_input is the phone field or the pickup-code field, depending on the last dialog type.
     * edtShelfNumber is set only by a code dialog, and updatePhoneAndCode reads it when the type
     * is DIALOG_TYPE_CODE.
     */
    private EditText et_input, edtShelfNumber;
    private uf speechRecProxy;
    private ImageView iv_video, iv_camera;

    /**
     * Owned by the adapter and never reassigned. setData copies the elements into it, so the
     * caller's list object is not kept.
     */
    private List<OfflineInWarehouseModel> templateList = new ArrayList<>();
    private OfflineInWarehouseService offlineofflineInWarehouseService;
    /**
     * The three listeners are null until their setters run. The phone and code buttons check for
     * null before opening a dialog.
     */
    private DeleteSuccessListener deleteSuccessListener = null;
    private ChangeCodeListener changeCodeListener = null;
    private ChangePhoneListener changePhoneListener = null;

    /**
     * These values pick the layout in showPhoneAndCodeDialog and the validation branch in
     * updatePhoneAndCode.
     */
    private static final int DIALOG_TYPE_PHONE = 1;
    private static final int DIALOG_TYPE_CODE = 2;

    public OfflineInWarehouseAdapter(Context context, LayoutInflater mInflater) {
        this.context = context;
        this.mInflater = mInflater;
        offlineofflineInWarehouseService = new OfflineInWarehouseService();
    }

    @Override
    public int getCount() {
        // templateList is never null, so in practice this returns its size.
        return (ListUtils.isEmpty(templateList) ? 0 : templateList.size());
    }

    @Override
    public OfflineInWarehouseModel getItem(int position) {
        // No bounds check is done, so an out-of-range position throws, as ArrayList.get does.
        return templateList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable across setData calls.
        return position;
    }

    @Override
    public View generateView(int position, ViewGroup parent) {
        //填充布局文件
        return mInflater.inflate(R.layout.item_wait_for_send, parent, false);
    }

    /**
     * 返回标记Swipe布局的id
     *
     * @param position
     * @return
     */
    @Override
    public int getSwipeLayoutResourceId(int position) {
        // This must be the id of a SwipeLayout inside item_wait_for_send, the layout that
        // generateView inflates.
        return R.id.swipelayout;
    }

    @Override
    public void fillValues(final int position, View convertView) {

        final LinearLayout llContent = (LinearLayout) convertView.findViewById(R.id.ll_content);
        final ImageView ivCompany = (ImageView) convertView.findViewById(R.id.iv_company);
        final TextView tvShipNo = (TextView) convertView.findViewById(R.id.tv_ship_no);
        final TextView tvPhone = (TextView) convertView.findViewById(R.id.tv_phone);
        final TextView tvPickCode = (TextView) convertView.findViewById(R.id.tv_pick_code);

        SwipeLayout swipeLayout = (SwipeLayout) convertView.findViewById(R.id.swipelayout);
        TextView tvDelete = (TextView) convertView.findViewById(R.id.tv_delete);
        ImageView ivChangePhone = (ImageView) convertView.findViewById(R.id.iv_change_phone);
        TextView tvChangeCode = (TextView) convertView.findViewById(R.id.tv_change_code);

        // The views are looked up before this guard, but on an empty list or a null record the row
        // keeps whatever content and listeners it had before.
        if (ListUtils.isEmpty(templateList)) {
            return;
        }
        final OfflineInWarehouseModel dataBean = templateList.get(position);
        if (dataBean == null) {
            return;
        }

        String company = dataBean.getCompany();
        String shipmentId = dataBean.getShipmentId();
        String phone = dataBean.getPhone();
        String pickUpCode = dataBean.getPickUpCode();

        tvShipNo.setText(shipmentId);
        // The phone is shown through StringUtils.hidePhone rather than as the raw stored value.
        tvPhone.setText(StringUtils.hidePhone(phone));
        tvPickCode.setText(pickUpCode);
        // Each known company key selects the drawable of the same name. Any other key falls to
        // express_other, the same image as the explicit express_other case.
        switch (company) {
            case "express_prisalin":
                ivCompany.setImageResource(R.drawable.express_prisalin);
                break;
            case "express_shentong":
                ivCompany.setImageResource(R.drawable.express_shentong);
                break;
            case "express_zhongtong":
                ivCompany.setImageResource(R.drawable.express_zhongtong);
                break;
            case "express_yuantong":
                ivCompany.setImageResource(R.drawable.express_yuantong);
                break;
            case "express_shunfeng":
                ivCompany.setImageResource(R.drawable.express_shunfeng);
                break;
            case "express_baishi":
                ivCompany.setImageResource(R.drawable.express_baishi);
                break;
            case "express_youzheng":
                ivCompany.setImageResource(R.drawable.express_youzheng);
                break;
            case "express_ems":
                ivCompany.setImageResource(R.drawable.express_ems);
                break;
            case "express_tiantian":
                ivCompany.setImageResource(R.drawable.express_tiantian);
                break;
            case "express_zhaijisong":
                ivCompany.setImageResource(R.drawable.express_zhaijisong);
                break;
            case "express_jingdong":
                ivCompany.setImageResource(R.drawable.express_jingdong);
                break;
            case "express_yousu":
                ivCompany.setImageResource(R.drawable.express_yousu);
                break;
            case "express_quanfeng":
                ivCompany.setImageResource(R.drawable.express_quanfeng);
                break;
            case "express_kuaijie":
                ivCompany.setImageResource(R.drawable.express_kuaijie);
                break;
            case "express_guotong":
                ivCompany.setImageResource(R.drawable.express_guotong);
                break;
            case "express_debang":
                ivCompany.setImageResource(R.drawable.express_debang);
                break;
            case "express_anneng":
                ivCompany.setImageResource(R.drawable.express_anneng);
                break;
            case "express_suer":
                ivCompany.setImageResource(R.drawable.express_suer);
                break;
            case "express_eyoubao":
                ivCompany.setImageResource(R.drawable.express_eyoubao);
                break;
            case "express_other":
                ivCompany.setImageResource(R.drawable.express_other);
                break;
            case "express_suning":
                ivCompany.setImageResource(R.drawable.express_suning);
                break;
            case "express_jitu":
                ivCompany.setImageResource(R.drawable.express_jitu);
                break;
            case "express_danniao":
                ivCompany.setImageResource(R.drawable.express_danniao);
                break;
            default:
                ivCompany.setImageResource(R.drawable.express_other);
                break;
        }

        // Tapping an open swipe row closes it.
        swipeLayout.setClickToClose(true);

        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click handler wraps its work in an onClickEventEnter and onClickEventEnd
                // pair, and any early return still calls the end method.
                MethodInfo.onClickEventEnter(v, OfflineInWarehouseAdapter.class);

                closeAllItems();

				// Only a successful delete by shipment id shows the toast and notifies the
				// listener. templateList is not changed here, so the row stays until setData or
				// setEmpty is called.
				if(offlineofflineInWarehouseService.deleteByShipId(dataBean.getShipmentId()))
				{
					UIUtils.showToastSafe("删除成功");
					deleteSuccessListener.deleteSuccess(dataBean);
				}
                MethodInfo.onClickEventEnd();
            }
        });

		ivChangePhone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MethodInfo.onClickEventEnter(v, OfflineInWarehouseAdapter.class);
				closeAllItems();
				// The dialog opens only when a phone listener is set. The listener is called as
				// soon as showPhoneAndCodeDialog returns, even when that method refused the edit
				// and returned early.
				if(changePhoneListener != null) {
					showPhoneAndCodeDialog(dataBean, DIALOG_TYPE_PHONE);
					changePhoneListener.changePhone(dataBean);
				}
				MethodInfo.onClickEventEnd();
			}
		});

		tvChangeCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MethodInfo.onClickEventEnter(v, OfflineInWarehouseAdapter.class);
				closeAllItems();
				// This works the same way as the phone button, but it checks changeCodeListener
				// and opens the pickup-code dialog.
				if(changeCodeListener != null) {
					showPhoneAndCodeDialog(dataBean, DIALOG_TYPE_CODE);
					changeCodeListener.changeCode(dataBean);
				}
				MethodInfo.onClickEventEnd();
			}
		});

        // A tap on the row body only closes the open swipe items.
        llContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, OfflineInWarehouseAdapter.class);
                closeAllItems();
                MethodInfo.onClickEventEnd();
            }
        });

    }
    /**
     * 显示修改手机号或取件码的对话框
     *
     * @param Model
     * @param type
     */
    private void showPhoneAndCodeDialog(OfflineInWarehouseModel Model, int type) {

        // A phone ending in "0000", or a fastArrive value of "CaiNiao", blocks only the phone
        // edit. The pickup-code dialog still opens for such records.
        if ((Model.getPhone().endsWith("0000") || Model.getFastArrive().equals("CaiNiao")) && type == DIALOG_TYPE_PHONE) {
            UIUtils.showToastSafe("淘系订单，不支持修改");
            return;
        }

        // A fastArrive value of "Pinduoduo" also blocks only the phone dialog.
        if (Model.getFastArrive().equals("Pinduoduo") && type == DIALOG_TYPE_PHONE) {
            UIUtils.showToastSafe("拼多多订单，不支持修改");
            return;
        }

        if (type == DIALOG_TYPE_PHONE) {
            // Inflated with a null parent, because the view is handed to the MaterialDialog and
            // not to a list row.
            changePhoneView = LayoutInflater.from(context).inflate(R.layout.item_change_phone, null, false);
            iv_video = (ImageView) changePhoneView.findViewById(R.id.iv_video);
            iv_camera = (ImageView) changePhoneView.findViewById(R.id.iv_camera);
            et_input = (EditText) changePhoneView.findViewById(R.id.et_phone);
            //设置语音点击
            iv_video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MethodInfo.onClickEventEnter(view, OfflineInWarehouseAdapter.class);
                    phoneWriteBySpeak();
                    MethodInfo.onClickEventEnd();
                }
            });
            //设置拍照点击
            iv_camera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MethodInfo.onClickEventEnter(view, OfflineInWarehouseAdapter.class);
                    // A click that CheckUtils.isFastDoubleClick(1000) reports as a repeat ends the
                    // tracking and returns without starting the recognizer.
                    if (CheckUtils.isFastDoubleClick(1000)) {
                        MethodInfo.onClickEventEnd();
                        return;
                    }
                    // The cast requires the adapter's context to be a WaitForSendActivity. Any
                    // other context type throws ClassCastException here.
                    Intent speech_intent = new Intent(context, RecognizePhoneNewActivity2.class);
                    ((WaitForSendActivity) context).startActivityForResult(speech_intent, REQ_RECOGNIZE_PHONE);
                    MethodInfo.onClickEventEnd();
                }
            });
        } else {
            changePhoneView = LayoutInflater.from(context).inflate(R.layout.item_change_code, null, false);
            edtShelfNumber = (EditText) changePhoneView.findViewById(R.id.et_shelf_number);
            et_input = (EditText) changePhoneView.findViewById(R.id.et_code);
            // The pickup code is stored as the shelf number followed by the code, the same form
            // updatePhoneAndCode builds. For UDF3 "A3" and pickup code "A3105", the shelf field
            // shows "A3".
            edtShelfNumber.setText(StringUtils.isEmpty(Model.getUDF3()) ? "" : Model.getUDF3());
            if (!StringUtils.isEmpty(Model.getPickUpCode())) {
                if (StringUtils.isEmpty(Model.getUDF3())) {
                    et_input.setText(Model.getPickUpCode());
                } else {
                    // The prefix is dropped by length, so in the example above the code field
                    // shows "105". This relies on the stored code starting with UDF3.
                    et_input.setText(Model.getPickUpCode().substring(Model.getUDF3().length()));
                }
            } else {
                et_input.setText("");
            }
            // Puts the cursor at the end of any prefilled text, or at 0 when the field is empty.
            et_input.setSelection(StringUtils.isEmpty(et_input.getText().toString()) ? 0 : et_input.getText().toString().length());
        }
        et_input.requestFocus();
        final MaterialDialog dialog = new MaterialDialog(context);
        dialog.setView(changePhoneView);
        // With no cancel and no outside-touch dismiss, the dialog closes only through its two
        // buttons.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, OfflineInWarehouseAdapter.class);
                // The dialog closes only when updatePhoneAndCode returns true. After a validation
                // toast or a failed database write it stays open, so the user can correct the
                // input.
                if (updatePhoneAndCode(Model, type)) {
                    dialog.dismiss();
                }
                MethodInfo.onClickEventEnd();
            }
        });
        dialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, OfflineInWarehouseAdapter.class);
                dialog.dismiss();
                MethodInfo.onClickEventEnd();
            }
        });
        dialog.showWithInput();
    }

    /**
     * Validates et_input for the given type, writes the change by shipment id, and only on success
     * updates the in-memory model and redraws. It returns false for empty or invalid input, for a
     * failed write, and for an unknown type.
     */
    private boolean updatePhoneAndCode(OfflineInWarehouseModel Model, int type) {
        if (type == DIALOG_TYPE_PHONE) {
            String phone = et_input.getText().toString().trim();
            if (StringUtils.isEmpty(phone)) {
                UIUtils.showToastSafe("请输入手机号");
                return false;
            }

            // The input must pass CheckUtils.checkMobile before anything is written.
            if (!CheckUtils.checkMobile(phone, false)) {
                UIUtils.showToastSafe("请输入正确的手机号");
                return false;
            }

            if (offlineofflineInWarehouseService.changePhoneByShipId(Model.getShipmentId(), et_input.getText().toString().trim())) {
                // The model is updated only after the service reports success, so the list and the
                // database never disagree after a failed write.
                Model.setPhone(et_input.getText().toString().trim());
                this.notifyDataSetChanged();
                return true;
            }

            return false;
        } else if (type == DIALOG_TYPE_CODE) {
            String code = et_input.getText().toString().trim();
            if (StringUtils.isEmpty(code)) {
                UIUtils.showToastSafe("取件码不能为空");
                return false;

            } else {
                // The code must pass CheckNumUtil.isNum and must not start with "-". substring(0,
                // 1) cannot throw here, because the empty case has already returned.
                if (!CheckNumUtil.isNum(code)) {
                    UIUtils.showToastSafe(context.getString(R.string.num_template_input_number_tip));
                    return false;
                }
                String substring = code.substring(0, 1);
                if (substring.equals("-")) {
                    UIUtils.showToastSafe(context.getString(R.string.num_template_input_first_check_tip));
                    return false;
                }
            }

            // The shelf number and the code are passed to the service separately.
            if (offlineofflineInWarehouseService.changeCodeByShipId(Model.getShipmentId(), edtShelfNumber.getText().toString().trim(), et_input.getText().toString().trim())) {
                // Mirrors the stored form. Shelf "A3" and code "105" give pickUpCode "A3105", UDF3
                // "A3" and UDF4 "105". An empty shelf gives pickUpCode "105".
                Model.setPickUpCode((StringUtils.isEmpty(edtShelfNumber.getText().toString().trim()) ? "" : edtShelfNumber.getText().toString().trim()) + et_input.getText().toString().trim());
                Model.setUDF3(edtShelfNumber.getText().toString().trim());
                Model.setUDF4(et_input.getText().toString().trim());
                this.notifyDataSetChanged();
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * 语音输入手机号
     */
    private void phoneWriteBySpeak() {

        // A new instance is created on each voice click and replaces the one in speechRecProxy.
        speechRecProxy = new uf(context, true);
        // The callback is registered only when et_input's tag is unset or Boolean false.
        if (et_input.getTag() == null || (Boolean) et_input.getTag() == false) {
            speechRecProxy.a(new tf() {
                @Override
                public void onSuccess(final String text) {
                    //筛选出手机号的数字
                    String phone = StringUtils.filterNumber(text);
                    if (CheckUtils.checkMobile(phone, false)) {
                        et_input.setText(phone);
                        et_input.setSelection(et_input.length());
                    } else {
                        // The error toast is skipped when CheckUtils.isFastDoubleClick(3000)
                        // reports a repeat.
                        if (!CheckUtils.isFastDoubleClick(3000)) {
                            UIUtils.showToastSafe("请说出正确的手机号码！");
                        }
                    }
                }
            });
        }
    }

    /**
     * 拍照输入电话号码后回显
     */
    public void phoneWriteByCamera(String text) {
        // Writes into the et_input of the last dialog built, so a phone dialog must have been
        // opened before the camera result arrives.
        et_input.setText(text);
        et_input.setSelection(et_input.length());
    }

    /**
     * The list must be non-null. Its elements replace the current contents, and the rows are
     * redrawn.
     */
    public void setData(List<OfflineInWarehouseModel> list) {
        templateList.clear();
        templateList.addAll(list);
        this.notifyDataSetChanged();
    }

    public void setDeleteListener(DeleteSuccessListener deleteSuccessListener) {
        this.deleteSuccessListener = deleteSuccessListener;
    }

    public void setCodeListener(ChangeCodeListener codeListener) {
        this.changeCodeListener = codeListener;
    }

	public void setPhoneListener(ChangePhoneListener listener) {
		this.changePhoneListener = listener;
	}

    /**
     * Clears the records and redraws. getCount then returns 0.
     */
    public void setEmpty() {
        templateList.clear();
        this.notifyDataSetChanged();
    }

    /**
     * Called when the change-code button opens its dialog, with the row's record.
     */
    public interface ChangeCodeListener {
        void changeCode(OfflineInWarehouseModel Model);
    }

	/**
	 * Called when the change-phone button opens its dialog, with the row's record.
	 */
	public interface ChangePhoneListener {
		void changePhone(OfflineInWarehouseModel Model);
	}

    /**
     * Called only after deleteByShipId reports success, with the deleted record.
     */
    public interface DeleteSuccessListener {
        void deleteSuccess(OfflineInWarehouseModel Model);
    }

}

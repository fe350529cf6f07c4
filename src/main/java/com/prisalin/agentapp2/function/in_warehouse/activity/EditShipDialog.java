/*
 * Edits one pending shipment record in a bottom-sheet dialog. The caller passes the record as JSON
 * in the "waitForModel" argument, and onViewCreated parses it into model and fills the phone,
 * name, shelf, pick code, remark, delivery type, company and photo fields. The phone field drives
 * customer lookups through phoneWatcher and phoneQueryCallback, whose results fill the name or a
 * suggestion list; the scan screen, the iv_video recognizer and the candidates handled by
 * handleOcrPhones feed the same field. The btn_save branch of onClick runs its checks, optionally
 * a remote pick-code repeat check, and then saveShipment, which writes the working fields back,
 * persists them through waitForDao and passes the JSON to EditShipCallback. A photo is uploaded as
 * soon as it is taken, and its URL is saved to the record at once.
 */
package com.prisalin.agentapp2.function.in_warehouse.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bonree.agent.android.engine.external.Instrumented;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper;
import com.umeng.analytics.MobclickAgent;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.SoftKeyboardWatcher;
import com.prisalin.agentapp2.common.app.AgentAPP;
import com.prisalin.agentapp2.ExpressCompanyHelper;
import com.prisalin.agentapp2.StatusListener;
import com.prisalin.agentapp2.ResourceUtils;
import com.prisalin.agentapp2.ShelfNumberHelper;
import com.prisalin.agentapp2.KeyboardUtils;
import com.prisalin.agentapp2.PickCodeRepeatChecker;
import com.prisalin.agentapp2.CollectionUtils;
import com.prisalin.agentapp2.function.database.bean.WaitForModel;
import com.prisalin.agentapp2.function.in_warehouse.bean.PhoneNameBean;
import com.prisalin.agentapp2.function.in_warehouse.net.GetArrivePhoneByOcrReq;
import com.prisalin.agentapp2.function.in_warehouse.net.GetArrivePhoneByOcrRes;
import com.prisalin.agentapp2.function.in_warehouse.net.ListCustomerByPhoneReq;
import com.prisalin.agentapp2.function.in_warehouse.net.ListCustomerByPhoneRes;
import com.prisalin.agentapp2.function.in_warehouse.net.manager.ToPieceNetNewManager;
import com.prisalin.agentapp2.PhoneCheckAdapter;
import com.prisalin.agentapp2.EventReporter;
import com.prisalin.agentapp2.LogUtils;
import com.prisalin.agentapp2.ToastUtils;
import io.reactivex.rxjava3.core.Observable;
import com.prisalin.agentapp2.RecognizeCallback;
import com.google.gson.Gson;
import com.prisalin.agentapp2.PhoneRecognizer;
import com.prisalin.agentapp2.PhoneSpinnerAdapter;
import com.prisalin.modulemarketbase.http.BaseObserver;
import com.prisalin.agentapp2.ThrowingConsumer;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.InputValidator;
import com.prisalin.agentapp2.ClickUtil;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import com.prisalin.agentapp2.UploadCallback2;
import com.prisalin.agentapp2.stock.bean.CompanyBean;
import com.prisalin.agentapp2.stock.stock.info.StockSignPhotoActivity;
import com.prisalin.agentapp2.stock.stock.widget.remark.OutRemarkDialog;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import com.prisalin.agentapp2.PreferenceHelper;
import androidx.core.util.Pair;
import com.prisalin.agentapp2.BitmapUtil;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.PhoneFormatWatcher;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.agentapp2.DuplicateChecker;
import com.prisalin.agentapp2.FileUtil2;
import com.prisalin.agentapp2.ImageUploader;
import com.prisalin.agentapp2.PhotoFileHelper;
import com.prisalin.modulemarketbase.BaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Working values stay in fields and reach model only in saveShipment, except the photo URL, which
 * is persisted on upload. The host must be an Activity (onAttach casts the context), and
 * showCompanyInfo also needs it to be a BaseActivity.
 */
@Instrumented
public class EditShipDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Window in milliseconds that ClickUtil.isFastClick uses before the iv_camera button opens its
     * recognition screen.
     */
    private static final int MIN_CLICK_DELAY_TIME = 1000;// 防手抖
    /**
     * Request codes that onActivityResult tells apart: 256 for the camera capture, 10 for the
     * phone recognition screen and 124 for the photo preview.
     */
    private static final int REQUEST_CAPTURE_PHOTO = 256;
    private static final int REQUEST_SCAN = 10;
    private static final int REQUEST_PREVIEW = 124;
    /**
     * Result code the preview screen must return, together with an "imgPath" extra, for a retaken
     * photo to be uploaded; the preview's other result codes are ignored.
     */
    private static final int RESULT_CODE_RESET = 125;
    private Activity activity;
    /**
     * Output URI created when the pic_edit capture starts; onActivityResult reads the captured
     * file back from it, so it must still hold when the camera returns.
     */
    private Uri photoUri;
    private EditShipCallback callback;
    private TextView selfDeliveryView;
    private TextView sendDeliveryView;
    private ImageView clearPhoneView;
    private TextView remarkView;
    /**
     * 1 for the tv_delivery_type_self view and 2 for tv_delivery_type_send; saved in its string
     * form to UDF5.
     */
    private int deliveryType = 1;
    /**
     * Working copy of the remark: seeded from UDF4, replaced by the remark dialog and written back
     * to UDF4 only on save.
     */
    private String remark = "";
    private ImageView picToWareView;
    /**
     * Set from outside only through setDirty; cleared when the dialog is cancelled or saved.
     */
    private boolean dirty;
    private EditText phoneInput;
    private EditText nameInput;
    private EditText shelfInput;
    private EditText pickCodeInput;
    /**
     * Recomputed in onAttach as true only when the user's pickCodeCheckType is "0"; it gates the
     * remote repeat check in the save branch.
     */
    private boolean checkRepeatEnabled = true;
    /**
     * Recognizer behind the iv_video button; its result is accepted only when it normalizes to a
     * valid phone number.
     */
    private PhoneRecognizer videoScanner;
    /**
     * Local record store, used both to find records that share a pick-up code and to save the
     * edited record.
     */
    private DuplicateChecker waitForDao;
    /**
     * Time of the previous isRapidClick call, in milliseconds since the epoch.
     */
    private long lastClickTime;
    private Gson jsonHelper;
    /**
     * Makes onStart apply the window layout on the first start only.
     */
    private boolean firstShow = true;
    /**
     * Parallel to expressNames, both loaded in onViewCreated: the same index gives a company name
     * in expressNames and its icon here, and companyIndex points into both.
     */
    private int[] expressIcons;
    private List<CompanyBean> companies;
    private OutRemarkDialog remarkDialog;
    private String[] expressNames;
    private ImageView expressIcon;
    /**
     * Delay in milliseconds of the timer that queryCustomerByPhone starts.
     */
    private int throttleMillis = 800;
    /**
     * True once the phone text was filled from a suggestion or from handleOcrPhones, so reaching
     * eleven characters sends no further lookup; reset on every onStart.
     */
    private boolean fromSuggestion = false;
    /**
     * Customer id taken from the chosen suggestion, the OCR candidate or the chooser row.
     */
    private String ydUserId = "";
    private RecyclerView phoneListView;
    private PhoneSpinnerAdapter phoneSpinnerAdapter;
    /**
     * How the phone was entered: "1" when typed or picked from a suggestion, "2" from the scan
     * screen, "3" from the iv_video recognizer. Once it is "3", the other sources never replace
     * it. It is saved to UDF13 only when phoneEdited is true.
     */
    private String phoneType;
    /**
     * Stays false while the phone still holds the value loaded from the record, because that
     * setText runs before phoneWatcher is attached. While it is false, saving neither validates
     * nor overwrites the stored phone, so a masked number can be kept as it is.
     */
    private boolean phoneEdited;

    /**
     * Reacts to every phone change: toggles the clear button, marks the phone as edited, and sends
     * a lookup at four characters (a tail match) and again at eleven (a full number).
     */
    private TextWatcher phoneWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Emptying the field also empties the name, so a cleared phone never keeps an earlier
            // customer's name; the matching hint is shown only when the record had a phone.
            if (s.length() > 0) {
                clearPhoneView.setVisibility(View.VISIBLE);
            } else {
                nameInput.setText("");
                if (!StringUtils.isEmpty(model.getPhone())) {
                    phoneInput.setHint("输入后四位可自动匹配");
                }
                clearPhoneView.setVisibility(View.INVISIBLE);
                phoneListView.setVisibility(View.GONE);
            }

            // Any text shorter than a full number counts as an edit, and a type of "3" is kept.
            // When a scan result shorter than eleven characters is set, this step turns the "2"
            // set just before into "1"; an eleven-character scan keeps "2".
            if (s.length() < 11) {
                phoneEdited = true;
                if (!StringUtils.equals(phoneType, "3")) {
                    phoneType = "1";
                }
            }
            //手机号查询用户
            if (s.length() == 4) {
                // Four characters start a tail lookup. The if-chain below then hides the list
                // right away, and the list reappears only when phoneQueryCallback receives
                // matches.
                queryCustomerByPhone(s.toString());
            } else if (s.length() != 4) {
                phoneListView.setVisibility(View.GONE);
            }

            // Eleven characters containing "*" are a masked value and are not validated. A valid
            // full number is looked up unless it came from a suggestion or an OCR fill. For
            // example, onPhoneSelected sets fromSuggestion before setText, so this branch skips
            // the query and the list is hidden.
            if (s.length() == 11 && !s.toString().contains("*") && !ClickUtil.isValidPhone(s.toString(), false)) {
                ToastUtils.show("请输入正确的手机号");
            } else if (s.length() == 11 && !fromSuggestion) {
                queryCustomerByPhone(s.toString());
            } else {
                phoneListView.setVisibility(View.GONE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    /**
     * True when the dialog was opened with index "3". The pick code row is then hidden, and both
     * the local and the remote duplicate checks are skipped.
     */
    private boolean skipRepeatCheck = false;
    /**
     * Record being edited, parsed from the argument JSON; shelfNumber and pickCode hold the values
     * computed in the save branch and must be set before saveShipment runs.
     */
    WaitForModel model;
    String shelfNumber;
    String pickCode;
    /**
     * "true" or "false" as a string. It is seeded from the record and replaced when a full-number
     * lookup finds exactly one customer.
     */
    private String isFirstUser;
    /**
     * Passed to the timer observer in queryCustomerByPhone and cleared before each new timer
     * starts.
     */
    protected CompositeDisposable loader;
    /**
     * Handles customer lookups with the loading display turned off, so typing is not interrupted;
     * failures and false results fall through to the base class handling.
     */
    protected ResponseCallback2<ListCustomerByPhoneReq, ListCustomerByPhoneRes> phoneQueryCallback = new ResponseCallback2<ListCustomerByPhoneReq,
            ListCustomerByPhoneRes>(activity) {

        @Override
        public boolean isShowLoading() {
            return false;
        }

        @Override
        public void onFalseMsg(ListCustomerByPhoneReq ListCustomerByPhoneReq, ListCustomerByPhoneRes ListCustomerByPhoneRes) {
            super.onFalseMsg(ListCustomerByPhoneReq, ListCustomerByPhoneRes);
        }

        @Override
        public void onErrorMsg(ListCustomerByPhoneReq ListCustomerByPhoneReq) {
            super.onErrorMsg(ListCustomerByPhoneReq);
        }

        // A missing body, a false result or an empty list all go to showNoMatch, which shows a
        // placeholder row only for partial input. Each match becomes a PhoneNameBean whose name is
        // "未知" when the server gave none.
        @Override
        public void onTrueMsg(ListCustomerByPhoneReq pNetBeanReq, ListCustomerByPhoneRes pNetBeanRes) {
            ListCustomerByPhoneRes.Response body = pNetBeanRes.getBody();
            if (body == null) {
                showNoMatch(pNetBeanReq.getData().getPhone());
                return;
            } else {
                if (!body.isResult()) {
                    showNoMatch(pNetBeanReq.getData().getPhone());
                    return;
                }
            }
            List<ListCustomerByPhoneRes.Response.Data> data = body.getData();
            if (CollectionUtils.isEmpty(data)) {
                showNoMatch(pNetBeanReq.getData().getPhone());
                return;
            }
            List<PhoneNameBean> liatr = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                String phoneName = "未知";
                PhoneNameBean onePhone;
                if (!StringUtils.isEmpty(data.get(i).getName())) {
                    phoneName = data.get(i).getName();
                }
                onePhone = new PhoneNameBean(phoneName, data.get(i).getPhone(), data.get(i).getYdUserId());
                liatr.add(onePhone);
            }
            //查询姓名
            if (!StringUtils.isEmpty(pNetBeanReq.getData().getPhone()) && pNetBeanReq.getData().getPhone().length() == 11) {
                // A full eleven-character query with exactly one match fills the name directly,
                // turning the "未知" placeholder into an empty name. Several matches, or any shorter
                // query such as a four-digit tail, show the list so the user can choose.
                if (!CollectionUtils.isEmpty(liatr) && liatr.size() == 1) {
                    String testName = liatr.get(0).getName();
                    if (!StringUtils.isEmpty(testName) && testName.equals("未知")) {
                        testName = "";
                    }
                    nameInput.setText(testName);
                    // isFirstUser is updated only in this single-match case.
                    isFirstUser = data.get(0).isFirstUser() ? "true" : "false";
                } else {
                    phoneListView.setVisibility(View.VISIBLE);
                    phoneSpinnerAdapter.setItems(liatr);
                    phoneSpinnerAdapter.notifyDataSetChanged();
                }
            } else {
                phoneListView.setVisibility(View.VISIBLE);
                phoneSpinnerAdapter.setItems(liatr);
                phoneSpinnerAdapter.notifyDataSetChanged();
            }
        }

    };
    /**
     * Receives phone candidates for the current shipment. A missing body or an empty list only
     * shows a toast; any other result goes to handleOcrPhones with the shipment id, which the
     * chooser shows in its title.
     */
    protected ResponseCallback2<GetArrivePhoneByOcrReq, GetArrivePhoneByOcrRes> ocrCallback = new ResponseCallback2<GetArrivePhoneByOcrReq,
            GetArrivePhoneByOcrRes>(activity) {
        @Override
        public boolean isShowLoading() {
            return false;
        }

        @Override
        public void onFalseMsg(GetArrivePhoneByOcrReq GetArrivePhoneByOcrReq, GetArrivePhoneByOcrRes GetArrivePhoneByOcrRes) {
            super.onFalseMsg(GetArrivePhoneByOcrReq, GetArrivePhoneByOcrRes);
        }

        @Override
        public void onErrorMsg(GetArrivePhoneByOcrReq GetArrivePhoneByOcrReq) {
            super.onErrorMsg(GetArrivePhoneByOcrReq);
        }

        @Override
        public void onTrueMsg(GetArrivePhoneByOcrReq pNetBeanReq, GetArrivePhoneByOcrRes pNetBeanRes) {
            GetArrivePhoneByOcrRes.Response body = pNetBeanRes.getBody();
            if (body == null) {
                ToastUtils.show("暂无数据");
                return;
            }
            List<GetArrivePhoneByOcrRes.Response.Data> list = body.getData();
            if (CollectionUtils.isEmpty(list)) {
                ToastUtils.show("未查到手机号");
                return;
            }
            handleOcrPhones(model.getShipmentId(), list);
        }
    };

    /**
     * Applies the company named at position to the host activity. A position outside expressNames,
     * such as -1 when the record's company was not found, does nothing.
     */
    private void showCompanyInfo(int position) {

        if (position >= 0 && position < expressNames.length) {
            final String com = expressNames[position];
            ExpressCompanyHelper.applyExpressCompany((BaseActivity) getActivity(), com);
        }
    }

    /**
     * Public no-argument constructor, needed for the fragment framework to recreate the dialog;
     * all data arrives through arguments.
     */
    public EditShipDialog() {
    }

    //展示手机号
    private void showPhoneChooser(String shipId, final List<GetArrivePhoneByOcrRes.Response.Data> list) {
        // Shows the candidates in a full-width bottom dialog that only its two buttons can close.
        // The tip text changes when any candidate has source "sys". Confirming needs a selected
        // row; it then copies that row's name (only when non-empty), phone and customer id into
        // the form, and the phone setText runs phoneWatcher.
        final Dialog dialog = new Dialog(activity, R.style.BottomDialog);
        View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_check_phone, null);
        dialog.setContentView(contentView);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = activity.getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // Stops at the first "sys" source, since one is enough to switch the tip text.
        boolean toDo = false;
        for (int i = 0; i < list.size(); i++) {
            String source = list.get(i).getSource();
            if (!StringUtils.isEmpty(source) && source.equals("sys")) {
                toDo = true;
                break;
            }
        }

        TextView shipIdView = (TextView) contentView.findViewById(R.id.tv_check_phone_top_shipid);
        TextView shipIdTipView = (TextView) contentView.findViewById(R.id.tv_check_phone_top_shipid_tip);
        shipIdView.setText(String.format(activity.getString(R.string.check_phone_ship_id), shipId));
        if (toDo) {
            shipIdTipView.setText(activity.getString(R.string.check_phone_tip_2));
        } else {
            shipIdTipView.setText(activity.getString(R.string.check_phone_tip_1));
        }
        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.rv_check_phone_content);
        PhoneCheckAdapter adapter = new PhoneCheckAdapter(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        adapter.setItems(list);
        adapter.notifyDataSetChanged();

        TextView tv_left = (TextView) contentView.findViewById(R.id.tv_check_phone_bottom_left);
        TextView tv_right = (TextView) contentView.findViewById(R.id.tv_check_phone_bottom_right);
        tv_left.setOnClickListener(v -> {
            dialog.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        tv_right.setOnClickListener(v -> {
            // A position of -1 or lower means no row is selected, so the dialog stays open and
            // shows a hint.
            int position = adapter.getSelectedPosition();
            if (position <= -1) {
                ToastUtils.show("请选择手机号");
            } else {
                dialog.dismiss();
                String phone = list.get(position).getPhone();
                String phoneName = list.get(position).getName();
                ydUserId = list.get(position).getYdUserId();
                if (!StringUtils.isEmpty(phoneName)) {
                    nameInput.setText(phoneName);
                }
                phoneInput.setText(phone);
                if (!StringUtils.isEmpty(phone)) {
                    phoneInput.setSelection(phone.length());
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    //保存运单
    private void saveShipment(WaitForModel model, Gson jsonHelper) {
        // Final write path, called directly from the save branch or from the remote repeat-check
        // listener. It repeats the phone checks, runs the local duplicate check, copies the
        // working fields into the record, persists it, reports the JSON and closes the dialog.
        // callback is called here with no null check, so setCallback must have been called first.
        String phoneText = phoneInput.getText().toString().trim();

        if (StringUtils.isEmpty(phoneText)) {
            ToastUtils.show("请输入手机号");
            return;
        }

        // The format check applies only to an edited phone, so an untouched stored value, which
        // may be masked, passes.
        if (!ClickUtil.isValidPhone(phoneText, false) && phoneEdited) {
            ToastUtils.show("请输入正确的手机号");
            return;
        }

        if (!skipRepeatCheck) {
            // The grouping is (shelf non-empty and changed) or (pick code changed). A record saved
            // with its shelf and code unchanged, for example UDF2 "A1" and UDF3 "023" kept as they
            // are, skips the lookup, so it is not reported as a duplicate of itself.
            if ((!StringUtils.isEmpty(model.getUDF2()) && !StringUtils.equals(model.getUDF2(), shelfNumber) || !StringUtils.equals(model.getUDF3(), pickCode)) && hasDuplicatePickCode(shelfNumber, pickCode)) {
                callback.onDuplicate();
                ToastUtils.show("待发送列表中已经存在该取件码！");
                return;
            }
        }

        // The phone and its source type are overwritten only for an edited phone; otherwise the
        // record keeps both.
        if (phoneEdited) {
            model.setPhone(phoneText);
            model.setUDF13(phoneType);
        }
        model.setUDF2(shelfNumber);
        model.setUDF3(pickCode);
        model.setUDF4(remark);
        model.setUDF5(deliveryType + "");
        model.setUDF9(model.getUDF9());
        model.setIsFirstUser(isFirstUser);
        // The company is written only when companyIndex points into expressNames; otherwise the
        // record keeps its current company.
        if (companyIndex >= 0 && companyIndex < expressNames.length) {
            String comPanyCode = expressNames[companyIndex];
            model.setCompany(comPanyCode);
        }
        LogUtils.log("文件路径  222222" + model.getUDF9());
        String name = nameInput.getText().toString();
        // An empty name field stores an empty name, replacing any earlier one.
        if (!StringUtils.isEmpty(name)) {
            model.setName(name);
        } else {
            model.setName("");
        }
        // The stored pick-up code is a plain concatenation: shelf "A1" and code "023" give
        // "A1023". This is the key hasDuplicatePickCode searches for, except that there a shelf of
        // "无" counts as empty.
        model.setPickUpCode(shelfNumber + pickCode);
        waitForDao.save(model);
        callback.onSaved(jsonHelper.toJson(model));

        KeyboardUtils.hideKeyboard(phoneInput);
        dismiss();
        dirty = false;
    }

    /**
     * Reports whether any stored record already uses shelf+code as its pick-up code. A shelf of
     * "无" counts as empty. Only pick code modes "2" and "3" check at all, with "3" as the default
     * when the setting is unset; other modes always report no duplicate. One match is enough, even
     * the edited record itself, which is why callers ask only when the shelf or code changed.
     */
    private boolean hasDuplicatePickCode(String shelfNumber, String pickCode) {
        if (shelfNumber.equals("无")) {
            shelfNumber = "";
        }
        String pickCodeFormat = UserManager.getPrefs().getString(PreferenceHelper.BluetoothKeys.PICK_CODE_MODE, "3");
        if (pickCodeFormat.equals("2") || pickCodeFormat.equals("3")) {
            List<WaitForModel> list = waitForDao.findByPickCode(shelfNumber + pickCode);
            return list.size() >= 1;
        } else {
            return false;
        }
    }

    /**
     * Sets companyIndex and shows the matching icon. position indexes expressIcons with no check
     * here, while showCompanyInfo checks it against expressNames.
     */
    private void selectCompany(int position) {
        companyIndex = position;
        expressIcon.setImageResource(expressIcons[position]);
        showCompanyInfo(companyIndex);
    }

    /**
     * Sends the lookup at once through phoneQueryCallback; the timer started afterwards does not
     * delay the request. Clearing loader disposes whatever it holds before the new timer's
     * observer is created.
     */
    private void queryCustomerByPhone(String phone) {
        ToPieceNetNewManager.listCustomerByPhone(phoneQueryCallback, phone);
        loader.clear();
        Observable
                .timer(throttleMillis, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Long>(loader) {

                    @Override
                    public void onNext(Long aLong) {
                        super.onNext(aLong);
                    }
                });
    }

    /**
     * Keeps exactly one of the two views selected: 1 selects the self view, and every other value
     * selects the send view.
     */
    protected void setDeliveryType(int deliveryType) {
        this.deliveryType = deliveryType;
        selfDeliveryView.setSelected(deliveryType == 1);
        sendDeliveryView.setSelected(deliveryType != 1);
    }

    /**
     * -1 when the record's company is not in expressNames; only a valid index is written back on
     * save.
     */
    private int companyIndex = -1;

    /**
     * Must be set before the dialog saves or reports a duplicate, because those paths call it
     * unconditionally; onCancel is the only call guarded against null.
     */
    public void setCallback(EditShipCallback callback) {
        this.callback = callback;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public boolean isDirty() {
        return dirty;
    }

    /**
     * Handles three flows: the scan screen returns a "phone" extra, the camera writes to photoUri,
     * and the preview returns RESULT_CODE_RESET with an "imgPath" for a retaken photo.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SCAN) {
            if (data == null) {
                return;
            }
            // Setting the text runs phoneWatcher, so lookups and validation follow as if the
            // number had been typed.
            String text = data.getStringExtra("phone");
            if (!TextUtils.isEmpty(text)) {
                phoneEdited = true;
                if (!StringUtils.equals(phoneType, "3")) {
                    phoneType = "2";
                }
                phoneInput.setText(text);
                phoneInput.requestFocus();
            }
        } else if (requestCode == REQUEST_CAPTURE_PHOTO) {
            // Only isFileReady on the resolved path decides whether to continue; the result code
            // is not checked in this branch.
            String imagePath = FileUtil2.getPathFromUri(activity, photoUri);
            if (!ImageUploader.isFileReady(imagePath)) {
                return;
            }
            // The photo is uploaded at once. Once it is kept, its URL is saved to UDF9 and
            // persisted, without waiting for the save button.
            ImageUploader.builder()
                    .path(imagePath)
                    .shipmentId(model.getShipmentId())
                    .company(model.getCompany())
                    .callback(new UploadCallback2() {
                        @Override
                        public void onResult(int what, ImageUploader.UploadResult result, String url) {
                            // A photo that could not be kept (what 1, url the reason) changes nothing.
                            if (what != 0) {
                                return;
                            }
                            PhotoFileHelper.preload(imagePath);
                            // Memory and disk caches are skipped, so the image is loaded from the
                            // new url and not from an older cached copy.
                            Glide.with(activity)
                                    .load(url)
                                    .skipMemoryCache(true)
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .into(picToWareView);
                            // Persisted immediately, so the photo URL is stored even if the dialog
                            // is later cancelled.
                            model.setUDF9(url);
                            waitForDao.save(model);

                            LogUtils.log("文件路径" + url);

                        }
                    })
                    .build()
                    .start();
        } else if (requestCode == REQUEST_PREVIEW) {
            // Any other result code from the preview leaves the photo unchanged.
            if (resultCode == RESULT_CODE_RESET) {

                if (data == null) {
                    return;
                }
                String imgPath = data.getStringExtra("imgPath");
                if (!StringUtils.isEmpty(imgPath)) {
                    // Same upload, display and persist steps as the camera branch, using the path
                    // the preview screen returned.
                    ImageUploader.builder()
                            .path(imgPath)
                            .shipmentId(model.getShipmentId())
                            .company(model.getCompany())
                            .callback(new UploadCallback2() {
                                @Override
                                public void onResult(int what, ImageUploader.UploadResult result, String url) {
                                    if (what != 0) {
                                        return;
                                    }
                                    PhotoFileHelper.preload(imgPath);
                                    Glide.with(activity)
                                            .load(url)
                                            .skipMemoryCache(true)
                                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                                            .into(picToWareView);
                                    model.setUDF9(url);
                                    waitForDao.save(model);

                                    LogUtils.log("文件路径 新拍摄" + url);

                                }
                            })
                            .build()
                            .start();
                }

            }
        }
    }


    /**
     * Sets up what the rest of the dialog relies on before any view exists: the host activity
     * (also the Context for dialogs and intents), the company list for the remark dialog, the
     * repeat-check switch, the record store, the recognizer and the disposable holder.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        LogUtils.log("dialogFragment执行了  onAttach");
        activity = (Activity) context;
        companies = ShelfNumberHelper.getPackageTypes();
        checkRepeatEnabled = UserManager.getUser().pickCodeCheckType.equals("0");
        waitForDao = new DuplicateChecker();
        videoScanner = new PhoneRecognizer(activity, true);
        loader = new CompositeDisposable();
    }

    /**
     * Every exit, early returns included, pairs the enter call with onClickEventEnd and the click
     * tracking call; a new early return must do the same.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        MethodInfo.onClickEventEnter(v, EditShipDialog.class);
        String phoneText;
        switch (v.getId()) {
            case R.id.btn_cancel:
                KeyboardUtils.hideKeyboard(phoneInput);
                dismiss();
                dirty = false;
                if (callback != null) {
                    callback.onCancel();
                }
                break;

            case R.id.btn_save:
                // These checks match those in saveShipment, so bad input stops before the shelf
                // and pick code are computed.
                phoneText = phoneInput.getText().toString().trim();

                if (StringUtils.isEmpty(phoneText)) {
                    ToastUtils.show("请输入手机号");
                    MethodInfo.onClickEventEnd();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                if (!ClickUtil.isValidPhone(phoneText, false) && phoneEdited) {
                    ToastUtils.show("请输入正确的手机号");
                    MethodInfo.onClickEventEnd();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                // A shelf number with a leading or trailing "-" is trimmed by trimDashes and
                // saving goes on, with a toast stating the rule. For example, "A1-" is trimmed and
                // then saved.
                shelfNumber = ShelfNumberHelper.getShelfIfEnabled(shelfInput.getText().toString());
                if (shelfNumber.endsWith("-")) {
                    ToastUtils.show("货架号后自动添加“-”，无需手动添加。");
                    shelfNumber = ShelfNumberHelper.trimDashes(shelfNumber);
                } else if (shelfNumber.startsWith("-")) {
                    ToastUtils.show("货架号不得以“-”开头。");
                    shelfNumber = ShelfNumberHelper.trimDashes(shelfNumber);
                }
                // The shelf tag set in onViewCreated ("1" when the record had no shelf, "2"
                // otherwise) and the pick code tag (UDF11) are handed to the remote check.
                String shelfInputTag = shelfInput.getTag().toString();//获取货架号标志
                // The pick code comes from a helper that also receives the shipment id and the
                // phone; an empty result blocks the save.
                pickCode = ShelfNumberHelper.getPickCodeSuffix(model.getShipmentId(), phoneText, pickCodeInput.getText().toString());
                String pickCodeInputTag = pickCodeInput.getTag().toString();
                if (StringUtils.isEmpty(pickCode)) {
                    ToastUtils.show("取件码不能为空");
                    MethodInfo.onClickEventEnd();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                // Local duplicate check against stored records, asked only when the shelf or code
                // changed; see saveShipment.
                if (!skipRepeatCheck) {
                    if ((!StringUtils.isEmpty(model.getUDF2()) && !StringUtils.equals(model.getUDF2(), shelfNumber) ||
                            !StringUtils.equals(model.getUDF3(), pickCode))) {
                        if (hasDuplicatePickCode(shelfNumber, pickCode)) {
                            callback.onDuplicate();
                            ToastUtils.show("待发送列表中已经存在该取件码！");
                            MethodInfo.onClickEventEnd();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }
                    }
                }

                // Remote repeat check, run only when the user's setting enables it and the dialog
                // was not opened with index "3". Every listener outcome except onPause ends in
                // saveShipment. onMessage first replaces the pick code with the value it receives,
                // and onPause reports a duplicate without saving.
                if (checkRepeatEnabled && !skipRepeatCheck) {
                    PickCodeRepeatChecker.getInstance().checkPickCodeRepeatNoDialog(
                            activity,
                            shelfNumber + pickCode,
                            shelfNumber,
                            shelfInputTag,
                            pickCode,
                            pickCodeInputTag, true,

                            new StatusListener() {
                                @Override
                                public void onOpen() {
                                    saveShipment(model, jsonHelper);
                                }

                                @Override
                                public void onClose() {
                                    saveShipment(model, jsonHelper);
                                }

                                @Override
                                public void onMessage(String pickcode, String sns) {
                                    // The replacement code is shown, the cursor moves to its end
                                    // (0 when it is empty), and pickCode is updated before saving,
                                    // so the record gets the new code.
                                    pickCodeInput.setText(sns);
                                    pickCodeInput.setSelection(!StringUtils.isEmpty(sns) ? sns.length() : 0);
                                    pickCode = sns;
                                    saveShipment(model, jsonHelper);
                                }

                                @Override
                                public void onPause() {
                                    callback.onDuplicate();
                                    ToastUtils.show("取件码重复");
                                }

                                @Override
                                public void onResume() {
                                    saveShipment(model, jsonHelper);
                                }
                            }
                    );
                } else {
                    saveShipment(model, jsonHelper);
                }
                break;

            case R.id.tv_delivery_type_self:
                setDeliveryType(1);
                break;

            case R.id.tv_delivery_type_send:
                setDeliveryType(2);
                break;

            case R.id.tv_remark:
                // The remark dialog is built once and then reused; on reuse only the current
                // remark is seeded again. A confirmed text becomes both the working remark and the
                // label text.
                if (remarkDialog == null) {
                    remarkDialog = OutRemarkDialog.newInstance().setRemark(remark).setDialogTitle("入库备注").setCompanyList(companies).setOnRemarkListener(new OutRemarkDialog.RemarkCallback() {
                        @Override
                        public void onRemarkConfirmed(String s) {
                            remark = s;
                            remarkView.setText(StringUtils.isEmpty(s) ? "" : s);
                        }
                    }).show(activity);
                } else {
                    remarkDialog.setRemark(remark).show(activity);
                }
                break;

            case R.id.iv_video:
                // A recognized phone is normalized and accepted only when it is valid. It marks
                // the phone as edited and sets phoneType to "3", which the other sources then
                // keep.
                videoScanner.recognize(new RecognizeCallback() {
                    @Override
                    public void onSuccess(String phone) {
                        // A result arriving within 3000 ms of the previous isRapidClick call is
                        // dropped.
                        if (isRapidClick(3000)) {
                            return;
                        }
                        if (!ClickUtil.isValidPhone(StringUtils.normalize(phone), false)) {
                            ToastUtils.show("请说出正确的手机号码！");
                        } else {
                            phoneEdited = true;

                            phoneType = "3";
                            phoneInput.setText(StringUtils.normalize(phone));
                            phoneInput.setSelection(phoneInput.length());
                            phoneInput.requestFocus();
                        }
                    }
                });
                break;

            case R.id.iv_camera:
                if (ClickUtil.isFastClick(MIN_CLICK_DELAY_TIME)) {
                    MethodInfo.onClickEventEnd();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                // Reports a click event with the device brand, then opens the recognition screen,
                // whose result comes back under REQUEST_SCAN.
                Map<String, Object> map = new HashMap<>();
                map.put("brand", Build.BRAND);
                MobclickAgent.onEventObject(activity, "click_OCR", map);

                startActivityForResult(new Intent(activity, RecognizePhoneNewActivity2.class), REQUEST_SCAN);
                break;

            case R.id.iv_clearphone:
                // Emptying the text runs phoneWatcher's empty branch, which also clears the name.
                phoneListView.setVisibility(View.GONE);
                phoneInput.setText("");
                break;

            case R.id.pic_edit:
                // A photo can be taken only once a phone is present.
                if (StringUtils.isEmpty(phoneInput.getText().toString())) {
                    ToastUtils.show("请输入手机号");
                    MethodInfo.onClickEventEnd();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                photoUri = BitmapUtil.createImageUri(activity, "ID");
                Intent captureIntent = new Intent();
                captureIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE); // 照相取得大图
                captureIntent.putExtra("orientation", 0);
                // EXTRA_OUTPUT makes the camera write the full image to photoUri, which
                // onActivityResult reads back.
                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                startActivityForResult(captureIntent, REQUEST_CAPTURE_PHOTO);
                break;

            case R.id.pic_to_ware:
                // The preview opens only when the record has a photo URL; the "reset" extra and
                // REQUEST_PREVIEW let the preview send back a retaken photo.
                if (StringUtils.isEmpty(model.getUDF9())) {
                    MethodInfo.onClickEventEnd();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                Intent previewIntent = new Intent(activity, StockSignPhotoActivity.class);
                previewIntent.putExtra("path", model.getUDF9());
                previewIntent.putExtra("reset", "reset");
                Pair<View, String> pair;
                // The shared-element transition is used only above Lollipop; otherwise no options
                // bundle is passed.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                    pair = new Pair<>((View) picToWareView, picToWareView.getTransitionName());
                } else {
                    pair = null;
                }
                startActivityForResult(previewIntent, REQUEST_PREVIEW, pair != null ? ActivityOptionsCompat.makeSceneTransitionAnimation(activity, pair).toBundle() : null);
                break;
            case R.id.express_right:
                // The company picker receives the record's current company as "selectedCompany"
                // and is hosted by this dialog's child fragment manager; its choice goes to an
                // ExpressSelectBridge built on this dialog.
                final ExpressCompanyDialog companyDialog = new ExpressCompanyDialog();
                if (model != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("selectedCompany", model.getCompany());
                    companyDialog.setArguments(bundle);
                }
                companyDialog.show(EditShipDialog.this.getChildFragmentManager(), "select");
                companyDialog.setSelectListener(new ExpressSelectBridge(EditShipDialog.this));
                break;
        }
        MethodInfo.onClickEventEnd();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtils.log("dialogFragment执行了  onCreateView");
        // Inflated without attaching to container; DialogFragment places the view in its own
        // dialog.
        return inflater.inflate(R.layout.edit_ship_dialog_layout, container, false);
    }

    @Override
    @SensorsDataInstrumented
    public void onPause() {
        // onPause and onResume only log and forward the lifecycle to fragment tracking.
        super.onPause();
        LogUtils.log("dialogFragment执行了  onPause");
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        LogUtils.log("dialogFragment执行了  onResume");
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtils.log("dialogFragment执行了  onStart");
        // fromSuggestion is reset on every start. The window layout (full width, content height,
        // bottom gravity, pan for the keyboard, slide animation, transparent background) is
        // applied on the first start only.
        fromSuggestion = false;
        if (firstShow) {
            firstShow = false;
            if (getDialog() == null)
                return;
            Window window = this.getDialog().getWindow();
            this.getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    LogUtils.log("弹窗进行关闭 ");
                }
            });

            if (window != null) {
                final WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                lp.gravity = Gravity.BOTTOM;
                lp.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN;
                lp.windowAnimations = R.style.anim_bottom_up_style;
                window.setAttributes(lp);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtils.log("dialogFragment执行了  onStop");
    }


    @Override
    @SensorsDataInstrumented
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Binds views and listeners, then fills the form from the "waitForModel" argument. Order
        // matters here: the stored phone is set before phoneWatcher is attached near the end, so
        // loading a record neither starts a lookup nor marks the phone as edited.
        super.onViewCreated(view, savedInstanceState);
        LogUtils.log("dialogFragment执行了  onViewCreated");
        expressIcons = ResourceUtils.getIntArray(AgentAPP.getContext(), R.array.company_icon);
        expressNames = getResources().getStringArray(R.array.express);
        expressIcon = (ImageView) view.findViewById(R.id.express_icon);
        TextView shipId = (TextView) view.findViewById(R.id.ship_id);
        phoneInput = (EditText) view.findViewById(R.id.et_phone);
        nameInput = (EditText) view.findViewById(R.id.et_name);
        remarkView = (TextView) view.findViewById(R.id.tv_remark);
        picToWareView = (ImageView) view.findViewById(R.id.pic_to_ware);
        view.findViewById(R.id.btn_cancel).setOnClickListener(this);
        shelfInput = (EditText) view.findViewById(R.id.tv_shelf_number);
        pickCodeInput = (EditText) view.findViewById(R.id.tv_pick_code_number);
        View save = view.findViewById(R.id.btn_save);
        save.setOnClickListener(this);
        LinearLayout pickCodeLayout = (LinearLayout) view.findViewById(R.id.pick_code_layout);
        selfDeliveryView = (TextView) view.findViewById(R.id.tv_delivery_type_self);
        sendDeliveryView = (TextView) view.findViewById(R.id.tv_delivery_type_send);
        clearPhoneView = (ImageView) view.findViewById(R.id.iv_clearphone);
        clearPhoneView.setOnClickListener(this);
        selfDeliveryView.setOnClickListener(this);
        sendDeliveryView.setOnClickListener(this);
        view.findViewById(R.id.iv_video).setOnClickListener(this);
        view.findViewById(R.id.iv_camera).setOnClickListener(this);
        view.findViewById(R.id.pic_edit).setOnClickListener(this);
        view.findViewById(R.id.express_right).setOnClickListener(this);
        remarkView.setOnClickListener(this);
        picToWareView.setOnClickListener(this);
        ShelfNumberHelper.initShelfInput(activity, shelfInput, pickCodeInput);
        ShelfNumberHelper.applySimpleInputRules(shelfInput, pickCodeInput);
        if (getArguments() != null) {
            String waitForModel = getArguments().getString("waitForModel");
            String index = getArguments().getString("index");
            if (StringUtils.equals(index, "3")) {
                // Index "3" skips both duplicate checks and hides the pick code row; the phone
                // field is then focused and the keyboard requested 400 ms later on the main
                // thread.
                skipRepeatCheck = true;
                pickCodeLayout.setVisibility(View.GONE);
                // 延时弹出软键盘
                Observable.timer(400, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new ThrowingConsumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        phoneInput.setFocusable(true);
                        phoneInput.setFocusableInTouchMode(true);
                        phoneInput.requestFocus();
                        InputMethodManager imn = (InputMethodManager) phoneInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imn.showSoftInput(phoneInput, InputMethodManager.SHOW_IMPLICIT);
                    }
                });
            } else {
                skipRepeatCheck = false;
                pickCodeLayout.setVisibility(View.VISIBLE);
            }

            jsonHelper = new Gson();
            // model and jsonHelper are set only when arguments exist; saveShipment later
            // serializes the record with this same Gson instance.
            model = jsonHelper.fromJson(waitForModel, WaitForModel.class);
            shipId.setText(model.getShipmentId());
            isFirstUser = model.getIsFirstUser();
            phoneInput.setText(model.getPhone());
            // A type of "3" already set is kept; otherwise the stored source type from UDF13 is
            // restored.
            if (!StringUtils.equals(phoneType, "3")) {
                phoneType = model.getUDF13();
            }

            // The clear button is shown here directly, because phoneWatcher is not yet attached to
            // do it.
            clearPhoneView.setVisibility(View.VISIBLE);
            nameInput.setText(model.getName());
            remarkView.setText(model.getUDF4());
            pickCodeInput.setText(model.getUDF3());
            pickCodeInput.setTag(model.getUDF11());
            // An empty shelf shows "无货架" and gets tag "1"; a stored shelf shows its value and gets
            // tag "2".
            shelfInput.setText(StringUtils.isEmpty(model.getUDF2()) ? "无货架" : model.getUDF2());
            remark = model.getUDF4();
            shelfInput.setTag(StringUtils.isEmpty(model.getUDF2()) ? "1" : "2");
            final String comPanyCode = model.getCompany();
            // indexOf gives -1 when the company is missing or not listed, and the icon is set only
            // for a match.
            this.companyIndex = Arrays.asList(expressNames).indexOf(comPanyCode);
            if (companyIndex >= 0) {
                expressIcon.setImageResource(expressIcons[companyIndex]);
            }

            if (!StringUtils.isEmpty(model.getUDF9())) {
                Glide.with(this)
                        .load(model.getUDF9())
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(picToWareView);
            }

            // A non-integer or failing UDF5 falls back to 1: for example, "2" gives 2 and "" gives
            // 1.
            try {
                if (InputValidator.isInteger(model.getUDF5())) {
                    deliveryType = Integer.parseInt(model.getUDF5());
                } else {
                    deliveryType = 1;
                }
            } catch (Exception e) {
                e.printStackTrace();
                deliveryType = 1;
            }
            setDeliveryType(deliveryType);
        }
        // Attached to the shelf field with both inputs; the listener ignores the callback it
        // receives.
        shelfInput.addTextChangedListener(new PhoneFormatWatcher(activity, shelfInput, pickCodeInput, new PhoneFormatWatcher.PhoneFormatListener() {
            @Override
            public void onPhoneFormatted(String normalizedPhone) {
            }
        }));
        //设置焦点监听
        phoneInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The hint depends on focus, but only while the field is empty: a focused empty
                // field invites a four-digit tail, an unfocused one asks for a scan or input.
                if (!hasFocus) {
                    if (StringUtils.isEmpty(phoneInput.getText().toString())) {
                        phoneInput.setHint("请扫描/输入手机号");
                    }
                } else {
                    if (StringUtils.isEmpty(phoneInput.getText().toString())) {
                        phoneInput.setHint("输入后四位可自动匹配");
                    }
                }
            }
        });

        //初始化多选数据
        phoneListView = (RecyclerView) view.findViewById(R.id.rv_spinner_two);
        phoneListView.setLayoutManager(new LinearLayoutManager(activity));
        phoneListView.setItemAnimator(new DefaultItemAnimator());
        phoneSpinnerAdapter = new PhoneSpinnerAdapter(activity);
        phoneListView.setAdapter(phoneSpinnerAdapter);
        // Hides the list and sets fromSuggestion, so the eleven-character setText that follows
        // sends no new lookup. It then stores the customer id, fills the name unless it is "未知",
        // and sets phoneType to "1" unless it is "3", all before the phone is set.
        phoneSpinnerAdapter.setPhoneSelectListener(new PhoneSpinnerAdapter.PhoneSelectListener() {
            @Override
            public void onPhoneSelected(String name, String phone, String ydUserId) {
                phoneListView.setVisibility(View.GONE);
                fromSuggestion = true;
                EditShipDialog.this.ydUserId = ydUserId;
                if (!StringUtils.isEmpty(name) && !name.equals("未知")) {
                    nameInput.setText(name);
                }
                if (!StringUtils.equals(phoneType, "3")) {
                    phoneType = "1";
                }
                phoneInput.setText(phone);
                if (!StringUtils.isEmpty(phone)) {
                    phoneInput.setSelection(phone.length());
                }
            }
        });
        phoneInput.addTextChangedListener(phoneWatcher);
        SoftKeyboardWatcher.attach(activity, new SoftKeyboardWatcher.OnSoftKeyBoardChangeListener() {
            @Override
            public void onKeyboardHidden(int keyboardHeight) {
                // When the keyboard hides, warns about a phone that is non-empty, unmasked, not a
                // four-digit tail query and not valid.
                if (!StringUtils.isEmpty(phoneInput.getText().toString()) && !phoneInput.getText().toString().contains("*") &&
                        phoneInput.getText().toString().length() != 4 && !ClickUtil.isValidPhone(phoneInput.getText().toString(), false)) {
                    ToastUtils.show("请输入正确的手机号");
                }
            }

            @Override
            public void onKeyboardShown(int keyboardHeight) {

            }
        });
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    /**
     * Returns true when the time since the previous call is positive and below millisecond; every
     * call records the current time, so a run of quick calls keeps returning true. With 3000:
     * previous call at 10000 and now 11500 gives 1500, so true; now 14000 gives 4000, so false.
     * The first call compares against 0 and returns false.
     */
    public boolean isRapidClick(int millisecond) {
        long time = System.currentTimeMillis();
        if (0 < (time - lastClickTime) && (time - lastClickTime) < millisecond) {
            lastClickTime = time;
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * Implemented by the host: onCancel after the cancel button closes the dialog, onSaved with
     * the record's JSON after it was persisted, onDuplicate when a local or remote check finds the
     * pick code already taken.
     */
    public interface EditShipCallback {
        void onCancel();

        void onSaved(String json);

        void onDuplicate();
    }

    /**
     * Fills the form directly or asks the user. One candidate fills directly. Two candidates fill
     * directly only when the first is masked, the second is not, and both end in the same four
     * characters; the second phone is then used with the first's name and customer id. Every other
     * two-candidate case, and any larger list, logs "select_phone_tip" and opens showPhoneChooser.
     * fromSuggestion is set first, so a filled full number is not looked up again.
     */
    private void handleOcrPhones(String shipId, List<GetArrivePhoneByOcrRes.Response.Data> list) {
        int size = list.size();
        fromSuggestion = true;
        if (size == 1) {
            GetArrivePhoneByOcrRes.Response.Data data = list.get(0);
            String phone = data.getPhone();
            String name = data.getName();
            String ydUserId = data.getYdUserId();
            //赋值
            fillCustomer(name, phone, ydUserId);
        } else if (size == 2) {
            //进行判断走不同的流程
            String onePhone = list.get(0).getPhone();
            String twoPhone = list.get(1).getPhone();
            String phoneName = list.get(0).getName();
            String ydUserId = list.get(0).getYdUserId();
            //二选一 根据是否有* 如果有让用户自己选择
            if (!StringUtils.isEmpty(onePhone) && !StringUtils.isEmpty(twoPhone)) {
                if (onePhone.contains("*")) {
                    if (twoPhone.contains("*")) {
                        EventReporter.onEvent("select_phone_tip");
                        showPhoneChooser(shipId, list);
                    } else {
                        // Example: "***1234" and an unmasked number ending in "1234" share the
                        // tail and fill directly, while tails "1234" and "5678" open the chooser.
                        // Each number needs at least four characters for substring.
                        String onePhoneTail = onePhone.substring(onePhone.length() - 4);
                        String twoPhoneTail = twoPhone.substring(twoPhone.length() - 4);
                        if (onePhoneTail.equals(twoPhoneTail)) {
                            //赋值处理
                            fillCustomer(phoneName, twoPhone, ydUserId);
                        } else {
                            EventReporter.onEvent("select_phone_tip");
                            showPhoneChooser(shipId, list);
                        }

                    }
                } else {
                    EventReporter.onEvent("select_phone_tip");
                    showPhoneChooser(shipId, list);
                }
            } else {
                EventReporter.onEvent("select_phone_tip");
                showPhoneChooser(shipId, list);
            }
        } else if (size > 2) {
            EventReporter.onEvent("select_phone_tip");
            showPhoneChooser(shipId, list);
        }
    }

    /**
     * An empty name leaves the current name as it is. The phone is always set, which runs
     * phoneWatcher, and the cursor moves to its end.
     */
    private void fillCustomer(String name, String phone, String ydUserId) {
        this.ydUserId = ydUserId;
        if (!StringUtils.isEmpty(name)) {
            nameInput.setText(name);
        }

        phoneInput.setText(phone);
        if (!StringUtils.isEmpty(phone)) {
            phoneInput.setSelection(phone.length());
        }


    }

    /**
     * Only partial input (non-empty and not eleven characters) shows a single placeholder row
     * asking for the full number; a full number with no match shows nothing.
     */
    private void showNoMatch(String phone) {
        if (!StringUtils.isEmpty(phone) && phone.length() != 11) {
            phoneListView.setVisibility(View.VISIBLE);
            List<PhoneNameBean> list = new ArrayList<>();
            list.add(new PhoneNameBean("0", "未匹配到，请输入完整", ""));
            phoneSpinnerAdapter.setItems(list);
            phoneSpinnerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        // Only forwards visibility changes to fragment tracking; setUserVisibleHint below does the
        // same.
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);

    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);

    }

    /**
     * Public entry for choosing a company by index from outside; it follows the same rules as
     * selectCompany.
     */
    public void pickCompany(int position) {
        selectCompany(position);
    }


}

/*
 * Helpers for a pickup-code SMS screen: they compute, advance and step back pickup codes in
 * EditTexts, validate phone and flow-number fields with toast messages, and persist the last
 * letter, shelf and flow values in shared preferences under one key. They also keep UnSendMsg
 * database records in step through UnSendMsgModelService, holding the rule that a record's repeat
 * flag is true exactly when another stored record has the same phone, so insert, delete and update
 * each re-check hasPhone afterwards. batchModifyFlow ties these together: it opens a dialog and
 * renumbers a run of records with setPickCodeAdd.
 */
package com.prisalin.agentapp2.function.sendsms.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bonree.agent.android.engine.external.MethodInfo;
import com.prisalin.agentapp2.R;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import com.prisalin.agentapp2.function.database.bean.UnSendMsg;
import com.prisalin.agentapp2.function.database.service.UnSendMsgModelService;
import com.prisalin.agentapp2.function.sendsms.adapter.SendMsgPhoneAdapter;
import com.prisalin.agentapp2.function.sendsms.bean.SmsSpBean;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import com.prisalin.agentapp2.PhoneRecognizer;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.Observer;
import com.prisalin.modulemarketbase.manager.SPManager;
import com.prisalin.modulemarketbase.utils.CheckUtils;
import com.prisalin.modulemarketbase.utils.DateFormatUtils;
import com.prisalin.modulemarketbase.utils.GsonUtil;
import com.prisalin.modulemarketbase.utils.ListUtils;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;
import com.prisalin.modulemarketbase.utils.WeakHandler;
import com.prisalin.modulemarketbase.widget.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description  发送短信工具类
 */
public class SmsUtils {

    /**
     * Prefixes the day-of-week number to the given suffix with no padding; if getDayOfWeek returns
     * 3, defaultCode("001") gives "3001".
     */
    public static String defaultCode(String pickCode) {
        int week = DateFormatUtils.getDayOfWeek();
        return new StringBuffer().append(week).append(pickCode).toString();
    }

    /**
     * 获得默认取件码 通过系统时间
     */
    public static void setPieceCode(EditText flowNumber) {
        if (flowNumber == null) {
            return;
        }
        // The first code of the day is the weekday digit followed by 001.
        String firstCode = defaultCode("001");
        flowNumber.setText(firstCode);
    }

    /**
     * 计算取件码
     * <p>
     * 000 -> 001
     * 001 -> 002
     * .........
     * 008 -> 009
     * 009 -> 010
     * .........
     * 098 -> 099
     * 099 -> 100
     * ...........
     * 998 -> 999
     * 999 -> 000
     *
     * @param flowNumber 需要求出下一个 取件码 的文本框.
     */
    public static void setPickCodeAdd(EditText flowNumber) {
        String pickCode = flowNumber.getText().toString().trim();

        // The string overload returns "" for empty, short or non-digit text, and that "" is still
        // written back, clearing the field.
        String result = setPickCodeAdd(pickCode);
        flowNumber.setText(result);
    }

    /**
     * 特殊取件码使用 自动设置默认值
     *
     * @param flowNumber
     * @param first      是否使用默认值进行填充
     */
    public static void setPickCodeAdd(EditText flowNumber, boolean first) {
        String pickCode = flowNumber.getText().toString().trim();
        // An empty field is only filled when first is true; otherwise it stays empty, unlike
        // setPickCodeAdd(EditText), which rewrites it to "".
        if (StringUtils.isEmpty(pickCode)) {
            if (first) {
                flowNumber.setText(defaultCode("001"));
            }
            return;
        }
        String result = setPickCodeAdd(pickCode);
        flowNumber.setText(result);
    }

    public static String setPickCodeAdd(String pickCode) {


        if (StringUtils.isEmpty(pickCode)) {
            return "";
        }

        // A code needs a one-character prefix plus at least three more characters, so anything of
        // length three or less is rejected.
        if (!StringUtils.isEmpty(pickCode)  && (pickCode.length()<=3)){
            return "";
        }

        if (!TextUtils.isDigitsOnly(pickCode)) {
            return "";
        }

        // Only for a four-digit code are these exactly the last three, two and one digits; for
        // "3013" they parse to 13, 13 and 3.
        String firstFlowNumber = pickCode.substring(0, 1);//0
        String behind3FlowNumber = pickCode.substring(1);//013
        String behind2FlowNumber = pickCode.substring(2);//13
        String behind1FlowNumber = pickCode.substring(3);//3

        int intBehind3 = Integer.parseInt(behind3FlowNumber);
        int intBehind2 = Integer.parseInt(behind2FlowNumber);
        int intBehind1 = Integer.parseInt(behind1FlowNumber);

        // The checks for 999 and 0 come before the prefix tests so that "000" never reaches the
        // "00" branch; "3999" wraps to "3000" and "3000" becomes "3001".
        if (intBehind3 == 999) {
            return firstFlowNumber + "000";
        } else if (intBehind3 == 0) {
            //原000  表示 为0
            return firstFlowNumber + "001";
        } else {

            // Leading zeros are lost by parseInt, so they are written back by hand: "3005" becomes
            // "3006", and "3009" jumps to "3010".
            if (behind3FlowNumber.startsWith("00")) {

                if (intBehind1 == 9) {
                    return firstFlowNumber + "010";
                } else {
                    String result = firstFlowNumber + "00" + (intBehind1 + 1);

                    return result;
                }

            } else if (behind3FlowNumber.startsWith("0")) {

                // One leading zero: "3045" becomes "3046", while "3099" must carry into "3100".
                if (intBehind2 == 99) {
                    return firstFlowNumber + "100";
                } else {
                    return firstFlowNumber + "0" + (intBehind2 + 1);
                }
            } else {
                // No leading zero, so plain addition keeps three digits: "3123" becomes "3124".
                return firstFlowNumber + (intBehind3 + 1);
            }
        }
    }

    public static void setPickCodeDel(EditText flowNumber) {

        String pickCode = flowNumber.getText().toString().trim();

        // An empty field steps back to the last code of the day, such as "3999" when the weekday
        // number is 3.
        if (StringUtils.isEmpty(pickCode)) {

            String pickCodeDefault = SmsUtils.defaultCode("999");
            flowNumber.setText(pickCodeDefault);
            return;
        }

        String result = setPickCodeDel(pickCode);

        flowNumber.setText(result);

    }

    /**
     * Returns "" for empty input, input of three characters or fewer, or input that is not all
     * digits, as setPickCodeAdd does. The first character
     * is kept as the prefix and the last three are decremented.
     */
    public static String setPickCodeDel(String pickCode) {

        if (StringUtils.isEmpty(pickCode) || pickCode.length() <= 3 || !TextUtils.isDigitsOnly(pickCode)) {
            return "";
        }

        String firstFlowNumber = pickCode.substring(0, 1);//0
        String behind3FlowNumber = pickCode.substring(1);//013
        String behind2FlowNumber = pickCode.substring(2);//13
        String behind1FlowNumber = pickCode.substring(3);//3

        int intBehind3 = Integer.parseInt(behind3FlowNumber);
        int intBehind2 = Integer.parseInt(behind2FlowNumber);
        int intBehind1 = Integer.parseInt(behind1FlowNumber);

        // The three borrow cases are matched as exact strings before any arithmetic: "3000" wraps
        // to "3999", "3100" to "3099", and "3010" to "3009".
        if (StringUtils.equals("000", behind3FlowNumber)) {

            return firstFlowNumber + "999";
        } else if (StringUtils.equals("100", behind3FlowNumber)) {
            return firstFlowNumber + "099";
        } else if (StringUtils.equals("010", behind3FlowNumber)) {
            return firstFlowNumber + "009";
        } else {
            // Other codes drop by one with their zeros rebuilt: "3005" gives "3004", "3001" gives
            // "3000", "3045" gives "3044", "3011" gives "3010", and "3123" gives "3122".
            if (behind3FlowNumber.startsWith("00")) {
                return firstFlowNumber + "00" + (intBehind1 - 1);
            } else if (behind3FlowNumber.startsWith("0")) {
                return firstFlowNumber + "0" + (intBehind2 - 1);
            } else {
                return firstFlowNumber + (intBehind3 - 1);
            }
        }

    }


    /**
     * 检查手机号码
     */
    public static boolean checkPhone(EditText etMobile, EditText etSMSFLOW) {
        // Returns false after a toast for a missing or invalid mobile number; an empty flow number
        // is allowed.
        if (etMobile == null || etSMSFLOW == null) {
            return false;
        }
        String strMobile = "";
        String strSMSFLOW = "";
        strMobile = etMobile.getText().toString().trim();

        if (StringUtils.isEmpty(strMobile)) {

            UIUtils.showToastSafe("请输入手机号");
            return false;
        }

        if (!CheckUtils.checkMobile(strMobile, false)) {
            UIUtils.showToastSafe("请输入正确的手机号");
            return false;
        }
        strSMSFLOW = etSMSFLOW.getText().toString().trim();

        if (StringUtils.isEmpty(strSMSFLOW)) {
            return true;
        }
        // Lengths 2 and 3 are rejected here; lengths 1 or 5 and more fall through to
        // checkFlowNumber, which rejects anything but four characters. So only an empty or
        // four-character flow number passes: "12" fails here and "12345" fails there.
        if ((strSMSFLOW.length() > 1) && (strSMSFLOW.length() < 4)) {
            UIUtils.showToastSafe("请输入四位流水号");
            return false;
        }

        return checkFlowNumber(etSMSFLOW);

    }

    /**
     * Checks length only, not digits; an empty field counts as valid and shows no toast.
     */
    public static boolean checkFlowNumber(EditText etSMSFLOW) {
        String strSMSFLOW = "";
        strSMSFLOW = etSMSFLOW.getText().toString().trim();

        if (StringUtils.isEmpty(strSMSFLOW)) {
            return true;
        }
        if ((strSMSFLOW.length() == 4)) {
            return true;
        }

        UIUtils.showToastSafe("请输入四位流水号");

        return false;
    }

    /**
     * 关闭声音
     */
    @TargetApi(16)
    public static void closeVoice(WeakHandler mHandler, int flag, PhoneRecognizer mAudioUtil,
                                  ImageView ivVoice, Context context) {
        // Drops any pending messages with this what-code before stopping the recognizer, so that
        // no queued message fires after the stop.
        if (mHandler != null) {
            mHandler.removeMessages(flag);
        }
        mAudioUtil.stop();
    }

    /**
     * Returns the list at once, before the query has run. findAll runs on an io thread because
     * subscribeOn applies to the source wherever it sits in the chain, and the rows are added on
     * the main thread later, so the caller first sees an empty list that fills in afterwards.
     */
    public static List<UnSendMsg> showPhoneListByDB(UnSendMsgModelService unSendMsgModelService) {
        List<UnSendMsg> unSendMsgList = new ArrayList<>();

        Observable.create(new ObservableOnSubscribe<List<UnSendMsg>>() {
                    @Override
                    public void subscribe(ObservableEmitter<List<UnSendMsg>> e) throws Exception {
                        List<UnSendMsg> unSendMsgs = unSendMsgModelService.findAll();
                        e.onNext(unSendMsgs);
                        e.onComplete();
                    }
                }).
                observeOn(AndroidSchedulers.mainThread()).
                subscribeOn(Schedulers.io())
                .subscribe(new Observer<List<UnSendMsg>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<UnSendMsg> unSendMsgs) {
                        // Errors go to the empty onError, so a failed query leaves the list empty.
                        unSendMsgList.addAll(unSendMsgs);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
        return unSendMsgList;
    }

    public  static void setUnSendCount(TextView tvcount,List<UnSendMsg>unSendMsgs,Button  btnSend){
        // The send button is shown only while there is at least one unsent message.
        btnSend.setVisibility(ListUtils.isEmpty(unSendMsgs)?View.GONE:View.VISIBLE);
        setUnSendCount(tvcount,unSendMsgs);
    }

    public static void setUnSendCount(TextView tvcount,List<UnSendMsg>unSendMsgs){
        tvcount.setText(unSendMsgs.size() + "");
    }

    public static void deletePhone(UnSendMsg item, UnSendMsgModelService unSendMsgModelService, List<UnSendMsg> unSendMsgs) {

        // The passed list only guards the call; it is not modified here.
        if (ListUtils.isEmpty(unSendMsgs)) return;

        if (item == null) return;

        boolean success = unSendMsgModelService.deleteShipById(item.getId());

        if (!success) {
            return;
        }

        // After the delete, if exactly one record with this phone remains, it no longer has a
        // duplicate, so its repeat flag is cleared. With two or more left they stay marked.
        List<UnSendMsg> tmpMsgs = unSendMsgModelService.hasPhone(item.getPhone());

        if (!ListUtils.isEmpty(tmpMsgs) && tmpMsgs.size() == 1) {
            UnSendMsg unSendMsg = tmpMsgs.get(0);
            unSendMsg.setRepeat(false);
            unSendMsgModelService.updateModel(unSendMsg);
        }
    }

    /**
     * 保存短信信息
     *
     * @param tvLetter
     * @param etShelfNumber
     * @param etFlowNumber
     * @param <T>
     */
    public static <T extends TextView> void saveSmsInfo(T tvLetter, T etShelfNumber, T etFlowNumber) {
        String tvStrLetter = tvLetter.getText().toString().trim();
        String etStrShelfNumber = etShelfNumber.getText().toString().trim();
        String etStrFlowNumber = etFlowNumber.getText().toString().trim();

        SmsSpBean bean = new SmsSpBean();
        bean.setLetter(StringUtils.isEmpty(tvStrLetter) ? "" : tvStrLetter);
        bean.setShelfNumber(StringUtils.isEmpty(etStrShelfNumber) ? "" : etStrShelfNumber);
        bean.setFlowNumber(StringUtils.isEmpty(etStrFlowNumber) ? "" : etStrFlowNumber);

        // The three values are stored together as one JSON string under "send_msg_info", the same
        // key that showInfoBySp reads.
        String info = GsonUtil.GsonString(bean);

        SPManager.getPublicSP().putString("send_msg_info", info);
    }

    public static void showInfoBySp(TextView tvLetter, EditText etShelfNUmber, EditText etFlowNumber) {
        // Returns without touching the views when nothing is saved yet or the JSON does not parse
        // to a bean.
        String text = SPManager.getPublicSP().getString("send_msg_info", "");

        if (StringUtils.isEmpty(text)) return;

        SmsSpBean bean = GsonUtil.GsonToBean(text, SmsSpBean.class);

        if (bean == null) return;

        String letter = bean.getLetter();
        String shelfNumber = bean.getShelfNumber();
        String flowNumber = bean.getFlowNumber();

        tvLetter.setText(letter);
        etShelfNUmber.setText(shelfNumber);
        etFlowNumber.setText(flowNumber);
    }

    public static UnSendMsg addPhoneToDB(UnSendMsgModelService unSendMsgModelService, EditText et_mobile,
                                         EditText et_shelf_number, EditText et_code, String letter) {

        // Returns null when a view is missing or the insert fails; otherwise it returns the new
        // record.
        if (et_mobile == null || et_shelf_number == null || et_code == null) return null;

        String phone = et_mobile.getText().toString().trim();
        String shelfNumber = et_shelf_number.getText().toString().trim();
        String flowNumber = et_code.getText().toString().trim();


        UnSendMsg msg = new UnSendMsg();
        msg.setPhone(phone);
        msg.setPhoneFormat(true);
        msg.setShelfNumber(shelfNumber);
        msg.setFlowNumber(flowNumber);
        msg.setFlowFormat(true);
        msg.setLetter(letter);

        // Any existing record with the same phone makes both it and the new record duplicates, so
        // the existing ones are updated before the insert. If the insert then fails, those updates
        // stay in place.
        List<UnSendMsg> tmpMsgs = unSendMsgModelService.hasPhone(phone);

        if (!ListUtils.isEmpty(tmpMsgs)) {//重复
            msg.setRepeat(true);
            for (UnSendMsg tmpMsg : tmpMsgs) {
                tmpMsg.setRepeat(true);
                unSendMsgModelService.updateModel(tmpMsg);
            }
        } else {
            msg.setRepeat(false);
        }

        boolean success = unSendMsgModelService.addModel(msg);
        if (!success) return null; //数据存入数据库失败

        return msg;
    }


    public static void updateUnSendMsg(UnSendMsgModelService unSendMsgModelService,
                                       String oldPhone,
                                       UnSendMsg newPhone) {

        if (newPhone == null) return;

        // The new number's existing records decide the new repeat flag. A single match becomes a
        // duplicate now; with two or more matches, those were already flagged.
        List<UnSendMsg> tmpMsgs = unSendMsgModelService.hasPhone(newPhone.getPhone());

        if (ListUtils.isEmpty(tmpMsgs)) {
            newPhone.setRepeat(false);
        } else {

            newPhone.setRepeat(true);

            if (tmpMsgs.size() == 1) {
                UnSendMsg unSendMsg = tmpMsgs.get(0);
                unSendMsg.setRepeat(true);
                unSendMsgModelService.updateModel(unSendMsg);
            }
        }


        boolean success = unSendMsgModelService.updateModel(newPhone);

        if (!success) {
            return;
        }

        // Runs only after the update succeeds. If exactly one record with the old number remains,
        // it has lost its duplicate. Example: old number A held this record and one other, and new
        // number B held one. Afterwards the B record and this one are flagged, and the last A
        // record is cleared.
        List<UnSendMsg> oldPhoneMsgs = unSendMsgModelService.hasPhone(oldPhone);

        if (!ListUtils.isEmpty(oldPhoneMsgs) && oldPhoneMsgs.size() == 1) {
            UnSendMsg oldPhoneMsg = oldPhoneMsgs.get(0);
            oldPhoneMsg.setRepeat(false);
            unSendMsgModelService.updateModel(oldPhoneMsg);
        }

        return;

    }

    /**
     * 批量修改取件码
     */
    public static void batchModifyFlow(int position,
                                       UnSendMsgModelService unSendMsgModelService,
                                       List<UnSendMsg> unSendMsgs,
                                       LayoutInflater mInflater,
                                       Context mContext,
                                       SendMsgPhoneAdapter msgPhoneAdapter) {

        int size = unSendMsgs.size();

        if (ListUtils.isEmpty(unSendMsgs) || position < 0 || position >= size) return;

        // The position counts from the end of the list: with 5 items, position 1 maps to index 3.
        int posNow = size - 1 - position;

        if (posNow < 0 || posNow >= size) return;


        UnSendMsg item = unSendMsgs.get(posNow);

        if (item == null) return;

        String letter = item.getLetter();
        String shelfNumber = item.getShelfNumber();
        String code = item.getFlowNumber();

        View inflate = mInflater.inflate(R.layout.dialog_batch_modify_pickcode, null);
        TextView tv_msg_letter = (TextView) inflate.findViewById(R.id.tv_msg_letter);
        TextView tv_msg_shelf = (TextView) inflate.findViewById(R.id.tv_msg_shelf);
        EditText et_msg_flow = (EditText) inflate.findViewById(R.id.et_msg_flow);

        tv_msg_letter.setText(TextUtils.isEmpty(letter) ? "" : letter);
        tv_msg_shelf.setText(TextUtils.isEmpty(shelfNumber) ? "" : shelfNumber);
        et_msg_flow.setText(TextUtils.isEmpty(code) ? "" : code);


        MaterialDialog dialog = new MaterialDialog(mContext);
        dialog.setTitle("请输入您要批量修改的起始编码");
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(inflate);
        dialog.setPositiveButton("确定", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Every exit from this handler, including the early return, calls
                        // onClickEventEnd to close the onClickEventEnter made here.
                        MethodInfo.onClickEventEnter(v, SmsUtils.class);
                        // On an invalid length, checkFlowNumber shows a toast and the dialog stays
                        // open.
                        if (!SmsUtils.checkFlowNumber(et_msg_flow)) {
                            MethodInfo.onClickEventEnd();
                            return;
                        }

                        String codeNow = et_msg_flow.getText().toString().trim();

                        // An empty start code clears the flow number on the chosen item and every
                        // item after it in the list.
                        if (StringUtils.isEmpty(codeNow)) {
                            for (int i = posNow, j = unSendMsgs.size(); i < j; i++) {
                                UnSendMsg tmime = unSendMsgs.get(i);
                                tmime.setFlowNumber("");
                                tmime.setFlowFormat(true);

                                unSendMsgModelService.updateModel(tmime);
                            }
                        } else {
                            // 从起始编码开始依次递增
                            for (int i = posNow, j = unSendMsgs.size(); i < j; i++) {
                                UnSendMsg tmime = unSendMsgs.get(i);
                                tmime.setFlowNumber(codeNow);
                                // Each item takes the current code, then the code advances.
                                // Starting at "3998" from index 3 of 6 gives "3998", "3999" and
                                // "3000". A non-digit start code makes setPickCodeAdd return "",
                                // so every later item gets "".
                                codeNow = setPickCodeAdd(codeNow);

                                tmime.setFlowFormat(true);

                                unSendMsgModelService.updateModel(tmime);
                            }
                        }

                        // The list was changed in place, so the adapter is given the same list
                        // before the dialog closes.
                        msgPhoneAdapter.setPhoneList(unSendMsgs);
                        dialog.dismiss();
                        MethodInfo.onClickEventEnd();
                    }
                });

        // Cancel only closes the dialog; nothing is written to the database.
        dialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MethodInfo.onClickEventEnter(view, SmsUtils.class);
                dialog.dismiss();
                MethodInfo.onClickEventEnd();
            }
        });

        dialog.show();
    }
}

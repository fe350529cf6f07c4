/*
 * Static helpers behind an SMS-sending form: they validate the phone and four-digit serial inputs,
 * step a serial up or down, save the form fields as JSON in preferences, and keep repeat flags on
 * UnSendMsg rows in the DAO. A serial is a one-digit prefix followed by three digits;
 * prefixWithSerial builds the prefix from the day of week, and the increment and decrement methods
 * keep that prefix while wrapping the last three digits between 000 and 999. createUnSendMsg,
 * saveUnSendMsg and clearRepeatMark each query rows by phone through the DAO and rewrite the
 * repeat flags of the rows that share a phone.
 */
package com.prisalin.agentapp2;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisalin.agentapp2.function.database.bean.UnSendMsg;
import com.prisalin.agentapp2.function.database.dao.UnSendMsgDao;
import com.prisalin.agentapp2.function.sendsms.bean.SmsSpBean;

import java.util.List;

public class SendMsgHelper {

    /**
     * @Description: 校验输入信息是否正确
     * @Param:
     * @return:
     */
    public static boolean checkPhoneAndShelf(EditText phone_input, EditText shelf_input) {
        // Null fields fail quietly without a toast; each later rejection shows a toast naming the
        // problem.
        if (phone_input == null || shelf_input == null) {
            return false;
        }
        String phone = phone_input.getText().toString().trim();
        if (StringUtils.isEmpty(phone)) {
            ToastUtils.showToast("请输入手机号");
            return false;
        }
        if (!ClickUtils.isMobile(phone, false)) {
            ToastUtils.showToast("请输入正确的手机号");
            return false;
        }
        String shelf = shelf_input.getText().toString().trim();
        //存放号码没有可以允许为空
        if (StringUtils.isEmpty(shelf)) {
            return true;
        }
        // Lengths 2 and 3 are rejected here; any other non-empty length goes to checkFlowNumber,
        // which accepts exactly four characters, so 1 or 5 characters also fail there with the
        // same toast.
        if (shelf.length() > 1 && shelf.length() < 4) {
            ToastUtils.showToast("请输入四位流水号");
            return false;
        } else {
            return SendMsgHelper.checkFlowNumber(shelf_input);
        }
    }

    /**
     * @Description: 校验流水号输入是否正确
     * @Param:
     * @return:
     */
    public static boolean checkFlowNumber(EditText shelf) {
        // An empty serial passes, matching the optional shelf field; any length other than four
        // shows a toast and fails.
        String flow = shelf.getText().toString().trim();
        if (StringUtils.isEmpty(flow)) {
            return true;
        }
        if (flow.length() != 4) {
            ToastUtils.showToast("请输入四位流水号");
            return false;
        } else {
            return true;
        }
    }

    /**
     * @Description: 录完号码后交给处理器处理，并停止识别
     * @Param:
     * @return:
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void refreshItem(MessageHandler messageHandler, int phoneNo, PhoneRecognizer phoneRecognizer, ImageView imgNum, Context mActivity) {
        // Queued messages whose code is phoneNo are dropped, when a handler is given, before the
        // recognizer is stopped.
        if (messageHandler != null) {
            messageHandler.removeMessages(phoneNo);
        }
        phoneRecognizer.stop();
    }

    /**
     * @Description: 获得当前时间流水号
     * @Param: 流水号后缀
     * @return: String
     */
    public static String prefixWithSerial(String flow) {
        // The prefix is whatever getDayOfWeek returns, placed before the suffix; a day value of 3
        // with suffix 001 gives 3001.
        int week = DateUtils.getDayOfWeek();
        StringBuffer sb = new StringBuffer().append(week).append(flow);
        return sb.toString();
    }

    /**
     * 保存数据
     *
     * @param letter_input 存放信箱号输入框
     * @param shelf_input  存放号码输入框
     * @param flow_input   流水号输入框
     */
    public static <T extends TextView> void saveSendMsgInfo(T letter_input, T shelf_input, T flow_input) {
        String sendMsgLetter = letter_input.getText().toString().trim();
        String sendMsgShelf = shelf_input.getText().toString().trim();
        String sendMsgFlow = flow_input.getText().toString().trim();
        SmsSpBean bean = new SmsSpBean();
        // Blank fields are stored as empty strings, and the JSON replaces whatever was saved
        // before under send_msg_info.
        bean.setLetter(StringUtils.isEmpty(sendMsgLetter) ? "" : sendMsgLetter);
        bean.setShelfNumber(StringUtils.isEmpty(sendMsgShelf) ? "" : sendMsgShelf);
        bean.setFlowNumber(StringUtils.isEmpty(sendMsgFlow) ? "" : sendMsgFlow);
        String jsonInfo = JsonUtils2.toJson(bean);
        UserManager.getPrefs().putString("send_msg_info", jsonInfo);
    }

    public static String incrementFlowNumber(String number) {
        // 获取当前流水号的每位数字
        if (StringUtils.isEmpty(number)) return "";
        // Only digit strings of four or more characters get a result; anything else returns an
        // empty string, which clears the field in the callers.
        if (!StringUtils.isEmpty(number) && number.length() <= 3) return "";
        if (!TextUtils.isDigitsOnly(number)) return "";
        // The suffixes share their tail: for 5123 the prefix is 5, and the three ints parsed below
        // hold 123, 23 and 3.
        String firstDigit = number.substring(0, 1);
        String secondDigit = number.substring(1);
        String thirdDigit = number.substring(2);
        String fourthDigit = number.substring(3);

        // 将每位数字转换为整数
        int firstDigitInt = Integer.parseInt(secondDigit);
        int secondDigitInt = Integer.parseInt(thirdDigit);
        int thirdDigitInt = Integer.parseInt(fourthDigit);
        // 进行加1操作
        if (firstDigitInt == 999) {
            return firstDigit + "000";
        } else if (firstDigitInt == 0) {
            return firstDigit + "001";
        } else if (secondDigit.startsWith("00")) {
            if (thirdDigitInt == 9) return firstDigit + "010";
            return firstDigit + "00" + (thirdDigitInt + 1);
        } else if (secondDigit.startsWith("0")) {
            if (secondDigitInt == 99) return firstDigit + "100";
            return firstDigit + "0" + (secondDigitInt + 1);
        } else {
            return firstDigit + (firstDigitInt + 1);
        }
    }

    /**
     * 在已有的流水号上加1
     */
    public static void incrementFlowField(EditText et_flowNumber) {
        String number = et_flowNumber.getText().toString().trim();
        // Whatever incrementFlowNumber returns, including an empty string for invalid text,
        // replaces the field.
        String result = incrementFlowNumber(number);
        et_flowNumber.setText(result);
    }

    /**
     * @Description: 让流水号加一
     * @Param:
     * @return:
     */
    public static void incrementFlowInput(EditText et_flowNumber, boolean isFirstClear) {
        String oldFlowNumber = et_flowNumber.getText().toString().trim();
        if (StringUtils.isEmpty(oldFlowNumber)) {
            // An empty field is only seeded when isFirstClear is set, with 001 behind the day
            // prefix; otherwise it stays empty.
            if (isFirstClear) {
                String tempNumber = "001";
                String flowNumber = SendMsgHelper.prefixWithSerial(tempNumber);
                et_flowNumber.setText(flowNumber);
            }
            return;
        }
        String newFlowNumber = incrementFlowNumber(oldFlowNumber);
        et_flowNumber.setText(newFlowNumber);
    }

    /**
     * @Description: 让流水号减一
     * @Param:
     * @return:
     */
    public static String decrementFlowNumber(String flowNumber) {
        // Expects at least four digits, which decrementFlowField checks before calling; 5000 wraps
        // to 5999.
        String firstDigit = flowNumber.substring(0, 1);
        String restNumber = flowNumber.substring(1);
        String secondDigit = flowNumber.substring(2);
        String thirdDigit = flowNumber.substring(3);

        int restNumberInt = Integer.parseInt(restNumber);
        int secondDigitInt = Integer.parseInt(secondDigit);
        int thirdDigitInt = Integer.parseInt(thirdDigit);

        // The exact matches handle borrows that would otherwise lose a zero, e.g. 5100 to 5099 and
        // 5010 to 5009; the prefix branches then give 5007 to 5006, 5045 to 5044 and 5123 to 5122.
        if (StringUtils.isEqual("000", restNumber)) {
            return firstDigit + "999";
        } else if (StringUtils.isEqual("100", restNumber)) {
            return firstDigit + "099";
        } else if (StringUtils.isEqual("010", restNumber)) {
            return firstDigit + "009";
        } else if (restNumber.startsWith("00")) {
            return firstDigit + "00" + (thirdDigitInt - 1);
        } else if (restNumber.startsWith("0")) {
            return firstDigit + "0" + (secondDigitInt - 1);
        } else {
            return firstDigit + (restNumberInt - 1);
        }
    }

    /**
     * 在已有的流水号上减1
     */
    public static void decrementFlowField(EditText et_flowNumber) {
        String number = et_flowNumber.getText().toString().trim();
        // An empty field is seeded with 999 behind the day prefix, so stepping down from nothing
        // starts at the top; short or non-digit text is cleared instead.
        if (StringUtils.isEmpty(number)) {
            String tempNumber = "999";
            String flowNumber = prefixWithSerial(tempNumber);
            et_flowNumber.setText(flowNumber);
        } else if (number.length() < 4 || !TextUtils.isDigitsOnly(number)) {
            et_flowNumber.setText("");
        } else {
            String result = decrementFlowNumber(number);
            et_flowNumber.setText(result);
        }
    }

    /**
     * @Description: 显示未发送短信条数
     * @Param:
     * @return:
     */
    public static void showCount(TextView text, List<UnSendMsg> unSendMsgList) {
        int count = unSendMsgList.size();
        text.setText(count + "");
    }

    /**
     * @Description: 重复手机时，注意对刚刚标记重复的手机设置清除重复标志
     * @Param:
     * @return:
     */
    public static void clearRepeatMark(UnSendMsg unSendMsg, UnSendMsgDao unSendMsgDao, List<UnSendMsg> unSendMsgList) {
        // Returns without touching the DAO when the in-memory list is empty, the message is null,
        // or its id is no longer stored.
        if (CollectionUtils.isEmpty(unSendMsgList)) {
            return;
        }
        if (unSendMsg == null) {
            return;
        }
        boolean exitsIdInTable = unSendMsgDao.existsById(unSendMsg.getId());
        if (!exitsIdInTable) {
            return;
        }
        // Only a phone left with exactly one row loses its repeat flag; two or more rows keep
        // theirs.
        List<UnSendMsg> list = unSendMsgDao.findByPhone(unSendMsg.getPhone());
        // 是否有以有相同手机号的号码
        if (!CollectionUtils.isEmpty(list) && list.size() == 1) {
            UnSendMsg one = list.get(0);
            // 更改为非重复状态
            one.setRepeat(false);
            unSendMsgDao.update(one);
        }
    }

    /**
     * @Description: 创建发送消息实体类
     * @Param:
     * @return:
     */
    public static UnSendMsg createUnSendMsg(UnSendMsgDao unSendMsgDao, EditText et_phone, EditText et_shelfNumber, EditText et_flowNumber, String letter) {
        if (et_phone == null || et_shelfNumber == null || et_flowNumber == null) {
            return null;
        }
        String sendMsgPhone = et_phone.getText().toString().trim();
        String sendMsgShelf = et_shelfNumber.getText().toString().trim();
        String sendMsgFlow = et_flowNumber.getText().toString().trim();

        // Both format flags are set to true without checking the text; checkPhoneAndShelf is where
        // that text is validated.
        UnSendMsg unSendMsg = new UnSendMsg();
        unSendMsg.setPhone(sendMsgPhone);
        unSendMsg.setPhoneFormat(true);//标记手机格式正确

        unSendMsg.setShelfNumber(sendMsgShelf);
        unSendMsg.setFlowNumber(sendMsgFlow);
        unSendMsg.setFlowFormat(true);//标记流水号格式正确
        unSendMsg.setLetter(letter);

        // Any stored row with the same phone marks the new row and every match as repeat; the
        // matches are updated before the insert, so they keep the flag even when the insert fails
        // and null is returned.
        List<UnSendMsg> sendMsgList = unSendMsgDao.findByPhone(sendMsgPhone);
        // 是否有相同手机号的号码
        if (!CollectionUtils.isEmpty(sendMsgList)) {
            unSendMsg.setRepeat(true);
            for (UnSendMsg sendMsg : sendMsgList) {
                sendMsg.setRepeat(true);
                unSendMsgDao.update(sendMsg);
            }
        } else {
            unSendMsg.setRepeat(false);
        }
        // 存入数据库
        boolean isInsertSuccess = unSendMsgDao.insert(unSendMsg);
        if (!isInsertSuccess) {
            return null;
        }
        return unSendMsg;
    }

    /**
     * @Description: 更新数据
     * @Param:
     * @return:
     */
    public static void saveUnSendMsg(UnSendMsgDao unSendMsgDao, String phoneNumber, UnSendMsg newUnSendMsg) {
        if (newUnSendMsg == null) {
            return;
        }
        // Rows already stored with the edited phone are read before the edit is written; any match
        // makes the edited row a repeat, and a single match is flagged as repeat too.
        List<UnSendMsg> sendMsgList = unSendMsgDao.findByPhone(newUnSendMsg.getPhone());
        // 是否有以有相同手机号的号码
        if (CollectionUtils.isEmpty(sendMsgList)) {
            newUnSendMsg.setRepeat(false);
        } else {
            newUnSendMsg.setRepeat(true);
            if (sendMsgList.size() == 1) {
                UnSendMsg one = sendMsgList.get(0);
                one.setRepeat(true);
                unSendMsgDao.update(one);
            }
        }
        // When the update fails, the rows for phoneNumber are left as they were.
        boolean isSuccess = unSendMsgDao.update(newUnSendMsg);
        if (!isSuccess) {
            return;
        }
        // The rows for phoneNumber are read again after the update; if exactly one remains, its
        // repeat flag is cleared.
        List<UnSendMsg> list = unSendMsgDao.findByPhone(phoneNumber);
        // 是否有以有相同手机号的号码
        if (!CollectionUtils.isEmpty(list) && list.size() == 1) {
            UnSendMsg one = list.get(0);
            one.setRepeat(false);
            unSendMsgDao.update(one);
        }
    }
}

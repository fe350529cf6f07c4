/*
 * Supports a parcel check-in screen: it fills and validates the shelf-number and pickup-code
 * fields, works out the next pickup code, and guesses the courier from a tracking number with
 * regular expressions. The shelf mode and pickup-code template are kept in the public
 * shared-preferences store, and the init methods copy them onto the two views' tags. The scan and
 * update methods later read the mode back from those tags. The last pickup code is stored per
 * shelf as a JSON object in CacheManager: the getPickCodeNumber*InLocal methods read it, and
 * savePickCodeInLocal and setPickCodeSelfGrowth write it. Courier guessing needs a map from
 * getCompanyMap passed into checkCompany.
 */
package com.prisalin.agentapp2.function.in_warehouse.utils;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.common.config.SpConstant;
import com.prisalin.agentapp2.function.mine.net.RegexCompanyRes;
import com.prisalin.agentapp2.stock.bean.CompanyBean;
import com.google.gson.Gson;
import com.prisalin.modulemarketbase.BaseApplication;
import com.prisalin.modulemarketbase.manager.SPManager;
import com.prisalin.agentapp2.CacheManager;
import com.prisalin.modulemarketbase.utils.CheckHelper;
import com.prisalin.modulemarketbase.utils.CheckUtils;
import com.prisalin.modulemarketbase.utils.DateFormatUtils;
import com.prisalin.modulemarketbase.utils.LogUtils;
import com.prisalin.modulemarketbase.utils.SpUtils;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class WarehouseUtils {

    /**
     * Key name used both in CacheManager and in SpUtils for the shelf history.
     */
    public static String SHELF_NUMBER_HISTORY_NAME = "shelfNumberHistory";

    /**
     * Fills the shelf field from a scanned value, switches the shelf to fixed mode (tag "2") and
     * loads that shelf's stored pickup code. It reads pickupCode's tag with toString(), so a tag
     * must already be set, as initShelfNumberAndPickCodeNumber does.
     */
    public static void scanResultFillInShelfNumber(Context mContext, EditText shelfNumberCode, EditText pickupCode, String content) {
        shelfNumberCode.setFocusable(true);
        shelfNumberCode.setFocusableInTouchMode(true);
        // Allows typing as on a fixed shelf: focus is enabled and input is capped at 5 characters,
        // matching updatePickCodeLayout's fixed-shelf branch.
        shelfNumberCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
        content = content.toUpperCase();
        shelfNumberCode.setText(content);
        shelfNumberCode.setSelection(!StringUtils.isEmpty(content) ? content.length() : 0);
        shelfNumberCode.setTag("2");

        // The field keeps showing the no-shelf label, but the cache and preference keys use "no".
        // savePickCodeInLocal and the lookup methods make the same mapping.
        if (content.equals("无货架")) {
            content = "no";
        }

        // An empty tag falls back to template "3", the same default the preferences use. Templates
        // "0" and "1" skip both branches, so the pickup field keeps its text.
        String template = StringUtils.isEmpty(pickupCode.getTag().toString()) ? "3" : pickupCode.getTag().toString();
        if (template.equals("2")) {
            String code = getPickCodeNumberInLocal(mContext, content, "2", "2");
            pickupCode.setText(code);
        } else if (template.equals("3")) {
            String code = getPickCodeNumberInLocal(mContext, content, "2", "3");
            pickupCode.setText(code);
        }

        // Saved after the lookup, so the next init call restores this shelf as a fixed shelf. The
        // pickup code written back is whatever the field now shows.
        saveShelfNumberInLocal(content, "2");
        savePickCodeInLocal(mContext, content, "2", template, pickupCode.getText().toString());
    }

    /**
     * Offline form of the scan handler, for plain TextViews. The shelf type and content are
     * written to preferences before the no-shelf label is mapped to "no", so the label itself is
     * stored. The template is read from preferences, not from a tag, and no pickup code is saved.
     */
    public static void scanResultOfflineFillInShelfNumber(Context mContext, TextView shelfNumberCode, TextView pickupCode, String content) {
        content = content.toUpperCase();
        shelfNumberCode.setText(content);
        shelfNumberCode.setTag("2");
        SPManager.getPublicSP().putString(SpUtils.id.PICK_CODE_SHELF_NUMBER_TYPE, "2");
        SPManager.getPublicSP().putString(SpUtils.id.PICK_CODE_SHELF_NUMBER_CONTENT, content);

        String template = SPManager.getPublicSP().getString(SpUtils.id.PICK_CODE_NUMBER_TEMPLATE_TYPE, "3");
        if (content.equals("无货架")) {
            content = "no";
        }

        if (template.equals("2")) {
            String code = getPickCodeNumberInLocal(mContext, content, "2", "2");
            pickupCode.setText(code);
        } else if (template.equals("3")) {
            String code = getPickCodeNumberInLocal(mContext, content, "2", "3");
            pickupCode.setText(code);
        }
    }

    /**
     * Advances and stores the pickup code only for a fixed shelf (type "2") with an incrementing
     * template ("2" or "3"). Any other mix does nothing, so codes from tail digits or fixed codes
     * are never stored.
     */
    public static void saveShelfNumberAndPickCodeNumber(Context mContext, String shelfNumber, String shelfType, String code, String template) {
        if ((template.equals("2") || template.equals("3")) && shelfType.equals("2")) {
            setPickCodeSelfGrowth(mContext, template, code, shelfNumber, shelfType);
        }
    }

    /**
     * Returns the next pickup code after `code` and saves it under the shelf, so the next lookup
     * for that shelf starts from it. An empty code is saved and returned unchanged. Templates
     * other than "2" and "3" return the code unchanged and save nothing.
     */
    public static String setPickCodeSelfGrowth(Context mContext, String template, String code, String shelfNumber, String shelfType) {
        if (template.equals("2")) {
            if (!StringUtils.isEmpty(code)) {
                // Template "2" codes are one leading character plus a numeric tail. Only the tail
                // counts up, so a tail that is not a number makes Integer.parseInt throw
                // NumberFormatException.
                String head = code.substring(0, 1);
                String tail = code.substring(1);
                int intTail = Integer.parseInt(tail) + 1;
                // The tail wraps after four digits. "39999" gives tail 10000, which wraps to 0 and
                // is padded to "30000". "30123" becomes "30124".
                if (intTail > 9999) {
                    intTail = intTail - 10000;
                }
                // The padding width comes from the old tail length, so leading zeros survive: tail
                // "0099" gives "0100".
                tail = String.format("%0" + tail.length() + "d", intTail);
                code = head + tail;
            }
            savePickCodeInLocal(mContext, shelfNumber, shelfType, template, code);
        } else if (template.equals("3")) {
            if (!StringUtils.isEmpty(code)) {
                int intTail = Integer.parseInt(code) + 1;
                // Template "3" counts the whole code up and wraps after 99999, so "99999" becomes
                // "00000". The width is the old length, so "0009" gives "0010". A 4-digit "9999"
                // gives 10000, which is under the wrap limit, so the result "10000" is one
                // character longer.
                if (intTail > 99999) {
                    intTail = intTail - 100000;
                }
                code = String.format("%0" + code.length() + "d", intTail);
            }
            savePickCodeInLocal(mContext, shelfNumber, shelfType, template, code);
        }

        return code;
    }

    /**
     * 计算自增后的取件码（不保存）
     *
     * @param template 取件码模板
     * @param code     当前取件码
     * @return 自增后的取件码
     */
    public static String checkPickCodeSelfGrowth(String template, String code) {
        if (template.equals("2")) {
            if (!StringUtils.isEmpty(code)) {
                String head = code.substring(0, 1);
                String tail = code.substring(1);
                int intTail = Integer.parseInt(tail) + 1;
                if (intTail > 9999) {
                    intTail = intTail - 10000;
                }
                tail = String.format("%0" + tail.length() + "d", intTail);
                code = head + tail;
            }
        } else if (template.equals("3")) {
            if (!StringUtils.isEmpty(code)) {
                int intTail = Integer.parseInt(code) + 1;
                if (intTail > 99999) {
                    intTail = intTail - 100000;
                }
                code = String.format("%0" + code.length() + "d", intTail);
            }
        }

        return code;
    }


    /**
     * 检测蓝牙打印机功能是否可用
     *
     * @return 蓝牙是否打开
     */
    public static boolean checkBlueToothOpenState() {
        // getDefaultAdapter returns null on a device without Bluetooth, so a missing adapter also
        // counts as off.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (null == adapter || !adapter.isEnabled()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 制单前的信息验证
     *
     * @param numberEdit
     * @param expressPropertyTv
     * @param phoneEdit
     * @param rackNumberTv
     * @param pickupCodeTv
     * @param showNumberTv
     * @return
     */
    public static boolean checkInputDataValid(EditText numberEdit, TextView expressPropertyTv, EditText phoneEdit, TextView rackNumberTv, TextView pickupCodeTv, EditText showNumberTv) {
        if (numberEdit != null) {
            if (StringUtils.isEmpty(numberEdit.getText().toString().trim())) {
                UIUtils.showToastSafe("请输入运单号!");
                numberEdit.requestFocus();
                return false;
            }
        }

        if (expressPropertyTv != null) {
            if (StringUtils.isEmpty(expressPropertyTv.getText().toString().trim())) {
                UIUtils.showToastSafe("请选择快递公司");
                return false;
            }

            // 运单号验证
            if (!CheckHelper.checkShipId(numberEdit.getText().toString().trim())) {
                UIUtils.showToastSafe("请输入正确的运单号");
                return false;
            }
        }

        if (phoneEdit != null) {
            String phoneNumber = phoneEdit.getText().toString().trim();
            if (StringUtils.isEmpty(phoneNumber)) {
                UIUtils.showToastSafe("请输入手机号");
                return false;
            } else if (!CheckUtils.checkMobile(phoneNumber, false) && !phoneNumber.contains("*")) {
                UIUtils.showToastSafe("请输入正确的手机号");
                return false;
            }
        }

        if (pickupCodeTv != null) {
            if (StringUtils.isEmpty(pickupCodeTv.getText().toString().trim())) {
                UIUtils.showToastSafe("取件码不能为空");
                return false;
            }
        }

        return true;
    }

    /**
     * 离线入库时的数据校验
     *
     * @param shipId
     * @param company
     * @param phone
     * @param rackNumber
     * @param pickCode
     * @return
     */
    public static boolean checkInputDataValid2(String shipId, String company, String phone, TextView rackNumber, TextView pickCode, String showNumber) {
        if (StringUtils.isEmpty(shipId)) {
            UIUtils.showToastSafe("请输入运单号!");
            return false;
        }

        if (company != null) {
            if (StringUtils.isEmpty(company)) {
                UIUtils.showToastSafe("请选择快递公司");
                return false;
            }

            // 运单号验证
            if (!CheckHelper.checkShipId(shipId)) {
                UIUtils.showToastSafe("请输入正确的运单号");
                return false;
            }
        }

        if (phone != null) {
            if (StringUtils.isEmpty(phone)) {
                UIUtils.showToastSafe("请输入手机号");
                return false;
            } else if (!CheckUtils.checkMobile(phone, false) && !phone.contains("*")) {
                UIUtils.showToastSafe("请输入正确的手机号");
                return false;
            }
        }

        if (pickCode != null) {
            if (StringUtils.isEmpty(pickCode.getText().toString().trim())) {
                UIUtils.showToastSafe("取件码不能为空");
                return false;
            }
        }

        return true;
    }

    /**
     * 判断快件是否是韵达特殊快件
     *
     * @param shipId
     * @return 0 非特殊快件, 1 以60/68开头, 2 以80/85开头
     */
    public static int checkYDSpecialShip(String shipId) {
        if (StringUtils.isEmpty(shipId)) {
            return 0;
        }

        if (shipId.startsWith("60") || shipId.startsWith("68")) {
            return 1;
        } else if (shipId.startsWith("80") || shipId.startsWith("85")) {
            return 2;
        } else {
            return 0;
        }
    }

    /**
     * 根据正则识别运单号所属的快递公司，匹配到多个公司时返回空
     *
     * @param number         运单号
     * @param useYdInterface 是否进行识别
     * @param regu           快递公司正则
     * @return
     */
    public static String checkCompany(String number, boolean useYdInterface, Map<String, String> regu) {
        // When recognition is off, the method returns "" before it logs or checks anything.
        if (!useYdInterface) {
            return "";
        }

        LogUtils.e("识别快递公司：" + number);
        String company = "";
        int trueTime = 0;

        if (StringUtils.isEmpty(number)) {
            return company;
        }

        // Every pattern is compiled on each call and run with matches(), so it must cover the
        // whole number. Each key read here must be in `regu`, because Pattern.compile throws
        // NullPointerException on null. getCompanyMap supplies all of them.
        Pattern r = Pattern.compile(regu.get("express_prisalin"));
        Matcher m = r.matcher(number);
        if (m.matches()) {
            trueTime++;
            company = "韵达";
        }

        r = Pattern.compile(regu.get("express_fengwang"));
        m = r.matcher(number);
        if (m.matches()) {
            trueTime++;
            company = "丰网";
        }

        r = Pattern.compile(regu.get("express_zhongtong"));
        m = r.matcher(number);
        if (m.matches()) {
            trueTime++;
            company = "中通";
        }

        r = Pattern.compile(regu.get("express_shentong"));
        m = r.matcher(number);
        if (m.matches()) {
            trueTime++;
            company = "申通";
        }

        r = Pattern.compile(regu.get("express_yuantong"));
        m = r.matcher(number);
        if (m.matches()) {
            trueTime++;
            company = "圆通";
        }

        r = Pattern.compile(regu.get("express_baishi"));
        m = r.matcher(number);
        if (m.matches()) {
            trueTime++;
            company = "百世";
        }

        r = Pattern.compile(regu.get("express_tiantian"));
        m = r.matcher(number);
        if (m.matches()) {
            trueTime++;
            company = "天天";
        }

        r = Pattern.compile(regu.get("express_guotong"));
        m = r.matcher(number);
        if (m.matches()) {
            trueTime++;
            company = "国通";

        }

        r = Pattern.compile(regu.get("express_yousu"));
        m = r.matcher(number);
        if (m.matches()) {
            trueTime++;
            company = "优速";
        }

        r = Pattern.compile(regu.get("express_suer"));
        m = r.matcher(number);
        if (m.matches()) {
            trueTime++;
            company = "速尔";
        }

        r = Pattern.compile(regu.get("express_zhaijisong"));
        m = r.matcher(number);
        if (m.matches()) {
            trueTime++;
            company = "宅急送";
        }

        r = Pattern.compile(regu.get("express_shunfeng"));
        m = r.matcher(number);
        if (m.matches()) {
            trueTime++;
            company = "顺丰";
        }

        r = Pattern.compile(regu.get("express_jingdong"));
        m = r.matcher(number);
        if (m.matches()) {
            trueTime++;
            company = "京东";
        }

        r = Pattern.compile(regu.get("express_debang"));
        m = r.matcher(number);
        if (m.matches()) {
            trueTime++;
            company = "德邦";
        }

        r = Pattern.compile(regu.get("express_anneng"));
        m = r.matcher(number);
        if (m.matches()) {
            trueTime++;
            company = "安能";
        }

        r = Pattern.compile(regu.get("express_youzheng"));
        m = r.matcher(number);
        if (m.matches()) {
            trueTime++;
            company = "中国邮政";
        }

        r = Pattern.compile(regu.get("express_jitu"));
        m = r.matcher(number);
        if (m.matches()) {
            trueTime++;
            company = "极兔";
        }

        r = Pattern.compile(regu.get("express_danniao"));
        m = r.matcher(number);
        if (m.matches()) {
            trueTime++;
            company = "丹鸟";
        }

        r = Pattern.compile(regu.get("express_suning"));
        m = r.matcher(number);
        if (m.matches()) {
            trueTime++;
            company = "苏宁";
        }

        r = Pattern.compile(regu.get("express_ems"));
        m = r.matcher(number);
        if (m.matches()) {
            trueTime++;
            company = "Ems";
        }


        // A count above one means several couriers' patterns match the number. That is treated as
        // ambiguous, and the result is "". With exactly one match, `company` holds that courier's
        // label.
        if (trueTime > 1) {
            return "";
        }

        return company;
    }

    public static String getTipByTemplateType(int type) {
        // Types other than 2 and 4 return an empty tip. For those two types, a missing preference
        // falls back to the shared default ad string resource.
        String tip = "";
        if (type == 2) {
            tip = SPManager.getPublicSP().getString(SpConstant.PRINT_INWARE_SELECT_TEMPLATE_3_TIP,
                    BaseApplication.getApplication().getString(R.string.print_pick_code_content_ad));
        } else if (type == 4) {
            tip = SPManager.getPublicSP().getString(SpConstant.PRINT_INWARE_SELECT_TEMPLATE_5_TIP,
                    BaseApplication.getApplication().getString(R.string.print_pick_code_content_ad));
        }
        return tip;
    }

    /**
     * 判断取件码模板是否为自增类型（非运单尾号、手机尾号）
     *
     * @return
     */
    public static boolean isAutoIncrease() {
        // An unset template defaults to "3", so it counts as incrementing. Any value other than
        // "0" and "1" also counts as incrementing.
        String template = SPManager.getPublicSP().getString(SpUtils.id.PICK_CODE_NUMBER_TEMPLATE_TYPE, "3");
        boolean isEnable;
        if (template.equals("0") || template.equals("1")) { // 运单尾号  手机尾号
            isEnable = false;
        } else {
            isEnable = true;
        }
        return isEnable;
    }

    /**
     * 设置取件码编号
     *
     * @param shipId 运单号
     */
    public static String getPickCodeNumber(String shipId, String phone, String pickCodeNumber) {
        // Only templates "0" and "1" build the code. They take the last four characters:
        // "1234567890" gives "7890", and a value of four characters or fewer is returned whole.
        // Templates "2", "3" and any other value return pickCodeNumber unchanged.
        String template = SPManager.getPublicSP().getString(SpUtils.id.PICK_CODE_NUMBER_TEMPLATE_TYPE, "3");
        if (template.equals("0")) { // 运单号后四位
            pickCodeNumber = (4 < shipId.length()) ? shipId.substring(shipId.length() - 4) : shipId;
        } else if (template.equals("1")) { // 手机号后四位
            pickCodeNumber = (4 < phone.length()) ? phone.substring(phone.length() - 4) : phone;
        } else if (template.equals("2")) { // 周四版，保持传入的取件码

        } else if (template.equals("3")) { // 本地自增长数字，保持传入的取件码

        }
        return pickCodeNumber;
    }

    /**
     * 根据货架编号设置返回货架号，无货架时返回空
     *
     * @param shelfNumber 货架编号
     */
    public static String getShelfNumber(String shelfNumber) {
        // Shelf type "1" (no shelf) gives an empty shelf number. An unset type defaults to "0", so
        // the number passes through.
        String shelfNumberType = SPManager.getPublicSP().getString(SpUtils.id.PICK_CODE_SHELF_NUMBER_TYPE, "0");
        return shelfNumberType.equals("1") ? "" : shelfNumber;
    }

    /**
     * Restores the saved shelf mode and pickup template into the two fields and records both on
     * the views' tags. Later calls such as scanResultFillInShelfNumber and
     * updateShelfNumberAndPickCodeNumber read the mode from those tags. It ends by setting the
     * fields' editability and length limits.
     */
    public static void initShelfNumberAndPickCodeNumber(Context mContext, EditText shelfNumberCode, EditText pickupCode) {
        String shelfNumberType = SPManager.getPublicSP().getString(SpUtils.id.PICK_CODE_SHELF_NUMBER_TYPE, "0");
        String shelfNumber = SPManager.getPublicSP().getString(SpUtils.id.PICK_CODE_SHELF_NUMBER_CONTENT, "");
        if (shelfNumberType.equals("0")) { // 年月日。。
            // Date mode shows month and day plus a dash, for example "0307-". That text is also
            // the cache key used for the pickup code lookup below.
            shelfNumberCode.setText(getCurrentMonthAndDay("") + "-");
        } else if (shelfNumberType.equals("1")) { // 无货架
            shelfNumberCode.setText("无货架");
        } else if (shelfNumberType.equals("2")) { // 固定货架
            shelfNumberCode.setText(shelfNumber);
        } else if (shelfNumberType.equals("3")) { // 离店编号
            shelfNumberCode.setText(shelfNumber);
        }
        // The tag is set even for an unknown type, whose text is left unchanged.
        shelfNumberCode.setTag(shelfNumberType);

        String template = SPManager.getPublicSP().getString(SpUtils.id.PICK_CODE_NUMBER_TEMPLATE_TYPE, "3");
        if (template.equals("0")) { // 运单号后四位
            pickupCode.setText(mContext.getString(R.string.select_num_template_ship_four));
        } else if (template.equals("1")) { // 手机号后四位
            pickupCode.setText(mContext.getString(R.string.select_num_template_phone_four));
        } else if (template.equals("2")) { // 周四版
            // The stored code is looked up by the shelf text just set, so each shelf keeps its own
            // counter.
            String code = getPickCodeNumberInLocal(mContext, shelfNumberCode.getText().toString(), shelfNumberType, "2");
            pickupCode.setText(code);
        } else if (template.equals("3")) { // 本地自增长数字
            String code = getPickCodeNumberInLocal(mContext, shelfNumberCode.getText().toString(), shelfNumberType, "3");
            pickupCode.setText(code);
        }

        // The template is kept on the tag so that scanning and saving do not have to read
        // preferences again.
        pickupCode.setTag(template);

        updatePickCodeLayout(shelfNumberCode, pickupCode);
    }

    /**
     * Same restore as initShelfNumberAndPickCodeNumber but for read-only TextViews. It uses the
     * offline lookup, which has no shelf-type argument, and does not apply updatePickCodeLayout.
     */
    public static void initOfflineShelfNumberAndPickCodeNumber(Context mContext, TextView shelfNumberCode, TextView pickupCode) {
        String shelfNumberType = SPManager.getPublicSP().getString(SpUtils.id.PICK_CODE_SHELF_NUMBER_TYPE, "0");
        String shelfNumber = SPManager.getPublicSP().getString(SpUtils.id.PICK_CODE_SHELF_NUMBER_CONTENT, "");
        if (shelfNumberType.equals("0")) { // 年月日。。
            shelfNumberCode.setText(getCurrentMonthAndDay("") + "-");
        } else if (shelfNumberType.equals("1")) { // 无货架
            shelfNumberCode.setText("无货架");
        } else if (shelfNumberType.equals("2")) { // 固定货架
            shelfNumberCode.setText(shelfNumber);
        } else if (shelfNumberType.equals("3")) { // 离店编号
            shelfNumberCode.setText(shelfNumber);
        }
        shelfNumberCode.setTag(shelfNumberType);

        String template = SPManager.getPublicSP().getString(SpUtils.id.PICK_CODE_NUMBER_TEMPLATE_TYPE, "3");
        if (template.equals("0")) { // 运单号后四位
            pickupCode.setText(mContext.getString(R.string.select_num_template_ship_four));
        } else if (template.equals("1")) { // 手机号后四位
            pickupCode.setText(mContext.getString(R.string.select_num_template_phone_four));
        } else if (template.equals("2")) { // 周四版
            String code = getPickCodeNumberOfflineInLocal(mContext, shelfNumberCode.getText().toString(), "2");
            pickupCode.setText(code);
        } else if (template.equals("3")) { // 本地自增长数字
            String code = getPickCodeNumberOfflineInLocal(mContext, shelfNumberCode.getText().toString(), "3");
            pickupCode.setText(code);
        }

        pickupCode.setTag(template);
    }

    /**
     * 取件码不能为空
     *
     * @param pickCode
     * @return
     */
    public static boolean checkPieceCode(EditText pickCode) {
        if (StringUtils.isEmpty(pickCode.getText().toString().trim())) {
            UIUtils.showToastSafe("取件码不能为空");
            // The field is made focusable first so requestFocus can move the cursor to it. A view
            // that is not focusable does not take focus.
            pickCode.setFocusableInTouchMode(true);
            pickCode.setFocusable(true);
            pickCode.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * 更新取件码输入框UI
     *
     * @param shelfNumberCode
     * @param pickupCode
     */
    public static void updatePickCodeLayout(EditText shelfNumberCode, EditText pickupCode) {
        // In date mode ("0") and no-shelf mode ("1") the shelf text is generated, so the field
        // cannot be focused. Other modes let the user type up to 5 characters.
        String rackNumberType = SPManager.getPublicSP().getString(SpUtils.id.PICK_CODE_SHELF_NUMBER_TYPE, "0"); // 0 年月日。。, 1 无货架, 2 固定货架, 3 离店编号
        if (rackNumberType.equals("1") || rackNumberType.equals("0")) { // 无货架或者年月日。。
            shelfNumberCode.setFocusable(false);
            shelfNumberCode.setFocusableInTouchMode(false);
        } else { // 固定货架
            shelfNumberCode.setFocusable(true);
            shelfNumberCode.setFocusableInTouchMode(true);
            shelfNumberCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
        }

        String template = SPManager.getPublicSP().getString(SpUtils.id.PICK_CODE_NUMBER_TEMPLATE_TYPE, "3");
        // The tail-digit templates show a placeholder string, so the field is disabled and accepts
        // text up to 6 characters. The incrementing templates take digits only, up to 5, with the
        // cursor placed at the end.
        if (template.equals("0") || template.equals("1")) { // 运单尾号或者手机尾号
            pickupCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
            pickupCode.setInputType(InputType.TYPE_CLASS_TEXT);
            pickupCode.setEnabled(false);
        } else {
            pickupCode.setEnabled(true);
            pickupCode.setInputType(InputType.TYPE_CLASS_NUMBER);
            pickupCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
            pickupCode.setSelection(!StringUtils.isEmpty(pickupCode.getText().toString()) ? pickupCode.getText().toString().length() : 0);
        }
    }

    /**
     * 在指定模式下判断取件码是否为空
     *
     * @param gunType 模式
     * @return false 取件码为空
     */
    public static boolean checkPieceCodeByMode(String gunType, EditText pickCodeEdit) {
        // A pickup code is required only in modes "0", "2", "4", "5" and "6". Every other value,
        // including null, passes without a check.
        if ((StringUtils.equals(gunType, "0") || StringUtils.equals(gunType, "2")) || (StringUtils.equals(gunType, "4") || StringUtils.equals(gunType, "5")) || StringUtils.equals(gunType, "6")) {
            return checkPieceCode(pickCodeEdit);
        } else {
            return true;
        }
    }

    /**
     * Check-in validation for the scanning modes. It adds a minimum ship-number length of 8
     * characters ("1234567" fails) and leaves the pickup-code check to checkPieceCodeByMode. As in
     * the other overload, a null view skips its check, and the first failure shows its toast and
     * returns false.
     */
    public static boolean checkInputDataValid(String gunType, EditText numberEdit, TextView expressPropertyTv, EditText phoneEdit, EditText pickCodeEdit, EditText showNumberTv) {
        if (numberEdit != null) {
            String number = numberEdit.getText().toString().trim();
            if (StringUtils.isEmpty(number)) {
                UIUtils.showToastSafe("请输入运单号!");
                numberEdit.requestFocus();
                return false;
            }

            if (number.length() < 8) {
                UIUtils.showToastSafe("单号不符合规则");
                numberEdit.requestFocus();
                return false;
            }
        }

        if (expressPropertyTv != null) {
            if (StringUtils.isEmpty(expressPropertyTv.getText().toString().trim())) {
                UIUtils.showToastSafe("请选择快递公司");
                return false;
            }

            // 运单号验证
            if (!CheckHelper.checkShipId(numberEdit.getText().toString().trim())) {
                UIUtils.showToastSafe("请输入正确的运单号");
                return false;
            }
        }

        if (phoneEdit != null) {
            String phoneNumber = phoneEdit.getText().toString().trim();
            if (StringUtils.isEmpty(phoneNumber)) {
                UIUtils.showToastSafe("请输入手机号");
                return false;
            } else if (!CheckUtils.checkMobile(phoneNumber, false) && !phoneNumber.contains("*")) {
                UIUtils.showToastSafe("请输入正确的手机号");
                return false;
            }
        }

        return checkPieceCodeByMode(gunType, pickCodeEdit);
    }

    /**
     * 保存取件码和货架编号
     *
     * @param shelfNumberCode
     * @param shelfNumberType
     */
    public static void saveShelfNumberInLocal(String shelfNumberCode, String shelfNumberType) {
        SPManager.getPublicSP().putString(SpUtils.id.PICK_CODE_SHELF_NUMBER_TYPE, shelfNumberType);
        SPManager.getPublicSP().putString(SpUtils.id.PICK_CODE_SHELF_NUMBER_CONTENT, shelfNumberCode);
    }

    /**
     * 更新取件码和货架编号信息 相关的配置信息和缓存中的取件码
     */
    public static void updateShelfNumberAndPickCodeNumber(Context mContext, EditText shelfNumberCode, EditText pickupCode) {
        // Saves the current field values as the starting point for the next parcel. Both fields'
        // tags must be set, because their toString() is called.
        String shelefNumber = StringUtils.isEmpty(shelfNumberCode.getText().toString()) ? "" : shelfNumberCode.getText().toString(); // 货架编号

        //如果该货架编号为扫描，缓存起来
        if (shelfNumberCode.getTag().toString().equals("2")) { // 固定货架
            saveShelfNumberInLocal(shelefNumber, "2");
        }

        //更新本地缓存数据
        String template = StringUtils.isEmpty(pickupCode.getTag().toString()) ? "3" : pickupCode.getTag().toString();
        String pickCodeNumber = pickupCode.getText().toString();
        savePickCodeInLocal(mContext, shelefNumber, "2", template, pickCodeNumber);
    }

    /**
     * 保存取件码
     *
     * @param mContext
     * @param shelf
     * @param shelfType
     * @param wh
     * @param pickUpCode
     */
    public static void savePickCodeInLocal(Context mContext, String shelf, String shelfType, String wh, String pickUpCode) {
        // The no-shelf label and an empty shelf share the key "no". getPickCodeNumberInLocal maps
        // only the label, so an empty shelf is looked up under "" there.
        if (shelf.equals("无货架") || shelf.equals("")) {
            shelf = "no";
        }
        JSONObject old = CacheManager.get(mContext).getAsJSONObject(shelf);
        if (old == null) {
            old = new JSONObject();
        }
        if (wh.equals("2")) {
            try {
                old.put("weekFour", wh);
                old.put("weekFourValue", pickUpCode);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The lifetime 365*24*60*60 works out to 31,536,000, the number of seconds in a
            // 365-day year.
            CacheManager.get(mContext).putJSONObject(shelf, old, 365 * 24 * 60 * 60);
        } else if (wh.equals("3")) {
            try {
                old.put("numberSelfGrowth", wh);
                old.put("numberSelfGrowthValue", pickUpCode);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            CacheManager.get(mContext).putJSONObject(shelf, old, 365 * 24 * 60 * 60);
        }
    }

    /**
     * 获取当前日期字符串
     *
     * @return String 当前日期(格式:MM + 分隔符 + dd)
     */
    public static String getCurrentMonthAndDay(String split) {
        String result = ""; // 最终结果
        StringBuffer buffer = new StringBuffer(""); // 临时缓存

        int month = DateFormatUtils.getCurrentMonth(); // 月
        if (month >= 10) {
            buffer.append(month);
        } else {
            buffer.append("0" + month);
        }
        result += buffer.toString();

        // 如果结果不为空,则添加分隔符
        if (!StringUtils.isEmpty(result)) {
            result += split;
        }
        // 清空缓存
        buffer.delete(0, buffer.length());

        int date = DateFormatUtils.getCurrentDate(); // 日
        if (date >= 10) {
            buffer.append(date);
        } else {
            buffer.append("0" + date);
        }
        result += buffer.toString();

        return result;
    }

    /**
     * 根据本地缓存生成取件码
     *
     * @return
     */
    public static String getPickCodeNumberInLocal(Context mContext, String shelfNumberCode, String shelfNumberType, String template) {
        if (shelfNumberCode.equals("无货架")) {
            shelfNumberCode = "no";
        }
        //1, 先查找本地缓存数据，判断所添加的货架码是否有存在的
        JSONObject object = CacheManager.get(mContext).getAsJSONObject(shelfNumberCode);
        String code = "0001";
        if (template.equals("2")) { // 周四版
            if (object == null) {
                code = DateFormatUtils.getDayOfWeek() + "0001";
            } else {
                String type = object.optString("weekFour");
                code = object.optString("weekFourValue");
                if (StringUtils.isEmpty(code)) {
                    code = DateFormatUtils.getDayOfWeek() + "0001";
                } else {
                    // A stored template "2" code keeps its digits but takes the current
                    // day-of-week prefix in place of its first character. So "30123" carries on
                    // from "0123" under today's prefix, and an unchanged day gives back the stored
                    // code.
                    if (code.length() > 1) {
                        code = DateFormatUtils.getDayOfWeek() + code.substring(1);
                    }
                }
            }
        } else if (template.equals("3")) { // 本地自增长数字

            if (object == null) {
                code = "0001";
            } else {
                String type = object.optString("numberSelfGrowth");
                code = object.optString("numberSelfGrowthValue");
                if (StringUtils.isEmpty(code))
                    code = "0001";
            }
        } else {
            return "";
        }
        return code;
    }

    /**
     * 离线时根据本地缓存生成取件码
     *
     * @return
     */
    public static String getPickCodeNumberOfflineInLocal(Context mContext, String shelfNumberCode, String template) {
        if (shelfNumberCode.equals("无货架")) {
            shelfNumberCode = "no";
        }
        //1, 先查找本地缓存数据，判断所添加的货架码是否有存在的
        JSONObject object = CacheManager.get(mContext).getAsJSONObject(shelfNumberCode);
        String code = "0001";
        if (template.equals("2")) { // 周四版
            if (object == null) {
                code = DateFormatUtils.getDayOfWeek() + "0001";
            } else {
                String type = object.optString("weekFour");
                code = object.optString("weekFourValue");
                if (StringUtils.isEmpty(code)) {
                    code = DateFormatUtils.getDayOfWeek() + "0001";
                } else {
                    if (code.length() > 1) {
                        code = DateFormatUtils.getDayOfWeek() + code.substring(1);
                    }
                }
            }
        } else if (template.equals("3")) { // 本地自增长数字

            if (object == null) {
                code = "0001";
            } else {
                String type = object.optString("numberSelfGrowth");
                code = object.optString("numberSelfGrowthValue");
                if (StringUtils.isEmpty(code))
                    code = "0001";
            }
        } else {
            return "";
        }
        return code;
    }

    /**
     * 始终返回空数组
     *
     * @param str
     * @return
     */
    public static String[] getMessageFromCode(List<String> str) {
        return new String[]{};
    }

    /**
     * Ends each element with `split`, including the last: ["A","B"] with "," gives "A,B,". A null
     * or empty list gives "".
     */
    public static String listToString(List<String> strList, String split) {
        String str = "";
        if (strList != null && strList.size() > 0) {
            String[] allStr = strList.toArray(new String[strList.size()]);
            for (int i = 0; i < allStr.length; i++) {
                str = str + allStr[i] + split;
            }
        }
        return str;
    }

    /**
     * Keeps up to 10 recent shelf numbers as one comma-separated string, newest first, with no
     * duplicates. The current history is read through getShelfNumberHistoryInLocal, so any value
     * still held in CacheManager is moved first.
     */
    public static void saveShelfNumberHistoryInLocal(Context mContext, String shelfNumberCode) {
        String currentNum = getShelfNumberHistoryInLocal(mContext);
        String numberStr = "";
        if (!StringUtils.isEmpty(currentNum)) {
            // String.split drops trailing empty strings, so the trailing comma left by
            // listToString does not add a blank entry.
            List<String> list = Arrays.asList(currentNum.split(","));
            List<String> newList = new ArrayList<>();
            newList.addAll(list);
            for (Iterator<String> it = newList.iterator(); it.hasNext(); ) {
                String s = it.next();
                // Removing an earlier copy of this shelf moves it to the front without repeating
                // it.
                if (s.equals(shelfNumberCode)) {
                    it.remove();
                }
            }
            // When 10 or more remain, only the first 9 are kept, so with the new entry there are
            // at most 10. Example: "A,B," plus "B" gives "B,A,".
            if (newList.size() >= 10) {
                numberStr = listToString(newList.subList(0, 9), ",");
            } else {
                numberStr = listToString(newList, ",");
            }
        }
        currentNum = numberStr;

        // On an empty history the result is "X,", so the stored string always ends with a comma.
        currentNum = shelfNumberCode + "," + currentNum;
        SpUtils.getInstance().putString(SHELF_NUMBER_HISTORY_NAME, currentNum);
    }

    /**
     * Replaces the whole history with the caller's string as given, with no removal of duplicates
     * and no size limit.
     */
    public static void saveAllShelfNumberHistoryInLocal(String allNumbers) {
        SpUtils.getInstance().putString(SHELF_NUMBER_HISTORY_NAME, allNumbers);
    }

    public static String getShelfNumberHistoryInLocal(Context mContext) {
        // Moves any value found in CacheManager into SpUtils and then blanks the CacheManager entry, so the
        // move happens once and SpUtils stays the only source read.
        String localTmp = CacheManager.get(mContext).getAsString(SHELF_NUMBER_HISTORY_NAME);
        if (!StringUtils.isEmpty(localTmp)){
            SpUtils.getInstance().putString(SHELF_NUMBER_HISTORY_NAME, localTmp);
            CacheManager.get(mContext).putString(SHELF_NUMBER_HISTORY_NAME, "");
        }
        return SpUtils.getInstance().getString(SHELF_NUMBER_HISTORY_NAME, "");
    }

    /**
     * 获取备注信息
     */
    public static List<CompanyBean> getRemarkList() {
        // The numbers 1 to 4 pair each remark with its string resource, in the order returned.
        List<CompanyBean> remarkList = new ArrayList<>();
        remarkList.add(new CompanyBean(1, R.string.inware_bag));
        remarkList.add(new CompanyBean(2, R.string.inware_box));
        remarkList.add(new CompanyBean(3, R.string.inware_file));
        remarkList.add(new CompanyBean(4, R.string.inware_huge_bag));
        return remarkList;
    }

    /**
     * 入库中的控制
     *
     * @param btn_ok
     * @param isEnable
     * @param mActivity
     */
    public static void entryEnable(Button btn_ok, boolean isEnable, Activity mActivity) {
        // A null button is ignored. Otherwise disabling shows the in-progress label and enabling
        // restores the confirm label, so a check-in cannot be started twice.
        if (btn_ok == null) {
            return;
        }

        if (isEnable) {
            btn_ok.setEnabled(true);
            btn_ok.setText(mActivity.getResources().getString(R.string.sure_entry));
        } else {
            btn_ok.setEnabled(false);
            btn_ok.setText(mActivity.getResources().getString(R.string.entrying));
        }
    }

    /**
     * Returns courier-key-to-regex pairs for checkCompany. Built-in patterns cover every key
     * checkCompany reads, so a full set is there even without a cache.
     */
    public static Map<String, String> getCompanyMap(Context mContext) {
        Map<String, String> recognize = new HashMap<>();
        recognize.put("express_prisalin", "^(1[2-9]|20|3[0-1]|3[0-9]|42|43|46|50|51|53|57|58|60|66|68|76|77|80|85|88|90|94|99)\\d{11}$" +
                "|^(77000|77001)\\d{8}$" +
                "|^(31|32|34|37|42|43|46)\\d{13}$" +
                "|^(YD)\\d{13,15}$");
        recognize.put("express_zhongtong", "(1[012]|5[234]|6[34]|26|28|3[79]|4[5678]|94|96|771[12]|85|7[253678])\\d{10}" +
                "|(21[56789]|22[1]|719|665|701)\\d{9}" +
                "|(731|732)\\d{11}" +
                "|(27)\\d{13}" +
                "|(75|76|78)\\d{12}");
        recognize.put("express_shentong", "(11|550|771|(33|44|99|37|66)[0-9])\\d{10}" +
                "|(588|868|888|220|5530|22[1-9]|40[0123])\\d{9}" +
                "|(7700[6-9]|770[1-9][0-9])\\d{8}" +
                "|7\\d{14}" +
                "|(895)\\d{9}");
        recognize.put("express_yuantong", "(B900|B901|B903|B904)\\d{8}" +
                "|(100|200|600|634|710|700|M00|(50|56|81|82|80|83)[0-9])\\d{9}" +
                "|(892|893)\\d{9}" +
                "|(C|D|G|H|Z|V)[A-Z0-9]\\d{10}" +
                "|(99000|78[0-9][0-9][0-9]|DD800|(7000|6001|6000|6002|G800)[0-9])\\d{13}" +
                "|(80|99)\\d{16}" +
                "|(YT((2|[4-9]|G)[0-9]|D1|D3|D8|30|31|32|39|10|11|12|19))\\d{11}" +
                "|(R02)\\d{17}");
        recognize.put("express_baishi", "(56|58|55)\\d{14}" +
                "|(50|51|52|70|71|72|550|551|552|557)\\d{12}" +
                "|(730|735)\\d{11}" +
                "|(2604|(211|220|240|250|280)[0-9])\\d{8}" +
                "|(35|33)\\d{10}");
        recognize.put("express_tiantian", "(5804|(669|886|776|222)[0-9]|(33|55|56|66|99)\\d{2})\\d{8}" +
                "|([T][T](56|57|66|77|88|99)\\d{11})");
        recognize.put("express_guotong", "^(3(([0-6]|[8-9])\\d{8})|((2|4|6)\\d{9})|(7(?![0|1|2|3|4|5|7|8|9])\\d{9})|(8(?![2-9])\\d{9})|(2|4)\\d{11})$");
        recognize.put("express_yousu", "^VIP[0-9]{9}|V[0-9]{11}|^LBX[0-9]{15}-[2-9AZ]{1}-[1-9A-Z]{1}$|^(9001)[0-9]{8}$");
        recognize.put("express_suer", "^(SUR)[0-9]{12}$");
        recognize.put("express_zhaijisong", "^([ZJS]|[zjs]){3}[0-9]{12}$");
        recognize.put("express_shunfeng", "^([SF]|[sf]){2}[0-9-/-]{4,35}$|^(349)\\d{9}$|(899|897|896)\\d{9}");
        recognize.put("express_jingdong", "^([JD]|[jd]){2}[A-Za-z0-9-/-]{10,25}$");
        recognize.put("express_debang", "^DP[KLZ]\\d{12}$" +
                "|^DP[KLZ]\\d{15,16}$" +
                "|^DP[KLZ]\\d{20}$" +
                "|^(52|53|55|56|57)\\d{7,8}$" +
                "|^(70|72|73|74|75|76|77|78|79|82|85|91|95|99)\\d{8}$");
        recognize.put("express_anneng", "(3000|8111|8500|9000|9900)\\d{10}");
        recognize.put("express_youzheng", "^([GA]|[KQ]|[PH]){2}[0-9]{9}([2-5][0-9]|[1][1-9]|[6][0-5])$" +
                "|^[99]{2}[0-9]{11}$" +
                "|^[96]{2}[0-9]{11}$" +
                "|^[98]{2}[0-9]{11}$" +
                "|(97)\\d{11}" +
                "|(898)\\d{9}");
        recognize.put("express_jitu", "^(JT|jt)\\d{13}$");
        recognize.put("express_danniao", "^6111\\d{11}$|^(6111)[-0-9]{13,14}$");
        recognize.put("express_fengwang", "^09[1-7][0-9]{9}$|^273[0-9]{9}$|^18[2-5][0-9]{9}$|^99[0-9]{13}$");
        recognize.put("express_suning", "^(?!620000000000000|(62[A-Za-z]9(00000000000|((?!99990000000)9999\\d{7})))|(62A999990000000)|(62A999990000000)|(631000000000000))((6200)\\d{11})" +
                "|(62[A-Za-z]9\\d{11})" +
                "|((62A99999)\\d{7})" +
                "|((63[1-9])\\d{12})" +
                "|(SN00(8|9|3|4)000\\d{8}00)" +
                "|(SN(66|67|33)\\d{11})" +
                "|(SN3900(1|2)\\d{8})");
        recognize.put("express_ems", "^(10|11)\\d{11}$");

        // A cached "regex_company" JSON is parsed with Gson, and each entry with a non-empty regex
        // replaces the built-in pattern of the same code. Codes that checkCompany does not read
        // are added but never used. Entries with an empty regex keep the built-in.
        String regu = CacheManager.get(mContext).getAsString("regex_company");
        if (!StringUtils.isEmpty(regu)) {
            RegexCompanyRes.DataBean dataBean = new Gson().fromJson(regu, RegexCompanyRes.DataBean.class);
            List<RegexCompanyRes.ExpressData> list = dataBean.getExpressList();
            for (RegexCompanyRes.ExpressData expressData : list) {
                if (!StringUtils.isEmpty(expressData.getRegexNo())) {
                    recognize.put(expressData.getCode(), expressData.getRegexNo());
                }
            }
        }


        return recognize;
    }

}

/*
 * Persists the signed-in user's profile and settings in one private SharedPreferences file and
 * keeps a process-wide cached UserInfo in sync with it. getPublicSP lazily opens that file and
 * binds it to the SpUtils singleton, and every read and write in the class goes through it.
 * getUser fills the cache from stored keys on first use, saveUser and saveUserMerchant replace the
 * cache and write keys, and clearUser and resetUserInof drop the cache so the next getUser rereads
 * storage. Separately, a JSON list of previously saved users is kept under PUBLIC_USER_LIST, with
 * at most one entry per phone added by putUserToList.
 */
package com.prisalin.modulemarketbase.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.prisalin.modulemarketbase.base.UserInfo;
import com.prisalin.modulemarketbase.utils.JsonUtils;
import com.prisalin.modulemarketbase.utils.LogUtils;
import com.prisalin.modulemarketbase.utils.PackageUtils;
import com.prisalin.modulemarketbase.utils.SpUtils;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class SPManager {
    public static final String TAG = "SPManager";

    /**
     * Opened once on first getPublicSP call and reused afterwards; being static, it is shared by
     * every SPManager instance and every caller.
     */
    private static SharedPreferences mPublicSP;
    /**
     * Process-wide cache of the current user. When null, the next getUser rebuilds it from
     * storage; when set, getUser returns it without touching storage.
     */
    private static UserInfo userInfo;

    /**
     * Storage keys for the current user. Each key from here down to PUBLIC_FINANCE_USER_ID is read
     * into one UserInfo field by getUser and written by saveUser, so renaming a key value orphans
     * data already stored under the old name.
     */
    public static final String USER_TOKEN = "user_token";
    public static final String USER_PUBLIC_KEY = "user_public_key";
    public static final String USER_OPENID = "user_open_id";
    public static final String USER_ID = "user_id";
    public static final String USER_NAME = "user_name";
    public static final String USER_ACCOUNT_NAME = "accountName";
    public static final String USER_PHONE = "user_phone";
    public static final String USER_HEAD_ICON = "user_head_icon";
    public static final String USER_AGENT_ID = "user_agent_id";
    public static final String USER_AGENT_TYPE = "user_agent_type";
    public static final String USER_AGENT_NAME = "user_agent_name";
    public static final String USER_AGENT_PHONE = "user_agent_phone";
    public static final String USER_ADDRESS = "user_address";
    public static final String USER_BRANCH_ID = "user_branch_id";
    public static final String USER_BRANCH_NAME = "user_branch_name";
    public static final String USER_BUSINESS_TIME = "user_business_time";
    public static final String USER_PHOTO = "user_photo";
    public static final String USER_ALI_PAY_ACCOUNT = "ali_pay_Account";
    public static final String USER_ACCOUNT_TYPE = "accType";
    public static final String USER_STAFF_CODE = "staffCode";
    public static final String USER_TYPE = "type";
    public static final String USER_PICK_MODE = "pickMode";
    public static final String USER_BATCH_INPUT = "batchInput";
    public static final String USER_SMS_MODE = "smsMode";
    public static final String USER_SMS_TEMP_MODE = "smsTempMode";
    public static final String USER_CHANDGE_SCAN_MODE = "changeScanMode";
    public static final String USER_MOVE_PACK_MODE = "movePackMode";
    public static final String USER_ASSIGN_ID = "assignId";
    public static final String USER_ASSIGN_NAME = "assignName";
    public static final String USER_BIND_STORE = "bindStore";
    public static final String USER_BIND_USER = "bindUser";
    public static final String USER_PICK_TIME_START = "pickTimeStart";
    public static final String USER_PICK_TIME_END = "pickTimeEnd";
    public static final String USER_PICK_TIME = "pickTime";
    public static final String USER_FIRST_REMINDER_MODE = "firstReminderMode";
    public static final String USER_DOOR_REMINDER_MODE = "doorReminderMode";
    public static final String USER_FIRST_REMINDER_SETTING = "firstReminderSetting";
    public static final String USER_DOOR_REMINDER_SETTING = "doorReminderSetting";
    public static final String USER_CONTACTPHONE = "contactPhone";
    public static final String USER_SCAN_MODE = "scanMode";
    public static final String USER_BATCH_SCAN_MODE = "batchScanMode";
    public static final String USER_SIGN_SCAN_MODE = "signScanMode";
    public static final String USER_PROBLEM_SCAN_MODE = "problemScanMode";
    public static final String IS_NEW = "is_new";
    public static final String PUBLIC_PROVINCE_NAME = "public_provincename";
    public static final String PUBLIC_COUNTY_NAME = "public_countyname";
    public static final String PUBLIC_CITY_NAME = "public_cityname";
    public static final String PUBLIC_PROVINCE_ID = "public_provinceid";
    public static final String PUBLIC_COUNTY_ID = "public_countyid";
    public static final String PUBLIC_CITY_ID = "public_cityid";
    public static final String SHOW_NOTIFY = "show_notify";
    public static final String STANDARD_TIP = "standard_tip";
    public static final String DISTRIBUTE_SETTING = "distribute_setting";
    public static final String SPECIAL_SETTING = "special_setting";
    public static final String WECHAT_SETTING = "wechat_settings";
    public static final String ZT_SPECIAL = "zt_special";
    public static final String PUBLIC_SETTLE_ADDR = "public_settle_addr";
    public static final String PUBLIC_REMARK_ADDR = "public_remark_addr";
    public static final String PUBLIC_TOWN = "public_town";
    public static final String PUBLIC_LATITUDE = "public_latitude";
    public static final String PUBLIC_LONGITUDE = "public_longitude";
    public static final String PUBLIC_PAY_FEE_SWITCH = "public_pay_fee_switch";
    public static final String PUBLIC_MERCHANT_STATUS = "public_merchant_status";
    public static final String PUBLIC_FINANCE_USER_ID = "public_finance_user_id";
    public static final String PUBLIC_AGENT_ACCOUNT_ID = "public_agent_account_id";

    /**
     * Key of the JSON array of recorded users built by putUserToList and parsed by
     * getRecordedUserList; clearUser does not write it, so the list outlives a logout.
     */
    public static final String PUBLIC_USER_LIST = "public_user_list";
    public static final String PUBLIC_FLAVOR = "public_flavor";
    public static final String PUBLIC_OPTION = "public_option";
    public static final String PUBLIC_CITY_LIST = "public_city_list";
    public static final String PUBLIC_COUNTY_LIST = "public_county_list";
    public static final String PUBLIC_FIRST_INSTALL = "public_first_install";
    public static final String PUBLIC_PROVINCE_LIST = "public_province_list";
    public static final String PUBLIC_AUTO_LOGIN = "public_auto_login";
    public static final String USER_BIND_BRANCH = "user_bind_branch";
    public static final String PRISALIN_EX = "Yundaex";


    /**
     * Returns mInstance when it is set, otherwise a new SPManager. The instance methods keep their
     * state only in the static fields, so any instance reads and writes the same cache and
     * preferences.
     */
    public static SPManager getInstance() {
        return mInstance == null ? new SPManager() : mInstance;
    }

    private static SPManager mInstance;

    /**
     * Opens the preferences file named after PackageUtils.packageName in private mode on the first
     * call and caches it. Each call then rebinds the SpUtils singleton to that file before
     * returning it, so a caller that pointed SpUtils at another file is redirected back here by
     * any method of this class.
     */
    public static SpUtils getPublicSP() {
        if (mPublicSP == null) {
            mPublicSP = UIUtils.getContext().getSharedPreferences(
                    PackageUtils.packageName, Context.MODE_PRIVATE);
            mPublicSP.edit().apply();
        }
        SpUtils.getInstance().setSP(mPublicSP);
        return SpUtils.getInstance();
    }

    /**
     * Returns the cached user when present. Otherwise builds a UserInfo from storage, giving each
     * missing key a default: "" for strings, 0 for most ints, false for IS_NEW, -1 for the agent
     * type and 1 for the pay-fee switch. The result becomes the cache and the same object is
     * returned to later callers, so changes a caller makes to it are seen by everyone until the
     * cache is reset or replaced.
     */
    public static UserInfo getUser() {
        if (userInfo != null) {
            return userInfo;
        }
        UserInfo user = new UserInfo();
        user.token = getPublicSP().getString(USER_TOKEN, "");
        user.openid = getPublicSP().getString(USER_OPENID, "");
        user.publicKey = getPublicSP().getString(USER_PUBLIC_KEY, "");
        user.userId = getPublicSP().getString(USER_ID, "");
        user.phone = getPublicSP().getString(USER_PHONE, "");
        user.headIcon = getPublicSP().getString(USER_HEAD_ICON, "");
        user.username = getPublicSP().getString(USER_NAME, "");
        user.agentId = getPublicSP().getString(USER_AGENT_ID, "");
        user.agentName = getPublicSP().getString(USER_AGENT_NAME, "");
        user.agentPhone = getPublicSP().getString(USER_AGENT_PHONE, "");
        user.address = getPublicSP().getString(USER_ADDRESS, "");
        user.branchId = getPublicSP().getString(USER_BRANCH_ID, "");
        user.branchName = getPublicSP().getString(USER_BRANCH_NAME, "");
        user.businessTime = getPublicSP().getString(USER_BUSINESS_TIME, "");
        user.photo = getPublicSP().getString(USER_PHOTO, "");
        user.alipayAccount = getPublicSP().getString(USER_ALI_PAY_ACCOUNT, "");
        user.accountName = getPublicSP().getString(USER_ACCOUNT_NAME, "");
        user.accType = getPublicSP().getString(USER_ACCOUNT_TYPE, "");
        user.staffCode = getPublicSP().getString(USER_STAFF_CODE, "");
        user.type = getPublicSP().getString(USER_TYPE, "");
        user.pickMode = getPublicSP().getString(USER_PICK_MODE, "");
        // An absent or empty pick mode is read as "0"; clearUser also writes "0", so a cleared
        // user and one that never stored a pick mode look the same.
        if (StringUtils.isEmpty(user.pickMode))
            user.pickMode = "0";
        user.batchInput = getPublicSP().getString(USER_BATCH_INPUT, "");
        user.smsMode = getPublicSP().getString(USER_SMS_MODE, "");
        user.smsTempMode = getPublicSP().getString(USER_SMS_TEMP_MODE, "");
        user.scanMode = getPublicSP().getString(USER_SCAN_MODE, "");
        user.batchScanMode = getPublicSP().getString(USER_BATCH_SCAN_MODE, "");
        user.signScanMode = getPublicSP().getString(USER_SIGN_SCAN_MODE, "");
        user.problemScanMode = getPublicSP().getString(USER_PROBLEM_SCAN_MODE, "");
        user.changeLocationScanMode = getPublicSP().getString(USER_CHANDGE_SCAN_MODE, "");
        user.movePackMode = getPublicSP().getString(USER_MOVE_PACK_MODE, "");
        user.assignId = getPublicSP().getString(USER_ASSIGN_ID, "");
        user.assignName = getPublicSP().getString(USER_ASSIGN_NAME, "");
        user.pickTimeStart = getPublicSP().getString(USER_PICK_TIME_START, "");
        user.pickTimeEnd = getPublicSP().getString(USER_PICK_TIME_END, "");
        user.pickTime = getPublicSP().getString(USER_PICK_TIME, "");
        // The bind flags, agent type and the setting switches below are stored as ints and read
        // with getInt, so they must be written with putInt, as saveUser and clearUser do, for the
        // stored types to match.
        user.bindStore = getPublicSP().getInt(USER_BIND_STORE, 0);
        user.bindUser = getPublicSP().getInt(USER_BIND_USER, 0);
        user.firstReminderMode = getPublicSP().getString(USER_FIRST_REMINDER_MODE, "");
        user.doorReminderMode = getPublicSP().getString(USER_DOOR_REMINDER_MODE, "");
        user.firstReminderSetting = getPublicSP().getString(USER_FIRST_REMINDER_SETTING, "");
        user.doorReminderSetting = getPublicSP().getString(USER_DOOR_REMINDER_SETTING, "");
        user.contactPhone = getPublicSP().getString(USER_CONTACTPHONE, "");
        // Defaults to -1, the same value clearUser writes, rather than 0.
        user.agentType = getPublicSP().getInt(USER_AGENT_TYPE, -1);
        user.provinceName = getPublicSP().getString(PUBLIC_PROVINCE_NAME, "");
        user.countyName = getPublicSP().getString(PUBLIC_COUNTY_NAME, "");
        user.cityName = getPublicSP().getString(PUBLIC_CITY_NAME, "");
        user.provinceId = getPublicSP().getString(PUBLIC_PROVINCE_ID, "");
        user.countyId = getPublicSP().getString(PUBLIC_COUNTY_ID, "");
        user.cityId = getPublicSP().getString(PUBLIC_CITY_ID, "");
        user.isNewUser = getPublicSP().getBoolean(IS_NEW, false);
        user.standardTips = getPublicSP().getInt(STANDARD_TIP, 0);
        user.distributeSetting = getPublicSP().getInt(DISTRIBUTE_SETTING, 0);
        user.specialSetting = getPublicSP().getInt(SPECIAL_SETTING, 0);
        user.wxSwitch = getPublicSP().getInt(WECHAT_SETTING, 0);
        user.ztSpecialSwitch = getPublicSP().getInt(ZT_SPECIAL, 0);
        user.town = getPublicSP().getString(PUBLIC_TOWN, "");
        user.settleAddr = getPublicSP().getString(PUBLIC_SETTLE_ADDR, "");
        user.remarkAddr = getPublicSP().getString(PUBLIC_REMARK_ADDR, "");
        user.longitude = getPublicSP().getString(PUBLIC_LONGITUDE, "");
        user.latitude = getPublicSP().getString(PUBLIC_LATITUDE, "");
        // Defaults to 1 when missing, matching what clearUser writes.
        user.payFeeSwitch = getPublicSP().getInt(PUBLIC_PAY_FEE_SWITCH, 1);

        // Read with "" as the default, but clearUser stores "NONE", so after a clear this field
        // reads "NONE" rather than empty.
        user.merchantStatus = getPublicSP().getString(PUBLIC_MERCHANT_STATUS, "");
        user.agentAccountId = getPublicSP().getString(PUBLIC_AGENT_ACCOUNT_ID, "");
        user.financeUserId = getPublicSP().getString(PUBLIC_FINANCE_USER_ID, "");

        // Cached only after every field is read, so a failure part way leaves the cache null and
        // the next call starts over.
        userInfo = user;
        return userInfo;
    }

    /**
     * Removes, in place, every entry of userInfos whose phone matches userinfo's phone according
     * to StringUtils.equals. The iterator's own remove is used so that deleting during the loop is
     * allowed; removing from the list directly inside this loop would throw
     * ConcurrentModificationException. Example: list [A(phone 1), B(phone 2), C(phone 1)] with
     * userinfo phone 1 leaves [B].
     */
    private void removeRepeatInfo(UserInfo userinfo, List<UserInfo> userInfos) {
        final Iterator<UserInfo> iterator = userInfos.iterator();
        while (iterator.hasNext()) {
            final UserInfo next = iterator.next();
            if (StringUtils.equals(userinfo.phone, next.phone)) {
                iterator.remove();
            }
        }
    }

    /**
     * Drops only the cache; stored keys are kept, so the next getUser rebuilds the same user from
     * storage.
     */
    public static void resetUserInof() {
        userInfo = null;
    }

    /**
     * The cache is cleared first, then each key is overwritten with the default getUser would use,
     * except merchant status, written as "NONE". The scan-mode keys that saveUser writes (scan,
     * batch scan, sign scan, problem scan and change-location scan) are not written here, so their
     * stored values stay and getUser reads them back. The recorded-user list is also left as it
     * is.
     */
    public void clearUser() {
        userInfo = null;
        getPublicSP().putString(USER_TOKEN, "");
        getPublicSP().putString(USER_OPENID, "");
        getPublicSP().putString(USER_PUBLIC_KEY, "");
        getPublicSP().putString(USER_ID, "");
        getPublicSP().putString(USER_PHONE, "");
        getPublicSP().putString(USER_NAME, "");
        getPublicSP().putString(USER_HEAD_ICON, "");
        getPublicSP().putString(USER_AGENT_ID, "");
        getPublicSP().putString(USER_AGENT_NAME, "");
        getPublicSP().putString(USER_AGENT_PHONE, "");
        getPublicSP().putString(USER_ADDRESS, "");
        getPublicSP().putString(USER_BRANCH_ID, "");
        getPublicSP().putString(USER_BRANCH_NAME, "");
        getPublicSP().putString(USER_BUSINESS_TIME, "");
        getPublicSP().putString(USER_PHOTO, "");
        getPublicSP().putString(USER_ACCOUNT_TYPE, "");
        getPublicSP().putString(USER_STAFF_CODE, "");
        getPublicSP().putString(USER_TYPE, "");
        getPublicSP().putString(USER_PICK_MODE, "0");
        getPublicSP().putString(USER_BATCH_INPUT, "");
        getPublicSP().putString(USER_SMS_MODE, "");
        getPublicSP().putString(USER_SMS_TEMP_MODE, "");
        getPublicSP().putString(USER_ALI_PAY_ACCOUNT, "");
        getPublicSP().putString(USER_ACCOUNT_NAME, "");
        getPublicSP().putString(USER_MOVE_PACK_MODE, "");
        getPublicSP().putString(USER_ASSIGN_ID, "");
        getPublicSP().putString(USER_ASSIGN_NAME, "");
        getPublicSP().putString(USER_PICK_TIME_START, "");
        getPublicSP().putString(USER_PICK_TIME_END, "");
        getPublicSP().putString(USER_PICK_TIME, "");

        getPublicSP().putInt(USER_BIND_STORE, 0);
        getPublicSP().putInt(USER_BIND_USER, 0);
        getPublicSP().putString(USER_FIRST_REMINDER_MODE, "");
        getPublicSP().putString(USER_DOOR_REMINDER_MODE, "");
        getPublicSP().putString(USER_FIRST_REMINDER_SETTING, "");
        getPublicSP().putString(USER_DOOR_REMINDER_SETTING, "");
        getPublicSP().putString(USER_CONTACTPHONE, "");
        getPublicSP().putInt(USER_AGENT_TYPE, -1);
        getPublicSP().putString(PUBLIC_PROVINCE_NAME, "");
        getPublicSP().putString(PUBLIC_COUNTY_NAME, "");
        getPublicSP().putString(PUBLIC_CITY_NAME, "");
        getPublicSP().putString(PUBLIC_PROVINCE_ID, "");
        getPublicSP().putString(PUBLIC_COUNTY_ID, "");
        getPublicSP().putString(PUBLIC_CITY_ID, "");

        getPublicSP().putBoolean(IS_NEW, false);
        getPublicSP().putInt(STANDARD_TIP, 0);
        getPublicSP().putInt(DISTRIBUTE_SETTING, 0);
        getPublicSP().putInt(SPECIAL_SETTING, 0);
        getPublicSP().putInt(WECHAT_SETTING, 0);
        getPublicSP().putInt(ZT_SPECIAL, 0);

        getPublicSP().putString(PUBLIC_SETTLE_ADDR, "");
        getPublicSP().putString(PUBLIC_REMARK_ADDR, "");
        getPublicSP().putString(PUBLIC_TOWN, "");
        getPublicSP().putString(PUBLIC_LATITUDE, "");
        getPublicSP().putString(PUBLIC_LONGITUDE, "");
        getPublicSP().putInt(PUBLIC_PAY_FEE_SWITCH, 1);

        getPublicSP().putString(PUBLIC_MERCHANT_STATUS, "NONE");
        getPublicSP().putString(PUBLIC_AGENT_ACCOUNT_ID, "");
        getPublicSP().putString(PUBLIC_FINANCE_USER_ID, "");
    }

    /**
     * Returns the recorded users parsed from PUBLIC_USER_LIST. A missing or empty value gives a
     * new empty list. If parsing throws, the error is logged and the empty list from before the
     * parse is returned. If the parser returns null, the logging line throws, the catch logs it
     * and null is returned, which putUserToList checks for.
     */
    public List<UserInfo> getRecordedUserList() {
        List<UserInfo> recordedUserList = new ArrayList<>();
        final String userlistjson = getPublicSP().getString(PUBLIC_USER_LIST, "");
        try {
            if (StringUtils.isEmpty(userlistjson)) {
                return recordedUserList;
            }

            // The parsed list replaces the empty one only on success; the log line after it logs
            // every entry of this list.
            recordedUserList = JsonUtils.parseJsonArray(userlistjson, UserInfo.class);
            LogUtils.i(TAG, "record user list : " + Arrays.toString(recordedUserList.toArray()));
        } catch (Exception e) {
            LogUtils.e(TAG, "parse json error", e);
        }

        return recordedUserList;
    }

    /**
     * Adds userinfo to the stored list, first removing any entry with the same phone, so a phone
     * appears at most once once it has gone through here and the newest save sits at the end.
     * Example: stored [A(phone 1), B(phone 2)] plus A2(phone 1) becomes [B, A2]. Does nothing when
     * the stored list cannot be read as a list.
     */
    public void putUserToList(UserInfo userinfo) {
        List<UserInfo> recordedUserList = getRecordedUserList();
        if (recordedUserList == null)
            return;

        removeRepeatInfo(userinfo, recordedUserList);

        // The caller's object is added by reference, then the whole list is serialized; the stored
        // list is rewritten in full on each call.
        recordedUserList.add(userinfo);
        try {
            final String json = JsonUtils.objectToJson(recordedUserList);
            // the serialized list carries tokens and keys, so only its size is logged
            LogUtils.i(TAG, "user list size : " + recordedUserList.size());
            // Written only after serialization succeeds, so a serialization error leaves the
            // previously stored list as it was.
            getPublicSP().putString(PUBLIC_USER_LIST, json);
        } catch (Exception e) {
            LogUtils.e(TAG, "parse json error", e);
        }
    }

    /**
     * A null user is ignored and leaves cache and storage as they were. Otherwise the given object
     * itself becomes the cache before any key is written, so later changes the caller makes to it
     * show up in getUser without being stored.
     */
    public void saveUser(UserInfo user) {
        if (user == null)
            return;

        userInfo = user;
        // Fields up to the contact phone pass through StringUtils.checkString before being stored.
        getPublicSP().putString(USER_TOKEN, StringUtils.checkString(user.token));
        getPublicSP().putString(USER_PUBLIC_KEY, StringUtils.checkString(user.publicKey));
        getPublicSP().putString(USER_OPENID, StringUtils.checkString(user.openid));
        getPublicSP().putString(USER_ID, StringUtils.checkString(user.userId));
        getPublicSP().putString(USER_PHONE, StringUtils.checkString(user.phone));
        getPublicSP().putString(USER_NAME, StringUtils.checkString(user.username));
        getPublicSP().putString(USER_HEAD_ICON, StringUtils.checkString(user.headIcon));
        getPublicSP().putString(USER_AGENT_ID, StringUtils.checkString(user.agentId));
        getPublicSP().putString(USER_AGENT_NAME, StringUtils.checkString(user.agentName));
        getPublicSP().putString(USER_AGENT_PHONE, StringUtils.checkString(user.agentPhone));
        getPublicSP().putString(USER_ADDRESS, StringUtils.checkString(user.address));
        getPublicSP().putString(USER_BRANCH_ID, StringUtils.checkString(user.branchId));
        getPublicSP().putString(USER_BRANCH_NAME, StringUtils.checkString(user.branchName));
        getPublicSP().putString(USER_BUSINESS_TIME, StringUtils.checkString(user.businessTime));
        getPublicSP().putString(USER_PHOTO, StringUtils.checkString(user.photo));
        getPublicSP().putString(USER_ALI_PAY_ACCOUNT, StringUtils.checkString(user.alipayAccount));
        getPublicSP().putString(USER_ACCOUNT_NAME, StringUtils.checkString(user.accountName));
        getPublicSP().putString(USER_ACCOUNT_TYPE, StringUtils.checkString(user.accType));
        getPublicSP().putString(USER_STAFF_CODE, StringUtils.checkString(user.staffCode));
        getPublicSP().putString(USER_TYPE, StringUtils.checkString(user.type));
        getPublicSP().putString(USER_PICK_MODE, StringUtils.checkString(user.pickMode));
        getPublicSP().putString(USER_BATCH_INPUT, StringUtils.checkString(user.batchInput));
        getPublicSP().putString(USER_SMS_MODE, StringUtils.checkString(user.smsMode));
        getPublicSP().putString(USER_SMS_TEMP_MODE, StringUtils.checkString(user.smsTempMode));
        getPublicSP().putString(USER_SCAN_MODE, StringUtils.checkString(user.scanMode));
        getPublicSP().putString(USER_BATCH_SCAN_MODE, StringUtils.checkString(user.batchScanMode));
        getPublicSP().putString(USER_SIGN_SCAN_MODE, StringUtils.checkString(user.signScanMode));
        getPublicSP().putString(USER_PROBLEM_SCAN_MODE, StringUtils.checkString(user.problemScanMode));
        getPublicSP().putString(USER_CHANDGE_SCAN_MODE, StringUtils.checkString(user.changeLocationScanMode));
        getPublicSP().putString(USER_MOVE_PACK_MODE, StringUtils.checkString(user.movePackMode));
        getPublicSP().putString(USER_ASSIGN_ID, StringUtils.checkString(user.assignId));
        getPublicSP().putString(USER_ASSIGN_NAME, StringUtils.checkString(user.assignName));
        getPublicSP().putString(USER_PICK_TIME_START, StringUtils.checkString(user.pickTimeStart));
        getPublicSP().putString(USER_PICK_TIME_END, StringUtils.checkString(user.pickTimeEnd));
        getPublicSP().putString(USER_PICK_TIME, StringUtils.checkString(user.pickTime));
        getPublicSP().putInt(USER_BIND_STORE, user.bindStore);
        getPublicSP().putInt(USER_BIND_USER, user.bindUser);
        getPublicSP().putString(USER_FIRST_REMINDER_MODE, StringUtils.checkString(user.firstReminderMode));
        getPublicSP().putString(USER_DOOR_REMINDER_MODE, StringUtils.checkString(user.doorReminderMode));
        getPublicSP().putString(USER_FIRST_REMINDER_SETTING, StringUtils.checkString(user.firstReminderSetting));
        getPublicSP().putString(USER_DOOR_REMINDER_SETTING, StringUtils.checkString(user.doorReminderSetting));
        getPublicSP().putString(USER_CONTACTPHONE, StringUtils.checkString(user.contactPhone));
        getPublicSP().putInt(USER_AGENT_TYPE, user.agentType);
        // From here the region, address and merchant string fields are stored as given, without
        // StringUtils.checkString.
        getPublicSP().putString(PUBLIC_PROVINCE_NAME, user.provinceName);
        getPublicSP().putString(PUBLIC_COUNTY_NAME, user.countyName);
        getPublicSP().putString(PUBLIC_CITY_NAME, user.cityName);
        getPublicSP().putString(PUBLIC_PROVINCE_ID, user.provinceId);
        getPublicSP().putString(PUBLIC_COUNTY_ID, user.countyId);
        getPublicSP().putString(PUBLIC_CITY_ID, user.cityId);

        getPublicSP().putBoolean(IS_NEW, user.isNewUser);
        getPublicSP().putInt(STANDARD_TIP, user.standardTips);
        getPublicSP().putInt(DISTRIBUTE_SETTING, user.distributeSetting);
        getPublicSP().putInt(SPECIAL_SETTING, user.specialSetting);
        getPublicSP().putInt(WECHAT_SETTING, user.wxSwitch);
        getPublicSP().putInt(ZT_SPECIAL, user.ztSpecialSwitch);

        getPublicSP().putString(PUBLIC_SETTLE_ADDR, user.settleAddr);
        getPublicSP().putString(PUBLIC_REMARK_ADDR, user.remarkAddr);
        getPublicSP().putString(PUBLIC_TOWN, user.town);
        getPublicSP().putString(PUBLIC_LATITUDE, user.latitude);
        getPublicSP().putString(PUBLIC_LONGITUDE, user.longitude);
        // The int and boolean fields are written with the same key types getUser reads them with;
        // storing one under a different type would break the typed read in getUser.
        getPublicSP().putInt(PUBLIC_PAY_FEE_SWITCH, user.payFeeSwitch);
        getPublicSP().putString(PUBLIC_MERCHANT_STATUS, user.merchantStatus);
        getPublicSP().putString(PUBLIC_AGENT_ACCOUNT_ID, user.agentAccountId);
        getPublicSP().putString(PUBLIC_FINANCE_USER_ID, user.financeUserId);
    }

    /**
     * Sets the given object as the whole cache but writes only the merchant status, agent account
     * id and finance user id. Other fields of that object are cached yet not stored, so after
     * resetUserInof or a restart getUser returns whatever saveUser wrote earlier for them. A null
     * user is ignored.
     */
    public void saveUserMerchant(UserInfo user) {
        if (user == null)
            return;

        userInfo = user;
        getPublicSP().putString(PUBLIC_MERCHANT_STATUS, user.merchantStatus);
        getPublicSP().putString(PUBLIC_AGENT_ACCOUNT_ID, user.agentAccountId);
        getPublicSP().putString(PUBLIC_FINANCE_USER_ID, user.financeUserId);
    }

}

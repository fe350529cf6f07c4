/*
 * Keeps the logged-in user's profile in one SharedPreferences file, one key per field, and mirrors
 * it in an in-memory UserInfo. getUser loads every field with its default, derives alias fields
 * and caches the object; saveUser writes the fields back; logout resets them; updateMerchantInfo
 * writes only three of them. A second JSON-encoded list of users, kept under public_user_list and
 * deduplicated by phone, serves the login screen. All state is held in static fields, so every
 * UserManager instance and every static call share the same store and cached user.
 */
package com.prisalin.agentapp2;

import android.content.Context;
import android.content.SharedPreferences;

import cn.jiguang.privates.push.api.JPushPrivatesApi;

import com.prisalin.modulemarketbase.BaseApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class UserManager {
    /**
     * Log tag used by the user-list messages in getUserList and saveUserToList.
     */
    public static final String TAG = "wc1";
    private static UserManager instance;
    /**
     * Opened lazily by getPrefs and kept for the life of the process.
     */
    private static SharedPreferences prefs;
    /**
     * The current user as returned by getUser; null means the next getUser rebuilds it from the
     * stored keys.
     */
    private static UserInfo cachedUser;

    /**
     * Any instance this returns works on the same static store and cache, so which instance a
     * caller holds makes no difference.
     */
    public static UserManager getInstance() {
        if (instance == null) {
            return new UserManager();
        } else {
            return instance;
        }
    }

    /**
     * The preferences file is named by AppConfig2.PACKAGE_NAME, is private to the app, and is
     * opened with the context from ToastUtils.getContext, which must be available before the first
     * call. Every call re-inits the shared PreferenceHelper with that same file and returns it.
     */
    public static PreferenceHelper getPrefs() {
        if (prefs == null) {
            prefs = ToastUtils.getContext().getSharedPreferences(AppConfig2.PACKAGE_NAME, Context.MODE_PRIVATE);
            prefs.edit().apply();
        }
        PreferenceHelper.getInstance().init(prefs);
        return PreferenceHelper.getInstance();
    }

    /** The same store as getPrefs, under the names other screens call it by. */
    public static PreferenceHelper getPreferences() {
        return getPrefs();
    }

    /**
     * Another name for getPrefs; returns the same helper.
     */
    public static PreferenceHelper getPreference() {
        return getPrefs();
    }

    /**
     * Another name for getPrefs; returns the same helper.
     */
    public static PreferenceHelper getSettings() {
        return getPrefs();
    }

    /**
     * Another name for getPrefs; returns the same helper.
     */
    public static PreferenceHelper getStorage() {
        return getPrefs();
    }

    /**
     * Reads go straight to the store and bypass the cached user, so they see values written by put
     * calls made after the cache was built.
     */
    public String getString(String key, String defValue) {
        return getPrefs().getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return getPrefs().getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return getPrefs().getInt(key, defValue);
    }

    /**
     * Writes only the store; a cached user built earlier keeps its old field value until the cache
     * is cleared.
     */
    public void putBoolean(String key, boolean value) {
        getPrefs().putBoolean(key, value);
    }

    /**
     * Returns the manager, not a UserInfo.
     */
    public static UserManager getUserCache() {
        return getInstance();
    }

    /**
     * Same as saveUser, including its in-memory caching.
     */
    public void save(UserInfo user) {
        saveUser(user);
    }

    public static UserInfo getUserInfo() {
        return getUser();
    }

    /**
     * Once built, the same object is returned to every caller until clearCachedUser, logout,
     * setLoginUser, saveUser or updateMerchantInfo replaces it, so a caller that changes its
     * fields changes them for everyone. Most keys default to "", but smsMode and deliveryFee
     * default to "0", agentType to -1, payFeeSwitch to 1, and shopInfo and remark to "1".
     */
    public static UserInfo getUser() {
        if (cachedUser != null) return cachedUser;

        UserInfo user = new UserInfo();
        user.token = getPrefs().getString("user_token", "");
        user.customerId = getPrefs().getString("CustomerId", "");
        user.openId = getPrefs().getString("user_open_id", "");
        user.publicKey = getPrefs().getString("user_public_key", "");
        user.userId = getPrefs().getString("user_id", "");
        user.phone = getPrefs().getString("user_phone", "");
        user.headIcon = getPrefs().getString("user_head_icon", "");
        user.userName = getPrefs().getString("user_name", "");
        user.agentId = getPrefs().getString("user_agent_id", "");
        user.agentName = getPrefs().getString("user_agent_name", "");
        user.agentPhone = getPrefs().getString("user_agent_phone", "");
        user.address = getPrefs().getString("user_address", "");
        user.branchId = getPrefs().getString("user_branch_id", "");
        user.branchName = getPrefs().getString("user_branch_name", "");
        user.businessTime = getPrefs().getString("user_business_time", "");
        user.photo = getPrefs().getString("user_photo", "");
        user.accType = getPrefs().getString("accType", "");
        // Most screens read the account type as accountType.
        user.accountType = user.accType;
        user.staffCode = getPrefs().getString("staffCode", "");
        user.type = getPrefs().getString("type", "");
        user.pickCodeCheckType = getPrefs().getString("pickCodeCheckType", "");
        user.pickMode = getPrefs().getString("pickMode", "");
        // A stored empty pick mode becomes "0", as well as a missing one, which is the value
        // logout writes for this key.
        if (StringUtils.isEmpty(user.pickMode)) {
            user.pickMode = "0";
        }
        user.batchInput = getPrefs().getString("batchInput", "");
        user.smsMode = getPrefs().getString("smsMode", "0");
        user.smsTempMode = getPrefs().getString("smsTempMode", "");
        user.scanMode = getPrefs().getString("scanMode", "");
        user.batchScanMode = getPrefs().getString("batchScanMode", "");
        user.signScanMode = getPrefs().getString("signScanMode", "");
        user.problemScanMode = getPrefs().getString("problemScanMode", "");
        user.changeScanMode = getPrefs().getString("changeScanMode", "");
        user.movePackMode = getPrefs().getString("movePackMode", "");
        user.assignId = getPrefs().getString("assignId", "");
        user.assignName = getPrefs().getString("assignName", "");
        user.pickTimeStart = getPrefs().getString("pickTimeStart", "");
        user.pickTimeEnd = getPrefs().getString("pickTimeEnd", "");
        user.pickTime = getPrefs().getString("pickTime", "");
        user.bindStore = getPrefs().getInt("bindStore", 0);
        user.bindUser = getPrefs().getInt("bindUser", 0);
        user.firstReminderMode = getPrefs().getString("firstReminderMode", "");
        user.doorReminderMode = getPrefs().getString("doorReminderMode", "");
        user.firstReminderSetting = getPrefs().getString("firstReminderSetting", "");
        user.doorReminderSetting = getPrefs().getString("doorReminderSetting", "");
        user.contactPhone = getPrefs().getString("contactPhone", "");
        user.agentType = getPrefs().getInt("user_agent_type", -1);
        user.provinceName = getPrefs().getString("public_provincename", "");
        user.countyName = getPrefs().getString("public_countyname", "");
        user.distinctPickCodeSwitch = getPrefs().getString("distinctPickCodeSwitch", "0");
        user.cityName = getPrefs().getString("public_cityname", "");
        user.provinceId = getPrefs().getString("public_provinceid", "");
        user.countyId = getPrefs().getString("public_countyid", "");
        user.cityId = getPrefs().getString("public_cityid", "");
        user.newUser = getPrefs().getBoolean("is_new", false);
        user.standardTips = getPrefs().getInt("standard_tip", 0);
        user.distributeSetting = getPrefs().getInt("distribute_setting", 0);
        user.specialSetting = getPrefs().getInt("special_setting", 0);
        user.wxSwitch = getPrefs().getInt("wechat_settings", 0);
        user.ztSpecialSwitch = getPrefs().getInt("zt_special", 0);
        user.stSpecialSwitch = getPrefs().getInt("st_special", 0);
        user.jtSpecialSwitch = getPrefs().getInt("jt_special", 0);
        user.ytSpecialSwitch = getPrefs().getInt("yt_special", 0);
        user.deBangSpecialSwitch = getPrefs().getInt("db_special", 0);
        user.fwSpecialSwitch = getPrefs().getInt("fw_special", 0);
        user.yzSpecialSwitch = getPrefs().getInt("yz_special", 0);
        user.town = getPrefs().getString("public_town", "");
        user.settledAddr = getPrefs().getString("public_settle_addr", "");
        user.remarkAddr = getPrefs().getString("public_remark_addr", "");
        user.longitude = getPrefs().getString("public_longitude", "");
        user.latitude = getPrefs().getString("public_latitude", "");
        user.payFeeSwitch = getPrefs().getInt("public_pay_fee_switch", 1);
        user.merchantStatus = getPrefs().getString("public_merchant_status", "");
        user.agentAccountId = getPrefs().getString("public_agent_account_id", "");
        user.financeUserId = getPrefs().getString("public_finance_user_id", "");
        user.firstUserSwitch = getPrefs().getString("public_firstuserswitch", "");
        user.grayFlag = getPrefs().getString("public_gray_flag", "");
        user.shopInfo = getPrefs().getString("shop_info", "1");
        user.deliveryFee = getPrefs().getString("delivery_fee", "0");
        user.remark = getPrefs().getString("remark", "1");
        user.publicAgentType = getPrefs().getInt("public_agent_type", 0);
        // the login's normType and the stored agent type are one value: the store's standard type
        user.normType = user.publicAgentType;
        // Must run after all base fields are loaded, because it copies agentName, agentId, phone,
        // address and longitude into their alias fields; running it earlier would copy the
        // defaults.
        storeDetails(user);

        // Cached only after the object is complete, so no caller ever receives a half-filled user.
        cachedUser = user;
        return user;
    }

    /**
     * Removes every entry whose phone matches, not only the first. StringUtils.equals decides how
     * null phones compare.
     */
    private void removeUserByPhone(UserInfo user, List<UserInfo> list) {
        // Removing through the iterator is what allows deletion while walking the list;
        // list.remove inside a for-each would throw ConcurrentModificationException.
        Iterator<UserInfo> iterator = list.iterator();
        while (iterator.hasNext()) {
            UserInfo next = iterator.next();
            if (StringUtils.equals(user.phone, next.phone)) {
                iterator.remove();
            }
        }
    }

    /**
     * Drops only the in-memory copy; nothing stored changes, and the next getUser reloads from the
     * keys.
     */
    public static void clearCachedUser() {
        cachedUser = null;
    }

    public void logout() {
        // Clearing the cache first makes the next getUser rebuild from the reset values below, not
        // return the logged-out user.
        cachedUser = null;
        JPushPrivatesApi.clearAlias(BaseApplication.getApplication(), 1);
        // Keys are overwritten, not removed, so getUser later reads these written values rather
        // than its own defaults: public_merchant_status comes back as "NONE" and
        // distinctPickCodeSwitch as "", where absent keys would give "" and "0". The
        // public_user_list key is left alone, so the login screen's account list survives logout.
        getPrefs().putString("user_token", "");
        getPrefs().putString("CustomerId", "");
        getPrefs().putString("user_open_id", "");
        getPrefs().putString("user_public_key", "");
        getPrefs().putString("user_id", "");
        getPrefs().putString("user_phone", "");
        getPrefs().putString("user_name", "");
        getPrefs().putString("user_head_icon", "");
        getPrefs().putString("user_agent_id", "");
        getPrefs().putString("user_agent_name", "");
        getPrefs().putString("user_agent_phone", "");
        getPrefs().putString("user_address", "");
        getPrefs().putString("user_branch_id", "");
        getPrefs().putString("user_branch_name", "");
        getPrefs().putString("user_business_time", "");
        getPrefs().putString("user_photo", "");
        getPrefs().putString("accType", "");
        getPrefs().putString("staffCode", "");
        getPrefs().putString("type", "");
        getPrefs().putString("pickCodeCheckType", "");
        getPrefs().putString("pickMode", "0");
        getPrefs().putString("batchInput", "");
        getPrefs().putString("smsTempMode", "");
        getPrefs().putString("movePackMode", "");
        getPrefs().putString("assignId", "");
        getPrefs().putString("assignName", "");
        getPrefs().putString("pickTimeStart", "");
        getPrefs().putString("pickTimeEnd", "");
        getPrefs().putString("pickTime", "");
        getPrefs().putInt("bindStore", 0);
        getPrefs().putInt("bindUser", 0);
        getPrefs().putString("firstReminderMode", "");
        getPrefs().putString("doorReminderMode", "");
        getPrefs().putString("firstReminderSetting", "");
        getPrefs().putString("doorReminderSetting", "");
        getPrefs().putString("contactPhone", "");
        getPrefs().putInt("user_agent_type", -1);
        getPrefs().putString("public_provincename", "");
        getPrefs().putString("public_countyname", "");
        getPrefs().putString("distinctPickCodeSwitch", "");
        getPrefs().putString("public_cityname", "");
        getPrefs().putString("public_provinceid", "");
        getPrefs().putString("public_countyid", "");
        getPrefs().putString("public_cityid", "");
        getPrefs().putBoolean("is_new", false);
        getPrefs().putInt("standard_tip", 0);
        getPrefs().putInt("distribute_setting", 0);
        getPrefs().putInt("special_setting", 0);
        getPrefs().putInt("wechat_settings", 0);
        getPrefs().putInt("zt_special", 0);
        getPrefs().putInt("st_special", 0);
        getPrefs().putInt("jt_special", 0);
        getPrefs().putInt("yt_special", 0);
        getPrefs().putInt("db_special", 0);
        getPrefs().putInt("fw_special", 0);
        getPrefs().putString("public_settle_addr", "");
        getPrefs().putString("public_remark_addr", "");
        getPrefs().putString("public_town", "");
        getPrefs().putString("public_latitude", "");
        getPrefs().putString("public_longitude", "");
        getPrefs().putInt("public_pay_fee_switch", 1);
        getPrefs().putString("public_merchant_status", "NONE");
        getPrefs().putString("public_agent_account_id", "");
        getPrefs().putString("public_finance_user_id", "");
        getPrefs().putString("public_firstuserswitch", "");
        getPrefs().putString("public_gray_flag", "");
        getPrefs().putString("shop_info", "1");
        getPrefs().putString("delivery_fee", "0");
        getPrefs().putString("remark", "1");
        getPrefs().putInt("public_agent_type", 0);

        JPushPrivatesApi.clearAlias(BaseApplication.getApplication().getApplicationContext(), 1);
    }

    /**
     * Returns a new, empty, mutable list when nothing is stored, and the same empty list when
     * parsing throws, because the assignment never happens. The result can be null only if
     * JsonUtils.fromJsonList returns null, which saveUserToList checks for.
     */
    public List<UserInfo> getUserList() {
        List<UserInfo> userList = new ArrayList<>();
        String userListStr = getPrefs().getString("public_user_list", "");

        try {
            if (StringUtils.isEmpty(userListStr)) {
                return userList;
            }
            userList = JsonUtils.fromJsonList(userListStr, UserInfo.class);
            LogUtils.info(TAG, "record user list : " + Arrays.toString(userList.toArray()));
        } catch (Exception e) {
            LogUtils.error(TAG, "parse json error", e);
        }
        return userList;
    }

    /**
     * Another name for getUserList.
     */
    public List<UserInfo> getUsers() {
        return getUserList();
    }

    /**
     * Makes the saved user the current one and remembers it in the account list of the login
     * screen.
     */
    public void setLoginUser(UserInfo user) {
        // Only the in-memory user and the account list change here; the per-field keys keep their
        // earlier values until saveUser runs, so after clearCachedUser getUser would rebuild from
        // those older keys.
        cachedUser = user;
        saveUserToList(user);
    }

    /**
     * 添加用户列表
     */
    public void saveUserToList(UserInfo user) {
        // Reads the current list from the store each time, so the result reflects the latest saved
        // list, not a cached one.
        List<UserInfo> list = getUserList();
        if (list == null) return;

        // Removing matches first and then appending moves a returning account to the end: with [A
        // with phone p1, B with phone p2], saving A2 with phone p1 gives [B, A2].
        removeUserByPhone(user, list);
        list.add(user);

        try {
            // Serialization happens before the write, so if it throws, the stored list stays as it
            // was.
            String jsonData = JsonUtils.toJson(list);
            // only the size is logged, the serialized list holds login tokens
            LogUtils.info(TAG, "user list : " + list.size());
            getPrefs().putString("public_user_list", jsonData);
        } catch (Exception e) {
            LogUtils.error(TAG, "parse json error", e);
        }
    }

    /**
     * The store check, account closing and the notice templates read the store and its login under these names;
     * the store QR's label reads the store's name and number, as the mine tab shows them.
     */
    private static void storeDetails(UserInfo user) {
        // The values are copied at call time, so a later change to agentName, agentId, phone or
        // address does not reach these fields until storeDetails runs again.
        user.labelPrefix = user.agentName;
        user.labelSuffix = user.agentId;
        user.storeName = user.agentName;
        user.shopName = user.agentName;
        user.account = user.phone;
        user.loginAccount = user.phone;
        user.storeAddress = user.address;
        // Only the longitude is copied; the latitude is not part of location.
        user.location = user.longitude;
    }

    public void saveUser(UserInfo user) {
        // A null user is ignored: nothing is cached or written.
        if (user == null) return;

        // The caller's object becomes the cached user and is itself changed below: its accountType
        // and alias fields are set, and its smsMode is replaced.
        cachedUser = user;
        // Most screens read the account type as accountType.
        user.accountType = user.accType;
        storeDetails(user);
        // The incoming smsMode is discarded in favour of the stored one, and the smsMode key is
        // not written, so saving a user never changes it.
        user.smsMode = getPrefs().getString("smsMode", "0");
        // Wrapping in nullToEmpty means getUser reads "" back, never null, for these fields.
        getPrefs().putString("user_token", StringUtils.nullToEmpty(user.token));
        getPrefs().putString("CustomerId", StringUtils.nullToEmpty(user.customerId));
        getPrefs().putString("user_public_key", StringUtils.nullToEmpty(user.publicKey));
        getPrefs().putString("user_open_id", StringUtils.nullToEmpty(user.openId));
        getPrefs().putString("user_id", StringUtils.nullToEmpty(user.userId));
        getPrefs().putString("user_phone", StringUtils.nullToEmpty(user.phone));
        getPrefs().putString("user_name", StringUtils.nullToEmpty(user.userName));
        getPrefs().putString("user_head_icon", StringUtils.nullToEmpty(user.headIcon));
        getPrefs().putString("user_agent_id", StringUtils.nullToEmpty(user.agentId));
        getPrefs().putString("user_agent_name", StringUtils.nullToEmpty(user.agentName));
        getPrefs().putString("user_agent_phone", StringUtils.nullToEmpty(user.agentPhone));
        getPrefs().putString("user_address", StringUtils.nullToEmpty(user.address));
        getPrefs().putString("user_branch_id", StringUtils.nullToEmpty(user.branchId));
        getPrefs().putString("user_branch_name", StringUtils.nullToEmpty(user.branchName));
        getPrefs().putString("user_business_time", StringUtils.nullToEmpty(user.businessTime));
        getPrefs().putString("user_photo", StringUtils.nullToEmpty(user.photo));
        getPrefs().putString("ali_pay_Account", StringUtils.nullToEmpty(user.alipayAccount));
        getPrefs().putString("accountName", StringUtils.nullToEmpty(user.accountName));
        getPrefs().putString("accType", StringUtils.nullToEmpty(user.accType));
        getPrefs().putString("staffCode", StringUtils.nullToEmpty(user.staffCode));
        getPrefs().putString("type", StringUtils.nullToEmpty(user.type));
        getPrefs().putString("pickCodeCheckType", StringUtils.nullToEmpty(user.pickCodeCheckType));
        getPrefs().putString("pickMode", StringUtils.nullToEmpty(user.pickMode));
        getPrefs().putString("batchInput", StringUtils.nullToEmpty(user.batchInput));
        getPrefs().putString("smsTempMode", StringUtils.nullToEmpty(user.smsTempMode));
        getPrefs().putString("scanMode", StringUtils.nullToEmpty(user.scanMode));
        getPrefs().putString("batchScanMode", StringUtils.nullToEmpty(user.batchScanMode));
        getPrefs().putString("signScanMode", StringUtils.nullToEmpty(user.signScanMode));
        getPrefs().putString("problemScanMode", StringUtils.nullToEmpty(user.problemScanMode));
        getPrefs().putString("changeScanMode", StringUtils.nullToEmpty(user.changeScanMode));
        getPrefs().putString("movePackMode", StringUtils.nullToEmpty(user.movePackMode));
        getPrefs().putString("assignId", StringUtils.nullToEmpty(user.assignId));
        getPrefs().putString("assignName", StringUtils.nullToEmpty(user.assignName));
        getPrefs().putString("pickTimeStart", StringUtils.nullToEmpty(user.pickTimeStart));
        getPrefs().putString("pickTimeEnd", StringUtils.nullToEmpty(user.pickTimeEnd));
        getPrefs().putString("pickTime", StringUtils.nullToEmpty(user.pickTime));
        getPrefs().putInt("bindStore", user.bindStore);
        getPrefs().putInt("bindUser", user.bindUser);
        getPrefs().putString("firstReminderMode", StringUtils.nullToEmpty(user.firstReminderMode));
        getPrefs().putString("doorReminderMode", StringUtils.nullToEmpty(user.doorReminderMode));
        getPrefs().putString("firstReminderSetting", StringUtils.nullToEmpty(user.firstReminderSetting));
        getPrefs().putString("doorReminderSetting", StringUtils.nullToEmpty(user.doorReminderSetting));
        getPrefs().putString("contactPhone", StringUtils.nullToEmpty(user.contactPhone));
        getPrefs().putInt("user_agent_type", user.agentType);
        getPrefs().putString("public_provincename", user.provinceName);
        getPrefs().putString("public_countyname", user.countyName);
        getPrefs().putString("distinctPickCodeSwitch", user.distinctPickCodeSwitch);
        getPrefs().putString("public_cityname", user.cityName);
        getPrefs().putString("public_provinceid", user.provinceId);
        getPrefs().putString("public_countyid", user.countyId);
        getPrefs().putString("public_cityid", user.cityId);
        getPrefs().putBoolean("is_new", user.newUser);
        getPrefs().putInt("standard_tip", user.standardTips);
        getPrefs().putInt("distribute_setting", user.distributeSetting);
        getPrefs().putInt("special_setting", user.specialSetting);
        getPrefs().putInt("wechat_settings", user.wxSwitch);
        getPrefs().putInt("zt_special", user.ztSpecialSwitch);
        getPrefs().putInt("st_special", user.stSpecialSwitch);
        getPrefs().putInt("jt_special", user.jtSpecialSwitch);
        getPrefs().putInt("yt_special", user.ytSpecialSwitch);
        getPrefs().putInt("db_special", user.deBangSpecialSwitch);
        getPrefs().putInt("fw_special", user.fwSpecialSwitch);
        getPrefs().putInt("yz_special", user.yzSpecialSwitch);
        getPrefs().putString("public_settle_addr", user.settledAddr);
        getPrefs().putString("public_remark_addr", user.remarkAddr);
        getPrefs().putString("public_town", user.town);
        getPrefs().putString("public_latitude", user.latitude);
        getPrefs().putString("public_longitude", user.longitude);
        getPrefs().putInt("public_pay_fee_switch", user.payFeeSwitch);
        getPrefs().putString("public_merchant_status", user.merchantStatus);
        getPrefs().putString("public_agent_account_id", user.agentAccountId);
        getPrefs().putString("public_finance_user_id", user.financeUserId);
        getPrefs().putString("public_firstuserswitch", user.firstUserSwitch);
        getPrefs().putString("public_gray_flag", StringUtils.nullToEmpty(user.grayFlag));
        // This reverses getUser, which copies publicAgentType into normType: a normType of 2 is
        // written as 2, and a null normType falls back to getPublicAgentType().
        getPrefs().putInt("public_agent_type", user.normType != null ? user.normType : user.getPublicAgentType());
        // These three keys are written only when non-null, so a null keeps the earlier stored
        // value, and getUser's defaults "1", "0" and "1" apply only while no value has ever been
        // stored.
        if (user.shopInfo != null) {
            getPrefs().putString("shop_info", user.shopInfo);
        }
        if (user.deliveryFee != null) {
            getPrefs().putString("delivery_fee", user.deliveryFee);
        }
        if (user.remark != null) {
            getPrefs().putString("remark", user.remark);
        }
    }

    /**
     * 仅更新商户相关信息
     */
    public void updateMerchantInfo(UserInfo user) {
        // A null user is ignored: nothing is cached or written.
        if (user == null) return;

        // The whole passed object becomes the cached user, though only three keys are saved, so
        // after clearCachedUser getUser rebuilds every other field from the older stored keys.
        cachedUser = user;
        getPrefs().putString("public_merchant_status", user.merchantStatus);
        getPrefs().putString("public_agent_account_id", user.agentAccountId);
        getPrefs().putString("public_finance_user_id", user.financeUserId);
    }
}

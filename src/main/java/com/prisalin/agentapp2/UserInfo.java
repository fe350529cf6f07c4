/*
 * Plain data holder with public fields and no logic beyond three getters that return stored ints.
 * Fields a reply leaves out keep Java defaults: null for Strings and the Integer normType, 0 for
 * ints and false for newUser, except the two fields preset to empty strings. Feature switches come
 * in both types, some as Strings and some as ints, so a change must check each field's declared
 * type before comparing.
 */
package com.prisalin.agentapp2;

/**
 * The logged-in user and store. UserManager keeps it in preferences and in memory; the field
 * names follow the login reply (LoginRes data).
 */
public class UserInfo {
    public String account;
    public String accountName;
    public String accountId;
    public String accountPhone;
    public String accountType;
    public String accType;
    public String address;
    public String addressCode;
    public String addressPrefix;
    public String agentAccountId;
    public String agentAddress;
    public String agentId;
    public String agentName;
    public String agentPhone;
    /**
     * agentType is an int, while accountType, accType and type are Strings.
     */
    public int agentType;
    public String alipayAccount;
    /**
     * These upper-case switch fields are Strings, so they are compared by text with equals; an
     * absent value is null, not "0".
     */
    public String AM0_Switch;
    public String assignId;
    public String assignName;
    public String batchInput;
    public String batchScanChecked;
    /**
     * Batch, sign, problem and plain scan modes each keep checked, flag, mode and state Strings;
     * nothing here parses them.
     */
    public String batchScanMode;
    public String batchScanModeFlag;
    public String batchScanModeState;
    /**
     * These bind fields are ints, so an absent value reads as 0, the same as an explicit 0.
     */
    public int bindBranch;
    public int bindStore;
    public int bindUser;
    public String BM2_Switch;
    public String branchId;
    public String branchName;
    public int bsSpecialSwitch;
    public String businessTime;
    public String changeLocationChecked;
    public String changeLocationFlag;
    public String changeLocationState;
    public String changeScanMode;
    public String city;
    public String cityId;
    public String cityName;
    public String CM1_Switch;
    public String companyCode;
    public String configFlag;
    public String contactPhone;
    public String continueBatchScan;
    public String continueChangeLocation;
    public String continueProblemScan;
    public String continueScanMode;
    public String continueSignScan;
    public String county;
    public String countyId;
    public String countyName;
    public String customerId;
    /**
     * The *SpecialSwitch fields are ints, unlike the upper-case String switches above.
     */
    public int deBangSpecialSwitch;
    public String deliveryFee;
    public String distinctPickCode;
    public String distinctPickCodeSwitch;
    public int distributeFlag;
    public int distributeSetting;
    public String DM0_Switch;
    public String doorReminderMode;
    public String doorReminderSetting;
    public String duplicateCheck;
    public String EM1_Switch;
    public String exitTipFlag;
    public int feeLabelState;
    public String financeUserId;
    public String firstReminder;
    public String firstReminderMode;
    public String firstReminderSetting;
    public String firstUserSubmit;
    public String firstUserSwitch;
    public int fwSpecialSwitch;
    /**
     * getPhoneSwitch, phoneSwitch and distinctPickCodeSwitch are Strings too, while payFeeSwitch
     * and wxSwitch are ints.
     */
    public String getPhoneSwitch;
    /** 灰度开关："0" 以外时，未识别到手机号的运单进入待处理 */
    public String grayFlag;
    public String headIcon;
    public int jtSpecialSwitch;
    public String labelPrefix;
    public String labelSuffix;
    public String latitude;
    public String location;
    public String loginAccount;
    public String longitude;
    public String maskedPhoneCheck;
    public String memberId;
    public String merchantCode;
    public String merchantId;
    public String merchantStatus;
    public String mobile;
    public String movePackMode;
    /**
     * false both when the reply says false and when it leaves the field out.
     */
    public boolean newUser;
    /**
     * Boxed, so it stays null when unset; unboxing it into an int then throws
     * NullPointerException.
     */
    public Integer normType;
    public String openId;
    public int payFeeFlag;
    public int payFeeSwitch;
    public String phone;
    public String phoneSwitch;
    public String photo;
    /** No reply carries it: the pick-code checks compare it as "" rather than null. */
    public String pickCodeCheckType = "";
    public String pickMode;
    public String pickTime;
    public String pickTimeEnd;
    public String pickTimeStart;
    public int prisalinSecondCheck;
    public int prisalinSpecialCheck;
    public String problemScanChecked;
    public String problemScanFlag;
    public String problemScanMode;
    public String problemScanState;
    public String province;
    public String provinceId;
    public String provinceName;
    /**
     * Read by both currentNormType and getPublicAgentType below.
     */
    public int publicAgentType;
    public String publicKey;
    public String pushAlias;
    public String qrPathId;
    public String remark;
    public String remarkAddr;
    public String repeatTipFlag;
    public String salesmanId;
    public String salesmanName;
    public String salesmanPhone;
    public String scanMode;
    public String scanModeChecked;
    public String scanModeFlag;
    public String scanModeState;
    public int secondCheckFlag;
    public String settledAddr;
    public String shopInfo;
    public String shopName;
    public String signScanChecked;
    public String signScanFlag;
    public String signScanMode;
    public String signScanState;
    public String smsMode;
    public String smsTempMode;
    public int specialCheckFlag;
    public int specialSetting;
    public String staffCode;
    public int standardTips;
    public String state;
    public String storeAddress;
    public String storeCode;
    public String storeName;
    /**
     * Returned by getStoreStatus; 0 when unset.
     */
    public int storeStatus;
    public int stSpecialSwitch;
    public String subMerchantId;
    public String token;
    public String town;
    public String type;
    public String userCode;
    public String userId;
    public String userName;
    /** No reply carries it: the pick-code checks compare it as "" rather than null. */
    public String userType = "";
    public String utype;
    public String voiceOpenType;
    /**
     * The wx switch family uses four separate int fields, each 0 when unset.
     */
    public int wxFlag;
    public int wxSwitch;
    public int wxSwitchState;
    public int wxSwitchStatus;
    public int ytSpecialSwitch;
    public int yzSpecialSwitch;
    public int zhongtongCheckFlag;
    public int zhongtongSecondCheck;
    /**
     * ztSpecialFlag, ztSpecialSwitch and ztSpecialSwitchState are three separate ints; setting one
     * changes neither of the others.
     */
    public int ztSpecialFlag;
    public int ztSpecialSwitch;
    public int ztSpecialSwitchState;

    public int getStoreStatus() {
        return storeStatus;
    }

    /** The store's standard type, as last stored (public_agent_type). */
    public int currentNormType() {
        return publicAgentType;
    }

    public int getPublicAgentType() {
        return publicAgentType;
    }
}

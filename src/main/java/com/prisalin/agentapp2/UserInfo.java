package com.prisalin.agentapp2;

/**
 * The logged-in user and store. UserManager keeps it in preferences and in memory; the field
 * names follow the login reply (LoginRes data).
 */
public class UserInfo {
    public String accType;
    public String accountName;
    public String address;
    public String agentAccountId;
    public String agentId;
    public String agentName;
    public int agentType;
    public String alipayAccount;
    public String assignId;
    public String assignName;
    public String batchInput;
    public String batchScanMode;
    public int bindBranch;
    public int bindStore;
    public int bindUser;
    public String branchId;
    public String branchName;
    public int bsSpecialSwitch;
    public String businessTime;
    public String changeScanMode;
    public String cityId;
    public String cityName;
    public String contactPhone;
    public String countyId;
    public String countyName;
    public String customerId;
    public int deBangSpecialSwitch;
    public String deliveryFee;
    public String distinctPickCodeSwitch;
    public int distributeSetting;
    public String doorReminderMode;
    public String doorReminderSetting;
    public String financeUserId;
    public String firstReminderMode;
    public String firstReminderSetting;
    public String firstUserSwitch;
    public int fwSpecialSwitch;
    public String headIcon;
    public int jtSpecialSwitch;
    public String latitude;
    public String longitude;
    public String merchantStatus;
    public String movePackMode;
    public boolean newUser;
    public Integer normType;
    public String openId;
    public int payFeeSwitch;
    public String phone;
    public String photo;
    public String pickMode;
    public String pickTime;
    public String pickTimeEnd;
    public String pickTimeStart;
    public String problemScanMode;
    public String provinceId;
    public String provinceName;
    public int publicAgentType;
    public String publicKey;
    public String remark;
    public String remarkAddr;
    public String scanMode;
    public String settledAddr;
    public String shopInfo;
    public String signScanMode;
    public String smsMode;
    public String smsTempMode;
    public int specialSetting;
    public int stSpecialSwitch;
    public String staffCode;
    public int standardTips;
    public String state;
    public String token;
    public String town;
    public String type;
    public String userId;
    public String userName;
    public int wxSwitch;
    public int ytSpecialSwitch;
    public int yzSpecialSwitch;
    public int ztSpecialSwitch;

    public int getPublicAgentType() {
        return publicAgentType;
    }
}

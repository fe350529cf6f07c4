/*
 * Holds the current user's account, agent, branch, address and feature-switch values as public
 * mutable fields, with no accessors or checks, so any code holding an instance reads and writes
 * them directly. Int flags start at 0, strings at null and isNewUser at false. The exceptions are
 * problemScanMode and changeLocationScanMode, which start as "1", and payFeeSwitch, which starts
 * as 1. toString builds a single-line text dump of most fields.
 */
package com.prisalin.modulemarketbase.base;

/**
 * @Desc 当前用户信息
 */
public class UserInfo {
    /**
     * COMMON:通用用户，包件需要工号信息
     */
    public String type;
    /**
     * 是否展示返佣方案 1 显示 0 不显示
     */
    public int distributeSetting;
    /**
     * 是否展示开单标准备注 1 显示 0 不显示
     */
    public int standardTips;
    /**
     * 开单备注浮层是否弹出标识 1 弹出 0 不弹出
     */
    public boolean isNewUser;
    /**
     * userId and username start as null and have no setter, so they stay null until some code
     * assigns them directly.
     */
    public String userId;
    public String username;
    /**
     * 加密唯一验证身份标识
     */
    public String openid;
    public String token;
    /**
     * 加密公钥
     */
    public String publicKey;
    // 是否展示专属方案 1 显示 0 不显示
    public int specialSetting;
    /*
     * 代理id
     */
    public String agentId;
    /*
     *分拨id
     */
    public String branchId;
    /**
     * Paired with branchId above, but nothing here keeps the name and the ID consistent.
     */
    public String branchName;
    /*
     * 代理名称
     */
    public String agentName;
    /**
     * agentPhone is left out of toString's output, while contactPhone and phone are printed.
     */
    public String agentPhone;
    /*
     * 网点电话
     */
    public String contactPhone;
    /*
     *是否有自由开票权限 0-不显示 1-显示
     */
    public int bindUser;
    /*
     *是否有真短信的权限 0-不显示 1-显示
     */
    public int bindBranch;
    /**
     * 寄件网点id
     */
    public String assignId;
    /**
     * 寄件网点名称
     */
    public String assignName;
    /*
     *真短信下单开关 0-不显示 1-显示
     */
    public int bindStore;
    /*
     *短信service 0-不显示 1-显示
     */
    public int agentType;
    /**
     * 是否展示微信开单方式
     */
    public int wxSwitch;

    /**
     * 0:开启
     */
    public String state;
    /**
     * 代理地址ID
     */
    public String countyId;
    /**
     * cityId and provinceId join countyId as address IDs; provinceName, cityName and countyName
     * are separate fields and are not derived from these IDs.
     */
    public String cityId;
    public String provinceId;
    /**
     * 身份证号
     */
    public String photo;

    /**
     * 账户类型 0 对私  1 对公  默认 0
     */
    public String accType;
    /**
     * 工号
     */
    public String staffCode;

    /**
     * 代理所在省份
     */
    public String provinceName;
    /**
     * 代理所在城市
     */
    public String cityName;
    /**
     * 代理所在县
     */
    public String countyName;
    /**
     * 代理地址
     */
    public String address;
    /**
     * 营业时间
     */
    public String businessTime;
    // 揽件开关
    /**
     * PICK_SWITCH_INSTANT:实时揽件
     * PICK_SWITCH_TIMING:预约揽件
     */
    public String pickMode;
    /**
     * 扫描录入方式
     */
    public String batchInput;
    /**
     * 短信入口 1 真短信
     */
    public String smsMode;
    /**
     * 短信入口 1 短信平台短信
     */
    public String smsTempMode;
    /**
     * 移件入口
     */
    public String movePackMode;

    /**
     * 座机号码
     */
    public String phone;
    //万能扫码入口
    public String scanMode;
    /**
     * 批量补录-扫码入口
     */
    public String batchScanMode;
    /**
     * 签收扫码
     */
    public String signScanMode;
    /**
     * 疑难件
     */
    public String problemScanMode = "1";
    /**
     * 改址
     */
    public String changeLocationScanMode = "1";
    /**
     * 第一次自动短信提醒
     */
    public String firstReminderMode;
    /**
     * 拒收再投自动短信提醒
     */
    public String doorReminderMode;
    /**
     * 第一次自动短信提醒默认设置
     */
    public String firstReminderSetting;

    /**
     * 拒收再投自动短信提醒默认设置
     */
    public String doorReminderSetting;

    /**
     * 头像地址
     */
    public String headIcon;
    /**
     * 支付宝账号
     */
    public String alipayAccount;
    /**
     * 账户姓名
     */
    public String accountName;
    /**
     * pickTimeStart 分配表开始时间
     * pickTimeEnd 分拨表结束时间
     * pickTime  分拨表时间列表
     */
    public String pickTimeStart;
    /**
     * All three pick-time values are plain strings; nothing here parses or range-checks them, so
     * their format is whatever the assigning code stores.
     */
    public String pickTimeEnd;
    public String pickTime;

    //福袋开关
    public int bsSpecialSwitch;//北速
    /**
     * Each brand switch is an int starting at 0. toString prints only ztSpecialSwitch and
     * stSpecialSwitch, so bsSpecialSwitch, deBangSpecialSwitch, jtSpecialSwitch and
     * ytSpecialSwitch never appear in its output.
     */
    public int deBangSpecialSwitch;//德邦
    public int jtSpecialSwitch;//极兔
    public int ytSpecialSwitch;//圆通
    public int ztSpecialSwitch;//中通
    public int stSpecialSwitch;//申通

    /**
     * Unlike the other int switches, this one starts at 1, so an instance that never receives a
     * value keeps the permission on.
     */
    public int payFeeSwitch = 1;//支付运费开关 1是有权限  0无权限（默认有权限）

    /**
     * town, settleAddr and remarkAddr are free-text strings and stay null until assigned.
     */
    public String town;
    public String settleAddr;//结算地址
    public String remarkAddr;//备注信息

    /**
     * Coordinates are kept as strings, so any numeric use needs parsing by the caller, and they
     * are null when never set.
     */
    public String longitude;//经度
    public String latitude;//纬度
    /**
     * Holds "0" or "1" as a String, unlike the int 0/1 flags above, so it must be compared as
     * text.
     */
    public String merchantStatus;//群发助手-营业执照是否认证  0否  1是
    public String agentAccountId;//代理账号主键
    public String financeUserId;//附加业务员id

    @Override
    public String toString() {
        // Joins each field with its name: strings are wrapped in single quotes, while ints and the
        // boolean are not, and a null field prints as the text null. The order follows this list,
        // not the declaration order, and fields not listed here are left out.
        return "UserInfo{" +
                "openid='" + openid + '\'' +
                ", token='" + token + '\'' +
                ", publicKey='" + publicKey + '\'' +
                ", headIcon='" + headIcon + '\'' +
                ", username='" + username + '\'' +
                ", phone='" + phone + '\'' +
                ", branchId='" + branchId + '\'' +
                ", address='" + address + '\'' +
                ", agentName='" + agentName + '\'' +
                ", userId='" + userId + '\'' +
                ", branchName='" + branchName + '\'' +
                ", businessTime='" + businessTime + '\'' +
                ", agentId='" + agentId + '\'' +
                ", photo='" + photo + '\'' +
                ", alipayAccount='" + alipayAccount + '\'' +
                ", accountName='" + accountName + '\'' +
                ", accType='" + accType + '\'' +
                ", staffCode='" + staffCode + '\'' +
                ", type='" + type + '\'' +
                ", pickMode='" + pickMode + '\'' +
                ", batchInput='" + batchInput + '\'' +
                ", smsMode='" + smsMode + '\'' +
                ", smsTempMode='" + smsTempMode + '\'' +
                ", movePackMode='" + movePackMode + '\'' +
                ", scanMode='" + scanMode + '\'' +
                ", batchScanMode='" + batchScanMode + '\'' +
                ", signScanMode='" + signScanMode + '\'' +
                ", problemScanMode='" + problemScanMode + '\'' +
                ", changeLocationScanMode='" + changeLocationScanMode + '\'' +
                ", firstReminderMode='" + firstReminderMode + '\'' +
                ", doorReminderMode='" + doorReminderMode + '\'' +
                ", firstReminderSetting='" + firstReminderSetting + '\'' +
                ", doorReminderSetting='" + doorReminderSetting + '\'' +
                ", assignId='" + assignId + '\'' +
                ", assignName='" + assignName + '\'' +
                ", pickTimeStart='" + pickTimeStart + '\'' +
                ", pickTimeEnd='" + pickTimeEnd + '\'' +
                ", pickTime='" + pickTime + '\'' +
                ", bindStore=" + bindStore +
                ", bindUser=" + bindUser +
                ", contactPhone='" + contactPhone + '\'' +
                ", agentType=" + agentType +
                ", bindBranch=" + bindBranch +
                ", state='" + state + '\'' +
                ", cityName='" + cityName + '\'' +
                ", provinceName='" + provinceName + '\'' +
                ", countyName='" + countyName + '\'' +
                ", cityId='" + cityId + '\'' +
                ", provinceId='" + provinceId + '\'' +
                ", countyId='" + countyId + '\'' +
                ", isNewUser=" + isNewUser +
                ", standardTips=" + standardTips +
                ", distributeSetting=" + distributeSetting +
                ", specialSetting=" + specialSetting +
                ", wxSwitch=" + wxSwitch +
                ", ztSpecialSwitch=" + ztSpecialSwitch +
                ", stSpecialSwitch=" + stSpecialSwitch +
                ", town='" + town + '\'' +
                ", settleAddr='" + settleAddr + '\'' +
                ", remarkAddr='" + remarkAddr + '\'' +
                ", longitude='" + longitude + '\'' +
                ", latitude='" + latitude + '\'' +
                ", payFeeSwitch=" + payFeeSwitch +
                ", merchantStatus='" + merchantStatus + '\'' +
                ", agentAccountId='" + agentAccountId + '\'' +
                ", financeUserId='" + financeUserId + '\'' +
                '}';
    }
}

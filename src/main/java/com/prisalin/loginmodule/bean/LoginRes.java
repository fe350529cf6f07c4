/*
 * Holds the typed payload of a login reply as plain fields with accessors. LoginRes binds its
 * nested Response as the type argument of ResponseBean. Response carries a status code, a message,
 * a boolean result, several strings and a nested DataBean, and DataBean carries the account's
 * profile and settings. No method validates or converts anything: each setter stores its argument
 * as given, and each getter returns the stored value, except getBadShipTag, which substitutes a
 * default. Several accessor pairs share one field, so a write under one name shows up under the
 * other.
 */
package com.prisalin.loginmodule.bean;

import com.prisalin.modulemarketbase.bean.ResponseBean;

import java.io.Serializable;

/**
 * Supplies Response as the generic argument of ResponseBean, so code typed against the base gets a
 * LoginRes.Response; the class declares no members of its own.
 */
public class LoginRes extends ResponseBean<LoginRes.Response> {

    /**
     * Static nested, so it can be created without an enclosing LoginRes instance. It does not
     * implement Serializable, unlike DataBean, so only the DataBean part can go through Java
     * object serialization on its own.
     */
    public  static  class Response {


        /**
         * Plain int, so it reads 0 when never set; nothing here gives meaning to particular values
         * or checks a range.
         */
        private int code;
        /**
         * Stays null until setData is called, so callers must check getData() for null before
         * reading any DataBean field.
         */
        private DataBean data;
        /**
         * These String fields stay null until set, and no setter trims them, rejects empty text or
         * checks their format.
         */
        private String message;
        /**
         * These values sit on Response beside data rather than inside it, so readers take them
         * from the Response object and not from DataBean.
         */
        private String openid;
        private String publicKey;
        private String remark;
        /**
         * Primitive boolean, so it defaults to false when unset; its getter follows the boolean
         * convention and is named isResult, not getResult.
         */
        private boolean result;
        private String token;

        public int getCode() {
            return code;
        }

        public DataBean getData() {
            return data;
        }

        public String getMessage() {
            return message;
        }

        public String getOpenid() {
            return openid;
        }

        public String getPublicKey() {
            return publicKey;
        }

        public String getRemark() {
            return remark;
        }

        public String getToken() {
            return token;
        }

        public boolean isResult() {
            return result;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setOpenid(String openid) {
            this.openid = openid;
        }

        public void setPublicKey(String publicKey) {
            this.publicKey = publicKey;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setResult(boolean result) {
            this.result = result;
        }

        public void setToken(String token) {
            this.token = token;
        }

        /**
         * Profile and settings block of the reply. It implements Serializable without a declared
         * serialVersionUID, so the serialization runtime derives the id from the class structure;
         * adding, removing or retyping a field changes that id, and instances serialized before
         * the change no longer read back.
         */
        public static class DataBean implements Serializable {

            /**
             * String fields in this class start as null, and none of the setters converts, trims
             * or validates what it stores.
             */
            private String accType;
            private String accountName;
            /**
             * Boxed Integer, so it can stay null when absent; its getter returns that null as is,
             * and unboxing it into an int without a check throws NullPointerException.
             */
            private Integer addrEditStatus;
            private String address;
            private String agentAccountId;
            private String agentId;
            private String agentName;
            private String agentPhone;
            /**
             * No accessor carries this field's own name: getBranchPerson and setBranchPerson read
             * and write it, so through the accessors it appears as branchPerson.
             */
            private String agentPerson;
            /**
             * Plain int defaulting to 0; RegisterBranch2Req.Request keeps agentType as a String,
             * so copying between the two needs a conversion.
             */
            private int agentType;
            private String alipayAccount;
            private String assignId;
            private String assignName;
            private String auditState;
            /**
             * Boxed so that absence stays null; getBadShipTag reports that null as 1, while
             * setBadShipTag can still store null, so the raw field and the getter can differ.
             */
            private Integer badShipTag;
            private String batchInput;
            /**
             * These bind values are plain ints, so each reads 0 until set, and nothing restricts
             * them to particular values.
             */
            private int bindBranch;
            private int bindStore;
            private int bindUser;
            private String branchId;
            private String branchName;
            /**
             * One of the int switches (bs, deBang, fw, jt, st, yt, yz, zt with SpecialSwitch);
             * each defaults to 0 and is stored and returned unchanged, with no range check.
             */
            private int bsSpecialSwitch;
            private String businessTime;
            /**
             * Backs both getCity/setCity and getCityId/setCityId, so the two names are aliases and
             * whichever setter runs last decides the value.
             */
            private String city;
            private String cityName;
            private String contactPhone;
            /**
             * Shared by getCounty/setCounty and getCountyId/setCountyId, the same aliasing as
             * city.
             */
            private String county;
            private String countyName;
            private int deBangSpecialSwitch;
            /**
             * This switch, firstUserSwitch and getPhoneSwitch are Strings, not ints like the other
             * switches, so they default to null rather than 0 and any comparison has to handle
             * null.
             */
            private String distinctPickCodeSwitch;
            private int distributeSetting;
            private String doorReminderMode;
            private String doorReminderSetting;
            private String financeUserId;
            private String firstReminderMode;
            private String firstReminderSetting;
            private String firstUserSwitch;
            private int fwSpecialSwitch;
            /**
             * The field name starts with get, so its accessors come out as getGetPhoneSwitch and
             * setGetPhoneSwitch.
             */
            private String getPhoneSwitch;
            private String headIcon;
            /**
             * The getter is isNewUser() and the setter setNewUser(boolean), so as a bean property
             * this appears as newUser while the field keeps the is prefix.
             */
            private boolean isNewUser;
            private int jtSpecialSwitch;
            /**
             * Latitude and longitude are held as Strings, so any numeric use needs parsing that
             * copes with null or non-numeric text.
             */
            private String latitude;
            private String longitude;
            private String memo;
            private String merchantStatus;
            private String movePackMode;
            /**
             * Nullable Integer like addrEditStatus; getNormType passes null through, with no
             * default.
             */
            private Integer normType;
            private String grayFlag;
            /**
             * The only field in the class with an initializer: a new DataBean reports 1 here while
             * every int switch above starts at 0, and filling the object through the other setters
             * leaves this at 1.
             */
            private int payFeeSwitch=1;
            private String phone;
            private String photo;
            private String pickMode;
            /**
             * pickTime, pickTimeEnd and pickTimeStart are separate Strings; nothing keeps them
             * consistent with one another or checks that the start comes before the end.
             */
            private String pickTime;
            private String pickTimeEnd;
            private String pickTimeStart;
            /**
             * Shared by getProvince/setProvince and getProvinceId/setProvinceId, the same aliasing
             * as city and county.
             */
            private String province;
            private String provinceName;
            private String remarkAddr;
            private String settledAddr;
            private String smsMode;
            private String smsTempMode;
            private int specialSetting;
            private int stSpecialSwitch;
            private String staffCode;
            private int standardTips;
            private String state;
            private String town;
            private String userId;
            private String username;
            private int wxSwitch;
            private int ytSpecialSwitch;
            private int yzSpecialSwitch;
            private int ztSpecialSwitch;

            public String getAccType() {
                return accType;
            }

            public String getAccountName() {
                return accountName;
            }

            /**
             * Can return null; unboxing the result into an int when the field is unset throws
             * NullPointerException.
             */
            public Integer getAddrEditStatus() {
                return addrEditStatus;
            }

            public String getAddress() {
                return address;
            }

            public String getAgentAccountId() {
                return agentAccountId;
            }

            public String getAgentId() {
                return agentId;
            }

            public String getAgentName() {
                return agentName;
            }

            public String getAgentPhone() {
                return agentPhone;
            }

            public int getAgentType() {
                return agentType;
            }

            public String getAlipayAccount() {
                return alipayAccount;
            }

            public String getAssignId() {
                return assignId;
            }

            public String getAssignName() {
                return assignName;
            }

            public String getAuditState() {
                return auditState;
            }

            /**
             * Never returns null: an unset or null field yields 1, and any stored value comes back
             * unchanged, so a stored 0 gives 0 and a stored 2 gives 2.
             */
            public Integer getBadShipTag() {
                if (badShipTag == null)
                {
                    return 1;
                }
                return badShipTag;
            }

            public String getBatchInput() {
                return batchInput;
            }

            public int getBindBranch() {
                return bindBranch;
            }

            public int getBindStore() {
                return bindStore;
            }

            public int getBindUser() {
                return bindUser;
            }

            public String getBranchId() {
                return branchId;
            }

            public String getBranchName() {
                return branchName;
            }

            /**
             * Reads agentPerson; the class has no separate branchPerson field, so a value given to
             * setBranchPerson comes back here.
             */
            public String getBranchPerson() {
                return agentPerson;
            }

            public int getBsSpecialSwitch() {
                return bsSpecialSwitch;
            }

            public String getBusinessTime() {
                return businessTime;
            }

            public String getCity() {
                return city;
            }

            /**
             * Returns the same city field as getCity; there is no separate id, so on this object
             * the city and the city id are always equal.
             */
            public String getCityId() {
                return city;
            }

            public String getCityName() {
                return cityName;
            }

            public String getContactPhone() {
                return contactPhone;
            }

            public String getCounty() {
                return county;
            }

            /**
             * Same field as getCounty, so the county and the county id always match.
             */
            public String getCountyId() {
                return county;
            }

            public String getCountyName() {
                return countyName;
            }

            public int getDeBangSpecialSwitch() {
                return deBangSpecialSwitch;
            }

            public String getDistinctPickCodeSwitch() {
                return distinctPickCodeSwitch;
            }

            public int getDistributeSetting() {
                return distributeSetting;
            }

            public String getDoorReminderMode() {
                return doorReminderMode;
            }

            public String getDoorReminderSetting() {
                return doorReminderSetting;
            }

            public String getFinanceUserId() {
                return financeUserId;
            }

            public String getFirstReminderMode() {
                return firstReminderMode;
            }

            public String getFirstReminderSetting() {
                return firstReminderSetting;
            }

            public String getFirstUserSwitch() {
                return firstUserSwitch;
            }

            public int getFwSpecialSwitch() {
                return fwSpecialSwitch;
            }

            public String getGetPhoneSwitch() {
                return getPhoneSwitch;
            }

            public String getHeadIcon() {
                return headIcon;
            }

            public int getJtSpecialSwitch() {
                return jtSpecialSwitch;
            }

            public String getLatitude() {
                return latitude;
            }

            public String getLongitude() {
                return longitude;
            }

            public String getMemo() {
                return memo;
            }

            public String getMerchantStatus() {
                return merchantStatus;
            }

            public String getMovePackMode() {
                return movePackMode;
            }

            /**
             * May return null when unset; assigning the result to an int throws
             * NullPointerException in that case.
             */
            public Integer getNormType() {
                return normType;
            }

            public String getGrayFlag() {
                return grayFlag;
            }

            /**
             * Returns 1 on a new DataBean until setPayFeeSwitch stores another value.
             */
            public int getPayFeeSwitch() {
                return payFeeSwitch;
            }

            public String getPhone() {
                return phone;
            }

            public String getPhoto() {
                return photo;
            }

            public String getPickMode() {
                return pickMode;
            }

            public String getPickTime() {
                return pickTime;
            }

            public String getPickTimeEnd() {
                return pickTimeEnd;
            }

            public String getPickTimeStart() {
                return pickTimeStart;
            }

            public String getProvince() {
                return province;
            }

            /**
             * Same field as getProvince, so the province and the province id always match.
             */
            public String getProvinceId() {
                return province;
            }

            public String getProvinceName() {
                return provinceName;
            }

            public String getRemarkAddr() {
                return remarkAddr;
            }

            public String getSettledAddr() {
                return settledAddr;
            }

            public String getSmsMode() {
                return smsMode;
            }

            public String getSmsTempMode() {
                return smsTempMode;
            }

            public int getSpecialSetting() {
                return specialSetting;
            }

            public int getStSpecialSwitch() {
                return stSpecialSwitch;
            }

            public String getStaffCode() {
                return staffCode;
            }

            public int getStandardTips() {
                return standardTips;
            }

            public String getState() {
                return state;
            }

            public String getTown() {
                return town;
            }

            public String getUserId() {
                return userId;
            }

            public String getUsername() {
                return username;
            }

            public int getWxSwitch() {
                return wxSwitch;
            }

            public int getYtSpecialSwitch() {
                return ytSpecialSwitch;
            }

            public int getYzSpecialSwitch() {
                return yzSpecialSwitch;
            }

            public int getZtSpecialSwitch() {
                return ztSpecialSwitch;
            }

            public boolean isNewUser() {
                return isNewUser;
            }

            public void setAccType(String accType) {
                this.accType = accType;
            }

            public void setAccountName(String accountName) {
                this.accountName = accountName;
            }

            public void setAddrEditStatus(Integer addrEditStatus) {
                this.addrEditStatus = addrEditStatus;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public void setAgentAccountId(String agentAccountId) {
                this.agentAccountId = agentAccountId;
            }

            public void setAgentId(String agentId) {
                this.agentId = agentId;
            }

            public void setAgentName(String agentName) {
                this.agentName = agentName;
            }

            public void setAgentType(int agentType) {
                this.agentType = agentType;
            }

            public void setAlipayAccount(String alipayAccount) {
                this.alipayAccount = alipayAccount;
            }

            public void setAssignId(String assignId) {
                this.assignId = assignId;
            }

            public void setAssignName(String assignName) {
                this.assignName = assignName;
            }

            public void setAuditState(String auditState) {
                this.auditState = auditState;
            }

            /**
             * Accepts null, and storing null makes getBadShipTag report 1 again.
             */
            public void setBadShipTag(Integer badShipTag) {
                this.badShipTag = badShipTag;
            }

            public void setBatchInput(String batchInput) {
                this.batchInput = batchInput;
            }

            public void setBindBranch(int bindBranch) {
                this.bindBranch = bindBranch;
            }

            public void setBindStore(int bindStore) {
                this.bindStore = bindStore;
            }

            public void setBindUser(int bindUser) {
                this.bindUser = bindUser;
            }

            public void setBranchId(String branchId) {
                this.branchId = branchId;
            }

            public void setBranchName(String branchName) {
                this.branchName = branchName;
            }

            /**
             * The parameter is named agentPerson because it writes that field; a later
             * setBranchPerson replaces the earlier value.
             */
            public void setBranchPerson(String agentPerson) {
                this.agentPerson = agentPerson;
            }

            public void setBsSpecialSwitch(int bsSpecialSwitch) {
                this.bsSpecialSwitch = bsSpecialSwitch;
            }

            public void setBusinessTime(String businessTime) {
                this.businessTime = businessTime;
            }

            public void setCity(String city) {
                this.city = city;
            }

            /**
             * Overwrites the field that setCity writes, so calling setCity("A") and then
             * setCityId("B") leaves getCity() returning "B".
             */
            public void setCityId(String city) {
                this.city = city;
            }

            public void setCityName(String cityName) {
                this.cityName = cityName;
            }

            public void setContactPhone(String contactPhone) {
                this.contactPhone = contactPhone;
            }

            public void setCounty(String county) {
                this.county = county;
            }

            /**
             * Overwrites the value stored by setCounty, because both write the county field.
             */
            public void setCountyId(String county) {
                this.county = county;
            }

            public void setCountyName(String countyName) {
                this.countyName = countyName;
            }

            public void setDeBangSpecialSwitch(int deBangSpecialSwitch) {
                this.deBangSpecialSwitch = deBangSpecialSwitch;
            }

            public void setDistinctPickCodeSwitch(String distinctPickCodeSwitch) {
                this.distinctPickCodeSwitch = distinctPickCodeSwitch;
            }

            public void setDistributeSetting(int distributeSetting) {
                this.distributeSetting = distributeSetting;
            }

            public void setDoorReminderMode(String doorReminderMode) {
                this.doorReminderMode = doorReminderMode;
            }

            public void setDoorReminderSetting(String doorReminderSetting) {
                this.doorReminderSetting = doorReminderSetting;
            }

            public void setFinanceUserId(String financeUserId) {
                this.financeUserId = financeUserId;
            }

            public void setFirstReminderMode(String firstReminderMode) {
                this.firstReminderMode = firstReminderMode;
            }

            public void setFirstReminderSetting(String firstReminderSetting) {
                this.firstReminderSetting = firstReminderSetting;
            }

            public void setFirstUserSwitch(String firstUserSwitch) {
                this.firstUserSwitch = firstUserSwitch;
            }

            public void setFwSpecialSwitch(int fwSpecialSwitch) {
                this.fwSpecialSwitch = fwSpecialSwitch;
            }

            public void setGetPhoneSwitch(String getPhoneSwitch) {
                this.getPhoneSwitch = getPhoneSwitch;
            }

            public void setHeadIcon(String headIcon) {
                this.headIcon = headIcon;
            }

            public void setJtSpecialSwitch(int jtSpecialSwitch) {
                this.jtSpecialSwitch = jtSpecialSwitch;
            }

            public void setLatitude(String latitude) {
                this.latitude = latitude;
            }

            public void setLongitude(String longitude) {
                this.longitude = longitude;
            }

            public void setMemo(String memo) {
                this.memo = memo;
            }

            public void setMerchantStatus(String merchantStatus) {
                this.merchantStatus = merchantStatus;
            }

            public void setMovePackMode(String movePackMode) {
                this.movePackMode = movePackMode;
            }

            /**
             * Needs no this. prefix, because the parameter newUser does not shadow the field
             * isNewUser.
             */
            public void setNewUser(boolean newUser) {
                isNewUser = newUser;
            }

            public void setNormType(Integer normType) {
                this.normType = normType;
            }

            /**
             * Replaces the initial 1; calling this with 0 is the only way the field reads 0.
             */
            public void setPayFeeSwitch(int payFeeSwitch) {
                this.payFeeSwitch = payFeeSwitch;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public void setPhoto(String photo) {
                this.photo = photo;
            }

            public void setPickMode(String pickMode) {
                this.pickMode = pickMode;
            }

            public void setPickTime(String pickTime) {
                this.pickTime = pickTime;
            }

            public void setPickTimeEnd(String pickTimeEnd) {
                this.pickTimeEnd = pickTimeEnd;
            }

            public void setPickTimeStart(String pickTimeStart) {
                this.pickTimeStart = pickTimeStart;
            }

            public void setProvince(String province) {
                this.province = province;
            }

            /**
             * Overwrites the value stored by setProvince, because both write the province field.
             */
            public void setProvinceId(String province) {
                this.province = province;
            }

            public void setProvinceName(String provinceName) {
                this.provinceName = provinceName;
            }

            public void setRemarkAddr(String remarkAddr) {
                this.remarkAddr = remarkAddr;
            }

            public void setSettledAddr(String settledAddr) {
                this.settledAddr = settledAddr;
            }

            public void setSmsMode(String smsMode) {
                this.smsMode = smsMode;
            }

            public void setSmsTempMode(String smsTempMode) {
                this.smsTempMode = smsTempMode;
            }

            public void setSpecialSetting(int specialSetting) {
                this.specialSetting = specialSetting;
            }

            public void setStSpecialSwitch(int stSpecialSwitch) {
                this.stSpecialSwitch = stSpecialSwitch;
            }

            public void setStaffCode(String staffCode) {
                this.staffCode = staffCode;
            }

            public void setStandardTips(int standardTips) {
                this.standardTips = standardTips;
            }

            public void setState(String state) {
                this.state = state;
            }

            public void setTown(String town) {
                this.town = town;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            public void setWxSwitch(int wxSwitch) {
                this.wxSwitch = wxSwitch;
            }

            public void setYtSpecialSwitch(int ytSpecialSwitch) {
                this.ytSpecialSwitch = ytSpecialSwitch;
            }

            public void setYzSpecialSwitch(int yzSpecialSwitch) {
                this.yzSpecialSwitch = yzSpecialSwitch;
            }

            public void setZtSpecialSwitch(int ztSpecialSwitch) {
                this.ztSpecialSwitch = ztSpecialSwitch;
            }
        }

    }
}

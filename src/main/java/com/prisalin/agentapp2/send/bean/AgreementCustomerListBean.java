/*
 * One agreement customer as shown in a list. It holds public data fields plus view state:
 * showPhone, maskPhone and selected start as false, null and false, and they are serialized along
 * with the rest.
 */
package com.prisalin.agentapp2.send.bean;

import java.io.Serializable;

public class AgreementCustomerListBean implements Serializable {

    public String id;
    public String agentId;
    public String phone;
    public String password;
    public String name;
    public String updateTime;
    public String createTime;
    public String delFlag;
    public String encryptionPhone;

    public boolean showPhone = false;
    public String maskPhone;

    public boolean selected = false;
}

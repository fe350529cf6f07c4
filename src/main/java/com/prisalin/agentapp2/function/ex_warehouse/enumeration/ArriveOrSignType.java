/*
 * Maps the result codes -8 to -11 from an arrival or sign check to messages. getMsgByArriveCode
 * scans the constants in order; for example, -10 returns NO_SIGN's message, and an unknown code
 * such as -12 returns the fixed error text.
 */
package com.prisalin.agentapp2.function.ex_warehouse.enumeration;

/**
 * yes/no到件扫描提示
 */
public enum ArriveOrSignType {
    NO_ARRIVE(-8,"单号未做到件扫描"), NO_NOTICE(-9,"单号未通知状态，请先短信通知"),
    NO_SIGN(-10,"单号已做到件且未签收"), SIGNED(-11,"单号已签收");

    private int code;
    private String msg;

    ArriveOrSignType(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    /**
     * 根据code返回msg
     * @param code code
     * @return msg
     */
    public static String getMsgByArriveCode(int code){
        for (ArriveOrSignType cs : ArriveOrSignType.values()) {
            if (code == cs.getCode()) {
                return cs.getMsg();
            }
        }
        return "服务端返回code有误！";
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Setters change the single shared constant, so a change is seen everywhere the enum is used.
     */
    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg
        ;
    }

}

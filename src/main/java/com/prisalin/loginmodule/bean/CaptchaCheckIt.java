/*
 * Result data of a captcha check: a result flag, an admin flag, a token and the captcha type. The
 * booleans read false until set, so an unset result reads the same as a failed check.
 */
package com.prisalin.loginmodule.bean;

public class CaptchaCheckIt {
    private boolean result;
    private boolean opAdmin;
    private String token;
    private String captchaType;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public boolean isOpAdmin() {
        return opAdmin;
    }

    public void setOpAdmin(boolean opAdmin) {
        this.opAdmin = opAdmin;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getCaptchaType() {
        return captchaType;
    }

    public void setCaptchaType(String captchaType) {
        this.captchaType = captchaType;
    }
}

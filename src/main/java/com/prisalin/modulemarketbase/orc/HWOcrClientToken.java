package com.prisalin.modulemarketbase.orc;

import android.text.TextUtils;

/**
 * Stand-in for the Huawei Cloud OCR account token and licence service, which cannot be reached
 * here: requestToken records a refused licence, so the screens that
 * check the licence show its note and go on with on-device scanning.
 */
public class HWOcrClientToken {
    private static License license;

    /** 账号信息齐全时才去申请 token */
    public final boolean ready;
    private final String region;

    public HWOcrClientToken(String domainName, String userName, String password, String region) {
        this.region = region;
        this.ready = !TextUtils.isEmpty(domainName) && !TextUtils.isEmpty(userName)
                && !TextUtils.isEmpty(password) && !TextUtils.isEmpty(region);
    }

    /** 申请 token 与授权；云服务不可用，授权总是被拒 */
    public void requestToken(String domain) {
        license = new License(false, "OCR licence service unavailable (" + domain + ", " + region + ")");
    }

    /** 最近一次授权结果，尚未申请时为 null */
    public static License getLicense() {
        return license;
    }

    public static class License {
        private final boolean result;
        private final String noteMsg;

        License(boolean result, String noteMsg) {
            this.result = result;
            this.noteMsg = noteMsg;
        }

        public boolean isResult() {
            return result;
        }

        public String getNoteMsg() {
            return noteMsg;
        }
    }
}

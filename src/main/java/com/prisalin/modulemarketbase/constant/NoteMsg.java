/*
 * English message texts for failures: a null or expired license, a failed permission or
 * connection, an empty user name, password, domain or region, and a null token.
 */
package com.prisalin.modulemarketbase.constant;

public class NoteMsg {
    public static final String LICENSE_NULL = "Get license null, please check user proxy";
    /**
     * Ends in a colon and a space, so text appended after it reads as the expiry detail.
     */
    public static final String LICENSE_FAILED = "license authenticated failed, license is overdue: ";
    public static final String PERMISSION_FAILED = "Permission get failed, please check the permission";
    public static final String CONNECT_FAILED = "connect failed";

    public static final String NAME_EMPTY = "userName cannot be empty";
    public static final String PASSWORD_EMPTY = "password cannot be empty";
    public static final String DOMAIN_EMPTY = "domainName cannot be empty";
    public static final String REGION_EMPTY = "region cannot be empty";
    public static final String TOKEN_NULL = "Get token null, please check user proxy";

}

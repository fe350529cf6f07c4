package com.prisalin.loginmodule.ui;

/**
 * Patterns of the login module's inputs.
 */
public class LoginRegex {

    /** A contact name: Chinese, Latin letters, digits and - （ ） . “ ” 《 》 , #. */
    public static final String CONTACT_NAME = "^[\\u4e00-\\u9fa5A-Za-z0-9\\-（）.“”《》,#]+$";
}

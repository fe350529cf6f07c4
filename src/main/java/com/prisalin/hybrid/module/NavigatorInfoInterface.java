/*
 * Holds the JSON text given at construction and returns it unchanged to page script;
 * H5BaseActivity.loadPage registers it as navigatorInfo.
 */
package com.prisalin.hybrid.module;

import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

@Keep
public class NavigatorInfoInterface {

    private String navigatorInfo;

    public NavigatorInfoInterface(String navigatorInfo){
        this.navigatorInfo = navigatorInfo;
    }

    @JavascriptInterface
    @Keep
    public String getNavigatorInfo(){
        return navigatorInfo;
    }

}

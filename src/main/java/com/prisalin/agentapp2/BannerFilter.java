package com.prisalin.agentapp2;

import android.content.Context;
import android.content.SharedPreferences;

import com.prisalin.agentapp2.function.main.net.CarouselRes;
import com.prisalin.modulemarketbase.BaseApplication;

/**
 * Which pop-up banners the home screen shows: each needs a picture, and a once-only pop-up
 * (popupType 1) is shown the first time its id comes, then no more.
 */
public class BannerFilter {

    private static final String PREFS = "carousel_popup";

    public static boolean isValid(CarouselRes.CarouselResponse.DataBean.BannerBean banner) {
        if (banner == null || StringUtils.isEmpty(banner.getImage())) {
            return false;
        }
        if (banner.getPopupType() != 1 || StringUtils.isEmpty(banner.getId())) {
            return true;
        }
        SharedPreferences prefs = BaseApplication.getApplication().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String key = "shown_" + banner.getId();
        if (prefs.getBoolean(key, false)) {
            return false;
        }
        prefs.edit().putBoolean(key, true).apply();
        return true;
    }
}

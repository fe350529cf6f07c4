/*
 * Keeps the home banners as parallel lists that are filled together. Position i in each list
 * describes the same banner.
 */
package com.prisalin.agentapp2.function.main.net;

import java.util.ArrayList;
import java.util.List;

/**
 * The banners shown, split into index-aligned lists the banner view and its click handler read.
 */
public class BannerFinalData {

    /**
     * Each list is created once and never replaced, and the getters return the live lists. Callers
     * fill them by adding to those lists directly, so all six must grow in step for index i to
     * stay aligned across them.
     */
    private final List<CarouselRes.CarouselResponse.DataBean.BannerBean> networkImages = new ArrayList<>();
    private final List<String> imgList = new ArrayList<>();
    private final List<String> titleList = new ArrayList<>();
    private final List<String> sourceList = new ArrayList<>();
    private final List<String> forwardTypeList = new ArrayList<>();
    private final List<String> wxAppIdList = new ArrayList<>();

    public List<CarouselRes.CarouselResponse.DataBean.BannerBean> getNetworkImages() {
        return networkImages;
    }

    public List<String> getImgList() {
        return imgList;
    }

    public List<String> getTitleList() {
        return titleList;
    }

    public List<String> getSourceList() {
        return sourceList;
    }

    public List<String> getForwardTypeList() {
        return forwardTypeList;
    }

    public List<String> getWxAppIdList() {
        return wxAppIdList;
    }
}

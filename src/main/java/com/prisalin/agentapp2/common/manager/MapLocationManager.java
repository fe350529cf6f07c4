/*
 * Wraps the AMap SDK for one-shot device location and for geocoding. The constructor builds a
 * location client in high-accuracy mode with mLocationListener attached. startLocation stores a
 * LocationResultListener and starts the client, and the internal listener stops the client on the
 * first callback, so each start reports a single fix through onLocationSuccess or
 * onLocationFailed. The geocoding methods create their own GeocodeSearch and query asynchronously,
 * and results arrive on their listeners. stopLocation releases the client, while destroy only
 * clears the references.
 */
package com.prisalin.agentapp2.common.manager;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.prisalin.modulemarketbase.utils.LogUtils;
import com.prisalin.modulemarketbase.utils.StringUtils;

import java.lang.ref.WeakReference;

/**
 * 地图定位功能管理类
 */
public class MapLocationManager {
    private static final String TAG = MapLocationManager.class.getSimpleName();
    private AMapLocationClient mLocationClient;
    private AMapLocationClientOption mLocationOption;
    private LocationResultListener mLocationResultListener;

    public MapLocationManager(Context context) {
        initLocation(context);
    }

    /**
     * 将定位结果转换为地址
     */
    public static String convertLocationToAddress(AMapLocation regeocodeResult) {
        // Joins province, city and district with single spaces and uses the province when the city
        // is empty: province "A", city "" and district "D" give "A A D". Null input returns null,
        // and a null province or district appears as the text "null".
        if (regeocodeResult == null) {
            return null;
        }
        String province = regeocodeResult.getProvince();
        String city = regeocodeResult.getCity();
        String district = regeocodeResult.getDistrict();
        if (StringUtils.isEmpty(city)) {
            city = province;
        }
        return province + " " + city + " " + district;
    }

    /**
     * Forward-geocodes an address asynchronously. The listener logs the first match's area code
     * and coordinates, and only when the result code is 1000 and the list is non-empty.
     */
    private void getLatlonByAddress(Context context, String address) {
        GeocodeSearch geoCoderSearch;
        try {
            geoCoderSearch = new GeocodeSearch(context);
        } catch (AMapException e) {
            // the SDK refuses until its privacy terms are agreed to
            throw new IllegalStateException(e);
        }
        geoCoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
            }

            @Override
            public void onGeocodeSearched(GeocodeResult result, int i) {
                if (i == 1000) {
                    if (result != null && result.getGeocodeAddressList() != null
                            && result.getGeocodeAddressList().size() > 0) {
                        GeocodeAddress address = result.getGeocodeAddressList().get(0);
                        double latitude = address.getLatLonPoint().getLatitude();
                        double longitude = address.getLatLonPoint().getLongitude();
                        String areaCode = address.getAdcode();
                        LogUtils.e(areaCode + "");
                        LogUtils.e("geo纬度latitude" + latitude);
                        LogUtils.e("geo经度longititude" + longitude);
                    }
                }
            }
        });
        // The address is trimmed before the query, and the second argument is the city the search
        // is limited to.
        GeocodeQuery geocodeQuery = new GeocodeQuery(address.trim(), "29");//所查询位置及城市
        geoCoderSearch.getFromLocationNameAsyn(geocodeQuery);
    }

    /**
     * Fires once per startLocation because it stops the client first. Error code 0 means success;
     * any other code goes to onLocationFailed and is logged, and a null location triggers no
     * callback.
     */
    private AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            mLocationClient.stopLocation();
            if (null != amapLocation) {
                //可在其中解析amapLocation获取相应内容。
                if (amapLocation.getErrorCode() == 0) {
                    amapLocation.getLocationType();//可在其中解析amapLocation获取相应内容。
                    amapLocation.getLatitude();
                    amapLocation.getLongitude();
                    amapLocation.getAccuracy();
                    if (mLocationResultListener != null) {
                        mLocationResultListener.onLocationSuccess(amapLocation);
                    }
                } else {
                    //定位失败:
                    if (mLocationResultListener != null) {
                        mLocationResultListener.onLocationFailed();
                    }
                    //errCode等于0代表定位成功，其他的为定位失败，具体的可以参照官网定位错误码说明
                    LogUtils.w(TAG, "AMapError Location Error, ErrCode:"
                            + amapLocation.getErrorCode() + ", errInfo:"
                            + amapLocation.getErrorInfo());
                }
            }
        }
    };

    /**
     * Builds the client from the given context and wraps construction failures in
     * IllegalStateException, so callers of the constructor see an unchecked exception.
     */
    private void initLocation(Context context) {
        WeakReference context_ = new WeakReference(context);
        try {
            mLocationClient = new AMapLocationClient((Context) context_.get());
        } catch (Exception e) {
            // the SDK refuses until its privacy terms are agreed to
            throw new IllegalStateException(e);
        }
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位监听
        mLocationClient.setLocationListener(mLocationListener);
        //设置定位模式为Hight_Accuracy高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
    }

    /**
     * 根据一个经纬度得到地址相关属性
     */
    public void convertLatLngToAddress(Context context, LatLng point) {
        // Reverse-geocodes a point asynchronously, searching within a radius of 200 around it in
        // the AMAP coordinate system. The listener reads the formatted address and region parts
        // when the result and its address are non-null.
        LatLonPoint mLatLonPoint = new LatLonPoint(point.latitude, point.longitude);
        GeocodeSearch geocoderSearch;
        try {
            geocoderSearch = new GeocodeSearch(context);
        } catch (AMapException e) {
            // the SDK refuses until its privacy terms are agreed to
            throw new IllegalStateException(e);
        }
        final GeocodeSearch.OnGeocodeSearchListener searchResultListener = new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onGeocodeSearched(GeocodeResult arg0, int rCode) {
            }

            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                if (result != null && result.getRegeocodeAddress() != null) {
                    result.getRegeocodeAddress().getFormatAddress();
                    result.getRegeocodeAddress().getCity();
                    result.getRegeocodeAddress().getProvince();
                    result.getRegeocodeAddress().getDistrict();
                    result.getRegeocodeAddress().getTownship();
                }
            }
        };
        geocoderSearch.setOnGeocodeSearchListener(searchResultListener);
        RegeocodeQuery regeocodeQuery = new RegeocodeQuery(mLatLonPoint, 200, GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(regeocodeQuery);
    }

    /**
     * Only drops references and neither stops nor destroys the client, so stopLocation has to be
     * called first; a later startLocation would throw NullPointerException on the cleared client.
     */
    public void destroy() {
        mLocationClient = null;
        mLocationOption = null;
        mLocationResultListener = null;
    }

    public AMapLocationClient getLocationClient() {
        return mLocationClient;
    }

    public AMapLocationClientOption getLocationOption() {
        return mLocationOption;
    }

    /**
     * 启动定位
     */
    public void startLocation(LocationResultListener locationResultListener) {
        // Replaces the listener on each call, and the client must not have been cleared by
        // destroy.
        mLocationResultListener = locationResultListener;
        mLocationClient.startLocation();
    }

    /**
     * 终止定位
     */
    public void stopLocation() {
        // Stops updates and then calls onDestroy to release the SDK client; unlike destroy, it
        // leaves the field references in place.
        mLocationClient.stopLocation();
        mLocationClient.onDestroy();
    }

    /**
     * Receives the outcome of a startLocation call: when a listener is set, exactly one of these
     * methods runs for each non-null location the client delivers.
     */
    public interface LocationResultListener {
        /**
         * 定位成功
         *
         * @param aMapLocation 定位结果
         */
        void onLocationSuccess(AMapLocation aMapLocation);

        /**
         * 定位失败
         */
        void onLocationFailed();
    }
}

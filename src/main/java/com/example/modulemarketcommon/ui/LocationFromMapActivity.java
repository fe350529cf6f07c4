/*
 * Lets the user pick a place by moving the map under a marker pinned at the screen centre, then
 * returns the chosen place to the caller. The activity is the map's location source: it starts the
 * AMap location client when the map activates it, centres the camera on the first fix and adds the
 * pinned marker. Each time the camera stops, the map centre is reverse geocoded, and that result
 * drives a nearby POI search shown in locationListView, whose selections and paging call back in
 * here. The map, geocode and POI callbacks check the destroyed flag, so they touch no views after
 * onDestroy.
 */
package com.example.modulemarketcommon.ui;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.example.modulemarketcommon.R;
import com.example.modulemarketcommon.widget.LocationListView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.GpsStatusUtil;
import com.prisalin.agentapp2.function.mine.activity.map.LocationItemBean;
import com.prisalin.modulemarketbase.BaseActivity;
import com.prisalin.modulemarketbase.BaseApplication;
import com.prisalin.modulemarketbase.constant.IntentConstant;

public class LocationFromMapActivity extends BaseActivity implements LocationSource, AMapLocationListener {

    private TextView backView,confirmView;
    private LinearLayout searchLayout;
    private MapView mapView;
    private LocationListView locationListView;
    private Marker locationMarker;
    private AMap aMap;
    /**
     * Time of the previous activate call in epoch milliseconds, compared with locationIntervalMs
     * to decide whether firstFix is set back to true.
     */
    private long lastActivateTime = 0l;
    private LocationSource.OnLocationChangedListener locationListener;
    private AMapLocationClient locationClient;
    private boolean cameraMoved = false;
    private long locationIntervalMs = 300L;//定位的过度时间
    /**
     * While true, the next successful fix animates the camera to it at zoom 18, and
     * onLocationChanged then clears it.
     */
    private boolean firstFix = true;//第一次定位成功
    private float zoomLevel = 18f;


    private GeocodeSearch geocodeSearch;//逆地址编码
    private RegeocodeResult regeocodeResult;//逆地址编码查询结果
    /**
     * Page of the last POI query sent; onLoadingChanged either asks for it again or asks for the
     * next one.
     */
    private int page = 1;//当前页
    private int pageSize = 20;
    private AMapLocation lastLocation;
    private AMapLocation currentLocation;
    /**
     * Latest successful reverse geocode, whatever skipRegeocode was; confirmSelection packs it
     * with the chosen item.
     */
    private RegeocodeResult lastRegeocodeResult;
    /**
     * When true, the next reverse geocode result replaces regeocodeResult and reloads the list
     * from page 1; moveCamera(..., false) turns this off for one result, and onRegeocodeSearched
     * sets it back to true.
     */
    private boolean skipRegeocode = true;
    /**
     * Set in onDestroy; the asynchronous callbacks return early once it is true.
     */
    private boolean destroyed = false;


    @SensorsDataInstrumented
    private void onBackClick(View v) {
        onBackPressed();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onSearchClick(View v) {
        openSearchPoi();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }

    @SensorsDataInstrumented
    private void onConfirmClick(View v) {
       confirmSelection();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setImmersiveActionBar(R.layout.bar_location_from_map);
    }

    @Override
    protected void initData() {
        super.initData();
        backView = findViewById(R.id.tv_back);
        searchLayout = findViewById(R.id.ll_map_search);
        confirmView = findViewById(R.id.tv_confirm);
        mapView = findViewById(R.id.map_view);
        locationListView = findViewById(R.id.location_list_view);
        try {
            geocodeSearch = new GeocodeSearch(BaseApplication.getApplication());
        } catch (AMapException e) {
            // the search SDK refuses until its privacy terms are agreed to
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_location_from_map);
        GpsStatusUtil.check(this);
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map view keeps its own state, so it gets the saved-state bundle forwarded here, just
        // as it gets onCreate, onResume, onPause and onDestroy below.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // SearchPoiActivity returns this code with the picked item under extra_location_item_bean.
        if (resultCode == IntentConstant.RESULT_LOCATION_POI_SEARCH){
            LocationItemBean locationItemBean = (LocationItemBean) data.getSerializableExtra("extra_location_item_bean");
            if (locationItemBean != null){
                // Passing true lets the reverse geocode that follows this camera move reload the
                // POI list around the picked place.
                moveCamera(locationItemBean.latitude, locationItemBean.longitude, true);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mapView is used right after super.onCreate, so it must already be assigned by then; the
        // map has to be created before getMap, initMyLocation and bindListeners use it.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        initMyLocation();
        bindListeners();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        // Stops and destroys the location client; deactivate sets locationClient to null, so a
        // later activate call builds a new one.
        this.deactivate();

    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set before the map is cleared so that late location, geocode and POI callbacks return
        // early.
        destroyed = true;
        aMap.clear();
        mapView.onDestroy();
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        cameraMoved = false;
        long now = System.currentTimeMillis();
        // Example: activations at 10000 ms and 10250 ms differ by 250, which is within 300, so
        // firstFix becomes true and the next fix recentres the camera; a gap of 301 ms or more
        // leaves it unchanged.
        if (now - lastActivateTime <= locationIntervalMs){
            firstFix = true;
        }
        locationListener = onLocationChangedListener;
        // A client is built only when none exists, so repeated activate calls just swap the
        // listener.
        if (locationClient == null) {
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            try {
                locationClient = new AMapLocationClient(this);
            } catch (Exception e) {
                // the location SDK refuses until its privacy terms are agreed to
                throw new IllegalStateException(e);
            }
            locationClient.setLocationOption(option);
            locationClient.setLocationListener(this);
            locationClient.startLocation();
        }
        lastActivateTime = now;
    }

    @Override
    public void deactivate() {
        locationListener = null;
        if (locationClient != null){
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Fixes arriving after onDestroy are dropped.
        if (destroyed)
            return;
        if (locationListener != null && aMapLocation != null){
            // Error code 0 marks a usable fix; any other code is ignored, and the camera and
            // marker are left alone.
            if (aMapLocation.getErrorCode() == 0){
                lastLocation = aMapLocation;
                if (locationListener != null){
                    locationListener.onLocationChanged(aMapLocation);
                }

                LatLng location = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                // Only the first fix moves the camera, so later fixes don't pull the map away from
                // where the user dragged it.
                if (firstFix) {
                    aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(location, 18f));
                    firstFix = false;
                }
                // The marker is added once, on the first good fix.
                if (locationMarker == null) {
                    addLocationMarker(location);
                }
            }
        }
    }

    /**
     * 添加固定在地图中心的定位标记
     * @param aLatLng
     */
    private void addLocationMarker(LatLng aLatLng) {
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(aLatLng);
        markerOption.icon(BitmapDescriptorFactory.fromAsset("map/location_hand.png"));
        markerOption.draggable(false);
        markerOption.visible(true);
        locationMarker = aMap.addMarker(markerOption);
        if (locationMarker != null){
            // Pinning by pixels keeps the marker at the view centre while the map moves under it;
            // on a 1080 x 1920 view it sits at (540, 960), the point whose coordinates
            // onCameraChangeFinish gets as the camera target.
            locationMarker.setPositionByPixels(mapView.getWidth()>>1,mapView.getHeight()>>1);

        }

    }

    /**
     * 打开搜索Poi
     */
    private void openSearchPoi(){
        // Nothing opens until a reverse geocode has succeeded, because the search screen needs its
        // city code and point and closes without them.
        if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null && regeocodeResult.getRegeocodeQuery() != null) {
            Intent intent = new Intent(this, SearchPoiActivity.class);
            intent.putExtra("extra_city_code", regeocodeResult.getRegeocodeAddress().getCityCode());
            intent.putExtra("extra_latlon_point", regeocodeResult.getRegeocodeQuery().getPoint());
            startActivityForResult(intent, IntentConstant.REQUEST_LOCATION_POI_SEARCH);
        }
    }

    private void initMyLocation() {
        MyLocationStyle myLocationStyle;
        myLocationStyle = new MyLocationStyle();
        // Refreshes the my-location dot every 2000 ms; fill and stroke are transparent, so no
        // accuracy circle is drawn.
        myLocationStyle.interval(2000);
        myLocationStyle.myLocationType(5);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromAsset("map/location_marker.png"));
        myLocationStyle.radiusFillColor(android.graphics.Color.TRANSPARENT);
        myLocationStyle.strokeColor(android.graphics.Color.TRANSPARENT);
        myLocationStyle.strokeWidth(1);
        aMap.setMyLocationStyle(myLocationStyle);
        // Registering this activity as location source makes the map call activate and deactivate.
        aMap.setLocationSource(this);
        aMap.getUiSettings().setMyLocationButtonEnabled(true);
        aMap.setMyLocationEnabled(true);
    }

    private void updateCurrentLocation(Location location){
        currentLocation = (AMapLocation) location;
    }

    private void moveCamera(double lat, double lng, boolean shouldSkipRegeocode){
        // The flag is set before animating, so it applies to the reverse geocode that runs when
        // this movement finishes.
        skipRegeocode = shouldSkipRegeocode;
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), zoomLevel));
    }

    /**
     * 确认所选的Poi
     */
    private void confirmSelection(){
        LocationItemBean locationItemBean = locationListView.getTargetLocationItemBean();
        if (locationItemBean != null){
            // The chosen list item is combined with the latest reverse geocode result before being
            // returned.
            LocationItemBean content = new LocationItemBean(locationItemBean, lastRegeocodeResult);
            Intent intent = new Intent();
            intent.putExtra("extra_location_item_bean", content);
            // The result is set before onBackPressed, so the caller receives
            // RESULT_LOCATION_FROM_MAP with the item when this screen closes.
            setResult(IntentConstant.RESULT_LOCATION_FROM_MAP, intent);
            onBackPressed();
        }
    }

    private void requestAddress(LatLng latlng) {
        LatLonPoint lp = new LatLonPoint(latlng.latitude, latlng.longitude);
        // Reverse geocodes within a 200 m radius; the answer arrives in onRegeocodeSearched.
        RegeocodeQuery query = new RegeocodeQuery(lp, 200F, GeocodeSearch.AMAP);
        geocodeSearch.getFromLocationAsyn(query);
    }

    private void searchPois(RegeocodeResult result, int showPage, boolean isBase){
        // page is updated before the request is sent, so the next load-more counts from this
        // value.
        page = showPage;
        String cityCode = result.getRegeocodeAddress().getCityCode();
        LatLonPoint lp = result.getRegeocodeQuery().getPoint();

        PoiSearch.Query query = new PoiSearch.Query("", "", cityCode);// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
        query.setPageSize(pageSize);// 设置每页最多返回多少条poiitem
        query.setPageNum(page);// 设置查询页码
        PoiSearch poiSearch;
        try {
            poiSearch = new PoiSearch(this, query);
        } catch (AMapException e) {
            // If the PoiSearch can't be built, the method returns and the list stays as it was.
            return;
        }
        // Limits results to 1000 m around the geocoded point.
        poiSearch.setBound(new PoiSearch.SearchBound(lp, 1000, true));// 设置搜索范围

        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult poiResult, int code) {
                if (destroyed) return;
                // query is captured for each call, so a response whose query does not equal it is
                // dropped, and only the answer to this request reaches the list.
                if (poiResult != null && poiResult.getQuery().equals(query)) {// 是否是同一条
                    // A base search, page 1 after a camera move, replaces the list together with
                    // the geocode result; otherwise only the POI items are passed on, for paging.
                    if (isBase){
                        locationListView.showRegeocodeResult(poiResult.getPois(), result);
                    }else {
                        locationListView.setPoiItems(poiResult.getPois());
                    }
                }
            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int i) {
            }
        });
        poiSearch.searchPOIAsyn();// 异步搜索
    }

    private void bindListeners() {
        backView.setOnClickListener(this::onBackClick);
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // Reverse geocoding waits until the marker exists, which is after the first good
                // fix, and uses the camera target, the point under the pinned marker.
                if (cameraPosition != null && locationMarker != null && locationMarker.getPosition() != null){
                    requestAddress(cameraPosition.target);
                }
                cameraMoved = true;
            }
        });
        aMap.setOnMyLocationChangeListener(location -> updateCurrentLocation(location));

        geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int code) {
                if (destroyed) return;
                // Only result code 1000 is handled here; every other code leaves the stored
                // results and skipRegeocode unchanged.
                if (code == 1000 && regeocodeResult != null){
                    if (skipRegeocode) {
                        LocationFromMapActivity.this.regeocodeResult = regeocodeResult;
                        searchPois(LocationFromMapActivity.this.regeocodeResult, 1, true);
                    }
                    lastRegeocodeResult = regeocodeResult;
                    skipRegeocode = true;
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int code) {
            }
        });

        locationListView.setOnLocationListener(new LocationListView.LocationListListener() {
            @Override
            public void onLocationSelected(LocationItemBean locationItemBean) {
                // Passing false moves the camera to the tapped item without reloading the list,
                // while the geocode still updates lastRegeocodeResult.
                moveCamera(locationItemBean.latitude, locationItemBean.longitude, false);
            }

            @Override
            public void onLoadingChanged(boolean refresh) {
                // Example: with page 2, a refresh asks for page 2 again and a load-more asks for
                // page 3.
                int showPage = refresh ? page : page + 1;
                searchPois(regeocodeResult, showPage, false);
            }
        });

        searchLayout.setOnClickListener(this::onSearchClick);
        confirmView.setOnClickListener(this::onConfirmClick);

    }
}

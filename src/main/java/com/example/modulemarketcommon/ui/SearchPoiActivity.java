/*
 * Searches for places by keyword near a point given by the caller and returns the one the user
 * taps. onCreate reads the city code and point from the intent and hands them to PoiSearchView,
 * then wires the listeners. Each edit sends the trimmed text to the view as a query. A selection
 * from the view goes into the result intent under extra_location_item_bean with
 * RESULT_LOCATION_POI_SEARCH, and then the screen closes.
 */
package com.example.modulemarketcommon.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.example.modulemarketcommon.R;
import com.example.modulemarketcommon.widget.PoiSearchView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.function.mine.activity.map.LocationItemBean;
import com.prisalin.modulemarketbase.BaseActivity;
import com.prisalin.modulemarketbase.constant.IntentConstant;

public class SearchPoiActivity extends BaseActivity {

    private EditText searchEditText;
    private ImageView clearButton;
    private TextView cancelButton;
    private PoiSearchView searchView;
    private String cityCode;
    private LatLonPoint searchPoint;

    @SensorsDataInstrumented
    private void onClearClick(View view){
        // Clearing the text triggers afterTextChanged, which hides this button and sends an empty
        // query.
        searchEditText.setText("");
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onCancelClick(View view) {
        onBackPressed();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);

    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setImmersiveActionBar(R.layout.bar_search_poi);
    }

    @Override
    protected void initData() {
        super.initData();
        searchView = findViewById(R.id.poi_search_view);
        searchEditText = findViewById(R.id.et_search);
        clearButton = findViewById(R.id.img_clear);
        cancelButton = findViewById(R.id.txt_cancel);
        // Focus goes to the search box so the user can type at once.
        searchEditText.requestFocus();
    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_search_poi);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readIntent();
        startSearch();
        bindListeners();
    }


    private void finishWithResult(LocationItemBean locationItemBean){
        Intent intent = new Intent();
        intent.putExtra("extra_location_item_bean", locationItemBean);
        // The result is set before onBackPressed, so it reaches the caller's onActivityResult when
        // this screen finishes.
        setResult(IntentConstant.RESULT_LOCATION_POI_SEARCH, intent);
        onBackPressed();
    }

    private void bindListeners() {
        searchView.setOnSearchEventListener((LocationItemBean locationItemBean) -> onPoiSelected(locationItemBean));
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String query = editable.toString().trim();
                // INVISIBLE rather than GONE keeps the button's space, so the layout does not
                // shift when the text empties.
                clearButton.setVisibility(query.isEmpty() ? View.INVISIBLE : View.VISIBLE);
                // Every change is passed on, including an empty string after clearing or trimming
                // spaces.
                searchView.search(query);
            }
        });

        clearButton.setOnClickListener(this::onClearClick);
        cancelButton.setOnClickListener(this::onCancelClick);

    }

    private void readIntent(){
        Intent intent = getIntent();
        cityCode = intent.getStringExtra("extra_city_code");
        searchPoint = intent.getParcelableExtra("extra_latlon_point");
        // Without a city code or point there is nothing to search around, so the screen closes.
        if (TextUtils.isEmpty(cityCode) || searchPoint == null){
            onBackPressed();
        }
    }

    private void startSearch(){
        searchView.setCityAndLocation(cityCode, searchPoint);
    }

    private void onPoiSelected(LocationItemBean locationItemBean) {
        finishWithResult(locationItemBean);
    }

}

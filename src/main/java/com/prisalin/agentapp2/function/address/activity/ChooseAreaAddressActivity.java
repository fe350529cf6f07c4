/*
 * A three-step area picker shows provinces, then the chosen province's cities, then the chosen
 * city's counties, all in one ListView whose adapter is swapped. level records the step on screen.
 * Each load method queries AreaDatabase on a ThreadPoolManager thread, then on the UI thread sets
 * the title, adapter, items and level together. A tap at level 1 or 2 stores that entry's code and
 * name and loads the next list. A tap at level 3 returns all six values with result code 13 and
 * finishes, and back steps up one level or leaves from level 1.
 */
package com.prisalin.agentapp2.function.address.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bonree.agent.android.engine.external.ActivityInfo;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.BaseListAdapter;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ThreadPoolManager;
import com.prisalin.modulemarketbase.BaseActivity;
import com.prisalin.modulemarketbase.bean.CityInfo;
import com.prisalin.modulemarketbase.bean.CountyInfo;
import com.prisalin.modulemarketbase.bean.ProvinceInfo;
import com.prisalin.modulemarketbase.database.AreaDatabase;

import java.util.List;

/**
 * 选择省市区地址
 */

public class ChooseAreaAddressActivity extends BaseActivity {
    private ListView listView;
    private ProvinceAdapter provinceAdapter;
    private CityAdapter cityAdapter;
    private CountyAdapter countyAdapter;

    /** 1 省, 2 市, 3 区县 */
    private int level = 1;
    /**
     * The names are filled by taps and read only when the result intent is built at level 3.
     */
    private String provinceName;
    private String cityName;
    private String countyName;

    /**
     * provinceCode is the key loadCities passes to getCities, and cityCode is the key loadCounties
     * passes to getCounties.
     */
    private String provinceCode = "";
    private String cityCode = "";
    private String countyCode = "";

    @Override
    protected void init() {
        super.init();
        // initData looks up R.id.lv_address in this layout.
        setContentView(R.layout.activity_choose_address);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setImmersiveActionBar(R.layout.common_top_bar);
        setLeftBack(getResources().getString(R.string.choice_province));
    }

    @Override
    protected void initData() {
        super.initData();
        listView = (ListView) findViewById(R.id.lv_address);//获取资源ID

        // The adapters are created once and swapped on the single ListView. The province adapter
        // starts without items until loadProvinces, started from onCreate, fills it.
        provinceAdapter = new ProvinceAdapter(activity);
        cityAdapter = new CityAdapter(activity);
        countyAdapter = new CountyAdapter(activity);

        listView.setAdapter(provinceAdapter);
        listView.setOnItemClickListener(onItemClickListener);

    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The MethodInfo enter and end calls and the final tracking call wrap the handler for
            // the monitoring and analytics SDKs.
            MethodInfo.onItemClickEnter(view, position, ChooseAreaAddressActivity.class);
            // position indexes the adapter for the current level, so the cast in each case relies
            // on level matching the adapter on screen.
            switch (level) {
                case 1:
                    ProvinceInfo provinceInfo = (ProvinceInfo) provinceAdapter.getItem(position);
                    provinceCode = provinceInfo.getProvince_id();
                    provinceName = provinceInfo.getProvince_name();
                    // level stays 1 until the city query's UI callback runs, so a tap in between
                    // still selects a province.
                    loadCities();
                    break;
                case 2:
                    CityInfo cityInfo = (CityInfo) cityAdapter.getItem(position);
                    cityCode = cityInfo.getCity_id();
                    cityName = cityInfo.getCity_name();
                    loadCounties();
                    break;
                case 3:
                    CountyInfo countyInfo = (CountyInfo) countyAdapter.getItem(position);
                    countyCode = countyInfo.getCounty_id();
                    countyName = countyInfo.getCounty_name();
                    Intent intent = new Intent();
                    intent.putExtra("extra_province_name", provinceName);//传递数值
                    intent.putExtra("extra_city_name", cityName);
                    intent.putExtra("extra_county_name", countyName);
                    intent.putExtra("extra_province_code", provinceCode);
                    intent.putExtra("extra_city_code", cityCode);
                    intent.putExtra("extra_county_code", countyCode);
                    // The caller receives result code 13 with six extras: names and codes gathered
                    // across the three taps.
                    setResult(13, intent);
                    finish();//销毁当前界面
                    break;
            }
            MethodInfo.onItemClickEnd();
            SensorsDataAutoTrackHelper.trackListView(parent, view, position);
        }
    };

    /**
     * The query runs off the main thread, and the UI callback changes the title, adapter, items
     * and level in one step, so level moves together with the shown list.
     */
    private void loadProvinces() {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final List<ProvinceInfo> provinces = AreaDatabase.getInstance(getApplicationContext()).getProvinces();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setLeftBack(getResources().getString(R.string.choice_province));
                        listView.setAdapter(provinceAdapter);
                        provinceAdapter.setItems(provinces);
                        level = 1;
                    }
                });
            }
        });
    }

    private void loadCities() {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // provinceCode is read when the background task runs, which is after the tap
                // handler has stored it.
                final List<CityInfo> cities = AreaDatabase.getInstance(getApplicationContext()).getCities(provinceCode);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setLeftBack(getResources().getString(R.string.choice_city));
                        listView.setAdapter(cityAdapter);
                        cityAdapter.setItems(cities);
                        level = 2;
                    }
                });
            }
        });
    }

    private void loadCounties() {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // cityCode is read the same way, set by the level 2 tap just before this load
                // starts.
                final List<CountyInfo> counties = AreaDatabase.getInstance(getApplicationContext()).getCounties(cityCode);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setLeftBack(getResources().getString(R.string.choice_county));
                        listView.setAdapter(countyAdapter);
                        countyAdapter.setItems(counties);
                        level = 3;
                    }
                });
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The trace calls wrap super.onCreate and the start of the province load for the
        // monitoring SDK.
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        loadProvinces();
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    @Override
    public void onBackPressed() {
        // Moves up one level and reloads the parent list from the database with the code still
        // stored from the earlier tap. At level 1 the default back handling closes the activity
        // with no result set here.
        switch (level) {
            case 3:
                // The parent adapter is shown right away, and level drops with it.
                listView.setAdapter(cityAdapter);
                level = 2;
                // The stored provinceCode is unchanged, so the reloaded cities belong to the same
                // province.
                loadCities();
                break;
            case 2:
                listView.setAdapter(provinceAdapter);
                level = 1;
                loadProvinces();
                break;
            case 1:
                super.onBackPressed();
                break;
        }
    }

    /**
     * Each row uses item_address_new and shows the province name in tv_address, looked up through
     * the ViewHolder on the given convertView.
     */
    private class ProvinceAdapter extends BaseListAdapter<ProvinceInfo> {

        public ProvinceAdapter(Context context) {
            super(context);
        }

        @Override
        protected View getView(int position, View convertView, ViewGroup parent, ViewHolder viewHolder) {
            TextView tvAddress = (TextView) viewHolder.findView(convertView, R.id.tv_address);
            tvAddress.setText(((ProvinceInfo) getItem(position)).getProvince_name());
            return convertView;
        }

        @Override
        protected int getLayoutId() {
            return R.layout.item_address_new;
        }
    }

    private class CityAdapter extends BaseListAdapter<CityInfo> {

        public CityAdapter(Context context) {
            super(context);
        }

        @Override
        protected View getView(int position, View convertView, ViewGroup parent, ViewHolder viewHolder) {
            TextView tvAddress = (TextView) viewHolder.findView(convertView, R.id.tv_address);
            tvAddress.setText(((CityInfo) getItem(position)).getCity_name());
            return convertView;
        }

        @Override
        protected int getLayoutId() {
            return R.layout.item_address_new;
        }
    }

    /**
     * Unlike the other two adapters, it hides iv_right in every row. The county list is the final
     * level, where a tap returns the result instead of opening another list.
     */
    private class CountyAdapter extends BaseListAdapter<CountyInfo> {

        public CountyAdapter(Context context) {
            super(context);
        }

        @Override
        protected View getView(int position, View convertView, ViewGroup parent, ViewHolder viewHolder) {
            TextView tvAddress = (TextView) viewHolder.findView(convertView, R.id.tv_address);
            ImageView ivRight = (ImageView) viewHolder.findView(convertView, R.id.iv_right);
            tvAddress.setText(((CountyInfo) getItem(position)).getCounty_name());
            ivRight.setVisibility(View.GONE);
            return convertView;
        }

        @Override
        protected int getLayoutId() {
            return R.layout.item_address_new;
        }
    }
}

/*
 * A bottom-anchored dialog for picking a province, city and district on three linked wheels, with
 * a grid of hot cities as shortcuts. Once the view exists, the hot cities are fetched and a
 * province load starts. Each loadAreas response fills one wheel and then requests the next level,
 * so a province result triggers a city load and a city result triggers a district load. Tapping a
 * hot city, or letting a wheel come to rest, restarts that chain from the matching level. The
 * selected province, city and district beans are shared by all these callbacks, and clicking the
 * return view hands them to the static listener before the dialog dismisses.
 */
package com.prisalin.agentapp2;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bonree.agent.android.engine.external.Instrumented;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.common.ui.widget.WheelView;
import com.prisalin.agentapp2.function.problemexpress.net.manager.ProblemExpressManager;
import com.prisalin.agentapp2.function.takeexpress.net.GetTakeExpressListRes;
import com.prisalin.agentapp2.function.takeexpress.net.getHotCityRes;
import com.prisalin.agentapp2.send.HotCityEditText;
import com.prisalin.agentapp2.send.net.AreaNewReq;
import com.prisalin.agentapp2.send.net.AreaNewRes;
import com.prisalin.agentapp2.stock.bean.req.ProblemTypeReq;
import com.prisalin.agentapp2.stock.stock.StockRequests;
import com.prisalin.modulemarketbase.widget.addressmvp.BaseDialogFragment;

import java.util.ArrayList;
import java.util.List;

@Instrumented
public class AddressPickerDialog extends BaseDialogFragment implements View.OnClickListener {
    private static AddressPickerDialog instance;
    private ImageView okIcon;
    private TextView returnView;
    private TextView typeView;
    private RecyclerView recyclerView;
    private HotCityAdapter hotCityAdapter;
    private final List<getHotCityRes.Response.DataBean> hotCities = new ArrayList<>();
    private boolean destroyed = false;
    private int selectedHotIndex = -1;
    private TextView titleView;
    private HotCityEditText messageEdit;
    private boolean canReport = false;
    private LinearLayout messageLayout;
    private GetTakeExpressListRes.Response.ListBean problemTypeItem;
    private String shipId;
    private String companyName;
    private String addressType;

    /**
     * Copies the caller's bundle first, so the width and gravity keys written after it always win
     * over any caller values. The new dialog is also kept in the static field until it is
     * destroyed.
     */
    public static AddressPickerDialog newInstance(Bundle bundle) {
        instance = new AddressPickerDialog();
        Bundle mBundle = new Bundle();
        if (bundle != null) {
            mBundle.putAll(bundle);
        }
        mBundle.putBoolean("BUNDLE_KEY_WIDTH_MATCH", true);
        mBundle.putInt("BUNDLE_KEY_GRAVITY", Gravity.BOTTOM);
        instance.setArguments(mBundle);
        return instance;
    }

    /**
     * Goes through the static factory, so this builds and shows a new dialog rather than showing
     * this instance; data becomes its arguments.
     */
    public void showDialog(Bundle data, Context context) {
        this.newInstance(data).show(context);
    }

    /**
     * Refills the one list object the adapter already holds instead of swapping it, then refreshes
     * every row because any item may have changed.
     */
    private void showHotCities(List<getHotCityRes.Response.DataBean> list) {
        hotCities.clear();
        hotCities.addAll(list);
        hotCityAdapter.setData(hotCities);
        hotCityAdapter.notifyDataSetChanged();
    }

    /**
     * Moves the single highlight to the tapped hot city and reloads from the province level, using
     * that city's province and city ids as targets. Tapping the already highlighted city only
     * records the index. Example: with the highlight at 2, tapping 5 unselects and redraws item 2,
     * selects item 5, and takes provinceId from item 5's belongPro and cityId from its id.
     */
    private void selectHotCity(int cityIndex) {
        this.lastClickedHotIndex = cityIndex;
        if (selectedHotIndex != cityIndex) {
            if (selectedHotIndex >= 0 && selectedHotIndex < hotCities.size()) {
                hotCities.get(selectedHotIndex).setSelect(false);
                // Payload 1 lets RecyclerView rebind just this row instead of fully rebinding it.
                hotCityAdapter.notifyItemChanged(selectedHotIndex, 1);
            }
            selectedHotIndex = cityIndex;
            hotCities.get(cityIndex).setSelect(true);
            hotCityAdapter.notifyItemChanged(selectedHotIndex, 1);

            provinceId = hotCities.get(selectedHotIndex).getBelongPro();
            cityId = hotCities.get(selectedHotIndex).getId();
            // With these null, loadAreas picks the province and city by the ids set above. With
            // selectedArea null and cityId set, the district wheel opens on its first entry.
            selectedProvince = null;
            selectedCity = null;
            selectedArea = null;

            loadAreas("", "pro", "");
        }
    }

    /**
     * Binds the views and creates the hot-city adapter. This must run before setListener, which
     * attaches listeners to these wheels and that adapter. The grid shows four hot cities per row,
     * and the message field is given the ship id and this dialog.
     */
    private void findViewById() {
        this.okIcon = (ImageView) this.findViewById(R.id.tv_ok);
        this.returnView = (TextView) this.findViewById(R.id.tv_return);
        this.typeView = (TextView) this.findViewById(R.id.tv_type);
        this.recyclerView = (RecyclerView) this.findViewById(R.id.recycle_view);
        this.titleView = (TextView) this.findViewById(R.id.tv_title);
        this.provinceWheel = (WheelView) this.findViewById(R.id.wv_address_province);
        this.cityWheel = (WheelView) this.findViewById(R.id.wv_address_city);
        this.areaWheel = (WheelView) this.findViewById(R.id.wv_address_area);
        int paddingLeft1 = getResources().getDimensionPixelSize(R.dimen.dimen_15);
        int paddingBottom = getResources().getDimensionPixelSize(R.dimen.dimen_10) / 2;
        new Rect(0, paddingBottom, paddingLeft1, paddingBottom);
        hotCityAdapter = new HotCityAdapter(mContext);
        hotCityAdapter.setData(hotCities);
        this.recyclerView.setAdapter(hotCityAdapter);

        this.recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        this.messageLayout = (LinearLayout) this.findViewById(R.id.lin_message);
        this.messageEdit = (HotCityEditText) this.findViewById(R.id.et_message);
        this.messageEdit.setDialog(shipId, this);
        this.returnView.setOnClickListener(this);
    }

    /**
     * Fetches the hot cities. The destroyed check drops a response that arrives after onDestroy,
     * so it never updates a dialog that is gone.
     */
    private void getData() {
        StockRequests.getHotCities(new ApiCallback<ProblemTypeReq, getHotCityRes>() {
            @Override
            public void onTrueMsg(ProblemTypeReq req, getHotCityRes res) {
                if (destroyed) {
                    return;
                }
                handleHotCityResponse(res);
            }
        });
    }

    /**
     * A failed result shows its message, or a default string when the message is empty. Any data
     * in the same body is still shown, and a null body or null data leaves the grid as it was.
     */
    private void handleHotCityResponse(getHotCityRes res) {
        getHotCityRes.Response resBody = res.getBody();
        if (resBody != null && !resBody.isResult()) {
            ToastUtils.showToast(StringUtils.isEmpty(resBody.getMessage()) ? StringUtils.getString(R.string.smm_stock_result_false) : resBody.getMessage());
        }

        if (res.getBody() != null && res.getBody().getData() != null)
            showHotCities(res.getBody().getData());
    }

    /**
     * Each wheel gets two listeners. onChanged fires on every step and records the bean and name
     * under the current item, then enlarges that item's text. onScrollingFinished also reloads the
     * next level and clears the hot-city highlight, because a manual pick no longer matches it.
     * The district wheel has no lower level, so its finish only records and highlights.
     */
    private void setListener() {
        this.okIcon.setOnClickListener(v -> onCloseClicked(v));
        hotCityAdapter.setOnItemClickListener(new BaseRecyclerAdapter2.ItemClickListener() {
            @Override
            public boolean onItemLongClick(View view, BaseItemViewHolder baseItemViewHolder, int i) {
                return false;
            }

            @Override
            public void onItemClick(View view, BaseItemViewHolder baseItemViewHolder, int i) {
                getHotCityRes.Response.DataBean item = hotCityAdapter.getItem(i);
                selectHotCity(i);

            }
        });

        provinceWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheelView, int oldValue, int newValue) {
                String currentText = (String) provinceAdapter.getItemText(wheelView.getCurrentItem());
                selectedProvince = provinces.get(wheelView.getCurrentItem());
                provinceName = currentText;
                highlightSelectedText(currentText, provinceAdapter);
            }

        });

        provinceWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheelView) {
            }

            @Override
            public void onScrollingFinished(WheelView wheelView) {
                String currentText = (String) provinceAdapter.getItemText(wheelView.getCurrentItem());
                highlightSelectedText(currentText, provinceAdapter);
                selectedProvince = provinces.get(wheelView.getCurrentItem());
                currentLevel = "city";
                // For the city level the province id goes in the third argument and pid stays
                // empty, the same form the province case of loadAreas uses.
                loadAreas("", currentLevel, selectedProvince.getId());
                // Only the last tapped index is unselected. The size check skips an empty list or
                // an index past its end.
                if (lastClickedHotIndex < hotCities.size()) {
                    hotCityAdapter.getItem(lastClickedHotIndex).setSelect(false);
                }
                selectedHotIndex = -1;
                hotCityAdapter.notifyDataSetChanged();
            }
        });

        cityWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheelView, int oldValue, int newValue) {
                String currentText = (String) cityAdapter.getItemText(wheelView.getCurrentItem());
                selectedCity = cities.get(wheelView.getCurrentItem());
                cityName = currentText;
                highlightSelectedText(currentText, cityAdapter);
            }
        });

        cityWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheelView) {
            }

            @Override
            public void onScrollingFinished(WheelView wheelView) {
                String currentText = (String) cityAdapter.getItemText(wheelView.getCurrentItem());
                highlightSelectedText(currentText, cityAdapter);
                selectedCity = cities.get(wheelView.getCurrentItem());
                currentLevel = "county";
                // For the district level the city id goes in the first argument instead.
                loadAreas(selectedCity.getId(), currentLevel, "");
                if (lastClickedHotIndex < hotCities.size()) {
                    hotCityAdapter.getItem(lastClickedHotIndex).setSelect(false);
                }
                selectedHotIndex = -1;
                hotCityAdapter.notifyDataSetChanged();
            }
        });

        areaWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheelView, int oldValue, int newValue) {
                String currentText = (String) areaAdapter.getItemText(wheelView.getCurrentItem());
                areaName = currentText;
                selectedArea = areas.get(wheelView.getCurrentItem());
                highlightSelectedText(currentText, areaAdapter);
            }
        });

        areaWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheelView) {

            }

            @Override
            public void onScrollingFinished(WheelView wheelView) {
                String currentText = (String) areaAdapter.getItemText(wheelView.getCurrentItem());
                selectedArea = areas.get(wheelView.getCurrentItem());
                highlightSelectedText(currentText, areaAdapter);
            }
        });
    }

    private int lastClickedHotIndex;

    /**
     * dismissAllowingStateLoss does not throw when the click comes after the state is saved; the
     * tracker call then records the click.
     */
    @SensorsDataInstrumented
    private void onCloseClicked(View view) {
        this.dismissAllowingStateLoss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Targets set by a hot-city tap. When provinceId is non-null the province case matches by it
     * instead of by name, and a non-null cityId does the same for cities.
     */
    private String provinceId;
    private String cityId;

    /**
     * Requests one level and, on a non-empty answer, rebuilds that level's wheel. areaType selects
     * the case: "pro", "city" or "county". The province and city cases request the next level
     * themselves, so one call with "pro" cascades down to districts. A null or empty response
     * changes nothing and stops the cascade.
     */
    private void loadAreas(String pid, String areaType, String provinceCode) {
        ProblemExpressManager.getAreaNew(new ApiCallback<AreaNewReq, AreaNewRes>() {
            @Override
            public void onTrueMsg(AreaNewReq request, AreaNewRes response) {


                if (response != null && response.getBody() != null &&
                        response.getBody().getData() != null &&
                        response.getBody().getData().size() > 0) {
                    int wheelIndex = 0;
                    switch (areaType) {
                        case "pro":
                            if (provinces != null && provinces.size() > 0) {
                                provinces.clear();
                            }
                            provinces = response.getBody().getData();
                            // Starts the wheel on the first province whose id equals provinceId.
                            // Without an id it uses the first whose name matches selectedProvince.
                            // With no match the wheel stays at 0.
                            for (int i = 0; i < provinces.size(); i++) {
                                if (provinceId != null) {
                                    if (provinceId.equals(provinces.get(i).getId())) {
                                        wheelIndex = i;
                                        break;
                                    }
                                } else {
                                    if (selectedProvince != null && provinces.get(i).getName().equals(selectedProvince.getName())) {
                                        wheelIndex = i;
                                        break;
                                    }
                                }
                            }
                            provinceAdapter = new AreaWheelAdapter(mContext, provinces, wheelIndex, selectedTextSize, normalTextSize);
                            provinceWheel.setVisibleItems(5);
                            provinceWheel.setViewAdapter(provinceAdapter);
                            provinceWheel.setCurrentItem(wheelIndex);
                            // A province bean that has an id drives the city load. Otherwise, as
                            // after a hot-city tap where selectedProvince is null, the province
                            // under the wheel is loaded and becomes the selection.
                            if (selectedProvince != null && !StringUtils.isEmpty(selectedProvince.getId()))
                                loadAreas("", "city", selectedProvince.getId());
                            else {
                                loadAreas("", "city", provinces.get(wheelIndex).getId());
                                selectedProvince = provinces.get(wheelIndex);
                            }
                            break;
                        case "city":
                            if (cities != null && cities.size() > 0) {
                                cities.clear();
                            }
                            cities = response.getBody().getData();
                            // the last matching entry wins
                            for (int i = 0; i < cities.size(); i++) {
                                // With no cityId and no selection, the first pass takes the first
                                // city as the selection. Later passes compare names against it, so
                                // the index stays 0 unless a later city shares that name.
                                if (cityId != null) {
                                    if (cities.get(i).getId().equals(cityId)) {
                                        wheelIndex = i;
                                    }
                                } else if (selectedCity == null) {
                                    selectedCity = cities.get(0);
                                } else {
                                    if (cities.get(i).getName().equals(selectedCity.getName())) {
                                        wheelIndex = i;
                                    }
                                }
                            }
                            cityAdapter = new AreaWheelAdapter(mContext, cities, wheelIndex, selectedTextSize, normalTextSize);
                            cityWheel.setVisibleItems(5);
                            cityWheel.setViewAdapter(cityAdapter);
                            cityWheel.setCurrentItem(wheelIndex);
                            // Both branches load districts for the city under the wheel and make
                            // it the selection, whatever the index.
                            if (wheelIndex != 0) {
                                loadAreas(cities.get(wheelIndex).getId(), "county", "");
                                selectedCity = cities.get(wheelIndex);
                            } else {
                                loadAreas(cities.get(wheelIndex).getId(), "county", "");
                                selectedCity = cities.get(0);
                            }
                            break;
                        case "county":
                            if (areas != null && areas.size() > 0) {
                                areas.clear();
                            }
                            areas = response.getBody().getData();
                            // A selection with an id or a name puts the wheel on the last district
                            // whose name matches, unless its name is "暂不选择", which leaves index 0.
                            // Without such a selection and with no cityId, the wheel starts on the
                            // last entry: 12 districts give index 11.
                            if (selectedArea != null && (!StringUtils.isEmpty(selectedArea.getId()) || !StringUtils.isEmpty(selectedArea.getName()))) {
                                if (!"暂不选择".equals(selectedArea.getName())) {
                                    for (int i = 0; i < areas.size(); i++) {
                                        if (areas.get(i).getName().equals(selectedArea.getName())) {
                                            wheelIndex = i;
                                        }
                                    }
                                }
                            } else if (cityId == null) {
                                wheelIndex = areas.size() - 1;
                            }
                            areaAdapter = new AreaWheelAdapter(mContext, areas, wheelIndex, selectedTextSize, normalTextSize);
                            areaWheel.setVisibleItems(5);
                            areaWheel.setViewAdapter(areaAdapter);
                            areaWheel.setCurrentItem(wheelIndex);
                            // Both branches select the district under the wheel.
                            if (wheelIndex != 0)
                                selectedArea = areas.get(wheelIndex);
                            else
                                selectedArea = areas.get(0);
                            break;
                    }
                }
            }
        }, pid, areaType, provinceCode);
    }


    /**
     * Backing lists for the three wheels. Each is replaced by the latest response for its level,
     * and the wheel listeners index into it by the current item.
     */
    private List<AreaNewRes.Response.DataBean> provinces = new ArrayList<>();
    private List<AreaNewRes.Response.DataBean> cities = new ArrayList<>();
    private List<AreaNewRes.Response.DataBean> areas = new ArrayList<>();

    private WheelView provinceWheel;
    private WheelView cityWheel;
    private WheelView areaWheel;


    private AreaWheelAdapter provinceAdapter;
    private AreaWheelAdapter cityAdapter;
    private AreaWheelAdapter areaAdapter;

    /**
     * Shows the names of one level's beans on a wheel. The start index and both text sizes go to
     * the base adapter, and the text view id is set only when the list is non-empty.
     */
    private class AreaWheelAdapter extends BaseWheelTextAdapter {
        List<AreaNewRes.Response.DataBean> dataBeans;

        protected AreaWheelAdapter(Context context, List<AreaNewRes.Response.DataBean> dataBeans, int currentIndex, int selectedTextSize, int normalTextSize) {
            super(context, R.layout.item_birth_year, 0, currentIndex, selectedTextSize, normalTextSize);
            this.dataBeans = dataBeans;
            if (dataBeans.size() <= 0) return;
            this.setItemTextResource(R.id.tempValue);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            return super.getItem(index, cachedView, parent);
        }

        @Override
        protected CharSequence getItemText(int index) {
            return dataBeans.get(index).getName();
        }

        @Override
        public int getItemsCount() {
            return dataBeans.size();
        }
    }

    /**
     * Names of the current pick, updated only by the wheels' onChanged callbacks. The listener
     * gets the beans, not these strings.
     */
    private String provinceName = "北京";
    private String cityName = "北京";
    private String areaName = "东城区";

    /**
     * Gives the selected size to every item view whose text equals the name and the normal size to
     * the rest, so duplicate names are all enlarged. Each item view must be a TextView for the
     * cast to hold. TextView.setTextSize reads these sizes as sp.
     */
    public void highlightSelectedText(String selectedText, AreaWheelAdapter adapter) {
        ArrayList<View> views = adapter.getItemViews();
        int childCount = views.size();
        for (int i = 0; i < childCount; i++) {
            View child = views.get(i);
            TextView tv = (TextView) child;
            if (selectedText.equals(tv.getText().toString())) {

                tv.setTextSize(selectedTextSize);
            } else {
                tv.setTextSize(normalTextSize);
            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        MethodInfo.onClickEventEnter(v, AddressPickerDialog.class);
        // Only the return view reports a selection, but every click dismisses. Any of the three
        // values can be null if a hot city was just tapped and its lists have not loaded yet; a
        // null district is passed as an empty one (name and id ""), which listeners treat as no
        // district chosen.
        if (v == returnView) {
            if (listener != null) {
                AreaNewRes.Response.DataBean area = selectedArea;
                if (area == null) {
                    area = new AreaNewRes.Response.DataBean();
                    area.setName("");
                    area.setId("");
                }
                listener.onAddressSelected(selectedProvince, selectedCity, area);
            }
        }
        dismiss();
        MethodInfo.onClickEventEnd();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    // 选择结果定义
    public interface AddressSelectedListener {
        /**
         * Each argument is a bean with a name and an id. From onClick the district is never null,
         * while the province and city may be.
         */
        void onAddressSelected(AreaNewRes.Response.DataBean provinceName, AreaNewRes.Response.DataBean cityName, AreaNewRes.Response.DataBean areaName);
    }

    /**
     * Sizes in sp for the highlighted and other wheel items, passed to each adapter and to
     * highlightSelectedText.
     */
    private int selectedTextSize = 14;
    private int normalTextSize = 12;

    /**
     * Static, so it is shared by every instance. setAddresskListener writes it, and onDestroy of
     * any instance clears it.
     */
    private static AddressSelectedListener listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        created = true;
        Bundle bundle = getArguments();
        companyName = bundle.getString("bundle_key_company", "");
        shipId = bundle.getString("bundle_key_ship_id", "");
        addressType = bundle.getString("addressType", "");
        canReport = bundle.getBoolean("bundle_key_can_report", false);
        problemTypeItem = (GetTakeExpressListRes.Response.ListBean) bundle.getSerializable("bundle_key_problem_type_list_bean");
        if (problemTypeItem != null) {
            if ("0".equals(addressType)) {
                selectedProvince.setName(problemTypeItem.getSenderProvinceName());
                selectedProvince.setId(problemTypeItem.getSenderProvince());
                selectedCity.setName(problemTypeItem.getSenderCityName());
                selectedCity.setId(problemTypeItem.getSenderCity());
                selectedArea.setName(problemTypeItem.getSenderCountyName());
                selectedArea.setId(problemTypeItem.getSenderCounty());
            } else {
                selectedProvince.setName(problemTypeItem.getReceiverProvinceName());
                selectedProvince.setId(problemTypeItem.getReceiverProvince());
                selectedCity.setName(problemTypeItem.getReceiverCityName());
                selectedCity.setId(problemTypeItem.getReceiverCity());
                selectedArea.setName(problemTypeItem.getReceiverCountyName());
                selectedArea.setId(problemTypeItem.getReceiverCounty());
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.selector_area_dialog, container, false);
    }

    @Override
    public void onDestroy() {
        // Setting destroyed makes a late hot-city callback return early. The static instance is
        // cleared only if it still points here, so a newer dialog's reference survives.
        destroyed = true;
        if (instance == this) {
            instance = null;
        }
        listener = null;
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViewById();
        setListener();
        getData();
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadAreas("", currentLevel, "");
            }
        }).start();
    }

    /**
     * Level of the most recent wheel-finish reload. Its initial "pro" is what the first load uses.
     */
    private String currentLevel = "pro";

    /**
     * Writes the static field, so the listener applies to whichever dialog next reports a
     * selection.
     */
    public void setAddresskListener(AddressSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * These start as empty beans so onCreate can fill them from the arguments. A hot-city tap sets
     * them to null, after which loadAreas and the wheel callbacks assign list entries.
     */
    private AreaNewRes.Response.DataBean selectedProvince = new AreaNewRes.Response.DataBean();
    private AreaNewRes.Response.DataBean selectedCity = new AreaNewRes.Response.DataBean();
    private AreaNewRes.Response.DataBean selectedArea = new AreaNewRes.Response.DataBean();

    @Override
    protected int getThemeByGravity(int gravity) {
        return R.style.fragment_dialog_bottom_up_style;
    }

    private boolean created = false;

}

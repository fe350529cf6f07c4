/*
 * Shows a bottom, full-width address picker that walks down four levels (province, city, county,
 * street) in one RecyclerView. A presenter, created in onCreate and registered with this view,
 * loads each level. It hands the level back through the refresh*Data callbacks, which refill the
 * shared list and tag the adapter with a level string. Each click reads that tag to choose which
 * level to request next and which fields to record. After a street is picked, the listener gets
 * all eight values and the dialog closes.
 */
package com.prisalin.loginmodule.ui;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.modulemarketbase.R;
import com.prisalin.modulemarketbase.widget.addressmvp.AddressAdapter;
import com.prisalin.modulemarketbase.widget.addressmvp.AddressBean;
import com.prisalin.modulemarketbase.widget.addressmvp.AddressMvpContact;
import com.prisalin.modulemarketbase.widget.addressmvp.AddressPresenter;
import com.prisalin.modulemarketbase.widget.addressmvp.BaseDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class AddressDialog extends BaseDialogFragment implements AddressMvpContact.IAddressView {

    private AddressSelectListener addressListener;
    private RecyclerView recyclerView;
    /**
     * Given to the adapter once in findViewById and afterwards only refilled in place by
     * refreshData, never reassigned; click positions index into it.
     */
    private List<AddressBean> addresses = new ArrayList<>();
    private AddressAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Selection state built up one level at a time; provinceId/Name and cityId/Name may instead
     * come from the arguments read in onCreate.
     */
    private String provinceId,provinceName,cityId,cityName,countyId,countyName,streetId,streetName;
    private AddressMvpContact.IAddressPresenter<AddressMvpContact.IAddressView> presenter;
    private TextView titleView, cancelView;

    private void findViewById() {
        titleView= (TextView) findViewById(R.id.txt_title);
        recyclerView = (RecyclerView) findViewById(R.id.recycle_view);
        cancelView= (TextView) findViewById(R.id.txt_cancel);
        layoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        adapter = new AddressAdapter(addresses);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }

    private void getData() {
        //没有城市时从省份开始选择，否则直接显示该城市下的区县
        if(StringUtils.isEmpty(cityId)){
            // Example: arguments carrying a cityId skip straight to that city's counties, so
            // province and city are never picked here and their values come only from the
            // arguments.
            presenter.getProvinceData();
        }else{
            presenter.getCountyData(cityId);
        }
    }

    public static AddressDialog create() {
        AddressDialog dialog = new AddressDialog();
        Bundle args = new Bundle();
        // Only layout options are stored; no cityId is put in these arguments, so a dialog made
        // here alone leaves cityId null when onCreate reads it.
        args.putInt("BUNDLE_KEY_GRAVITY", Gravity.BOTTOM);
        args.putBoolean("BUNDLE_KEY_WIDTH_MATCH", true);
        dialog.setArguments(args);
        return dialog;
    }

    private void onAddressChoose(AddressBean bean) {
        //首先解析当前层级是什么
        switch (adapter.level){
            // adapter.level is the tag set by the last refreshData call; a value matching none of
            // the four cases makes the click do nothing, since there is no default branch.
            case "pro":
                // The selection is recorded and shown as the title only when the presenter call
                // returns true; on false the fields and title keep their previous values.
                if(presenter.getCityData(bean.id)){
                    provinceName=bean.name;
                    provinceId=bean.id;
                    titleView.setText(provinceName);
                }
                break;
            case "city":
                if(presenter.getCountyData(bean.id)){
                    cityName=bean.name;
                    cityId=bean.id;
                    titleView.setText(cityName);
                }
                break;
            case "county":
                if(presenter.getStreetData(bean.id)){
                    countyName=bean.name;
                    countyId=bean.id;
                    titleView.setText(countyName);
                }
                break;
            case "town":
                // Street is the last level: nothing more is requested, the collected values go to
                // the listener if one is set, and the dialog closes even without a listener.
                streetName=bean.name;
                streetId=bean.id;
                if(addressListener!=null){
                    addressListener.onAddressSelected(provinceName,provinceId,cityName,cityId,countyName,countyId,streetName,streetId);
                }
                dismissAllowingStateLoss();
                break;
        }
    }

    private void refreshData(List<AddressBean> data, String level) {
        // Clears and refills the same list object passed to the adapter, then sets the level tag
        // that onAddressChoose reads on the next click.
        addresses.clear();
        addresses.addAll(data);
        adapter.notifyDataSetChanged();
        adapter.setLevel(level);
    }



    private void setListener() {
        // The position is looked up in addresses at click time, so it always refers to whichever
        // level was loaded last.
        adapter.setOnRecyclerViewItemClickListener((itemView, position) -> onAddressChoose(addresses.get(position)));
        cancelView.setOnClickListener(this::onCancelClicked);
    }

    @SensorsDataInstrumented
    private void onCancelClicked(View v) {
        // Cancel closes without calling addressListener, so a partial selection is never reported.
        dismissAllowingStateLoss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public AddressDialog withAddressListener(AddressSelectListener listener) {
        // Returns this for chaining after create(); a listener set only after the street is picked
        // never receives the result.
        addressListener = listener;
        return this;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The presenter must exist before onViewCreated calls getData, which uses it; onDestroy
        // later hands it its own onDestroy.
        presenter=new AddressPresenter();
        presenter.registerView(this);
        // Keys absent from the arguments leave these fields null.
        if(getArguments()!=null){
            cityId=getArguments().getString("cityId");
            cityName=getArguments().getString("cityName");
            provinceId=getArguments().getString("provinceId");
            provinceName=getArguments().getString("provinceName");
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.dialog_address_fragment, viewGroup, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: views and adapter must exist before listeners are attached, and both
        // before getData asks the presenter for the first level.
        findViewById();
        setListener();
        getData();
    }

    @Override
    public void refreshCityData(List<AddressBean> data) {
        // Each refresh callback maps a presenter result to the level tag checked in
        // onAddressChoose.
        refreshData(data,"city");
    }

    @Override
    public void refreshCountyData(List<AddressBean> data) {
        refreshData(data, "county");
    }

    @Override
    public void refreshProvinceData(List<AddressBean> data) {
        refreshData(data,"pro");
    }

    @Override
    public void refreshStreetData(List<AddressBean> data) {
        refreshData(data, "town");
    }

    public interface AddressSelectListener {
        void onAddressSelected(String provinceName,String provinceId,String cityName,String cityId,String countyName,String countyId, String streetName, String streetId);
    }

}

/*
 * Runs a full-width picker anchored at the bottom that takes the user from province to city to
 * county inside one list. The presenter fetches each level and calls back into the matching
 * refresh method. That method swaps the list contents and tags the adapter with the level. A
 * province or city tap asks for the next level, and stores the choice as the title only if the
 * presenter accepted the request. A county tap hands all six names and codes to the listener and
 * dismisses the dialog.
 */
package com.prisalin.modulemarketbase.widget.addressmvp;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisalin.agentapp2.StringUtils;
import com.prisalin.modulemarketbase.R;

import java.util.ArrayList;
import java.util.List;

public class AddressDialogFragment extends BaseDialogFragment implements AddressMvpContact.IAddressView {

    private TextView txt_title;
    private LinearLayoutManager manager;
    private RecyclerView recycler_view;
    private TextView txt_cancel;

    private AddressAdapter adapter;
    private List<AddressBean> list = new ArrayList<>();

    private AddressMvpContact.IAddressPresenter<AddressMvpContact.IAddressView> presenter;

    private OnAddressChooseListener listener;

    private String province;
    private String provinceCode;
    private String city;
    private String cityCode;
    private String county;
    private String countyCode;

    public AddressDialogFragment() {
        super();
    }

    /**
     * Builds the adapter over the list field itself, so this must run before setListener and
     * getData, which both use the adapter and these views.
     */
    private void findViewById() {
        txt_title = (TextView) findViewById(R.id.txt_title);
        recycler_view = (RecyclerView) findViewById(R.id.recycle_view);
        txt_cancel = (TextView) findViewById(R.id.txt_cancel);

        manager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        adapter = new AddressAdapter(list);
        recycler_view.setLayoutManager(manager);
        recycler_view.setHasFixedSize(true);
        recycler_view.setAdapter(adapter);
    }


    /**
     * Starts at the county list when a city id came in through the arguments, and otherwise at the
     * province list. newInstance alone puts no cityId in the bundle, so the picker then shows
     * provinces.
     */
    private void getData() {
        if (StringUtils.isEmpty(cityCode)) {
            presenter.getProvinceData();
        } else {
            presenter.getCountyData(cityCode);
        }
    }

    /**
     * Puts gravity BOTTOM and a width-match flag into the arguments. To start at the county list,
     * add cityId, cityName, provinceId and provinceName to this same bundle.
     */
    public static AddressDialogFragment newInstance() {
        AddressDialogFragment fragment = new AddressDialogFragment();
        Bundle args = new Bundle();
        args.putInt("BUNDLE_KEY_GRAVITY", Gravity.BOTTOM);
        args.putBoolean("BUNDLE_KEY_WIDTH_MATCH", true);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A false result means a fetch is still running, so the tap is dropped and nothing is stored.
     * For example, a second province tap before the first city list arrives leaves province and
     * the title unchanged.
     */
    private void onAddressChoose(AddressBean bean) {
        boolean isGetting = false;
        switch (adapter.level) {
            case AddressPresenter.ADDRESS_LEVEL.PRO:
                isGetting = presenter.getCityData(bean.id);
                if (isGetting) {
                    province = bean.name;
                    provinceCode = bean.id;
                    txt_title.setText(province);
                }
                break;
            case AddressPresenter.ADDRESS_LEVEL.CITY:
                isGetting = presenter.getCountyData(bean.id);
                if (isGetting) {
                    city = bean.name;
                    cityCode = bean.id;
                    txt_title.setText(city);
                }
                break;
            // Nothing is fetched at this level: the stored province and city values are reported
            // with this row, then the dialog closes.
            case AddressPresenter.ADDRESS_LEVEL.COUNTY:
                county = bean.name;
                countyCode = bean.id;
                if (listener != null) {
                    listener.onAddressChoose(province, provinceCode, city, cityCode, county, countyCode);
                }
                dismissAllowingStateLoss();
                break;
        }
    }

    /**
     * The field is cleared and refilled rather than reassigned because the click handler in
     * setListener reads rows from this same field by position.
     */
    private void refreshData(List<AddressBean> list, String level) {
        this.list.clear();
        this.list.addAll(list);
        adapter.notifyDataSetChanged();
        adapter.setLevel(level);
    }

    private void setListener() {
        adapter.setOnRecyclerViewItemClickListener((view, position) -> onAddressChoose(list.get(position)));
        txt_cancel.setOnClickListener(v -> {
            dismissAllowingStateLoss();
        });
    }

    /**
     * The presenter is registered before any view exists, so it is ready when onViewCreated calls
     * getData. Missing arguments leave every code null, and the picker starts at provinces.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new AddressPresenter();
        presenter.registerView(this);
        if (getArguments() == null)
            return;
        cityCode = getArguments().getString("cityId");
        city = getArguments().getString("cityName");

        provinceCode = getArguments().getString("provinceId");
        province = getArguments().getString("provinceName");
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_address_fragment, container, false);
    }

    /**
     * Detaching the presenter drops its view reference and its disposables, so a response that
     * arrives later is not delivered here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViewById();
        setListener();
        getData();
    }

    @Override
    public void refreshProvinceData(List<AddressBean> data) {
        refreshData(data, AddressPresenter.ADDRESS_LEVEL.PRO);
    }

    @Override
    public void refreshCityData(List<AddressBean> data) {
        refreshData(data, AddressPresenter.ADDRESS_LEVEL.CITY);
    }

    @Override
    public void refreshCountyData(List<AddressBean> data) {
        refreshData(data, AddressPresenter.ADDRESS_LEVEL.COUNTY);
    }

    @Override
    public void refreshStreetData(List<AddressBean> data) {
        refreshData(data, AddressPresenter.ADDRESS_LEVEL.STREET);
    }

    /**
     * Returns this so the call can be chained onto newInstance().
     */
    public AddressDialogFragment setOnAddressChooseListener(OnAddressChooseListener listener) {
        this.listener = listener;
        return this;
    }

    public interface OnAddressChooseListener {
        void onAddressChoose(String province, String provinceCode, String city, String cityCode, String county, String countyCode);
    }
}

/*
 * Declares one view callback per address level and a presenter contract whose fetch methods report
 * whether a request was actually started.
 */
package com.prisalin.modulemarketbase.widget.addressmvp;

import com.prisalin.modulemarketbase.mvp.Destroyable;
import com.prisalin.modulemarketbase.mvp.MvpView;

import java.util.List;

public class AddressMvpContact {

    public interface IAddressView extends MvpView {
        void refreshProvinceData(List<AddressBean> data);

        void refreshCityData(List<AddressBean> data);

        void refreshCountyData(List<AddressBean> data);

        void refreshStreetData(List<AddressBean> data);
    }

    public interface IAddressPresenter<I extends MvpView> extends Destroyable<IAddressView> {

        I getView();

        Destroyable registerView(I view);

        /**
         * The dialog stores a selection only when these return true.
         */
        boolean getProvinceData();

        boolean getCityData(String id);

        boolean getCountyData(String id);

        boolean getStreetData(String id);

        @Override
        void onDestroy();
    }
}

/*
 * Groups the presenter and view contracts for the warehouse-out scan screen. The presenter checks
 * scanned shipments, with or without an image or a url, and reports results back through the view.
 * The view shows outcomes, opens confirmation dialogs and can ask the screen to close.
 */
package com.prisalin.agentapp2.stock.out;

import android.content.Context;

import com.prisalin.agentapp2.stock.bean.CheckOneShipsNewBean;
import com.prisalin.agentapp2.stock.bean.SignScanResponseBean;
import com.prisalin.modulemarketbase.bean.ScannerBean;
import com.prisalin.modulemarketbase.mvp.ISimplePresenter;
import com.prisalin.modulemarketbase.mvp.IView;

import java.util.List;

public class OutWarehouseContact {
    public interface IOutWarehousePresenter<I extends IView> extends ISimplePresenter<IOutWarehouseView> {
        void signShipCheck(String shipId, String pickCode);
        void signShipCheck(String shipId, String pickCode, String url);

        void tryCheckDrawable(String shipId,byte[] sourceData, ScannerBean.Size size);

        void saveBitmap(String shipId,String bitmap);

        long getLastPlaySoundTime();
    }

    public interface IOutWarehouseView extends IView {
        Context getContext();
        @Deprecated
        void refreshData(List<SignScanResponseBean.ShipsBean> line);
        void refreshMoreData(CheckOneShipsNewBean bean,String isConfirmOut);
        void onOutSuccess(String shipId);

        void requestFinish();

        void showOutWarehouseDialog(String shipId, byte[] sourceData, ScannerBean.Size size);

        void onCheckDrawable(boolean pass);

        void onSimpleOutSuccess(String shipId,String isConfirmOut);
    }

}

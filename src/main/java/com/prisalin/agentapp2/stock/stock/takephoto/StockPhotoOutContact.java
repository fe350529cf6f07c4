/*
 * Contract between the photo stock-out screen and its presenter. The presenter checks a scan
 * result and decodes the camera frame, then calls back the view to show the confirm dialog,
 * restart the camera, or report that stock-out finished.
 */
package com.prisalin.agentapp2.stock.stock.takephoto;

import android.content.Context;

import com.prisalin.agentapp2.stock.bean.OrderDetailInfoExp;
import com.prisalin.agentapp2.stock.stock.StockConstant;
import com.prisalin.modulemarketbase.bean.ScannerBean;
import com.prisalin.modulemarketbase.mvp.ISimplePresenter;
import com.prisalin.modulemarketbase.mvp.IView;

public class StockPhotoOutContact {

    public interface IStockPhotoOutView extends IView, StockConstant {

        void showOutWarehouseDialog(String result, byte[] data, ScannerBean.Size size);

        void startCamera();

        void onWarehouseResult();

        Context getContext();
    }

    public interface IStockPhotoOutPresenter<T extends IView> extends ISimplePresenter<IStockPhotoOutView>, StockConstant {

        /**
         * The three-argument form sends no remark; the four-argument form carries a remark through
         * to the stock-out request.
         */
        void signShipCheck(OrderDetailInfoExp bean, String result, String result0);

        void signShipCheck(OrderDetailInfoExp bean, String result, String result0, String remark);

        void tryCheckDrawable(String result, byte[] data, ScannerBean.Size size);
    }
}

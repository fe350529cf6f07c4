/*
 * Declares the MVP contract for the failed-scan list. The view receives refresh and load-more
 * pages, load-more failures, the end of a refresh and the result of a batch post. The presenter is
 * set up with a type, fetches pages filtered by a shipment id and a billing type, and posts a
 * chosen list with a scan type.
 */
package com.prisalin.agentapp2.stock.scan;

import android.content.Context;

import com.prisalin.agentapp2.stock.bean.net.SimpleListBean3;
import com.prisalin.agentapp2.stock.scan.bean.ScanFailedBean;
import com.prisalin.modulemarketbase.mvp.ISimplePresenter;
import com.prisalin.modulemarketbase.mvp.IView;

import java.util.List;

public class ScanContact {
	public interface IScanView extends IView{
		void closeRefresh();

		void loadMoreFailed();

		void showRefreshData(SimpleListBean3<ScanFailedBean> content);

		void showMoreData(SimpleListBean3<ScanFailedBean> content);

		void onPostResult(List<ScanFailedBean> list);

		Context getContext();
	}

	public interface IScanPresenter extends ISimplePresenter<IScanView> {
		<T extends IScanPresenter>T initType(int type);

		/**
		 * currentPage counts from 1, as ScanDistributeFragment sends it.
		 */
		void getData(int currentPage, String shipId, String billingType);

		void postData(List<ScanFailedBean> toLongList, String scanType);
	}
}

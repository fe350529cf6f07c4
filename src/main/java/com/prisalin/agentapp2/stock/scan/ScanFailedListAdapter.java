/*
 * Binds ScanFailedBean rows: a check icon from choice, the shipment id, the company name, scan and
 * request times split over two lines, the failure reason with "--" as a fallback, and a scan-type
 * label. A bind with payload STICKY_TYPE redraws only the check icon, which is how the fragment
 * refreshes a single toggled row. A tap on the check icon sends the item and its position to the
 * onEventListener.
 */
package com.prisalin.agentapp2.stock.scan;

import com.prisalin.agentapp2.R;
import com.prisalin.modulemarketbase.base.BaseRecyclerViewAdapter;
import com.prisalin.agentapp2.stock.scan.bean.ScanFailedBean;
import com.prisalin.agentapp2.stock.stock.StockUtils;
import com.prisalin.modulemarketbase.base.BaseViewHolder;
import com.prisalin.modulemarketbase.utils.StringUtils;

import java.util.List;

public class ScanFailedListAdapter extends BaseRecyclerViewAdapter<ScanFailedBean> {
	/**
	 * The payload value for a check-icon-only rebind; ScanDistributeFragment passes the literal 1.
	 */
	public static final int STICKY_TYPE = 1;
	private onEventListener listener;
	public ScanFailedListAdapter(List<ScanFailedBean> data) {
		super(R.layout.smm_scan_adapter_failed_list, data);
	}

	public ScanFailedListAdapter setonEventListener(onEventListener listener) {
		this.listener = listener;
		return this;
	}

	/**
	 * Turns every space into a line break, so "d t" becomes "d\nt". Null or empty input gives "".
	 */
	private String getTwoLineTime(String originTime) {
		if (StringUtils.isEmpty(originTime)) {
			return "";
		}
		return originTime.replace(" ", "\n");
	}

	@Override
	protected void convert(BaseViewHolder helper, ScanFailedBean item, List<Object> payloads) {
		// Any other payload value leaves the row as it was.
		if ((int)payloads.get(0) == STICKY_TYPE) {
			helper.setImageResource(R.id.iv_choice, item.choice ? R.drawable.smm_stock_check_s : R.drawable.smm_stock_check_n);
		}
	}

	@Override
	protected void convert(BaseViewHolder helper, ScanFailedBean item) {
		helper.setImageResource(R.id.iv_choice, item.choice ? R.drawable.smm_stock_check_s : R.drawable.smm_stock_check_n);
		helper.setText(R.id.tv_ship_id, item.shipId);
		helper.setText(R.id.tv_company, StockUtils.getCompanyName(item.company));
		helper.setText(R.id.tv_scan_time, getTwoLineTime(item.scanTime));
		helper.setText(R.id.tv_request_time, getTwoLineTime(item.requestTime));
		helper.setText(R.id.tv_reason, StringUtils.ifEmptyOrNullThen(item.failDesc, "--"));
		helper.setText(R.id.tv_scan_type, getScanType(item.type));
		// Captured once per bind and offset by the header count, so it indexes the data list
		// rather than the adapter.
		final int position = helper.getAdapterPosition() - getHeaderLayoutCount();
		helper.getView(R.id.iv_choice).setOnClickListener(v -> onSelectChanged(item, position));
	}

	private int getScanType(String type) {
		// "1" and "2" have their own labels; any other value, null included, shows the distribute
		// label.
		return "1".equals(type) ? R.string.smm_scan_type_in_warehouse : ("2".equals(type) ? R.string.smm_scan_type_out_warehouse : R.string.smm_scan_type_distribute);
	}

	private void onSelectChanged(ScanFailedBean item, int position) {
		if (listener != null) {
			listener.onItemSelectChanged(item, position);
		}
	}

	public interface onEventListener {
		void onItemSelectChanged(ScanFailedBean bean, int position);
	}
}

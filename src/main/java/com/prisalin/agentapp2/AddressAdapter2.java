/*
 * Lists saved addresses; each row shows name with phone and address with detail, and offers three
 * actions. Edit opens AddChangeAddressActivity for a result. Tapping the row returns that address
 * to the hosting activity with result code 1 and finishes it. Delete goes through the confirmation
 * dialog of DeleteClickListener, and on confirm ConfirmDeleteListener stores the row in
 * selectedPosition and calls deleteAddress. deleteCallback later removes that row when the server
 * reports success.
 */
package com.prisalin.agentapp2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bonree.agent.android.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.function.sendorders.activity.AddChangeAddressActivity;
import com.prisalin.agentapp2.function.sendorders.bean.AddressInfo;
import com.prisalin.agentapp2.function.sendorders.net.AddressDeleteReq;
import com.prisalin.agentapp2.function.sendorders.net.AddressRes;
import com.prisalin.agentapp2.function.sendorders.net.manager.SendOrdersNetManager;

public class AddressAdapter2 extends BaseListAdapter<AddressInfo> {

    // Position of the address whose deletion is in progress
    int selectedPosition = -1;
    /**
     * The same object as the context; the constructor's cast throws ClassCastException if the
     * context is not an Activity.
     */
    private Activity activity;

    public AddressAdapter2(Context context) {
        super(context);
        activity = (Activity) context;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_address_book_list;
    }

    @Override
    protected View getView(final int position, View v, ViewGroup parent, ViewHolder holder) {

        // Views are looked up again on every bind; the holder argument is not used for them.
        TextView nameAndPhone = (TextView) v.findViewById(R.id.tv_name_phone);
        TextView address = (TextView) v.findViewById(R.id.tv_address);
        TextView edit = (TextView) v.findViewById(R.id.tv_edit);
        TextView delete = (TextView) v.findViewById(R.id.tv_delete);

        LinearLayout ll_address = (LinearLayout) v.findViewById(R.id.ll_address);

        AddressInfo addressInfo = items.get(position);

        nameAndPhone.setText(context.getResources().getString(R.string.text_define_name_phone, addressInfo.getName(), addressInfo.getPhone()));
        address.setText(context.getResources().getString(R.string.text_address_detail, addressInfo.getAddress(), addressInfo.getDetailAddress()));

        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Each click handler is bracketed by the MethodInfo enter and end calls, then
                // reported to SensorsDataAutoTrackHelper.
                MethodInfo.onClickEventEnter(view, AddressAdapter2.class);
                Intent intent = new Intent(context, AddChangeAddressActivity.class);
                intent.putExtra("isAdd", false);
                intent.putExtra("addressInfo", (Parcelable) items.get(position));
                // The request code is 0 when the address type equals "0" and 1 otherwise,
                // including a null type, since "0".equals(null) is false.
                int reqCode = "0".equals(items.get(position).getType()) ? 0 : 1;
                activity.startActivityForResult(intent, reqCode);
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // A new listener is made on each bind and keeps the position this row had at that moment.
        delete.setOnClickListener(new DeleteClickListener(this, position));

        ll_address.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, AddressAdapter2.class);
                Intent intent = new Intent();
                intent.putExtra("addressInfo", getItem(position));
                // The caller receives result code 1 with the chosen address under the
                // "addressInfo" extra.
                activity.setResult(1, intent);
                activity.finish();
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        return v;
    }

    /**
     * Only sends the request; the outcome arrives in deleteCallback, which uses selectedPosition,
     * so callers set that field first.
     */
    final void deleteAddress(int addressId) {
        SendOrdersNetManager.deleteAddressRequest(deleteCallback, addressId);
    }

    /**
     * The field initializer runs after super(context) returns, so it sees the context as the
     * superclass left it.
     */
    private ResponseCallback2<AddressDeleteReq, AddressRes> deleteCallback = new ResponseCallback2<AddressDeleteReq, AddressRes>(context) {
        @Override
        public void onTrueMsg(AddressDeleteReq req, AddressRes res) {

            AddressRes.Response response = res.getBody();
            // A missing body shows a toast and leaves the list unchanged.
            if (null == response) {
                ToastUtils.showToast("暂无数据");
                return;
            }

            if (response.isResult()) {
                // Removes by index: confirming the row at position 2 sets selectedPosition to 2,
                // and a successful response removes items[2] and redraws the list.
                AddressAdapter2.this.items.remove(selectedPosition);
                AddressAdapter2.this.notifyDataSetChanged();
            } else {
                String msg = response.getMessage();
                // A message that StringUtils.isEmpty rejects is replaced by a fixed fallback text
                // before the toast.
                msg = StringUtils.isEmpty(msg) ? "接口异常" : msg;
                ToastUtils.showToast(msg);
            }
        }
    };
}

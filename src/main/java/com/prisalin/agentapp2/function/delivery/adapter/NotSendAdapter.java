/*
 * Backs the list of waybills still waiting for delivery: each row shows an order's courier icon,
 * ship ID, arrival date, pick code and masked receiver details, and wires taps to actions. Two
 * actions call the server: marking the parcel as self-sent through mToPieceTask, and confirming
 * delivery through the dialog and mScanTask. Both record the tapped row in num before the request,
 * and their success callbacks read it to drop that row. The isSelected map of row index to
 * checkbox state is kept in step with the list by setData and removeSelection. Other taps open
 * detail, phone and problem-report screens.
 */
package com.prisalin.agentapp2.function.delivery.adapter;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bonree.agent.android.engine.external.MethodInfo;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.database.service.DeliveryListService;
import com.prisalin.agentapp2.function.delivery.activity.DeliveryProExpActivity;
import com.prisalin.agentapp2.function.delivery.activity.NotInformDetailActivity;
import com.prisalin.agentapp2.function.delivery.fragment.NotSendFragment;
import com.prisalin.agentapp2.function.ex_warehouse.activity.PhoneNewWarehouseActivity;
import com.prisalin.agentapp2.function.ex_warehouse.net.SignScanReq;
import com.prisalin.agentapp2.function.ex_warehouse.net.SignScanRes;
import com.prisalin.agentapp2.function.ex_warehouse.net.manager.SignNetManager;
import com.prisalin.agentapp2.function.in_warehouse.net.WaybillChangesReq;
import com.prisalin.agentapp2.function.in_warehouse.net.WaybillChangesRes;
import com.prisalin.agentapp2.function.in_warehouse.net.manager.ToPieceNetManager;
import com.prisalin.modulemarketbase.base.MyBaseAdapter;
import com.prisalin.modulemarketbase.base.UserInfo;
import com.prisalin.modulemarketbase.bean.DeliveryInfo;
import com.prisalin.modulemarketbase.bean.MessageEvent;
import com.prisalin.modulemarketbase.bean.OrderDetailInfo;
import com.prisalin.modulemarketbase.http.HttpTask;
import com.prisalin.modulemarketbase.manager.SPManager;
import com.prisalin.modulemarketbase.utils.DrawableUtils;
import com.prisalin.modulemarketbase.utils.ListUtils;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;
import com.prisalin.modulemarketbase.widget.MaterialDialog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 派件待配送Fragment adapter
 * 
 */
public class NotSendAdapter extends MyBaseAdapter<OrderDetailInfo>
{
	private UserInfo userInfo;
	/**
	 * Courier names from the express array; a name's index selects the icon at the same index in
	 * express_drawable.
	 */
	private String[] expressList;
	private Context context;
	private NotSendFragment fragment;

	/**
	 * 快递公司图标
	 */
	private int[] express_drawable;
	public NotSendAdapter(Context context, NotSendFragment fragment)
	{
		super(context);
		this.context = context;
		this.fragment = fragment;
		userInfo = SPManager.getUser();
		expressList = mContext.getResources().getStringArray(
				R.array.express);

		express_drawable = DrawableUtils.getDrawablesFromXml(
				mContext, com.prisalin.agentapp2.R.array.company_icon);

		isSelected = new HashMap<Integer, Boolean>();
		// Marks every index mList holds at construction as unchecked.
		configCheckMap(false);
	}

	/**
	 * Writes the given checked value for each index 0..mList.size()-1, overwriting entries already
	 * present.
	 */
	public void configCheckMap(boolean bool)
	{
		for (int i = 0; i < mList.size(); i++)
		{
			isSelected.put(i, bool);
		}
	}

	/**
	 * Checkbox state keyed by row position; removeSelection shifts keys down so they keep matching
	 * positions after a row is removed.
	 */
	public HashMap<Integer, Boolean> isSelected;

	@Override
	protected View getView(final int position, View convertView, ViewGroup parent, ViewHolder holder)
	{
		final OrderDetailInfo data = getItem(position);
		if (data == null)
		{
			// Returns no row view when the adapter has no item for this position.
			return null;
		}
		LinearLayout ll_group = (LinearLayout) convertView.findViewById(R.id.ll_group);
		ImageView takeImage = (ImageView) convertView.findViewById(R.id.iv_take);
		ImageView question_piece = (ImageView) convertView.findViewById(R.id.iv_question_piece);
		ImageView commonImage = (ImageView) convertView.findViewById(R.id.iv_common);
		ImageView testImage = (ImageView) convertView.findViewById(R.id.iv_send_true);
		TextView tv_no = (TextView) convertView.findViewById(R.id.tv_no);
		TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);
		TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		TextView tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
		TextView tv_address = (TextView) convertView.findViewById(R.id.tv_address);
		TextView tv_take_code = (TextView) convertView.findViewById(R.id.tv_take_code);
		ImageView iv_phone_out = (ImageView) convertView.findViewById(R.id.iv_phone_out);
		CheckBox ck_send =  (CheckBox) convertView.findViewById(R.id.ck_send);
		List<String> lsit=  Arrays.asList(expressList);
		if(ListUtils.isEmpty(lsit)) {
			// With no courier names configured the row is not built at all.
			return null;
		}
		int index = lsit.indexOf(data.getCompany());
		// A company not in the list gives indexOf -1, so the row falls back to the last icon in
		// express_drawable.
		if(index>=0 && index<express_drawable.length){
			commonImage.setImageResource(express_drawable[index]);
		}else{
			commonImage.setImageResource(express_drawable[express_drawable.length-1]);
		}

		// 标单号
		tv_no.setText(mContext.getResources().getString(R.string.ship_ID, data.getShipId()));

		// 时间
		if (StringUtils.isEmpty(data.getArriveTime()) || data.getArriveTime().length() < 10)
		{
			tv_time.setText("");
		} else
		{
			tv_time.setText(data.getArriveTime().substring(0, 10));
		}

		//取件code
		tv_take_code.setText(!StringUtils.isEmpty(data.getPickCode()) ? data.getPickCode() : "");
		// 姓名
		tv_name.setText(StringUtils.isEmpty(data.getReceName()) ? "未知姓名" : StringUtils.subStringEndDot(data.getReceName(), 10));
		// 手机号
		tv_phone.setText(StringUtils.isEmpty(data.getRecePhone()) ? "未知手机号" : StringUtils.hidePhone(data.getRecePhone()));
		// 地址
		tv_address.setText(StringUtils.isEmpty(data.getReceAddress()) ? "未知地址" : StringUtils.subStringEndDot(data.getReceAddress(), 20));

		takeImage.setOnClickListener(new View.OnClickListener()
		{
			@SuppressWarnings("unchecked")
			@Override
			public void onClick(View v)
			{
				MethodInfo.onClickEventEnter(v, NotSendAdapter.class);
				// Records the row so mToPieceTask's success callback knows which item to remove.
				num=position;
				ToPieceNetManager.changeWayBillStateRequest(mToPieceTask, "shipment_sendself", getItem(position));
				MethodInfo.onClickEventEnd();
			}
		});

		//是否送达
		testImage.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				MethodInfo.onClickEventEnter(v, NotSendAdapter.class);
				// No request is sent here; the sign-scan request starts only after the user
				// confirms in the dialog.
				showEnsureDialog(position);
				MethodInfo.onClickEventEnd();
			}
		});

		iv_phone_out.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
					MethodInfo.onClickEventEnter(v, NotSendAdapter.class);
					num=position;
					// The phone screen gets the ship ID and the row index in num.
					Intent intent = new Intent(context, PhoneNewWarehouseActivity.class);
					intent.putExtra("signShipId", getItem(position).getShipId());
					intent.putExtra("num",num);
					// Started through the fragment with request code 101, so the result is
					// delivered to the fragment rather than to the adapter.
					fragment.startActivityForResult(intent,101);
					MethodInfo.onClickEventEnd();
			}
		});

		ll_group.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				MethodInfo.onClickEventEnter(v, NotSendAdapter.class);
				// If the order cannot be converted, the click ends early; onClickEventEnd is still
				// called first so every enter call is paired with an end call.
				DeliveryInfo deliveryInfo = DeliveryListService.convertNetDataToInfo(getItem(position));
				if (deliveryInfo == null)
				{
					MethodInfo.onClickEventEnd();
					return;
				}
				Intent intent = new Intent(mContext, NotInformDetailActivity.class);
				intent.putExtra("DeliveryInfo", deliveryInfo);
				// On API 21 and above the courier icon is a shared element for the transition into
				// the detail screen; the cast requires mContext to be an Activity.
				if (Build.VERSION.SDK_INT >= 21) // 5.0及以上版本
				{
					String transitionName = mContext.getResources().getString(R.string.transition_delivery_item);
					ActivityOptions transitionActivityOptions = ActivityOptions.makeSceneTransitionAnimation((Activity) mContext, commonImage, transitionName);
					mContext.startActivity(intent, transitionActivityOptions.toBundle());
				} else
				{
					mContext.startActivity(intent);
				}
				MethodInfo.onClickEventEnd();
			}
		});

		question_piece.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				MethodInfo.onClickEventEnter(v, NotSendAdapter.class);
				Intent intent = new Intent(mContext, DeliveryProExpActivity.class);
				// Uses the item captured when the row was bound, while the other handlers look it
				// up by position at click time.
				intent.putExtra("shipId", data.getShipId());
				intent.putExtra("company", data.getCompany());
				intent.putExtra("state","shipment_sending");
				mContext.startActivity(intent);
				MethodInfo.onClickEventEnd();
			}
		});

		ck_send.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				// Checkbox changes are forwarded with the row position to
				// mOnCheckedChangedListener.
				mOnCheckedChangedListener.onCheckedChanged(buttonView, isChecked, position);
			}
		});

		if (isSelected.size() != 0)
		{
			// Restores the stored state for a recycled view.
			ck_send.setChecked(isSelected.get(position));
		}
		return convertView;
	}

	@Override
	protected int setLayoutRes()
	{
		return R.layout.item_no_send;
	}

	/**
	 * Keeps the latest dialog so its button handlers can dismiss it.
	 */
	private MaterialDialog mDialog;
	private int num;

	@Override
	public void setData(List<OrderDetailInfo> list) {
		super.setData(list);
		// Only grows the map: new indexes start unchecked, and keys already present keep their
		// checked value.
		if (isSelected.size() < list.size()) {
			for (int i = isSelected.size(); i < list.size(); i++) {
				isSelected.put(i, false);
			}
		}
	}

	/**
	 * Closes the gap left by a removed row by moving each later entry down one index and dropping
	 * the last key. Example: keys 0..3 with pos 1 copy 2 into 1 and 3 into 2, then remove 3,
	 * leaving keys 0..2.
	 */
	private void removeSelection(int pos)
	{
		int last = isSelected.size() - 1;
		for (int i = pos; i < last; i++)
		{
			isSelected.put(i, isSelected.get(i + 1));
		}
		isSelected.remove(last);
	}

	/**
	 * 是否确认送达dialog
	 */
	private void showEnsureDialog(final int position) {
		mDialog = new MaterialDialog(context);
		mDialog.setTitle("提示");
		mDialog.setMessage(context.getResources().getString(R.string.tip_ensure_send));
		mDialog.setPositiveButton("确定", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MethodInfo.onClickEventEnter(v, NotSendAdapter.class);
				mDialog.dismiss();
				// Records the row for mScanTask's success callback before the request is sent.
				num=position;
				// Sends the row's company, pick code, receiver phone and ship ID as the sign-scan
				// request.
				SignNetManager.signScanRequest(mScanTask,getItem(position).getCompany(),getItem(position).getPickCode(),
						getItem(position).getRecePhone(),getItem(position).getShipId());
				MethodInfo.onClickEventEnd();
			}
		});
		mDialog.setNegativeButton("取消", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MethodInfo.onClickEventEnter(v, NotSendAdapter.class);
				mDialog.dismiss();
				MethodInfo.onClickEventEnd();
			}
		});
		mDialog.show();
	}

	/**
	 * 修改运单状态
	 */
	@SuppressWarnings("rawtypes")
	private HttpTask mToPieceTask = new HttpTask<WaybillChangesReq, WaybillChangesRes>(mContext){
		/** 数据请求失败 **/
		@Override
		public void onFalseMsg(WaybillChangesReq req, WaybillChangesRes res){
			super.onFalseMsg(req, res);
			// After the base failure handling, shows the response's message as a toast.
			UIUtils.showToastSafe(res.getMsg());
		}

		@Override
		public void onTrueMsg(WaybillChangesReq req, WaybillChangesRes res){
			// A reply can arrive yet still fail; only a true result in the body removes the row,
			// otherwise the body's message is shown.
			if (res.getBody().isResult()){
				UIUtils.showToastSafe("操作成功");
				// The selection map is shifted before the item is removed, so both still refer to
				// the same index num when each step runs.
				removeSelection(num);
				remove(getItem(num));
				MessageEvent messageEvent = new MessageEvent("NotSendChange", "");
				// Posts a NotSendChange event so subscribers can react to the list change.
				EventBus.getDefault().post(messageEvent);
			}else{
				UIUtils.showToastSafe(res.getBody().getMessage());
			}
		}
	};


	@SuppressWarnings("rawtypes")
	/**
	 * 扫码签收
	 */
	private HttpTask mScanTask = new HttpTask<SignScanReq, SignScanRes>(mContext){
		/** 数据请求失败 **/
		@Override
		public void onFalseMsg(SignScanReq req, SignScanRes res){
			super.onFalseMsg(req, res);
			UIUtils.showToastSafe(res.getMsg());
		}

		@Override
		public void onTrueMsg(SignScanReq req, SignScanRes res){
			SignScanRes.Response response = res.getBody();
			// A reply with no body is reported as having no data, and nothing is removed.
			if (response == null){
				UIUtils.showToastSafe("暂无数据");
				return;
			}
			// A false result with code 603 is handled like a success: the row is removed and the
			// event posted, and the server's message is toasted after the success toast.
			if (response.isResult() || (!response.isResult() && response.getCode() == 603) ){ //签收成功
				UIUtils.showToastSafe("操作成功");
				if (!response.isResult() && response.getCode() == 603){
					UIUtils.showToastSafe(res.getBody().getMessage());
				}
				removeSelection(num);
				remove(getItem(num));
				MessageEvent messageEvent = new MessageEvent("NotSendChange", "");
				EventBus.getDefault().post(messageEvent);
			}else{
				UIUtils.showToastSafe(res.getBody().getMessage());
			}
		}
	};
}

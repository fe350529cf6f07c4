/*
 * Binds order query results into a RecyclerView, choosing one of three row layouts from each
 * order's state string and wiring each row's actions to network requests and other screens.
 * setData fills the shared list and reference time that every bind reads, and getItemViewType,
 * onCreateViewHolder and onBindViewHolder must agree on the view-type numbers 0, 1 and 3. Pending
 * rows let the user edit the receiver's phone inline, resend the notice, take a photo, mark the
 * order out of warehouse or open a popup menu of state actions. Request results are reported by
 * toasts, by events carrying the waybill id, or by rebinding the changed row.
 */
package com.prisalin.agentapp2.function.complaints.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.complaints.ComplaintsDetailActivity;
import com.prisalin.agentapp2.function.complaints.bean.ComplaintsBean;
import com.prisalin.agentapp2.function.delivery.net.AddPhoneReq;
import com.prisalin.agentapp2.function.delivery.net.SendMsgReq;
import com.prisalin.agentapp2.function.delivery.utils.Utils;
import com.prisalin.agentapp2.function.ex_warehouse.net.SignScanReq;
import com.prisalin.agentapp2.function.in_warehouse.net.WaybillChangesReq;
import com.prisalin.agentapp2.function.problemexpress.net.BackProblemExpressReq;
import com.prisalin.agentapp2.stock.bean.OrderDetailInfoExp;
import com.prisalin.agentapp2.stock.bean.SignScanResponseBean;
import com.prisalin.agentapp2.stock.common.dialog.CommonDialog;
import com.prisalin.agentapp2.stock.common.event.EventBuz;
import com.prisalin.agentapp2.stock.common.event.EventManager;
import com.prisalin.agentapp2.stock.common.text.SimpleTextWatcher;
import com.prisalin.agentapp2.stock.common.util.CommonDialogUtils;
import com.prisalin.agentapp2.stock.common.util.SoundHelper;
import com.prisalin.agentapp2.stock.common.widget.CompanyIconView;
import com.prisalin.agentapp2.stock.stock.StockManager;
import com.prisalin.agentapp2.stock.stock.StockUtils;
import com.prisalin.agentapp2.stock.stock.dialog.problem.StockRegisterProblemDialog;
import com.prisalin.agentapp2.stock.stock.info.StockOrderInfoActivity;
import com.prisalin.agentapp2.stock.stock.takephoto.StockTakePhotoOutActivity;
import com.prisalin.agentapp2.stock.stock.widget.morepopup.StockItemMorePopWindow;
import com.prisalin.agentapp2.stock.stock.widget.morepopup.StockItemMorePopupBean;
import com.prisalin.agentapp2.stock.stock.widget.remark.CommonOutRemarkDialog;
import com.prisalin.modulemarketbase.bean.ResponseSimpleBean;
import com.prisalin.modulemarketbase.http.HttpTask;
import com.prisalin.modulemarketbase.utils.CheckUtils;
import com.prisalin.modulemarketbase.utils.EditTextUtils;
import com.prisalin.modulemarketbase.utils.ListUtils;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;
import com.prisalin.modulemarketbase.widget.addressmvp.BaseDialogFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Adapter for code query results, showing pending, signed and returned orders by state
 */
public class SSMCodeQueryAdapters extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private final Context mContext;
	private final LayoutInflater mInflater;

	/**
	 * View-type numbers shared by getItemViewType, onCreateViewHolder and onBindViewHolder;
	 * getItemViewType returns only 0, 1 and 3, so only their holders are ever created.
	 */
	private final int type_sending = 0;
	private final int type_signed = 1;
	private final int type_badship = 2;
	private final int type_back = 3;
	/**
	 * Popup for the more button, kept so that a second tap on the button closes the open popup
	 * instead of opening another.
	 */
	private StockItemMorePopWindow popWindow;
	/**
	 * Reused menu entries; initPopupItemBeanList clears and refills this before each popup, so the
	 * entries always belong to the last order tapped.
	 */
	private final List<StockItemMorePopupBean> popBeanList = new ArrayList<>();

	private int orderType;
	/**
	 * Phone field that currently has focus, tracked by the focus listener in SendingHolder so that
	 * clearFocus can close its keyboard; null when no phone field is focused.
	 */
	private EditText focusEditText;

	/**
	 * Progress dialog shown while a phone change request runs; closeDialog dismisses it from the
	 * request callbacks.
	 */
	private BaseDialogFragment dialog;

	/**
	 * Backing data for all rows; setData and setEmpty change it in place, and holders read it
	 * through list.get(position).
	 */
	private final List<OrderDetailInfoExp> list = new ArrayList<>();
	private String status;
	/**
	 * Reference time in the yyyy-MM-dd HH:mm:ss form that getDatePoor compares with each order's
	 * arrival time; it stays null until setData gets a non-null date, and while it is null the
	 * 30-day limit never applies.
	 */
	private String time;
	private int totalCount;
	private long isTimeOut;
	/**
	 * Pattern used by getDatePoor for both the reference time and the arrival times.
	 */
	public static String dateFormatYMDHMS = "yyyy-MM-dd HH:mm:ss";
	private onEventListener listener;

	private static final int NORMAL_ITEM = 0;// 正常的
	private static final int GROUP_ITEM = 1;// 分组的item
	private static final int PENDING = 2;

	/**
	 * Returns the whole days from arriveTime to endDate, truncated toward zero: a gap of 30 days 5
	 * hours gives 30, 29 days 23 hours gives 29, and a negative gap of one and a half days gives
	 * -1. A null argument or a string that fails to parse gives 0, so such rows count as recent.
	 */
	@SuppressLint("SimpleDateFormat")
	public static long getDatePoor(String endDate, String arriveTime) {
		// A new formatter is made on each call because SimpleDateFormat keeps parse state and is
		// not thread-safe.
		SimpleDateFormat format = new SimpleDateFormat(dateFormatYMDHMS);
		if (endDate == null || arriveTime == null) return 0;
		try {
			Date d1 = format.parse(endDate);
			Date d2 = format.parse(arriveTime);
			// 这样得到的差值是毫秒级别
			long diff = d1.getTime() - d2.getTime();
			long days = diff / (1000 * 60 * 60 * 24);
			long hours = (diff % (1000 * 60 * 60 * 24) / (1000 * 60 * 60));
			long minutes = (diff % (1000 * 60 * 60 * 24) % (1000 * 60 * 60) / (1000 * 60));
			return days;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return 0;
	}

	private final List<ComplaintsBean> complaintsList = new ArrayList<ComplaintsBean>();

	public SSMCodeQueryAdapters(Context context, LayoutInflater inflater) {
		mContext = context;
		mInflater = inflater;
	}

	@Override
	public int getItemCount() {
		return ListUtils.isEmpty(list) ? 0 : list.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Maps the order state in two steps, first to a code from 0 to 4 and then to a view type. For
	 * example, shipment_unnotice gives code 2 and view type 0 (pending row), shipment_signed gives
	 * view type 1 and shipment_back gives view type 3. Any other state keeps code -1 and falls to
	 * the default view type 0.
	 */
	@Override
	public int getItemViewType(int position) {
		// Switching on a String requires a non-null state for every order in list.
		String state = list.get(position).state;
		int type = -1;
		switch (state) {
			case "shipment_sending":
				type = 0;
				break;
			case "shipment_sendself":
				type = 1;
				break;
			case "shipment_unnotice":
				type = 2;
				break;
			case "shipment_signed":
				type = 3;
				break;
			case "shipment_back":
				type = 4;
				break;
		}
		switch (type) {
			case 0:
			case 1:
			case 2:
				return 0;
			case 3:
				return 1;
			case 4:
				return 3;
			default:
				return 0;
		}
	}

	// 创建ViewHolder
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Each view type returned by getItemViewType has a case here with its own layout and
		// holder class; onBindViewHolder casts on the same numbers, so a new state must be added
		// in all three places.
		RecyclerView.ViewHolder viewHolder = null;
		View view = null;

		switch (viewType) {

			case type_sending:
				// 待派件待处理
				view = mInflater.inflate(R.layout.smm_code_query_item, parent, false);
				viewHolder = new SendingHolder(view);
				break;
			case type_signed:
				// 已签收
				view = mInflater.inflate(R.layout.smm_stock_adapter_delivered, parent, false);
				viewHolder = new SingedHolder(view);
				break;
			case type_back:
				// 已退件
				view = mInflater.inflate(R.layout.smm_stock_adapter_problem_piece_returned, parent, false);
				viewHolder = new BackHolder(view);
				break;
		}
		return viewHolder;
	}

	// 绑定ViewHolder
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		// RecyclerView passes a holder created for this same view type, so the casts below match
		// the holder classes chosen in onCreateViewHolder.
		int type = getItemViewType(position);
		switch (type) {

			case type_sending:

				SendingHolder sendingHolder = (SendingHolder) viewHolder;
				sendingHolder.setSendingHolder(position);
				break;
			case type_signed:
				// 已签收
				SingedHolder singedHolder = (SingedHolder) viewHolder;
				singedHolder.setSingedData(position);
				break;
			case type_back:
				// 已退件
				BackHolder backHolder = (BackHolder) viewHolder;
				backHolder.setBackData(position);
				break;
		}
	}

	/**
	 * 待处理的
	 */
	class SendingHolder extends RecyclerView.ViewHolder {
		// 图标
		private final CompanyIconView iv_company;
		// 运单号
		private final TextView tv_num;
		// 收件人
		private final TextView tv_name;
		// 手机号
		private final EditText tv_tel;
		// 修改手机号
		private final ImageView iv_tel_edit;

		// 入网时间
		private final TextView tv_in_time;
		// 取件码
		private final TextView tv_code;
		// 预计派件
		private final TextView tv_status;
		// 出库状态
		private final TextView tv_out_status;

		// 操作列表
		final LinearLayout ll_operate;
		/**
		 * Kept so the next bind can detach it; otherwise a recycled row would keep firing the
		 * watcher of the order it showed before.
		 */
		private SimpleTextWatcher telWatcher;

		public SendingHolder(View view) {
			super(view);

			iv_company = view.findViewById(R.id.iv_company);
			tv_num = view.findViewById(R.id.tv_num);
			tv_name = view.findViewById(R.id.tv_name);
			tv_tel = view.findViewById(R.id.tv_tel);
			iv_tel_edit = view.findViewById(R.id.iv_tel_edit);
			tv_in_time = view.findViewById(R.id.tv_in_time);

			tv_code = view.findViewById(R.id.tv_code);
			tv_status = view.findViewById(R.id.tv_status);
			tv_out_status = view.findViewById(R.id.tv_out_status);

			ll_operate = view.findViewById(R.id.ll_operate);

		}

		@SuppressLint("SetTextI18n")
		public void setSendingHolder(final int position) {
			final OrderDetailInfoExp item = list.get(position);
			// The watcher must be detached first, because the setText calls below would otherwise
			// run the old watcher and could start a phone change for the previously bound order.
			if (telWatcher != null) tv_tel.removeTextChangedListener(telWatcher);
			iv_company.setCompany(item.getCompany());
			tv_num.setText(item.getShipId());
			tv_name.setText(StringUtils.isEmpty(item.getReceName()) ? "未知姓名" : StringUtils.subStringEndDot(item.getReceName(), 10));
			//手机号直接显示加*
			tv_tel.setText(StringUtils.isEmpty(item.getRecePhone()) ? "未知手机号" : StringUtils.hidePhone(item.getRecePhone()));
			String state = item.getState();
			// Phone editing is offered only for the self-pickup, delivering and unnoticed states.
			boolean showFeature = "shipment_unnotice".equals(state) || "shipment_sendself".equals(state) || "shipment_sending".equals(state);

			//入网时间大于等于30天把操作列表、手机号和编辑按钮隐藏
			if (getDatePoor(time, item.getArriveTime()) >= 30) {
				ll_operate.setVisibility(View.GONE);
				tv_tel.setVisibility(View.GONE);
				iv_tel_edit.setVisibility(View.GONE);
			} else {
				ll_operate.setVisibility(View.VISIBLE);
				if (showFeature) {
					iv_tel_edit.setVisibility(View.VISIBLE);
					tv_tel.setVisibility(View.VISIBLE);
				} else {
					iv_tel_edit.setVisibility(View.GONE);
					tv_tel.setVisibility(View.GONE);
				}
			}

			// Arrival times shorter than 10 characters are shown as blank.
			if (StringUtils.isEmpty(item.getArriveTime()) || item.getArriveTime().length() < 10) {
				tv_in_time.setText("");
			} else {
				tv_in_time.setText(item.getArriveTime());
			}
			tv_out_status.setText(Utils.getOutStatus(item.getState()));
			tv_code.setText(StringUtils.emptyIfNull(item.getPickCode()));
			tv_code.setVisibility(View.GONE);
			// 处理单独显示的状态
			tv_status.setText(StringUtils.emptyIfNull(item.getPickCode()));
			// setListener also attaches a handler to iv_tel_edit, and the next line replaces it
			// with one that does the same using itemView.
			setListener(itemView, item);
			iv_tel_edit.setOnClickListener(view -> changeFocus(itemView, item));
			// A new watcher bound to this position and item is attached only after the display
			// text above is set, so that text does not reach judgeTelEditResult.
			telWatcher = new SimpleTextWatcher() {
				@Override
				public void afterTextChanged(Editable editable) {
					judgeTelEditResult(itemView, item, position, tv_tel, editable);
				}
			};
			tv_tel.addTextChangedListener(telWatcher);
			// The focus handler also keeps focusEditText up to date, which clearFocus relies on.
			tv_tel.setOnFocusChangeListener((view, hasFocus) -> {
				focusEditText = hasFocus ? (EditText) view : null;
				// 当离开输入焦点时，未输入完整数字，恢复原来的内容
				if (!hasFocus && tv_tel.getText().toString().trim().length() != 11) {
					tv_tel.setText(StringUtils.isEmpty(item.getRecePhone()) ? "未知手机号" : StringUtils.hidePhone(item.getRecePhone()));
				}
			});
		}
	}

	/**
	 * 判断手机号是否发生改变
	 */
	private void judgeTelEditResult(View view, OrderDetailInfoExp item, int position, EditText tv_tel, Editable editable) {
		// 当编辑框内容长度为11时判断是否符合要求
		if (editable.length() == 11) {
			// Only a text of exactly 11 characters is checked, so typing that passes through
			// shorter lengths does nothing until the eleventh character.
			String newPhone = editable.toString().trim();
			// 与先前的手机号一致，不做处理；不符合手机号形式，重置手机号；else 调用修改手机号接口
			if (newPhone.equals(item.recePhone) || newPhone.equals(StringUtils.hidePhone(item.getRecePhone()))) {
				return;
			}
			if (!CheckUtils.checkMobile(newPhone, false)) {
				UIUtils.showToastSafe("请输入正确的手机号");
				// The cursor position is read before setText, which moves it.
				int selectionEnd = tv_tel.getSelectionEnd();
				tv_tel.setText(StringUtils.isEmpty(item.getRecePhone()) ? "未知手机号" : StringUtils.hidePhone(item.getRecePhone()));
				// 恢复的内容可能比原内容短，光标位置不能超出文本长度
				tv_tel.setSelection(Math.min(selectionEnd, tv_tel.getText().length()));
				return;
			}
			// changeFocus hides the keyboard here because the field is focused while the user
			// types.
			changeFocus(view, item);
			showChangePhoneDialog(item, position, newPhone);
		}
	}

	/**
	 * 编辑手机号
	 */
	private void changeFocus(View view, OrderDetailInfoExp item) {
		// Toggles the soft keyboard for the row's phone field: a focused field loses the keyboard
		// and stays focusable, and an unfocused one gets the keyboard with the cursor after the
		// last character. The context cast requires the row to sit in an Activity.
		EditText editText = view.findViewById(R.id.tv_tel);
		if (editText.isFocused()) {
			EditTextUtils.hideSoftInput(editText, (Activity) editText.getContext());
			editText.setFocusable(true);
			editText.setFocusableInTouchMode(true);
		} else {
			EditTextUtils.showSoftInputFromWindow(editText);
			editText.setSelection(editText.getText().length());
		}
	}

	/**
	 * 弹出修改手机号对话框
	 */
	private void showChangePhoneDialog(OrderDetailInfoExp item, int position, String newPhone) {
		// Any previous progress dialog is closed first, so dialog refers to only one at a time.
		closeDialog();
		// Without a FragmentActivity no dialog is shown, but the request is still sent.
		if (mContext instanceof FragmentActivity) {
			dialog = CommonDialog.newBuilder()
					.setTitle(R.string.tip)
					.setMessage(R.string.smm_stock_changing_phone_num)
					.show(mContext);
		}
		// All three callbacks close the dialog, and only onTrueMsg goes on to apply the result.
		StockManager.addPhoneRequest(new HttpTask<AddPhoneReq, ResponseSimpleBean<String>>() {
			@Override
			public void onErrorMsg(AddPhoneReq req) {
				super.onErrorMsg(req);
				closeDialog();
			}

			@Override
			public void onFalseMsg(AddPhoneReq req, ResponseSimpleBean<String> res) {
				super.onFalseMsg(req, res);
				closeDialog();
			}

			@Override
			public void onTrueMsg(AddPhoneReq req, ResponseSimpleBean<String> res) {
				closeDialog();
				changePhoneResult(res, item, position, newPhone);
			}

		}, newPhone, item.getCompany(), item.getShipId(), item.getIdx());
	}

	/**
	 * 换号码结果
	 */
	private void changePhoneResult(ResponseSimpleBean<String> res, OrderDetailInfoExp item, int position, String newPhone) {
		// A missing response body is treated as failure and shows no message.
		if (res == null || res.getBody() == null) {
			closeDialog();
			return;
		}
		if (res.getBody().result) {
			// On success the new number and the body's data, stored as ydUserId, go onto the item,
			// and notifyItemChanged rebinds the row, which then shows the new number masked.
			item.setRecePhone(newPhone);
			//换号码成功更新ydUserId
			item.ydUserId = res.getBody().data;
			notifyItemChanged(position);
		} else {
			UIUtils.showToastSafe(!StringUtils.isEmpty(res.getBody().message) ? res.getBody().message :
					StringUtils.getString(R.string.smm_stock_change_phone_failed));
			closeDialog();
		}
	}

	/**
	 * 专门针对派件中的问题件
	 */
	class BadShipHolder extends RecyclerView.ViewHolder {
		// 图标
		private final CompanyIconView iv_company;
		// 运单号
		private final TextView tv_num;
		// 问题件描述
		private final TextView tv_desc;
		private TextView tv_name;
		// 回件按钮
		private final TextView tv_return;
		// 勾选标识
		private final ImageView iv_choice;

		/**
		 * Holder for problem rows with a return button, bound by setBadShipData.
		 */
		public BadShipHolder(View view) {
			super(view);
			tv_num = view.findViewById(R.id.tv_num);
			tv_desc = view.findViewById(R.id.tv_desc);
			tv_return = view.findViewById(R.id.tv_return);

			iv_company = view.findViewById(R.id.iv_company);
			iv_choice = view.findViewById(R.id.iv_choice);
		}

		@SuppressLint("SetTextI18n")
		public void setBadShipData(final int position) {
			final OrderDetailInfoExp item = list.get(position);
			iv_choice.setVisibility(View.GONE);
			tv_num.setText(item.getShipId() + "");
			tv_desc.setText(item.getBadDesc() + "");
			iv_company.setCompany(item.getCompany());
			// Uses the same 30-day rule as pending rows: a return is offered only for orders that
			// arrived less than 30 days before time.
			if (getDatePoor(time, item.getArriveTime()) >= 30) {
				tv_return.setVisibility(View.GONE);
			} else {
				tv_return.setVisibility(View.VISIBLE);
			}
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onItemClick(item);
				}
			});
			// The return button asks for confirmation before returnPiece is called.
			tv_return.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showReturnPieceDialog(item);
				}
			});
		}
	}

	/**
	 * 已签收
	 */
	class SingedHolder extends RecyclerView.ViewHolder {
		private final CompanyIconView iv_company;
		// 运单号
		private final TextView tv_num;
		// 收件人
		private final TextView tv_name;
		// 电话
		private final TextView tv_tel;
		// 入网时间
		private final TextView tv_in_time;
		// 签收时间
		private final TextView tv_out_time;
		// 签收状态
		private final TextView tv_status;
		private final LinearLayout lin_leaving;
		private final TextView tv_code;
		private final ImageView iv_check_phone;
		private final ImageView iv_call;

		public SingedHolder(View view) {
			super(view);
			tv_num = view.findViewById(R.id.tv_num);
			tv_tel = view.findViewById(R.id.tv_tel);
			tv_name = view.findViewById(R.id.tv_name);
			iv_company = view.findViewById(R.id.iv_company);
			tv_in_time = view.findViewById(R.id.tv_in_time);
			tv_out_time = view.findViewById(R.id.tv_out_time);
			tv_status = view.findViewById(R.id.tv_status);
			lin_leaving = view.findViewById(R.id.lin_leaving);
			tv_code = view.findViewById(R.id.tv_code);
			iv_check_phone = view.findViewById(R.id.iv_check_phone);
			iv_call = view.findViewById(R.id.iv_call);
		}

		@SuppressLint("SetTextI18n")
		public void setSingedData(final int position) {
			final OrderDetailInfoExp item = list.get(position);
			// A null entry is skipped, which leaves the recycled row showing its previous
			// contents.
			if (item == null) {
				return;
			}
			iv_company.setCompany(item.getCompany());
			tv_num.setText(item.getShipId());
			tv_name.setText(StringUtils.isEmpty(item.getReceName()) ? "未知姓名" : StringUtils.subStringEndDot(item.getReceName(), 10));
			tv_tel.setText(item.getRecePhone());
			// 有签收照片时显示
			lin_leaving.setVisibility(StringUtils.notNull(item.signPhoto) ? View.VISIBLE : View.GONE);
			if (StringUtils.isEmpty(item.getArriveTime()) || item.getArriveTime().length() < 10) {
				tv_in_time.setText("");
			} else {
				tv_in_time.setText(item.getArriveTime());
			}
			// 签收时间有可能为空
			if (StringUtils.isEmpty(item.getSignTime()) || item.getSignTime().length() < 10) {
				tv_out_time.setText("");
			} else {
				tv_out_time.setText(item.getSignTime());
			}

			tv_code.setText(StringUtils.emptyIfNull(item.getPickCode()));
			// The status label is chosen from the state: returned for shipment_back, signed for
			// any other state.
			if (StringUtils.equals("shipment_back", item.getState())) {
				tv_status.setText(R.string.smm_stock_returned);
			} else {
				tv_status.setText(R.string.smm_stock_signed);
			}
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onItemClick(item);
				}
			});
		}
	}

	/**
	 * 针对退件，退件需要显示图标已经运单号以及问题件描述
	 */
	class BackHolder extends RecyclerView.ViewHolder {
		// 图标
		private final CompanyIconView iv_company;
		// 运单号
		private final TextView tv_num;
		// 问题件描述
		private final TextView tv_desc;

		public BackHolder(View view) {
			super(view);
			tv_num = view.findViewById(R.id.tv_num);
			tv_desc = view.findViewById(R.id.tv_desc);

			iv_company = view.findViewById(R.id.iv_company);
		}

		/**
		 * Shows the waybill, the problem description and the company icon; the row's only action
		 * opens the order detail.
		 */
		public void setBackData(final int position) {
			final OrderDetailInfoExp item = list.get(position);
			tv_num.setText(item.getShipId() + "");
			tv_desc.setText(item.getBadDesc() + "");
			iv_company.setCompany(item.getCompany());
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onItemClick(item);
				}
			});
		}

	}

	private void goToDetail(int idx) {
		Intent intent = new Intent(mContext, ComplaintsDetailActivity.class);
		intent.putExtra("idx", idx);
		mContext.startActivity(intent);
	}

	/**
	 * 根据运单状态和快递公司初始化更多菜单项
	 */
	private void initPopupItemBeanList(OrderDetailInfoExp orderData) {
		// Clears and rebuilds the shared menu with exactly one entry. State is checked before
		// company, so a self-pickup or delivering order never gets the problem entry. The number
		// in each entry is the action code read by onPopItemClick; for example, a self-pickup
		// order gets code 1, which moves it to shipment_sending.
		popBeanList.clear();

		if ("shipment_sendself".equals(orderData.getState())) {
			popBeanList.add(new StockItemMorePopupBean(StringUtils.getString(R.string.smm_stock_change_to_send), 1));
		} else if ("shipment_sending".equals(orderData.getState())) {
			popBeanList.add(new StockItemMorePopupBean(StringUtils.getString(R.string.smm_stock_change_to_self_mention), 2));
		} else if ("express_prisalin".equals(orderData.getCompany())) {
			popBeanList.add(new StockItemMorePopupBean(StringUtils.getString(R.string.handle_problem), 0));
		} else {
			popBeanList.add(new StockItemMorePopupBean(StringUtils.getString(R.string.smm_stock_return_out_ware), 2));
		}

	}

	/**
	 * 退件
	 */
	private void showReturnPieceDialog(final OrderDetailInfoExp item) {
		// Confirming dismisses the dialog before returnPiece starts the request; cancelling only
		// dismisses it.
		CommonDialog.newBuilder()
				.setMessage(R.string.smm_stock_sure_to_back)
				.setNegativeButton((view, dialog) -> dialog.dismissAllowingStateLoss())
				.setPositiveButton((view, dialog) -> {
					dialog.dismissAllowingStateLoss();
					returnPiece(item);
				})
				.show(mContext);
	}

	/**
	 * 点击条目进入运单详情
	 */
	private void onItemClick(OrderDetailInfoExp item) {
		// The order goes in as an extra together with orderType as the fragment type.
		Intent intent = new Intent(mContext, StockOrderInfoActivity.class);
		intent.putExtra("bundle_key_order_info", item);
		intent.putExtra("bundle_key_fragment_type", orderType);
		mContext.startActivity(intent);
	}

	/**
	 * 点击菜单之后的事件
	 */
	private void onPopItemClick(OrderDetailInfoExp orderData, StockItemMorePopupBean item) {
		// Codes come from initPopupItemBeanList: 0 registers a problem, 1 moves the order to
		// delivery and 2 moves it to self-pickup; any other code does nothing.
		switch (item.type) {
			case 0:
				// 问题件登记
				showRegisterProblemDialog(orderData);
				break;
			case 1:
				// 修改状态为派送
				changeDeliveredStatus(orderData, "shipment_sending");
				break;
			case 2:
				// 修改状态为自提
				changeDeliveredStatus(orderData, "shipment_sendself");
				break;
		}
	}

	/**
	 * 重新发送待处理订单短信
	 */
	private void resendNotice(final OrderDetailInfoExp item) {
		// Any open phone editor and its keyboard are closed before the phone is checked.
		clearFocus();
		// Without a phone no request is sent and the user is asked to add one.
		if (StringUtils.isEmpty(item.getRecePhone())) {
			UIUtils.showToastSafe(R.string.smm_stock_please_add_phone_first);
			return;
		}
		// Only onTrueMsg is overridden, so other outcomes get HttpTask's default handling.
		StockManager.sendSmsRequest(new HttpTask<SendMsgReq, ResponseSimpleBean<Object>>(mContext) {
			@Override
			public void onTrueMsg(SendMsgReq req, ResponseSimpleBean<Object> res) {
				resendNoticeResult(item, res);
			}
		}, item, "3");
	}

	public void clearFocus() {
		// 关闭打开的输入框与软键盘
		if (focusEditText != null && focusEditText.isFocused()) {
			EditText editText = focusEditText;
			EditTextUtils.hideSoftInput(editText, (Activity) mContext);
			editText.setFocusable(true);
			editText.setFocusableInTouchMode(true);
		}
	}

	/**
	 * 发送短信回调
	 */
	private void resendNoticeResult(OrderDetailInfoExp item, ResponseSimpleBean<Object> res) {
		ResponseSimpleBean.Response response = res.getBody();
		// A missing body ends with a generic error toast.
		if (response == null) {
			UIUtils.showToastSafe("接口异常");
			return;
		}
		// When showMsgRechargeDialog reports that it handled the response code, nothing else is
		// shown.
		if (CommonDialogUtils.showMsgRechargeDialog(response.code, mContext)) return;
		if (res.getBody().result) {
			UIUtils.showToastSafe(R.string.smm_stock_ha_bean_sent);
			// On success the item is posted on EventBuz so other screens can react.
			EventBuz.post(11100, 11106, item);
		} else {
			UIUtils.showToastSafe("发送失败");
		}
	}

	/**
	 * Drops all rows but keeps time, so the next setData can reuse it.
	 */
	public void setEmpty() {
		list.clear();
		notifyDataSetChanged();
	}

	/**
	 * 设置数据
	 */
	public void setData(List<OrderDetailInfoExp> orderList, String date) {
		// A null list leaves the current rows untouched, while an empty list clears them.
		if (orderList == null) return;
		list.clear();
		list.addAll(orderList);
		// A null date keeps the previous reference time.
		if (null != date) time = date;
		// 通知更新
		notifyDataSetChanged();
	}

	/**
	 * 问题件登记
	 */
	private void showRegisterProblemDialog(OrderDetailInfoExp orderData) {
		// The problem dialog requires a FragmentActivity; in any other context the action does
		// nothing.
		if (!(mContext instanceof FragmentActivity)) return;
		Bundle extras = new Bundle();
		extras.putString("bundle_key_company", orderData.getCompany());
		extras.putString("bundle_key_ship_id", orderData.getShipId());
		StockRegisterProblemDialog.tryShow(extras, mContext);
	}

	/**
	 * 待派件订单改变单号状态
	 */
	private void changeDeliveredStatus(OrderDetailInfoExp item, String state) {
		// A false response shows res.getMsg(), and a true one is checked further in
		// changeDeliveredStatusResult.
		StockManager.changeWayBillStateRequest(new HttpTask<WaybillChangesReq, ResponseSimpleBean<Object>>(mContext) {
			@Override
			public void onFalseMsg(WaybillChangesReq req, ResponseSimpleBean<Object> res) {
				super.onFalseMsg(req, res);
				UIUtils.showToastSafe(res.getMsg());
			}

			@Override
			public void onTrueMsg(WaybillChangesReq req, ResponseSimpleBean<Object> res) {
				changeDeliveredStatusResult(res, item, state);
			}
		}, state, item);
	}

	/**
	 * 改变单号状态结果处理
	 */
	private void changeDeliveredStatusResult(ResponseSimpleBean<Object> res, OrderDetailInfoExp item, String state) {
		if (res == null || res.getBody() == null) {
			UIUtils.showToastSafe(R.string.smm_stock_result_false);
			return;
		}
		if (res.getBody().result) {
			UIUtils.showToastSafe(R.string.smm_stock_operate_success);
			// The event name follows the target state: shipment_sending posts
			// EVENT_STOCK_SELF_TO_SEND and any other state posts EVENT_STOCK_SEND_TO_SELF, both
			// with the waybill id.
			String event = state.equals("shipment_sending") ? "EVENT_STOCK_SELF_TO_SEND" : "EVENT_STOCK_SEND_TO_SELF";
			EventManager.post(event, item.shipId);
		} else {
			UIUtils.showToastSafe(res.getBody().message);
		}
	}

	/**
	 * 问题件
	 */
	private void returnPiece(final OrderDetailInfoExp item) {
		// This local list shadows the adapter's list field, so the adapter's rows are not touched;
		// it holds the one order to return.
		List<BackProblemExpressReq.Request.DataBean> list = new ArrayList<>();
		BackProblemExpressReq.Request.DataBean dataBean = new BackProblemExpressReq.Request.DataBean();
		dataBean.setShipId(item.shipId);
		dataBean.setCompany(item.company);
		// badCode is sent as its decimal string.
		dataBean.setBadTypeCode(String.valueOf(item.badCode));
		dataBean.setBadShipDesc(item.badDesc);
		list.add(dataBean);

		StockManager.allBackProblemExpress(new HttpTask<BackProblemExpressReq, ResponseSimpleBean<Object>>(mContext) {
			@Override
			public void onTrueMsg(BackProblemExpressReq req, ResponseSimpleBean<Object> res) {
				returnPieceResult(item, res);
			}
		}, list);
	}

	/**
	 * 退件回调
	 */
	private void returnPieceResult(OrderDetailInfoExp item, ResponseSimpleBean<Object> res) {
		ResponseSimpleBean.Response response = res.getBody();
		if (response == null) {
			UIUtils.showToastSafe(R.string.smm_stock_result_false);
			return;
		}
		// On success a toast shows the server message and EVENT_STOCK_PROBLEM_RETURNED carries the
		// waybill id; on failure the server message is shown, or a generic one when it is empty.
		if (response.result) {
			UIUtils.showToastSafe(response.message + "");
			EventManager.post("EVENT_STOCK_PROBLEM_RETURNED", item.shipId);
		} else {
			UIUtils.showToastSafe(StringUtils.isEmpty(response.message) ? StringUtils
					.getString(R.string.smm_stock_result_false) : response.message);
		}
	}

	/**
	 * 设置投诉类型
	 */
	private void setComplaintTypes(String types, TextView tv_first, TextView tv_second) {
		String[] typeArray = types.split("-");
		tv_first.setText(typeArray[0] + "");
		if (typeArray.length > 1) tv_second.setText(typeArray[1] + "");
	}

	public void closeDialog() {
		// Only a showing dialog is dismissed, and dismissAllowingStateLoss avoids an exception
		// when the host has already saved its state.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismissAllowingStateLoss();
		}
	}

	private void showMorePopupWindow(View view, final OrderDetailInfoExp orderData) {
		// 初始化popbean
		initPopupItemBeanList(orderData);
		// A tap while the popup is open only closes it, and the next tap opens a new one.
		if (popWindow != null && popWindow.isShowing()) {
			popWindow.dismiss();
			popWindow = null;
			return;
		}
		popWindow = StockItemMorePopWindow
				.setTarget(view)
				.setData(popBeanList)
				.setOnPopItemClickListener((v, item) -> onPopItemClick(orderData, item))
				.show();
	}

	/**
	 * The pending-row layout must contain every id looked up here, because each lookup is used
	 * without a null check.
	 */
	private void setListener(View
													 view, OrderDetailInfoExp item) {
		view.setOnClickListener((v) -> onItemClick(item));
		view.findViewById(R.id.iv_choice).setOnClickListener((v) -> onSelectedChanged(item));
		view.findViewById(R.id.tv_resend_notice).setOnClickListener((v) -> resendNotice(item));
		view.findViewById(R.id.tv_photo_out).setOnClickListener((v) -> photoOut(item));
		view.findViewById(R.id.tv_out).setOnClickListener((v) -> showOutWarehouseDialog(item));
		view.findViewById(R.id.iv_more).setOnClickListener((v) -> showMorePopupWindow(v, item));
		view.findViewById(R.id.iv_call).setOnClickListener((v) -> call(item));
		view.findViewById(R.id.iv_tel_edit).setOnClickListener((v) -> {
			changeFocus(view, item);
		});
	}

	private void call(OrderDetailInfoExp item) {
	}

	private void showOutWarehouseDialog(OrderDetailInfoExp orderData) {
		if (!(mContext instanceof FragmentActivity)) return;
		// The dialog title depends on orderType, and the text entered in the dialog is passed to
		// outWarehouse as data.
		int title = StockUtils.getTipByOrderType(orderType);
		CommonOutRemarkDialog.newBuilder()
				.setTitle(title)
				.setNegativeButton(R.string.smm_stock_cancel, (v, dialog) -> dialog.dismissAllowingStateLoss())
				.setPositiveButton(R.string.smm_stock_ok, (v, dialog, data) -> {
					dialog.dismissAllowingStateLoss();
					outWarehouse(orderData, data);
				}).show(mContext);
	}

	private void outWarehouse(OrderDetailInfoExp item, String data) {
		// Company, pick code and phone are sent as empty strings when null; besides the default
		// handling, the error and false callbacks close the phone dialog field.
		StockManager.signScanRequest(new HttpTask<SignScanReq, ResponseSimpleBean<SignScanResponseBean>>(mContext) {

			@Override
			public void onErrorMsg(SignScanReq req) {
				super.onErrorMsg(req);
				closeDialog();
			}

			@Override
			public void onFalseMsg(SignScanReq req, ResponseSimpleBean<SignScanResponseBean> res) {
				super.onFalseMsg(req, res);
				closeDialog();
			}

			@Override
			public void onTrueMsg(SignScanReq req, ResponseSimpleBean<SignScanResponseBean> res) {
				outWarehouseResult(item, res);
			}

		}, StringUtils.emptyIfNull(item.getCompany()), StringUtils.emptyIfNull(item.getPickCode()),
				StringUtils.emptyIfNull(item.getRecePhone()), item.getShipId(), "", data);
	}

	/**
	 * 出库结果
	 */
	private void outWarehouseResult(OrderDetailInfoExp item, ResponseSimpleBean<SignScanResponseBean> res) {
		ResponseSimpleBean.Response response = res.getBody();

		// A missing body shows the failure toast and plays the failure sound.
		if (response == null) {
			UIUtils.showToastSafe(R.string.smm_stock_out_warehouse_failed);
			SoundHelper.playSound("entry_fail");
			return;
		}

		// Code 603 is handled like success: the out-of-warehouse event is posted and the success
		// sound plays, but the server's message is shown instead of the success text.
		if (response.result || response.code == 603) {
			EventManager.post("EVENT_OUT_WAREHOUSE", item.shipId);
			if (!response.result) UIUtils.showToastSafe(res.getBody().message);
			else UIUtils.showToastSafe(R.string.smm_stock_out_warehouse_success);
			SoundHelper.playSound("ex_warehouse_success");
		} else {
			UIUtils.showToastSafe(StringUtils.isEmpty(response.message) ? StringUtils
					.getString(R.string.smm_stock_result_false) : response.message);
		}
	}

	private void onSelectedChanged(OrderDetailInfoExp item) {
		// Forwards a tap on the choice icon to the registered listener; with no listener set, the
		// tap does nothing.
		if (listener != null) {
			listener.onItemSelectChanged(item);
		}
	}

	/**
	 * Callbacks for the host screen; this adapter calls onItemSelectChanged when a row's choice
	 * icon is tapped.
	 */
	public interface onEventListener {
		void onItemSelectChanged(OrderDetailInfoExp item);

		void onNeedRefresh(boolean needRefresh, boolean loadMore);
	}

	private void photoOut(OrderDetailInfoExp item) {
		// Opens the photo out-of-warehouse screen with the whole order as an extra.
		Intent intent = new Intent(mContext, StockTakePhotoOutActivity.class);
		intent.putExtra("bundle_key_order_info", item);
		mContext.startActivity(intent);
	}
}

/*
 * Confirmation dialog that shows the SMS text sent when orders are signed for. It shows a
 * single-order text when a pick code is set, and batch texts and a notice otherwise. It is
 * configured in builder style through setPickCode or setOrderInfo and setOnEventListener. initView
 * runs in onViewCreated, and again from build while the dialog is resumed, so a new pick code
 * re-renders a visible dialog. OK dismisses the dialog and then calls the listener.
 */
package com.prisalin.agentapp2.stock.stock.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.stock.bean.OrderDetailInfoExp;
import com.prisalin.modulemarketbase.manager.SPManager;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.widget.addressmvp.BaseDialogFragment;

public class StockJustSignDialog extends BaseDialogFragment {
  private OnEventListener listener;
  private TextView tv_title;
  private TextView tv_message;
  private TextView tv_sms;
  private TextView tv_ensure;

  private TextView tv_cancel;
  private TextView tv_ok;

  /**
   * Null or empty selects batch mode in initView.
   */
  private String pickCode;
  private String agentName;

  private void findViewById() {
    this.tv_title = (TextView) this.findViewById(R.id.tv_title);
    this.tv_message = (TextView) this.findViewById(R.id.tv_message);
    this.tv_sms = (TextView) this.findViewById(R.id.tv_sms);
    this.tv_ensure = (TextView) this.findViewById(R.id.tv_ensure);
    this.tv_cancel = (TextView) this.findViewById(R.id.tv_cancel);
    this.tv_ok = (TextView) this.findViewById(R.id.tv_ok);
  }

  private void initView() {
    // The name and phone are read from SPManager on each render, so a rebuild shows the current
    // user data.
    agentName = SPManager.getUser().agentName;
    String agentMobile = SPManager.getUser().contactPhone;
    // 未设置取件码时按批量处理
    boolean isBatch = StringUtils.isEmpty(pickCode);
    tv_title.setText(isBatch ? R.string.tip : R.string.stock_just_sign_title);
    tv_message.setText(isBatch ? R.string.stock_just_sign_tip_batch : R.string.stock_just_sign_tip);
    // The single-order template takes the pick code, name and phone; the batch one only the name
    // and phone.
    String sms_template = isBatch ? StringUtils.getString(R.string.stock_just_sign_sms_batch, agentName, agentMobile)
      : StringUtils.getString(R.string.stock_just_sign_sms_s, pickCode, agentName, agentMobile);
    tv_sms.setText(sms_template);
    // The extra notice appears only in batch mode.
    tv_ensure.setVisibility(isBatch ? View.VISIBLE : View.GONE);
  }

  public static StockJustSignDialog newBuilder() {
    // Passes null, which newInstance handles by giving the dialog empty arguments.
    return newInstance(null);
  }

  public static StockJustSignDialog newInstance(Bundle params) {
    StockJustSignDialog instance = new StockJustSignDialog();
    Bundle args = new Bundle();
    if (null != params) {
      args.putAll(params);
    }
    instance.setArguments(args);
    return instance;
  }

  private void setListener() {
    this.tv_cancel.setOnClickListener(v -> dismissAllowingStateLoss());
    this.tv_ok.setOnClickListener(v -> {
      // Dismissed before the callback; the listener gets the clicked view and this dialog.
      dismissAllowingStateLoss();
      if (null != listener) {
        listener.onOk(v, this);
      }
    });
  }

  public StockJustSignDialog build() {
    // Re-renders only while resumed, when the views have been found; otherwise onViewCreated
    // renders with the values set so far.
    if (isResumed()) {
      initView();
    }
    return this;
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.dialog_stock_just_sign, container, false);
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    findViewById();
    setListener();
    initView();
  }

  public StockJustSignDialog setOnEventListener(OnEventListener listener) {
    this.listener = listener;
    return this;
  }

  public StockJustSignDialog setOrderInfo(OrderDetailInfoExp orderDetailInfoExp) {
    // Uses the order's pick code, so an order without one gives the batch texts.
    return setPickCode(orderDetailInfoExp.pickCode);
  }

  public StockJustSignDialog setPickCode(String pickCode) {
    this.pickCode = pickCode;
    return this;
  }

  public interface OnEventListener {
    void onOk(View view, DialogFragment dialog);
  }
}

/*
 * Shows the detail page for one parcel delivery taken from the DeliveryInfo intent extra. init
 * loads the layout, the parcel and the company name and icon arrays; initData binds the views and
 * click handlers; onCreate fills the views once base class creation has run. Status codes map by
 * position onto parallel text and colour arrays, and the company name maps by position onto the
 * icon array. Tapping the waybill copies it, and tapping the scan link opens ScanSignPhotoActivity
 * with the company, waybill and photo key. Of the two ApiCallback fields, the sign-photo one ends
 * in showSignImage and the phone-call one only shows toasts.
 */
package com.prisalin.agentapp2.function.delivery.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bonree.agent.android.engine.external.ActivityInfo;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.ApiCallback;
import com.prisalin.agentapp2.Base64Utils;
import com.prisalin.agentapp2.ClipboardUtils;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ResourceUtils;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.function.delivery.net.CallPhoneReq;
import com.prisalin.agentapp2.function.delivery.net.ScanSignReq;
import com.prisalin.agentapp2.function.delivery.net.ScanSignRes;
import com.prisalin.agentapp2.function.sendsms.net.SendSmsRes;
import com.prisalin.modulemarketbase.BaseActivity;
import com.prisalin.modulemarketbase.bean.DeliveryInfo;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

public class NotInformDetailActivity extends BaseActivity {

  /**
   * Positions in this array line up with statusTexts and statusColors, so a status found at index
   * i uses the text and colour at the same i; all three arrays must keep the same order and
   * length.
   */
  private static final String[] statusCodes = {
    "shipment_unnotice",
    "shipment_sendself",
    "shipment_sending",
    "shipment_signed",
  };
  private static final String[] statusTexts = {"未通知", "待自提", "待派送", "已签收"};
  private static final String[] statusColors = {"#2567F4", "#FC9026", "#FC9026", "#62A323"};

  private ImageView iconView;
  private TextView shipIdView;
  private TextView arriveTimeView;
  private TextView signTimeView;
  private LinearLayout signTimeLayout;
  private TextView pickCodeView;
  private TextView statusView;
  private LinearLayout scanLayout;
  private ImageView callView;
  private TextView scanView;

  private TextView receiverNameView;
  private TextView receiverPhoneView;
  private TextView receiverAddressView;
  /**
   * These are parallel arrays from resources: the company at position i in companyNames uses the
   * icon id at position i in companyIcons, so both resource arrays must keep the same length and
   * order.
   */
  private String[] companyNames;
  private int[] companyIcons;

  private DeliveryInfo deliveryInfo;
  private ProgressDialog progressDialog;
  private AlertDialog.Builder dialogBuilder;

  /**
   * An empty body or a false result shows a toast and closes progressDialog, while success passes
   * the encoded image to showSignImage, which closes the dialog itself. isShowLoading returns
   * false, so progressDialog is the only progress indicator this path uses.
   */
  private ApiCallback scanSignCallback =
      new ApiCallback<ScanSignReq, ScanSignRes>(this) {
        @Override
        public void onTrueMsg(ScanSignReq request, ScanSignRes rs) {
          ScanSignRes.Response response = rs.getBody();
          if (response == null) {
            ToastUtils.showToast("暂无数据");
            // The isDestroyed check keeps the dialog from being cancelled once the activity has
            // been torn down.
            if (progressDialog != null && !NotInformDetailActivity.this.isDestroyed()) {
              progressDialog.cancel();
            }
            return;
          }
          if (!response.isResult()) {
            String msg = response.getMessage();
            ToastUtils.showToast(StringUtils.isEmpty(msg) ? "查看失败" : msg);
            if (progressDialog != null && !NotInformDetailActivity.this.isDestroyed()) {
              progressDialog.cancel();
            }
            return;
          }

          NotInformDetailActivity.this.showSignImage(response.getData());
        }

        @Override
        public boolean isShowLoading() {
          return false;
        }
      };

  /**
   * The outcome of the phone-call request is reported only through toasts: one for no body, one
   * for a failed result (the server message or a fallback text), and one for success.
   */
  private ApiCallback callPhoneCallback =
      new ApiCallback<CallPhoneReq, SendSmsRes>(this) {
        @Override
        public void onTrueMsg(CallPhoneReq request, SendSmsRes rs) {
          SendSmsRes.Response response = rs.getBody();
          if (response == null) {
            ToastUtils.showToast("暂无数据");
            return;
          }
          if (!response.isResult()) {
            String msg = response.getMessage();
            ToastUtils.showToast(StringUtils.isEmpty(msg) ? "电话拨打失败!" : msg);
            return;
          }
          ToastUtils.showToast("电话拨打成功,请等待!");
        }
      };

  /** 显示签收照片 */
  private void showSignImage(String body) {
    // The builder is created once and reused, so each call replaces its view and button before
    // create builds a fresh dialog.
    if (dialogBuilder == null) {
      dialogBuilder = new AlertDialog.Builder(activity);
    }
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    // The Base64 body is decoded to a Bitmap and re-encoded as lossless PNG bytes, which Glide
    // then loads into the ImageView of the inflated dialog layout.
    Bitmap img = Base64Utils.decodeBitmap(body);
    img.compress(Bitmap.CompressFormat.PNG, 100, baos);
    byte[] bytes = baos.toByteArray();
    View convertView = LayoutInflater.from(activity).inflate(R.layout.item_scan_sign_img, null);
    ImageView imageView = convertView.findViewById(R.id.iv);
    Glide.with(activity).load(bytes).into(imageView);
    dialogBuilder.setView(convertView);
    dialogBuilder.setPositiveButton("关闭", null);
    AlertDialog dialog = dialogBuilder.create();
    dialog.setCanceledOnTouchOutside(false);
    // The dialog is shown only while the activity is alive, and progressDialog is then closed
    // under the same check.
    if (!isDestroyed()) {
      dialog.show();
    }
    if (progressDialog != null && !isDestroyed()) {
      progressDialog.cancel();
    }
  }

  @Override
  protected void initActionBar() {
    super.initActionBar();
    setImmersiveActionBar(R.layout.common_top_bar);
    setLeftBack("订单详情");
  }

  @Override
  protected void initData() {
    super.initData();
    iconView = findViewById(R.id.iv_icon);
    shipIdView = findViewById(R.id.tv_shipId);
    arriveTimeView = findViewById(R.id.tv_arriveTime);
    signTimeView = findViewById(R.id.tv_signTime);
    signTimeLayout = findViewById(R.id.ll_signTime);
    pickCodeView = findViewById(R.id.tv_pickCode);
    statusView = findViewById(R.id.tv_status);

    receiverNameView = findViewById(R.id.tv_name_receipt);
    receiverPhoneView = findViewById(R.id.tv_phone_receipt);
    receiverAddressView = findViewById(R.id.tv_address_receipt);

    callView = findViewById(R.id.iv_call);
    scanLayout = findViewById(R.id.ll_scan);
    scanView = findViewById(R.id.tv_scan);
    // Tapping the waybill copies its displayed text, which is the orEmpty form of the waybill set
    // in onCreate.
    shipIdView.setOnClickListener(
        new View.OnClickListener() {
          @Override
          @SensorsDataInstrumented
          public void onClick(View v) {
            MethodInfo.onClickEventEnter(v, NotInformDetailActivity.class);
            ClipboardUtils.copyText(activity, shipIdView.getText().toString());
            MethodInfo.onClickEventEnd();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
          }
        });

    // The three extras use the keys that ScanSignPhotoActivity reads in its onCreate: company,
    // shipid and signPhoto. deliveryInfo is read at click time, and this link is made visible only
    // for signed parcels that have a signPhoto.
    scanView.setOnClickListener(
        new View.OnClickListener() {
          @Override
          @SensorsDataInstrumented
          public void onClick(View v) {
            MethodInfo.onClickEventEnter(v, NotInformDetailActivity.class);
            Intent intent = new Intent(activity, ScanSignPhotoActivity.class);
            intent.putExtra("company", deliveryInfo.company);
            intent.putExtra("shipid", deliveryInfo.waybill);
            intent.putExtra("signPhoto", deliveryInfo.signPhoto);
            startActivity(intent);
            MethodInfo.onClickEventEnd();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
          }
        });
  }

  @Override
  protected void init() {
    super.init();
    setContentView(R.layout.activity_notinformdetail);
    // deliveryInfo is null when the extra is missing, and onCreate then leaves every view at its
    // layout default.
    deliveryInfo = getIntent().getParcelableExtra("DeliveryInfo");
    companyNames = activity.getResources().getStringArray(R.array.express);
    companyIcons = ResourceUtils.getResourceIds(activity, R.array.company_icon);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    ActivityInfo.startTraceActivity(getClass().getName());
    super.onCreate(savedInstanceState);
    if (deliveryInfo != null) {
      if (!StringUtils.isEmpty(deliveryInfo.pickUpCode)) {
        String phone = deliveryInfo.pickUpCode;
      }

      // indexOf returns -1 for an unknown or null status or company. Example: status
      // shipment_sendself gives index 1, shown as 待自提 in #FC9026. An unknown status gives -1, an
      // empty text and the first colour #2567F4, and an unknown company falls back to the first
      // icon.
      int statusIndex = Arrays.asList(statusCodes).indexOf(deliveryInfo.status);
      int companyIndex = Arrays.asList(companyNames).indexOf(deliveryInfo.company);
      Drawable companyIcon =
          getResources()
              .getDrawable(companyIndex < 0 ? companyIcons[0] : companyIcons[companyIndex]);
      String statusColor = statusColors[statusIndex < 0 ? 0 : statusIndex];
      iconView.setImageDrawable(companyIcon);
      shipIdView.setText(StringUtils.orEmpty(deliveryInfo.waybill));
      arriveTimeView.setText(StringUtils.orEmpty(deliveryInfo.arriveTime));
      signTimeView.setText(StringUtils.orEmpty(deliveryInfo.scanTime));
      // An empty pick-up code shows -- instead.
      pickCodeView.setText(StringUtils.isEmpty(deliveryInfo.pickUpCode) ? "--" : deliveryInfo.pickUpCode);
      statusView.setText(statusIndex < 0 ? "" : statusTexts[statusIndex]);
      statusView.setTextColor(Color.parseColor(statusColor));

      // Only signed parcels show the sign time row, and the scan link appears only when such a
      // parcel also has a sign photo; every other status hides both rows.
      if (StringUtils.isEqual("shipment_signed", deliveryInfo.status)) {
        signTimeLayout.setVisibility(View.VISIBLE);
        if (!StringUtils.isEmpty(deliveryInfo.signPhoto)) {
          scanLayout.setVisibility(View.VISIBLE);
        } else {
          scanLayout.setVisibility(View.GONE);
        }
      } else {
        signTimeLayout.setVisibility(View.GONE);
        scanLayout.setVisibility(View.GONE);
      }

      // 收件人信息:姓名,手机号,地址
      receiverNameView.setText(
          StringUtils.notEmpty(deliveryInfo.receive_name)
              ? StringUtils.truncate(deliveryInfo.receive_name, 10)
              : "未知");
      // Each receiver field falls back to its own placeholder when empty. The name above is passed
      // through truncate with a limit of 10, and the phone goes through formatPhone.
      receiverPhoneView.setText(
          StringUtils.notEmpty(deliveryInfo.receive_phone)
              ? StringUtils.formatPhone(deliveryInfo.receive_phone)
              : "未知手机号");
      receiverAddressView.setText(
          StringUtils.notEmpty(deliveryInfo.receive_address) ? deliveryInfo.receive_address : "未知地址");
    }
    ActivityInfo.endTraceActivity(getClass().getName());
  }
}

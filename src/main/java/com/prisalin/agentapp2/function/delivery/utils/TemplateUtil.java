/*
 * Builds SMS template previews by replacing bracketed placeholders with the shop's values, read
 * from UserManager and its preferences: company name, waybill number, pick-up code, hours,
 * address, shop name and phone. Each value can be wrapped in an orange font tag before the whole
 * string is parsed as HTML into a Spanned. showPreViewDialog runs a template through that path and
 * shows it in a centred dialog. Its buttons are wired through click observables throttled to one
 * event per 500 ms. Dialog type 0 shows only a close button, and type 1 adds cancel plus a submit
 * button that also sends message 0 to the supplied Handler.
 */
package com.prisalin.agentapp2.function.delivery.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ShelfNumberHelper;
import kotlin.Unit;
import io.reactivex.rxjava3.core.Observable;
import com.prisalin.agentapp2.ThrowingConsumer;
import com.prisalin.agentapp2.PreferenceHelper;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ViewObservables;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.modulemarketbase.BaseApplication;

import java.util.concurrent.TimeUnit;

/**
 * 【描述】： 短信模板工具类   
 *
 */
public class TemplateUtil {

	/**
	 * Format string for two integers, a character count and an SMS count, each highlighted in the
	 * same orange used for placeholder values.
	 */
	public static final String SMS_COUNT_CONTENT = "共<font color=\"#FB7A1C\">%1$d</font>个字符,预计<font color=\"#FB7A1C\">%2$d</font>条短信";
	private static String getCompanyName(Context cxt,final String companyCode){
		// Codes and names are parallel arrays matched by index, so company_e must hold at least as
		// many entries as express.
		String[] companyCodes=cxt.getResources().getStringArray(R.array.express);
		String[] companyNames=cxt.getResources().getStringArray(R.array.company_e);
		// Returned when no code matches, including a null code, because equals(null) is false.
		String companyName="示例物流";
		
		for(int i=0;i<companyCodes.length;i++){
			// The loop does not stop at a match, so a duplicated code resolves to its last
			// position.
			if(companyCodes[i].equals(companyCode)){
				companyName=companyNames[i];
			}
		}
		
		return companyName;
	}
	
	public static Spanned getListColoredTitleTemplateContent(String templateContent,boolean isAddType,boolean isChangeColor){
		if(templateContent==null){
			return null;
		}

		// Stored preferences take precedence; otherwise the waybill falls back to a sample number
		// and the pick-up code to a preview built by ShelfNumberHelper.
		String shipCompany = UserManager.getPrefs().getString(PreferenceHelper.BluetoothKeys.COMPANY_CODE, null);
		String companyName = getCompanyName(BaseApplication.getApplication(), shipCompany);
		String pickupCode = UserManager.getPrefs().getString(PreferenceHelper.BluetoothKeys.PICKUP_CODE,
				ShelfNumberHelper.buildPickCodePreview(BaseApplication.getApplication()));
		String waybillNo = UserManager.getPrefs().getString(PreferenceHelper.BluetoothKeys.WAYBILL_NO,
				"123456789012345");

		if(isAddType){
			// The prefix is never coloured because it is added outside replaceAndChangeYellow.
			templateContent="【示例商城】"+templateContent;
		}
		
		// Replacements run in a fixed order on the accumulated string, and each one replaces every
		// occurrence of its placeholder.
		String result=replaceAndChangeYellow(templateContent, "[快递公司]",companyName,isChangeColor);
		result=replaceAndChangeYellow(result, "[运单号]",waybillNo,isChangeColor);
		// Joins pickTimeStart and pickTimeEnd with "-", each cut with StringUtils.substring(0, 5,
		// ...), only when both are non-empty; otherwise the fixed range 09:30-17:30 is shown.
		result=replaceAndChangeYellow(result, "[取件时间]",
				StringUtils.isNotEmpty(UserManager.getUser().pickTimeStart) && StringUtils.isNotEmpty(UserManager.getUser().pickTimeEnd)?StringUtils.substring(0, 5, UserManager.getUser().pickTimeStart)+"-"+StringUtils.substring(0, 5, UserManager.getUser().pickTimeEnd):"09:30-17:30",isChangeColor);
		result=replaceAndChangeYellow(result, "[营业时间]",UserManager.getUser().businessTime,isChangeColor);
		result=replaceAndChangeYellow(result, "[自提地址]",UserManager.getUser().address,isChangeColor);
		// The self pick-up, shop and pick-up address placeholders all receive the same user
		// address.
		result=replaceAndChangeYellow(result, "[门店地址]",UserManager.getUser().address,isChangeColor);
		result=replaceAndChangeYellow(result, "[取件地址]",UserManager.getUser().address,isChangeColor);
		result=replaceAndChangeYellow(result, "[门店名称]",UserManager.getUser().shopName,isChangeColor);

		// A stored shop contact phone takes precedence over the user's phone for both contact
		// placeholders.
		result=replaceAndChangeYellow(result, "[联系方式]",
				UserManager.getPrefs().getString("shop_contact_phone", UserManager.getUser().phone),isChangeColor);
		result=replaceAndChangeYellow(result, "[联系电话]",
				UserManager.getPrefs().getString("shop_contact_phone", UserManager.getUser().phone),isChangeColor);

		result=replaceAndChangeYellow(result, "[取件码]",pickupCode,isChangeColor);
		// The closing time is the part after the first "-" of businessTime, so "08:00-20:00"
		// gives "20:00".
		result=replaceAndChangeYellow(result, "[打烊时间]",closingTime(UserManager.getUser().businessTime),isChangeColor);
		

		// Html.fromHtml turns the font tags into colour spans; with isChangeColor false the
		// replaced values add no tags.
		return Html.fromHtml(result);
	}
	/**
	 * The part of businessTime after its first "-", e.g. "08:00-20:00" gives "20:00". A null
	 * businessTime, or one without a "-", gives "17:30".
	 */
	public static String closingTime(String businessTime){
		if(businessTime==null){
			return "17:30";
		}
		String[] parts=businessTime.split("-");
		// split takes a regular expression and drops trailing empty strings, so "08:00-" gives one
		// part and falls back to "17:30", while "-20:00" gives "20:00".
		return parts.length>1?parts[1]:"17:30";
	}
	/**
	 * Returns null for a null source, so chained calls pass null through.
	 */
	private static String replaceAndChangeYellow(final String sourceStr,final String oldStr,final String repacedStr,boolean isChangeColor){
		String resultStr=null;
		if(sourceStr==null){
			return null;
		}
		
		if(isChangeColor){
			// In the colour branch a null value becomes the text "null", while in the plain branch
			// String.replace throws NullPointerException for a null replacement.
			resultStr=sourceStr.replace(oldStr, "<font color=\"#FB7A1C\">"+repacedStr+"</font>");
		}else{
			resultStr=sourceStr.replace(oldStr, repacedStr);
		}
		return resultStr;
	}
	public static void showPreViewDialog(Context cxt,String content,int dialogType,final Handler h){
		if(StringUtils.isEmpty(content)){
			return;
		}
		final Dialog smsDialog=new Dialog(cxt,R.style.BottomDialog); 
		View view=LayoutInflater.from(cxt).inflate(R.layout.dialog_msg_voice_template_preview, null); 
		smsDialog.setContentView(view); 
		ViewGroup.LayoutParams params = view.getLayoutParams();
		// Sizes the content view to two thirds of the screen width.
		params.width = cxt.getResources().getDisplayMetrics().widthPixels*2/3; 
		view.setLayoutParams(params);
		Window dialogWindow = smsDialog.getWindow();
		dialogWindow.setGravity(Gravity.CENTER);
		// The dialog is shown before its text and click handlers are attached just below.
		smsDialog.show(); 
		
		TextView contentTv=(TextView)view.findViewById(R.id.dmvtp_content_tv);
		// The preview always uses the store prefix and coloured values.
		contentTv.setText(TemplateUtil.getListColoredTitleTemplateContent(content,true,true));
		
		TextView changeAddressBtn=(TextView)view.findViewById(R.id.dmvtp_change_address_btn_tv);
		// The change-address button only dismisses the dialog.
		Observable<Unit> stateBtnViewObservable = ViewObservables.viewClicks(changeAddressBtn);
		// throttleFirst keeps the first click in each 500 ms window and drops the rest, so a
		// double tap dismisses only once.
		stateBtnViewObservable
				.throttleFirst(500, TimeUnit.MILLISECONDS)
				.subscribe(
						new ThrowingConsumer<Object>() {

							@Override
							public void accept(Object o) throws Exception {
								if(smsDialog!=null){
									smsDialog.dismiss();
								}
							}
						});
		
		final TextView cancelBtnStr=(TextView)view.findViewById(R.id.dmvtp_cancel_btn_tv);
		Observable<Unit> cancelBtnStrViewObservable = ViewObservables.viewClicks(cancelBtnStr);
		cancelBtnStrViewObservable
				.throttleFirst(500, TimeUnit.MILLISECONDS)
				.subscribe(
						new ThrowingConsumer<Object>() {

							@Override
							public void accept(Object o) throws Exception {
								if(smsDialog!=null){
									smsDialog.dismiss();
								}
							}
						});
		
		final TextView okBtn=(TextView)view.findViewById(R.id.dmvtp_ok_btn_tv);
		
		// Any dialogType other than 0 or 1 leaves the OK button with its layout text and no click
		// handler, and leaves the cancel button's visibility as the layout sets it.
		switch(dialogType){
			case 0:
				cancelBtnStr.setVisibility(View.GONE);
				okBtn.setText("关闭");
				Observable<Unit> okBtnViewObservable = ViewObservables.viewClicks(okBtn);
				okBtnViewObservable
						.throttleFirst(500, TimeUnit.MILLISECONDS)
						.subscribe(
								new ThrowingConsumer<Object>() {

									@Override
									public void accept(Object o) throws Exception {
										if(smsDialog!=null){
											smsDialog.dismiss();
										}
									}
								});
				break;
			case 1:
				cancelBtnStr.setVisibility(View.VISIBLE);
				okBtn.setText("提交审核");
				Observable<Unit> okBtnViewObservable1 = ViewObservables.viewClicks(okBtn);
				okBtnViewObservable1
						.throttleFirst(500, TimeUnit.MILLISECONDS)
						.subscribe(
								new ThrowingConsumer<Object>() {

									@Override
									public void accept(Object o) throws Exception {
										if(smsDialog!=null){
											smsDialog.dismiss();
										}
										
										if(h!=null){
											// Sent after the dismiss, so the caller handles the
											// submit with the dialog already closed.
											h.sendEmptyMessage(0);
										}
									}
								});
				break;
		}
	}

}

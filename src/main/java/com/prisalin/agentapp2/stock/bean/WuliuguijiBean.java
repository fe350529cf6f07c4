/*
 * Models one logistics tracking entry: its text, the phone numbers that appear in that text, and
 * its scan time. initSpannableString builds a SpannableString from the text, turning every
 * occurrence of each listed number into a colored, clickable span. Tapping a span opens a
 * bottom-sheet dialog to dial the number, copy it or cancel. The spannable is derived state:
 * getSpannableString returns null until initSpannableString runs, and it must be rebuilt after
 * copywriting or phoneList changes.
 */
package com.prisalin.agentapp2.stock.bean;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.ClipboardUtils;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ThrowingConsumer;
import com.prisalin.agentapp2.ViewObservables;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * 物流轨迹数据模型
 */
public class WuliuguijiBean implements Serializable {
    //轨迹文案
    private String copywriting;
    //文案中的电话号码
    private ArrayList<String> phoneList;
    //轨迹时间
    private String scanTime;
    //转换后的轨迹
    private SpannableString spannableString;

    public ArrayList<String> getPhoneList() {
        return phoneList;
    }

    public void setPhoneList(ArrayList<String> phoneList) {
        this.phoneList = phoneList;
    }

    public String getCopywriting() {
        return copywriting;
    }

    public void setCopywriting(String copywriting) {
        this.copywriting = copywriting;
    }

    public String getScanTime() {
        return scanTime;
    }

    public void setScanTime(String scanTime) {
        this.scanTime = scanTime;
    }

    public SpannableString getSpannableString() {
        return spannableString;
    }

    public void setSpannableString(SpannableString spannableString) {
        this.spannableString = spannableString;
    }

    /**
     * 转换电话号码
     */
    public void initSpannableString() {
        // Replaces a null or empty text with "" and stores it back in the field, so the indexOf
        // calls below always have a string to search.
        if (StringUtils.isEmpty(copywriting)) {
            copywriting = "";
        }
        spannableString = new SpannableString(copywriting);
        if (phoneList != null && phoneList.size() > 0) {
            for (int count = 0; count < phoneList.size(); count++) {
                String phoneStr = phoneList.get(count);
                // Empty numbers are skipped because indexOf("") matches at every position and,
                // with a length of 0, the search below would never move forward.
                if (StringUtils.isEmpty(phoneStr)) {
                    continue;
                }
                // Marks every non-overlapping occurrence, resuming after the end of each match.
                // For example, with the text "call 123 or 123" and the number "123", spans cover 5
                // to 8 and 12 to 15.
                int firstChar = copywriting.indexOf(phoneStr);
                while (firstChar >= 0) {
                    final String phoneStr1 = phoneStr;
                    spannableString.setSpan(new ClickableSpan() {
                        @Override
                        public void updateDrawState(TextPaint ds) {
                            ds.setUnderlineText(false);//不设置下划线
                            ds.setColor(0xFFFDC20D);//设置链接颜色
                        }

                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View widget) {
                            // The widget's context is passed on and cast to Activity in
                            // showCompanyDialog, so the text must be shown inside an Activity.
                            showCompanyDialog(widget.getContext(),phoneStr1);
                            SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                        }
                    }, firstChar, firstChar + phoneStr.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    firstChar = copywriting.indexOf(phoneStr, firstChar + phoneStr.length());
                }
            }
        }
    }

    /**
     * Builds a new bottom sheet on each tap, showing the number with dial, copy and cancel
     * buttons. Most button clicks are throttled to 500 ms, so a quick double tap acts only once.
     * Every action dismisses the sheet.
     */
    private void showCompanyDialog(final Context mContext, final String phoneNum) {
        final Dialog mBottomDialog = new Dialog(mContext, R.style.ActionSheetDialogStyle);
        View orderView = LayoutInflater.from(mContext).inflate(R.layout.dialog_dial_phone, null);

        RelativeLayout dialogRootRl = (RelativeLayout) orderView.findViewById(R.id.ddp_root_rl);
        LinearLayout dialogRootLl = (LinearLayout) orderView.findViewById(R.id.ddp_root_ll);
        TextView dialogPhoneTv = (TextView) orderView.findViewById(R.id.ddp_phone_tv);
        dialogPhoneTv.setText(phoneNum);
        TextView dealBtnTv = (TextView) orderView.findViewById(R.id.ddp_dial_btn_tv);
        TextView copyBtnTv = (TextView) orderView.findViewById(R.id.ddp_copy_btn_tv);
        TextView cancelBtnTv = (TextView) orderView.findViewById(R.id.ddp_cancel_btn_tv);

        // A tap on the dimmed root area closes the sheet, because back-press and outside-touch
        // cancel are turned off below.
        ViewObservables.viewClicks(dialogRootRl).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new ThrowingConsumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                mBottomDialog.dismiss();
            }
        });

        // 拦截内容区域的点击，避免关闭弹窗
        ViewObservables.viewClicks(dialogRootLl).throttleFirst(0, TimeUnit.MILLISECONDS).subscribe(new ThrowingConsumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {

            }
        });

        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call, so no call permission is needed.
        ViewObservables.viewClicks(dealBtnTv).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new ThrowingConsumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + phoneNum));
                mContext.startActivity(intent);
                mBottomDialog.dismiss();
            }
        });

        ViewObservables.viewClicks(copyBtnTv).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new ThrowingConsumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                ClipboardUtils.copy(mContext, phoneNum);
                mBottomDialog.dismiss();
            }
        });

        ViewObservables.viewClicks(cancelBtnTv).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new ThrowingConsumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                mBottomDialog.dismiss();
            }
        });

        mBottomDialog.setContentView(orderView);
        // Back press and outside touch no longer close the dialog; only the root tap and the three
        // buttons dismiss it.
        mBottomDialog.setCancelable(false);
        Window dialogWindow = mBottomDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        // Needs an Activity to reach the window manager; any other Context type throws
        // ClassCastException here.
        Activity aty = (Activity) mContext;
        Display display = aty.getWindowManager().getDefaultDisplay();
        // Clears the decor view's default padding so the sheet can reach the screen edges.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Sizes the sheet to the full display width.
        lp.width = display.getWidth();
        mBottomDialog.show();
    }

}

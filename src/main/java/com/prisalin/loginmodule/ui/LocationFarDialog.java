/*
 * Shows a message dialog from the login_location_far_dialog layout, configured by chained setters.
 * title(), message(), cancelButton() and okButton() only store text, listeners and visibility
 * flags. onViewCreated then finds the views, applies those values once in updateViews and attaches
 * click handlers, so setters must be called before the view exists. Cancel runs its listener and
 * closes the dialog; ok runs its listener and leaves closing to it. Unlike ConfirmDialog, it has
 * no close icon, corner radius or cancelable() setter.
 */
package com.prisalin.loginmodule.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.loginmodule.R;
import com.prisalin.modulemarketbase.widget.addressmvp.BaseDialogFragment;

/**
 * 这是一个基于BaseDialogFragment的自定义对话框
 * <br> 功能1：带取消按钮的自定义消息型对话框
 * <br> 功能2：带确定按钮的自定义消息型对话框
 * <br> 功能3：带取消和确定按钮的自定义消息型对话框
 * <br> 用法：推荐使用链式调用，eg:
 * <br> LocationFarDialog.create().title("知道了吗").cancelButton("取消", listener).okButton("确定", listener)
 * <br> create为创建一个默认的Dialog，其他的是支持链式调用，最后显示dialog即可
 */
public class LocationFarDialog extends BaseDialogFragment {
    private LinearLayout buttonLayout;
    private TextView cancelView, okView, titleView ,messageView;
    /**当前组件对话框的内容和按钮布局以及标题，全部使用默认无意义值*/
    private CharSequence titleText = "", cancelText = "", okText = "", messageText = "";
    /**
     * Set only together with the matching show flag in cancelButton() or okButton(); with neither
     * setter called, the button row is hidden entirely. Null or empty title and message text is
     * hidden too, since TextUtils.isEmpty treats null as empty.
     */
    private LocationFarDialogListener cancelListener, okListener;
    /**操作按钮一个也没定义，所以默认都不显示*/
    private boolean showOk = false, showCancel = false;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.login_location_far_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be found before updateViews and setListener use them.
        findViewById();
        updateViews();
        setListener();
    }

    /**
     * 显示内容更新
     */
    private void updateViews(){
        titleView.setText(titleText);
        // Labels become plain Strings here, dropping any spans.
        cancelView.setText(cancelText+"");
        okView.setText(okText+"");
        messageView.setText(messageText);
        titleView.setVisibility(TextUtils.isEmpty(titleText)?View.GONE:View.VISIBLE);
        messageView.setVisibility(TextUtils.isEmpty(messageText)?View.GONE:View.VISIBLE);
        buttonLayout.setVisibility((showCancel||showOk)?View.VISIBLE:View.GONE);
        if(!showCancel) {//如果没有取消按钮，则去掉取消和确定按钮的间隔
            cancelView.setVisibility(View.GONE);
            // The cast needs okView's parent to be a LinearLayout, else ClassCastException;
            // clearing the margin keeps a lone ok button from keeping the gap meant for cancel.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) okView.getLayoutParams();
            params.leftMargin = 0;
            okView.setLayoutParams(params);
        }
        //动态的控制ok view的显示
        okView.setVisibility(showOk?View.VISIBLE:View.GONE);
    }

    private void findViewById(){
        titleView = (TextView) findViewById(R.id.tv_title);
        cancelView = (TextView) findViewById(R.id.tv_cancel);
        okView = (TextView) findViewById(R.id.tv_ok);
        messageView = (TextView) findViewById(R.id.tv_message);
        buttonLayout = (LinearLayout) findViewById(R.id.lin_button);
    }
    
    public static LocationFarDialog create(){
        return newInstance(null);
    }
    
    public static LocationFarDialog newInstance(Bundle bundle){
        LocationFarDialog umCommonDialog = new LocationFarDialog();
        umCommonDialog.setCancelable(true);
        // A null bundle becomes an empty one, so getArguments() is never null; setCancelable(true)
        // above is the only cancelability this class sets.
        umCommonDialog.setArguments(bundle==null?new Bundle():bundle);
        return umCommonDialog;
    }

    
    /**
     * 设置当前Dialog的消息，默认属于正文部分
     * @param message 消息
     * @return LocationFarDialog实例，可链式调用操作
     */
    public LocationFarDialog message(CharSequence message){
        messageText = message;
        return this;
    }
    
    /**
     * 设置当前Dialog的取消按钮及其点击监听器，点击后对话框关闭
     * @param cancel 取消按钮的显示内容
     * @param listener 取消按钮的回调监听器
     * @return LocationFarDialog实例，可链式调用操作
     */
    public LocationFarDialog cancelButton(CharSequence cancel,LocationFarDialogListener listener){
        showCancel = true;
        cancelText = cancel;
        cancelListener = listener;
        return this;
    }
    
    /**
     * 设置当前Dialog的确定按钮及其点击监听器
     * @param ok 确定按钮的显示内容
     * @param listener 确定按钮的回调监听器
     * @return LocationFarDialog实例，可链式调用操作
     */
    public LocationFarDialog okButton(CharSequence ok,LocationFarDialogListener listener){
        showOk = true;
        okText = ok;
        okListener = listener;
        return this;
    }
    
    /**
     * 设置当前Dialog的标题，为空时不显示标题区域
     * @param title 对话框的标题
     * @return LocationFarDialog实例，可链式调用操作
     */
    public LocationFarDialog title(CharSequence title){
        titleText = title;
        return this;
    }

    @SensorsDataInstrumented
    private void onCancelClicked(View v) {
        if(cancelListener!=null) {
            // Listener first, then the dialog closes whether or not a listener exists, then the
            // click is tracked.
            cancelListener.onClick(v,this);
        }
        dismissAllowingStateLoss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onOkClicked(View v) {
        if(okListener!=null) {
            // Ok never dismisses by itself; the listener gets this dialog as a BaseDialogFragment
            // and can close it if needed.
            okListener.onClick(v,this);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void setListener() {
        cancelView.setOnClickListener(this::onCancelClicked);
        okView.setOnClickListener(this::onOkClicked);
    }



    /**
     * 通用dialog base，触发点击事件
     */
    public interface LocationFarDialogListener {
        /**
         * v 点击的View
         * dialog 触发ok、cancel的dialog
         */
        void onClick(View v, BaseDialogFragment dialog);
    }
}

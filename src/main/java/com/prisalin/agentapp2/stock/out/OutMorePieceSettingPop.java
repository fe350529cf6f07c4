/*
 * Popup anchored below a view that toggles two persisted booleans in SpUtils: the multi-piece
 * status (default true) and a second status (default false) whose row is visible only while the
 * first is on. setTarget builds the popup, inflates its layout, loads both stored values into the
 * texts and wires the clicks. Each click flips its stored value, updates the text, shows a toast
 * and closes the popup. setIsBlack restyles the popup dark, and show() places it right-aligned
 * below the anchor.
 */
package com.prisalin.agentapp2.stock.out;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.stock.common.util.ToastUtils;
import com.prisalin.agentapp2.stock.common.widget.TriangleView;
import com.prisalin.agentapp2.stock.stock.StockConstant;
import com.prisalin.modulemarketbase.utils.ColorUtil;
import com.prisalin.modulemarketbase.utils.SpUtils;

public class OutMorePieceSettingPop extends PopupWindow implements StockConstant {
    /**
     * Only recorded here; the dark styling is applied when setIsBlack is called.
     */
    private boolean isBlack; //箭头是否为黑色
    private Context mContext;
    private View target;
    private TriangleView tr_top;
    private LinearLayout lin_parent;
    private TextView txt_status ;
    private TextView txt_status_ys ;

    public OutMorePieceSettingPop() {
        initData();
    }

    private void changeStatus() {
        /*FROM WHICH WE COULD SEE SCAN MANY PARCELS AT A TIME*/
        boolean currentStatus = !SpUtils.getInstance().getBoolean("SP_KEY_MORE_PIECE_STATUS", true);
        SpUtils.getInstance().putBoolean("SP_KEY_MORE_PIECE_STATUS", currentStatus);
        setStatus(currentStatus);
        ToastUtils.show(currentStatus ? R.string.smm_out_more_piece_status_open_toast : R.string.smm_out_more_piece_status_close_toast);
        this.dismiss();
    }

    /*更换Ys的状态*/
    private void changeYsStatus() {
        // Same toggle for the second flag; its default of false means the first click turns it on.
        boolean currentStatus = !SpUtils.getInstance().getBoolean("SP_KEY_MORE_PIECE_YISHI_STATUS", false);
        SpUtils.getInstance().putBoolean("SP_KEY_MORE_PIECE_YISHI_STATUS", currentStatus);
        setYsStatus(currentStatus);
        ToastUtils.show(currentStatus ? R.string.smm_out_more_piece_ys_status_open_toast :
                R.string.smm_out_more_piece_ys_status_close_toast);
        this.dismiss();
    }

    private void initData() {
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable and outside-touchable lets a tap outside the popup dismiss it.
        this.setOutsideTouchable(true);
        this.setFocusable(true);
    }

    private void initView(View view) {
        tr_top = (TriangleView) view.findViewById(R.id.tr_top);
        lin_parent = (LinearLayout) view.findViewById(R.id.lin_parent);
        txt_status = (TextView) view.findViewById(R.id.txt_status);
        txt_status_ys = (TextView) view.findViewById(R.id.txt_status_ys);
    }

    private void initViewState() {
        // Must run after initView, because setStatus and setYsStatus write into the views it
        // finds.
        setStatus(SpUtils.getInstance().getBoolean("SP_KEY_MORE_PIECE_STATUS", true));
        setYsStatus(SpUtils.getInstance().getBoolean("SP_KEY_MORE_PIECE_YISHI_STATUS", false));
    }

    private void setListener() {
        txt_status.setOnClickListener(v->{
            changeStatus();
        });

        txt_status_ys.setOnClickListener(v -> {
            changeYsStatus();
        });
    }

    private void setStatus(boolean currentStatus) {
        //每次点击都会切换模式 需要在逻辑里处理
        int stringRes = currentStatus ? R.string.smm_out_more_piece_status_open : R.string.smm_out_more_piece_status_close;
        txt_status.setText(stringRes);
        // INVISIBLE keeps the second row's space, so the popup does not change size when the first
        // status is turned off.
        txt_status_ys.setVisibility(currentStatus ? View.VISIBLE : View.INVISIBLE);//一体 关闭时消失
    }

    private void setYsStatus(boolean currentStatus){
        int stringRes = currentStatus ? R.string.smm_out_more_piece_ys_status_open : R.string.smm_out_more_piece_ys_status_close;
        txt_status_ys.setText(stringRes);
    }

    /**
     * Factory that creates and fully initialises a popup for the anchor; call show() afterwards.
     * The constructor alone leaves the views and target unset.
     */
    public static OutMorePieceSettingPop setTarget(View view) {
        OutMorePieceSettingPop pop = new OutMorePieceSettingPop();
        pop.init(view);
        return pop;
    }

    /**
     * Must run before setIsBlack and show, which use the views and target set here.
     */
    public void init(View view) {
        this.target = view;
        mContext = view.getContext();
        View root = LayoutInflater.from(mContext).inflate(R.layout.out_more_piece_setting_pop, null);
        this.initView(root);
        this.initViewState();
        this.setListener();
        setContentView(root);
    }

    public OutMorePieceSettingPop setIsBlack(boolean isBlack) {
        this.isBlack = isBlack;
        if (isBlack) {
            // Applied only when the flag is true; passing false does not restore the light style.
            tr_top.setSolidColor(R.color.color_smm_common_black);
            lin_parent.setBackgroundResource(R.drawable.smm_stock_corner_black_5);
            txt_status.setTextColor(ColorUtil.getColor(R.color.white));
            txt_status_ys.setTextColor(ColorUtil.getColor(R.color.white));
        }
        return this;
    }

    public OutMorePieceSettingPop show() {
        if (target == null || mContext == null) {
            return this;
        }
        // Before the first display the content has not been measured, so measure(0, 0), which is
        // unspecified in both directions, yields its natural width.
        int width = getContentView().getMeasuredWidth();
        if (width == 0) {
            getContentView().measure(0, 0);
            width = getContentView().getMeasuredWidth();
        }
        // An x offset of anchor width minus popup width lines up the two right edges, and the
        // popup sits 10 px below the anchor. For example, a 300 px popup under a 100 px anchor
        // gives an offset of -200.
        showAsDropDown(target, -width + target.getWidth(), 10);
        return this;
    }
}

/*
 * Shows a bottom sheet with a waybill number, a phone number, a list of customers and a to-home
 * toggle. All of its input comes from the arguments "shipNo", "phone", "deliverType" and
 * "dataList", where "dataList" is a JSON array of GetCustomerTypeRes.Data. onStart sizes and
 * places the window, and onViewCreated fills the views and wires the clicks. Yes and No close the
 * sheet and then call ensureToWare or cancel. The toggle flips deliverType and reports it, and
 * tapping a row reports its position while CustomerAdapter moves the highlight, which it tracks
 * with selectedPosition and lastHolder.
 */
package com.prisalin.agentapp2.function.in_warehouse.activity;

import static android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bonree.agent.android.engine.external.Instrumented;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.mob.tools.utils.ResHelper;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.in_warehouse.net.GetCustomerTypeRes;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prisalin.modulemarketbase.base.BaseRecyclerViewAdapter;
import com.prisalin.modulemarketbase.base.BaseViewHolder;

import java.util.List;

/**
 * 电话列表Dialog
 */
@Instrumented
public class CustomerPhoneDialogFragment extends DialogFragment implements View.OnClickListener {
    /**
     * The button and toggle handlers check this for null, but the row tap handler calls
     * chooseIndex unchecked, so set it before rows can be tapped.
     */
    private DeleteListener listener;
    private Activity mContext;
    private ImageView to_home_image;
    /**
     * Holds the value read from the arguments until the first toggle, and 1 or 2 after it. A value
     * of 1 shows smm_stock_check_n; any other value shows smm_stock_check_s.
     */
    private int deliverType;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException unless the host context is an Activity; mContext is needed for
        // the screen height and the layout manager.
        mContext = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,

                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_customer_phone_dialog,

                container, false);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            // Makes the sheet full width, anchored to the bottom, sliding with AnimBottom, and
            // replaces the default dialog background with a transparent one.
            WindowManager.LayoutParams lp = window.getAttributes();

            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            // Height is half of ResHelper.getScreenHeight(mContext), unlike the wrap-content courier dialog.
            lp.height = ResHelper.getScreenHeight(mContext) / 2;


            lp.gravity = Gravity.BOTTOM;// 设置展示位置
            // When the keyboard opens, the window pans instead of resizing.
            lp.softInputMode = SOFT_INPUT_ADJUST_PAN;
            lp.windowAnimations = R.style.AnimBottom;
            window.setAttributes(lp);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        RecyclerView rvExpressCompany = view.findViewById(R.id.rv_express_company);
        TextView ship_no = view.findViewById(R.id.ship_no);
        TextView phone_tv = view.findViewById(R.id.phone_tv);
        to_home_image = view.findViewById(R.id.to_home_image);
        Bundle arguments = this.getArguments();
        // A missing key shows the word null after the label, because Java string concatenation
        // prints null that way.
        ship_no.setText("运单号：" + arguments.getString("shipNo"));
        phone_tv.setText("电    话：" + arguments.getString("phone"));
        deliverType = arguments.getInt("deliverType");
        // The initial image uses the same mapping as the toggle in onClick, so the image and
        // deliverType agree from the start.
        if (deliverType == 1) {
            to_home_image.setImageResource(R.drawable.smm_stock_check_n);
        } else {
            to_home_image.setImageResource(R.drawable.smm_stock_check_s);
        }
        Gson gson = new Gson();
        // 将JSON字符串解析为客户列表
        List<GetCustomerTypeRes.Data> dataList = gson.fromJson(arguments.getString("dataList"),
                new TypeToken<List<GetCustomerTypeRes.Data>>() {
                }.getType());

        CustomerAdapter adapter = new CustomerAdapter(dataList);
        rvExpressCompany.setAdapter(adapter);
        rvExpressCompany.setLayoutManager(new LinearLayoutManager(mContext));

        Button btn_yes = view.findViewById(R.id.btn_yes);
        Button btn_not = view.findViewById(R.id.btn_no);
        LinearLayout layout = view.findViewById(R.id.to_home_layout);
        btn_yes.setOnClickListener(this);
        btn_not.setOnClickListener(this);
        layout.setOnClickListener(this);

        // Reports the tapped position, then asks for a partial rebind of that row only, with a
        // payload. The payload overload of convert then moves or clears the highlight.
        adapter.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                listener.chooseIndex(position);
                adapter.notifyItemChanged(position, 5);

            }
        });
    }

    public void setListener(DeleteListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the dialog's outcomes. chooseIndex gets the adapter position of a tapped row, and
     * setDeliverType gets the value after each toggle.
     */
    public interface DeleteListener {
        void ensureToWare();

        void cancel();

        void chooseIndex(int index);

        void setDeliverType(int deliverType);

    }

    /**
     * Shows one customer per row with at most one row highlighted. Full binds paint each row from
     * selectedPosition; payload binds from a tap toggle or move the highlight.
     */
    static class CustomerAdapter extends BaseRecyclerViewAdapter<GetCustomerTypeRes.Data> {

        /**
         * Holder showing the one highlighted row, or null when no row is highlighted or its holder
         * was bound to another row. The highlighted row itself is selectedPosition (-1 for none),
         * so a holder recycled while scrolling is painted for the row it then shows.
         */
        private BaseViewHolder lastHolder;
        private int selectedPosition = -1;

        public CustomerAdapter(List<GetCustomerTypeRes.Data> data) {
            super(R.layout.item_customer_phone, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, GetCustomerTypeRes.Data item) {
            helper.setText(R.id.phone, item.getPhone());
            helper.setText(R.id.name, item.getName());
            helper.setText(R.id.label, item.getLabel());
            // The highlighted row gets text #252525 on #FEF3E2 and every other row #656565 on
            // #eeeeee. Because this is derived from the position, a recycled holder always matches
            // its current row.
            boolean selected = helper.getLayoutPosition() == selectedPosition;
            int textColor = Color.parseColor(selected ? "#252525" : "#656565");
            helper.setTextColor(R.id.phone, textColor);
            helper.setTextColor(R.id.name, textColor);
            helper.setTextColor(R.id.label, textColor);
            helper.setBackgroundColor(R.id.layout, Color.parseColor(selected ? "#FEF3E2" : "#eeeeee"));
            // Keeps lastHolder pointing at the holder that really shows the highlight, and drops
            // it once that holder is rebound to a different row.
            if (selected) {
                lastHolder = helper;
            } else if (lastHolder == helper) {
                lastHolder = null;
            }
        }

        @Override
        protected void convert(BaseViewHolder helper, GetCustomerTypeRes.Data item, List<Object> payloads) {
            super.convert(helper, item, payloads);

            // Three cases follow. If another row is highlighted, the highlight moves: with row 0
            // lit, tapping row 3 paints row 3, unpaints row 0's holder and sets selectedPosition
            // to 3. Tapping the lit row again clears it and sets selectedPosition to -1. If
            // nothing is lit, the tapped row becomes lit.
            if (lastHolder != null) {
                if (lastHolder != helper) {
                    helper.setTextColor(R.id.phone, Color.parseColor("#252525"));
                    helper.setTextColor(R.id.name, Color.parseColor("#252525"));
                    helper.setTextColor(R.id.label, Color.parseColor("#252525"));
                    helper.setBackgroundColor(R.id.layout, Color.parseColor("#FEF3E2"));
                    lastHolder.setTextColor(R.id.phone, Color.parseColor("#656565"));
                    lastHolder.setTextColor(R.id.name, Color.parseColor("#656565"));
                    lastHolder.setTextColor(R.id.label, Color.parseColor("#656565"));
                    lastHolder.setBackgroundColor(R.id.layout, Color.parseColor("#eeeeee"));
                    lastHolder = helper;
                    selectedPosition = helper.getLayoutPosition();
                } else {
                    lastHolder.setTextColor(R.id.phone, Color.parseColor("#656565"));
                    lastHolder.setTextColor(R.id.name, Color.parseColor("#656565"));
                    lastHolder.setTextColor(R.id.label, Color.parseColor("#656565"));
                    lastHolder.setBackgroundColor(R.id.layout, Color.parseColor("#eeeeee"));
                    lastHolder = null;
                    selectedPosition = -1;
                }
            } else {
                //选中
                helper.setTextColor(R.id.phone, Color.parseColor("#252525"));
                helper.setTextColor(R.id.name, Color.parseColor("#252525"));
                helper.setTextColor(R.id.label, Color.parseColor("#252525"));
                helper.setBackgroundColor(R.id.layout, Color.parseColor("#FEF3E2"));
                lastHolder = helper;
                selectedPosition = helper.getLayoutPosition();
            }
        }
    }


    @Override
    public void onClick(View v) {
        MethodInfo.onClickEventEnter(v, CustomerPhoneDialogFragment.class);
        switch (v.getId()) {
            // Yes and No both close the sheet first and then notify the listener.
            case R.id.btn_yes:
                dismiss();
                if (listener != null) {
                    listener.ensureToWare();
                }
                break;
            case R.id.btn_no:
                dismiss();
                if (listener != null) {
                    listener.cancel();
                }
                break;
            // Flips between 1 and 2: 1 becomes 2, and any other value becomes 1 (0 → 1, 2 → 1).
            // The image is updated to match before the new value is reported.
            case R.id.to_home_layout:
                if (deliverType == 1) {
                    deliverType = 2;
                    to_home_image.setImageResource(R.drawable.smm_stock_check_s);
                } else {
                    deliverType = 1;
                    to_home_image.setImageResource(R.drawable.smm_stock_check_n);
                }
                if (listener != null) {
                    listener.setDeliverType(deliverType);
                }
                break;
            default:
        }
        MethodInfo.onClickEventEnd();

    }
}

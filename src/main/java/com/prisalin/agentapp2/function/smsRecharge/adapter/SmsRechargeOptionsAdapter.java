/*
 * Shows SMS recharge tiers as selectable cards, one per row, with unit price, quantity, a computed
 * total, and optionally a struck-through original price and a gift count. The owner fills the list
 * with setData, which copies the tiers and records whether the package is the gift-bearing kind. A
 * row tap reports the tier through SmsOptionListener, stores its position in currentOption and
 * redraws every row so only the tapped card shows the selected background. setCurrentOption lets
 * the owner move or clear the selection.
 */
package com.prisalin.agentapp2.function.smsRecharge.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bonree.agent.android.engine.external.MethodInfo;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.smsRecharge.bean.SmsOption;
import com.prisalin.agentapp2.function.smsRecharge.callback.SmsOptionListener;
import com.prisalin.modulemarketbase.utils.ListUtils;
import com.prisalin.modulemarketbase.utils.StringUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class SmsRechargeOptionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Context context;
    private List<SmsOption> optionList = new ArrayList<>();
    /**
     * Index into optionList of the selected tier, or -1 for none; setData does not reset it, so
     * after new data the same index stays selected unless setCurrentOption changes it.
     */
    private int currentOption = -1;  //选中的充值档位
    /**
     * Must be set through setOnSmsOptionListener before any row is tapped, because the click
     * handler calls it without a null check.
     */
    private SmsOptionListener optionListener = null;
    /**
     * Set only by a non-empty setData; when it is not 1, every row hides its gift count.
     */
    private int isZsMeal = 0; //是否主送套餐；0：非，1：是
    
    public SmsRechargeOptionsAdapter(Context context) {
        this.context = context;
    }
    
    @Override
    public int getItemCount() {
        return optionList.size();
    }
    
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MainHolder) {
            ((MainHolder) holder).setData(position);
        }
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, so viewType is not consulted.
        View view = LayoutInflater.from(context).inflate(R.layout.item_sms_recharge, parent, false);
        return new MainHolder(view);
    }
    
    public class MainHolder extends RecyclerView.ViewHolder {
        private TextView tv_option_detail;
        private TextView tv_option_sum;
        private TextView tv_price_recharge;
        private TextView tv_give_count;//赠送的数量
        private LinearLayout ll_option;
        private TextView tv_original_price;  //原价
        
        public MainHolder(View itemView) {
            super(itemView);
            ll_option = itemView.findViewById(R.id.ll_option);
            tv_option_detail = itemView.findViewById(R.id.tv_option_detail);
            tv_option_sum = itemView.findViewById(R.id.tv_option_sum);
            tv_give_count = itemView.findViewById(R.id.tv_give_count);
            tv_price_recharge = itemView.findViewById(R.id.tv_price_recharge);
            tv_original_price = itemView.findViewById(R.id.tv_original_price);
        }
        
        /**
         * Binds the tier at position; an empty list or a null entry returns early and leaves the
         * row's views as they were last bound.
         */
        public void setData(int position) {
            if (ListUtils.isEmpty(optionList)) {
                return;
            }
            
            SmsOption option = optionList.get(position);
            
            if (option == null) {
                return;
            }
            if (StringUtils.isEmpty(option.getOriginalPrice())) {
                //获取原价；原价不为空时，显示，原价为空时，不显示
                tv_original_price.setVisibility(View.GONE);
            } else {
                tv_original_price.setVisibility(View.VISIBLE);
                tv_original_price.setText("原价:" + option.getOriginalPrice() + "元/条");
                //设置删除线，并抗锯齿
                tv_original_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            }
            
            String optionDetail = option.getOptionDetail();
            tv_option_detail.setText("现价:" + optionDetail + "元/条");
            
            // The quantity string is shown as is and also parsed for the total: price times
            // quantity, rounded half-up to two places, so price "0.045" and quantity "1000" give
            // 45.000, shown as ¥45.00; a price or quantity that is not a number makes that parsing
            // throw NumberFormatException.
            String optionSum = option.getOptionSum();
            tv_option_sum.setText(optionSum + "条");
            //计算总的金额
            BigDecimal bigDecimal = new BigDecimal(optionDetail).multiply(new BigDecimal(Double.parseDouble(optionSum))).setScale(2, BigDecimal.ROUND_HALF_UP);
            
            tv_price_recharge.setText("¥" + bigDecimal.toString());
            // The background follows currentOption, so the full rebind after any selection change
            // repaints every card.
            if (currentOption == position) {
                setSelected();
            } else {
                setUnSelected();
            }
            
            // The listener captures this bind's position and option; notifyDataSetChanged rebinds
            // all rows, so recycled holders always get a listener for their current tier.
            ll_option.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The enter and end calls bracket the handler on both of its return paths.
                    MethodInfo.onClickEventEnter(v, SmsRechargeOptionsAdapter.class);
                    // Tapping the tier that is already selected does nothing, so the listener is
                    // not told twice.
                    if (currentOption == position) {
                        MethodInfo.onClickEventEnd();
                        return;
                    }
                    // The listener is told before the index changes; the redraw that follows
                    // paints the previously selected card as unselected.
                    optionListener.getSmsOption(option, position);
                    setSelected();
                    currentOption = position;
                    notifyDataSetChanged();
                    MethodInfo.onClickEventEnd();
                }
            });
            
            // Gift counts appear only when isZsMeal is 1, and then only for a tier whose count is
            // non-empty and not "0".
            if (isZsMeal == 1) {
                //主寄套餐，才展示赠送数量
                String giveCount = option.getGiveCount();
                String tgiveCount = TextUtils.isEmpty(giveCount) ? "0" : giveCount;
    
                if (TextUtils.isEmpty(giveCount) || StringUtils.equals("0", giveCount)) {
                    tv_give_count.setVisibility(View.GONE);
                } else {
                    tv_give_count.setVisibility(View.VISIBLE);
                    tv_give_count.setText("送" + tgiveCount + "条");
                }
            } else {
                //非主寄套餐，则赠送数量不展示
                tv_give_count.setVisibility(View.GONE);
                tv_give_count.setText("");
            }
        }
        
        private void setSelected() {
            ll_option.setBackground(ContextCompat.getDrawable(context, R.drawable.chingzhi_xuanzhongbutton));
        }
        
        private void setUnSelected() {
            ll_option.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_stroke_1_radius_5));
        }
        
    }
    
    /**
     * Changes the selected index without telling the listener and redraws all rows; -1 clears the
     * selection.
     */
    public void setCurrentOption(int option) {
        currentOption = option;
        notifyDataSetChanged();
    }
    
    /**
     * An empty list empties the adapter and keeps the previous isZsMeal; otherwise the items are
     * copied into the adapter's own list, so later additions or removals in the caller's list do
     * not show until setData is called again.
     */
    public void setData(List<SmsOption> list, int isZsMeal) {
        if (ListUtils.isEmpty(list)) {
            setEmpty();
            return;
        }
        
        // Both branches leave optionList holding exactly the new items.
        if (ListUtils.isEmpty(optionList)) {
            optionList.addAll(list);
        } else {
            optionList.clear();
            optionList.addAll(list);
        }
        this.isZsMeal = isZsMeal;
        notifyDataSetChanged();
    }
    
    public void setEmpty() {
        optionList.clear();
        notifyDataSetChanged();
    }
    
    public void setOnSmsOptionListener(SmsOptionListener listener) {
        this.optionListener = listener;
    }
}

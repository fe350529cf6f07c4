/*
 * Binds one SureOrderReq order per row. Each getView call shows the supplier name and hands the
 * order's goods to a nested SureGoodAdapter. It also sums the item count and goods subtotal, adds
 * freight unless the order ships free, and wires the remark EditText. Text typed in a remark is
 * reported through OnEditTextInput with the row position, so the caller can keep one remark per
 * order.
 */
package com.prisalin.agentapp2.function.shop.order.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.common.ui.view.ChildListView;
import com.prisalin.agentapp2.function.shop.order.net.SureOrderReq;
import com.prisalin.modulemarketbase.base.MyBaseAdapter;
import com.prisalin.modulemarketbase.utils.MoneyCalcUtils;
import com.prisalin.modulemarketbase.utils.StringUtils;

import java.util.List;

public class SureOrderAdapter extends MyBaseAdapter<SureOrderReq.Request.OrdersBean> {
    private ImageView shop_image, shop_changeaddress;
    private TextView shop_name, shop_goodsprice, shop_goodsfreight, shop_goodsnum, shop_totalprice;
    private EditText shop_goodsremark;
    private ChildListView listView;
    private OnEditTextInput onEditTextInput;
    private LinearLayout ll_goodsfreight;

    /**
     * Called on every text change with the row position and the whole current remark text, not
     * only the changed part.
     */
    public interface OnEditTextInput {
        void Input(int index, String content);
    }

    public void setOnEditTextInputBack(OnEditTextInput onEditTextInput) {
        this.onEditTextInput = onEditTextInput;
    }

    public SureOrderAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    protected int setLayoutRes() {
        return R.layout.item_shop_order_list;
    }

    @Override
    protected View getView(final int position, View convertView, ViewGroup parent, ViewHolder holder) {
        SureOrderReq.Request.OrdersBean item = getItem(position);

        shop_image = convertView.findViewById(R.id.shop_image);
        shop_name = convertView.findViewById(R.id.shop_name);
        shop_goodsprice = convertView.findViewById(R.id.shop_goodsprice);
        shop_goodsfreight = convertView.findViewById(R.id.shop_goodsfreight);
        ll_goodsfreight = convertView.findViewById(R.id.ll_goodsfreight);
        shop_goodsnum = convertView.findViewById(R.id.shop_goodsnum);
        shop_totalprice = convertView.findViewById(R.id.shop_totalprice);
        listView = convertView.findViewById(R.id.shop_lv);
        shop_goodsremark = convertView.findViewById(R.id.shop_goodsremark);

        shop_name.setText(StringUtils.isEmpty(item.getSupplierName()) ? "" : item.getSupplierName());

        List<SureOrderReq.Request.OrdersBean.GoodsBean> list = item.getGoods();

        SureGoodAdapter adapter = new SureGoodAdapter(mContext);
        listView.setAdapter(adapter);
        adapter.setData(list);
        double allprice = 0;
        int allnum = 0;
        // Sums count and count times unit price over the goods; for example, goods at 12.5 times 2
        // and 3.0 times 1 give allnum 3 and allprice 28.0, and an empty list leaves both at 0.
        for (int i = 0; i < list.size(); i++) {
            allnum += list.get(i).getGoodsCount();
            double price = MoneyCalcUtils.multiply(list.get(i).getGoodsPrice(), list.get(i).getGoodsCount());
            allprice = MoneyCalcUtils.add(allprice, price);
        }

        double total;
        // Only freeShip equal to 1 counts as free shipping; any other value, including 0, shows
        // the freight row and adds getFreight(), so freight 6 turns 28.0 into a total of 34.0.
        if (item.getFreeShip() != 1) {
            ll_goodsfreight.setVisibility(View.VISIBLE);
            total = MoneyCalcUtils.add(allprice, item.getFreight());
        } else {
            ll_goodsfreight.setVisibility(View.GONE);
            total = allprice;
        }

        shop_goodsprice.setText(mContext.getResources().getString(R.string.shop_goods_price, allprice));
        // The count label is built by concatenation here, not from a string resource.
        shop_goodsnum.setText("共" + allnum + "件商品 小计：");
        shop_totalprice.setText(mContext.getResources().getString(R.string.shop_goods_price, total));

        // A reused row keeps its EditText, so the watcher from the previous bind is removed first;
        // otherwise typing would also report text for the position that row showed before.
        if (shop_goodsremark.getTag() instanceof TextWatcher) {
            shop_goodsremark.removeTextChangedListener((TextWatcher) shop_goodsremark.getTag());
        }
        // The watcher captures this bind's position, so each remark change is reported for the
        // order now shown in the row.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (onEditTextInput != null) {
                    onEditTextInput.Input(position, s.toString());
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        shop_goodsremark.addTextChangedListener(watcher);
        // Stored in the tag so the next bind of this view can find and remove exactly this
        // watcher.
        shop_goodsremark.setTag(watcher);


        return convertView;
    }
}

/*
 * Binds each AddressBean's name into a single-text row and records which address level the current
 * rows belong to.
 */
package com.prisalin.modulemarketbase.widget.addressmvp;

import com.prisalin.agentapp2.BaseListAdapter2;
import com.prisalin.agentapp2.BaseViewHolder;
import com.prisalin.modulemarketbase.R;

import java.util.List;

public class AddressAdapter extends BaseListAdapter2<AddressBean> {
    /**
     * The dialog reads this when a row is tapped to decide which level to fetch next.
     */
    public String level;

    public AddressAdapter(List<AddressBean> results) {
        super(R.layout.item_address_textview, results);
    }

    public void setLevel(String level) {
        this.level = level;
    }

    @Override
    protected void convert(BaseViewHolder holder, AddressBean data) {
        holder.setText2(R.id.tv_popup_place, data.name);
    }


}

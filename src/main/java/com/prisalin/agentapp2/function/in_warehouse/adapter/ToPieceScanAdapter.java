/*
 * Fills a list of scanned waybills. Each row shows the waybill number and the icon of its courier
 * company, found by looking up the company code in the express array and using that index in the
 * company_icon drawables. The delete icon opens a confirmation dialog. Confirming removes the
 * entry through the inherited remove and calls setHasInput(false) on the shared
 * RvSelectCompanyAdapter, so the company list can be chosen from again. setLayoutRes returns the
 * row layout the base class works with.
 */
package com.prisalin.agentapp2.function.in_warehouse.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bonree.agent.android.engine.external.MethodInfo;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.in_warehouse.bean.ToPieceInfo;
import com.prisalin.modulemarketbase.base.MyBaseAdapter;
import com.prisalin.modulemarketbase.utils.DrawableUtils;
import com.prisalin.modulemarketbase.widget.MaterialDialog;

import java.util.Arrays;

public class ToPieceScanAdapter extends MyBaseAdapter<ToPieceInfo> {
    private int[] express_drawables;
    private String[] express;
    /**
     * Company selector shared with the screen and unlocked after a deletion; when it is null, that
     * step is skipped.
     */
    private RvSelectCompanyAdapter rvSelectCompanyAdapter;

    public ToPieceScanAdapter(Context context, RvSelectCompanyAdapter rvSelectCompanyAdapter) {
        super(context);
        this.rvSelectCompanyAdapter = rvSelectCompanyAdapter;
        // express and express_drawables are parallel arrays: the code at index i in express has
        // its icon at index i in the drawables.
        express = mContext.getResources().getStringArray(R.array.express);
        express_drawables = DrawableUtils.getDrawablesFromXml(mContext, R.array.company_icon);
    }

    @Override
    protected View getView(int position, View mView, ViewGroup parent, MyBaseAdapter.ViewHolder holder) {
        final ToPieceInfo info = getItem(position);
        TextView tv_piece = (TextView) mView.findViewById(R.id.tv_piece);
        ImageView iv_piece = (ImageView) mView.findViewById(R.id.iv_piece);
        ImageView iv_delete = (ImageView) mView.findViewById(R.id.iv_delete);

        tv_piece.setText(info.getNo());
        // For example, a company code at position 3 of express gets the fourth icon.
        int index = Arrays.asList(express).indexOf(info.getCompany());
        iv_piece.setImageResource(express_drawables[index]);

        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, ToPieceScanAdapter.class);
                final MaterialDialog dialog = new MaterialDialog(mContext);
                dialog.setTitle("确定要删除运单(" + info.getNo() + ")的扫描信息吗？\n");
                // Touches outside the dialog do not dismiss it, so one of the two buttons must be
                // pressed.
                dialog.setCanceledOnTouchOutside(false);
                dialog.setMessage("");
                dialog.setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MethodInfo.onClickEventEnter(v, ToPieceScanAdapter.class);
                        // The info captured at bind time identifies the entry to remove from the
                        // base adapter's data.
                        remove(info);
                        dialog.dismiss();
                        if (null != rvSelectCompanyAdapter) {
                            // Clearing the input flag lets a different company be picked again;
                            // setHasInput already rebinds, and the next call repeats that refresh.
                            rvSelectCompanyAdapter.setHasInput(false);
                            rvSelectCompanyAdapter.notifyDataSetChanged();
                        }
                        MethodInfo.onClickEventEnd();
                    }
                });
                dialog.setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MethodInfo.onClickEventEnter(v, ToPieceScanAdapter.class);
                        dialog.dismiss();
                        MethodInfo.onClickEventEnd();
                    }
                });
                dialog.show();
                MethodInfo.onClickEventEnd();
            }
        });
        return mView;
    }

    @Override
    protected int setLayoutRes() {
        return R.layout.item_to_piece;
    }

}

/*
 * Feeds a list view with provinces read from the local database. The constructor starts a
 * background load right away and shows a modal spinner dialog until it ends. The query runs off
 * the UI thread, and the loaded list then replaces the empty one and the view is refreshed. Until
 * then the adapter reports no items, so the row accessors and getProvinceId/getProvinceName have
 * nothing to index.
 */
package com.prisalin.agentapp2.function.address.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prisalin.agentapp2.R;
import com.prisalin.modulemarketbase.bean.ProvinceInfo;
import com.prisalin.modulemarketbase.database.DBOperate;
import com.prisalin.modulemarketbase.utils.LogUtils;
import com.prisalin.modulemarketbase.widget.MaterialDialog;
import com.prisalin.modulemarketbase.widget.SpinView;

import java.util.ArrayList;
import java.util.List;

public class ProvinceAdapter extends BaseAdapter {
    /**
     * Starts empty so getCount is 0 before loading; replaced wholesale, not filled, when the load
     * completes.
     */
    private List<ProvinceInfo> list = new ArrayList<ProvinceInfo>();
    private Context mContext;
    private DBOperate dbOperate;
    private MaterialDialog dialog;

    public ProvinceAdapter(final Context context) {
        mContext = context;
        // AsyncTask order: onPreExecute shows the dialog on the UI thread, doInBackground queries
        // on a worker thread, and onPostExecute swaps in the result, closes the dialog and
        // refreshes on the UI thread.
        new AsyncTask<Void, Void, List<ProvinceInfo>>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                dialog = new MaterialDialog(context);
                dialog.setTitle(context.getString(R.string.progress_loading));
                SpinView spinView = new SpinView(context);
                dialog.setContentView(spinView);
                dialog.show();

            }

            @Override
            protected List<ProvinceInfo> doInBackground(Void... params) {
                // The database helper is obtained on the worker thread and kept in the field.
                dbOperate = DBOperate.getInstance(mContext);
                // If the pause is interrupted, the stack trace is printed and the query still
                // runs.
                try {
                    Thread.sleep(720);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                return dbOperate.getByendProvince();
            }


            @Override
            protected void onPostExecute(List<ProvinceInfo> result) {
                super.onPostExecute(result);
                // The list is replaced before notifyDataSetChanged, so the refresh reads the new
                // count and rows.
                list = result;
                dialog.dismiss();
                notifyDataSetChanged();
            }
        }.execute();

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {

        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * position must be a valid index into the loaded list; nothing is available before loading ends.
     */
    public String getProvinceId(int position) {
        return list.get(position).getProvince_id();
    }

    public String getProvinceName(int position) {
        return list.get(position).getProvince_name();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        View view;
        // Inflates a row only when there is no view to recycle, and keeps its TextView in a Holder
        // tag so recycled rows skip findViewById.
        if (convertView == null) {
            holder = new Holder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_express_company, null);
            holder.tv_province = (TextView) view.findViewById(R.id.tv_express);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (Holder) view.getTag();
        }
        LogUtils.d("省数据：", list.get(position).getProvince_name());
        holder.tv_province.setText(list.get(position).getProvince_name());
        return view;
    }

    /**
     * Per-row cache of the province name view, stored as the row's tag.
     */
    class Holder {
        TextView tv_province;
    }
}
